/*
 * Contract for a serializable message handler. inicjuj hands it the user, a JDBC connection and a
 * resource manager, and przetworz turns an incoming message into a result message; both report
 * failure through the same checked exception.
 */
package pl.fenvidor.pm.base.synchronizacja.komunikaty;

import java.io.Serializable;
import java.sql.Connection;

import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikInterface;
import pl.fenvidor.pm.base.synchronizacja.daneWejsciowe.MenadzerZasobowInterface;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.wyjatki.PrzetwarzaczKomunikatuException;

public interface PrzetwarzaczKomunikatuInterface extends Serializable {

	public void inicjuj(UzytkownikInterface uzytkownik,
			Connection polaczenie,
			MenadzerZasobowInterface menadzerZasobow)
			throws PrzetwarzaczKomunikatuException;

	public Komunikat przetworz(Komunikat komunikat)
			throws PrzetwarzaczKomunikatuException;

}
