/*
 * Declares the promotion lookup contract used by the promotions screen: listing by client and
 * filter, lookup by code, package positions, and client and fixed-package checks. Methods that
 * take a database declare BazaSqlException; the two taking only int codes declare no checked
 * exception.
 */
package pl.fenvidor.pm.android.tmobiz.promocje.ui;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.promocje.FiltrPromocji;
import pl.fenvidor.pm.android.tmobiz.promocje.Promocja;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

/**
 * Interfejs szukacza promocji
 */
public interface PromocjeSzukaczInterface extends Serializable {

	/**
	 * The promotions fragment passes its LIMIT constant as the last argument.
	 */
	public List<Promocja> getPromocje(BazaInterface baza, KlientInterface klient, FiltrPromocji filtrPromocji, int id)
			throws BazaSqlException;

	public Promocja getPromocjaByKod(BazaInterface baza, String kod) throws BazaSqlException;

	public int getIloscPromocjiKlienta(int klientKod);

	public List<PromocjaPozycjaInterface> getPozycjePromocji(BazaInterface baza, int kodPromocji)
			throws BazaSqlException;

	public boolean isSztywnyPakiet(int kodPromocji, int kodKlienta);
}
