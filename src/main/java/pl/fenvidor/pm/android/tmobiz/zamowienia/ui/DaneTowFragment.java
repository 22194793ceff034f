/*
 * Shows the full details of one offer item in a fragment: name, index, net and gross prices before
 * and after discount, package, layer and pallet quantities, branch, assortment, EAN, discount and
 * VAT. In onActivityCreated it gets the database from the application, reads the photo folder
 * setting, and takes the item from the fragment arguments, or from the activity's intent extras
 * when there are no arguments; then wypelnijKontrolki fills the view. When the item was opened
 * from the offer list (przejscieZOferty), the fragment also shows promotion details and category
 * buttons, and those buttons reset the host activity's filter and filter the offer again. On the
 * paths that use them, the host activity is cast to ZamowienieActivity,
 * PromocjaFragmentActivityInterface and SprzedazHistFragmentActivityInterface, so it has to
 * implement those types.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.android.tmobiz.promocje.PromocjaAdm;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.SprzedazHistFragmentActivityInterface;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;

/**
 * Fragment wyświetlający szczegłowe informacje o towarze. Parametr
 * przejscieZOferty rozróżnia przypadki, gdy szczegoły towaru wyświetlane są z
 * przeglądu oferty (wtedy przejscieZOferty true) oraz gdy towar jest dodawany
 * do zamówienia (wtedy przejscieZOferty false)
 * 
 */
public class DaneTowFragment extends Fragment {

	/**
	 * Log tag, used by czyPromocjaPakietowa.
	 */
	private static final String TAG = "DaneTowFragment";
	// interfejsy
	private PozycjaOfertyInterface pozycjaSzczegolow;

	// obiekty Android
	View widok;

	// dane o zamowieniu
	private boolean przejscieZOferty = false;
	boolean pokazZdjecie;
	/**
	 * Folder, relative to the external storage root, where item photos named after the item index
	 * plus ".jpg" are looked up; read from the "miniaturki_sciezka_sd" setting.
	 */
	String sciezkaZdjecia;
	/**
	 * Currency symbol shown next to the four price fields; stays null when the fragment has no
	 * arguments.
	 */
	String walutaSymbol;

	// DAO
	KonfiguracjaDAO konfiguracja;

	// ADM
	PromocjaAdm promocjaAdm;

	// Komponenty
	BazaInterface baza;

	/**
	 * Only inflates the layout; filling it waits for onActivityCreated, because that step needs
	 * the activity and its application.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; the view is kept in widok so onActivityCreated can fill it.
		widok = inflater.inflate(R.layout.f_oferta_dane_tow, container, false);
		return widok;
	}
	
	/**
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The application must implement PmApplicationInterface; PromocjaAdm and KonfiguracjaDAO
		// are both built on this one database object.
		baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
		promocjaAdm = new PromocjaAdm(baza);
		konfiguracja = new KonfiguracjaDAO(baza);
		
		pokazZdjecie = konfiguracja.getBoolParametr("miniaturki_pokazuj");
		sciezkaZdjecia = konfiguracja.getParametr("miniaturki_sciezka_sd");
		
		walutaSymbol = getArguments() != null ? getArguments().getString("walutaSymbol") : null;
		
		// pobiera dane o aktualnej pozycji towaru
		if (getArguments() == null) {
			// With no arguments the item comes from the activity intent's "pozycja_oferty" extra
			// and przejscieZOferty stays false, so promotions and category buttons are not shown.
			pozycjaSzczegolow = (PozycjaOfertyInterface) getActivity()
					.getIntent().getExtras().getSerializable("pozycja_oferty");
		} else {
			pozycjaSzczegolow = (PozycjaOfertyInterface) getArguments()
					.getSerializable("pozycja_oferty");
			// A missing "przejscieZOferty" key means false, the order-adding case.
			przejscieZOferty = getArguments().getBoolean("przejscieZOferty",
					false);
		}
		// wypełnia kontrolki wybranymi danymi
		wypelnijKontrolki(widok);
		
	}

	/**
	 * Wypełnia kontrolki wybranymi w liście danymi
	 * 
	 * @param view
	 */
	public void wypelnijKontrolki(View view) {
		// The price format from the application is used for all four price fields, so prices look
		// the same across the app.
		MobizApplicationInterface app = (MobizApplicationInterface) getActivity()
				.getApplication();
		Formatowanie formatowanie = app.getFormatowanie();

		// With no item the else branch blanks the text fields, so stale text from an earlier item
		// is not left on screen.
		if (pozycjaSzczegolow != null) {
			
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewNazwa))
					.setText(pozycjaSzczegolow.getNazwa());
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewIndeks))
					.setText(pozycjaSzczegolow.getIndeks());
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewCenaNetto))
					.setText(pozycjaSzczegolow.getCenaNettoStr(formatowanie
							.getFormatCeny()));
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewCenaBrutto))
					.setText(pozycjaSzczegolow.getCenaBruttoStr(formatowanie
							.getFormatCeny()));
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewCenaNettoPrzedRabatem))
					.setText(pozycjaSzczegolow
							.getCenaNettoPrzedRabatemStr(formatowanie
									.getFormatCeny()));
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewCenaBruttoPrzedRabatem))
					.setText(pozycjaSzczegolow
							.getCenaBruttoPrzedRabatemStr(formatowanie
									.getFormatCeny()));
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewIlwpacz))
					.setText(pozycjaSzczegolow.getIloscPaczkiStr());
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewIlwpaczJm))
					.setText(pozycjaSzczegolow.getJednostkaMagazynowa());
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewIlwozbior))
					.setText(pozycjaSzczegolow.getIloscOpkZbStr());
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewIlwozbiorJm))
					.setText(pozycjaSzczegolow.getJednostkaMagazynowa());
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewIlwwar))
					.setText(pozycjaSzczegolow.getIloscJmWarstwaStr());
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewIlwwarJm))
					.setText(pozycjaSzczegolow.getJednostkaMagazynowa());
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewIlwpal))
					.setText(pozycjaSzczegolow.getIloscJmPaletaStr());
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewIlwpalJm))
					.setText(pozycjaSzczegolow.getJednostkaMagazynowa());
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewIlozbwwar))
					.setText(pozycjaSzczegolow.getIloscOpkZbWarstwaStr());
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewIlozbwpal))
					.setText(pozycjaSzczegolow.getIloscOpkZbPaletaStr());
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewOddzialReal))
					.setText(pozycjaSzczegolow.getOddzialRealizujacyOpis());
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewAsortyment))
					.setText(pozycjaSzczegolow.getAsortymentOpis());
			((TextView) view
					.findViewById(R.id.f_oferta_dane_tow_TextViewKodEan))
					.setText(pozycjaSzczegolow.getKod_ean());
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewRabat))
					.setText(new StringBuilder(String.valueOf(pozycjaSzczegolow
							.getBonifikata())).append("%").toString());
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewVat))
					.setText(new StringBuilder(String.valueOf(pozycjaSzczegolow
							.getProc_vat())).append("%").toString());
			((TextView) view.findViewById(R.id.waluta_symb_cena_netto)).setText(walutaSymbol);
			((TextView) view.findViewById(R.id.waluta_symb_cena_brutto)).setText(walutaSymbol);
			((TextView) view.findViewById(R.id.waluta_symb_cena_netto_przed_rabatem)).setText(walutaSymbol);
			((TextView) view.findViewById(R.id.waluta_symb_cena_brutto_przed_rabatem)).setText(walutaSymbol);
			
			// Pokazuje promocje, je¿eli towar wybrano z oferty oraz towar nalezy do promocji
			if (przejscieZOferty && (czyPromocja() || czyPromocjaPakietowa())) {
				// The promotion row and its button start out hidden in the layout and are shown
				// only here.
				view.findViewById(R.id.f_oferta_dane_tow_RowSzczegProm).setVisibility(View.VISIBLE);	
				view.findViewById(R.id.f_oferta_dane_tow_ButtonSzczegProm)
						.setVisibility(View.VISIBLE);

				// Integer.parseInt turns the index string into a number, e.g. "00123" becomes 123;
				// an index that is not a decimal integer throws NumberFormatException here.
				int kodKlienta = ((ZamowienieActivity) getActivity()).getKlient().getKod();
				int indeks = Integer.parseInt(pozycjaSzczegolow.getIndeks());
				
				((TextView) view.findViewById(R.id.f_oferta_dane_tow_kod_promocji)).setText(String.valueOf(promocjaAdm.getKodPromocji(
									Integer.valueOf(kodKlienta), indeks)));
				
				((Button) view.findViewById(R.id.f_oferta_dane_tow_ButtonSzczegProm))
						.setOnClickListener(new View.OnClickListener() {
							
							// Passes the index as a string, unparsed, so the host activity can
							// show the promotions for this item.
							@Override
							public void onClick(View v) {
								
								((PromocjaFragmentActivityInterface)getActivity()).
										pokazPromocjeTowaru(pozycjaSzczegolow.getIndeks());
							}
						});
			}
			
			

			// The photo is looked up by index, e.g. with storage root "/mnt/sdcard", folder "foto"
			// and index "1234" the file is "/mnt/sdcard/foto/1234.jpg".
			ImageView image = (ImageView) view
					.findViewById(R.id.f_oferta_dane_tow_ImageObrazek);
			
			File obrazek = new File(Environment.getExternalStorageDirectory()+
					File.separator + sciezkaZdjecia + File.separator +
					pozycjaSzczegolow.getIndeks()+".jpg");
			// A missing file hides the image with GONE, so the empty image takes no layout space.
			if (obrazek.exists()) {
				image.setVisibility(ImageView.VISIBLE);
				image.setImageURI(Uri.parse(obrazek.getAbsolutePath()));
			} else
				image.setVisibility(ImageView.GONE);
			
			//przycisk Historia sprzeda¿y
			((Button) view.findViewById(R.id.f_oferta_dane_tow_sprzedaz_hist_btn)).setOnClickListener(new View.OnClickListener() {
				
				// Integer.valueOf parses the index string as in the promotion path, so a
				// non-numeric index throws NumberFormatException when the button is clicked.
				@Override
				public void onClick(View v) {
					((SprzedazHistFragmentActivityInterface)getActivity()).pokazSprzedazHistoryczna(Integer.valueOf(pozycjaSzczegolow.getIndeks()));
				}
			});
			
			// jeœli dane towaru pobrano po wyborze w liœcie oferty, to ustawia
			// przyciski, które po naciœniêciu dotycz¹ kategorii, do której
			// dany towar nale¿y
			// jeœli dane towaru pobrano po wybraniu pozycji w liœcie wyników
			// szybkiego wyszukiwania, to ustawia teksty zwi¹zane z
			// identyfikacj¹ towaru
			if (przejscieZOferty) {
				// From the offer list the category names appear as clickable filter buttons in
				// place of the plain text fields; in the other case they are shown as plain text
				// only.
				inicjujPrzyciskiFiltru(view);
			} else {
				((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewGrupa))
						.setText(pozycjaSzczegolow.getGrupa());
				((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewPodGrupa))
						.setText(pozycjaSzczegolow.getPodgrupa());
				((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewProducent))
						.setText(pozycjaSzczegolow.getProducent());
				((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewMarka))
						.setText(pozycjaSzczegolow.getMarka());
			}
		} else {
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewNazwa)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewIndeks)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewCenaNetto)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewCenaBrutto)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewGrupa)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewPodGrupa)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewProducent)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewMarka)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewIlwpacz)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewIlwpaczJm)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewIlwozbior)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewIlwozbiorJm)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewIlwwar)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewIlwwarJm)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewIlwpal)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewIlwpalJm)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewIlozbwwar)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewIlozbwpal)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewVat)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewOddzialReal)).setText("");
			((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewAsortyment)).setText("");
		}
	}

	/**
	 * Inicjuje przyciski (grupa,pódgrupa,producent,marka), które stanowi¹
	 * nazwê kategorii, do którym nale¿y aktualnie wybrany towar
	 * 
	 * 
	 * @param view
	 */
	private void inicjujPrzyciskiFiltru(View view) {

		((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewGrupa))
				.setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewPodGrupa))
				.setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewProducent))
				.setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.f_oferta_dane_tow_TextViewMarka))
				.setVisibility(View.GONE);

		// Declared final so the four click listeners below can capture it; the cast needs the host
		// to be a ZamowienieActivity.
		final ZamowienieActivity zamowienieActivity = (ZamowienieActivity) getActivity();

		// Each category button is shown only when its name is non-null and non-empty; its listener
		// is still set, but a GONE button gets no clicks.
		Button grupaBtn = (Button) view
				.findViewById(R.id.f_oferta_dane_tow_TextViewGrupaBtn);
		if (pozycjaSzczegolow.getGrupa() != null
				&& !pozycjaSzczegolow.getGrupa().equals("")) {
			grupaBtn.setText(pozycjaSzczegolow.getGrupa());
			grupaBtn.setVisibility(View.VISIBLE);
		} else {
			grupaBtn.setVisibility(View.GONE);
		}
		grupaBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The filter is cleared first so the offer is narrowed by this single category
				// only, not combined with earlier criteria.
				zamowienieActivity.getFiltr().wyczysc();
				zamowienieActivity.getFiltr().setGrupaNazwa(
						pozycjaSzczegolow.getGrupa());
				// The flag is reset before filtrowanieOferty, so that call sees the new value.
				zamowienieActivity.setNieCzytajOfertyZBazy(false);
				zamowienieActivity.filtrowanieOferty();
			}
		});

		Button podgrupaBtn = (Button) view
				.findViewById(R.id.f_oferta_dane_tow_TextViewPodGrupaBtn);
		if (pozycjaSzczegolow.getPodgrupa() != null
				&& !pozycjaSzczegolow.getPodgrupa().equals("")) {
			podgrupaBtn.setText(pozycjaSzczegolow.getPodgrupa());
			podgrupaBtn.setVisibility(View.VISIBLE);
		} else {
			podgrupaBtn.setVisibility(View.GONE);
		}
		podgrupaBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				zamowienieActivity.getFiltr().wyczysc();
				zamowienieActivity.getFiltr().setPodgrupaNazwa(
						pozycjaSzczegolow.getPodgrupa());
				zamowienieActivity.setNieCzytajOfertyZBazy(false);
				zamowienieActivity.filtrowanieOferty();
			}
		});

		Button producentBtn = (Button) view
				.findViewById(R.id.f_oferta_dane_tow_TextViewProducentBtn);
		if (pozycjaSzczegolow.getProducent() != null
				&& !pozycjaSzczegolow.getProducent().equals("")) {
			producentBtn.setText(pozycjaSzczegolow.getProducent());
			producentBtn.setVisibility(View.VISIBLE);
		} else {
			producentBtn.setVisibility(View.GONE);
		}
		producentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				zamowienieActivity.getFiltr().wyczysc();
				zamowienieActivity.getFiltr().setProducentNazwa(
						pozycjaSzczegolow.getProducent());
				zamowienieActivity.setNieCzytajOfertyZBazy(false);
				zamowienieActivity.filtrowanieOferty();
			}
		});

		Button markaBtn = (Button) view
				.findViewById(R.id.f_oferta_dane_tow_TextViewMarkaBtn);
		if (pozycjaSzczegolow.getMarka() != null
				&& !pozycjaSzczegolow.getMarka().equals("")) {
			markaBtn.setText(pozycjaSzczegolow.getMarka());
			markaBtn.setVisibility(View.VISIBLE);
		} else {
			markaBtn.setVisibility(View.GONE);
		}
		markaBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				zamowienieActivity.getFiltr().wyczysc();
				// The brand button does not set a brand field; it puts the brand name into the
				// filter's search text instead.
				zamowienieActivity.getFiltr().setSzukanyTekst(
						pozycjaSzczegolow.getMarka());
				zamowienieActivity.setNieCzytajOfertyZBazy(false);
				zamowienieActivity.filtrowanieOferty();
			}
		});
	}
	
	/**
	 * Sprawdza, czy towar nale¿y do promocji
	 * 
	 * @return boolean
	 */
	boolean czyPromocja() {
		// An item counts as promoted when its promotion code is non-null and non-empty.
		return pozycjaSzczegolow.getKodPromocji() != null
				&& !"".equals(pozycjaSzczegolow.getKodPromocji());
	}

	/**
	 * Sprawdza, czy towar nale¿y do promocji pakietowej
	 * 
	 * @return boolean
	 */
	boolean czyPromocjaPakietowa() {
		// Returns false at once unless the item came from the offer list, because the client code
		// is only read from ZamowienieActivity on that path.
		if (przejscieZOferty) {	
			if (pozycjaSzczegolow.getIndeks() != null && !"".equals(
					pozycjaSzczegolow.getIndeks())) {
				Log.d(TAG, "przejscieZOferty = true");
				ZamowienieActivity zamowienieActivity = (ZamowienieActivity) getActivity();
				// Loads the item indexes of the client's package promotions from the database on
				// each call.
				List<String> indeksyPromPakietowych = promocjaAdm.getIndeksyTowarowPromoPakiet(zamowienieActivity.getKlient().getKod());
			
				// Compares indexes as exact strings, so "0123" and "123" do not match; a null list
				// means no package promotion.
				if (indeksyPromPakietowych != null && indeksyPromPakietowych.contains(pozycjaSzczegolow.getIndeks())) {
					return true;
				}
			}	
		}
		return false;
	}
}
