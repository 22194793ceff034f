/*
 * Hosts a multi-page form in a ViewPager, with subclasses supplying the data, the form and the
 * persistence steps. onCreate calls pobierzDane, then initForm, and builds the pager, its
 * indicator and the save, clear and cancel buttons. The save button opens ViewPagerZapiszDialog,
 * which calls back zapiszDoWyslaniaClick or zapiszRoboczeClick. Either callback first validates
 * the whole form and saves only when no messages come back. The validation flags are stored in the
 * saved-instance Bundle, and each page fragment reads them on resume to mark errors on its own
 * page.
 */
package pl.fenvidor.pm.android.tmobiz.utils;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.architektformy.Form;
import pl.fenvidor.pm.android.tmobiz.architektformy.FormBuilder;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidationDesc;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public abstract class ViewPagerFormActivity extends FragmentActivity
		implements ZapiszDialogOpcjeInterface {

	private static final String TAG = "ViewPagerFormActivity";
	protected Form form;
	protected static final String VIEW_PAGER_ZAPISZ_DIALOG_TAG = "viewPagerZapiszDialogTag";
	private static final String kluczPokazujKomunikatyWalidacji = "pokazujKomunikatyWalidacji";
	private static final String kluczDoWyslania = "doWyslania";
	MyAdapter mAdapter;
	ViewPager mPager;
	ViewPagerIndicator mIndicator;
	/**
	 * Set true while the last validation summary reported errors; page fragments check it in
	 * onResume to decide whether to run validatePage.
	 */
	private boolean pokazujKomunikatyWalidacji;
	/**
	 * Status used by the last validation, true for "to send" and false for draft; fragments pass
	 * it to validatePage so a page is checked against the same rules.
	 */
	private boolean doWyslania;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_pager_form);

		// odtwarzam stan walidacji
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(kluczPokazujKomunikatyWalidacji)) {
			// Both flags default to false on a fresh start and come back from the Bundle after
			// recreation, so error marking survives rotation.
			pokazujKomunikatyWalidacji = savedInstanceState.getBoolean(
					kluczPokazujKomunikatyWalidacji, false);
		} else {
			pokazujKomunikatyWalidacji = false;
		}
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(kluczDoWyslania)) {
			doWyslania = savedInstanceState.getBoolean(kluczDoWyslania, false);
		} else {
			doWyslania = false;
		}
		// pobierzDane runs before initForm, so anything it loads is already in place when the form
		// is built.
		pobierzDane();
		// inicjalizuję formularz
		form = initForm();
		// ustawiam przyciski
		Button buttonZapisz = (Button) findViewById(R.id.zarzadzanie_klientami_nowy_edycja_zapisz);
		buttonZapisz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new dialog is created on each click; it casts this activity to
				// ZapiszDialogOpcjeInterface, which this class implements.
				DialogFragment d = new ViewPagerZapiszDialog();
				d.show(getSupportFragmentManager(),
						VIEW_PAGER_ZAPISZ_DIALOG_TAG);
			}
		});
		Button buttonWyczysc = (Button) findViewById(R.id.zarzadzanie_klientami_nowy_edycja_wyczysc);
		buttonWyczysc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Komunikaty.potwierdzenie(ViewPagerFormActivity.this, getString(R.string.potwierdz_wyczyszczenie_formularza), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs only after the user confirms; the adapter is then notified so the
						// pager sees the changed form.
						form.clearForm();
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		});
		Button buttonAnuluj = (Button) findViewById(R.id.zarzadzanie_klientami_nowy_edycja_anuluj);
		buttonAnuluj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// tworzę i uzupełniam layout dla list

		View v = getLayoutInflater().inflate(
				R.layout.zarzadzanie_klientami_fragment_pager_content,
				(ViewGroup) findViewById(R.id.zarzadzanie_klientami_frame_left),
				false);
		// Renders every page once into a view that is inflated with attachToRoot false and not
		// added to the layout.
		for (int i = 0; i < form.getPagesCount(); i++) {
			FormBuilder.render(this, v, form, i);
		}

		// Instantiate a ViewPager and a PagerAdapter.
		mAdapter = new MyAdapter(getSupportFragmentManager(), form);
		mPager = (ViewPager) findViewById(R.id.zarzadzanie_klientami_nowy_edycja_pager);
		mPager.setAdapter(mAdapter);
		// ustawiam indykator stron
		mIndicator = (ViewPagerIndicator) findViewById(R.id.zarzadzanie_klientami_indicator);
		// The indicator follows page changes, starts at position 0 and takes its page titles from
		// the adapter through PageInfoProvider.
		mPager.setOnPageChangeListener(mIndicator);
		mIndicator.init(0, mAdapter.getCount(), mAdapter);
		
		Resources res = getResources();
		Drawable prev = res.getDrawable(R.drawable.indicator_white_prev_arrow);
		Drawable next = res.getDrawable(R.drawable.indicator_white_next_arrow);
		// Focused text colour given as red, green and blue components.
		mIndicator.setFocusedTextColor(new int[] { 255, 255, 255 });
		mIndicator.setArrows(prev, next);
		mIndicator.setOnClickListener(new OnIndicatorClickListener());
		// przestawiam kolory indykatora
		mIndicator.setBackgroundDrawable(getResources().getDrawable(
				pl.fenvidor.pm.base.android.R.drawable.szukacz_background_granat));
		// Empty hook that subclasses can override; it runs after the pager and indicator are set
		// up and before focus moves to the interceptor view.
		wykonajDodatkoweCzynnosci();
		// na końcu przechwytuje focus z edittext
		findViewById(R.id.ultimate_focus_interceptor).requestFocus();

	}

	protected abstract Form initForm();

	protected abstract void pobierzDane();

	protected void wykonajDodatkoweCzynnosci() {

	}

	/**
	 * The activity stays open after a draft save; RESULT_OK is set already, so the caller gets it
	 * whenever the activity later finishes.
	 */
	protected void zapiszRobocze() {
		nadpiszZrodloDanychZFormularza();
		zapiszZmianyZrodlaDanychWBazieRobocze();
		setResult(RESULT_OK);
		Toast.makeText(this, R.string.zapisano_zmiany, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Copies form values into the data source, stores them with the "to send" status and then
	 * finishes with RESULT_OK.
	 */
	protected void zapiszDoWyslania() {
		nadpiszZrodloDanychZFormularza();
		zapiszZmianyZrodlaDanychWBazieDoWyslania();
		zakonczResultOk();
	}

	protected abstract void nadpiszZrodloDanychZFormularza();

	protected abstract void zapiszZmianyZrodlaDanychWBazieDoWyslania();

	protected abstract void zapiszZmianyZrodlaDanychWBazieRobocze();

	/**
	 * Callback from the save dialog; the save is skipped when the validation summary reported any
	 * message.
	 */
	public void zapiszDoWyslaniaClick() {
		if (pokazPodsumowanieWalidacjiDoWyslania() == false) {
			zapiszDoWyslania();
		}
	}

	public void zapiszRoboczeClick() {
		if (pokazPodsumowanieWaldiacjiRobocze() == false) {
			zapiszRobocze();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores both validation flags under the keys that onCreate reads back.
		super.onSaveInstanceState(outState);
		outState.putBoolean(kluczPokazujKomunikatyWalidacji,
				pokazujKomunikatyWalidacji);
		outState.putBoolean(kluczDoWyslania, doWyslania);
	}

	protected void zakonczResultOk() {
		setResult(RESULT_OK);
		finish();
	}

	protected void zakonczResultCancelled() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * wyświetla ostrzeżenia dotyczące walidacji dla formularza dla statusu do
	 * wysłania
	 * 
	 * @return czy są błędy walidacji
	 */
	public boolean pokazPodsumowanieWalidacjiDoWyslania() {
		// The field is set before validating so that fragments resumed later validate their page
		// with the same status.
		doWyslania = true;
		return pokazPodsumowanieWalidacji(doWyslania);
	}

	/**
	 * wyświetla ostrzeżenia dotyczące walidacji dla formularza dla statusu
	 * roboczy
	 * 
	 * @return czy są błędy walidacji
	 */
	public boolean pokazPodsumowanieWaldiacjiRobocze() {
		doWyslania = false;
		return pokazPodsumowanieWalidacji(doWyslania);
	}

	/**
	 * wyświetla ostrzeżenia dotyczące walidacji dla formularza
	 * 
	 * @param doWyslania
	 *            czy ma być zaznaczony status "do wysłania" (jeśli false, to
	 *            status roboczy
	 * @return czy są błędy walidacji
	 */
	private boolean pokazPodsumowanieWalidacji(boolean doWyslania) {
		// The flag is raised first and lowered only when the list is empty, so the return value
		// means "there were messages". Example: two ValidationDesc entries produce a two-line
		// dialog of "label:desc" lines, refresh the indicator title and return true, which makes
		// the click handlers skip saving.
		pokazujKomunikatyWalidacji = true;
		List<ValidationDesc> vv = form.validate(getBaseContext(), doWyslania);
		for (ValidationDesc val : vv) {
			Log.d(TAG, val.getDesc() + "." + val.getLevel());
		}
		if (vv.size() > 0) {
			StringBuilder b = new StringBuilder();
			for (ValidationDesc val : vv) {
				b.append(val.getLabel() + ":" + val.getDesc() + "\n");
			}
			Komunikaty.informacja(this, b.toString());
			mIndicator.updateTitle();
		} else {
			pokazujKomunikatyWalidacji = false;
		}
		return pokazujKomunikatyWalidacji;
	}

	// Getter and Setter
	public Form getForm() {
		return form;
	}

	public void setForm(Form form) {
		this.form = form;
	}

	public boolean isPokazujKomunikatyWalidacji() {
		return pokazujKomunikatyWalidacji;
	}

	public boolean isDoWyslania() {
		return doWyslania;
	}

	/**
	 * uaktualnia formularz o nowe dane
	 */
	protected void notifyDataSetChanged() {
		// Lets subclasses refresh the pager after changing the form's data.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Adapter stron formularza wyświetlanych w pagerze
	 * 
	 */
	public static class MyAdapter extends FragmentPagerAdapter implements
			ViewPagerIndicator.PageInfoProvider {
		Form form;

		public MyAdapter(FragmentManager fm, Form form) {
			super(fm);
			this.form = form;
		}

		/**
		 * Read from the form on each call, so the page count follows the current form.
		 */
		@Override
		public int getCount() {
			return form.getPagesCount();
		}

		@Override
		public Fragment getItem(int position) {
			Log.d(TAG, "MyAdapter, getItem(" + position + ")");
			// The fragment gets only its page number; it fetches the form from the activity when
			// it resumes.
			return ArrayListFragment.newInstance(position);
		}

		@Override
		public String getTitle(int pos) {
			return form.getPageInfo(pos);
		}
	}

	/**
	 * One form page; it renders its page number into its own view each time it resumes.
	 */
	public static class ArrayListFragment extends Fragment {
		Form form;
		int pageNum;
		ViewPagerFormActivity nowyKlientEdycjaActivity;

		static ArrayListFragment newInstance(int pageNum) {
			ArrayListFragment f = new ArrayListFragment();

			// Supply num input as an argument.
			Bundle args = new Bundle();
			args.putInt("pageNum", pageNum);
			f.setArguments(args);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			nowyKlientEdycjaActivity = (ViewPagerFormActivity) getActivity();
			// Arguments are set only by newInstance; without them the page number falls back to 1.
			pageNum = getArguments() != null ? getArguments().getInt("pageNum")
					: 1;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(
					R.layout.zarzadzanie_klientami_fragment_pager_content,
					container, false);
			return v;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			Log.d(TAG, "Fragment on ActivityCrearted");
		}

		@Override
		public void onResume() {
			super.onResume();
			Log.d(TAG, "Fragment on Resume");
			// The form is fetched again on every resume, so a form replaced through setForm is
			// picked up.
			form = nowyKlientEdycjaActivity.getForm();
			// renderuje stronę formularza
			FormBuilder
					.render(getActivity(), getView().findViewById(
							R.id.zarzadzanie_klientami_pager_pozycja_layout),
							form, pageNum);
			// Takes focus away from edit fields after rendering, as onCreate does.
			nowyKlientEdycjaActivity.findViewById(
					R.id.ultimate_focus_interceptor).requestFocus();
			// zaznaczenie błędów dotyczących wypełnienia na danej
			// stronie formularza
			if (nowyKlientEdycjaActivity.isPokazujKomunikatyWalidacji()) {
				// Page errors are marked only after a validation summary has shown errors, using
				// the status from that summary.
				form.validatePage(pageNum, getActivity().getBaseContext(),
						nowyKlientEdycjaActivity.isDoWyslania());
			}
		}

	}

	class OnIndicatorClickListener implements
			ViewPagerIndicator.OnClickListener {

		@Override
		public void onCurrentClicked(View v) {
		}

		@Override
		public void onNextClicked(View v) {
			// Clamped to the last page: with 3 pages and current position 2, min(2, 3) keeps
			// position 2.
			mPager.setCurrentItem(Math.min(mAdapter.getCount() - 1,
					mIndicator.getCurrentPosition() + 1));
		}

		@Override
		public void onPreviousClicked(View v) {
			// Clamped to the first page: at position 0, max(0, -1) stays 0.
			mPager.setCurrentItem(Math.max(0, mIndicator.getCurrentPosition()
					- 1));

		}
	}
}
