/*
 * Builds the single-page "Klient" form for editing an existing client, with one control per client
 * attribute pre-filled from the Klient object. Each control's key is PREFIX plus a column name, or
 * plus a code column joined to a name column for the branch, macroregion, payer and network
 * fields. Its read-only flag is looked up in a list that getReadOnlyList builds once per form.
 * That list holds a fixed set of columns plus extras chosen by which company module is active and
 * by the client's F-parameter lock value.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.ui;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.ModulyFirmyDAO;
import pl.fenvidor.pm.android.tmobiz.architektformy.Form;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ControlUtils.POLOZENIE_NAGLOWKA;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ControlUtils.ROZMIAR_EDITA;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.Option;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.OptionList;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.SpinnerControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.TextControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.TextNumberControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.SpinnerValidator;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.TextValidator;
import pl.fenvidor.pm.android.tmobiz.klienci.Klient;
import pl.fenvidor.pm.base.android.baza.BazaInterface;

public class FormularzIstniejacegoKlienta {
	/**
	 * Controls are added to page 0 in display order. PREFIX changes only the control keys, while
	 * every read-only lookup uses the bare column name, so the two must not be mixed when adding a
	 * field.
	 */
	public static final Form getFormIstniejacyKlient(Klient klient, BazaInterface baza, String PREFIX) {
		
		Form form = new Form("Klient");
		
		// Built once before any control, so every contains check below reads the same list; a
		// column missing from it leaves its control editable.
		List<String> readOnlyList = getReadOnlyList(baza, klient);
		
		// Each option's value equals its label, so the stored F value is the string shown, for
		// example "1/2"; the ten entries run from "1/4" up to "7".
		OptionList paramFSource = new OptionList();
		paramFSource.addOption(new Option("1/4", "1/4"))
			.addOption(new Option("1/3", "1/3"))
			.addOption(new Option("1/2", "1/2"))
			.addOption(new Option("1", "1"))
			.addOption(new Option("2", "2"))
			.addOption(new Option("3", "3"))
			.addOption(new Option("4", "4"))
			.addOption(new Option("5", "5"))
			.addOption(new Option("6", "6"))
			.addOption(new Option("7", "7"));
	
		//Podstawowe
		form.addPage(0, "Podstawowe");

		// Name and NIP are always read-only, because getReadOnlyList adds both unconditionally
		// before any module check.
		form.addControl(0, new TextControl(PREFIX+Klient.nazwaDBColumn,	"Nazwa:", klient.getNazwa(), new TextValidator(false),
				readOnlyList.contains(Klient.nazwaDBColumn), ROZMIAR_EDITA.DUZY, POLOZENIE_NAGLOWKA.PION));
		form.addControl(0, new TextNumberControl(PREFIX+Klient.nipDBColumn,	"Nip:", klient.getNip(), new TextValidator(false),
				readOnlyList.contains(Klient.nipDBColumn), ROZMIAR_EDITA.DUZY, POLOZENIE_NAGLOWKA.PION));
		form.addControl(0, new TextControl(PREFIX+Klient.skrotDBColumn,						"Skrót:", klient.getSkrot(),
				new TextValidator(false), readOnlyList.contains(Klient.skrotDBColumn), ROZMIAR_EDITA.DUZY, POLOZENIE_NAGLOWKA.PION));
		form.addControl(0, new TextControl(PREFIX+Klient.adresKodDBColumn,					"Kod p.:", klient.getAdresKod(),
				new TextValidator(false), readOnlyList.contains(Klient.adresKodDBColumn), ROZMIAR_EDITA.MALY, POLOZENIE_NAGLOWKA.PION));	
		form.addControl(0, new TextControl(PREFIX+Klient.adresMiastoDBColumn,				"Miejsc.:", klient.getAdresMiasto(),
				new TextValidator(false), readOnlyList.contains(Klient.adresMiastoDBColumn), ROZMIAR_EDITA.DUZY, POLOZENIE_NAGLOWKA.PION));
		form.addControl(0, new TextControl(PREFIX+Klient.adresUlicaDBColumn,				"Ulica:", klient.getAdresUlica(),
				new TextValidator(false), readOnlyList.contains(Klient.adresUlicaDBColumn), ROZMIAR_EDITA.DUZY, POLOZENIE_NAGLOWKA.PION));
		form.addControl(0, new TextControl(PREFIX+Klient.telefonyDBColumn,					"Tel.:", klient.getTelefony(),
				new TextValidator(false), readOnlyList.contains(Klient.telefonyDBColumn), ROZMIAR_EDITA.DUZY, POLOZENIE_NAGLOWKA.PION));
		
		form.addControl(0, new TextControl(PREFIX+Klient.emailDBColumn,						"E-mail:", klient.getEmail(),
				new TextValidator(false), readOnlyList.contains(Klient.emailDBColumn), ROZMIAR_EDITA.DUZY, POLOZENIE_NAGLOWKA.PION));
		// The F spinner takes its read-only flag from blokadaParamFDBColumn rather than
		// paramFDBColumn, so it is locked exactly when getReadOnlyList added that lock column.
		form.addControl(0, new SpinnerControl(PREFIX+Klient.paramFDBColumn,					"F:", klient.getParamF(), paramFSource,
				new SpinnerValidator(false), readOnlyList.contains(Klient.blokadaParamFDBColumn), POLOZENIE_NAGLOWKA.PION));

		// The key and the lookup both concatenate the code column and then the name column;
		// getReadOnlyList adds the same concatenation, so the order must match on both sides for
		// the field to lock.
		form.addControl(0, new TextControl(PREFIX+Klient.kodOddzialuDBColumn+Klient.nazwaOddzialuDBColumn,		"Oddział:", klient.getKodNazwaOddzialu(),
				new TextValidator(false), readOnlyList.contains(Klient.kodOddzialuDBColumn+Klient.nazwaOddzialuDBColumn), ROZMIAR_EDITA.DUZY, POLOZENIE_NAGLOWKA.PION));
		form.addControl(0, new TextNumberControl(PREFIX+Klient.kodKlientaWFirmieDBColumn,					"Kod KH:", klient.getKodKlientaWFirmie(),
				new TextValidator(false), readOnlyList.contains(Klient.kodKlientaWFirmieDBColumn), ROZMIAR_EDITA.MALY, POLOZENIE_NAGLOWKA.PION));
		form.addControl(0, new TextControl(PREFIX+Klient.kodMakroregionuDBColumn+Klient.nazwaMakroregionuDBColumn,	"MR:", klient.getKodNazwaMakroregionu(),
				new TextValidator(false), readOnlyList.contains(Klient.kodMakroregionuDBColumn+Klient.nazwaMakroregionuDBColumn), ROZMIAR_EDITA.DUZY, POLOZENIE_NAGLOWKA.PION));
		form.addControl(0, new TextControl(PREFIX+Klient.kodPlatnikaDBColumn+Klient.nazwaPlatnikaDBColumn,		"Platnik:", klient.getKodNazwaPlatnika(),
				new TextValidator(false), readOnlyList.contains(Klient.kodPlatnikaDBColumn+Klient.nazwaPlatnikaDBColumn), ROZMIAR_EDITA.DUZY, POLOZENIE_NAGLOWKA.PION));
		form.addControl(0, new TextControl(PREFIX+Klient.kodSieciDBColumn+Klient.nazwaSieciDBColumn,			"Sieć:", klient.getKodNazwaSieci(),
				new TextValidator(false), readOnlyList.contains(Klient.kodSieciDBColumn+Klient.nazwaSieciDBColumn), ROZMIAR_EDITA.DUZY, POLOZENIE_NAGLOWKA.PION));
		
		form.addControl(0, new TextControl(PREFIX+Klient.uzupRealDBColumn,					"Uzup.real.:", klient.getUzupRealTakNie(),
				new TextValidator(false), readOnlyList.contains(Klient.uzupRealDBColumn), ROZMIAR_EDITA.MALY, POLOZENIE_NAGLOWKA.PION));

		form.addControl(0, new TextControl(PREFIX+Klient.phGlowniDBColumn,			"PH główny:", klient.getPhGlowni(),
				new TextValidator(false), readOnlyList.contains(Klient.phGlowniDBColumn), ROZMIAR_EDITA.DUZY, POLOZENIE_NAGLOWKA.PION));

		return form;
	}
	
	
	/**
	 * Starts with columns that are read-only in every case, then runs at most one of three
	 * branches: module 24 active, else module 63 active, else neither. When both modules are
	 * active, only the module 24 set applies. A new ModulyFirmyDAO over the given database is
	 * created on each call.
	 */
	private static final List<String> getReadOnlyList(BazaInterface baza, Klient klient) {
		List<String> readOnlyList = new ArrayList<String>();
		
		ModulyFirmyDAO modulFirmyDAO = new ModulyFirmyDAO(baza);
		
		
		//-- te pola są tylko do odczytu, niezależnie od modułu -------------
		//-------------------------------------------------------------------
		readOnlyList.add(Klient.nazwaDBColumn);
		readOnlyList.add(Klient.nipDBColumn);
		readOnlyList.add(Klient.kodOddzialuDBColumn+Klient.nazwaOddzialuDBColumn);
		readOnlyList.add(Klient.kodKlientaWFirmieDBColumn);
		readOnlyList.add(Klient.kodMakroregionuDBColumn+Klient.nazwaMakroregionuDBColumn);
		readOnlyList.add(Klient.kodPlatnikaDBColumn+Klient.nazwaPlatnikaDBColumn);
		readOnlyList.add(Klient.kodSieciDBColumn+Klient.nazwaSieciDBColumn);
		readOnlyList.add(Klient.uzupRealDBColumn);
		readOnlyList.add(Klient.phGlowniDBColumn);
		
		
		// Module 24 locks the short name, address, phones and, unconditionally, the F lock column;
		// e-mail stays editable here.
		if(modulFirmyDAO.isModulFirmyAktywny(24)){
			//-- pola do odczytu ------------------------------------------------
			readOnlyList.add(Klient.skrotDBColumn);
			readOnlyList.add(Klient.adresKodDBColumn);
			readOnlyList.add(Klient.adresMiastoDBColumn);
			readOnlyList.add(Klient.adresUlicaDBColumn);
			readOnlyList.add(Klient.telefonyDBColumn);
			readOnlyList.add(Klient.blokadaParamFDBColumn);
		}
		
		else if(modulFirmyDAO.isModulFirmyAktywny(63)){
			//-- pola do odczytu ------------------------------------------------
			readOnlyList.add(Klient.adresKodDBColumn);
			readOnlyList.add(Klient.adresMiastoDBColumn);
			readOnlyList.add(Klient.adresUlicaDBColumn);
			readOnlyList.add(Klient.telefonyDBColumn);
			// Unlike the module 24 branch, this one locks e-mail but leaves the short name
			// editable.
			readOnlyList.add(Klient.emailDBColumn);
			// The literal comes first, so a null lock value does not throw. Only "1" leaves F
			// editable: a value of "0" or null adds the column and locks F.
			if(!"1".equals(klient.getBlokadaParamF())){
				readOnlyList.add(Klient.blokadaParamFDBColumn);
			}
		}
		
		else if(!"1".equals(klient.getBlokadaParamF())){
			// With neither module active, only the F lock rule applies, the same test as in the
			// module 63 branch.
			readOnlyList.add(Klient.blokadaParamFDBColumn);
		}

		return readOnlyList;
	}
}
