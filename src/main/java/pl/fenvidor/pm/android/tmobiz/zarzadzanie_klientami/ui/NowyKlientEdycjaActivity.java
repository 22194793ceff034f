/*
 * Lets the user fill in a form to add a new client or edit one passed in, then saves it to the
 * local database either as a draft or for sending. pobierzDane reads the intent extras and sets
 * the edytowanyDodawanyKlient field; every other method works on that one object. initForm builds
 * the form from it, so pobierzDane has to have run first. nadpiszZrodloDanychZFormularza copies
 * the form values back into the object, and the two save methods hand it to NowyKlientKHDAO.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.ui;

import android.os.Bundle;
import android.util.Log;

import pl.fenvidor.pm.android.tmobiz.architektformy.Form;
import pl.fenvidor.pm.android.tmobiz.utils.ViewPagerFormActivity;
import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.NowyKlientKH;
import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.NowyKlientKHDAO;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Formularz Dodawania Nowego Klienta.
 *
 */
public class NowyKlientEdycjaActivity extends ViewPagerFormActivity {

	private static final String TAG = "NowyKlientEdycjaActivity";

	/**
	 * flaga, która wybiera czy dodawać nowego klienta, czy edytować istniejącego
	 */
	private boolean dodawanieLubEdycjaKlienta;

	/**
	 * edytowany lub dodawany klient
	 */
	NowyKlientKH edytowanyDodawanyKlient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Adds no setup of its own; the base class drives the form lifecycle.
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void zapiszZmianyZrodlaDanychWBazieDoWyslania() {
		// The database comes from the application object, so the application class must implement
		// PmApplicationInterface or this cast fails.
		BazaInterface b = ((PmApplicationInterface) getApplication()).getBaza();
		NowyKlientKHDAO dao = new NowyKlientKHDAO(b);
		try {
			// Saves the client in its "to send" state.
			dao.zapiszZmianyKlientaDoWyslania(edytowanyDodawanyKlient);
		} catch (BazaSqlException e) {
			// A BazaSqlException is logged and shown to the user, not rethrown, so the method
			// returns normally whether or not the save succeeded.
			Log.e(TAG, e.getMessage(), e);
			Komunikaty.blad(getBaseContext(), "Wystapil blad przy zapisie klienta. " + e.getMessage());
		}

	}

	@Override
	protected void zapiszZmianyZrodlaDanychWBazieRobocze() {
		BazaInterface b = ((PmApplicationInterface) getApplication()).getBaza();
		NowyKlientKHDAO dao = new NowyKlientKHDAO(b);
		try {
			// Same as the save for sending, but stores the client as a draft.
			dao.zapiszZmianyKlientaRobocze(edytowanyDodawanyKlient);
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			Komunikaty.blad(getBaseContext(), "Wystapil blad przy zapisie klienta. " + e.getMessage());
		}

	}


	@Override
	protected void nadpiszZrodloDanychZFormularza() {

		// Each value is read by its NowyKlientKH column constant, so the form fields must be
		// registered under the same keys.
		edytowanyDodawanyKlient.setKodKHEsoft(form.valueAsString(NowyKlientKH.kodKHEsoftDBColumn));
		edytowanyDodawanyKlient.setNazwaKH(form.valueAsString(NowyKlientKH.nazwaKHDBColumn));
		edytowanyDodawanyKlient.setNip(form.valueAsString(NowyKlientKH.nipDBColumn));
		edytowanyDodawanyKlient.setWlascicielImie(form.valueAsString(NowyKlientKH.wlascicielImieDBColumn));
		edytowanyDodawanyKlient.setWlascicielNazwisko(form.valueAsString(NowyKlientKH.wlascicielNazwiskoDBColumn));
		edytowanyDodawanyKlient.setKodPlatnika(form.valueAsString(NowyKlientKH.kodPlatnikaDBColumn));
		edytowanyDodawanyKlient.setEmail(form.valueAsString(NowyKlientKH.emailDBColumn));
		edytowanyDodawanyKlient.setTelefon(form.valueAsString(NowyKlientKH.telefonDBColumn));
		edytowanyDodawanyKlient.setPrzynalDoSieci(form.valueAsString(NowyKlientKH.przynalDoSieciDBColumn));
		edytowanyDodawanyKlient.setAdresKod(form.valueAsString(NowyKlientKH.adresKodDBColumn));
		edytowanyDodawanyKlient.setAdresMiasto(form.valueAsString(NowyKlientKH.adresMiastoDBColumn));
		edytowanyDodawanyKlient.setAdresUlica(form.valueAsString(NowyKlientKH.adresUlicaDBColumn));
		edytowanyDodawanyKlient.setOsobaZamImie(form.valueAsString(NowyKlientKH.osobaZamImieDBColumn));
		edytowanyDodawanyKlient.setOsobaZamNazwisko(form.valueAsString(NowyKlientKH.osobaZamNazwiskoDBColumn));
		// For choice fields the selected option's code is taken from the WynikOpcji result and
		// cast to Integer before it is stored.
		edytowanyDodawanyKlient.setRodzajDzialalnosciOpcji((Integer) form.valueAsWynikOpcji(
				NowyKlientKH.rodzajDzialalnosciOpcjaDBColumn).getOpcjeKod());
		edytowanyDodawanyKlient.setRodzajDzialalnosciOpis(form.valueAsString(NowyKlientKH.rodzajDzialalnosciOpisDBColumn));
		// Counts are typed as text and converted to an integer by the form.
		edytowanyDodawanyKlient.setIloscKas(form.valueAsIntegerFromText(NowyKlientKH.iloscKasDBColumn));
		edytowanyDodawanyKlient.setSzacPowierzchnia(form.valueAsString(NowyKlientKH.szacPowierzchniaDBColumn));
		edytowanyDodawanyKlient.setKanalZaopatrz((Integer) form.valueAsWynikOpcji(
				NowyKlientKH.kanalZaopatrzDBColumn).getOpcjeKod());
		edytowanyDodawanyKlient.setSzacObrot(form.valueAsString(NowyKlientKH.szacObrotDBColumn));
		edytowanyDodawanyKlient.setHandlujeAlkoholem((Integer) form.valueAsWynikOpcji(
				NowyKlientKH.handlujeAlkoholemDBColumn).getOpcjeKod());
		edytowanyDodawanyKlient.setHandlujeNabialem((Integer) form.valueAsWynikOpcji(
				NowyKlientKH.handlujeNabialemDBColumn).getOpcjeKod());
		edytowanyDodawanyKlient.setNajwieksiDostawcyOpis(form.valueAsString(NowyKlientKH.najwieksiDostawcyOpisDBColumn));
		edytowanyDodawanyKlient.setPlanowaneDzialania(form.valueAsString(NowyKlientKH.planowaneDzialaniaDBColumn));
		edytowanyDodawanyKlient.setCzestoscZakupowSuchy(form.valueAsIntegerFromText(NowyKlientKH.czestoscZakupowSuchyDBColumn));
		edytowanyDodawanyKlient.setCzestoscZakupowNabial(form.valueAsIntegerFromText(NowyKlientKH.czestoscZakupowNabialDBColumn));
		edytowanyDodawanyKlient.setOtoczenieBiznesowe(form.valueAsString(NowyKlientKH.otoczenieBiznesoweDBColumn));
		edytowanyDodawanyKlient.setUwagiOgolne(form.valueAsString(NowyKlientKH.uwagiOgolneDBColumn));

		// Logs the whole client after copying, which helps check what will be saved.
		Log.d(TAG, "nadpiszKlientaZFormularze(), " + edytowanyDodawanyKlient.toString());
	}

	@Override
	protected Form initForm() {
		// Because the form is built from the current client, an edited client opens prefilled and
		// a new one opens empty.
		return FormularzNowegoKlienta.getFormNowyKlient(edytowanyDodawanyKlient);
	}


	@Override
	protected void pobierzDane() {
		/*określenie, czy dodajemy nowego klienta,
		 * czy edytujemy klienta istniejącego w bazie
		 */
		dodawanieLubEdycjaKlienta = getIntent().getExtras().getBoolean("nowyKlientDodawanieLubEdycja");

		if (dodawanieLubEdycjaKlienta == false) {
			// The edit path casts the serialized "nowyKlientEdycja" extra. If that extra is absent
			// the field stays null, which is why the log below checks for null.
			edytowanyDodawanyKlient = (NowyKlientKH) getIntent().getExtras().getSerializable("nowyKlientEdycja");
		} else {
			edytowanyDodawanyKlient = new NowyKlientKH();
		}
		Log.d(TAG, "edytowanyKlient: " + (edytowanyDodawanyKlient != null ? edytowanyDodawanyKlient.toString() : "NULL"));

	}

}
