/*
 * Shows the basket tab of the order screen: item count, net and gross totals, and the basket
 * positions grouped into future orders, with buttons to clear the basket, filter the offer to
 * basket items and place the orders. Most data comes from the hosting activity, which is cast to
 * ZamowienieActivity to reach the client, supplier, currency, offer administration, filter and tab
 * host. onCreateView fills widok, and onActivityCreated then wires the buttons and draws the
 * summary through it. Placing an order opens a single-order header screen or a multi-order screen,
 * and the result code they return picks the next screen.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.HistZamActivity;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.KlienciSzukaczActivity;
import pl.fenvidor.pm.android.tmobiz.oferta.Grupa;
import pl.fenvidor.pm.android.tmobiz.oferta.PodsumowanieKoszyka;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.android.tmobiz.oferta.Producent;
import pl.fenvidor.pm.android.tmobiz.oferta.SeekerOfert;
import pl.fenvidor.pm.android.tmobiz.strategie.FabrykaStrategii;
import pl.fenvidor.pm.android.tmobiz.strategie.StrategiaTworzeniaZamowienZKoszyka;
import pl.fenvidor.pm.android.tmobiz.strategie.tradis.StrategiaTworzeniaZamowienZKoszykaTradis;
import pl.fenvidor.pm.android.tmobiz.trasowki.ui.TrasowkiActivity;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykPozycja;
import pl.fenvidor.pm.android.tmobiz.zamowienia.OkienkaCzasoweDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieWEdycji;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaActivity;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.utils.Czekacz;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public class KoszykFragment extends Fragment implements Serializable {
	
	/** Serial version UID */
	private static final long serialVersionUID = -6807399761115206126L;

	/**
	 * Tag for the error logs written when database calls fail in this fragment.
	 */
	private static final String TAG = "ZamowienieActivity";
	
	/** Kod wywolania aktywnosci tworzenia zamowienia */
	static final int ACTIVITY_RESULT_NAGLOWEK_ZAMOWIENIA = 2;
	
	/** Kod wywolania aktywnosci synchronizacji, gdy user przesyla zamowienia z poziomu zakladki Koszyk */
	private static final int RESULT_WYSLANIE_ZAM = 3;
	
	/**
	 * Set in onActivityCreated from the application and used to turn net and gross amounts into
	 * display strings.
	 */
	private Formatowanie formatowanie;
	/**
	 * Database handle taken from the application in onActivityCreated and passed to every DAO this
	 * fragment creates.
	 */
	private BazaInterface baza;
	SeekerOfert seekerOfert;
	
	View klientTab;
	View dostawcaTab;
	View ofertaTab;
	View koszykTab;
	
	/**
	 * Read from the fragment arguments under "czynnosc" and forwarded to the order screens; when
	 * it is null the flag zamowienieZTrasowki is sent as false.
	 */
	private Czynnosc czynnoscZTrasowki;
	
	/** Grupy produktowe klienta */
	private List<Grupa> grupy;
	/** Producenci produktowi klienta */
	private List<Producent> producenci;
	
	/**
	 * Root view of the tab; every findViewById lookup goes through it, so it must be inflated
	 * before onActivityCreated or ustawPodsumowanieKoszyka runs.
	 */
	View widok;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		widok = inflater.inflate(R.layout.f_koszyk, container, false);
		
		return widok;
	}
	
	/**
	 * Runs after onCreateView, so widok exists; baza and formatowanie are assigned before the
	 * summary is drawn because ustawPodsumowanieKoszyka uses both.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Log.d("si", "KoszykFragment onActivityCreated");
		
		// inicjuj pola
		baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
		// The application object must implement both PmApplicationInterface and
		// MobizApplicationInterface, otherwise these casts throw ClassCastException.
		formatowanie = ((MobizApplicationInterface) getActivity().getApplication()).getFormatowanie();
		
		// getArguments() must not be null here, so the fragment has to be created with an
		// arguments bundle even when it holds no activity.
		czynnoscZTrasowki = (Czynnosc)getArguments().getSerializable("czynnosc");
		
		// Tab "Koszyk"
		inicjujZakladkeKoszyka();
		
		// KOSZYK
		this.ustawPodsumowanieKoszyka();
		
		// ukryj klawiature
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Nothing extra is stored; after recreation the fields are rebuilt in onActivityCreated from
	 * the arguments and the application.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		Log.d("si", "KoszykFragment onSaveInstanceState");
	}
	
	/**
	 * Tworzy zamowienia z pozycji koszyka i uruchamia aktywnosc ich zapisu:
	 * naglowek zamowienia dla jednego zamowienia lub tworzenie wielu zamowien.
	 * 
	 */
	private void zlozZamowienie() {
		
		// A fresh DAO reads the basket for the current client and supplier; the strategy from the
		// factory decides how those positions are split into orders.
		KoszykDAO koszykDAO = new KoszykDAO(getActivity().getBaseContext(), baza);
		StrategiaTworzeniaZamowienZKoszyka tworcaZamowien = FabrykaStrategii.getStrategiaTworzeniaZamowienZKoszyka();
		try {
			// Returns one ZamowienieWEdycji per order to be created, so the list size picks the
			// next screen below.
			List<ZamowienieWEdycji> zamowienia = tworcaZamowien.getZamowieniaZKoszyka(
							((ZamowienieActivity)getActivity()).getKlient(), 
							((ZamowienieActivity)getActivity()).getDostawca(),
							koszykDAO.getPozycjeKoszyka(((ZamowienieActivity)getActivity()).getKlient(),
													   ((ZamowienieActivity)getActivity()).getDostawca()));
			// An empty list starts no screen, and the user gets no message.
			if (zamowienia.size() != 0) {
				// Exactly one order goes to the header screen with the order itself attached; two
				// or more go to the multi-order screen, which gets only the context extras.
				if (zamowienia.size() == 1) {
					Intent intent = new Intent(getActivity(), NaglowekZamowieniaZapisActivity.class);
					intent.putExtra("walutaSymbol", ((ZamowienieActivity)getActivity()).getWalutaSymbol());
					intent.putExtra("klient", ((ZamowienieActivity)getActivity()).getKlient());
					intent.putExtra("dostawca", ((ZamowienieActivity)getActivity()).getDostawca());
					intent.putExtra("czynnosc", czynnoscZTrasowki);
					// True exactly when the fragment was given a czynnosc, so the receiving screen
					// can tell an order made from a route visit.
					intent.putExtra("zamowienieZTrasowki", czynnoscZTrasowki == null ? false : true);
					intent.putExtra("przekroczonoLimitKred", ((ZamowienieActivity)getActivity()).przekroczonoLimit());
					intent.putExtra("edycjaZamowienia", ((ZamowienieActivity)getActivity()).isEdycjaZamowienia());
					intent.putExtra("idEdytowanegoZamowienia", ((ZamowienieActivity)getActivity()).getIdEdytowanegoZamowienia());
					
					// Before it is sent, the single order gets its delivery time windows and the
					// display names of its assortment and branch, looked up from their codes.
					ZamowienieWEdycji zam = zamowienia.get(0);
					/*
					 * Wygenerowanie list dostepnych okienek czasowych dostawy.
					 */
					OkienkaCzasoweDAO okienkaCzasoweDAO = new OkienkaCzasoweDAO(getActivity(), baza);
					ZamowienieDAO zamDAO = new ZamowienieDAO(getActivity(), baza);
					zam.setDostepneTerminyDostawy(okienkaCzasoweDAO.getOkienkaCzasoweDlaZamWEdycji(((ZamowienieActivity)getActivity()).getKlient(), ((ZamowienieActivity)getActivity()).getDostawca(), zam));
					zam.setAsortymentNazwa(zamDAO.getAsortymentNazwa(zam.getAsortyment()));
					zam.setOddzialNazwa(zamDAO.getOddzialNazwa(zam.getOddzial()));
					intent.putExtra("zam_w_edycji", zam);
					// Both branches use the same request code, so onActivityResult handles both
					// screens in one path.
					startActivityForResult(intent, ACTIVITY_RESULT_NAGLOWEK_ZAMOWIENIA);
				} else {
					// Gdy z koszyka powstaje wiele zamowien, przejdz do tworzenia zamowien z koszyka.
					Intent intent = new Intent(getActivity(), TworzenieZamowieniaZKoszykaActivity.class);
					intent.putExtra("walutaSymbol", ((ZamowienieActivity)getActivity()).getWalutaSymbol());
					intent.putExtra("klient", ((ZamowienieActivity)getActivity()).getKlient());
					intent.putExtra("dostawca", ((ZamowienieActivity)getActivity()).getDostawca());
					intent.putExtra("czynnosc", czynnoscZTrasowki);
					intent.putExtra("zamowienieZTrasowki", czynnoscZTrasowki == null ? false : true);
					intent.putExtra("przekroczonoLimitKred", ((ZamowienieActivity)getActivity()).przekroczonoLimit());
					intent.putExtra("edycjaZamowienia", ((ZamowienieActivity)getActivity()).isEdycjaZamowienia());
					intent.putExtra("idEdytowanegoZamowienia", ((ZamowienieActivity)getActivity()).getIdEdytowanegoZamowienia());
					startActivityForResult(intent, ACTIVITY_RESULT_NAGLOWEK_ZAMOWIENIA);
				}
			}
		} catch (BazaSqlException e) {
			// A database error is only logged; no screen is started and the user sees nothing.
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For order screens, any saved order id is handled first, then the result code picks the
		// next screen.
		if (requestCode == KoszykFragment.ACTIVITY_RESULT_NAGLOWEK_ZAMOWIENIA) {
			// An edited order, once saved, is handed back to the order history that opened it.
			if (data != null && data.hasExtra("idZamowienia") && ((ZamowienieActivity)getActivity()).isEdycjaZamowienia()) {
				try {
					// The hosting activity's result is set to the saved order, read back by the id
					// it returned, so whoever opened the activity for editing receives it when it
					// finishes; the default 0 is never used because hasExtra was checked.
					getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("zamowienie",
							new ZamowienieDAO(getActivity(), baza).zamowienie(data.getIntExtra("idZamowienia", 0))));
				} catch (BazaSqlException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
			Intent intent = null;
			// Result codes 10 to 14 choose the next destination; any other code, including a plain
			// cancel, leaves the basket tab showing.
			switch (resultCode) {
				// [Oferta]
				case 10: {
					((ZamowienieActivity)getActivity()).setNieCzytajOfertyZBazy(false);
					// aktualizuj listy pozycji oferty
					((ZamowienieActivity)getActivity()).aktualizujPozycjeOferty();
					// resetuj filtr
					((ZamowienieActivity)getActivity()).getFiltr().wyczysc();

					((ZamowienieActivity)getActivity()).getTabHost().setCurrentTabByTag("oferta");
					break;
				}
				// [Historia zamowien]
				case 11: {
					// finish only marks the activity to close, so it can still start the order
					// history screen right after.
					intent = new Intent(getActivity(), HistZamActivity.class);
					((ZamowienieActivity)getActivity()).finish();
					startActivity(intent);
					break;
				}
				// Starts order synchronization with autostart under RESULT_WYSLANIE_ZAM, so its
				// return goes to the else-if branch below, which reloads the offer and shows the
				// offer tab.
				case 12: {
			//   [Synchronizacja]
					intent = new Intent(getActivity().getApplicationContext(), SynchronizacjaActivity.class);
					// wybrana klasa do synchronizacji
					intent.putExtra("klasa_synchronizacji", "pl.fenvidor.pm.android.tmobiz.zamowienia.synch.ZamowieniaSynchronizacja");
					// automatyczne uruchomienie synchronizacji
					intent.putExtra("autostart", true);
					startActivityForResult(intent, RESULT_WYSLANIE_ZAM);
					break;
				}
				// [Klient]
				case 13: {
					intent = new Intent(getActivity(), KlienciSzukaczActivity.class);
					// Tells the client search screen to open the order activity again once a
					// client is picked.
					intent.putExtra("klienciSzukaczKlasaDocelowa", ZamowienieActivity.class.getName());
					((ZamowienieActivity)getActivity()).finish();
					startActivity(intent);
					break;
				}
				case 14: {
								  			
			//   [Powrot do Trasówki]
					((ZamowienieActivity)getActivity()).finish();
					Intent trasowki = new Intent(getActivity(), TrasowkiActivity.class);
					startActivity(trasowki);
					break;
				}
			}
			// powrot z synchronizacji zamowien wyslanych z koszyka
		} else if (requestCode == RESULT_WYSLANIE_ZAM) {
			((ZamowienieActivity)getActivity()).setNieCzytajOfertyZBazy(false);
			// aktualizuj listy pozycji oferty
			((ZamowienieActivity)getActivity()).aktualizujPozycjeOferty();
			
			((ZamowienieActivity)getActivity()).getTabHost().setCurrentTabByTag("oferta");
		}
	}
	
	/**
	 * Ustawia podsumowanie koszyka: liczbe pozycji, wartosc brutto i netto,
	 * aktywuje/dezaktywuje przyciski koszyka.
	 * 
	 * Uzywa zmiennej <code>ofertaAdm</code>.
	 * 
	 */
	public void ustawPodsumowanieKoszyka() {
		// Without a supplier, or on a database error, all three fields are emptied and all three
		// buttons disabled.
		try {
			
			// jesli wybrano dostawce
			if (((ZamowienieActivity)getActivity()).getDostawca() != null) {
				// The offer administration computes the summary for the current client and
				// supplier; its net value also drives the credit-limit warning. Example: three
				// positions give the text "3" and enable clear, show and order; zero positions
				// disable all three.
				PodsumowanieKoszyka podsumowanie = ((ZamowienieActivity)getActivity()).getOfertaAdm().getPodsumowanieKoszyka(((ZamowienieActivity)getActivity()).getKlient(), ((ZamowienieActivity)getActivity()).getDostawca());
				((ZamowienieActivity)getActivity()).ustawKomunikatPrzekroczonoLimit(podsumowanie.getWartoscNetto());
				((TextView) widok.findViewById(R.id.zamowienie_TextViewKoszIlePoz)).setText("" + podsumowanie.getIloscPozycji());
				((TextView) widok.findViewById(R.id.zamowienie_TextViewKoszWartBrutto)).setText(formatowanie.doubleToKwotaStr(podsumowanie.getWartoscBrutto()));
				((TextView) widok.findViewById(R.id.zamowienie_TextViewKoszWartNetto)).setText(formatowanie.doubleToKwotaStr(podsumowanie.getWartoscNetto()));
				((Button) widok.findViewById(R.id.zamowienie_ButtonKoszykWyczysc)).setEnabled(podsumowanie.getIloscPozycji() > 0);
				((Button) widok.findViewById(R.id.zamowienie_ButtonKoszykPozycje)).setEnabled(podsumowanie.getIloscPozycji() > 0);
				((Button) widok.findViewById(R.id.zamowienie_ButtonKoszykZamow)).setEnabled(podsumowanie.getIloscPozycji() > 0);
				
				((TextView) widok.findViewById(R.id.waluta_symb_wart_netto)).setText(((ZamowienieActivity)getActivity()).getWalutaSymbol());
				((TextView) widok.findViewById(R.id.waluta_symb_wart_brutto)).setText(((ZamowienieActivity)getActivity()).getWalutaSymbol());
				
				// The basket is read a second time and grouped by assortment and branch with the
				// static Tradis grouping, not with the factory strategy used in zlozZamowienie.
				List<KoszykPozycja> pozycje = ((ZamowienieActivity)getActivity()).getKoszykDAO().getPozycjeKoszyka(((ZamowienieActivity)getActivity()).getKlient(), ((ZamowienieActivity)getActivity()).getDostawca());
				List<ZamowienieWEdycji> asortymenty = StrategiaTworzeniaZamowienZKoszykaTradis.podzielPoAsortymentOddzial(((ZamowienieActivity)getActivity()).getKlient(), ((ZamowienieActivity)getActivity()).getDostawca(), pozycje);
				
				// pobierz nazwe asortymentu i oddzialu
				ZamowienieDAO zamDAO = new ZamowienieDAO(getActivity(), baza);
				// Each group gets display names for its assortment and branch codes before the
				// list adapter shows them.
				for (ZamowienieWEdycji zam : asortymenty) {
					zam.setAsortymentNazwa(zamDAO.getAsortymentNazwa(zam.getAsortyment()));
					zam.setOddzialNazwa(zamDAO.getOddzialNazwa(zam.getOddzial()));
				}
				
				((ListView)widok.findViewById(R.id.zamowienie_tab_koszyk_ListViewPozycje)).setAdapter(new KoszykListAdapter(getActivity(), asortymenty,((ZamowienieActivity)getActivity()).getKoszykDAO().getProducenci_podsumowanie(((ZamowienieActivity)getActivity()).getKlient(), ((ZamowienieActivity)getActivity()).getDostawca()).getListaProducentow(), pozycje, ((ZamowienieActivity)getActivity()).getWalutaSymbol()));
				((ListView)widok.findViewById(R.id.zamowienie_tab_koszyk_ListViewPozycje)).setClickable(false);
				
			} else {
				((TextView) widok.findViewById(R.id.zamowienie_TextViewKoszIlePoz)).setText("");
				((TextView) widok.findViewById(R.id.zamowienie_TextViewKoszWartBrutto)).setText("");
				((TextView) widok.findViewById(R.id.zamowienie_TextViewKoszWartNetto)).setText("");
				((Button) widok.findViewById(R.id.zamowienie_ButtonKoszykWyczysc)).setEnabled(false);
				((Button) widok.findViewById(R.id.zamowienie_ButtonKoszykPozycje)).setEnabled(false);
				((Button) widok.findViewById(R.id.zamowienie_ButtonKoszykZamow)).setEnabled(false);
			}
		} catch (BazaSqlException e) {
			// Same empty state as the no-supplier branch, so a failed read never leaves old totals
			// or active buttons on screen.
			Log.e(TAG, "ustawPodsumowanieKoszyka", e);
			((TextView) widok.findViewById(R.id.zamowienie_TextViewKoszIlePoz)).setText("");
			((TextView) widok.findViewById(R.id.zamowienie_TextViewKoszWartBrutto)).setText("");
			((TextView) widok.findViewById(R.id.zamowienie_TextViewKoszWartNetto)).setText("");
			((Button) widok.findViewById(R.id.zamowienie_ButtonKoszykWyczysc)).setEnabled(false);
			((Button) widok.findViewById(R.id.zamowienie_ButtonKoszykPozycje)).setEnabled(false);
			((Button) widok.findViewById(R.id.zamowienie_ButtonKoszykZamow)).setEnabled(false);
		}

	}

	/**
	 * Uaktualnia jednostke miary w koszyku.
	 * 
	 * @param pozycja pozycja, ktora byla ostatnio edytowana (jej jm sie zmienila)
	 * 
	 */
	public void uaktualnijJednostkeMiaryKoszyk(PozycjaOfertyInterface pozycja) {
		// Writes the edited position's new unit of measure into the basket through the activity's
		// DAO; a failure is logged and shown to the user as an error dialog.
		try {
			((ZamowienieActivity)getActivity()).getKoszykDAO().uaktualnijJednostkeWKoszyku(pozycja);
		} catch (BazaSqlException e) {
			Log.e(TAG, "uaktualnijJednostkeMiary", e);
			Komunikaty.blad(getActivity(), R.string.zam_zam_kosz_blad);
		}
	}


	/**
	 * Inicjuje zakladke Koszyk.
	 *
	 */
	private void inicjujZakladkeKoszyka() {
		
		// Clearing happens only after the user confirms, and it clears the basket for the whole
		// client, not just the current supplier.
		widok.findViewById(R.id.zamowienie_ButtonKoszykWyczysc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Komunikaty.potwierdzenie(getActivity(), getResources().getString(R.string.zam_zam_kosz_czysc_potw), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface inter, int clik) {
						// The refresh steps after this try block run even if clearing failed, so
						// the screen always shows what the database now holds.
						try {
							((ZamowienieActivity)getActivity()).getOfertaAdm().czyscKoszyk(((ZamowienieActivity)getActivity()).getKlient());
						} catch (BazaSqlException e) {
							Log.e(TAG, "onCreateDialog." + "koszyk.czysc" + ".click", e);
							Komunikaty.blad(getActivity(), R.string.zam_zam_kosz_czysc_blad); 
						}
						// aktualizuj podsumowanie koszyka
						ustawPodsumowanieKoszyka();
						// resetuj filtry
						((ZamowienieActivity)getActivity()).getFiltr().wyczysc();
						// usun filtr koszyka
						((ZamowienieActivity)getActivity()).getFiltr().setKoszyk(false);
						((ZamowienieActivity)getActivity()).setNieCzytajOfertyZBazy(false);
						((ZamowienieActivity)getActivity()).aktualizujPozycjeOferty();
						Toast.makeText(getActivity(), R.string.koszyk_toast_wyczyszczono, Toast.LENGTH_SHORT).show();
					}
				});
				
			}
		});
		
		// Shows only basket items: the filter is reset, the basket flag set, a reload from the
		// database forced, and the offer fragment put into the left frame.
		widok.findViewById(R.id.zamowienie_ButtonKoszykPozycje).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((ZamowienieActivity)getActivity()).getFiltr().wyczysc();
				((ZamowienieActivity)getActivity()).getFiltr().setKoszyk( true);
				((ZamowienieActivity)getActivity()).setNieCzytajOfertyZBazy(false);
				((ZamowienieActivity)getActivity()).ustawFragmentOferty(R.id.frame_content_left, "oferta");
			}
		});
		// zlozZamowienie is wrapped in a Runnable and passed with the activity to Czekacz.wykonaj
		// instead of being called directly from the click.
		widok.findViewById(R.id.zamowienie_ButtonKoszykZamow).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Runnable r = new Runnable() {
					
					@Override
					public void run() {
						zlozZamowienie();
					}
				};
				Czekacz.wykonaj(getActivity(), r);
				
			}
		});
		
	}
}
