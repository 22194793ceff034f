/*
 * Shows an order-offer filter form with fields for description text, producer, group or subgroup,
 * assortment, promotion code, template and branch, and keeps it in step with the FiltrOferty held
 * by the host ZamowienieActivity. onActivityCreated loads suggestion lists through the activity's
 * offer administration and binds them as autocomplete adapters, then fills each field from the
 * host's filter and wires its listeners. Tapping a field collapses every other field row, and
 * Enter, the clear buttons, the empty bottom area, OK and Cancel restore them, with saUkryte
 * recording which state the form is in. OK turns typed text into list objects by case-insensitive
 * matching, rewrites the host's filter and asks the activity to filter. Cancel leaves the filter
 * alone and asks the activity to cancel.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.oferta.Asortyment;
import pl.fenvidor.pm.android.tmobiz.oferta.FiltrOferty;
import pl.fenvidor.pm.android.tmobiz.oferta.Grupa;
import pl.fenvidor.pm.android.tmobiz.oferta.Oddzial;
import pl.fenvidor.pm.android.tmobiz.oferta.Podgrupa;
import pl.fenvidor.pm.android.tmobiz.oferta.Producent;
import pl.fenvidor.pm.android.tmobiz.oferta.Szablon;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.synchronizacja.dane.StandaryzacjaTekstu;

/**
 * The filter being edited belongs to the host activity and is fetched through getFiltr() on every
 * use, so the form and the offer list share one filter object.
 */
public class FiltrOfertyFragment extends Fragment implements Serializable {
	private static final String TAG = "FiltrOfertyFragment";

	private static final long serialVersionUID = -4684124794917108453L;

	/**
	 * Root view from onCreateView. aktualizujFiltrOfert finds its fields through this reference,
	 * while the row and field listeners go through getView().
	 */
	private View widok;
	// do autocompletow
	private List<Producent> producenci;
	/**
	 * Filled by wypelnijListyZBazy. A database failure leaves an empty list, so the getGrupa-style
	 * lookups then return null instead of failing.
	 */
	private List<Grupa> grupy;
	private List<Podgrupa> podgrupy;
	/**
	 * Suggestions for the single group/subgroup field. Group names come first, then subgroup names
	 * lowercased. The list is cleared at the start of each load so a reload does not add the
	 * entries twice.
	 */
	private List<String> grupyPodgrupyStr = new ArrayList<String>();
	private List<Asortyment> asortymenty;
	private List<Oddzial> oddzialy;
	private List<Szablon> szablony;

	private InputMethodManager inputManager;
	/**
	 * True while ukryjOprocz has collapsed the form and false after pokazWszystkie. The OK handler
	 * reads it so that on a phone the first press on a collapsed form only restores the rows.
	 */
	boolean saUkryte = false;
	/**
	 * Field rows that can be collapsed. ukryjOprocz hides every entry except the one passed in, so
	 * each layoutId given to podepnijEdita should be listed here or its own row disappears too.
	 */
	private final int[] layouty = { R.id.f_filtr_oferty_LayoutTytul,
			R.id.f_filtr_oferty_LayoutOpis,
			R.id.f_filtr_oferty_LayoutProducent,
			R.id.f_filtr_oferty_LayoutGrupa,
			R.id.f_filtr_oferty_LayoutAsortyment,
			R.id.f_filtr_oferty_LayoutPromocja,
			R.id.f_filtr_oferty_LayoutSzablon,
			R.id.f_filtr_oferty_LayoutOddzial };
	/**
	 * Database handle taken from the application in onActivityCreated.
	 */
	private BazaInterface baza;

	// do obsługi zdarzeń
	private OnFiltrujOferteListener mListener;

	/**
	 * Callback type that receives a FiltrOferty.
	 */
	public interface OnFiltrujOferteListener {
		public void onFiltrujOferteListener(FiltrOferty filtr);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		widok = inflater.inflate(R.layout.f_filtr_oferty, container, false);

		return widok;
	}

	/**
	 * Runs once the activity exists, so the casts to ZamowienieActivity and to the application
	 * interfaces are valid here. The lists and adapters are set up before podepnijZdarzenia writes
	 * text into the same fields.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		Log.d("Fragmenty", "filtry, onActivityCreated");

		// Cached for the touch listener. The other handlers fetch the service again from the
		// activity.
		inputManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();

		wypelnijListyZBazy(widok);
		podepnijZdarzenia(widok);

	}

	/**
	 * Each time the fragment comes back to the foreground it rewrites the fields from the host's
	 * filter. Changes made to that filter while the fragment was paused therefore show up.
	 */
	@Override
	public void onResume() {
		super.onResume();
		aktualizujFiltrOfert();
	}

	/**
	 * Podpinanie zdarzeń do filtrów
	 * 
	 * @param layoutId
	 *            - Id layoutu z linkiem do dropdowna
	 * @param editId
	 *            - Id edita, z którym się skojarzony jest dropdwon
	 * @param czyscId
	 *            - Id przycisku czyszczącego edita
	 */
	private void podepnijEdita(final int layoutId,
			final int editId, int czyscId) {

		// Przy filtrze tekstu, oraz przy wskazaniu palcem które z dropdownów
		// ma się rozwinąć
		final View view = ((View) getView().findViewById(editId));
		// A touch forces the soft keyboard and focus onto the field. Returning false leaves the
		// event unconsumed, so the view's own touch handling still runs and the click and
		// long-click listeners below can fire.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				v.requestFocusFromTouch();

				return false;
			}
		});

		// Przy wskazaniu który dropdown ma się rozwinąć
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapses the form to this field's row so the keyboard and dropdown have room.
				ukryjOprocz(layoutId);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ukryjOprocz(layoutId);
				// Collapses the form like a click. Returning false means the long press is not
				// reported as consumed.
				return false;
			}
		});

		// Przy przechwyceniu ENTERA i inicjacja filtrowania

		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter is handled, so one press acts once. Returning true
				// keeps Enter from reaching the field's own key handling. Enter hides the keyboard
				// and restores the rows but does not apply the filter; only OK does that.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					pokazWszystkie();
					return true;
				}

				return false;
			}
		});

		// The cast to EditText works for every field because AutoCompleteTextView extends
		// EditText. The keyboard is hidden using the button's window token, which belongs to the
		// same window as the field.
		getView().findViewById(czyscId).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((EditText) view).setText("");
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						pokazWszystkie();
					}
				});
	}

	/**
	 * Field by field, first puts the host filter's stored name into the field, then calls
	 * podepnijEdita with that field's row, input and clear button. OK and Cancel are wired last.
	 */
	public void podepnijZdarzenia(View view) {

		final ScrollView scroll = ((ScrollView) view
				.findViewById(R.id.f_filtr_oferty_ScrollView));

		// pusty obszar na dole ekranu
		View frame = view.findViewById(R.id.f_filtr_oferty_FrameBottom);
		// Tapping the empty area below the fields only restores the collapsed rows.
		frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pokazWszystkie();
			}
		});

		// Opis towaru
		EditText editTextOpisTowaru = (EditText) view
				.findViewById(R.id.f_filtr_oferty_EditTextOpisTowaru);
		editTextOpisTowaru.setText(((ZamowienieActivity) getActivity())
				.getFiltr().getSzukanyTekst());

		podepnijEdita(R.id.f_filtr_oferty_LayoutOpis,
				R.id.f_filtr_oferty_EditTextOpisTowaru,
				R.id.f_filtr_oferty_ImageButtonCzyscOpisTowaru);

		// Producent
		AutoCompleteTextView autoCompleteTextViewProducent = (AutoCompleteTextView) view
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewProducent);
		autoCompleteTextViewProducent.setText(((ZamowienieActivity) getActivity())
				.getFiltr().getProducentNazwa());

		podepnijEdita(R.id.f_filtr_oferty_LayoutProducent,
				R.id.f_filtr_oferty_AutoCompleteTextViewProducent,
				R.id.f_filtr_oferty_ImageButtonCzyscProducent);

		// Grupa
		AutoCompleteTextView autoCompleteTextViewGrupa = (AutoCompleteTextView) view
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewGrupa);
		// The group field shows one name for both levels. It uses the group name standardized and
		// uppercased, or, when that is empty, the subgroup name standardized and lowercased. This
		// matches the casing of the suggestions, where subgroups are lowercase.
		String tekstGrupa = ((ZamowienieActivity) getActivity()).getFiltr()
				.getGrupaNazwa();
		tekstGrupa = StandaryzacjaTekstu.standaryzuj(tekstGrupa).toUpperCase();

		String tekstPodgrupa = ((ZamowienieActivity) getActivity()).getFiltr()
				.getPodgrupaNazwa();
		tekstPodgrupa = StandaryzacjaTekstu.standaryzuj(tekstPodgrupa)
				.toLowerCase();

		if ((tekstGrupa == null) || ("".equals(tekstGrupa))) {
			tekstGrupa = tekstPodgrupa;
		}
		autoCompleteTextViewGrupa.setText(tekstGrupa);

		podepnijEdita(R.id.f_filtr_oferty_LayoutGrupa,
				R.id.f_filtr_oferty_AutoCompleteTextViewGrupa,
				R.id.f_filtr_oferty_ImageButtonCzyscGrupa);

		// Asortyment
		AutoCompleteTextView autoCompleteTextViewAsortyment = (AutoCompleteTextView) view
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewAsortyment);
		autoCompleteTextViewAsortyment
				.setText(((ZamowienieActivity) getActivity()).getFiltr()
						.getAsortymentNazwa());

		podepnijEdita(R.id.f_filtr_oferty_LayoutAsortyment,
				R.id.f_filtr_oferty_AutoCompleteTextViewAsortyment,
				R.id.f_filtr_oferty_ImageButtonCzyscAsortyment);

		// Szablon
		AutoCompleteTextView autoCompleteTextViewSzablon = (AutoCompleteTextView) view
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewSzablon);
		autoCompleteTextViewSzablon.setText(((ZamowienieActivity) getActivity())
				.getFiltr().getSzablonNazwa());

		podepnijEdita(R.id.f_filtr_oferty_LayoutSzablon,
				R.id.f_filtr_oferty_AutoCompleteTextViewSzablon,
				R.id.f_filtr_oferty_ImageButtonCzyscSzablon);

		// Promocja
		AutoCompleteTextView autoCompleteTextViewPromocja = (AutoCompleteTextView) view
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewPromocja);
		// Only the promotion code is null-checked before setText; the other fields take the getter
		// result directly.
		if (((ZamowienieActivity) getActivity()).getFiltr().getKodPromocji() != null) {
			autoCompleteTextViewPromocja.setText(((ZamowienieActivity) getActivity())
					.getFiltr().getKodPromocji());
		}

		podepnijEdita(R.id.f_filtr_oferty_LayoutPromocja,
				R.id.f_filtr_oferty_AutoCompleteTextViewPromocja,
				R.id.f_filtr_oferty_ImageButtonCzyscPromocje);

		// Elementy wyboru oddziału
		AutoCompleteTextView autoCompleteTextViewOddzial = (AutoCompleteTextView) view
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewOddzial);
		autoCompleteTextViewOddzial
				.setText(((ZamowienieActivity) getActivity()).getFiltr()
						.getOddzialNazwa());

		podepnijEdita(R.id.f_filtr_oferty_LayoutOddzial,
				R.id.f_filtr_oferty_AutoCompleteTextViewOddzial,
				R.id.f_filtr_oferty_ImageButtonCzyscOddzial);

		// OK ////////////////////////////////////////
		Button buttonOk = (Button) view.findViewById(R.id.f_filtr_oferty_OK);
		// Applies the form to the host's filter and starts filtering.
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With the rows collapsed, the press first hides the keyboard of whichever field
				// in the scroll view has focus and restores the rows. On a phone it stops there.
				// On a tablet the same press goes on to apply the filter.
				if (saUkryte) {
					View wid = scroll.findFocus();
					if (wid != null) {
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(wid.getWindowToken(), 0);
					}
					pokazWszystkie();

					// jeśli to telefon należy tylko przemalować, flaga
					// ukryte zostanie zmieniona w metodzie pokazWszystkie()
					if (!((ZamowienieActivity) getActivity())
							.isJestTablet()) {
						return;
					}
				}

				// The fields are looked up through the activity, by the same ids used in
				// podepnijZdarzenia.
				AutoCompleteTextView autoCompleteTextViewProducent = (AutoCompleteTextView) getActivity()
						.findViewById(
								R.id.f_filtr_oferty_AutoCompleteTextViewProducent);
				AutoCompleteTextView autoCompleteTextViewGrupa = (AutoCompleteTextView) getActivity()
						.findViewById(
								R.id.f_filtr_oferty_AutoCompleteTextViewGrupa);
				AutoCompleteTextView autoCompleteTextViewAsortyment = (AutoCompleteTextView) getActivity()
						.findViewById(
								R.id.f_filtr_oferty_AutoCompleteTextViewAsortyment);
				AutoCompleteTextView autoCompleteTextViewPromocja = (AutoCompleteTextView) getActivity()
						.findViewById(
								R.id.f_filtr_oferty_AutoCompleteTextViewPromocja);
				AutoCompleteTextView autoCompleteTextViewSzablon = (AutoCompleteTextView) getActivity()
						.findViewById(
								R.id.f_filtr_oferty_AutoCompleteTextViewSzablon);
				AutoCompleteTextView autoCompleteTextViewOddzial = (AutoCompleteTextView) getActivity()
						.findViewById(
								R.id.f_filtr_oferty_AutoCompleteTextViewOddzial);

				EditText editTextOpisTowaru = (EditText) getActivity()
						.findViewById(R.id.f_filtr_oferty_EditTextOpisTowaru);

				// odczyt
				String producentStr = autoCompleteTextViewProducent.getText()
						.toString();
				// Group text is uppercased before lookup and storage. The lookups compare in
				// lowercase anyway, so the case only affects the stored names; for example, typing
				// "farby" stores "FARBY".
				String grupaPodgrupaStr = autoCompleteTextViewGrupa.getText()
						.toString().toUpperCase();
				String asortymentStr = autoCompleteTextViewAsortyment.getText()
						.toString();
				String kodPromocjiStr = autoCompleteTextViewPromocja.getText()
						.toString();
				String szablonStr = autoCompleteTextViewSzablon.getText()
						.toString();
				String opisTowaruStr = editTextOpisTowaru.getText().toString();
				String oddzialStr = autoCompleteTextViewOddzial.getText()
						.toString();

				((ZamowienieActivity) getActivity()).getFiltr().wyczysc();

				// Resolves to null when the text matches no loaded item. The typed name is still
				// stored below, so free text survives.
				Producent producent = getProducent(producentStr);
				((ZamowienieActivity) getActivity()).getFiltr().setProducent(
						producent);

				// The same text is matched against both the group list and the subgroup list, so
				// either, both or neither may resolve.
				Grupa grupa = getGrupa(grupaPodgrupaStr);
				((ZamowienieActivity) getActivity()).getFiltr().setGrupa(grupa);

				Podgrupa podgrupa = getPodgrupa(grupaPodgrupaStr);
				((ZamowienieActivity) getActivity()).getFiltr().setPodgrupa(
						podgrupa);

				Asortyment asortyment = getAsortyment(asortymentStr);
				((ZamowienieActivity) getActivity()).getFiltr().setAsortyment(
						asortyment);

				Oddzial oddzial = getOddzial(oddzialStr);
				((ZamowienieActivity) getActivity()).getFiltr().setOddzial(
						oddzial);

				((ZamowienieActivity) getActivity()).getFiltr()
						.setSzukanyTekst(opisTowaruStr);

				((ZamowienieActivity) getActivity()).getFiltr()
						.setProducentNazwa(producentStr);

				((ZamowienieActivity) getActivity()).getFiltr()
						.setAsortymentNazwa(asortymentStr);
				((ZamowienieActivity) getActivity()).getFiltr().setOddzialNazwa(oddzialStr);

				((ZamowienieActivity) getActivity()).getFiltr().setPromocja(
						((ZamowienieActivity) getActivity())
								.getPromocjaByKod(kodPromocjiStr));
				((ZamowienieActivity) getActivity()).getFiltr().setKodPromocji(
						kodPromocjiStr);

				Szablon szablon = getSzablon(szablonStr);
				((ZamowienieActivity) getActivity()).getFiltr().setSzablon(
						szablon);
				((ZamowienieActivity) getActivity()).getFiltr().setSzablonNazwa(
						szablonStr);

				Grupa grupa_tmp = ((ZamowienieActivity) getActivity()).getFiltr()
						.getGrupa();
				Podgrupa podgrupa_tmp = ((ZamowienieActivity) getActivity())
						.getFiltr().getPodgrupa();

				// If neither a group nor a subgroup matched, both names get the text. Otherwise
				// only the level that matched keeps it and the other gets "". For example, "FARBY"
				// matching only a subgroup gives grupaNazwa "" and podgrupaNazwa "FARBY".
				// aktualizujFiltrOfert then falls back to the subgroup name.
				if ((grupa_tmp == null) && (podgrupa_tmp == null)) {
					((ZamowienieActivity) getActivity()).getFiltr().setGrupaNazwa(
							grupaPodgrupaStr);
					((ZamowienieActivity) getActivity()).getFiltr()
							.setPodgrupaNazwa(grupaPodgrupaStr);
				} else {
					((ZamowienieActivity) getActivity()).getFiltr().setGrupaNazwa(
							(grupa_tmp == null) ? "" : grupaPodgrupaStr);
					((ZamowienieActivity) getActivity()).getFiltr()
							.setPodgrupaNazwa(
									(podgrupa_tmp == null) ? ""
											: grupaPodgrupaStr);
				}

				((ZamowienieActivity) getActivity()).setNieCzytajOfertyZBazy(false);
				((ZamowienieActivity) getActivity()).filtrowanieOferty();

				// Debug logging of which levels resolved and the names that ended up in the
				// filter.
				Log.d("filtrPodgrup",
						"grupa==null: " + (grupa_tmp == null ? "true" : "false"));
				Log.d("filtrPodgrup", "podgrupa==null: "
						+ (podgrupa_tmp == null ? "true" : "false"));
				Log.d("filtrPodgrup",
						"grupaNazwa: "
								+ ((ZamowienieActivity) getActivity()).getFiltr()
										.getGrupaNazwa());
				Log.d("filtrPodgrup",
						"podgrupaNazwa: "
								+ ((ZamowienieActivity) getActivity()).getFiltr()
										.getPodgrupaNazwa());

				// ukrywanie klawiatury
				View wid = scroll.findFocus();
				if (wid != null) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(wid.getWindowToken(), 0);
				}

			}
		});

		// /CANCEL ////////////////////////////
		Button buttonCancel = (Button) view
				.findViewById(R.id.f_filtr_oferty_Cancel);
		// Hides the keyboard and restores the rows without touching the filter. On a phone the
		// back stack is popped to remove this screen; on a tablet the form stays. The activity is
		// then told the filtering was cancelled.
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// ukrywanie klawiatury
				View wid = scroll.findFocus();
				if (wid != null) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(wid.getWindowToken(), 0);
				}

				pokazWszystkie();
				if (!((ZamowienieActivity) getActivity()).isJestTablet()) {
					getActivity().getSupportFragmentManager().popBackStack();
				}
				((ZamowienieActivity) getActivity()).anulujFiltrowanieOferty();
			}
		});

	}

	/**
	 * Wczytywanie z bazy list podpowiedzi do pól filtra
	 */
	public void wypelnijListyZBazy(View view) {
		// Each query passes the activity's client and supplier, false, and the application's offer
		// cache. A BazaSqlException is logged and replaced by an empty list, so the adapters are
		// always built from a non-null list.
		Log.d(TAG, "wypelnijListyZBazy START");
		// wczytywanie z bazy wartości do autocompletetextview
		grupyPodgrupyStr.clear();
		try {
			producenci = ((ZamowienieActivity) getActivity()).getOfertaAdm()
					.getProducenci(
							((ZamowienieActivity) getActivity()).getKlient(),
							((ZamowienieActivity) getActivity())
									.getDostawca(),
							false,
							((MobizApplicationInterface) getActivity()
									.getApplication()).getOfertaCache());
		} catch (BazaSqlException e) {
			Log.e(TAG, "wypelnijListyZBazy", e);
			producenci = new ArrayList<Producent>();
		}

		// Rows use the module's item layout and the platform dropdown item layout. Items show
		// their toString text, which is also the text the lookup methods compare.
		ArrayAdapter<Producent> adapterProducenci = new ArrayAdapter<Producent>(
				getActivity(), R.layout.filtr_oferty_list_item, producenci);
		adapterProducenci
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		AutoCompleteTextView autoCompleteTextViewProducent = (AutoCompleteTextView) view
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewProducent);
		autoCompleteTextViewProducent.setAdapter(adapterProducenci);

		// grupy
		try {
			grupy = ((ZamowienieActivity) getActivity())
					.getOfertaAdm()
					.getGrupy(
							((ZamowienieActivity) getActivity()).getKlient(),
							((ZamowienieActivity) getActivity())
									.getDostawca(),
							false,
							((MobizApplicationInterface) getActivity()
									.getApplication()).getOfertaCache());
			// Groups are added as getNazwaSt returns them.
			for (Grupa g : grupy) {
				grupyPodgrupyStr.add(g.getNazwaSt());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "onPrepareDialog", e);
			grupy = new ArrayList<Grupa>();
		}
		// podgrupy
		try {
			podgrupy = ((ZamowienieActivity) getActivity())
					.getOfertaAdm()
					.getPodgrupy(
							((ZamowienieActivity) getActivity()).getKlient(),
							((ZamowienieActivity) getActivity())
									.getDostawca(),
							false,
							((MobizApplicationInterface) getActivity()
									.getApplication()).getOfertaCache());
			for (Podgrupa p : podgrupy) {
				// Subgroups are lowercased so they are told apart from groups in the shared
				// suggestion list.
				grupyPodgrupyStr.add(p.getNazwaSt().toLowerCase());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "onPrepareDialog", e);
			podgrupy = new ArrayList<Podgrupa>();
		}

		ArrayAdapter<String> adapterGrupaPodgrupa = new ArrayAdapter<String>(
				getActivity(), R.layout.filtr_oferty_list_item,
				grupyPodgrupyStr);
		adapterGrupaPodgrupa
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		AutoCompleteTextView autoCompleteTextViewGrupa = (AutoCompleteTextView) view
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewGrupa);
		autoCompleteTextViewGrupa.setAdapter(adapterGrupaPodgrupa);
		// Asortyment
		try {
			asortymenty = ((ZamowienieActivity) getActivity())
					.getOfertaAdm()
					.getAsortyment(
							((ZamowienieActivity) getActivity()).getKlient(),
							((ZamowienieActivity) getActivity())
									.getDostawca(),
							false,
							((MobizApplicationInterface) getActivity()
									.getApplication()).getOfertaCache());
		} catch (BazaSqlException e) {
			Log.e(TAG, "onPrepareDialog", e);
			asortymenty = new ArrayList<Asortyment>();
		}

		ArrayAdapter<Asortyment> adapterAsortyment = new ArrayAdapter<Asortyment>(
				getActivity(), R.layout.filtr_oferty_list_item, asortymenty);
		adapterAsortyment
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		AutoCompleteTextView autoCompleteTextViewAsortyment = (AutoCompleteTextView) view
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewAsortyment);
		autoCompleteTextViewAsortyment.setAdapter(adapterAsortyment);

		// szablony

		try {
			szablony = ((ZamowienieActivity) getActivity())
					.getOfertaAdm()
					.getSzablon(
							((ZamowienieActivity) getActivity()).getKlient(),
							((ZamowienieActivity) getActivity())
									.getDostawca(),
							false,
							((MobizApplicationInterface) getActivity()
									.getApplication()).getOfertaCache());
		} catch (BazaSqlException e) {
			Log.e(TAG, "onPrepareDialog", e);
			szablony = new ArrayList<Szablon>();
		}
		ArrayAdapter<Szablon> adapterSzablony = new ArrayAdapter<Szablon>(
				getActivity(), R.layout.filtr_oferty_list_item, szablony);
		adapterSzablony
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		AutoCompleteTextView autoCompleteTextViewSzablon = (AutoCompleteTextView) view
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewSzablon);
		autoCompleteTextViewSzablon.setAdapter(adapterSzablony);
		// /Oddzialy
		try {
			oddzialy = ((ZamowienieActivity) getActivity())
					.getOfertaAdm()
					.getOddzialy(
							((ZamowienieActivity) getActivity()).getKlient(),
							((ZamowienieActivity) getActivity())
									.getDostawca(),
							false,
							((MobizApplicationInterface) getActivity()
									.getApplication()).getOfertaCache());
			Log.d(TAG, "wypelnijListyZBazy po oddzialy: " + oddzialy.toString());
		} catch (BazaSqlException e) {
			Log.e(TAG, "wypelnijListyZBazy", e);
			oddzialy = new ArrayList<Oddzial>();
		}
		ArrayAdapter<Oddzial> adapterOddzialy = new ArrayAdapter<Oddzial>(
				getActivity(), R.layout.filtr_oferty_list_item, oddzialy);
		adapterOddzialy
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		AutoCompleteTextView autoCompleteTextViewOddzial = (AutoCompleteTextView) view
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewOddzial);
		autoCompleteTextViewOddzial.setAdapter(adapterOddzialy);

		// The basket toggle only mirrors the filter's isKoszyk value when the form is built.
		ToggleButton toggleButtonTylkoKoszyk = (ToggleButton) view
				.findViewById(R.id.f_filtr_oferty_ToggleButtonOfertaTowZKoszyka);
		toggleButtonTylkoKoszyk.setChecked(((ZamowienieActivity) getActivity())
				.getFiltr().isKoszyk());
	}

	/**
	 * Aktualizacja stringów w polach na podstawie aktualnej wartości filtra
	 */
	public void aktualizujFiltrOfert() {
		// Copies the host filter's stored names back into the fields, the reverse of OK. Unlike
		// podepnijZdarzenia, no standardization or case change is applied to the group text here.
		String tekst = ((ZamowienieActivity) getActivity()).getFiltr()
				.getSzukanyTekst();
		EditText widok2 = ((EditText) widok
				.findViewById(R.id.f_filtr_oferty_EditTextOpisTowaru));
		widok2.setText(tekst);

		String grupaTekst = ((ZamowienieActivity) getActivity()).getFiltr()
				.getGrupaNazwa();
		String tekstPodgrupa = ((ZamowienieActivity) getActivity()).getFiltr()
				.getPodgrupaNazwa();

		AutoCompleteTextView widok3 = ((AutoCompleteTextView) widok
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewGrupa));
		// Shows the group name unless it is null or empty, then the subgroup name. After OK stores
		// "FARBY" only as podgrupaNazwa, the field shows "FARBY".
		if ((grupaTekst == null) || ("".equals(grupaTekst))) {
			grupaTekst = tekstPodgrupa;
		}

		widok3.setText(grupaTekst);

		String pole = ((ZamowienieActivity) getActivity()).getFiltr()
				.getProducentNazwa();
		widok3 = ((AutoCompleteTextView) widok
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewProducent));

		widok3.setText(pole);

		pole = ((ZamowienieActivity) getActivity()).getFiltr()
				.getAsortymentNazwa();
		widok3 = ((AutoCompleteTextView) widok
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewAsortyment));
		widok3.setText(pole);
		pole = ((ZamowienieActivity) getActivity()).getFiltr()
				.getOddzialNazwa();
		widok3 = ((AutoCompleteTextView) widok
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewOddzial));
		widok3.setText(pole);

		// The promotion code and template name become "" when null. Producer, assortment and
		// branch names are set as returned.
		pole = ((ZamowienieActivity) getActivity()).getFiltr().getKodPromocji() != null ? ((ZamowienieActivity) getActivity())
				.getFiltr().getKodPromocji() : "";
		widok3 = ((AutoCompleteTextView) widok
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewPromocja));
		widok3.setText(pole);

		pole = ((ZamowienieActivity) getActivity()).getFiltr().getSzablonNazwa() != null ? ((ZamowienieActivity) getActivity())
				.getFiltr().getSzablonNazwa() : "";
		widok3 = ((AutoCompleteTextView) widok
				.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewSzablon));
		widok3.setText(pole);

	}

	/**
	 * Linear scan that returns the first producer whose lowercased toString equals the lowercased
	 * input, or null. For example, "acme" finds an item shown as "ACME". An empty input matches
	 * only an item whose text is empty.
	 */
	private Producent getProducent(String producent) {
		for (int i = 0; i < producenci.size(); i++) {
			if (((producenci.get(i).toString().toLowerCase())).equals((producent
					.toLowerCase()))) {
				return producenci.get(i);
			}
		}
		return null;
	}

	/**
	 * Same first-match, case-insensitive scan over the loaded groups.
	 */
	private Grupa getGrupa(String grupa) {
		for (int i = 0; i < grupy.size(); i++) {
			if (((grupy.get(i).toString().toLowerCase()))
					.equals((grupa.toLowerCase()))) {
				return grupy.get(i);
			}
		}
		return null;
	}

	/**
	 * Same scan over subgroups. The group field's text is passed here as well as to getGrupa.
	 */
	private Podgrupa getPodgrupa(String podgrupa) {
		for (int i = 0; i < podgrupy.size(); i++) {
			if (((podgrupy.get(i).toString().toLowerCase()))
					.equals((podgrupa.toLowerCase()))) {
				return podgrupy.get(i);
			}
		}
		return null;
	}

	/**
	 * Same case-insensitive, first-match scan over the assortment list.
	 */
	private Asortyment getAsortyment(String asortyment) {
		for (int i = 0; i < asortymenty.size(); i++) {
			if (((asortymenty.get(i).toString().toLowerCase()))
					.equals((asortyment.toLowerCase()))) {
				return asortymenty.get(i);
			}
		}
		return null;
	}

	/**
	 * Same scan over templates. It returns null when the text names no loaded template.
	 */
	private Szablon getSzablon(String szablon) {
		for (int i = 0; i < szablony.size(); i++) {
			if (((szablony.get(i).toString().toLowerCase()))
					.equals((szablon.toLowerCase()))) {
				return szablony.get(i);
			}
		}
		return null;
	}

	/**
	 * Same scan over branches. It compares against each branch's toString, which is what the
	 * dropdown shows.
	 */
	private Oddzial getOddzial(String oddzial) {
		for (int i = 0; i < oddzialy.size(); i++) {
			if (((oddzialy.get(i).toString().toLowerCase()))
					.equals((oddzial.toLowerCase()))) {
				return oddzialy.get(i);
			}
		}
		return null;
	}

	/**
	 * Ukrywanie wszystkich poza danym
	 * 
	 * @param id
	 *            layoutu do nie ukrywania
	 */
	private void ukryjOprocz(int id) {
		// The flag is set before hiding so the OK handler knows to restore first. GONE removes the
		// rows from layout, so the remaining row moves up. For example, passing the group row
		// hides the other seven; an id not in layouty would hide all eight.
		saUkryte = true;
		for (int i = 0; i < layouty.length; i++)
			if (layouty[i] != id) {
				getView().findViewById(layouty[i]).setVisibility(View.GONE);
			}
	}

	/**
	 * Pokazywanie wszystkich elementow
	 */
	private void pokazWszystkie() {
		// Clears the flag and makes all eight rows visible. Calling it when nothing is hidden
		// changes nothing visible.
		saUkryte = false;
		for (int i = 0; i < layouty.length; i++) {
			getView().findViewById(layouty[i]).setVisibility(View.VISIBLE);
		}
	}
}
