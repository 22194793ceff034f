/*
 * Dialog that lists collected payment splits as table rows of local id and amount, then shows
 * their summed total with a currency symbol inside a formatted message. onCreate must run first:
 * it builds the formatter and reads the "listaSplat" list and "walutaSymbol" from the fragment
 * arguments, which onCreateView then uses to fill the table. The OK button only dismisses the
 * dialog.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.windykacja.PobranaSplataPlatnosci;

public class DialogWystawKp extends DialogFragment {

	private Formatowanie formatowanie;
	private List<PobranaSplataPlatnosci> listaPobranychSplat;
	private String walutaSymbol;
	View widok;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// widok must be assigned before wyswietlInfoKp runs, because every view lookup there goes
		// through it.
		widok = inflater.inflate(R.layout.windykacja_dialog_wystaw_kp, null);
		((Button) widok
				.findViewById(R.id.windykacja_dialog_wystaw_kp_button_ok))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		wyswietlInfoKp(listaPobranychSplat);
		getDialog().setTitle(R.string.app_name);
		return widok;
	}

	private void wyswietlInfoKp(List<PobranaSplataPlatnosci> listaSplat) {
		// The total is accumulated inside the row loop, so an empty list leaves it at 0.0 and the
		// message still shows a zero amount.
		double sumaSplat = 0.0;

		TableLayout tl = (TableLayout) widok
				.findViewById(R.id.windykacja_dialog_wystaw_kp_dane);

		// If the table is not found, no rows are added and the total stays 0.0, but the summary
		// message below is still set.
		if (tl != null) {
			for (PobranaSplataPlatnosci entry : listaSplat) {
				TableRow tr = new TableRow(getActivity().getBaseContext());
				tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));

				// lokalne id
				TextView lokIdText = new TextView(getActivity().getBaseContext());
				lokIdText.setTextColor(widok.getContext().getResources().getColor(R.color.bialy));
				// Concatenating with an empty string turns the id into text whatever its numeric
				// type.
				lokIdText.setText("" + entry.getId());
				lokIdText.setPadding(widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0,
						widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0);
				lokIdText.setGravity(Gravity.RIGHT);
				lokIdText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				tr.addView(lokIdText);

				// pobrana kwota
				sumaSplat += entry.getPobranaKwota();

				TextView kwotaText = new TextView(getActivity().getBaseContext());
				kwotaText.setTextColor(widok.getContext().getResources()
						.getColor(R.color.bialy));
				kwotaText.setPadding(widok.getContext().getResources()
						.getDimensionPixelSize(R.dimen.duzyPadding), 0, widok
						.getContext().getResources()
						.getDimensionPixelSize(R.dimen.duzyPadding), 0);
				// Row amounts are formatted without a currency; only the total in the summary
				// message carries walutaSymbol.
				kwotaText.setText(formatowanie.doubleToKwotaStr(entry
						.getPobranaKwota()));
				kwotaText.setGravity(Gravity.RIGHT);
				kwotaText.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
				tr.addView(kwotaText);
				tl.addView(tr, new TableLayout.LayoutParams(
						TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		((TextView) widok.findViewById(R.id.windykacja_dialog_wystaw_kp_info))
				.setText(String.format(
						getResources().getString(
								R.string.windykacja_dialog_kp_wypisz_kp),
						formatowanie.doubleToKwotaStrZWaluta(sumaSplat,
								walutaSymbol)));

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		formatowanie = new Formatowanie(getActivity());
		// The argument must hold a serializable List under "listaSplat". A missing key yields
		// null, and iterating that null in wyswietlInfoKp throws a NullPointerException once the
		// table is found.
		listaPobranychSplat = (List<PobranaSplataPlatnosci>) getArguments()
				.getSerializable("listaSplat");
		walutaSymbol = getArguments().getString("walutaSymbol");
		// The style is set in onCreate so that it is in place before the dialog window is built.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Dialog);

	}
}
