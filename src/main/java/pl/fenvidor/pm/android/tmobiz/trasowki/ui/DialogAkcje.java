/*
 * Shows a dialog of actions for the route plan of one date, where each button hands control to the
 * hosting TrasowkiActivity and closes the dialog. onCreate must run before onCreateView, because
 * it reads the plan date and the list of plan entries from the fragment arguments and casts the
 * host activity, and the button handlers and enabling rules use all of these. Deleting the plan
 * and deleting its unsynchronized visits both ask for confirmation and then refresh the plan view.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public class DialogAkcje extends DialogFragment {
	private TrasowkiActivity trasowkiActivity;
	private Date dataPlanu;
	private List<Trasowka> listaTrasowekDoEdycji;
	private Formatowanie formatowanie;
	View widok;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		widok = inflater.inflate(R.layout.trasowki_dialog_akcje, null);
		// pobranie rozmiarów ekranu
		DisplayMetrics metrics = new DisplayMetrics();
		// The screen width in pixels is the base for the minimum dialog width set below.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		//ustawienie optymalnych wymiarów dla okna
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		// dla tabletu rozmiary odpowiednio procentowe dla orientacji poziomej
				widok.setMinimumWidth(metrics.widthPixels * 40 / 100);

			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				//dla orientacji pionowej
				widok.setMinimumWidth(metrics.widthPixels * 60 / 100);
			}
		} else { //dla pozostałych rozmiarów 80% szerokości ekranu
			widok.setMinimumWidth(metrics.widthPixels * 80 / 100);
		}

		Button histZam = (Button) widok
				.findViewById(R.id.trasowki_dialog_akcje_ButtonHistZam);
		histZam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				trasowkiActivity.przejdzDoHistoriiZam();
				DialogAkcje.this.dismiss();
			}
		});
		Button SplatyKlientow = (Button) widok
				.findViewById(R.id.trasowki_dialog_akcje_PobraneSplaty);
		SplatyKlientow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				trasowkiActivity.przejdzDoSplatKlientow();
				DialogAkcje.this.dismiss();
			}
		});

		Button przeniesPlan = (Button) widok
				.findViewById(R.id.trasowki_dialog_akcje_ButtonPrzeniesPlan);

		// Moving the plan needs at least one entry, so an empty list disables the button. The list
		// must not be null here.
		przeniesPlan.setEnabled(listaTrasowekDoEdycji.size() > 0);
		przeniesPlan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				trasowkiActivity.pokazDialogPrzepisaniePlanu(dataPlanu,
						listaTrasowekDoEdycji);
				DialogAkcje.this.dismiss();

			}
		});
		
		Button wykazReklamacji = (Button) widok
				.findViewById(R.id.trasowki_dialog_akcje_Reklamacje);
		wykazReklamacji.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				trasowkiActivity.przejdzDoReklamacji();
				DialogAkcje.this.dismiss();

			}
		});
		
		Button wykazPermacji = (Button) widok
				.findViewById(R.id.trasowki_dialog_akcje_Przekazania_Wykaz);
		wykazPermacji.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				trasowkiActivity.przejdzDoWykazuPrzekazan();
				DialogAkcje.this.dismiss();

			}
		});
		
		
		

		Button usunPlan = (Button) widok
				.findViewById(R.id.trasowki_dialog_akcje_ButtonUsunPlan);
		// Enabled only when the value Kalendarz.koniecDnia gives for the plan date is after
		// Kalendarz.koniecDzisiejszegoDnia().
		usunPlan.setEnabled(Kalendarz.koniecDnia(dataPlanu).after(Kalendarz.koniecDzisiejszegoDnia()));
		usunPlan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action dialog is dismissed first so that only the confirmation stays on
				// screen. On confirm, the listed entries are removed and the plan view is
				// refreshed; cancel does nothing.
				DialogAkcje.this.dismiss();
				Komunikaty.potwierdzenieTakNie(
						getActivity(),  getActivity()
								.getResources()
								.getString(
										R.string.trasowki_czy_usunac_plan,
										formatowanie
												.dateToStr(dataPlanu)),
						new DialogInterface.OnClickListener() {

							/** Akcja ok */
							public void onClick(DialogInterface dialog,
									int which) {
								trasowkiActivity
										.usunPlan(listaTrasowekDoEdycji);
								trasowkiActivity.odswiezWidokTrasowek();

							}
						}, new DialogInterface.OnClickListener() {

							/** Akcja anuluj */
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
			}
		});

		Button wykazKlientówPominiętych = (Button) widok
				.findViewById(R.id.trasowki_dialog_akcje_Klienci_Pominieci);
		wykazKlientówPominiętych.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				trasowkiActivity.przejdzDoKlienciPominieci();
				DialogAkcje.this.dismiss();
			}
		});

		// The title is set on the dialog that DialogFragment created, after the layout has been
		// inflated.
		getDialog().setTitle(R.string.akcje);

		Button usunNiesynWiz = (Button) widok
				.findViewById(R.id.trasowki_dialog_akcje_Usun_Niesyn_wizyty);
		// The expression !A || !B ? false : true reduces to A && B. The button is enabled only
		// when the plan date passes the same check as the delete button and the activity reports
		// unsynchronized visits in the list. When the date check fails, czySaNiezsynWizyty is
		// never called.
		usunNiesynWiz.setEnabled(!Kalendarz.koniecDnia(dataPlanu).after(
				Kalendarz.koniecDzisiejszegoDnia())
				|| !trasowkiActivity
						.czySaNiezsynWizyty(listaTrasowekDoEdycji) ? false
				: true);
		usunNiesynWiz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				DialogAkcje.this.dismiss();
				// Unlike plan deletion, this confirmation passes only an OK handler. OK removes
				// the unsynchronized visits of the listed entries and then refreshes the plan
				// view.
				Komunikaty.potwierdzenie(getActivity(),
						getActivity().getResources().getString(
								R.string.trasowki_czy_usunac_niesyn_wizyty),
						new DialogInterface.OnClickListener() {

							/** Akcja Ok */
							public void onClick(DialogInterface dialog,
									int which) {
								trasowkiActivity
										.usunNiesynWizyty(listaTrasowekDoEdycji);
								trasowkiActivity.odswiezWidokTrasowek();

							}
						});

			}
		});
		return widok;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both arguments are required, because onCreateView calls size() on the list and formats
		// the date. These keys must match the ones used when the fragment's arguments are built.
		this.dataPlanu = (Date) getArguments().getSerializable(
				"dataPlanuDoPrzeniesiena");
		this.listaTrasowekDoEdycji = (List<Trasowka>) getArguments().getSerializable(
				"listaTrasowekDoPrzeniesiena");

		// The dialog must be hosted by TrasowkiActivity, otherwise this cast throws
		// ClassCastException.
		trasowkiActivity = (TrasowkiActivity) getActivity();
		formatowanie = new Formatowanie(getActivity());

		// The style has to be set in onCreate, before the dialog is created, to take effect.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Dialog);
		
	}
}
