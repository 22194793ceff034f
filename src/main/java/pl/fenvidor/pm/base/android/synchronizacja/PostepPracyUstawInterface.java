package pl.fenvidor.pm.base.android.synchronizacja;

import java.io.Serializable;

/**
 * Writing side of progress. setPozycjaPracy sets an absolute position, while zwiekszPozycjePracy
 * adds to the current one.
 */
public interface PostepPracyUstawInterface extends Serializable {

    /**
     * Deklaracja ilosci do wykonania
     * @param iloscPracy
     */
    public void setIloscPracy(int iloscPracy);

    /**
     * Deklaracja aktualnej pozycji wykonywanej pracy
     * @param pozycjaPracy
     */
    public void setPozycjaPracy(int pozycjaPracy);
    /**
     * zwiekszenie aktualnie wykonywanej pracy o wskaza wartosc
     * @param przyrostPracy
     */
    public void zwiekszPozycjePracy(int przyrostPracy);

    /**
     * Dostarczenie komunikatu postepu
     * @param opisPostepu
     */
    public void setOpisPostepu(String opisPostepu);
}
