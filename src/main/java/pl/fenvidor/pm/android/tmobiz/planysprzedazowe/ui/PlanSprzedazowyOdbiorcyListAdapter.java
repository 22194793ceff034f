/*
 * Adapter for the recipient list of a sales plan. Each row shows the name, realised value, last
 * calculation date, sync description and sync status icon. When the plan is split among
 * recipients, a row also shows the average, the remaining value, the modified remaining value and
 * an edit button. The edit button stores that row's views in the modyfikowana* fields and opens
 * the numeric keyboard through WyswietlKlawiatureInterface. onSubmit then parses the entered
 * value, passes it to PodzialPlanuRealizacjiInterface, updates the stored row views and closes the
 * keyboard, so only the row whose button was tapped last is updated.
 */
package pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanSprzedazowy;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanSprzedazowyOdbiorca;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PodzialPlanuRealizacjiInterface;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.WyswietlKlawiatureInterface;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.ui.utils.KlawiaturaListenerInterface;

/**
 * Obsluga listy odbiorcow na planie sprzedazowym
 */
public class PlanSprzedazowyOdbiorcyListAdapter extends BaseAdapter implements
		KlawiaturaListenerInterface {

	/**
	 * Kontekst aplikacji
	 */
	private final Context context;

	/**
	 * Lista odbiorcow planu sprzedazowego
	 */
	private final List<PlanSprzedazowyOdbiorca> planSprOdbiorcy;

	/**
	 * Obiekt formatowanie
	 */
	private final Formatowanie formatowanie;

	/**
	 * Plan sprzedazowy
	 */
	private PlanSprzedazowy planSprzedazowy;

	/**
	 * WyswietlKlawiatureInterface
	 */
	private final WyswietlKlawiatureInterface wyswietlKlawiatureInterface;

	/**
	 * PodzialPlanuRealizacjiInterface - umozliwia modyfikowanie podzialu planu realizacji
	 */
	private PodzialPlanuRealizacjiInterface podzialPlanuRealizacjiInterface;

	/**
	 * modyfikowanaPozycjaTextView
	 */
	private TextView modyfikowanaPozycjaTextView = null;
	
	
	/**
	 * PozycjaDoZrealLayout
	 */
	private LinearLayout modyfikowanaPozycjaLayout = null;
	
	/**
	 * modyfikowanaPozycjaStatus
	 */
	private ImageView modyfikowanaPozycjaStatus = null;
	
	/**
	 * symbol waluty
	 */
	private String walutaSymbol;

	/**
	 * Konstruktor klasy
	 * 
	 * @param context
	 *            - kontekst
	 * @param planSprOdb
	 *            - lista odbiorcow do wyswietlenia
	 * @param planSprzedazowy
	 *            - wybrany plan sprzedazowy
	 * @param wyswietlKlawiatureInterface
	 *            - WyswietlKlawiatureInterface
	 * @param podzialPlanuRealizacjiInterface
	 *            - PodzialPlanuRealizacjiInterface
	 * @param walutaSymbol
	 * 			-  symbol wybranej waluty (przekazywany dalej do klawiatury numerycznej)
	 */
	public PlanSprzedazowyOdbiorcyListAdapter(Context context,
			List<PlanSprzedazowyOdbiorca> planSprOdb,
			PlanSprzedazowy planSprzedazowy,
			WyswietlKlawiatureInterface wyswietlKlawiatureInterface,
			PodzialPlanuRealizacjiInterface podzialPlanuRealizacjiInterface,
			String walutaSymbol) {
		this.context = context;
		this.planSprOdbiorcy = planSprOdb;
		// One Formatowanie built from the given context formats every amount and date in the rows.
		this.formatowanie = new Formatowanie(this.context);
		this.planSprzedazowy = planSprzedazowy;
		this.wyswietlKlawiatureInterface = wyswietlKlawiatureInterface;
		this.podzialPlanuRealizacjiInterface = podzialPlanuRealizacjiInterface;
		this.walutaSymbol = walutaSymbol;
	}

	/** Kolory na przemian kazdego wiersza listy */
	private final int[] colory = { R.color.lista_jasny, R.color.lista_ciemny };

	@Override
	public int getCount() {

		return planSprOdbiorcy.size();
	}

	@Override
	public Object getItem(int position) {

		return planSprOdbiorcy.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0; getItem returns the recipient at the same position as getView.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so the description, status icon and modified value below are set on
		// both of their branches to clear state left from an earlier recipient.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(
					R.layout.plan_sprzedazowy_pozycja_odbiorcy_poz,
					null);
		}
		final PlanSprzedazowyOdbiorca odbiorcaPlanu = planSprOdbiorcy
				.get(position);
		// nazwa odbiorcy
		((TextView) v
				.findViewById(R.id.plan_sprzedazowy_pozycja_odbiorcy_poz_NazwaOdb))
				.setText(odbiorcaPlanu.getNazwaOdbiorcy());
		// wartosc zreal
		((TextView) v
				.findViewById(R.id.plan_sprzedazowy_pozycja_odbiorcy_poz_Zreal))
				.setText(formatowanie.doubleToKwotaStr(odbiorcaPlanu
						.getWartosc_zreal()));
		// data obliczen
		String dataOstOblStr;
		// A recipient with no calculation date shows empty text.
		if (odbiorcaPlanu.getDataOstObliczen() != null) {
			dataOstOblStr = formatowanie.dateToStr(odbiorcaPlanu
					.getDataOstObliczen());
		} else {
			dataOstOblStr = "";
		}
		((TextView) v
				.findViewById(R.id.plan_sprzedazowy_pozycja_odbiorcy_poz_DataObl))
				.setText(dataOstOblStr);

		// synchro opis (log) jesli synchro
		TextView opisTextView = (TextView) v
				.findViewById(R.id.plan_przedazowy_pozycja_odbiorcy_opis);
		String opis = odbiorcaPlanu.getSynchOpis();

		// The sync description is shown only when it is non-null and non-empty; otherwise it takes
		// no space.
		if (opis != null && !opis.equals("")) {
			opisTextView.setVisibility(View.VISIBLE);
			opisTextView.setText(opis);
		} else {
			opisTextView.setVisibility(View.GONE);
		}
		// Status synchro - jesli cos takiego istnieje
		final ImageView statusIkona = (ImageView) v
				.findViewById(R.id.plan_sprzedazowy_pozycja_odbiorcy_status);

		String status = odbiorcaPlanu.getSynchStatus();
		// The status is trimmed before being compared with the SYNCH_STATUS codes, so a code
		// padded with spaces still picks its icon.
		if (status != null && !status.equals("")) {
			status = status.trim();
			statusIkona.setVisibility(View.VISIBLE);
			if (status.equals(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod())) {
				// zmieniony ale nie zsynchronizowany
				statusIkona.setBackgroundResource(R.drawable.status_do_synchro);
			} else if (status
					.equals(SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY
							.getKod())) {
				// udalo sie zsynchronizowac
				statusIkona.setBackgroundResource(R.drawable.status_plus);
			} else if (status
					.equals(SYNCH_STATUS.WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY
							.getKod())) {
				// blad synchronizacji
				statusIkona.setBackgroundResource(R.drawable.status_minus);
			}

		} else {
			statusIkona.setVisibility(View.GONE);
		}

		// Rzeczy nastepujace dzieja sie tylko wtedy kiedy plan podzielony na
		// odbiorcow

		ViewGroup layoutDol = (ViewGroup) v
				.findViewById(R.id.plan_sprzedazowy_pozycja_layout_dol);
		// The lower section, with the average, remaining values and edit button, appears only for
		// plans split among recipients.
		if (planSprzedazowy.isPodzial_na_odb()) {
			layoutDol.setVisibility(View.VISIBLE);

			TextView tekstSrednia = (TextView) v
					.findViewById(R.id.plan_sprzedazowy_pozycja_odbiorcy_poz_Srednia);
			tekstSrednia.setText(formatowanie.doubleToKwotaStr(odbiorcaPlanu
					.getSrednia_real()));
			// tekst do zreal
			final TextView tekstDoZreal = (TextView) v
					.findViewById(R.id.plan_sprzedazowy_pozycja_odbiorcy_poz_DoZreal);
			tekstDoZreal.setText(formatowanie.doubleToKwotaStr(odbiorcaPlanu
					.getWartosc_do_zreal()));
			// To zreal poz mod
			final TextView tekstDoZrealMod = (TextView) v
					.findViewById(R.id.plan_sprzedazowy_pozycja_odbiorcy_poz_DoZrealMod);
			final LinearLayout tekstDoZrealModLayout = (LinearLayout) v.findViewById(R.id.plan_sprzedazowy_pozycja_odbiorcy_poz_DoZrealModLinearLayout);
			// A null modified value hides its layout and clears the text, so a recycled row does
			// not show another recipient's value.
			if(odbiorcaPlanu.getWartosc_do_zreal_zmod()!= null){
				tekstDoZrealModLayout.setVisibility(View.VISIBLE);
				tekstDoZrealMod.setText(formatowanie.doubleToKwotaStr(odbiorcaPlanu.getWartosc_do_zreal_zmod()));
			}else{
				tekstDoZrealModLayout.setVisibility(View.GONE);
				tekstDoZrealMod.setText("");
			}

			ImageButton edytujBtn = (ImageButton) v
					.findViewById(R.id.plan_sprzedazowy_pozycja_edytuj_button);
			// edytowalnosc przycisku
			if (!planSprzedazowy.isEdytowalny()) {
				edytujBtn.setVisibility(View.GONE);
			} else {
				edytujBtn.setVisibility(View.VISIBLE);
				edytujBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// pokaz klawiature
						modyfikowanaPozycjaTextView = tekstDoZrealMod;
						// The row position is stored as the text view's tag so onSubmit can find
						// the recipient. The captured layout and icon let onSubmit update this row
						// without rebuilding the list.
						modyfikowanaPozycjaTextView.setTag(Integer.valueOf(position));
						modyfikowanaPozycjaLayout = tekstDoZrealModLayout;
						modyfikowanaPozycjaStatus = statusIkona;
						// The keyboard starts from the current modified value in continuous amount
						// format, or from empty text when there is none; the text "null" is also
						// turned into empty.
						String aktualnyTekst="";
						if(odbiorcaPlanu.getWartosc_do_zreal_zmod()!=null){
							aktualnyTekst = formatowanie.doubleToKwotaCiaglaStr(odbiorcaPlanu.getWartosc_do_zreal_zmod());
						}

						if (aktualnyTekst.equals("null")) {
							aktualnyTekst = "";
						}
						// The keyboard gets the current text, the recipient name, an empty string,
						// the suffix " " plus the currency symbol, and the numeric layout from the
						// base library.
						wyswietlKlawiatureInterface
								.wyswietlKlawiature(
										aktualnyTekst,
										odbiorcaPlanu.getNazwaOdbiorcy(),
										"",
										" " + walutaSymbol,
										pl.fenvidor.pm.base.android.R.xml.klawiatura_num_rozklad_windykacja);
					}
				});
			}
		}
		// Row colours alternate by position: row 0 uses lista_jasny, row 1 lista_ciemny, row 2
		// lista_jasny again.
		v.setBackgroundResource(colory[position % colory.length]);
		return v;
	}

	@Override
	public void onSubmit(String nowyTekst) {
		// Nothing happens until an edit button has been tapped and has stored a row.
		if(modyfikowanaPozycjaTextView!=null){
			// The tag stored in the edit click gives the index of the edited recipient.
			PlanSprzedazowyOdbiorca odbiorca = planSprOdbiorcy.get((Integer) modyfikowanaPozycjaTextView.getTag());
			// Empty input counts as 0. For example, "125.5" gives 125.5, while "12,5" throws
			// NumberFormatException, shows a toast and returns with the keyboard still open.
			double nowaWartoscDoZrealZmod = 0;
			if (!nowyTekst.equals("")) {
				try {
					nowaWartoscDoZrealZmod = Double.valueOf(nowyTekst);
				} catch (NumberFormatException e) {
					Toast.makeText(context,
							R.string.zam_toast_zly_format,
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The interface decides the new split. The recipient's modified value is then read
			// again, and if it is set, the row shows it and its status icon changes to "to sync".
			podzialPlanuRealizacjiInterface.podzielPlanRealizacji(odbiorca, nowaWartoscDoZrealZmod);
			if(odbiorca.getWartosc_do_zreal_zmod()!= null){
				modyfikowanaPozycjaLayout.setVisibility(View.VISIBLE);
				modyfikowanaPozycjaStatus.setVisibility(View.VISIBLE);
				modyfikowanaPozycjaStatus.setBackgroundResource(R.drawable.status_do_synchro);
				String tekst = formatowanie.doubleToKwotaStr(odbiorca.getWartosc_do_zreal_zmod());
				modyfikowanaPozycjaTextView.setText(tekst);
			}
			// The keyboard is closed only after a valid number has been passed on.
			wyswietlKlawiatureInterface.zamknijKlawiature();
		}
		
	}
}
