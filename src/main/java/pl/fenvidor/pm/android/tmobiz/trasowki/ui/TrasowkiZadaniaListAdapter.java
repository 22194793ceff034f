/*
 * Binds a list of planned visits and tasks (Trasowka) to list rows, and wires each row's controls
 * to TrasowkiActivity, the DAOs and the application's field-work state. getView fills a recycled
 * row with times, status and client icons, a price-list colour strip and activity thumbnails. When
 * the task's code matches zadanieRozwiniete, getView instead expands the row through
 * uzupelnijCzynnosc, which inflates one LayoutCzynnosc per activity with its details and handlers.
 * Clicking a row's top area replaces zadanieRozwiniete and calls notifyDataSetChanged, so at most
 * one task is expanded and the whole list re-binds. Starting an activity goes through
 * wykonajCzynnosc, which requires the tapped task to be the application's current visit before
 * przejdzDoWykonywaniaCzynnosci marks, saves and dispatches it.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.FiltrZamowienia;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.android.tmobiz.koncesje.KoncesjeDAO;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.windykacja.PlatnosciDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.DefinicjeDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieDAO;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciDAO;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciTypyKody;
import pl.fenvidor.pm.base.android.trasowki.STATUS_ZADANIA;
import pl.fenvidor.pm.base.android.trasowki.SYNCH_TYP;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.trasowki.TrasowkiDAO;
import pl.fenvidor.pm.base.android.trasowki.TrasowkiOperacje;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Adapter do listy wizyt/trasowek w ui
 */
public class TrasowkiZadaniaListAdapter extends BaseAdapter implements Serializable {
	/**
	 * Version id for Java serialization of the adapter, needed because the class declares
	 * Serializable.
	 */
	private static final long serialVersionUID = 3163502438126286743L;
	/**
	 * tag do logow z tej klasy
	 */
	private final String TAG = "TrasowkiZadaniaListAdapter";
	/**
	 * Context used to inflate row layouts, read resources and show toasts and dialogs; it is also
	 * passed to every DAO built here.
	 */
	private Context context;
	/**
	 * DAO for tasks; getView uses it to check GPS positions and to delete a task together with its
	 * activities.
	 */
	private TrasowkiDAO trasowkiDAO;
	/**
	 * DAO that saves activity status changes made from the activity context menu.
	 */
	private CzynnosciDAO czynnosciDAO;
	/**
	 * Looks up clients by recipient code for pobierzKlientaDlaTrasowki.
	 */
	private KlientAdm klientAdm;
	private ZamowienieDAO zamDao;
	private DefinicjeDAO defDao;
	private BazaInterface baza;
	/**
	 * Rows shown by the adapter, in display order; the position in this list is also the row id.
	 * It is replaced wholesale by odswiezDane.
	 */
	private List<Trasowka> trasowki;
	private Date dataTrasowek;
	/**
	 * Host screen: it supplies the current task, the GPS setting, the menu inflater and every
	 * navigation target used by row handlers.
	 */
	private TrasowkiActivity trasowkiActivity;
	/**
	 * Code of the single task whose activity list is expanded, plus a flag saying whether it is
	 * open. It is read by getView and uzupelnijCzynnosc and replaced by the row click handler and
	 * setZadanieRozwiniete.
	 */
	private ZadanieNaLiscie zadanieRozwiniete;
	// obiekt do formatowania liczb do postaci napisow
	Formatowanie formatowanie;

	/**
	 * konstruktor
	 * 
	 * @param trasowki
	 *            lista wizyt do wyswietlenia
	 * @param context
	 *            Kontext aplikacji
	 */
	public TrasowkiZadaniaListAdapter(final List<Trasowka> trasowki, final Context context, final BazaInterface baza,
			final TrasowkiActivity trasowkiActivity, final Date dataTrasowek) {
		// The list is stored as given, not copied, so changes the caller makes to it show up on
		// the next re-bind.
		this.trasowki = trasowki;
		this.context = context;
		this.baza = baza;
		// Starts from a default ZadanieNaLiscie until the host or a row click sets a real one.
		this.zadanieRozwiniete = new ZadanieNaLiscie();
		this.trasowkiActivity = trasowkiActivity;
		// Every DAO is built over the same database handle, so reads and writes from all row
		// handlers go to one store.
		this.trasowkiDAO = new TrasowkiDAO(context, baza);
		this.czynnosciDAO = new CzynnosciDAO(context, baza);
		this.klientAdm = new KlientAdm(baza);
		this.zamDao = new ZamowienieDAO(context, baza);
		this.defDao = new DefinicjeDAO(context, baza);
		this.dataTrasowek = dataTrasowek;
		this.formatowanie = new Formatowanie(context);
	}

	/**
	 * odswiezenie listy zadan
	 */
	public void odswiezDane() {
		// Takes a fresh list from the host rather than reloading it here, then asks the list view
		// to re-bind every visible row.
		this.trasowki = trasowkiActivity.getTrasowkiAktualne();
		notifyDataSetChanged();
	}

	/**
	 * Ustawienie zadania rozwinietego na liscie, ktory wskazuje na ktore
	 * rozwiniecie bedzie wyswietlone
	 * 
	 * @param zadanieRozwiniete
	 */
	public void setZadanieRozwiniete(final ZadanieNaLiscie zadanieRozwiniete) {
		// Lets the host restore which task is expanded. The value takes effect on the next
		// getView, so callers need notifyDataSetChanged or odswiezDane to see it.
		this.zadanieRozwiniete = zadanieRozwiniete;
	}

	/**
	 * Sprawdza czy na liscie jest wizyta o podanym kodzie
	 * 
	 * @param szukanyKod
	 *            - kod szukanej wizyty
	 * @return - true jesli wizyta jest na liscie, false w przeciwnym wypadku
	 */
	private boolean rozpoczeteZadanieJestNaLiscie(final int szukanyKod) {
		// Linear scan comparing the unboxed task code with the searched int; returns false for an
		// empty list and stops at the first match.
		boolean znaleziono = false;
		for (final Trasowka t : trasowki) {
			if (t.getKod() == szukanyKod) {
				znaleziono = true;
				break;
			}
		}
		return znaleziono;
	}

	/**
	 * uzupelnia widok (View) dla czynnosci<br/>
	 * <br/>
	 * 
	 * @param t
	 *            - zadanie ze wspomnianymi czynnosciami
	 * @param l
	 *            - widok rozwijany
	 */
	private void uzupelnijCzynnosc(final Trasowka t, final ViewGroup l) {
		// The container is cleared first because getView may re-bind the same row many times;
		// without this, each re-bind would append another copy of every activity.
		l.removeAllViews();
		final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (t.getCzynnosci() != null) {
			for (final Czynnosc cz : t.getCzynnosci()) {
				// Each activity gets a freshly inflated row, so visibilities not set below keep
				// the defaults from the layout file.
				final LayoutCzynnosc pozycjaWidok = (LayoutCzynnosc) vi.inflate(R.layout.trasowki_czynnosci_pozycja,
						null);
				final ImageView ikonaImageView = (ImageView) pozycjaWidok
						.findViewById(R.id.trasowki_czynnosci_pozycja_ikona);
				final TextView nazwaTextView = (TextView) pozycjaWidok
						.findViewById(R.id.trasowki_czynnosci_pozycja_nazwa);

				final LinearLayout layoutOpis = (LinearLayout) pozycjaWidok
						.findViewById(R.id.trasowki_czynnosci_pozycja_LayoutOpis);
				final LinearLayout layoutKomentarz = (LinearLayout) pozycjaWidok
						.findViewById(R.id.trasowki_czynnosci_pozycja_LayoutKomentarz);
				final TextView szczegolyWindykacjiTextView = (TextView) pozycjaWidok
						.findViewById(R.id.trasowki_czynnosci_pozycja_TexViewSzczegolyWindykacji);

				final LinearLayout layoutZamowienCalosc = (LinearLayout) pozycjaWidok
						.findViewById(R.id.trasowki_czynnosci_pozycja_layoutZamowienCalosc);
				final ImageView ikonaDodajZam = (ImageView) pozycjaWidok
						.findViewById(R.id.trasowki_czynnosci_pozycja_dodaj_zam);
				nazwaTextView.setText(cz.getNazwa());

				// The icon background shows the activity type. Further down, the image drawable is
				// set from the status, so the two layers combine into type plus status.
				this.ustawIkoneCzynnosci(cz, ikonaImageView);

				// Same expanded-task test that getView makes before calling this method. Only the
				// expanded task gets debt figures, visit times and order tiles.
				if (zadanieRozwiniete.getKodZadania() == t.getKod().intValue() && zadanieRozwiniete.isZadanieRozwinieteNaLiscie()) {
					szczegolyWindykacjiTextView.setVisibility(View.GONE);
					// For a debt-collection activity the client is loaded lazily and cached on the
					// task, then three payment queries fill a summary line.
					if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_WINDYKACJA) {

						if (t.getKlient() == null) {
							t.setKlient(pobierzKlientaDlaTrasowki(t));
						}
						szczegolyWindykacjiTextView.setVisibility(View.VISIBLE);
						// Figures come from PlatnosciDAO for the task's client: the unsettled
						// document count, the overdue total (true) and the total of all
						// receivables (false).
						final PlatnosciDAO platDao = new PlatnosciDAO(this.context, this.baza);
						final int ileDok = platDao.getIloscDokumentowNierozliczonych(t.getKlient());
						final double wartPoTerminie = platDao.getWartoscNaleznosci(t.getKlient(), true);
						final double wartWszystkich = platDao.getWartoscNaleznosci(t.getKlient(), false);

						// Text layout: "(count) <overdue label> <overdue amount> <total label>
						// <total amount>". For example, 3 documents give a line starting "(3) ",
						// followed by the two labelled amounts formatted by Formatowanie.
						szczegolyWindykacjiTextView
								.setText(new StringBuilder("(").append(ileDok).append(") ")
										.append(context.getResources().getString(
												R.string.trasowki_czynnosci_pozycja_windykacja_po_terminie))
										.append(" ").append(formatowanie.doubleToKwotaStr(wartPoTerminie))
										.append(" ")
										.append(context.getResources().getString(
												R.string.trasowki_czynnosci_pozycja_windykacja_suma))
										.append(" ").append(formatowanie.doubleToKwotaStr(wartWszystkich))
										.toString());
					}
					// For a branch-visit activity the same text view shows timing instead. The
					// three cases are: finished (start and stop times), started only (start time),
					// or not started (empty text).
					if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_WIZYTA_W_ODDZIALE) {
						// jesli wizyta zostala zakonczona
						if (cz.getDataWykStop() != null) {
							szczegolyWindykacjiTextView.setText(new StringBuilder("wykonana miedzy ")
									.append(formatowanie.godzToStr(cz.getDataWykStart())).append(" a ")
									.append(formatowanie.godzToStr(cz.getDataWykStop())).toString());
							szczegolyWindykacjiTextView.setVisibility(View.VISIBLE);
							// jesli wizyta zostala rozpoczeta ale nie
							// zakonczona
						} else if (cz.getDataWykStart() != null) {
							szczegolyWindykacjiTextView.setText(new StringBuilder("rozpoczeta o godz. ")
									.append(formatowanie.godzToStr(cz.getDataWykStart())).toString());
							szczegolyWindykacjiTextView.setVisibility(View.VISIBLE);
							// jesli wizyta jeszcze nie zostala rozpoczeta
						} else {
							// Not started: the text is cleared and the view stays GONE from the
							// reset made above.
							szczegolyWindykacjiTextView.setText("");
						}
					}
					// obsluga zamowien z czynnosci
					if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_ZAMOWIENIE) {
						// jesli dataPlanu jest z innego dnia niz dzis nie mozna
						// dodac nowego zamowienia
						ikonaDodajZam.setVisibility(Kalendarz.tenSamDzien(t.getDataPlan(), new Date()) ? View.VISIBLE
								: View.GONE);
						// Orders linked to this activity are read from the database each time the
						// row is bound.
						final List<Zamowienie> listaZamowienZCZynnosci = zamDao.zamowieniaZCzynnosci(cz);
						final LinearLayout layoutZam = (LinearLayout) pozycjaWidok
								.findViewById(R.id.trasowki_czynnosci_pozycja_layoutZamowien);
						// layoutZam belongs to the freshly inflated row, so tiles are added to an
						// empty container and never duplicated.
						uzupelnijZamowienie(listaZamowienZCZynnosci, layoutZam, t);
						layoutZamowienCalosc.setVisibility(View.VISIBLE);
					} else {
						// Non-order activities hide the whole orders block, including the
						// add-order icon.
						layoutZamowienCalosc.setVisibility(View.GONE);
					}
				}

				// A null or empty description hides the description block; otherwise both the
				// value and its label are coloured amber.
				if (cz.getOpis() != null && !"".equals(cz.getOpis())) {
					layoutOpis.setVisibility(View.VISIBLE);
					final TextView opisT = (TextView) pozycjaWidok
							.findViewById(R.id.trasowki_czynnosci_pozycja_opis);
					final TextView opisTLabel = (TextView) pozycjaWidok
							.findViewById(R.id.trasowki_czynnosci_pozycja_opis_label);
					opisT.setText(cz.getOpis());
					opisT.setTextColor(context.getResources().getColor(pl.fenvidor.pm.base.android.R.color.bursztyn));
					opisTLabel.setTextColor(context.getResources().getColor(pl.fenvidor.pm.base.android.R.color.bursztyn));
				} else {
					layoutOpis.setVisibility(View.GONE);
				}

				// Same rule for the activity comment: the block shows only for a non-empty
				// comment.
				if (cz.getKomentarz() != null && !"".equals(cz.getKomentarz())) {
					layoutKomentarz.setVisibility(View.VISIBLE);
					final TextView komentT = (TextView) pozycjaWidok
							.findViewById(R.id.trasowki_czynnosci_pozycja_komentarz);
					final TextView komentTLabel = (TextView) pozycjaWidok
							.findViewById(R.id.trasowki_czynnosci_pozycja_komentarz_label);

					komentT.setText(cz.getKomentarz());
					komentT.setTextColor(context.getResources().getColor(pl.fenvidor.pm.base.android.R.color.bursztyn));
					komentTLabel.setTextColor(context.getResources().getColor(pl.fenvidor.pm.base.android.R.color.bursztyn));
				} else {
					layoutKomentarz.setVisibility(View.GONE);
				}

				// Status overlay: done, skipped and not-applicable each have their own drawable.
				// Any other status clears the image so that only the type background remains.
				if (STATUS_ZADANIA.WYKONANE.equals(cz.getStatusKompletny())) {
					ikonaImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.status_uzupelnione));
				} else if (STATUS_ZADANIA.POMINIETE.equals(cz.getStatusKompletny())) {
					ikonaImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.status_pomin_czyn));
				} else if (STATUS_ZADANIA.NIEDOTYCZY.equals(cz.getStatusKompletny())) {
					ikonaImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.status_nie_dotyczy));
				} else {
					// bez statusu
					ikonaImageView.setImageDrawable(null);
				}
				// The type and task codes are stored on the row view so code holding only the view
				// can tell which activity it represents.
				pozycjaWidok.setPpCzynTypyKod(cz.getPpCzynTypyKod());
				pozycjaWidok.setPpZadaniaKod(cz.getPpZadaniaKod());

				// The row is added before listeners are attached; the order does not matter here
				// because the listeners only act when the user interacts.
				l.addView(pozycjaWidok);

				// tylko jesli jestesmy w trybie pracy w terenie i wizyta nie
				// jest zablokowana
				// i data planu jest na dzis to mozna otworzyc menu kontekstowe
				// w liscie czynnosci
				if (((MobizApplicationInterface) this.trasowkiActivity.getApplication()).isPracaWTerenie()
						&& !t.isZablokowane() && Kalendarz.tenSamDzien(t.getDataPlan(), new Date())) {
					// This menu is attached only when, at bind time, the app is in field-work
					// mode, the task is unlocked and its plan date is today. Rows bound under
					// other conditions get no context menu.
					pozycjaWidok.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
						@Override
						public void onCreateContextMenu(final ContextMenu menu, final View v,
								final ContextMenu.ContextMenuInfo menuInfo) {
							// The menu is inflated fresh on each long press, so the enabled state
							// of each item is recomputed from the activity's current status.
							trasowkiActivity.pobierzMenuInflater().inflate(R.menu.trasowki_context_menu_czynnosc, menu);

							final android.view.MenuItem itemKomentarz = menu
									.findItem(R.id.trasowki_context_menu_czynnosc_komentarz);

							itemKomentarz.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(final android.view.MenuItem item) {
									trasowkiActivity.pokazDialogKomentarzCzynnosci(cz);
									// Returning false from a menu item listener lets Android
									// continue its normal context-item handling.
									return false;
								}
							});

							final android.view.MenuItem itemNiePlanuj = menu
									.findItem(R.id.trasowki_context_menu_czynnosc_nie_planuj);

							itemNiePlanuj.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(final android.view.MenuItem item) {
									// Marks the activity not applicable, saves it with the
									// status-update sync type, then re-binds so that the icon and
									// thumbnail change.
									TrasowkiOperacje.ustawStatusCzynnoscNieDotyczy(cz);
									czynnosciDAO.zapiszZmodyfikowanaCzynnosc(cz, SYNCH_TYP.UPDATE_STATUSU_WYK);
									notifyDataSetChanged();
									return false;
								}
							});

							// "Do not plan" is offered only if the activity is neither done nor
							// already not applicable.
							itemNiePlanuj.setEnabled(!cz.isWykonana() && !cz.isNieDotyczy());

							final android.view.MenuItem itemNieWykonuj = menu
									.findItem(R.id.trasowki_context_menu_czynnosc_nie_wykonuj);

							itemNieWykonuj.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(final android.view.MenuItem item) {
									// Marks the activity skipped and saves it the same way as not
									// applicable.
									TrasowkiOperacje.ustawStatusCzynnoscPominieta(cz);
									czynnosciDAO.zapiszZmodyfikowanaCzynnosc(cz, SYNCH_TYP.UPDATE_STATUSU_WYK);
									notifyDataSetChanged();
									return false;
								}
							});

							// "Do not perform" is offered only if the activity is neither done nor
							// already skipped.
							itemNieWykonuj.setEnabled(!cz.isWykonana() && !cz.isPominieta());

							final android.view.MenuItem menuItemWykonaj = menu
									.findItem(R.id.trasowki_context_menu_czynnosc_wykonaj);

							menuItemWykonaj.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(final android.view.MenuItem item) {
									// jesli zadanie to nie ma zainicjalizowanego
									// klienta to go
									// zainicjalizuj na potrzeby wykonywania
									// czynnosci
									if (t.getKlient() == null) {
										// The client is loaded once and cached on the task,
										// because wykonajCzynnosc needs it for the concession
										// check and for navigation.
										t.setKlient(pobierzKlientaDlaTrasowki(t));
									}
									wykonajCzynnosc(t, cz, t.getKlient());
									// przechodzimy do nastepnego etapu
									// wykonywania czynnosci
									return false;
								}
							});
						}
					});
				}

				// nie mozna rozpoczac czynnosci jesli wizyta nie jest dzisiejsza
				if (Kalendarz.tenSamDzien(t.getDataPlan(), new Date())) {
					// obsluga klikniecia na czynnosc
					pozycjaWidok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							// sprawdza czy jestemy w trybie pracy w terenie
							if (!((MobizApplicationInterface) trasowkiActivity.getApplication()).isPracaWTerenie()) {
								// These checks run at click time, not bind time. A row bound in
								// field-work mode therefore still refuses to start once the mode
								// has been switched off.
								Toast.makeText(
										context,
										trasowkiActivity.getResources().getString(
												R.string.trasowki_czynnosci_pozycja_zablokowana_praca_w_terenie),
										Toast.LENGTH_SHORT).show();
								// tryb pracy w terenie, zadanie zablokowane
							} else if (t.isZablokowane()) {
								Toast.makeText(
										TrasowkiZadaniaListAdapter.this.context,
										trasowkiActivity.getResources().getString(
												R.string.trasowki_czynnosci_pozycja_zablokowane_zadanie),
										Toast.LENGTH_SHORT).show();
							} else {
								// jesli zadanie to nie ma zainicjalizowanego
								// klienta to go
								// zainicjalizuj na potrzeby wykonywania czynnosci
								if (t.getKlient() == null) {
									// When the mode is on and the task is unlocked, the client is
									// cached if needed and the request goes to wykonajCzynnosc,
									// which still requires this task to be the started visit.
									t.setKlient(pobierzKlientaDlaTrasowki(t));
								}
								TrasowkiZadaniaListAdapter.this.wykonajCzynnosc(t, cz, t.getKlient());
								// przechodzimy do nastepnego etapu wykonywania
								// czynnosci
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Ustawia odpowiedni status zadania
	 */
	private void ustawWidokStatusuZadania(final Trasowka t, final ImageView v) {
		// The background shows the task type and the image shows its state. Only
		// NumberFormatException is caught and logged; other exceptions reach the caller.
		try {
			v.setVisibility(View.VISIBLE);
			final Trasowka.TYP_ZADANIA typZadania = t.getTypZadania();
			// Store work, phone call and branch task each have an icon. Any other type clears the
			// background and hides the view, unless a state image below makes it visible again.
			switch (typZadania) {
			case PRACA_KH:
				v.setBackgroundResource(R.drawable.wizyta_sklep);
				break;
			case TELEFON:
				v.setBackgroundResource(R.drawable.wizyta_telefon);
				break;
			case ZADANIE_PH:
				v.setBackgroundResource(R.drawable.wizyta_oddziale);
				break;
			default:
				v.setBackgroundDrawable(null);
				v.setVisibility(View.INVISIBLE);
				break;
			}
			// A locked or skipped task gets the rejected mark, taking priority over done. Either
			// state forces the view visible, even for a type with no icon.
			if (t.isZablokowane() || STATUS_ZADANIA.POMINIETE.equals(t.getStatusKompletny())) {
				v.setImageResource(R.drawable.status_odrzucone_fill);
				v.setVisibility(View.VISIBLE);
				// czy zadanie zostalo ukonczone
			} else if (t.getStatusKompletny().equals(STATUS_ZADANIA.WYKONANE)) {
				v.setImageResource(R.drawable.status_uzupelnione_fill);
				v.setVisibility(View.VISIBLE);
			} else {
				// No state image for an open task; the type background alone remains.
				v.setImageDrawable(null);
			}
		} catch (final NumberFormatException e) {
			// The exception message is logged with the stack trace, and the row is still returned
			// partly filled.
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Ustawia ikonke statusu synch
	 * 
	 * @param t
	 *            - zadanie
	 * @param v
	 *            - view
	 */
	private void ustawIkoneStatusuSynch(final Trasowka t, final View v) {
		// The task's sync status is compared with the enum codes: pending rows show the sync icon,
		// failed rows show a minus, and all other values hide the view.
		if (SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod().equals(t.getSynchStatus())) {
			v.setBackgroundResource(R.drawable.status_do_synchro);
			v.setVisibility(View.VISIBLE);
		} else if (SYNCH_STATUS.WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY.getKod().equals(t.getSynchStatus())) {
			v.setBackgroundResource(R.drawable.status_minus);
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Ustawia ikonke statusu synch
	 * 
	 * @param t
	 *            - czynnosc
	 * @param v
	 *            - view
	 */
	private void ustawIkoneStatusuSynchCzynnosci(final Czynnosc t, final View v) {
		// Same mapping as for tasks, applied to a single activity's sync status.
		if (SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod().equals(t.getSynchStatus())) {
			v.setBackgroundResource(R.drawable.status_do_synchro);
			v.setVisibility(View.VISIBLE);
		} else if (SYNCH_STATUS.WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY.getKod().equals(t.getSynchStatus())) {
			v.setBackgroundResource(R.drawable.status_minus);
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Ustawia ikonke gps
	 * 
	 * @param t
	 *            - zadanie
	 * @param v
	 *            - view
	 */
	private void ustawIkoneGps(final Trasowka t, final View v) {
		// sprawdza czy wlaczono modul gps
		if (this.trasowkiActivity.isModulGPS() && this.trasowkiDAO.zczytanoPozycjeGps(t)) {
			// The short-circuit test means the DAO position query runs only when the host has the
			// GPS module on. Otherwise the icon is hidden.
			v.setBackgroundResource(R.drawable.status_gps);
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Ustawia ikonke dla podanej czynnosci
	 * 
	 * @param cz
	 *            Czynnosc dla ktorej ma zostac wybrana ikona
	 * @param v
	 *            View przedstawiajacy ikone
	 */
	private void ustawIkoneCzynnosci(final Czynnosc cz, final ImageView v) {
		// Maps the action code to a type icon; unknown codes fall back to the unspecified-activity
		// icon.
		if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_ZAMOWIENIE) {
			v.setBackgroundResource(R.drawable.czynnosc_zamowienie);
		} else if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_PROMOCJA) {
			v.setBackgroundResource(R.drawable.czynnosc_promocja);
		} else if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_KARTA_KLIENTA) {
			v.setBackgroundResource(R.drawable.czynnosc_karta_klienta);
		} else if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_GPS) {
			v.setBackgroundResource(R.drawable.czynnosc_gps);
		} else if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_WINDYKACJA) {
			v.setBackgroundResource(R.drawable.czynnosc_windykacja);
		} else if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_ANKIETA) {
			v.setBackgroundResource(R.drawable.czynnosc_ankieta);
		} else if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_ANKIETA_TOWAROWA) {
			v.setBackgroundResource(R.drawable.czynnosc_ankieta_towarowa);
		} else {
			v.setBackgroundResource(R.drawable.czynnosc_nieokreslona);
		}
	}

	/**
	 * Ustawia ikone klienta obcego
	 * 
	 * @param t
	 *            - zadanie
	 * @param v
	 *            - view
	 */
	private void ustawIkoneKlientObcy(final Trasowka t, final View v) {
		// The client is read from the database on every bind here and is not cached on the task,
		// unlike the lazy loads elsewhere.
		final KlientInterface klient = pobierzKlientaDlaTrasowki(t);
		v.setBackgroundResource(R.drawable.trasowka_pozycja_klient_obcy);
		// Shown only for a store visit whose client exists and is marked foreign. A missing client
		// or recipient code hides the icon.
		if (t.isCzyWizytaWSklepie() && klient != null && klient.isObcy()) {
			// v already carries this id, and View.findViewById returns the view itself when its
			// own id matches, so this toggles v.
			v.findViewById(R.id.trasowki_pozycja_klient_obcy).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.trasowki_pozycja_klient_obcy).setVisibility(View.GONE);
		}
	}

	/**
	 * Uzupelnia miniaturki czynnosci przy kazdym zadaniu<br/>
	 * 
	 * @param t
	 *            zadanie
	 * @param l
	 *            widok, do ktorego dodane beda miniaturki czynnosci
	 */
	private void uzupelnijMiniaturkiCzynnosci(final Trasowka t, final ViewGroup l) {
		// Cleared first for the same reason as the activity list: rows are re-bound repeatedly.
		l.removeAllViews();
		// Thumbnail size in density-independent pixels, converted to physical pixels below.
		final int rozmiarDip = 20;
		// dodaje miniaturki jesli zadanie ma liste czynnosci
		if (t.getCzynnosci() != null) {
			// dodanie miniaturki ewentualnych czynnosci
			for (final Czynnosc cz : t.getCzynnosci()) {
				final ImageView miniaturkaImageView = new ImageView(this.context);
				// applyDimension multiplies by the display density; for example, 20 dip at density
				// 2.0 gives 40 px. The thumbnails are square.
				final int rozmiarPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rozmiarDip,
						this.context.getResources().getDisplayMetrics());
				final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(rozmiarPx, rozmiarPx);
				// Each known action type has four drawables (done, not applicable, skipped and
				// open), chosen by the activity's status. Unknown types use the unspecified set.
				if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_ZAMOWIENIE) {
					// miniaturka czynnosci zamowienie zalezy od jej statusu
					if (STATUS_ZADANIA.WYKONANE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_zamowienie_wykonane);
					} else if (STATUS_ZADANIA.NIEDOTYCZY.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_zamowienie_niedotyczy);
					} else if (STATUS_ZADANIA.POMINIETE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_zamowienie_pominiete);
					} else {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_zamowienie);
					}
					// jesli czynnosc promocja
				} else if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_PROMOCJA) {
					if (STATUS_ZADANIA.WYKONANE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_promocja_wykonane);
					} else if (STATUS_ZADANIA.NIEDOTYCZY.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_promocja_niedotyczy);
					} else if (STATUS_ZADANIA.POMINIETE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_promocja_pominiete);
					} else {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_promocja);
					}
					// jesli czynnosc to karta klienta
				} else if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_KARTA_KLIENTA) {
					if (STATUS_ZADANIA.WYKONANE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_karta_klienta_wykonane);
					} else if (STATUS_ZADANIA.NIEDOTYCZY.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_karta_klienta_niedotyczy);
					} else if (STATUS_ZADANIA.POMINIETE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_karta_klienta_pominiete);
					} else {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_karta_klienta);
					}
					// jesli czynnosc windykacja
				} else if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_WINDYKACJA) {
					if (STATUS_ZADANIA.WYKONANE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_windykacja_wykonane);
					} else if (STATUS_ZADANIA.NIEDOTYCZY.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_windykacja_niedotyczy);
					} else if (STATUS_ZADANIA.POMINIETE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_windykacja_pominiete);
					} else {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_windykacja);
					}
				} else if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_GPS) {
					if (STATUS_ZADANIA.WYKONANE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_gps_wykonane);
					} else if (STATUS_ZADANIA.NIEDOTYCZY.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_gps_niedotyczy);
					} else if (STATUS_ZADANIA.POMINIETE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_gps_pominiete);
					} else {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_gps);
					}
					// jesli czynnosc ankieta
				} else if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_ANKIETA) {
					if (STATUS_ZADANIA.WYKONANE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_ankieta_wykonane);
					} else if (STATUS_ZADANIA.NIEDOTYCZY.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_ankieta_niedotyczy);
					} else if (STATUS_ZADANIA.POMINIETE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_ankieta_pominiete);
					} else {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_ankieta);
					}
					// jesli czynnosc ankieta towarowa
				} else if (cz.getPpCzynAkcjaKod() == CzynnosciTypyKody.AKCJA_ANKIETA_TOWAROWA) {
					if (STATUS_ZADANIA.WYKONANE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_ankieta_towarowa_wykonane);
					} else if (STATUS_ZADANIA.NIEDOTYCZY.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_ankieta_towarowa_niedotyczy);
					} else if (STATUS_ZADANIA.POMINIETE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_ankieta_towarowa_pominiete);
					} else {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_ankieta_towarowa);
					}
					// jesli czynnosc nieokreslona
				} else {
					if (STATUS_ZADANIA.WYKONANE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_nieokreslona_wykonane);
					} else if (STATUS_ZADANIA.NIEDOTYCZY.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_nieokreslona_niedotyczy);
					} else if (STATUS_ZADANIA.POMINIETE.equals(cz.getStatusKompletny())) {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_nieokreslona_pominiete);
					} else {
						miniaturkaImageView.setBackgroundResource(R.drawable.czynnosc_nieokreslona);
					}
				}
				// Each thumbnail is added in the order of the task's activity list.
				miniaturkaImageView.setLayoutParams(param);
				l.addView(miniaturkaImageView);
			}
		}
	}

	@Override
	public int getCount() {
		// Row count follows the list last set by the constructor or odswiezDane.
		return trasowki.size();
	}

	@Override
	public Object getItem(final int position) {
		// Returns the Trasowka at that index of the current list.
		return trasowki.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is the row index, so it changes whenever the list is reordered or refreshed.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// A recycled row is reused when available. Every view touched below is therefore set in
		// all branches, or a previous task's state would leak into this row.
		View view = convertView;
		if (convertView == null) {
			final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.trasowki_pozycja, null);
		}

		// The task is captured as final so every listener created below refers to this row's task.
		final Trasowka wizytaZListy = trasowki.get(position);
		final Trasowka.TYP_ZADANIA typZadania = wizytaZListy.getTypZadania();

		// ZADANIE WYKONYWANE JEST AKTUALNYM ZADANIEM POD WARUNKIEM ZE JEST TO
		// DZISIEJSZA WIZYTA
		if (Kalendarz.jestDzisiejszaData(this.trasowkiActivity.getDataTrasowek())
				&& ((MobizApplicationInterface) this.trasowkiActivity.getApplication()).getWizytaAktualna() != null) {
			// The border drawable marks the in-progress task, but only on a view of today's date
			// while the application holds a current visit. Every other case gets the dark list
			// colour.
			view.setBackgroundResource(wizytaZListy.isWTrakcieWykonania() ? pl.fenvidor.pm.base.android.R.drawable.trasowki_border
					: R.color.lista_ciemny);
		} else {
			view.setBackgroundResource(R.color.lista_ciemny);
		}

		// Type and state icon, foreign-client icon and GPS icon are refreshed on every bind.
		ustawWidokStatusuZadania(wizytaZListy, (ImageView) view.findViewById(R.id.trasowki_status_zadania));
		ustawIkoneKlientObcy(wizytaZListy, (ImageView) view.findViewById(R.id.trasowki_pozycja_klient_obcy));
		ustawIkoneGps(wizytaZListy, view.findViewById(R.id.trasowki_pozycja_gps));

		final LinearLayout layoutGora = (LinearLayout) view.findViewById(R.id.trasowki_pozycja_gora);
		final TextView godzinaTextView = (TextView) view.findViewById(R.id.trasowki_pozycja_godzina);
		final TextView godzinaStopTextView = (TextView) view.findViewById(R.id.trasowki_pozycja_godzina_stop);
		final TextView skrotTextView = (TextView) view.findViewById(R.id.trasowki_pozycja_skrot);
		final ImageButton startZadaniaButton = (ImageButton) view.findViewById(R.id.trasowki_pozycja_startZadaniaBtn);

		final ViewGroup listaMiniaturekCzynnosci = (ViewGroup) view
				.findViewById(R.id.trasowki_pozycja_miniatorki_czynnosci);

		final LinearLayout layoutDol = (LinearLayout) view.findViewById(R.id.trasowki_pozycja_dol);
		final ViewGroup listaCzynnosci = (ViewGroup) layoutDol.findViewById(R.id.trasowki_pozycja_lista_czynnosci);
		final ImageView dodajCzynnoscView = (ImageView) view.findViewById(R.id.trasowki_pozycja_dodaj_czynnosc_btn);

		final LinearLayout layoutOpis = (LinearLayout) view.findViewById(R.id.trasowki_pozycja_LayoutOpis);
		final LinearLayout layoutKomentarz = (LinearLayout) view.findViewById(R.id.trasowki_pozycja_LayoutKomentarz);
		final LinearLayout layoutKtoPlanuje = (LinearLayout) view.findViewById(R.id.trasowki_pozycja_LayoutKtoPlanuje);

		final ImageView ikonaDaneKlienta = (ImageView) view.findViewById(R.id.trasowki_pozycja_dane_klienta_image);
		final ImageView ikonaHistZam = (ImageView) view.findViewById(R.id.trasowki_pozycja_hist_zam_image);
		final ImageView edycjaZadaniaView = (ImageView) view.findViewById(R.id.trasowki_pozycja_edycja_zadania_image);
		final ImageView usuwanieZadaniaView = (ImageView) view
				.findViewById(R.id.trasowki_pozycja_usuwanie_zadania_image);
		final ImageView wiadomosciKlientaView = (ImageView) view
				.findViewById(R.id.trasowki_pozycja_wiadomosci_klienta_image);

		// Thumbnails are rebuilt every time, even when the row is expanded and they are hidden
		// further down.
		uzupelnijMiniaturkiCzynnosci(wizytaZListy, listaMiniaturekCzynnosci);

		// The start column shows the actual start time in dark green once the task has started,
		// otherwise the planned time in white. The format kk:mm uses a 24-hour clock.
		if (wizytaZListy.getDataWykStart() != null) {
			godzinaTextView.setTextColor(context.getResources().getColor(pl.fenvidor.pm.base.android.R.color.zielony_ciemny));
			godzinaTextView.setText(DateFormat.format("kk:mm", wizytaZListy.getDataWykStart()));
		} else {
			godzinaTextView.setTextColor(context.getResources().getColor(R.color.bialy));
			godzinaTextView.setText(DateFormat.format("kk:mm", wizytaZListy.getDataPlan()));
		}
		// The stop time is shown in dark red when present and is cleared otherwise, so a recycled
		// row never keeps a previous stop time.
		if (wizytaZListy.getDataWykStop() != null) {
			godzinaStopTextView.setTextColor(context.getResources().getColor(pl.fenvidor.pm.base.android.R.color.czerwony_ciemny));
			godzinaStopTextView.setText(DateFormat.format("kk:mm", wizytaZListy.getDataWykStop()));
		} else {
			godzinaStopTextView.setText("");
		}

		// Task comment and description blocks follow the same rule as the activity rows: they are
		// shown only when non-empty, in amber.
		if (wizytaZListy.getKomentarz() != null && !"".equals(wizytaZListy.getKomentarz())) {
			layoutKomentarz.setVisibility(View.VISIBLE);
			final TextView komentT = (TextView) view.findViewById(R.id.trasowki_pozycja_komentarz);
			final TextView komentTLabel = (TextView) view.findViewById(R.id.trasowki_pozycja_komentarz_label);
			komentT.setText(wizytaZListy.getKomentarz());
			komentT.setTextColor(context.getResources().getColor(pl.fenvidor.pm.base.android.R.color.bursztyn));
			komentTLabel.setTextColor(context.getResources().getColor(pl.fenvidor.pm.base.android.R.color.bursztyn));
		} else {
			layoutKomentarz.setVisibility(View.GONE);
		}

		if (wizytaZListy.getOpis() != null && !"".equals(wizytaZListy.getOpis())) {
			layoutOpis.setVisibility(View.VISIBLE);
			final TextView opisT = (TextView) view.findViewById(R.id.trasowki_pozycja_opis);
			final TextView opisTLabel = (TextView) view.findViewById(R.id.trasowki_pozycja_opis_label);
			opisT.setText(wizytaZListy.getOpis());
			opisT.setTextColor(context.getResources().getColor(pl.fenvidor.pm.base.android.R.color.bursztyn));
			opisTLabel.setTextColor(context.getResources().getColor(pl.fenvidor.pm.base.android.R.color.bursztyn));
		} else {
			layoutOpis.setVisibility(View.GONE);
		}
		// przyciski nie sa dostepne dla zadan PH i zadan nieokreslonych
		ikonaDaneKlienta.setVisibility(!typZadania.equals(Trasowka.TYP_ZADANIA.NIEOKRESLONY)
				&& !typZadania.equals(Trasowka.TYP_ZADANIA.ZADANIE_PH) ? View.VISIBLE : View.GONE);
		// Client data and order history icons are hidden for unspecified tasks and branch tasks;
		// ikonaDaneKlienta above uses the same condition.
		ikonaHistZam.setVisibility(!typZadania.equals(Trasowka.TYP_ZADANIA.NIEOKRESLONY)
				&& !typZadania.equals(Trasowka.TYP_ZADANIA.ZADANIE_PH) ? View.VISIBLE : View.GONE);

		// dla zadan bez skrotu klienta wyswietlany jest ciag znakow podany w strings.xml
		String skrot;
		// Tasks without a client short name show the branch-task string in upper case.
		if (wizytaZListy.getKlientSkrot() != null) {
			skrot = wizytaZListy.getKlientSkrot();
		} else {
			skrot = context.getString(R.string.trasowki_zadanie_ph).toUpperCase();
		}
		// czy zadanie zakonczono
		final boolean czyZadanieWykonane = czyZadanieWykonane(wizytaZListy);
		// zadanie zaakceptowane oznaczane jest czerwona gwiazdka
		if (wizytaZListy.isZaakceptowano()) {
			// The short name is green when czyZadanieWykonane is true, and a red asterisk follows
			// when the task is accepted. For example, an accepted, completed task renders as green
			// "ABC" followed by a red "*".
			if (czyZadanieWykonane) {
				// zielony bo zadanie wykonane
				skrotTextView.setText(Html.fromHtml(new StringBuilder("<html><font color=\"green\">").append(skrot)
						.append("</font><font color=\"red\">*</font></html>").toString()));
			} else {
				skrotTextView.setText(Html.fromHtml(new StringBuilder("<html>").append(skrot)
						.append("<font color=\"red\">*</font></html>").toString()));
			}
		} else {
			if (czyZadanieWykonane) {
				// zielony bo zadanie wykonane
				skrotTextView.setText(Html.fromHtml(new StringBuilder("<html><font color=\"green\">").append(skrot)
						.append("</font></html>").toString()));
			} else {
				skrotTextView.setText(Html.fromHtml(new StringBuilder("<html>").append(skrot).append("</html>")
						.toString()));
			}
		}

		// c is set to midnight at the start of today in the default time zone.
		final Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		// dodac czynnosc mozna tylko dla dzisiejszych zadan
		dodajCzynnoscView.setVisibility(Kalendarz.jestDzisiejszaData(wizytaZListy.getDataPlan()) ? View.VISIBLE
				: View.GONE);
		// jutro jako dzisiejsza data + 86 400 000

		// data planu za dzien, gdy wizyta w przyszlosci to mozna edytowac,
		// usuwac wizyty
		c.setTime(new Date(c.getTimeInMillis() + 86400000L));

		// Midnight tomorrow is the cut-off: tasks planned before it cannot be edited or deleted.
		// For example, a plan time of today 14:00 hides both icons, while tomorrow 00:00 shows
		// them.
		edycjaZadaniaView.setVisibility(wizytaZListy.getDataPlan().before(c.getTime()) ? View.GONE
				: View.VISIBLE);
		usuwanieZadaniaView.setVisibility(wizytaZListy.getDataPlan().before(c.getTime()) ? View.GONE
				: View.VISIBLE);
		// The messages icon appears for today's tasks only, and only when the host has messages
		// for this client code.
		wiadomosciKlientaView.setVisibility(Kalendarz.jestDzisiejszaData(wizytaZListy.getDataPlan())
				&& trasowkiActivity.saWiadomosciDoKlienta(wizytaZListy.getOdbiorcyKod()) ? View.VISIBLE
				: View.GONE);

		// Kolorowanie pola klienta ze wzgledu na status cennika

		final Resources res = context.getResources();
		// Default colour; the branches below overwrite it in every case.
		int kolorStatusuKlienta = res.getColor(R.color.klient_bez_cennika);
		// wizyta do sklepu
		if (!wizytaZListy.getTypZadania().equals(Trasowka.TYP_ZADANIA.ZADANIE_PH)) {
			// jesli zadanie nie ma klienta, pobiera go
			if (wizytaZListy.getKlient() == null) {
				// For store or phone tasks the client is loaded lazily and cached on the task, and
				// the price-list state is read from it.
				wizytaZListy.setKlient(pobierzKlientaDlaTrasowki(wizytaZListy));
			}
			// A missing client, or a local-offer date string equal to "brak", counts as no price
			// list. Otherwise isOfertaLokalnaAktualna picks the current or outdated colour.
			if (wizytaZListy.getKlient() == null || wizytaZListy.getKlient().getDataOfertyLokalnejStr().equals("brak")) {
				// klient nie ma cennika
				kolorStatusuKlienta = res.getColor(R.color.klient_bez_cennika);
			} else if (wizytaZListy.getKlient().isOfertaLokalnaAktualna()) {
				// klient ma aktualny cennik
				kolorStatusuKlienta = res.getColor(R.color.klient_z_cennikiem_aktualnym);
			} else {
				// klient ma cennik, ale nieaktualny
				kolorStatusuKlienta = res.getColor(R.color.klient_z_cennikiem_nieaktualnym);
			}
			// wizyta w oddziale
		} else {
			// Branch tasks always get a white strip.
			kolorStatusuKlienta = res.getColor(R.color.bialy);
		}
		view.findViewById(R.id.trasowki_status_cennika_klienta).setBackgroundColor(kolorStatusuKlienta);

		// sprawdza czy wizyta jest dzisiejsza
		if (!wizytaZListy.isDzisiejsza()) {
			// The start/stop button exists only for today's tasks, as reported by isDzisiejsza.
			startZadaniaButton.setVisibility(View.GONE);
		} else {
			startZadaniaButton.setVisibility(View.VISIBLE);
			// NA LIŚCIE WIZYT MOŻE ZNAJDOWAĆ SIĘ WIZYTA W TRAKCIE WYKONANIA
			// ZADANIE W TRAKCIE WYKONANIA
			if (wizytaZListy.isWTrakcieWykonania()) {
				// The task in progress shows a stop button with an animation; the other branches
				// clear the animation so a recycled button does not keep pulsing.
				startZadaniaButton.setBackgroundResource(R.drawable.btn_stop);
				startZadaniaButton.setAnimation(AnimationUtils.loadAnimation(context, R.anim.stop_animated));
				// KOLOR PRZYCISKU W ZALEZNOSCI OD TRYBU PRACY I BLOKADY ZADANIA
			} else if (((MobizApplicationInterface) this.trasowkiActivity.getApplication()).isPracaWTerenie()
					&& !wizytaZListy.isZablokowane()) {
				// Field-work mode with an unlocked task gets the coloured play button and enabled
				// controls.
				startZadaniaButton.setBackgroundResource(R.drawable.btn_play);
				startZadaniaButton.setAnimation(null);
				startZadaniaButton.setEnabled(true);
				dodajCzynnoscView.setEnabled(true);
				// POZOSTALE PRZYPADKI
			} else {
				// Otherwise the play button is grey. Taps still reach the listener, which explains
				// by toast why the task cannot start.
				startZadaniaButton.setBackgroundResource(R.drawable.btn_play_gray);
				startZadaniaButton.setAnimation(null);
			}
			// The click handler re-checks everything when tapped, because mode, lock and current
			// task may have changed since the row was bound.
			startZadaniaButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The host's current task is read once per click and decides whether another
					// task blocks this one from starting.
					final Trasowka wizytaAktualna = trasowkiActivity.getZadanieAktualneZListy();
					// tryb pracy offline
					if (!((MobizApplicationInterface) trasowkiActivity.getApplication()).isPracaWTerenie()) {
						Toast.makeText(
								TrasowkiZadaniaListAdapter.this.context,
								trasowkiActivity.getResources().getString(
										R.string.trasowki_czynnosci_pozycja_zablokowana_praca_w_terenie),
								Toast.LENGTH_SHORT).show();
						// tryb pracy w terenie, zadanie zablokowane
					} else if (wizytaZListy.isZablokowane()) {
						Toast.makeText(
								TrasowkiZadaniaListAdapter.this.context,
								trasowkiActivity.getResources().getString(
										R.string.trasowki_czynnosci_pozycja_zablokowane_zadanie), Toast.LENGTH_SHORT)
								.show();
					}
					// tryb pracy w terenie, zadanie niezablokowane, zadanie w trakcie wykonywania
					else if (wizytaZListy.isWTrakcieWykonania()) {
						// sprawdzamy czy ma byc uruchomiony modul GPS
						if (trasowkiActivity.isModulGPS()) {
							// Stopping with the GPS module on opens the GPS dialog with false,
							// meaning stop; without GPS the stop is recorded directly.
							trasowkiActivity.pokazGpsDialogFrag(wizytaZListy, false, null);

						} else {
							trasowkiActivity.zaznaczStopZadania(wizytaZListy);
						}
						// tryb pracy w terenie, zadanie niezablokowane, zadanie NIE W TRAKCIE
						// wykonywania ale w
						// trasowkach znajduje sie juz wizyta z zadaniem w
						// trakcie wykonywania
					} else if (wizytaAktualna != null) {
						// Another task is already running, so starting is refused. The message
						// names that task's client; branch tasks get the branch message with an
						// empty argument.
						if (wizytaAktualna.getTypZadania().equals(Trasowka.TYP_ZADANIA.ZADANIE_PH)) {
							Komunikaty
									.informacja(
											TrasowkiZadaniaListAdapter.this.context,
											trasowkiActivity.getResources().getString(
													R.string.dialog_koniec_rozpoczetego_zadania_odzial, ""));
						} else {
							Komunikaty
									.informacja(
											TrasowkiZadaniaListAdapter.this.context,
											trasowkiActivity.getResources().getString(
													R.string.dialog_koniec_rozpoczetego_zadania_sklep,
													wizytaAktualna.getKlientSkrot()));
						}

						// tryb pracy w terenie, zadanie niezablokowane, nikt nie pracuje
					} else {

						// Starting with the GPS module on goes through the GPS dialog with true,
						// meaning start. The steps in the else branch run only when GPS is off.
						if (TrasowkiZadaniaListAdapter.this.trasowkiActivity.isModulGPS()) {
							trasowkiActivity.pokazGpsDialogFrag(wizytaZListy, true, null);
						} else {
							// Records the start with empty extra values, shows unread messages for
							// the client, then asks the host to add a survey activity
							// automatically.
							trasowkiActivity.zaznaczStartZadania(wizytaZListy, "", "");
							trasowkiActivity.wyswietlWiadomoscDoKlientaDoOdczytu(wizytaZListy
									.getOdbiorcyKod());

							// automatyczne dodanie ankiety
							final Czynnosc ankieta = trasowkiActivity.dodajCzynnoscAnkietaDoZadania(wizytaZListy);

							// The user is informed only when the host actually returned a new
							// survey activity.
							if (ankieta != null) {
								Komunikaty.informacja(
										TrasowkiZadaniaListAdapter.this.context,
										trasowkiActivity.getResources().getString(
												R.string.trasowki_czynnosci_dodano_ankiete));
							}
						}
					}
				}
			});
		}

		// The add-activity button refuses by toast outside field-work mode or for a locked task;
		// otherwise it opens the host's add-activities dialog.
		dodajCzynnoscView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// tryb pracy w terenie
				if (!((MobizApplicationInterface) TrasowkiZadaniaListAdapter.this.trasowkiActivity.getApplication())
						.isPracaWTerenie()) {
					Toast.makeText(
							TrasowkiZadaniaListAdapter.this.context,
							trasowkiActivity.getResources().getString(
									R.string.trasowki_czynnosci_pozycja_zablokowana_praca_w_terenie),
							Toast.LENGTH_SHORT).show();
					// tryb pracy w terenie, zadanie zablokowane
				} else if (wizytaZListy.isZablokowane()) {
					Toast.makeText(TrasowkiZadaniaListAdapter.this.context,
							trasowkiActivity.getResources().getString(R.string.trasowki_czynnosci_pozycja_zablokowane_zadanie),
							Toast.LENGTH_SHORT).show();
				} else {
					trasowkiActivity.pokazDodajCzynnosciDialog(wizytaZListy, true);
				}
			}
		});

		ikonaDaneKlienta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// jesli zadanie nie ma klienta, pobiera go
				if (wizytaZListy.getKlient() == null) {
					// The client is cached on the task before the host shows its data.
					wizytaZListy.setKlient(pobierzKlientaDlaTrasowki(wizytaZListy));
				}
				trasowkiActivity.pokazDaneKlienta(wizytaZListy);
			}
		});

		ikonaHistZam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Builds an order-history filter for this client covering all order kinds, then
				// navigates. The client is read again from the database here.
				final FiltrZamowienia filtrZamowienia = new FiltrZamowienia();
				final KlientInterface klient = pobierzKlientaDlaTrasowki(wizytaZListy);
				filtrZamowienia.setKod_klienta(klient.getKod());
				filtrZamowienia.setRodzajZamowienia(FiltrZamowienia.FILTR_RODZAJ_ZAMOWIENIA.WSZYSTKIE);
				trasowkiActivity.przejdzDoHistoriiZam(filtrZamowienia);
			}
		});

		edycjaZadaniaView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Editing opens the host's chosen-activities screen for this task.
				trasowkiActivity.pokazWybraneCzynnosciDoZadania(wizytaZListy);
			}
		});

		usuwanieZadaniaView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// zadanie zablokowane nie moze byc usuniete
				if (wizytaZListy.isZablokowane()) {
					// Deletion is refused for locked tasks and for accepted (required) tasks. Any
					// other task asks for confirmation first.
					Toast.makeText(TrasowkiZadaniaListAdapter.this.context,
							TrasowkiZadaniaListAdapter.this.trasowkiActivity.getResources().getString(R.string.trasowki_czynnosci_pozycja_zablokowane_zadanie),
							Toast.LENGTH_SHORT).show();
					// zadanie zaakceptowane (wymagane) nie moze byc usuniete
				} else if (wizytaZListy.isZaakceptowano()) {
					Toast.makeText(
							TrasowkiZadaniaListAdapter.this.context,
							TrasowkiZadaniaListAdapter.this.trasowkiActivity.getResources().getString(
									R.string.trasowki_czynnosci_pozycja_wymagane_zadanie), Toast.LENGTH_SHORT)
							.show();
				} else {
					Komunikaty.potwierdzenie(TrasowkiZadaniaListAdapter.this.context,
							TrasowkiZadaniaListAdapter.this.trasowkiActivity.getResources().getString(R.string.trasowki_usuwanie),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface inter, final int clik) {
									// On confirmation the task is removed together with its
									// activities, and the host reloads its list.
									TrasowkiZadaniaListAdapter.this.trasowkiDAO
											.usunTrasowkeZCzynnosciami(wizytaZListy);
									// The host is asked to refresh because the adapter's list
									// comes from the host; notifyDataSetChanged alone would still
									// show the deleted task.
									trasowkiActivity.odswiezWidokTrasowek();
								}
							});
				}
			}
		});

		wiadomosciKlientaView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Shows all messages for this client code, not only unread ones.
				trasowkiActivity.wyswietlWiadomoscDoKlientaWszystkie(wizytaZListy.getOdbiorcyKod());
			}
		});

		// czy wyswietlic rozwiniecie zadania z lista czynnosci
		final boolean widocznyDol;
		// jesli kod rozwinietego zadania jest taki sam jak kod aktualnego zadania, to znaczy ze uzytkownik rozwinal to zadanie
		if (zadanieRozwiniete.getKodZadania() == wizytaZListy.getKod().intValue()
				&& zadanieRozwiniete.isZadanieRozwinieteNaLiscie()) {
			widocznyDol = true;
		} else {
			widocznyDol = false;
		}
		// The activity list is built only for the expanded task, so collapsed rows never run the
		// per-activity queries.
		if (widocznyDol) {
			TrasowkiZadaniaListAdapter.this.uzupelnijCzynnosc(wizytaZListy, listaCzynnosci);
		}
		// Set in both cases so a recycled row that was expanded for another task collapses here.
		layoutDol.setVisibility(widocznyDol ? View.VISIBLE : View.GONE);
		if (widocznyDol) {
			// The planner block, with the F parameter and execution time, appears only in an
			// expanded row whose planner value is non-empty.
			if (wizytaZListy.getKtoPlanuje() != null && !"".equals(wizytaZListy.getKtoPlanuje())) {
				layoutKtoPlanuje.setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.trasowki_pozycja_kto_planuje))
						.setText(wizytaZListy.getKtoPlanuje());

				// jesli zadanie nie ma klienta, to nie pokazuje wartosci pola paramF
				if (wizytaZListy.getKlient() != null) {
					((TextView) view.findViewById(R.id.trasowki_pozycja_wspolczynnik_f))
							.setText(wizytaZListy.getKlient().getParamF());
				} else {
					((TextView) view.findViewById(R.id.trasowki_pozycja_wspolczynnik_f)).setText("");
				}
				// Execution time is stored in seconds and shown through formatujCzasWyk; when it
				// is null, both the label and the value are hidden.
				if (wizytaZListy.getCzasWykonania() != null) {
					((TextView) view.findViewById(R.id.trasowki_pozycja_czas_wykonania_label))
							.setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.trasowki_pozycja_czas_wykonania)).setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.trasowki_pozycja_czas_wykonania))
							.setText(formatujCzasWyk(wizytaZListy.getCzasWykonania()));
				} else {
					((TextView) view.findViewById(R.id.trasowki_pozycja_czas_wykonania_label)).setVisibility(View.GONE);
					((TextView) view.findViewById(R.id.trasowki_pozycja_czas_wykonania)).setVisibility(View.GONE);
				}
			} else {
				layoutKtoPlanuje.setVisibility(View.GONE);
			}
		} else {
			layoutKtoPlanuje.setVisibility(View.GONE);
		}

		// Thumbnails are hidden while the full activity list is expanded and shown otherwise.
		listaMiniaturekCzynnosci.setVisibility(zadanieRozwiniete.getKodZadania() == wizytaZListy.getKod()
				.intValue() && zadanieRozwiniete.isZadanieRozwinieteNaLiscie() ? View.GONE : View.VISIBLE);

		// przygotowanie menu kontekstowego zadania ale tylko jesli dzisiejszy
		// dzien
		if (Kalendarz.tenSamDzien(wizytaZListy.getDataPlan(), new Date())) {
			// The task context menu is attached only when the plan date is today; rows for other
			// days get no long-press menu.
			layoutGora.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				@Override
				public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
					// The menu is inflated on each long press, so visibility and enabled flags are
					// recalculated from the task's current state every time.
					TrasowkiZadaniaListAdapter.this.trasowkiActivity.pobierzMenuInflater().inflate(
							R.menu.trasowki_context_menu_zadanie, menu);

					final android.view.MenuItem itemKomentarz = menu
							.findItem(R.id.trasowki_context_menu_zadanie_komentarz);
					itemKomentarz.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(final android.view.MenuItem item) {
							TrasowkiZadaniaListAdapter.this.trasowkiActivity
									.pokazDialogKomentarzZadania(wizytaZListy);
							return false;
						}
					});

					// Comments can be edited only on unlocked tasks.
					itemKomentarz.setEnabled(!wizytaZListy.isZablokowane());

					// opcja nie planuj jest dostepna tylko dla zadan niezaakceptowanych
					if (!wizytaZListy.isZaakceptowano()) {
						final android.view.MenuItem itemNiePlanuj = menu
								.findItem(R.id.trasowki_context_menu_zadanie_nie_planuj);
						// "Do not plan" is offered only for tasks that are not accepted. Accepted
						// tasks have the item hidden.
						itemNiePlanuj.setVisible(true);
						itemNiePlanuj.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(final android.view.MenuItem item) {
								Komunikaty.potwierdzenie(
										TrasowkiZadaniaListAdapter.this.context,
										TrasowkiZadaniaListAdapter.this.context.getResources().getString(
												R.string.trasowki_zadanie_nie_planuj), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(final DialogInterface inter, final int clik) {
												// After confirmation the task is set to not
												// applicable and locked, then saved with the sync
												// flag on, and the list re-binds.
												final TrasowkiDAO tDAO = new TrasowkiDAO(
														TrasowkiZadaniaListAdapter.this.context, baza);
												TrasowkiOperacje.ustawStatusZadanieNieDotyczy(wizytaZListy);
												TrasowkiOperacje.zablokujZadanie(wizytaZListy);
												final boolean wyslijDoSynchronizacji = true;
												tDAO.zapiszZmodyfikowaneZadanie(wizytaZListy, SYNCH_TYP.UPDATE_STATUSU_WYK,
														wyslijDoSynchronizacji);
												TrasowkiZadaniaListAdapter.this.notifyDataSetChanged();
											}
										});
								return false;
							}
						});
						// Enabled only if the task is unlocked, none of its activities is done,
						// and it is not already not applicable.
						itemNiePlanuj.setEnabled(!wizytaZListy.isZablokowane()
								&& !wizytaZListy.saCzynnosciWykonane() && !wizytaZListy.isNieDotyczy());
					} else {
						final android.view.MenuItem itemNiePlanuj = menu
								.findItem(R.id.trasowki_context_menu_zadanie_nie_planuj);
						itemNiePlanuj.setVisible(false);
					}

					final android.view.MenuItem itemNieWykonuj = menu
							.findItem(R.id.trasowki_context_menu_zadanie_nie_wykonuj);
					// "Do not perform" also asks for confirmation, then sets the task skipped,
					// locks it and saves it for sync.
					itemNieWykonuj.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(final android.view.MenuItem item) {
							Komunikaty.potwierdzenie(TrasowkiZadaniaListAdapter.this.context,
									TrasowkiZadaniaListAdapter.this.context.getResources().getString(
											R.string.trasowki_zadanie_nie_wykonuj), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface inter, final int clik) {
											final TrasowkiDAO tDAO = new TrasowkiDAO(
													TrasowkiZadaniaListAdapter.this.context, baza);
											TrasowkiOperacje.ustawStatusZadaniePominiete(wizytaZListy);
											TrasowkiOperacje.zablokujZadanie(wizytaZListy);
											final boolean wyslijDoSynchronizacji = true;
											tDAO.zapiszZmodyfikowaneZadanie(wizytaZListy,
													SYNCH_TYP.UPDATE_STATUSU_WYK, wyslijDoSynchronizacji);
											TrasowkiZadaniaListAdapter.this.notifyDataSetChanged();
										}
									});
							return false;
						}
					});
					// Enabled under the same rules as "do not plan", and only when the task is
					// neither the host's current task nor in progress. A task being worked on
					// cannot be skipped.
					itemNieWykonuj.setEnabled(!wizytaZListy.isZablokowane()
							&& !wizytaZListy.saCzynnosciWykonane() && !wizytaZListy.isNieDotyczy()
							&& (trasowkiActivity.getZadanieAktualneZListy() == null || !trasowkiActivity.getZadanieAktualneZListy()
									.equals(wizytaZListy)) && !wizytaZListy.isWTrakcieWykonania());

					final android.view.MenuItem itemBlokuj = menu.findItem(R.id.trasowki_context_menu_zadanie_blokuj);
					itemBlokuj.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(final android.view.MenuItem item) {
							// jesli zadanie nie w trakcie wykonywania
							if (!wizytaZListy.isWTrakcieWykonania()) {
								// Locking needs confirmation and is refused by toast while the
								// task is in progress. After a confirmed lock the task is saved
								// for sync and re-bound.
								Komunikaty.potwierdzenie(TrasowkiZadaniaListAdapter.this.context,
										TrasowkiZadaniaListAdapter.this.context.getResources().getString(
												R.string.trasowki_zadanie_zablokuj),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(final DialogInterface inter, final int clik) {
												final TrasowkiDAO tDAO = new TrasowkiDAO(
														TrasowkiZadaniaListAdapter.this.context, baza);
												TrasowkiOperacje.zablokujZadanie(wizytaZListy);
												final boolean wyslijDoSynchronizacji = true;
												tDAO.zapiszZmodyfikowaneZadanie(wizytaZListy, SYNCH_TYP.UPDATE_STATUSU_WYK,
														wyslijDoSynchronizacji);
												notifyDataSetChanged();
											}
										});
							} else {
								Toast.makeText(
										TrasowkiZadaniaListAdapter.this.context,
										trasowkiActivity.getResources().getString(
												R.string.trasowki_blokoanie_trwajacego_zadania), Toast.LENGTH_SHORT)
										.show();
							}
							return false;
						}
					});
					// Lock is offered only while the task is unlocked.
					itemBlokuj.setEnabled(wizytaZListy.isZablokowane() ? false : true);
				}
			});
		}

		// Tapping the top area toggles expansion. A new ZadanieNaLiscie replaces the previous one,
		// so opening a task collapses any other.
		layoutGora.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// klikniecie rozwinietego zadania zwija je, w przeciwnym razie zadanie zostaje rozwiniete
				if (TrasowkiZadaniaListAdapter.this.zadanieRozwiniete.getKodZadania() == wizytaZListy.getKod()
						.intValue()
						&& TrasowkiZadaniaListAdapter.this.zadanieRozwiniete.isZadanieRozwinieteNaLiscie()) {
					// Tapping the open task keeps its code but clears the flag, which collapses
					// it.
					TrasowkiZadaniaListAdapter.this.zadanieRozwiniete = new ZadanieNaLiscie(wizytaZListy
							.getKod().intValue(), false);
				} else {
					TrasowkiZadaniaListAdapter.this.zadanieRozwiniete = new ZadanieNaLiscie(wizytaZListy
							.getKod().intValue(), true);
				}
				// The list re-binds so that the old and new expanded rows redraw.
				notifyDataSetChanged();
			}
		});

		return view;
	}

	/**
	 * Sprawdza czy zadanie ma status wykonane i posiada czynnosci
	 * 
	 * @param trasowka
	 *            - zadanie do sprawdzenia
	 * @return true jesli zadanie ma status wykonane i lista jego czynnosci nie jest pusta, false - jesli dowolny
	 *         warunek nie jest spelniony
	 */
	private boolean czyZadanieWykonane(final Trasowka trasowka) {
		// True only when the status is done and the activity list is non-empty. For example, a
		// done task with zero activities returns false and its name is not shown in green.
		boolean czyWykonWszystkieCzynnosci = false;
		if (STATUS_ZADANIA.WYKONANE.equals(trasowka.getStatusKompletny()) && !trasowka.getCzynnosci().isEmpty()) {
			czyWykonWszystkieCzynnosci = true;
		}
		return czyWykonWszystkieCzynnosci;
	}

	/**
	 * Przekierowuje uzytkownika do ekranu odpowiadajacego rodzajowi podanej czynnosc<br/>
	 * <br/>
	 * Uwaga: przekierowanie odbywa sie tylko, jesli wizyta zostala rozpoczeta<br/>
	 * i tylko dla danej wizyty<br/>
	 * 
	 * @param trasowka
	 *            trasowka do ktorej nalezy danaCzynnosc
	 * @param czynnosc
	 *            czynnosc, ktora ma zostac wykonana
	 * @param k
	 *            klient dla ktorego nalezy wykonac czynnosc
	 */
	private void wykonajCzynnosc(final Trasowka trasowka, final Czynnosc czynnosc, final KlientInterface k) {
		// The running visit is held by the application object, so it applies across screens, not
		// only to this list.
		final Trasowka wizytaAktualna = ((MobizApplicationInterface) trasowkiActivity.getApplication())
				.getWizytaAktualna();
		// jesli jakas wizyta zostala rozpoczeta
		if (wizytaAktualna != null) {
			// i to jest ta sama wizyta
			if (wizytaAktualna.getId().equals(trasowka.getId())) {
				// i to jest wizyta u klienta lub telefon
				if (wizytaAktualna.getTypZadania().equals(Trasowka.TYP_ZADANIA.PRACA_KH)
						|| wizytaAktualna.getTypZadania().equals(Trasowka.TYP_ZADANIA.TELEFON)) {
					// For store or phone visits, the client's nearest concession end is checked
					// before the activity is opened.
					final KoncesjeDAO konDao = new KoncesjeDAO(this.baza);
					final String koncesjaNajstarsza = konDao.getKoniecKoncesjiDlaKlienta(k);
					// jesli koncesja sie konczy, informuje o tym przed przejsciem dalej
					if (!koncesjaNajstarsza.equals("")) {
						// A non-empty result is shown with the client's short name, and navigation
						// continues only after the dialog's button is pressed. An empty string
						// goes straight on.
						Komunikaty.informacja(TrasowkiZadaniaListAdapter.this.context, context.getResources()
								.getString(R.string.trasowki_konczy_sie_koncesja, k.getSkrot(), koncesjaNajstarsza),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										przejdzDoWykonywaniaCzynnosci(trasowka, czynnosc, k);
									}
								});
					} else {
						przejdzDoWykonywaniaCzynnosci(trasowka, czynnosc, k);
					}
					// pozostale typy zadan
				} else {
					// Other task types of the same running visit skip the concession check.
					przejdzDoWykonywaniaCzynnosci(trasowka, czynnosc, k);
				}
				// jesli rozpoczeta jest inna wizyta
			} else {
				// A different visit is running: the user is told which one and nothing is marked.
				// Branch tasks use the branch message with an empty argument.
				if (wizytaAktualna.getTypZadania().equals(Trasowka.TYP_ZADANIA.ZADANIE_PH)) {
					Komunikaty.informacja(
							TrasowkiZadaniaListAdapter.this.context,
							trasowkiActivity.getResources()
									.getString(R.string.dialog_wykonanie_czynnosci_odzial, ""));
				} else {
					Komunikaty.informacja(
							TrasowkiZadaniaListAdapter.this.context,
							trasowkiActivity.getResources().getString(
									R.string.dialog_wykonanie_czynnosci_sklep, wizytaAktualna.getKlientSkrot()));
				}
			}
			// jesli zadna wizyta nie zostala rozpoczeta
		} else {
			// No visit has been started, so the activity cannot be performed; the message names
			// this task's client.
			Komunikaty.informacja(
					TrasowkiZadaniaListAdapter.this.context,
					trasowkiActivity.getResources().getString(
							R.string.dialog_wykonanie_czynnosci_brak, trasowka.getKlientSkrot()));
		}
	}

	/**
	 * Przechodzi do obslugi wykonywania czynnosci
	 * 
	 * @param trasowka
	 *            - Zadanie, do ktorego nalezy czynnossc
	 * @param czynnosc
	 *            - czynnosc do wykonania
	 * @param k
	 *            - klient, do ktorego nalezy czynnosc
	 */
	private void przejdzDoWykonywaniaCzynnosci(final Trasowka trasowka, final Czynnosc czynnosc, final KlientInterface k) {
		// The start time is stamped with now and saved with the status-update sync type before
		// navigating, so the start is stored before the next screen opens.
		TrasowkiOperacje.zaznaczStartCzynnosci(czynnosc, new Date());
		// zapisz zmodyfikowana czynnosc i przejdz do nastepnego etapu obslugi
		final CzynnosciDAO tDao = new CzynnosciDAO(this.context, baza);
		tDao.zapiszZmodyfikowanaCzynnosc(czynnosc, SYNCH_TYP.UPDATE_STATUSU_WYK);
		// The first matching type wins. Each branch passes true and the activity to the host's
		// matching screen, except GPS, which opens a confirmation dialog for the task.
		if (czynnosc.toZamowienie()) {
			trasowkiActivity.przejdzDoZamowienia(k, true, czynnosc);
		} else if (czynnosc.toPromocja()) {
			trasowkiActivity.przejdzDoPromocji(k, true, czynnosc);
		} else if (czynnosc.toWindykacja()) {
			trasowkiActivity.przejdzDoWindykacji(k, true, czynnosc);
		} else if (czynnosc.toKartaKlienta()) {
			trasowkiActivity.przejdzDoKartyKlienta(k, true, czynnosc);
		} else if (czynnosc.toAnkietaZwykla()) {
			trasowkiActivity.przejdzDoAnkietyZwyklej(k, true, czynnosc);
		} else if (czynnosc.toAnkietaTowarowa()) {
			trasowkiActivity.przejdzDoAnkietyTowarowej(k, true, czynnosc);
		} else if (czynnosc.toWizytaWOddziale()) {
			trasowkiActivity.przejdzDoWizytyWOddziale(k, true, czynnosc);
		} else if (czynnosc.toGps()) {
			trasowkiActivity.pokazGpsDialogPotwierdzenie(trasowka, false, czynnosc);
		} else if (czynnosc.toAkcjaPusta()) {
			trasowkiActivity.przejdzDoKomentarzaCzynnosciWAkcjiPustej(k, true, czynnosc);
		} else {
			// Unhandled types are logged with their type and action codes, and the user gets a
			// message naming the client.
			Log.w(this.TAG,
					"Wybrana czynnosc nie jest obslugiwana kodTypu=" + czynnosc.getPpCzynTypyKod() + ",kod_akcji="
							+ czynnosc.getPpCzynAkcjaKod());
			Komunikaty.informacja(
					TrasowkiZadaniaListAdapter.this.context,
					trasowkiActivity.getResources().getString(
							R.string.dialog_czynnosc_nie_obslugiwana, trasowka.getKlientSkrot()));
		}
	}

	/**
	 * pobiera obiekt klient dla danej wizyty<br/>
	 * 
	 * @param t
	 *            Wizyta, dla ktorej nalezy pobrac klienta
	 * @return klient, do ktorego nalezy podana w parametrze wizyta<br/>
	 *         null gdy podana wizyta nie ma przypisanego klienta
	 */
	private KlientInterface pobierzKlientaDlaTrasowki(final Trasowka t) {
		// Returns null when the task has no recipient code; otherwise it returns whatever the
		// client lookup yields for that code.
		KlientInterface k = null;
		if (t.getOdbiorcyKod() != null) {
			k = klientAdm.getKlientOkodzie(t.getOdbiorcyKod());
		}
		return k;
	}

	/**
	 * Uzupelnia czynnosci typu zamowienie informacje o zamowieniach z nimi zwiazanych
	 * 
	 * @param listaZam
	 *            Lista zamowien czynnosci
	 * @param layout
	 *            widok, do ktorego beda dodane zamowienia
	 */
	private void uzupelnijZamowienie(final List<Zamowienie> listaZam, final LinearLayout layout, final Trasowka t) {
		// One tile per order. An empty list adds nothing, which still leaves the orders block
		// visible.
		for (final Zamowienie zamowienie : listaZam) {
			// Tile sizes come from dimension resources, and each tile uses the green button
			// drawable as its background.
			final LinearLayout ll = new LinearLayout(trasowkiActivity.getBaseContext());
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					// rozmiar pojedynczego zamowienia zdefiniowany w zasobach
					this.trasowkiActivity.getResources().getDimensionPixelSize(R.dimen.zamowienie_czynnosc_width),
					this.trasowkiActivity.getResources().getDimensionPixelSize(R.dimen.zamowienie_czynnosc_height)));
			ll.setBackgroundDrawable(trasowkiActivity.getResources().getDrawable(
					pl.fenvidor.pm.base.android.R.drawable.actionbar_compat_button_green));
			ll.setOrientation(LinearLayout.VERTICAL);
			final LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// par is shared by the inner row and by the net and gross texts, centring each
			// horizontally in the vertical tile.
			par.gravity = Gravity.CENTER_HORIZONTAL;
			par.gravity = Gravity.CENTER_HORIZONTAL;
			final LinearLayout ll2 = new LinearLayout(trasowkiActivity.getBaseContext());
			ll2.setLayoutParams(par);
			ll2.setOrientation(LinearLayout.HORIZONTAL);

			// The top row shows the order id and the assortment short name looked up from the
			// order's division code.
			final TextView kodZamText = new TextView(trasowkiActivity.getBaseContext());
			kodZamText.setTextColor(trasowkiActivity.getResources().getColor(pl.fenvidor.pm.base.android.R.color.czarny));
			kodZamText.setText(new StringBuilder(String.valueOf(zamowienie.getId())).toString());
			kodZamText.setTextSize(TypedValue.COMPLEX_UNIT_PX, trasowkiActivity.getResources().getDimension(pl.fenvidor.pm.base.android.R.dimen.czcionkaBardzoMalaMinus));
			kodZamText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			ll2.addView(kodZamText);

			final TextView podzialText = new TextView(trasowkiActivity.getBaseContext());
			podzialText.setTextColor(trasowkiActivity.getResources().getColor(pl.fenvidor.pm.base.android.R.color.czarny));
			podzialText.setText(this.defDao.getAsortymentSkrot(zamowienie.getKodPodzialu()));
			podzialText.setPadding(this.trasowkiActivity.getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0, 0, 0);
			podzialText.setTextSize(TypedValue.COMPLEX_UNIT_PX, trasowkiActivity.getResources().getDimension(pl.fenvidor.pm.base.android.R.dimen.czcionkaMalutka));
			podzialText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			ll2.addView(podzialText);
			ll.addView(ll2);

			final TextView nettoText = new TextView(trasowkiActivity.getBaseContext());
			nettoText.setTextColor(trasowkiActivity.getResources().getColor(R.color.bialy));
			// Net and gross values are formatted with the same amount formatter as the debt
			// summary.
			nettoText.setText(formatowanie.doubleToKwotaStr(zamowienie.getWartoscNetto()));
			nettoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, trasowkiActivity.getResources().getDimension(pl.fenvidor.pm.base.android.R.dimen.czcionkaMalutka));
			nettoText.setLayoutParams(par);
			ll.addView(nettoText);

			final TextView bruttoText = new TextView(trasowkiActivity.getBaseContext());
			bruttoText.setTextColor(trasowkiActivity.getResources().getColor(R.color.bialy));
			bruttoText.setText(formatowanie.doubleToKwotaStr(zamowienie.getWartoscBrutto()));
			bruttoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, trasowkiActivity.getResources().getDimension(pl.fenvidor.pm.base.android.R.dimen.czcionkaMalutka));
			bruttoText.setLayoutParams(par);
			ll.addView(bruttoText);

			// zamowienie moze byc edytowane tylko wtedy gdy jestesmy w trybie
			// pracy w terenie i zadanie jest niezablokowane
			ll.setEnabled(((MobizApplicationInterface) this.trasowkiActivity.getApplication()).isPracaWTerenie()
					&& !t.isZablokowane());

			// The listener is attached regardless; the enabled state set just above depends on
			// field-work mode and the task's lock.
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					trasowkiActivity.przejdzDoSzczegolowZamowienia(zamowienie);
				}
			});
			// The tile is added with its own size parameters.
			layout.addView(ll, ll.getLayoutParams());
		}
	}

	/**
	 * Zwraca pozycje podanego zadania na liscie
	 * 
	 * @param t
	 *            - zadania, ktorego pozycje chcemy ustalic
	 * @return - pozycje podanego zadania
	 */
	public int getItemPosition(final Trasowka t) {
		// Matches by task code with equals. A null argument, a null list or no match all return 0,
		// the same value as the first row.
		if (t != null && trasowki != null) {
			for (int i = 0; i < trasowki.size(); i++) {
				if (this.trasowki.get(i).getKod().equals(t.getKod())) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * zamienia liczbe sekund na format kk:mm:ss jesli dni to "xx dni
	 * kk:mm:ss"
	 * 
	 * @param czasWykonania
	 *            - czas w sekundach
	 */
	private String formatujCzasWyk(final Integer czasWykonania) {
		// Null input returns null. getView calls this only after checking that the value is not
		// null.
		String s;
		if (czasWykonania == null) {
			s = null;
		} else {
			// Minutes, hours and days are all whole totals derived from seconds; the remainders
			// are computed in the format calls.
			final int minuty = czasWykonania / 60;
			final int godziny = (czasWykonania / 60) / 60;
			final int dni = ((czasWykonania / 60) / 60) / 24;
			if (dni > 0) {
				// With one or more days the text is "d dni hh:mm:ss". For example, 90061 s gives
				// 1501 min, 25 h and 1 day, which renders as "1 dni 01:01:01".
				s = String.format("%d dni %02d:%02d:%02d", dni, godziny - dni * 24, minuty - godziny * 60, czasWykonania - minuty * 60);
			} else if (godziny > 0) {
				// From one hour up to a day the text is hh:mm:ss. For example, 3725 s gives 62 min
				// and 1 h, which renders as "01:02:05".
				s = String.format("%02d:%02d:%02d", godziny - dni * 24, minuty - godziny * 60, czasWykonania - minuty * 60);
			} else {
				// Under one hour only minutes and seconds are shown. For example, 125 s renders as
				// "02:05".
				s = String.format("%02d:%02d", minuty - godziny * 60, czasWykonania - minuty * 60);
			}
		}
		return s;
	}
}
