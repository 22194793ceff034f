/*
 * Shows the header of one historical order in the f_hist_zamowienie layout. onCreateView gathers
 * the database, currency and definition DAOs, takes the order from the hosting Activity's intent
 * extras and inflates the layout. It then calls ustawNaglowekZamowiena, which fills every field
 * and hides optional rows. szczegolyZamowienia reruns that fill for another order, so onCreateView
 * must already have run, because the fill reads the view and the DAO fields set there. The header
 * also carries a toggle that saves the order's synchronization flag through ZamowienieDAO, and a
 * button that hands the order to HistZamPozActivity for its action dialog.
 */
package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.Serializable;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.utils.WalutyDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.DefinicjeDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykHistoriaDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieDAO;
import pl.fenvidor.pm.base.android.PmAbstractApplication;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

public class HistZamPozFragment extends Fragment implements Serializable {

	private static final long serialVersionUID = 880053340683058486L;
	private static final String TAG = "HistZamPozFragment";
	/**
	 * Order whose header is shown. A constructor or szczegolyZamowienia can set it, and
	 * onCreateView replaces it with the order from the intent extra.
	 */
	private Zamowienie zamowienie;
	/**
	 * Root view inflated in onCreateView; every lookup in ustawNaglowekZamowiena and in the toggle
	 * listener goes through it.
	 */
	private View view;
	private BazaInterface baza;
	/**
	 * Resolves payment, transport and assortment codes to names; it is created only when the
	 * database is non-null.
	 */
	protected DefinicjeDAO definicje;
	private Context ctx;
	/**
	 * Supplies the basket number looked up by order id for the header.
	 */
	private KoszykHistoriaDAO koszykHistoriaDAO;
	private WalutyDAO walutyDAO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Application context, used for formatting and for the ZamowienieDAO built on each toggle
		// click.
		this.ctx = getActivity().getApplicationContext();
		this.baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();
		this.walutyDAO = new WalutyDAO(this.baza, getActivity());
		// The definition and basket-history DAOs are built only when there is a database, and
		// ustawNaglowekZamowiena calls both, so filling the header needs a non-null baza.
		if (this.baza != null) {
			this.definicje = new DefinicjeDAO(getActivity(), baza);
			this.koszykHistoriaDAO = new KoszykHistoriaDAO(getActivity(),
					this.baza);
		}
		// The order passed in the intent extras under "zamowienie" replaces any order given to the
		// constructor, so the intent must carry it.
		this.zamowienie = (Zamowienie) getActivity().getIntent().getExtras()
				.getSerializable("zamowienie");

		// The view has to exist before the fill below, which finds every field through it.
		this.view = inflater.inflate(R.layout.f_hist_zamowienie, container,
				false);
		// Runs only after all DAOs and the order are set above, since the fill reads each of them.
		this.ustawNaglowekZamowiena();
		return this.view;
	}

	/**
	 * z parametrem
	 * 
	 * @param z
	 */
	public HistZamPozFragment(Zamowienie z) {
		zamowienie = z;
	}

	/**
	 * bez parametru
	 */
	public HistZamPozFragment() {
	}

	/**
	 * Swaps the shown order and refills the same view in place. This works only after
	 * onCreateView, because view and the DAOs are null until then.
	 */
	public void szczegolyZamowienia(Zamowienie odebrane) {
		zamowienie = odebrane;
		ustawNaglowekZamowiena();
	}

	/**
	 * ustwai nagłowek zamowienia
	 */
	private void ustawNaglowekZamowiena() {
		Formatowanie formatowanie = new Formatowanie(ctx);
		// ---jezeli zamoweinie ma nr koszyka to wyswietl jegoo, jezeli nie ma
		// ukryj wiersz z tym polem
		View tableRowNrKoszyka = view
				.findViewById(R.id.f_hist_zamowienie_TableRowNrKoszyka);
		// A basket number above zero counts as present, while zero or less hides the row. The
		// number is read a second time for the text.
		if (koszykHistoriaDAO.getNrKoszyka(zamowienie.getId()) > 0) {
			((TextView) view
					.findViewById(R.id.f_hist_zamowienie_TextViewNrKoszyka))
					.setText(String.valueOf(koszykHistoriaDAO
							.getNrKoszyka(zamowienie.getId())));
			tableRowNrKoszyka.setVisibility(View.VISIBLE);
		} else {
			tableRowNrKoszyka.setVisibility(View.GONE);
		}
		((TextView) view
				.findViewById(R.id.f_hist_zamowienie_TextViewWartNetto))
				.setText(formatowanie.doubleToKwotaStr(zamowienie
						.getWartoscNetto()));
		((TextView) view
				.findViewById(R.id.f_hist_zamowienie_TextViewWartBrutto))
				.setText(formatowanie.doubleToKwotaStr(zamowienie
						.getWartoscBrutto()));

		// This row and the other optional rows below are switched to VISIBLE here. While an
		// order lacks the value, the row is hidden.
		if (zamowienie.getRealizacja_netto() != null) {
			view.findViewById(R.id.f_hist_zamowienie_RowRealNetto)
					.setVisibility(View.VISIBLE);
			((TextView) view
					.findViewById(R.id.f_hist_zamowienie_TextViewRealNetto))
					.setText(formatowanie.doubleToKwotaStr(zamowienie
							.getRealizacja_netto()));
		} else {
			view.findViewById(R.id.f_hist_zamowienie_RowRealNetto)
					.setVisibility(View.GONE);
		}

		if (zamowienie.getRealizacja_brutto() != null) {
			view.findViewById(R.id.f_hist_zamowienie_RowRealBrutto)
					.setVisibility(View.VISIBLE);
			((TextView) view
					.findViewById(R.id.f_hist_zamowienie_TextViewRealBrutto))
					.setText(formatowanie.doubleToKwotaStr(zamowienie
							.getRealizacja_brutto()));
		} else {
			view.findViewById(R.id.f_hist_zamowienie_RowRealBrutto)
					.setVisibility(View.GONE);
		}

		if (zamowienie.getCzasWyslania() != null) {
			view.findViewById(R.id.f_hist_zamowienie_RowDataWys).setVisibility(
					View.VISIBLE);
			((TextView) view
					.findViewById(R.id.f_hist_zamowienie_TextViewDataWyslania))
					.setText(formatowanie.czasToStr(zamowienie
							.getCzasWyslania()));
		} else {
			view.findViewById(R.id.f_hist_zamowienie_RowDataWys).setVisibility(
					View.GONE);
		}

		((TextView) view.findViewById(R.id.f_hist_zamowienie_TextViewDostawca))
				.setText(zamowienie.getDostawcaNazwa());
		TextView status = ((TextView) view
				.findViewById(R.id.f_hist_zamowienie_TextViewStatus));
		// When both descriptions exist, a status "A" with r-status "B" reads "A - B"; otherwise
		// only the main description is shown.
		if (zamowienie.getrStatusOpis() != null) {
			status.setText(zamowienie.getStatusOpis() + " - "
					+ zamowienie.getrStatusOpis());
		} else {
			status.setText(zamowienie.getStatusOpis());
		}
		((TextView) view.findViewById(R.id.f_hist_zamowienie_TextViewDataWyst))
				.setText(formatowanie.czasToStr(zamowienie.getDataWystawienia()));
		((TextView) view.findViewById(R.id.f_hist_zamowienie_TextViewNrLok))
				.setText("" + zamowienie.getId());
		((TextView) view.findViewById(R.id.f_hist_zamowienie_TextViewNrCent))
				.setText(zamowienie.getNumerCentralny() == null ? ""
						: zamowienie.getNumerCentralny().toString());
		((TextView) view.findViewById(R.id.f_hist_zamowienie_TextViewKom))
				.setText(zamowienie.getKomentarz());
		((TextView) view.findViewById(R.id.f_hist_zamowienie_TextViewKomentDyst))
				.setText(zamowienie.getKomentarzDyst());
		// Unlike the value rows above, this row also hides on an empty string. Its text is set
		// either way.
		view.findViewById(R.id.f_hist_zamowienie_RowKomentDyst)
				.setVisibility(
						zamowienie.getKomentarzDyst() != null
								&& !"".equals(zamowienie.getKomentarzDyst()) ? View.VISIBLE
								: View.GONE);

		if (zamowienie.getNumerfaktury() != null) {
			view.findViewById(R.id.f_hist_zamowienie_RowNrFaktury)
					.setVisibility(View.VISIBLE);
			((TextView) view
					.findViewById(R.id.f_hist_zamowienie_TextViewNrFak))
					.setText(zamowienie.getNumerfaktury().toString());
		} else {
			view.findViewById(R.id.f_hist_zamowienie_RowNrFaktury)
					.setVisibility(View.GONE);
		}

		// The external company row shows only for a non-null, non-empty name. The same rule holds
		// for the external order number row below.
		if (zamowienie.getObc_firma() != null
				&& !"".equals(zamowienie.getObc_firma())) {
			view.findViewById(R.id.f_hist_zamowienie_RowIntegracja)
					.setVisibility(View.VISIBLE);
			((TextView) view
					.findViewById(R.id.f_hist_zamowienie_TextViewIntegracja))
					.setText(zamowienie.getObc_firma());
		} else {
			view.findViewById(R.id.f_hist_zamowienie_RowIntegracja)
					.setVisibility(View.GONE);
		}

		if (zamowienie.getObc_nr_zam() != null
				&& !"".equals(zamowienie.getObc_nr_zam())) {
			view.findViewById(R.id.f_hist_zamowienie_RowObcNrZam)
					.setVisibility(View.VISIBLE);
			((TextView) view
					.findViewById(R.id.f_hist_zamowienie_TextViewObcNrZam))
					.setText(zamowienie.getObc_nr_zam());
		} else {
			view.findViewById(R.id.f_hist_zamowienie_RowObcNrZam)
					.setVisibility(View.GONE);
		}

		/*
		 * zamowienie obce zostało odrzucone lub odebrane
		 */
		if (zamowienie.isObceOdebranePotwierdzone()
				|| zamowienie.isObceOdebraneOdrzucone()) {
			// Both approve/reject rows show for a received foreign order. The labels below depend
			// on which flag is set, and if both were set the confirmed labels win because that
			// branch is tested first. A missing date or person shows "-".
			view.findViewById(R.id.f_hist_zamowienie_RowOsobaZatwAnul)
					.setVisibility(View.VISIBLE);
			view.findViewById(R.id.f_hist_zamowienie_RowDataZatwAnul)
					.setVisibility(View.VISIBLE);
			// label zaleznie od statusu
			if (zamowienie.isObceOdebranePotwierdzone()) {
				((TextView) view
						.findViewById(R.id.f_hist_zamowienie_DataZatwAnul_Label))
						.setText(getResources().getString(
								R.string.hist_zam_data_zatw));
				((TextView) view
						.findViewById(R.id.f_hist_zamowienie_OsobaZatwAnul_Label))
						.setText(getResources().getString(
								R.string.hist_zam_zatwierdzil));
			} else if (zamowienie.isObceOdebraneOdrzucone()) {
				((TextView) view
						.findViewById(R.id.f_hist_zamowienie_DataZatwAnul_Label))
						.setText(getResources().getString(
								R.string.hist_zam_data_odrzucenia));
				((TextView) view
						.findViewById(R.id.f_hist_zamowienie_OsobaZatwAnul_Label))
						.setText(getResources().getString(
								R.string.hist_zam_odrzucil));
			}

			// zatw/anul - wartosci
			((TextView) view
					.findViewById(R.id.f_hist_zamowienie_TextViewDataZatwAnul))
					.setText(zamowienie.getZatw_data_odb() != null ? formatowanie
							.czasToStr(zamowienie.getZatw_data_odb()) : "-");
			((TextView) view
					.findViewById(R.id.f_hist_zamowienie_TextViewOsobaZatwAnul))
					.setText(zamowienie.getZatw_osoba_odb() != null ? zamowienie
							.getZatw_osoba_odb() : "-");
		} else {
			/*
			 * zamowienie nie zostalo odrzucone/ odebrane to ukrywa sie tam pola
			 * z informacja o musie zatwierdzenia
			 */
			view.findViewById(R.id.f_hist_zamowienie_RowOsobaZatwAnul)
					.setVisibility(View.GONE);
			view.findViewById(R.id.f_hist_zamowienie_RowDataZatwAnul)
					.setVisibility(View.GONE);

		}

		if (zamowienie.getDataFaktury() != null) {
			view.findViewById(R.id.f_hist_zamowienie_RowDataFaktury)
					.setVisibility(View.VISIBLE);
			((TextView) view
					.findViewById(R.id.f_hist_zamowienie_TextViewDataFak))
					.setText(formatowanie.dateToStr(zamowienie.getDataFaktury()));

		} else {
			view.findViewById(R.id.f_hist_zamowienie_RowDataFaktury)
					.setVisibility(View.GONE);
		}
		// The names default to empty strings for when a lookup fails. All three lookups share one
		// try, so an exception in the first also leaves the later two names empty.
		String sposplatstr = "";
		String spostransstr = "";
		String asortymentNazwa = "";
		try {
			sposplatstr = definicje.getSposPlatNazwa(zamowienie.getSp_plat());
			spostransstr = definicje.getSposTransNazwa(zamowienie
					.getSp_dost());
			asortymentNazwa = definicje.getAsortymentNazwa(zamowienie
					.getKodPodzialu());
		} catch (BazaSqlException e1) {
			// The error is only logged, and the header still fills with whatever names were
			// resolved.
			Log.e(TAG, e1.getMessage(), e1);
		}

		// A realized order shows its actual realization date under the realized label; any other
		// order shows the planned date under the planned label.
		if (zamowienie.isZrealizowane()) {
			((TextView) view
					.findViewById(R.id.f_hist_zamowienie_TextDataReal))
					.setText(R.string.hist_zam_poz_data_real);
			((TextView) view
					.findViewById(R.id.f_hist_zamowienie_TextViewDataReal))
					.setText(formatowanie.dateToStr(zamowienie
							.getRealDataRealizacji()));
		} else {
			((TextView) view
					.findViewById(R.id.f_hist_zamowienie_TextDataReal))
					.setText(R.string.hist_zam_poz_plan_data_real);
			((TextView) view
					.findViewById(R.id.f_hist_zamowienie_TextViewDataReal))
					.setText(formatowanie
							.dateToStr(zamowienie.getDataRealizacji()));
		}
		((TextView) view
				.findViewById(R.id.f_hist_zamowienie_TextAsortyment))
				.setText(asortymentNazwa);
		((TextView) view.findViewById(R.id.f_hist_zamowienie_TextTransport))
				.setText(spostransstr);
		((TextView) view.findViewById(R.id.f_hist_zamowienie_TextPlatnosc))
				.setText(sposplatstr);
		((TextView) view
				.findViewById(R.id.waluta_symb_wart_netto))
				.setText(getWalutaZKonfiguracji());
		((TextView) view
				.findViewById(R.id.waluta_symb_wart_brutto))
				.setText(getWalutaZKonfiguracji());
		((TextView) view
				.findViewById(R.id.waluta_symb_real_netto))
				.setText(getWalutaZKonfiguracji());
		((TextView) view
				.findViewById(R.id.waluta_symb_real_brutto))
				.setText(getWalutaZKonfiguracji());
		
		((ToggleButton) view
				.findViewById(R.id.f_hist_zamowienie_ToggleButtonDoSynch))
				.setChecked(zamowienie.isDo_wyslania());
		// The toggle always shows the stored do_wyslania flag, but only an order not in status
		// WYSLANE can change it. A sent order gets a disabled toggle with no listener.
		if (!zamowienie
				.isStatusZamowienia(Zamowienie.STATUS_ZAMOWIENIA.WYSLANE)) {
			((ToggleButton) view
					.findViewById(R.id.f_hist_zamowienie_ToggleButtonDoSynch))
					.setEnabled(true);
			((ToggleButton) view
					.findViewById(R.id.f_hist_zamowienie_ToggleButtonDoSynch))
					.setOnClickListener(new View.OnClickListener() {

						// Each click writes the toggle's current checked state through a new
						// ZamowienieDAO. On a database error the stack trace is printed and the
						// toggle is switched back to the state it had before the click.
						@Override
						public void onClick(View v) {
							// The database is read from the application again at click time, not
							// from the baza field.
							ZamowienieDAO zamDAO = new ZamowienieDAO(ctx,
									((PmAbstractApplication) getActivity()
											.getApplication()).getBaza());
							try {
								// By the time onClick runs the ToggleButton has already flipped,
								// so this is the new state to save.
								boolean doSynch = ((ToggleButton) view
										.findViewById(R.id.f_hist_zamowienie_ToggleButtonDoSynch))
										.isChecked();
								zamDAO.ustwDoSynchronizacji(doSynch,
										zamowienie);
							} catch (BazaSqlException e) {
								// Flipping back keeps the toggle in step with the stored flag,
								// which the failed write did not change.
								e.printStackTrace();
								((ToggleButton) v).setChecked(!((ToggleButton) v)
										.isChecked());
							}

						}
					});
		} else {
			((ToggleButton) view
					.findViewById(R.id.f_hist_zamowienie_ToggleButtonDoSynch))
					.setEnabled(false);
		}

		((Button) view.findViewById(R.id.f_hist_zamowienie_ButtonAkcje))
				.setOnClickListener(new View.OnClickListener() {
					// The host Activity must be a HistZamPozActivity, or the cast fails when the
					// button is clicked.
					@Override
					public void onClick(View v) {
						((HistZamPozActivity) getActivity())
								.pokazDialogAkjceHistZam(zamowienie);
					}
				});
	}

	/**
	 * ustawia bazę
	 */
	public void setBaza(BazaInterface baza) {
		// Only the field changes: DAOs already built keep their database, and onCreateView
		// overwrites this field from the application.
		this.baza = baza;
	}

	public BazaInterface getBaza() {
		return baza;
	}

	/**
	 * Symbol of the configured currency, fetched anew for each of the four currency labels.
	 */
	private String getWalutaZKonfiguracji() {
		return this.walutyDAO.getWalutaSymbolZKonfiguracji();
	}
}
