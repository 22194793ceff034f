/*
 * Builds the two-page "Nowy klient" form for entering a new client from a NowyKlientKH object.
 * Page 0 holds identity, contact and address fields, and page 1 holds the business profile. Each
 * control is keyed by a NowyKlientKH column constant and pre-filled from the matching getter. Its
 * validator carries length bounds, a regex pattern or a numeric check. Three option lists feed two
 * spinner kinds and one radio group, and the finished form is logged at debug level before it is
 * returned.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.ui;

import android.util.Log;

import pl.fenvidor.pm.android.tmobiz.architektformy.Form;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ControlUtils.POLOZENIE_NAGLOWKA;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ControlUtils.ROZMIAR_EDITA;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.Option;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.OptionList;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.RadioControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.SpinnerControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.TextControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.TextNumberControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.WynikOpcji;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.DefaultValidator;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.SpinnerValidator;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.TextNumberValidator;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.TextValidator;
import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.NowyKlientKH;

public class FormularzNowegoKlienta {
	
	/**
	 * Creates both pages first, then fills page 0, builds the option lists, and fills page 1; the
	 * method reads the NowyKlientKH object but does not change it.
	 */
	public static final Form getFormNowyKlient(NowyKlientKH nowyKlientKH) {
		
		Form form = new Form("Nowy klient");
		
		// Strona ogólne
		String label = "Ogólne";
		// The page 0 controls that follow set their limits through validator arguments. NIP has
		// both bounds at 10, so it needs exactly 10 characters; phone needs 7 to 50; payer code
		// allows up to 8. E-mail and postal code are checked by patterns, and both "00-950" and
		// "00950" fit the postal pattern, since the hyphen may appear zero or one time.
		form.addPage(0, label);
		
		// Strona szczegółowe
		label = "Szczegółowe";
		// Both pages exist before any control is added, so the page 1 controls appended further
		// down go to an index that is already registered.
		form.addPage(1, label);
		
		// KodKlienta
		form.addControl(0, new TextControl(NowyKlientKH.kodKHEsoftDBColumn, "Kod klienta:",
				nowyKlientKH.getKodKHEsoft(),
				new TextValidator(false, Integer.valueOf(0), Integer.valueOf(80))));
		
		// Nazwa
		form.addControl(0, new TextControl(NowyKlientKH.nazwaKHDBColumn, "Nazwa:",
				nowyKlientKH.getNazwaKH(),
				new TextValidator(true, Integer.valueOf(0), Integer.valueOf(100))));
			
		// NIP
		form.addControl(0, new TextNumberControl(NowyKlientKH.nipDBColumn, "Nip:",
				nowyKlientKH.getNip(),
				new TextValidator(false, Integer.valueOf(10), Integer.valueOf(10))));
		
		// Imie właściciela
		form.addControl(0, new TextControl(NowyKlientKH.wlascicielImieDBColumn, "Imie wł.:",
				nowyKlientKH.getWlascicielImie(),
				new TextValidator(true, Integer.valueOf(0), Integer.valueOf(100))));

		// Nazwisko właściciela
		form.addControl(0, new TextControl(NowyKlientKH.wlascicielNazwiskoDBColumn, "Nazw. wł.:",
				nowyKlientKH.getWlascicielNazwisko(),
				new TextValidator(true, Integer.valueOf(0), Integer.valueOf(100))));
		
		// Kod płatnika
		form.addControl(0, new TextNumberControl(NowyKlientKH.kodPlatnikaDBColumn, "Kod płat.:",
				nowyKlientKH.getKodPlatnika(),
				new TextNumberValidator(false, Integer.valueOf(0), Integer.valueOf(8))));
				
		// E-mail
		form.addControl(0, new TextControl(NowyKlientKH.emailDBColumn, "E-mail:",
				nowyKlientKH.getEmail(),
				new TextValidator(true, "[a-zA-Z0-9_.-]+@[a-zA-Z0-9_.-]+\\.\\w{2,4}")));
				
		// Telefon
		form.addControl(0, new TextNumberControl(NowyKlientKH.telefonDBColumn, "Telefon:",
				nowyKlientKH.getTelefon(),
				new TextValidator(true, Integer.valueOf(7), Integer.valueOf(50))));
		
		// Przyn. do sieci
		form.addControl(0, new TextControl(NowyKlientKH.przynalDoSieciDBColumn, "Przyn. sieci:",
				nowyKlientKH.getPrzynalDoSieci(),
				new TextValidator(true, Integer.valueOf(0), Integer.valueOf(50))));
		
		// Kod pocztowy
		form.addControl(0, new TextControl(NowyKlientKH.adresKodDBColumn, "Kod poczt.:",
				nowyKlientKH.getAdresKod(),
				new TextValidator(false, "[0-9]{2}[-]{0,1}[0-9]{3}"), ROZMIAR_EDITA.MALY, POLOZENIE_NAGLOWKA.POZIOM));

		// Miasto
		form.addControl(0, new TextControl(NowyKlientKH.adresMiastoDBColumn, "Miejsc.:",
				nowyKlientKH.getAdresMiasto(),
				new TextValidator(true, Integer.valueOf(0), Integer.valueOf(100))));
				
		// Ulica
		form.addControl(0, new TextControl(NowyKlientKH.adresUlicaDBColumn, "Ulica:",
				nowyKlientKH.getAdresUlica(),
				new TextValidator(true, Integer.valueOf(0), Integer.valueOf(100))));
				
		// Osoba zam. imie
		form.addControl(0, new TextControl(NowyKlientKH.osobaZamImieDBColumn, "Zam.imię:",
				nowyKlientKH.getOsobaZamImie(),
				new TextValidator(true, Integer.valueOf(0), Integer.valueOf(100))));
				
		// Osoba zam. nazwisko
		form.addControl(0, new TextControl(NowyKlientKH.osobaZamNazwiskoDBColumn, "Zam.nazw.:",
				nowyKlientKH.getOsobaZamNazwisko(),
				new TextValidator(true, Integer.valueOf(0), Integer.valueOf(100))));
		
		
		//*********************************************************
		// STRONA SZCZEGÓŁOWE
		// TODO warto to jakoś pięknie sobie obsłużyć i zgrupować, a nie wpisywać na sztywno
		//*********************************************************
		
		// Optionlist rodzaju działalności
		OptionList rodzajDzialalnosciSource = new OptionList();
		// The first option has a null value and label "-", giving the spinner an unset choice; the
		// other entries store the codes 0 to 6, not their labels.
		rodzajDzialalnosciSource
			.addOption(new Option(null, "-"))
			.addOption(new Option(Integer.valueOf(0), "Indywidualna działalność gospodarcza"))
			.addOption(new Option(Integer.valueOf(1), "Spółdzielnia"))
			.addOption(new Option(Integer.valueOf(2), "Spółka cywilna"))
			.addOption(new Option(Integer.valueOf(3), "Spółka jawna"))
			.addOption(new Option(Integer.valueOf(4), "Spółka z ograniczoną odpowiedzialnością"))
			.addOption(new Option(Integer.valueOf(5), "Przedsiębiorstwo państwowe"))
			.addOption(new Option(Integer.valueOf(6), "Inna"));
		
		// Optionlist tak | nie
		OptionList takNieSource = new OptionList();
		// One list instance is shared by the alcohol and dairy spinners, so changing it alters
		// both controls.
		takNieSource
			.addOption(new Option(null, "-"))
			.addOption(new Option(Integer.valueOf(0), "Nie"))
			.addOption(new Option(Integer.valueOf(1), "Tak"));
		
		// Optionlist kanal zaopatrzeniowy
		OptionList kanalyZaopatrz = new OptionList();
		// This list has no null "-" entry, so the radio group offers only the codes 0, 1 and 2.
		kanalyZaopatrz
			.addOption(new Option(Integer.valueOf(0), "CC"))
			.addOption(new Option(Integer.valueOf(1), "SERWIS"))
			.addOption(new Option(Integer.valueOf(2), "MIESZANY"));
		
		// The spinner is pre-selected from the stored activity option, with the header placed
		// horizontally.
		form.addControl(1, new SpinnerControl(NowyKlientKH.rodzajDzialalnosciOpcjaDBColumn,"Rodz.dział.:",
				nowyKlientKH.getRodzajDzialalnosciOpcji(), rodzajDzialalnosciSource, new SpinnerValidator(false), POLOZENIE_NAGLOWKA.POZIOM));
		
		form.addControl(1, new TextControl(NowyKlientKH.rodzajDzialalnosciOpisDBColumn, "Opis:",
				nowyKlientKH.getRodzajDzialalnosciOpis(),
				new TextValidator(false, Integer.valueOf(0), Integer.valueOf(100))));
		
		
		// The Integer count is turned into text only when present; a null count stays null, so the
		// control does not get the literal text "null".
		form.addControl(1, new TextNumberControl(NowyKlientKH.iloscKasDBColumn, "Il.kas:",
				nowyKlientKH.getIloscKas() != null ? nowyKlientKH.getIloscKas().toString() : null,
				new TextNumberValidator(true), ROZMIAR_EDITA.MALY, POLOZENIE_NAGLOWKA.POZIOM));
		
		// Estimated area is numeric text limited by the bounds 0 and 12, shown in the small edit
		// size.
		form.addControl(1, new TextNumberControl(NowyKlientKH.szacPowierzchniaDBColumn, "Szac.pow.:",
				nowyKlientKH.getSzacPowierzchnia(),
				new TextNumberValidator(true, Integer.valueOf(0), Integer.valueOf(12)), ROZMIAR_EDITA.MALY, POLOZENIE_NAGLOWKA.POZIOM));
		
		// The stored channel value is wrapped in WynikOpcji with a null second argument and is
		// checked only by DefaultValidator.
		form.addControl(1, new RadioControl(NowyKlientKH.kanalZaopatrzDBColumn, "Kanał zaop.",
				new WynikOpcji(nowyKlientKH.getKanalZaopatrz(), null),
				kanalyZaopatrz, new DefaultValidator(), POLOZENIE_NAGLOWKA.POZIOM, false));
		
		// Unlike the page 1 counts, this getter's value is passed as is, without any
		// null-to-string conversion.
		form.addControl(1, new TextNumberControl(NowyKlientKH.szacObrotDBColumn, "Sz.obr/msc.:",
				nowyKlientKH.getSzacObrot(),
				new TextNumberValidator(false, Integer.valueOf(0), Integer.valueOf(12))));
	
		// Pre-selected from the stored alcohol value; a null value matches no coded option, only
		// the "-" entry's null value.
		form.addControl(1, new SpinnerControl(NowyKlientKH.handlujeAlkoholemDBColumn,"Hand.alk.:",
				nowyKlientKH.getHandlujeAlkoholem(), takNieSource, new SpinnerValidator(false), POLOZENIE_NAGLOWKA.POZIOM));
	
		form.addControl(1, new SpinnerControl(NowyKlientKH.handlujeNabialemDBColumn,"Hand.nabiał.:",
				nowyKlientKH.getHandlujeNabialem(), takNieSource, new SpinnerValidator(false), POLOZENIE_NAGLOWKA.POZIOM));
	
		// Planned actions, largest suppliers, business setting and general remarks below all use
		// the same text validator with bounds 0 and 100.
		form.addControl(1, new TextControl(NowyKlientKH.planowaneDzialaniaDBColumn, "Plan.dział.:",
				nowyKlientKH.getPlanowaneDzialania(),
				new TextValidator(false, Integer.valueOf(0), Integer.valueOf(100))));
		
		form.addControl(1, new TextControl(NowyKlientKH.najwieksiDostawcyOpisDBColumn, "Najw.dost.:",
				nowyKlientKH.getNajwieksiDostawcyOpis(),
				new TextValidator(false, Integer.valueOf(0), Integer.valueOf(100))));
		
		// Same null-safe Integer-to-text conversion as the till count, here for the weekly
		// dry-goods purchase frequency.
		form.addControl(1, new TextNumberControl(NowyKlientKH.czestoscZakupowSuchyDBColumn, "Cz.s./tydz.:",
				nowyKlientKH.getCzestoscZakupowSuchy() != null ? nowyKlientKH.getCzestoscZakupowSuchy().toString() : null,
				new TextNumberValidator(false), ROZMIAR_EDITA.MALY, POLOZENIE_NAGLOWKA.POZIOM));
		
		// Same conversion again, for the weekly dairy purchase frequency.
		form.addControl(1, new TextNumberControl(NowyKlientKH.czestoscZakupowNabialDBColumn, "Cz.n./tydz.:",
				nowyKlientKH.getCzestoscZakupowNabial() != null ? nowyKlientKH.getCzestoscZakupowNabial().toString() : null,
				new TextNumberValidator(false), ROZMIAR_EDITA.MALY, POLOZENIE_NAGLOWKA.POZIOM));
		
		form.addControl(1, new TextControl(NowyKlientKH.otoczenieBiznesoweDBColumn, "Otocz.bizn.:",
				nowyKlientKH.getOtoczenieBiznesowe(),
				new TextValidator(false, Integer.valueOf(0), Integer.valueOf(100))));
		
		form.addControl(1, new TextControl(NowyKlientKH.uwagiOgolneDBColumn, "Uwagi og.:",
				nowyKlientKH.getUwagiOgolne(),
				new TextValidator(false, Integer.valueOf(0), Integer.valueOf(100))));
				
		// Logs the whole source object through its toString, under the tag
		// NowyKlientEdycjaFragment.
		Log.d("NowyKlientEdycjaFragment", "formularzNowegoKlienta, " + nowyKlientKH.toString());
		// Logs the page count, which is 2 here because exactly two pages were added above.
		Log.d("NowyKlientEdycjaFragment", "getFormNowyKlient, pagesCount: " + form.getPagesCount());

		return form;
	}
}
