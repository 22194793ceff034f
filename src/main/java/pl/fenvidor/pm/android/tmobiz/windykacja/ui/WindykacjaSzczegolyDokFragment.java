package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.windykacja.Platnosc;
import pl.fenvidor.pm.android.tmobiz.windykacja.PlatnosciDAO;
import pl.fenvidor.pm.android.tmobiz.windykacja.PobranaSplataPlatnosci;
import pl.fenvidor.pm.android.tmobiz.windykacja.SplataPlatnosci;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;

/**
 * Szczegóły płatności za dokument
 */
public class WindykacjaSzczegolyDokFragment extends Fragment implements
		Serializable {

	private static final long serialVersionUID = 1438106917896469260L;
	
	/** Tag i nazwa logowania */
	private static final String TAG = "WindykacjaSzczegolyDokFragment";
	private Platnosc platnosc;
	private View view;
	private Formatowanie formatowanie;
	private PlatnosciDAO platnosciDao;
	private Context ctx;
	private String walutaSymbol;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The context is held only in this field, through setCtx, and nothing in this class reads
		// it back.
		setCtx(getActivity().getApplicationContext());
		// The document is taken from the arguments only while the field is empty, so a payment
		// already held by this instance survives a rebuild of its view.
		if (platnosc == null)
			platnosc = (Platnosc) getArguments().get("szczegolyDok");
		walutaSymbol = getArguments().getString("walutaSymbol");
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.windykacja_info_dokumentu, container, false);
		
		formatowanie = new Formatowanie(view.getContext());
		// The DAO reads from the application's shared database, so both lists below show what is
		// stored locally.
		platnosciDao = new PlatnosciDAO(getActivity().getBaseContext(), ((PmApplicationInterface) getActivity().getApplication()).getBaza());

		// The order matters: formatowanie, platnosciDao and view must all be set before these
		// calls.
		wyswietlDanePlatnosci(platnosc);
		wyswietlPobranePlatnosci(platnosc);
		wyswietlSplatyPlatnosci(platnosc);
		
		return view;
	}


	/**
	 * Odpowiednio wypełnia pola tekstowe danej platnosci 
	 * @param p
	 */
	private void wyswietlDanePlatnosci(Platnosc p) {

		// With no due date, both the date field and the days-remaining field keep their layout
		// defaults.
		if (p.getTerminPlat() != null) {
			// wyswietla date terminu i liczbe dni do splaty
			((TextView) view
					.findViewById(R.id.windykacja_info_dokumentu_TextViewTermin))
					.setText(formatowanie.dateToStr(platnosc.getTerminPlat()));
			
			((TextView) view
					.findViewById(R.id.windykacja_info_dokumentu_TextViewPozostalo))
					.setText(String.valueOf(platnosc.getDniDoSplaty()));
		}
		((TextView) view
				.findViewById(R.id.windykacja_info_dokumentu_TextViewNazwaDokumentu))
				.setText(platnosc.getDokumnet());
		((TextView) view
				.findViewById(R.id.windykacja_info_dokumentu_TextViewKwota))
				.setText(formatowanie.doubleToKwotaStr(platnosc.getKwota()));
		((TextView) view
				.findViewById(R.id.windykacja_info_dokumentu_TextViewDoZaplaty))
				.setText(formatowanie.doubleToKwotaStr(platnosc.getDoZaplaty()));
		((TextView) view
				.findViewById(R.id.windykacja_info_dokumentu_TextViewSplata))
				.setText(formatowanie.doubleToKwotaStr(platnosc.getKwotaSplaty()));
		((TextView) view
				.findViewById(R.id.windykacja_info_dokumentu_TextViewLokRoz))
				.setText(formatowanie.doubleToKwotaStr(platnosc.getLokRozliczenie()));
		((TextView) view
				.findViewById(R.id.windykacja_info_dokumentu_TextViewWystawienie))
				.setText(formatowanie.dateToStr(platnosc.getDataWyst()));
		((TextView) view
				.findViewById(R.id.windykacja_info_dokumentu_TextViewIdDok))
				.setText(platnosc.getIdDok());
	}
	
	
	/**
	 * wyswietla w tabeli kwoty pobrane z danego dokumentu
	 * @param p
	 */
	private void wyswietlPobranePlatnosci(Platnosc p) {
	    List<PobranaSplataPlatnosci> pobraneSplaty;
	    
		// Every call to onCreateView inflates a new layout, so rows are appended to an empty table
		// and never duplicated.
		TableLayout tl = (TableLayout) view.findViewById(R.id.windykacja_info_dokumentu_LinearLayoutPobraneKwoty);
		if (tl != null) {
			pobraneSplaty = platnosciDao.pobierzWszystkiePobraneSplaty(p);
			for (final PobranaSplataPlatnosci entry : pobraneSplaty) {
				TableRow tr = new TableRow(getActivity().getBaseContext());
				tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
				TextView lokKpText = new TextView(getActivity().getBaseContext());
				lokKpText.setTextColor(view.getContext().getResources().getColor(pl.fenvidor.pm.base.android.R.color.czarny));
				// The id is turned into text because setText(int) would treat a number as a
				// resource id.
				lokKpText.setText(""+entry.getId());
				lokKpText.setPadding(view.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0, 
						view.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0);
				lokKpText.setGravity(Gravity.RIGHT);
				// The width is in pixels, not dp.
				lokKpText.setWidth(200);
				lokKpText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
				tr.addView(lokKpText);
				TextView kwotaText = new TextView(getActivity().getBaseContext());
				kwotaText.setTextColor(view.getContext().getResources().getColor(pl.fenvidor.pm.base.android.R.color.czarny));
				kwotaText.setText(formatowanie.doubleToKwotaStrZWaluta(entry.getPobranaKwota(), walutaSymbol));
				kwotaText.setPadding(view.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0, 
						view.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0);
				kwotaText.setGravity(Gravity.RIGHT);
				kwotaText.setWidth(200);
				kwotaText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
				tr.addView(kwotaText);
				ImageView image = new ImageView(getActivity().getBaseContext());
				// The sync status must not be null here. Only the two known codes get their own
				// icon; any other code shows the minus icon.
				if (entry.getStatusSynch().equals(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod())) {
					image.setImageResource(R.drawable.status_do_synchro);
				} else if (entry.getStatusSynch().equals(SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod())) {
					image.setImageResource(R.drawable.status_plus);
				} else {
					image.setImageResource(R.drawable.status_minus);
				}
				
				image.setPadding(view.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0,
						view.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0);
				// The icon is fixed at 32 by 32 pixels.
				image.setLayoutParams(new TableRow.LayoutParams(32, 32));
				tr.addView(image);
				TextView statusOpis = new TextView(getActivity().getBaseContext());
				statusOpis.setTextColor(view.getContext().getResources().getColor(R.color.trasowki_status_nie_wykonano));
				statusOpis.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getContext().getResources().getDimension(pl.fenvidor.pm.base.android.R.dimen.czcionkaBardzoMalaMinus));
				statusOpis.setText(entry.getStatusOpis());
				statusOpis.setGravity(Gravity.LEFT);
				statusOpis.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
				tr.addView(statusOpis);
				
				tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
			}

		} else {
			// If the layout has no such table, the section is simply skipped and nothing but a
			// debug log is written.
			Log.d(TAG, "windykacja_info_dokumentu_LinearLayoutPobraneKwoty is NULL");
		}
	}

	/**
	 * Wyświetla splaty danej płatnosci
	 * @param p
	 */
	private void wyswietlSplatyPlatnosci(Platnosc p) {
	    List<SplataPlatnosci> splaty;
	    
		// Repayments get two columns per row, the amount with its currency and the date.
		TableLayout tl = (TableLayout) view.findViewById(R.id.windykacja_info_dokumentu_LinearLayoutSplaty);
		if (tl != null) {
			splaty = platnosciDao.pobierzSplatyPlatnosci(p);
			for (final SplataPlatnosci entry : splaty) {

				TableRow tr = new TableRow(getActivity().getBaseContext());
				tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
				TextView kwotaText = new TextView(getActivity().getBaseContext());
				kwotaText.setTextColor(view.getContext().getResources().getColor(pl.fenvidor.pm.base.android.R.color.czarny));
				kwotaText.setText(formatowanie.doubleToKwotaStrZWaluta(entry.getKwota(), walutaSymbol));
				kwotaText.setPadding(view.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0,
						view.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0);
				kwotaText.setGravity(Gravity.RIGHT);
				kwotaText.setWidth(200);
				kwotaText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
				tr.addView(kwotaText);
				TextView dataText = new TextView(getActivity().getBaseContext());
				dataText.setTextColor(view.getContext().getResources().getColor(pl.fenvidor.pm.base.android.R.color.czarny));
				dataText.setPadding(view.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0, 
						view.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0);
				dataText.setText(formatowanie.dateToStr(entry.getDataWyst()));
				dataText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
				tr.addView(dataText);
				tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
			}

		} else {
			Log.d(TAG, "windykacja_info_dokumentu_LinearLayoutSplaty is NULL");
		}

	}
	
	/**
	 * @return ctx
	 */
	public Context getCtx() {
		return ctx;
	}

	/**
	 * @param ctx
	 */
	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}
	
}
