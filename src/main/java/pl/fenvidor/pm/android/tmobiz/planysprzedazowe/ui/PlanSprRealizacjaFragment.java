/*
 * Displays the read-only details and progress of one sales plan. The plan is passed to the
 * constructor or, if none was given, taken from the intent extra planSprzedazowy. onCreateView
 * inflates the layout and fills it once through ustawDaneORealizacji. Percentages of elapsed time,
 * completion, estimate and forecast are computed by the plan object and shown as text and as three
 * progress bars. The bars are colored by comparing these percentages.
 */
package pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.Serializable;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanSprzedazowy;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;

public class PlanSprRealizacjaFragment extends Fragment implements Serializable{
	/**
	 * Tag klasy na potrzeby logowania
	 */
	private static final String TAG = "PlanSprRealizacjaFragment";

	private static final long serialVersionUID = 880053340683058486L;

	private Context ctx;
	private View view;
	private BazaInterface baza;

	private PlanSprzedazowy plansSprzedazowy;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The application context is used only to build the Formatowanie instance.
		ctx = getActivity().getApplicationContext();
		// Assigned on every view creation, so a value set earlier through setBaza is replaced
		// here.
		baza = ((PmApplicationInterface)getActivity().getApplication()).getBaza();

		if(plansSprzedazowy == null){
			plansSprzedazowy = (PlanSprzedazowy) getActivity().getIntent().getExtras().getSerializable("planSprzedazowy");
		}

		view = inflater.inflate(R.layout.plan_sprzedazowy_pozycja_real, container,
				false);
		// Must run after inflation, because every field it fills is looked up in view.
		ustawDaneORealizacji();

		return view;

	}

	/**
	 * Plan given directly; the no-argument constructor leaves it null, so it is read from the
	 * intent instead.
	 */
	public PlanSprRealizacjaFragment(PlanSprzedazowy p) {
		this.plansSprzedazowy = p;
	}

	public PlanSprRealizacjaFragment() {

	}

	private void ustawDaneORealizacji() {

		Formatowanie formatowanie = new Formatowanie(ctx);

		// Order matters: the estimate is derived from elapsed time and completion, and the
		// forecast is derived from the estimate.
		double procentCzasu = plansSprzedazowy.getProcentCzasu();
		double procentWykonania = plansSprzedazowy.getProcentZrealizowania();
		double procentEstymacji = plansSprzedazowy.getProcentEst(procentCzasu,procentWykonania);
		double procentProgReal = plansSprzedazowy.getPrognozaRealizacji(procentEstymacji);

		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_real_TextViewNazwa))
				.setText(plansSprzedazowy.getNazwa());

		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewDataStart))
				.setText(formatowanie.dateToStr(plansSprzedazowy.getData_start()));

		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewDataStop))
				.setText(formatowanie.dateToStr(plansSprzedazowy.getData_stop()));

		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewJednostka))
				.setText(plansSprzedazowy.getJednostkaMiary());

		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewSrednia))
				.setText(formatowanie.doubleToKwotaStr(plansSprzedazowy.getSuma_srednich_real()));


		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewEdycja))
				.setText(plansSprzedazowy.isEdytowalny() ? "tak" : "nie");

		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewPodzialNaOdb))
				.setText(plansSprzedazowy.isPodzial_na_odb() ? "tak" : "nie");

		// Label depends on whether the plan is numeric; any other plan is labelled as
		// volume-based.
		CharSequence rodzajPlanu = plansSprzedazowy.isPlanNumeryczny()
				? getText(R.string.plany_spr_realizacja_rodzaj_planu_numeryczny)
				: getText(R.string.plany_spr_realizacja_rodzaj_planu_wolumenowy);
		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewRodzajPlanu))
				.setText(rodzajPlanu);

		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewOpis))
				.setText(plansSprzedazowy.getOpis());

		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewFranczyza))
				.setText(plansSprzedazowy.isFranczyza() ? "tak" : "nie");

		// Without a last-calculation date the field keeps whatever text the layout defines.
		if (plansSprzedazowy.getData_ost_obliczen() != null) {
			((TextView) view
					.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewDataOstObl))
					.setText(formatowanie.dateToStr(plansSprzedazowy.getData_ost_obliczen()));
		}

		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewUplynelo))
				.setText(formatowanie.doubleToKwotaStr(procentCzasu));

		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewWykonano))
				.setText(formatowanie.doubleToKwotaStr(procentWykonania));

		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewEstymacja))
				.setText(formatowanie.doubleToKwotaStr(procentEstymacji));

		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewDoZreal))
				.setText(formatowanie.doubleToKwotaStr(plansSprzedazowy.getWartosc_do_zreal()));

		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewZreal))
				.setText(formatowanie.doubleToKwotaStr(plansSprzedazowy.getWartosc_zreal()));

		((TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_TextViewProgReal))
				.setText(formatowanie.doubleToKwotaStr(procentProgReal));

		ProgressBar progressBarCzas = (ProgressBar) view.findViewById(R.id.plan_sprzedazowy_pozycja_ProgressBarCzas);
		ProgressBar progressBarWykonanie = (ProgressBar) view.findViewById(R.id.plan_sprzedazowy_pozycja_ProgressBarWyk);
		ProgressBar progressBarEstymacja = (ProgressBar) view.findViewById(R.id.plan_sprzedazowy_pozycja_ProgressBarEst);

		// Each bar gets its own Drawable objects, fetched separately from resources even where the
		// resource is the same.
		Drawable prgsZwyklyDrawCzas = getResources().getDrawable(pl.fenvidor.pm.base.android.R.drawable.progressbar);
		Drawable prgsZielonyDrawCzas = getResources().getDrawable(pl.fenvidor.pm.base.android.R.drawable.progressbar_zielony);
		Drawable prgsCzerownyDrawCzas = getResources().getDrawable(pl.fenvidor.pm.base.android.R.drawable.progressbar_czerwony);
		
		Drawable prgsZwyklyDrawWyk = getResources().getDrawable(pl.fenvidor.pm.base.android.R.drawable.progressbar);
		Drawable prgsZielonyDrawWyk = getResources().getDrawable(pl.fenvidor.pm.base.android.R.drawable.progressbar_zielony);
		Drawable prgsCzerwonyDrawWyk = getResources().getDrawable(pl.fenvidor.pm.base.android.R.drawable.progressbar_czerwony);
		
		Drawable prgsZwyklyDrawEst = getResources().getDrawable(pl.fenvidor.pm.base.android.R.drawable.progressbar_pomaranczowy);
		Drawable prgsZielonyDrawEst = getResources().getDrawable(pl.fenvidor.pm.base.android.R.drawable.progressbar_zielony);
		Drawable prgsCzerwonyDrawEst = getResources().getDrawable(pl.fenvidor.pm.base.android.R.drawable.progressbar_czerwony);
		
		// Completion is green when it has kept pace with elapsed time, red otherwise. Example:
		// time 40, completion 35 gives red. The time bar turns green only at 100 or more, and the
		// estimate bar always uses the orange drawable.
		progressBarWykonanie.setProgressDrawable(procentWykonania >= procentCzasu ? prgsZielonyDrawWyk : prgsCzerwonyDrawWyk);
		progressBarCzas.setProgressDrawable(procentCzasu >= 100 ? prgsZielonyDrawCzas : prgsZwyklyDrawCzas);
		progressBarEstymacja.setProgressDrawable(prgsZwyklyDrawEst);
		
		Log.d(TAG, "czas: "+procentCzasu+"      wykonanie: "+procentWykonania+"      estymacja: "+procentEstymacji);

		// Percentages are multiplied by 100 and truncated to int, so 42.57 becomes 4257 and digits
		// past the second decimal are dropped.
		progressBarCzas.setProgress((int)(procentCzasu*100));
		progressBarWykonanie.setProgress((int)(procentWykonania*100));
		progressBarEstymacja.setProgress((int)(procentEstymacji*100));
	}

	/**
	 * Only useful after onCreateView, since that method overwrites the field from the application.
	 */
	public void setBaza(BazaInterface baza){
		this.baza = baza;
	}

	public BazaInterface getBaza(){
		return baza;
	}

}
