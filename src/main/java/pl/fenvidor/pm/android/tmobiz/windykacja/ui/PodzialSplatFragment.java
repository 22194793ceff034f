/*
 * Screen that shows how a collected sum is split across payments and stores the splits when
 * confirmed. Its inputs are fragment arguments: doPobrania, sumaSplat, the payment list and the
 * split list. OK saves the splits through PlatnosciDAO, records the collection activity on the
 * current visit, opens the KP dialog and returns to the document list. Cancel goes back to
 * choosing the split type with the same payments. The host must be a WindykacjaActivity, and the
 * application must implement both PmApplicationInterface and MobizApplicationInterface.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.windykacja.Platnosc;
import pl.fenvidor.pm.android.tmobiz.windykacja.PlatnosciDAO;
import pl.fenvidor.pm.android.tmobiz.windykacja.PobranaSplataPlatnosci;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciDAO;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciTypyKody;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public class PodzialSplatFragment extends Fragment implements Serializable {

	private View view;
	private Context ctx;
	private Formatowanie formatowanie;
	private List<PobranaSplataPlatnosci> listasplat;
	private static final long serialVersionUID = -3638541444687725861L;
	private PlatnosciDAO platnosciDAO;
	private static final String TAG = "PodzialSplatFragment";
	private double doPobrania, sumaSplat;
	private BazaInterface baza;
	private List<Platnosc> platnosci;

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.windykacja_podzial_splat, container,
				false);
		// The application context serves the formatter, the DAO and the list adapter.
		ctx = getActivity().getApplicationContext();
		formatowanie = new Formatowanie(ctx);
		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();
		// The DAO exists only when a database is available; the OK handler checks for this.
		if (baza != null) {
			platnosciDAO = new PlatnosciDAO(ctx, baza);
		}

		// Both amounts must be stored as Double; a missing key makes the unboxing throw a
		// NullPointerException.
		doPobrania = (Double) getArguments().getSerializable("doPobrania");
		sumaSplat = (Double) getArguments().getSerializable("sumaSplat");

		platnosci = (List<Platnosc>) getArguments().getSerializable(
				"listaPlatnosci");
		listasplat = (List<PobranaSplataPlatnosci>) getArguments()
				.getSerializable("listaSplat");

		((Button) view.findViewById(R.id.windykacja_podzial_splat_button_ok))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The payments are saved first. Marking the visit activity and showing the
						// KP dialog happen only if saving did not throw. The document list is
						// shown afterwards only when no database error occurred.
						if (platnosciDAO == null) {
							// Without a database, OK does nothing and the screen stays as it is.
							return;
						}
						try {
							platnosciDAO.ZapiszNowePobraniaSplat(listasplat);
							Trasowka wizytaAktualna = ((MobizApplicationInterface) getActivity()
									.getApplication()).getWizytaAktualna();
							if (wizytaAktualna != null) {
								Czynnosc czynnoscZtrasowki = ((WindykacjaActivity) getActivity())
										.getStanWindykacji()
										.getCzynnoscZTrasowki();
								zaznaczWykonanieCzynnosci(wizytaAktualna,
										czynnoscZtrasowki);
							}
							((WindykacjaActivity) getActivity())
									.pokazDialogWystawKp(listasplat);
						} catch (BazaSqlException e) {
							// After a database error, return keeps the user on this screen and
							// skips the navigation to the document list.
							Log.e(TAG, e.getMessage(), e);
							return;
						}
						((WindykacjaActivity) getActivity())
								.pokazDokumnety();
					}
				});
		((Button) view.findViewById(R.id.windykacja_podzial_splat_button_anuluj))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((WindykacjaActivity) getActivity())
								.pokazRodzajPodzialuSplat(platnosci);
					}
				});

		((TextView) view.findViewById(R.id.windykacja_podzial_splat_suma))
				.setText(formatowanie.doubleToKwotaStr(sumaSplat));
		((TextView) view.findViewById(R.id.windykacja_podzial_splat_doPobrania))
				.setText(formatowanie.doubleToKwotaStr(doPobrania));
		((ListView) view
				.findViewById(R.id.windykacja_podzial_splat_ListViewSplaty))
				.setAdapter(new PodzialSplatListAdapter(ctx, listasplat));
		return view;
	}

	/**
	 * Zaznacza wykonanie czynnosci windykacji w aktualnej wizycie. Jesli
	 * w wizycie nie ma takiej czynnosci, po potwierdzeniu przez uzytkownika
	 * zostaje ona dodana i zaznaczona jako wykonana.
	 * 
	 * @param wizytaAktualna
	 *            obiekt trasowki
	 * @param czynnoscZtrasowki
	 *            czynnosc, ktorej dotyczy windykacja
	 */
	public void zaznaczWykonanieCzynnosci(final Trasowka wizytaAktualna,
			Czynnosc czynnoscZtrasowki) {
		// Built on the activity context because it may lead to a confirmation dialog.
		final CzynnosciDAO tDao = new CzynnosciDAO(getActivity(), baza);
		if (czynnoscZtrasowki == null) {
			// When the caller passes no activity, today's collection action in the visit is looked
			// up.
			czynnoscZtrasowki = tDao.jestAkcjaWWizycieNaDzis(baza,
					wizytaAktualna, CzynnosciTypyKody.AKCJA_WINDYKACJA);
		}
		// Still no action: a new one is added and marked as done only from the confirmation
		// callback, so declining records nothing.
		if (czynnoscZtrasowki == null) {
			Komunikaty
					.potwierdzenie(getActivity(),
							getActivity()
									.getResources()
									.getString(
											R.string.dialog_dodac_czynnosc_windykacja,
											wizytaAktualna.getKlientSkrot()),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										Czynnosc nowaCzynnosc = tDao
												.dodajNowaCzynnoscAkcjiDoZadania(
														wizytaAktualna,
														CzynnosciTypyKody.AKCJA_WINDYKACJA);
										// A null result means nothing is added, so nothing is
										// marked.
										if (nowaCzynnosc != null) {
											tDao.zaznaczCzynnoscJakoWykonana(nowaCzynnosc);
										}
									} catch (BazaSqlException e) {
										// Errors here are only logged; the caller has already
										// moved on to the KP dialog.
										Log.e(TAG, e.getMessage(), e);
									}
								}
							});
		} else {
			// An existing action is marked as done directly, without asking the user.
			tDao.zaznaczCzynnoscJakoWykonana(czynnoscZtrasowki);
		}
	}

	/**
	 * Returns the field set in onCreateView or by setView; it is null before either has run.
	 */
	@Override
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

}
