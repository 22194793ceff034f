/*
 * Holds progress of one piece of work: the total amount, the current position and a text
 * description. It is written through the setter interface and read through the reader interface.
 */
package pl.fenvidor.pm.base.android.synchronizacja;

public class PostepPracy implements PostepPracyUstawInterface, PostepPracyCzytajInterface  {

    private static final long serialVersionUID = 5806288421015739976L;
    private int ilosc;
    private String opisPostepu;
    private int pozycja;

    @Override
    public void setIloscPracy(int iloscPracy) {
        ilosc = iloscPracy;
    }

    @Override
    public void setPozycjaPracy(int pozycjaPracy) {
        pozycja = pozycjaPracy;
    }

    /**
     * Adds to the position instead of replacing it. Nothing here limits it to ilosc, so callers
     * must keep it in range.
     */
    @Override
    public void zwiekszPozycjePracy(int przyrostPracy) {
        pozycja += przyrostPracy;
    }


    @Override
    public int getIloscPracy() {
        return ilosc;
    }


    @Override
    public int getPozycjaPracy() {
        return pozycja;
    }

    @Override
    public String getOpisPostepu() {
        return opisPostepu;
    }

    @Override
    public void setOpisPostepu(String opisPostepu) {
        this.opisPostepu = opisPostepu;
    }
}
