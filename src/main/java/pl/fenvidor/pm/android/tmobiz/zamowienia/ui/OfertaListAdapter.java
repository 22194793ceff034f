/*
 * Backs a list of offer items on an order screen: getView builds one row per visible item, fills
 * in prices, quantity, unit, status icons, thumbnail and promotion conditions, and tags each
 * control with its row position. Row listeners read that tag to find the item, change its quantity
 * through JednostkiUtils, hand the result to zamawianieInterface and then patch the row's text in
 * place. Typed quantities come back through onSubmit, unit choices through onWybranoOpcje and
 * package counts through onPositiveBtnClick. The callbacks share oferta, pokazPanelTab, the
 * default unit and the last tapped field or unit button, so the tap that sets a field must come
 * before its callback.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.android.tmobiz.promocje.Promocja;
import pl.fenvidor.pm.android.tmobiz.promocje.ui.PromocjaPozycjaInterface;
import pl.fenvidor.pm.android.tmobiz.strategie.FabrykaStrategii;
import pl.fenvidor.pm.android.tmobiz.strategie.JednostkiMiary;
import pl.fenvidor.pm.android.tmobiz.strategie.StrategiaZapisuWyniku;
import pl.fenvidor.pm.android.tmobiz.strategie.StrategiaZmianyJednostki;
import pl.fenvidor.pm.android.tmobiz.strategie.WynikZmianyIlosci;
import pl.fenvidor.pm.android.tmobiz.strategie.utils.JednostkiUtils;
import pl.fenvidor.pm.android.tmobiz.utils.DialogEditText;
import pl.fenvidor.pm.android.tmobiz.utils.DialogEditTextInterface;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.utils.WyborOpcjiInterface;
import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.ui.utils.KlawiaturaListenerInterface;
import pl.fenvidor.pm.base.android.ui.utils.SeekerSlownikInterface;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/*** 
 * Widok dla listy pozycji oferty
 * 
 */
public class OfertaListAdapter extends BaseAdapter implements KlawiaturaListenerInterface, WyborOpcjiInterface, DialogEditTextInterface {

    private static final long serialVersionUID = 3318993871187527340L;

    private final String TAG = "OfertaListAdapter"; 

    /**
     * Bound to the looper of the thread that creates the adapter. OpoznijWartoscZero runnables
     * posted here after a quantity reaches zero run 2000 ms later on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Replaced only through przygotujOferte, which also resizes pokazPanelTab. Row positions
     * stored in view tags index this list, so a tag set before a replacement can point at a
     * different item afterwards.
     */
    private List<PozycjaOfertyInterface> oferta;
    private int ostatniIndeksOferty;
    private int pozycjaViewId;
    /**
     * Position drawn with the highlight colour. -1 matches no row, because positions start at 0.
     */
    private int podswietlonaPoz = -1;

    private final int kolorPodswietleniaRes = R.color.podswietlenieWiersza;

    /**
     * Row background resources. getView uses the second entry for every row that is not
     * highlighted.
     */
    private final int[] colory = new int[] { pl.fenvidor.pm.android.fmobiz.R.color.lista_jasny, pl.fenvidor.pm.android.fmobiz.R.color.lista_ciemny };

    /*** Mapa zawierajaca informacje ktore towary sa w promocji. Kluczem jest indeks towaru */
    private Map<String, PromocjaPozycjaInterface> towaryWpromocjiMap = new HashMap<String, PromocjaPozycjaInterface>();

    /*** Tablica do przechowywania informacji ktore wiersze listy dolne i gorene sa widoczne a ktore ukryte
     * poniewaz dla pozycji bez ilosci wartosci dolne sa niewidoczne */
    private boolean[] pokazPanelTab;

    /*** Flaga determinujaca czy zestaw jest pakietem sztywnym. 
     * Dla pakietu sztywnego ilosci pozycji zmieniane sa tylko calymi pakietami promocji */
    private boolean sztywnyPakiet = false;

    /**
     * Supplies the section positions and labels returned by the three section methods. It can be
     * replaced through setSlownik.
     */
    private SeekerSlownikInterface slownik;

    /**
     * Receives the item when the top or bottom part of a row is tapped, after that row is
     * highlighted.
     */
    private final DaneTowaruInterface daneTowaruInterface;
    /**
     * Every quantity change ends in zamowPozycjeOferty on this object. Unit changes also call
     * uaktualnijJednostkeMiaryKoszyk.
     */
    private final ZamawianieInterface zamawianieInterface;
    /**
     * Opens the numeric keyboard for a tapped quantity field, and is asked to close it after a
     * valid onSubmit.
     */
    private final WyswietlKlawiatureInterface wyswietlKlawiatureInterface;

    private final Context context;
    private final InputMethodManager inputManager;

    /*** pole reprezentuje widok klawiatury numerycznej */
    private final View klawiaturaView;

    /**
     * Quantity field tapped last. onSubmit reads its tag to find the item and walks up from it to
     * the row, so a tap must set it before the keyboard submits.
     */
    private EditText aktualnieEdytowalny;

    /**
     * Two fixed decimals, using the default locale's separator; for example 3.5 prints as 3.50.
     */
    private static final DecimalFormat FORMAT_CENY = new DecimalFormat("####0.00");

    /**
     * At least one and at most two decimals; for example 5 prints as 5.0 and 7.25 as 7.25.
     */
    private static final DecimalFormat FORMAT_RABAT = new DecimalFormat("####0.0#");

    /**
     * Up to two decimals with trailing zeros dropped; for example 3.0 prints as 3 and 2.5 as 2.5.
     */
    private static final DecimalFormat FORMAT_ILOSC = new DecimalFormat("####0.##");
    
    /*** Zarzadza klawiatura numeryczna wyswietlana dla listy */
    public ManadzerKlawiatury manadzerKlawiatury;
    
    /**
     * Read once from configuration. When it is false, thumbnails are never looked up and the image
     * view is removed from the row layout.
     */
    private final boolean pokazujMiniaturki; 

    /*** sciezka do katalogu w ktorym zawarte sa miniaturki */
    private final String sciezkaMiniaturek;
    
    /*** domyslna jednostka zamowienia */
    private JednostkiMiary domyslnaJednostkaMiary;
    
    /*** przycisk jednostki zamowienia, dla ktorego otwarto dialog wyboru jednostki */
    private Button currentBtn;
    
    private Object globalnyTag;
    
    /**
     * Provides the shared default unit, the currency symbol, the package and distribution lookups
     * for icons and the unit-choice dialog.
     */
    private ZamowienieActivity zamowienieActivity;
    
    /**
     * Supplies the price format used for the unit net and gross prices in each row.
     */
    private final Formatowanie formatowanie;
    
    /*** Promocja przefiltrowana na liscie towarow dostepnych */
    private Promocja odfiltrowanaPromocja;
    
    /*** Konstruktor widoku oferty,
     * Dla tradycyjnej promocji jako parametr 'sztywnyPakiet' musimy przekazac wartosc 'false'.
     * Dla promocji specjalnej jako parametr 'sztywnyPakiet' musimy przekazac wartosc 'true'
     * @param wyswietlKlawiatureInterface 
     * @param daneTowaruInterface implementacja klasy definiujaca akcje wykonywane po kliknieciu
     * @param zamawianieInterface 
     * @param context Context aplikacji
     * @param oferta lista produktow wchodzacych w sklad oferty
     * @param klawiaturaView widok klawiatury numerycznej
     * @param slow obiekt slownika
     * @param konf 
     * @param formatowanie
     * @param odfiltrowanaPromocja Promocja przefiltrowana na liscie towarow dostepnych 
     * @param towaryWPromocji lista towarow w promocji
     * @param zamowienieActivity
     * @param sztywnyPakiet */
    public OfertaListAdapter(final WyswietlKlawiatureInterface wyswietlKlawiatureInterface, final DaneTowaruInterface daneTowaruInterface,
	    final ZamawianieInterface zamawianieInterface, final Context context, final List<PozycjaOfertyInterface> oferta, final View klawiaturaView, 
	    final SeekerSlownikInterface slow, KonfiguracjaDAO konf, final Formatowanie formatowanie, final Promocja odfiltrowanaPromocja, 
	    final List<PromocjaPozycjaInterface> towaryWPromocji, final ZamowienieActivity zamowienieActivity, boolean sztywnyPakiet) 
    {

	super();

	this.daneTowaruInterface = daneTowaruInterface;
	this.zamawianieInterface = zamawianieInterface;
	this.wyswietlKlawiatureInterface = wyswietlKlawiatureInterface;
	this.context = context;
	// Stores the list and sizes pokazPanelTab from it, so the list must not be null.
	przygotujOferte(oferta);
	inputManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
	final WindowManager manager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

	// Sized from the list given to the constructor and again by ustawOferte, and every
	// index into it is a row position.
	pokazPanelTab = new boolean[oferta.size()];

	this.klawiaturaView = klawiaturaView;

	slownik = slow;
	
	// The adapter registers itself as the keyboard listener, so onSubmit receives the text
	// confirmed on klawiaturaView.
	manadzerKlawiatury = new ManadzerKlawiatury(this.klawiaturaView);
	manadzerKlawiatury.dodajListenera(this);
	
	// Both configuration values are read once here. A configuration change takes effect only in a
	// new adapter.
	this.pokazujMiniaturki = konf.getBoolParametr("miniaturki_pokazuj");
	this.sciezkaMiniaturek = konf.getParametr("miniaturki_sciezka_sd");
	
	// The default unit is read from the zamowienieActivity parameter before the field is stored,
	// so that parameter must not be null.
	this.domyslnaJednostkaMiary = zamowienieActivity.getDomyslnaJednostkaMiary();
	
	this.zamowienieActivity = zamowienieActivity;
	
	this.formatowanie = formatowanie;
	
	this.odfiltrowanaPromocja = odfiltrowanaPromocja;
	
	this.sztywnyPakiet = sztywnyPakiet;
	
	// The map is filled only when a filtered promotion is given. getView and the package methods
	// look items up in it by index, and a later duplicate index overwrites an earlier one.
	towaryWpromocjiMap.clear();
	if (odfiltrowanaPromocja != null) {
	    for (PromocjaPozycjaInterface p : towaryWPromocji)
		this.towaryWpromocjiMap.put(p.getIndeks(), p);
	}
	
	Log.d(TAG, "OfertaListAdapter koniec kontruktora");

	
    }

    /*** ustawia nowa oferte, w przeciwienstwie do konstruktora,
     *  ustawia tylko oferte, repozostale atrybuty  zostaja takie jak w konstruktorze */
    public void ustawOferte(final List<PozycjaOfertyInterface> nowaOferta) {
	// Resets pokazPanelTab to all false. getView recomputes each flag from the ordered quantity as
	// rows are redrawn, so the reset loses no state.
	przygotujOferte(nowaOferta);
	notifyDataSetChanged();
    }

    /** zwraca liczbe elementow listy */
    @Override
    public int getCount() {
	return oferta.size();
    }

    /** zwraca element listy */
    @Override
    public Object getItem(int position) {
	return oferta.get(position);
    }

    public int getPozycjaViewId() {
	return pozycjaViewId;
    }

    public void setPozycjaViewId(int pozycjaViewId) {
	this.pozycjaViewId = pozycjaViewId;
    }

    /** zwraca id pozycji, -1 gdy pozycji nie ma */
    @Override
    public long getItemId(int position) {

	// Returns -1 both for a position outside the list and for a null element, and the item's own
	// id otherwise; for example position 3 of a two-item list gives -1.
	long result;
	result = -1;
	PozycjaOfertyInterface p = null;
	try {
	    p = oferta.get(position);
	    if (p != null)
		result = p.getId();
	} catch (IndexOutOfBoundsException e) {
	}
	return result;
    }

    public List<PozycjaOfertyInterface> getOferta() {
	return oferta;
    }

    /** glowna metoda klasy, tworzy i wypelnia widok dla pojedynczego wiersza
     * z danej pozycji */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	Log.d("ofertaListAd", "getView");
	View v = convertView;
	// Listeners in this block are attached only when a row is inflated, and recycled rows keep
	// them. So each of them finds its item through the clicked view's tag, which is refreshed
	// below on every bind, and not through position.
	if (convertView == null) {
	    final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    v = vi.inflate(pl.fenvidor.pm.android.fmobiz.R.layout.zamowienie_pozycja, null);
	    final TextView textViewPaczka = (TextView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewPaczka);
	    final TextView textViewOpkZb = (TextView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewOpkZb);
	    final TextView textViewCenaCalkowitaNetto = (TextView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewCenaCalkowitaNetto);
	    final TextView textViewCenaCalkowitaBrutto = (TextView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewCenaCalkowitaBrutto);
	    final EditText editTextIlZam = (EditText) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_EditTextIlZam);
	    
	    // With a fixed package the quantity field and unit button are disabled and plus and minus
	    // are removed, so quantities change only through the package dialog. The flag never
	    // changes after construction, so setting it at inflate time is enough.
	    editTextIlZam.setEnabled(sztywnyPakiet ? false : true);
	    
	    // wywoluje dolna klawiature numeryczna
	    editTextIlZam.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(final View v) {

		    // zapamietujemy edytowane pole
		    EditText edit_tmp = (EditText)v;
		    PozycjaOfertyInterface poi = oferta.get((Integer) v.getTag());
		    aktualnieEdytowalny = edit_tmp;
		    
		    // Two levels above the field is the row part that holds the name, the net price and
		    // the unit button. Their current texts fill the keyboard header.
		    View v_tmp = (View)edit_tmp.getParent().getParent();
		    String nazwa = ((TextView)v_tmp.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewNazwa)).getText().toString();
		    String cenaNetto = ((TextView)v_tmp.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewCenaNetto)).getText().toString();
		    String zamJm = ((Button)v_tmp.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.rodzajJednostkiButton)).getText().toString();

		    // The field's current text is the keyboard's starting value. The confirmed value comes
		    // back through onSubmit.
		    wyswietlKlawiatureInterface.wyswietlKlawiature(edit_tmp.getText().toString(), nazwa, cenaNetto, zamJm, R.xml.klawiatura_num_rozklad);


		}
	    });
	    
	    final Button rjBtn = (Button) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.rodzajJednostkiButton);
	    rjBtn.setEnabled(sztywnyPakiet ? false : true);
	    // zmienia rodzaj jednostki ilosci zamawianej
	    rjBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
		    
		    // Each row action hides the numeric keyboard before it changes the item.
		    if (klawiaturaView.isShown()) {
			klawiaturaView.setVisibility(View.GONE);
		    }

		    PozycjaOfertyInterface p = oferta.get((Integer) v.getTag());
		    Button tmp_rjBtn = (Button) v;
		    final EditText edit_tmp = (EditText) ((View) v.getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_EditTextIlZam);

		    // Moves to the unit after the item's current one. The result also becomes the
		    // activity's default, which getView applies to every item with no ordered quantity.
		    StrategiaZmianyJednostki sZmianyJednostki = FabrykaStrategii.getStrategiaZmianyJednostki();
		    JednostkiMiary nowaJednostka = sZmianyJednostki.kolejnaJednostka(p.getAktualnaJednostka());
		    zamowienieActivity.setDomyslnaJednostkaMiary(nowaJednostka);
		    domyslnaJednostkaMiary = zamowienieActivity.getDomyslnaJednostkaMiary();
		    p.setAktualnaJednostka(nowaJednostka);
		    tmp_rjBtn.setText(p.ustalSkrotJednostki());
		    // The basket is updated first, then the field is rewritten from the item through the
		    // display strategy. notifyDataSetChanged redraws the other rows, so rows without a
		    // quantity show the new default unit.
		    zamawianieInterface.uaktualnijJednostkeMiaryKoszyk(p);
		    StrategiaZapisuWyniku sWyswietlaniaWyniku = FabrykaStrategii.getStrategiaZapisuWyniku();
		    String editText = sWyswietlaniaWyniku.getWynikStr(p);
		    edit_tmp.setText(editText);
		    notifyDataSetChanged();
		}
	    });
	    
	    rjBtn.setOnLongClickListener(new View.OnLongClickListener() {			
		@Override
		public boolean onLongClick(View v) {
		    
		    final PozycjaOfertyInterface p = oferta.get((Integer)v.getTag());

		    // Kept for onWybranoOpcje, which reads the item and the row's quantity field from this
		    // button once a unit is picked in the dialog.
		    currentBtn = (Button)v;
		    
		    StrategiaZmianyJednostki strategiaZmianyJednostki = FabrykaStrategii.getStrategiaZmianyJednostki();

		    zamowienieActivity.showDialogWyborJednostki(OfertaListAdapter.this, strategiaZmianyJednostki, p);

		    // Returning true consumes the long press, so the short-click unit cycle does not also
		    // run.
		    return true;
		}
	    });
	    

	    // do + ilosci zamawianej
	    final ImageButton ib_plus = (ImageButton) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_ImageButtonPlus);
	    ib_plus.setVisibility(sztywnyPakiet ? View.GONE : View.VISIBLE);
	    ib_plus.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
		    if (klawiaturaView.isShown()) {
			klawiaturaView.setVisibility(View.GONE);
		    }

		    PozycjaOfertyInterface p = oferta.get((Integer) v.getTag());

		    // pobranie Edita dla danego wiersza
		    EditText edit_tmp = (EditText) ((View) v.getParent().getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_EditTextIlZam);

		    // The quantity after the step comes from JednostkiUtils, together with a flag for
		    // exceeding the maximum. w.getWynik() is the value that gets ordered.
		    WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciPlus(p);
		    // Dodajemy 1 do ilosci

		    zamawianieInterface.zamowPozycjeOferty(p, w.getWynik().doubleValue());
		    zaznaczIstnienieZamowienia((TextView)((View) v.getParent().getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewIndeks), p);

		    // Czesc zwiazana z panelami dodawania (na dole kazdej pozycji listy)
		    // Na poczatku panel ukryty (pokazPanelTab[pozycja] = false)
		    // poniewaz nic nie zamawiamy
		    // jak zamawiamy 1 sztuke to panel sie pokazuje
		    if (!pokazPanelTab[(Integer) v.getTag() ]) {
			pokazPanelTab[(Integer) v.getTag() ] = true;

			pokazPanelZamowienia(((View) v.getParent().getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.listitembottom), p);
		    }


		    // The toast text is the max-exceeded string, a space, the item's stock unit and a full
		    // stop.
		    if (w.isBlednaIlosc()) {
		    	String toastTekst = context.getString(pl.fenvidor.pm.android.fmobiz.R.string.zam_toast_przekroczono_maks) + " ";
		    	toastTekst += p.getJednostkaMagazynowa() + ".";
		    	Toast.makeText(context, toastTekst, Toast.LENGTH_SHORT).show();
		    }

		    StrategiaZapisuWyniku sWyswietlaniaWyniku = FabrykaStrategii.getStrategiaZapisuWyniku();

		    String editText = sWyswietlaniaWyniku.getWynikStr(p);

		    edit_tmp.setText(editText);

		    // auktualizacja wartoscisumarycznej pozycji
		    DecimalFormat f = new DecimalFormat("####0.00");
		    TextView textViewCenaCalkowitaNetto = (TextView)((View) v.getParent().getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewCenaCalkowitaNetto);
		    // Line totals are quantity times unit price, read back from the item after
		    // zamowPozycjeOferty; for example 4 × 2.50 net shows 10.00.
		    textViewCenaCalkowitaNetto.setText(f.format(p.getIloscZamowiona() * p.getCenaNetto()));

		    TextView textViewCenaCalkowitaBrutto = (TextView)((View) v.getParent().getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewCenaCalkowitaBrutto);
		    textViewCenaCalkowitaBrutto.setText(f.format(p.getIloscZamowiona() * p.getCenaBrutto()));


		}
	    });

	    // do - ilosci zamawianej
	    final ImageButton ib_minus = (ImageButton) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_ImageButtonMinus);
	    ib_minus.setVisibility(sztywnyPakiet ? View.GONE : View.VISIBLE);
	    ib_minus.setOnLongClickListener(new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(final View v) {
		    if (klawiaturaView.isShown()) {
			klawiaturaView.setVisibility(View.GONE);
		    }
		    // zeruje ilosc zamawiana

		    PozycjaOfertyInterface p = oferta.get((Integer) v.getTag());

		    // A long press orders zero at once and hides the bottom panel immediately, unlike a
		    // single minus press, which delays hiding.
		    zamawianieInterface.zamowPozycjeOferty(p, 0.0);

		    pokazPanelTab[ (Integer) v.getTag() ] = false;
		    pokazPanelZamowienia(((View) v.getParent().getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.listitembottom), p);

		    // The unit also goes back to the current default, the same as getView does for an item
		    // that is not ordered.
		    p.setAktualnaJednostka(domyslnaJednostkaMiary);
		    final Button tmp_rjBtn = (Button)((View) v.getParent().getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.rodzajJednostkiButton);
		    tmp_rjBtn.setText(p.ustalSkrotJednostki());

		    return true;
		}
	    });
	    
	    ib_minus.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
		    if (klawiaturaView.isShown()) {
			klawiaturaView.setVisibility(View.GONE);
		    }
		    // odejmuje 1 do ilosci zamawianej

		    final PozycjaOfertyInterface p = oferta.get((Integer) v.getTag());
		    
		    // Same flow as plus, but the step goes down. Only the ordered result of JednostkiUtils
		    // is used; no warning toast is shown here.
		    WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciMinus(p);

		    zamawianieInterface.zamowPozycjeOferty(p, w.getWynik().doubleValue());

		    TextView textViewCenaCalkowitaNetto = (TextView)((View) v.getParent().getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewCenaCalkowitaNetto);
		    TextView textViewCenaCalkowitaBrutto = (TextView)((View) v.getParent().getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewCenaCalkowitaBrutto);
		    EditText edit_tmp = (EditText) ((View) v.getParent().getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_EditTextIlZam);


		    zaznaczIstnienieZamowienia((TextView)((View) v.getParent().getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewIndeks), p);

		    // When a minus press reaches zero, the panel stays visible for 2000 ms.
		    // OpoznijWartoscZero then hides it unless the quantity has risen again or the row now
		    // shows another position, so a quick plus press cancels the hide.
		    if (p.getIloscZamowiona() == 0) {
		    	final OpoznijWartoscZero opoznijMinus = new OpoznijWartoscZero(((View) v.getParent().getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.listitembottom), 
		    			p, (Button)((View) v.getParent().getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.rodzajJednostkiButton), (Integer) v.getTag());
		    	handler.postDelayed(opoznijMinus, 2000);
		    }


		    StrategiaZapisuWyniku sWyswietlaniaWyniku = FabrykaStrategii.getStrategiaZapisuWyniku();

		    String editText = sWyswietlaniaWyniku.getWynikStr(p);

		    edit_tmp.setText(editText);

		    textViewCenaCalkowitaNetto.setText(FORMAT_CENY.format(p.getIloscZamowiona() * p.getCenaNetto()));
		    textViewCenaCalkowitaBrutto.setText(FORMAT_CENY.format(p.getIloscZamowiona() * p.getCenaBrutto()));
		}
	    });
	}

	// From here on, every call binds the row to position, whether it was just inflated above or
	// recycled.
	final EditText editTextIlZam = (EditText) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_EditTextIlZam);
	final ImageButton ib_plus = (ImageButton) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_ImageButtonPlus);
	final ImageButton ib_minus = (ImageButton) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_ImageButtonMinus);

	final TextView textViewPaczka = (TextView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewPaczka);
	final TextView textViewOpkZb = (TextView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewOpkZb);
	final TextView textViewIndeks = (TextView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewIndeks);
	final TextView textViewNazwa = (TextView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewNazwa);
	final TextView textViewCenaNetto = (TextView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewCenaNetto);
	final TextView textViewCenaBrutto = (TextView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewCenaBrutto);
	final Button rjBtn = (Button) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.rodzajJednostkiButton);
	final TextView textViewJednostkaMiary = (TextView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewJednostkaMiary);
	
	final LinearLayout wierszPozycji = (LinearLayout) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_LinearLayoutPozycja);
	final ImageView imageMiniaturka = (ImageView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_ImageTowarMin);

	wierszPozycji.setVisibility(View.VISIBLE);

	PozycjaOfertyInterface p = oferta.get(position);
	
	final TextView textViewBonifikata = (TextView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewBonifikata);
	textViewBonifikata.setText(FORMAT_RABAT.format(p.getBonifikata()) + " %");
	
	final int padding = textViewCenaNetto.getPaddingTop();
	
	/* wypelnianie pola i wyswietlanie w poprawnej postaci */
	textViewIndeks.setPadding(padding, padding, padding, padding);
	// The index is shown in bold, followed by trailing spaces inside the markup.
	textViewIndeks.setText(Html.fromHtml("<b>"+p.getIndeks()+"</b>             "));
	// Every control carries the position as its tag, so listeners attached at inflate time find
	// the current item.
	textViewIndeks.setTag(position);
	
	textViewNazwa.setPadding(padding, padding, padding, padding);
	textViewNazwa.setText( Html.fromHtml( p.getNazwa()+" <b>"+p.getIndeks()+"</b>" ) );
	textViewNazwa.setTag(position);
	
	textViewCenaNetto.setText(p.getCenaNettoStr(formatowanie.getFormatCeny()));
	textViewCenaNetto.setTag(position);
	textViewCenaBrutto.setText(p.getCenaBruttoStr(formatowanie.getFormatCeny()));
	textViewCenaBrutto.setTag(position);
	
	textViewJednostkaMiary.setText("/" + p.getJednostkaMagazynowa());
	
	StrategiaZapisuWyniku sZapisuWyniku = FabrykaStrategii.getStrategiaZapisuWyniku();
	
	final String editText = sZapisuWyniku.getWynikStr(p);
	editTextIlZam.setText(editText);
	editTextIlZam.setTag(position);
	ib_plus.setTag(position);
	ib_minus.setTag(position);

	rjBtn.setTag(position);
	
	// This step changes the item's unit. A fixed package always uses the base unit. Otherwise an
	// ordered item keeps its unit and an unordered one takes the default; after the default
	// changes, rows at 0 switch while rows at 3 keep theirs.
	if (sztywnyPakiet) {
	    p.setAktualnaJednostka(JednostkiMiary.PODSTAWOWA);
	} else {
	    p.setAktualnaJednostka(p.getIloscZamowiona() > 0 ? p.getAktualnaJednostka() : domyslnaJednostkaMiary);
	}
	
	rjBtn.setText(p.ustalSkrotJednostki());

	zaznaczIstnienieZamowienia(textViewIndeks, p);
	
	final View bottomView = v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.listitembottom);

	textViewPaczka.setText(Formatowanie.intJesliCalkDoubleBezZer(p.getIloscJmPaczka()));

	textViewOpkZb.setText(Formatowanie.intJesliCalkDoubleBezZer(p.getIloscJmOpk()));

	// Recomputed from the quantity on every bind, so the array follows the data rather than
	// earlier taps.
	pokazPanelTab[position] = p.getIloscZamowiona() > 0;

	// The bottom panel with line totals appears only for ordered items; 0 hides it, and 2 × 1.25
	// shows 2.50.
	if (pokazPanelTab[position]) {

	    bottomView.setVisibility(View.VISIBLE);
	    TextView textViewCenaCalkowitaNetto = (TextView)bottomView.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewCenaCalkowitaNetto);
	    textViewCenaCalkowitaNetto.setText( FORMAT_CENY.format( p.getIloscZamowiona()*p.getCenaNetto() ) );
	    TextView textViewCenaCalkowitaBrutto = (TextView)bottomView.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewCenaCalkowitaBrutto);
	    textViewCenaCalkowitaBrutto.setText( FORMAT_CENY.format(p.getIloscZamowiona()*p.getCenaBrutto()) );

	} else {
	    bottomView.setVisibility(View.GONE);
	}
	
	// A missing file makes the image INVISIBLE, so its space is kept. With thumbnails switched off
	// it is GONE and takes no space.
	if (pokazujMiniaturki) {
	    File miniaturka = wczytajMiniaturke(p);
	    if (miniaturka != null) {
		imageMiniaturka.setVisibility(View.VISIBLE);
		imageMiniaturka.setImageURI(Uri.parse(miniaturka.getAbsolutePath()));
	    } else {
		imageMiniaturka.setVisibility(View.INVISIBLE);
	    }
	} else {
	    imageMiniaturka.setVisibility(View.GONE);
	}
	
	// The counter below fills slots left to right in a fixed order: promotion code, package
	// promotion, status, second status, then indeksZCentrumDystrybucji. At most five of the six
	// slots are used.
	final ImageView[] statusyTow = new ImageView[6];
	
	statusyTow[0] = (ImageView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_ImageIkonaStatusu1);
	statusyTow[1] = (ImageView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_ImageIkonaStatusu2);
	statusyTow[2] = (ImageView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_ImageIkonaStatusu3);
	statusyTow[3] = (ImageView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_ImageIkonaStatusu4);
	statusyTow[4] = (ImageView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_ImageIkonaStatusu5);
	statusyTow[5] = (ImageView) v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_ImageIkonaStatusu6);
	
	int wypelnionoStatusow = 0;
	
	// Every slot is reset on each bind, because recycled rows still carry the previous item's
	// icons. The first two keep their width when empty; the rest collapse.
	statusyTow[0].setVisibility(View.INVISIBLE);
	statusyTow[1].setVisibility(View.INVISIBLE);
	statusyTow[2].setVisibility(View.GONE);
	statusyTow[3].setVisibility(View.GONE);
	statusyTow[4].setVisibility(View.GONE);
	statusyTow[5].setVisibility(View.GONE);
	
	// A null or empty promotion code shows no icon and does not use up a slot.
	if (p.getKodPromocji() != null && !"".equals(p.getKodPromocji())) {
	    statusyTow[wypelnionoStatusow].setImageResource(pl.fenvidor.pm.android.fmobiz.R.drawable.ico_promocja);
	    statusyTow[wypelnionoStatusow].setVisibility(View.VISIBLE);
	    wypelnionoStatusow++;
	}
	
	if (p.getIndeks() != null && !"".equals(p.getIndeks()) && zamowienieActivity.indeksJestPromPakiet(p.getIndeks())) {
	    statusyTow[wypelnionoStatusow].setImageResource(pl.fenvidor.pm.android.fmobiz.R.drawable.ico_promocja_pakiet);
	    statusyTow[wypelnionoStatusow].setVisibility(View.VISIBLE);
	    wypelnionoStatusow++;
	}
	
	Integer ikonaStatusu = getIkonaStatusu(p.getStatus());
	if (ikonaStatusu != null) {
	    statusyTow[wypelnionoStatusow].setImageResource(ikonaStatusu);
	    statusyTow[wypelnionoStatusow].setVisibility(View.VISIBLE);
	    wypelnionoStatusow++;
	}
	
	Integer ikonaStatusu2 = getIkonaStatusu2(p.getStatus2());
	if (ikonaStatusu2 != null) {
	    statusyTow[wypelnionoStatusow].setImageResource(ikonaStatusu2);
	    statusyTow[wypelnionoStatusow].setVisibility(View.VISIBLE);
	    wypelnionoStatusow++;
	}
	
	if (p.getIndeks() != null && !"".equals(p.getIndeks()) && zamowienieActivity.indeksZCentrumDystrybucji(p.getIndeks())) {
	    statusyTow[wypelnionoStatusow].setImageResource(pl.fenvidor.pm.android.fmobiz.R.drawable.ico_cd);
	    statusyTow[wypelnionoStatusow].setVisibility(View.VISIBLE);
	    wypelnionoStatusow++;
	}
	

	/* Ustawienie widokow dla Promocji */
	
	if (odfiltrowanaPromocja != null) {
	    // Whenever a filtered promotion is set, the map must hold an entry for this index. Each
	    // condition and benefit block is hidden first and shown only when its value is not null,
	    // because a recycled row may still show the previous item's blocks.
	    PromocjaPozycjaInterface prom = towaryWpromocjiMap.get(p.getIndeks());
	    
	    ((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_linearLayoutWarunkiKorzysci)).setVisibility(View.VISIBLE);

	    ((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_LinearLayoutIlosc)).setVisibility(View.GONE);
	    ((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_LinearLayoutWartosc)).setVisibility(View.GONE);

	    if (prom.getWartosc() != null) {
		((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_LinearLayoutWartosc)).setVisibility(View.VISIBLE);
		((TextView)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_TextViewWartosc)).setText(FORMAT_CENY.format(prom.getWartosc()));
	    }
	    // Quantities get the suffix oz when isOpakowanieZbiorcze is true and jm otherwise; the
	    // same rule applies to the gift quantity below.
	    if (prom.getIlosc() != null) {
		((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_LinearLayoutIlosc)).setVisibility(View.VISIBLE);
		((TextView)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_TextViewIlosc)).setText(FORMAT_ILOSC.format(prom.getIlosc()));
		((TextView)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_TextViewJednostkaIlosc)).setText(prom.isOpakowanieZbiorcze() ? "oz" : "jm");
	    }

	    ((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_linearLayoutKorzyscRabat)).setVisibility(View.GONE);
	    ((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_linearLayoutKorzyscCena)).setVisibility(View.GONE);

	    if (prom.getRabatProm() != null) {
		((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_linearLayoutKorzyscRabat)).setVisibility(View.VISIBLE);
		((TextView)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_TextViewRabatProm)).setText(FORMAT_RABAT.format(prom.getRabatProm()) + "%");
	    }
	    if (prom.getCenaProm() != null) {
		((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_linearLayoutKorzyscCena)).setVisibility(View.VISIBLE);
		((TextView)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_TextViewCenaProm)).setText(FORMAT_CENY.format(prom.getCenaProm()));
	    }


	    ((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_linearLayoutKorzysci2)).setVisibility(View.GONE);
	    ((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_linearLayoutKorzyscPrezentIl)).setVisibility(View.GONE);
	    ((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_linearLayoutKorzyscPrezentCena)).setVisibility(View.GONE);

	    // The second benefit container appears when either gift value is present; a gift price
	    // alone still shows it.
	    if (prom.getPrezentIlolsc() != null || prom.getPrezentCena() != null) {
		((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_linearLayoutKorzysci2)).setVisibility(View.VISIBLE);
	    }

	    if (prom.getPrezentIlolsc() != null) {
		((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_linearLayoutKorzyscPrezentIl)).setVisibility(View.VISIBLE);
		((TextView)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_TextViewPrezentIlosc)).setText(FORMAT_ILOSC.format(prom.getPrezentIlolsc()));
		((TextView)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_TextViewJednostkaPrezentIl)).setText(prom.isOpakowanieZbiorcze() ? "oz" : "jm");
	    }
	    if (prom.getPrezentCena() != null) {
		((LinearLayout)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_linearLayoutKorzyscPrezentCena)).setVisibility(View.VISIBLE);
		((TextView)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.promocja_pozycja_TextViewPrezentCena)).setText(FORMAT_CENY.format(prom.getPrezentCena()));
	    }
	    
	}

	// The row and its top and bottom parts also carry the position, which the click listeners
	// below read.
	v.setTag(position);

	((TextView)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.waluta_symb_cena_netto)).setText(zamowienieActivity.getWalutaSymbol());
	((TextView)v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.waluta_symb_cena_brutto)).setText(zamowienieActivity.getWalutaSymbol());

	final View widokGora = v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.listitemtop);
	final View widokDol = v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.listitembottom);

	widokGora.setTag(v.getTag());
	widokDol.setTag(v.getTag());

	// These listeners are set again on each bind, so the captured position and the tag agree. A
	// tap highlights the row and redraws the list through setPodswietlonaPoz before the item
	// details are requested.
	widokGora.setOnClickListener(new View.OnClickListener() {


	    @Override
	    public void onClick(final View v) {
		final PozycjaOfertyInterface p = oferta.get((Integer) v.getTag());
		setPodswietlonaPoz(position);
		daneTowaruInterface.opisTowaru(p);
	    }
	});

	widokDol.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(final View v) {
		final PozycjaOfertyInterface p = oferta.get((Integer) v.getTag());
		setPodswietlonaPoz(position);
		daneTowaruInterface.opisTowaru(p);
	    }
	});
	
	// Setting a listener makes these areas clickable, so they take taps that would otherwise go to
	// their clickable ancestors.
	v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewPusty).setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		//NOP
	    }
	});
	
	v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_layout_plus_promocja).setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		//NOP
	    }
	});
	
	v.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_layout_minus).setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		//NOP
	    }
	});
	
	
	// The background is chosen on every bind, because a recycled row keeps its previous
	// background.
	if (podswietlonaPoz == position) {
	    v.setBackgroundResource(R.color.podswietlenieWiersza);
	} else {
	    v.setBackgroundResource(colory[1]);
	}


	return v;
    }
    
    /**
     * Maps status codes 1, 3, 6 and 7 to drawables. Any other value, including null, gives null
     * and no icon.
     */
    private Integer getIkonaStatusu(final String status) {
	Integer ikona = null;
	
	if ("1".equals(status)) {
	    ikona = pl.fenvidor.pm.android.fmobiz.R.drawable.ico_nowy;
	} else if ("3".equals(status)) {
	    ikona = pl.fenvidor.pm.android.fmobiz.R.drawable.ico_exit;
	} else if ("6".equals(status)) {
	    ikona = pl.fenvidor.pm.android.fmobiz.R.drawable.ico_hit;
	} else if ("7".equals(status)) {
	    ikona = pl.fenvidor.pm.android.fmobiz.R.drawable.ico_stop;
	}
	
	return ikona;
    }
    
    /**
     * Only code 1 of the second status has an icon. null or any other value gives null.
     */
    private Integer getIkonaStatusu2(final String status) {
	Integer ikona = null;
	
	if ("1".equals(status)) {
	    ikona = pl.fenvidor.pm.android.fmobiz.R.drawable.ico_tt;
	}
	
	return ikona;
    }
    
    /**
     * Every change triggers a full redraw, so the previously highlighted row loses its colour.
     */
    public void setPodswietlonaPoz(final int pos) {
	this.podswietlonaPoz = pos;
	notifyDataSetChanged();
    }

    /**
     * -1 matches no position, so no row is highlighted.
     */
    public void usunPodswietlenie() {
	setPodswietlonaPoz(-1);
    }

    
    private void zaznaczIstnienieZamowienia(TextView textViewIndeksNazwa, PozycjaOfertyInterface pozycjaOferty) {
	if (pozycjaOferty.getIloscZamowiona() > 0) {
	    textViewIndeksNazwa.setTextColor(Color.BLACK);
	} else {
	    textViewIndeksNazwa.setTextColor(Color.BLACK);
	}
    }

    /** metoda jest wykonywana przy wczytywaniu, 
     * ustawia oferte i zapamietuje liczbe jej elementow
     * @param nowaOferta List<PozycjaOfertyInterface>
     */
    private void przygotujOferte(final List<PozycjaOfertyInterface> nowaOferta) {
	// The caller's list is kept by reference, not copied.
	oferta = nowaOferta;
	final int iloscProduktow = oferta.size();
	pokazPanelTab = new boolean[iloscProduktow];

	ostatniIndeksOferty = oferta.size();
    }
    
    /**
     * Returns the item's own thumbnail, then a shared placeholder, then null. With index A1 and
     * configured path X it looks for X/A1_80x80.jpg and then X/brakZdjecia.jpg, both under
     * external storage.
     */
    private File wczytajMiniaturke(PozycjaOfertyInterface p) {
	File brakMiniaturki = null;
	
	if (pokazujMiniaturki) {
	    brakMiniaturki = new File(Environment.getExternalStorageDirectory() + File.separator + sciezkaMiniaturek + File.separator + p.getIndeks() + "_80x80.jpg");
	    if (!brakMiniaturki.exists()) {
		    brakMiniaturki = new File(Environment.getExternalStorageDirectory() + File.separator + sciezkaMiniaturek + File.separator + "brakZdjecia.jpg");
		    if (!brakMiniaturki.exists()) {
			brakMiniaturki = null;
		    }
	    }
	}
	
	return brakMiniaturki;
    }

    /** Ukrywa i pokazuje dolny panel wiersza w zaleznoci od wybranej ilosci */
    private void pokazPanelZamowienia(final View view, PozycjaOfertyInterface p) {
	// Visibility follows the item's quantity at the time of the call, so callers must update the
	// quantity first.
	if (p.getIloscZamowiona() > 0) {
	    view.setVisibility(View.VISIBLE);
	} else {
	    view.setVisibility(View.GONE);
	}
    }

    /** Metody dla sekji wsuwanej litery
     * 
     */

    public void setSlownik(final SeekerSlownikInterface slow) {
	slownik = slow;
    }

    /*** Zwraca indeks elementu (position) dla danej sekcji (section)
     * @param section
     * @return position */
    public int getPositionForSection(final int section) {
	// Delegates to slownik, which must have been set in the constructor or through setSlownik.
	return slownik.getPositionForSection(section);
    }

    /*** Zwraca numer sekcji(sekcja to litera lub znak) dla pozycji na liscie
     * @param position index elementu listy
     * @return indeks sekcji */
    public int getSectionForPosition(final int position) {
	return slownik.getSectionForPosition(position);
    }

    /*** Zwraca tablice znakow dla wyswietlania sekcji, np. ["A", "B", "C", "D", ...]
     * @return tablica sekcji */
    public Object[] getSections() {
	return slownik.getSekcje();
    }

    /** metoda klasy KlawiaturaListenerInterface, ktora wykonuje sie
     *  po wcisnieciu przycisku 'ok' na klawiaturze numerycznej */
    @Override
    public void onSubmit(String nowyTekst) {
	
	System.out.println("onSubmit: ");
	
	// Relies on aktualnieEdytowalny, set when a quantity field was tapped. That field's tag gives
	// the item's position.
	PozycjaOfertyInterface p = oferta.get((Integer) aktualnieEdytowalny.getTag());

	EditText edit_tmp = aktualnieEdytowalny;

	StrategiaZapisuWyniku sZapisuWyniku = FabrykaStrategii.getStrategiaZapisuWyniku();
	
	// The strategy parses the typed text for the item and returns null when it cannot. Null shows
	// the bad-format toast and leaves the order and the keyboard unchanged.
	BigDecimal nowaIlosc = sZapisuWyniku.getWynikBigDec(nowyTekst, p);
	
	if (nowaIlosc == null) {
	    Toast.makeText(context, pl.fenvidor.pm.android.fmobiz.R.string.zam_toast_zly_format, Toast.LENGTH_SHORT).show();
	} else {
	    // JednostkiUtils adjusts the parsed value and may round or cap it. The adjusted value is
	    // ordered, not the typed one.
	    WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);

	    zamawianieInterface.zamowPozycjeOferty(p, w.getWynik().doubleValue());	
	    TextView textViewIndeksNazwa = (TextView) ((View) edit_tmp.getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewIndeks);
	    zaznaczIstnienieZamowienia(textViewIndeksNazwa, p);

	    // The over-million warning replaces the other two. Otherwise the rounding toast and the
	    // over-maximum toast can both appear.
	    if (w.isBlednaIloscMilion()) {
		Toast.makeText(context, pl.fenvidor.pm.android.fmobiz.R.string.zam_toast_przekroczono_milion, Toast.LENGTH_SHORT).show();
	    } else {

		if (w.isZaokraglono()) {
		    Toast.makeText(context, pl.fenvidor.pm.android.fmobiz.R.string.zam_toast_zaokraglono, Toast.LENGTH_SHORT).show();
		}

		if (w.isBlednaIlosc()) {
		    String toastTekst = context.getString(pl.fenvidor.pm.android.fmobiz.R.string.zam_toast_przekroczono_maks) + " ";
			toastTekst += p.getJednostkaMagazynowa() + ".";
			Toast.makeText(context, toastTekst, Toast.LENGTH_SHORT).show();
		}
	    }

	    // The field is rewritten from the item, so it shows the stored quantity after any rounding
	    // or capping rather than the raw input.
	    String tekst = sZapisuWyniku.getWynikStr(p);

	    edit_tmp.setText(tekst);

	    // auktualizacja wartosci sumarycznej pozycji
	    TextView textViewCenaCalkowitaNetto = (TextView)((View) edit_tmp.getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewCenaCalkowitaNetto);
	    textViewCenaCalkowitaNetto.setText(FORMAT_CENY.format(p.getIloscZamowiona()*p.getCenaNetto()));
	    TextView textViewCenaCalkowitaBrutto = (TextView)((View) edit_tmp.getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_TextViewCenaCalkowitaBrutto);
	    textViewCenaCalkowitaBrutto.setText(FORMAT_CENY.format(p.getIloscZamowiona()*p.getCenaBrutto()));

	    // The keyboard closes only after a valid entry. A bad format keeps it open for another
	    // try.
	    wyswietlKlawiatureInterface.zamknijKlawiature();
	    
	    
	    // As with a minus press that reaches zero, the panel is hidden 2000 ms later unless the
	    // quantity rises or the row is rebound first.
	    if (p.getIloscZamowiona() == 0) {
	    	final OpoznijWartoscZero opoznijMinus = new OpoznijWartoscZero(((View) edit_tmp.getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.listitembottom), 
	    			p, (Button)((View) edit_tmp.getParent().getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.rodzajJednostkiButton), (Integer) edit_tmp.getTag());
	    	handler.postDelayed(opoznijMinus, 2000);
	    }
	}

    }
    
    @Override
    public void onWybranoOpcje(int wybranaOpcja) {
	
	// currentBtn is set by the long press that opened the dialog. The button and the quantity
	// field share a parent view.
	final PozycjaOfertyInterface p = oferta.get((Integer)currentBtn.getTag());
	final Button tmp_rjBtn = currentBtn;
	final EditText edit_tmp = (EditText) ((View) currentBtn.getParent()).findViewById(pl.fenvidor.pm.android.fmobiz.R.id.zamowienie_pozycja_EditTextIlZam);
	
	StrategiaZmianyJednostki strategiaZmianyJednostki = FabrykaStrategii.getStrategiaZmianyJednostki();
	// The strategy turns the dialog's option number into a unit. The rest mirrors the short-click
	// unit cycle, including making the choice the new default.
	JednostkiMiary nowaJednostka = strategiaZmianyJednostki.getJednostkaByNumer(wybranaOpcja);
	zamowienieActivity.setDomyslnaJednostkaMiary(nowaJednostka);
	domyslnaJednostkaMiary = zamowienieActivity.getDomyslnaJednostkaMiary();
	p.setAktualnaJednostka(nowaJednostka);
	tmp_rjBtn.setText(p.ustalSkrotJednostki());
	zamawianieInterface.uaktualnijJednostkeMiaryKoszyk(p);
	StrategiaZapisuWyniku sWyswietlaniaWyniku = FabrykaStrategii.getStrategiaZapisuWyniku();
	String editText = sWyswietlaniaWyniku.getWynikStr(p);
	edit_tmp.setText(editText);
	notifyDataSetChanged();
	
    }
    
    /**
     * Applies the same package count to every item. Each item must have an entry in the promotion
     * map.
     */
    public void zmienIloscPakietowDlaWszystkichPozycjiOferty(int iloscPakietow) {
	for (PozycjaOfertyInterface pozycjaOferty : oferta) {
            zmienIloscPakietowDlaPozycjiOferty(pozycjaOferty, iloscPakietow);
        }
    }

    /**
     * Clears the item's order, then orders the JednostkiUtils result for count × the promotion
     * quantity; for example 3 packages of 12 pass 36.
     */
    public void zmienIloscPakietowDlaPozycjiOferty(PozycjaOfertyInterface pozycjaOferty, int iloscPakietow) {
	usunZamowienie(pozycjaOferty);
	
	PromocjaPozycjaInterface prom = towaryWpromocjiMap.get(pozycjaOferty.getIndeks());
	
	WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciPlus(pozycjaOferty, iloscPakietow * prom.getIlosc().doubleValue());
	
	zamawianieInterface.zamowPozycjeOferty(pozycjaOferty, w.getWynik().doubleValue());
    }
    
    /**
     * Passes each item's promotion quantity to dodajJednDlaPozycjiOferty, so every item must be in
     * the promotion map.
     */
    public void dodajPakietDlaWszystkichPozycjiOferty() {
	for (PozycjaOfertyInterface pozycjaOferty : oferta) {
	    PromocjaPozycjaInterface prom = towaryWpromocjiMap.get(pozycjaOferty.getIndeks());
	    Log.d(TAG, "promocja ilosc: " + prom.getIlosc());
	    dodajJednDlaPozycjiOferty(pozycjaOferty, prom.getIlosc());
	}
    }

    /**
     * Orders the JednostkiUtils result. The rounding and error flags are only logged and no toast
     * is shown.
     */
    public void dodajJednDlaPozycjiOferty(PozycjaOfertyInterface pozycjaOferty, double ilosc) {
	WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciPlus(pozycjaOferty, ilosc);

	Log.d(TAG, "czy zaokraglono "+w.isZaokraglono());
	Log.d(TAG, "czy bledna ilosc "+w.isBlednaIlosc());
	
	zamawianieInterface.zamowPozycjeOferty(pozycjaOferty, w.getWynik().doubleValue());
    }

    
    public void usunWszystkieZamowieniaNaLiscie() {
	for (PozycjaOfertyInterface pozycjaOferty : oferta) {
            usunZamowienie(pozycjaOferty);
        }
    }
    
    /**
     * Ordering zero is how an item's order is removed.
     */
    public void usunZamowienie(PozycjaOfertyInterface pozycjaOferty) {
	zamawianieInterface.zamowPozycjeOferty(pozycjaOferty, 0);
    }
    
    /*** Metoda implementuje metode interfejsu DialogEditTextInterface - uzywamy do obslugi dialogu edycji ilosci
     * dla promocji o sztywnym zestawieniu towarow 
     */
    @Override
    public void onPositiveBtnClick(DialogEditText dialogEditText, String str) {
	// An empty entry means zero packages, and an entry over four characters is refused with a
	// message. Otherwise the text is parsed; "25", for example, sets 25 packages for every item,
	// and the list is redrawn.
	Log.d(TAG, str);
	if (str.equals("")) {
	    zmienIloscPakietowDlaWszystkichPozycjiOferty(0);
	    notifyDataSetChanged();
	} else {
	    if (str.length() > 4) { // ograniczamy wartosc do 9 999
		Komunikaty.informacja(context, context.getResources().getString(pl.fenvidor.pm.android.fmobiz.R.string.dialog_ilosc_pakietow_przekroczono_zakres));
	    } else {
		int iloscPakietow = Integer.parseInt(str);
		zmienIloscPakietowDlaWszystkichPozycjiOferty(iloscPakietow);
		notifyDataSetChanged();
	    }
	}
    }

    @Override
    public void onNegativeBtnClick(DialogEditText dialogEditText, String str) {
	// Cancel sets the dialog text back to 0 and orders nothing.
	dialogEditText.setTekst("0");
    }

    @Override
    public String getPoczatkowyTekst() {
	// Returns null unless the package is fixed. Otherwise the count comes from the first item:
	// ordered quantity divided by its promotion quantity, truncated, so 30 / 12 gives 2.
	String s = null;
	// Obslugujemy tylko sztywne promocje specjalne
	if (sztywnyPakiet) {
	    PozycjaOfertyInterface pozycjaOferty = oferta.get(0);
	    PromocjaPozycjaInterface prom = towaryWpromocjiMap.get(pozycjaOferty.getIndeks());
	    int iloscPakietow = (int)(pozycjaOferty.getIloscZamowiona() / prom.getIlosc());
	    s = String.valueOf(iloscPakietow);
	}
	return s;
    }
    
    /**
     * Delayed step run on the adapter's handler after a quantity drops to zero. It hides the
     * captured bottom panel, clears its flag in pokazPanelTab and puts the item back on the
     * default unit. It does nothing if the item has been ordered again or the captured row has
     * since shown another position.
     */
    private class OpoznijWartoscZero implements Runnable {
	
	/**
	 * These views are captured from the row when the runnable is posted, and the row may be
	 * rebound to another item before run.
	 */
	View dolnaCzescElemListy;
	PozycjaOfertyInterface p;
	Integer tag;
	Button rjBtn;
	
	OpoznijWartoscZero(View dolnaCzescElemListy, PozycjaOfertyInterface p, Button rjBtn, Integer tag) {
	    this.dolnaCzescElemListy = dolnaCzescElemListy;
	    this.p = p;
	    this.tag = tag;
	    this.rjBtn = rjBtn;
	}

	@Override
	public void run() {
	    // The quantity check cancels the hide if the item was ordered again during the delay. The
	    // tag check catches a recycled button now bound elsewhere: a captured tag of 5 with the
	    // button now tagged 9 skips the hide, so another item's panel is left alone.
	    if (p.getIloscZamowiona() > 0 || !tag.equals(rjBtn.getTag())) {
		return;
	    }
	    pokazPanelTab[tag] = false;
	    pokazPanelZamowienia(dolnaCzescElemListy, p);
	    p.setAktualnaJednostka(domyslnaJednostkaMiary);
	    rjBtn.setText(p.ustalSkrotJednostki());
	    
	}
    }
    
}
