/*
 * Supplies the rows of a task's activity list: each visible position maps through a list of
 * 1-based numbers to the activity at index number minus one in the task's activity list. The
 * number list is the one the fragment built and is edited here in place when rows are deleted or
 * moved. Moving swaps entries of that list and rewrites the two activities' kolejnosc fields,
 * while deleting an unsaved activity reorders the activity list to display order and renumbers it.
 * Each change marks affected activities for synchronization and calls notifyDataSetChanged.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import android.content.Context;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.SYNCH_TYP;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;

public class WybraneCzynnosciDoZadaniaListAdapter extends BaseAdapter implements
		Serializable {

	private static final long serialVersionUID = 3163502438126286743L;

	/**
	 * Number of the row chosen for moving, compared by equals with each row's number; null means
	 * every row shows its select button and none shows arrows.
	 */
	Integer kolejnoscAktywnejCzynnosci;

	Trasowka edytowaneZadanie;

	/**
	 * Activity list taken from the task; the numbers in kolejnosc point to indices of this list,
	 * not to display positions.
	 */
	private List<Czynnosc> czynnosciDoListy;

	private final String TAG = "WybraneCzynnosciDoZadaniaListAdapter";

	private Context context;
	private TrasowkiActivity trasowkiActivity;

	/**
	 * Visible rows in display order, each entry an activity number; activities marked DELETE have
	 * no entry.
	 */
	List<Integer> kolejnosc;

	public WybraneCzynnosciDoZadaniaListAdapter(Trasowka edytowaneZadanie,
			List<Integer> kolejnosc, Context context,
			TrasowkiActivity trasowkiActicity, Integer kolejnoscAktywnejCzynnosci) {
		super();

		this.edytowaneZadanie = edytowaneZadanie;

		this.czynnosciDoListy = edytowaneZadanie.getCzynnosci();

		this.context = context;
		this.trasowkiActivity = trasowkiActicity;

		this.kolejnosc = kolejnosc;

		this.kolejnoscAktywnejCzynnosci = kolejnoscAktywnejCzynnosci;
	}

	@Override
	public int getCount() {

		return kolejnosc.size();

	}

	/**
	 * For kolejnosc [1, 3], position 1 returns the activity at index 2.
	 */
	@Override
	public Object getItem(int position) {

		// kolejnosc jest numerowana od 1
		return czynnosciDoListy.get(kolejnosc.get(position) - 1);
	}

	@Override
	public long getItemId(int position) {
		// Pozycja z listy to id elementu
		return position;
	}

	/**
	 * All visibilities and listeners are set on every call, because a recycled convertView still
	 * carries the state of the row it showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (view == null) {

			// Powiekszanie layou'ta
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			view = vi
					.inflate(R.layout.trasowki_wybrane_czyn_pozycja, null);

		}

		// Wykrywanie aktualnej czynnosci
		final Czynnosc aktCzyn = (Czynnosc) getItem(position);

		// This row's number, captured for the listeners; this value, not the position, decides
		// whether the row is the chosen one.
		final Integer kolejnoscAktualnejCzynnosci = kolejnosc.get(position);

		// Uchwyty do wyswietlanych komponentow
		TextView nazwaCzynTextView = (TextView) view
				.findViewById(R.id.trasowki_wybrane_czyn_poz_nazwa_text);

		TextView opisCzynTextView = (TextView) view
				.findViewById(R.id.trasowki_wybrane_czyn_poz_opis_text);

		ImageButton usunBtn = (ImageButton) view
				.findViewById(R.id.trasowki_wybrane_czyn_poz_usun_btn);

		ImageButton kolejnoscBtn = (ImageButton) view
				.findViewById(R.id.trasowki_wybrane_czyn_poz_kolejnosc_btn);

		ImageButton kolejnoscGoraBtn = (ImageButton) view
				.findViewById(R.id.trasowki_wybrane_czyn_poz_gora_btn);

		ImageButton kolejnoscDolBtn = (ImageButton) view
				.findViewById(R.id.trasowki_wybrane_czyn_poz_dol_btn);

		View layoutGlowny = view
				.findViewById(R.id.trasowki_wybrane_czyn_poz_glowny_layout);

		nazwaCzynTextView.setText(aktCzyn.getNazwa().toUpperCase());
		opisCzynTextView.setText(aktCzyn.getOpis());

		Log.d("opisCzynnosci", "WybraneCzynnosciAdapter, pozycja: " + position
				+ "    opis: " + aktCzyn.getOpis());

		/**
		 * przycisk wyboru czynnosci do przesuwania jest ukryty dla aktywnej
		 * czynnosci
		 */
		kolejnoscBtn
				.setVisibility(kolejnoscAktualnejCzynnosci.equals(kolejnoscAktywnejCzynnosci) ? View.GONE
						: View.VISIBLE);

		/**
		 * przycisk do przesuwania w gore jest widoczny tylko dla aktywnej
		 * czynnosci, ktora nie jest pierwsza
		 */
		kolejnoscGoraBtn
				.setVisibility(kolejnoscAktualnejCzynnosci
						.equals(kolejnoscAktywnejCzynnosci) && position != 0 ? View.VISIBLE
						: View.GONE);

		/**
		 * przycisk do przesuwania w dol jest widoczny tylko dla aktywnej
		 * czynnosci, ktora nie jest ostatnia
		 */
		kolejnoscDolBtn.setVisibility(kolejnoscAktualnejCzynnosci
				.equals(kolejnoscAktywnejCzynnosci)
				&& position != getCount() - 1 ? View.VISIBLE : View.GONE);

		// The menu is inflated through the activity's inflater; its description item opens the
		// activity's description dialog for this row and returns false.
		layoutGlowny
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {

						trasowkiActivity
								.pobierzMenuInflater()
								.inflate(
										R.menu.trasowki_context_menu_wybrane_czynnosci,
										menu);

						MenuItem menuItem = menu
								.findItem(R.id.trasowki_context_menu_wybrane_czynnosci_opis);

						menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem item) {
								trasowkiActivity
										.pokazDialogOpisCzynnosci(aktCzyn);
								return false;
							}

						});

					}
				});

		usunBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A saved activity is only marked DELETE and hidden by removing its entry at this
				// position (the int overload of remove works by index); it stays in the activity
				// list so the deletion can be synchronized. An unsaved one is removed outright:
				// the list is first put into display order so that odswiezKolejnoscCzynnosci,
				// which rebuilds the numbers from list positions, keeps the order the user sees.
				if (aktCzyn.isZapisanaWBazie()) {
					aktCzyn.setSynchTyp(SYNCH_TYP.DELETE);
					aktCzyn.setSynchStatus(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI
							.getKod());

					kolejnosc.remove(position);

				} else {

					ulozCzynnosciWgKolejnosci();

					czynnosciDoListy.remove(aktCzyn);

					odswiezKolejnoscCzynnosci();

				}

				notifyDataSetChanged();
			}
		});

		kolejnoscBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Chooses this row for moving; on redraw its select button hides and its arrows
				// appear.
				kolejnoscAktywnejCzynnosci = kolejnoscAktualnejCzynnosci;

				notifyDataSetChanged();
			}
		});

		kolejnoscDolBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Moves this row down: the Integer overload of remove deletes the first entry
				// equal to tmp1 (a value, not an index) and it is reinserted one place lower. At
				// position 0 with [1, 2, 3] the list becomes [2, 1, 3], cz1 gets kolejnosc 2 and
				// cz2 gets 1. The entries keep pointing at the same indices, so the chosen row's
				// number still matches and its arrows follow it.
				Integer tmp1 = kolejnosc.get(position);
				Czynnosc cz1 = (Czynnosc) getItem(position);
				Czynnosc cz2 = (Czynnosc) getItem(position + 1);

				kolejnosc.remove(tmp1);
				kolejnosc.add(position + 1, tmp1);

				ustawKolejnoscCzynnosci(cz1, position + 2);
				ustawKolejnoscCzynnosci(cz2, position + 1);

				notifyDataSetChanged();
			}
		});

		kolejnoscGoraBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Mirror of the down move: the entry above is removed by value and reinserted at
				// this position, lifting this row by one; at position 2 the row above gets
				// kolejnosc 3 and this row 2.
				Czynnosc cz1 = (Czynnosc) getItem(position - 1);
				Czynnosc cz2 = (Czynnosc) getItem(position);

				Integer tmp1 = kolejnosc.get(position - 1);

				kolejnosc.remove(tmp1);
				kolejnosc.add(position, tmp1);

				ustawKolejnoscCzynnosci(cz1, position + 1);
				ustawKolejnoscCzynnosci(cz2, position);

				notifyDataSetChanged();
			}
		});

		return view;
	}

	/**
	 * Stores the number and marks the activity for synchronization; the full-update type is set
	 * only when no sync type exists, so a type already set is kept.
	 */
	private void ustawKolejnoscCzynnosci(Czynnosc cz, Integer kolejnosc) {
		cz.setKolejnosc(kolejnosc);
		cz.setSynchStatus(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());

		/**
		 * jezeli typ synchronizacji nie byl jeszcze okreslony, to czynnosc ma
		 * zostac oznaczona do aktualizacji
		 */
		if (cz.getSynchTyp() == null) {
			cz.setSynchTyp(SYNCH_TYP.UPDATE_WSZYSTKICH_POL);
		}

	}

	/** Ustawia czynnosci na liscie w kolejnosci wyswietlania, ukryte na koncu */
	private void ulozCzynnosciWgKolejnosci() {
		// With kolejnosc [2, 1] over three activities the new order is index 1, index 0, then
		// index 2, which has no entry; every entry must be a valid 1-based index into the current
		// list.
		List<Czynnosc> ulozone = new ArrayList<Czynnosc>();
		for (Integer k : kolejnosc) {
			ulozone.add(czynnosciDoListy.get(k - 1));
		}
		for (int i = 0; i < czynnosciDoListy.size(); i++) {
			if (!kolejnosc.contains(i + 1)) {
				ulozone.add(czynnosciDoListy.get(i));
			}
		}
		czynnosciDoListy.clear();
		czynnosciDoListy.addAll(ulozone);
	}

	/** Nadaje czynnosciom kolejnosc zgodna z ich pozycja na liscie */
	public void odswiezKolejnoscCzynnosci() {

		// Clears and refills the shared list rather than replacing it, so the fragment keeps
		// seeing the same object; the loop repeats the fragment's renumbering.
		kolejnosc.clear();
		for (int i = 0; i < czynnosciDoListy.size(); i++) {
			Czynnosc c = czynnosciDoListy.get(i);

			/**
			 * jesli kolejnosc w liscie nie bedzie taka sama, jak kolejnosc
			 * czynnosci, to ma byc wprowadzona akutalizacja czynnosci
			 */

			if (c.getKolejnosc() == null
					|| c.getKolejnosc() != (i + 1)) {
				c.setKolejnosc(i + 1);
				c.setSynchStatus(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI
						.getKod());

				/**
				 * jezeli typ synchronizacji nie byl jeszcze okreslony, to
				 * czynnosc ma zostac oznaczona do aktualizacji
				 */
				if (c.getSynchTyp() == null) {
					c.setSynchTyp(SYNCH_TYP.UPDATE_WSZYSTKICH_POL);
				}

			}

			/** czynnosci do usuniecia nie powinny zostac wyswietlone */
			if (!(SYNCH_TYP.DELETE.getKod().equals(c.getSynchTyp()))) {
				kolejnosc.add(c.getKolejnosc());
			}

		}
		
		
	}
}
