/*
 * Shows historical sales lines for the filter built from the indeksTowaru argument, fetched from
 * the database either for the client passed in the arguments or for any client, within a date
 * range shown in two text fields. onActivityCreated reads the arguments, restores or creates the
 * filter and the any-client flag, wires the toggle button, the date pickers and the home button,
 * and then loads the list. The date text fields hold the current range: each reload parses them
 * into the filter's bounds before querying, so they must be filled before the first load. The
 * filter and the flag are saved with the instance state, so a recreated fragment keeps its range
 * and mode.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.utils.WalutyDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.FiltrSprzedazHistoryczna;
import pl.fenvidor.pm.android.tmobiz.zamowienia.SprzedazHistorycznaDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.SprzedazHistorycznaPozycja;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.adaptery.ListAdapterPaski;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;

public class SprzedazHistorycznaFragment extends Fragment {

    /**
     * Bundle keys under which onSaveInstanceState stores the mode flag and the filter, and under
     * which onActivityCreated reads them back.
     */
    private static final String KLUCZ_DOWOLNY_KLIENT = "kluczDowolnyKlient";
    private static final String KLUCZ_FILTR = "kluczFiltr";

    private static final String TAG = "SprzedazHistorycznaFragment";

    /**
     * When true, the list is queried across all clients; when false, only for kodKlienta.
     */
    private boolean dowolnyKlient;

    Formatowanie formatowanie;

    ListView sprzedazHistListView;
    Button domyslnyKlientBtn;

    Integer kodKlienta;
    Integer indeksTowaru;

    BazaInterface baza;

    TextView textDataOd;
    TextView textDataDo;

    /**
     * Text field that the currently open date picker writes into; wyborDaty sets it before showing
     * the dialog, and mDateSetListener reads it when a date is chosen.
     */
    TextView cur;

    /**
     * Its dates are overwritten from the text fields on every reload, so between reloads the text
     * fields, not the filter, hold the range the user sees.
     */
    FiltrSprzedazHistoryczna filtrSprzedazHist;

    private WalutyDAO walutyDAO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_sprzedaz_historyczna, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() must be non-null here; an absent key yields null for that value.
        kodKlienta = (Integer) getArguments().getSerializable("kodKlienta");
        indeksTowaru = (Integer) getArguments().getSerializable("indeksTowaru");
        baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
        walutyDAO = new WalutyDAO(baza, getActivity());

        // A filter restored from the saved state wins over a new one, so a recreated fragment
        // shows the range chosen earlier instead of the constructor's defaults.
        if (savedInstanceState != null && savedInstanceState.containsKey(KLUCZ_FILTR)) {
            filtrSprzedazHist = (FiltrSprzedazHistoryczna) savedInstanceState.getSerializable(KLUCZ_FILTR);
            Log.d(TAG, "onActivityCreated, filtr saved");
        } else {
            filtrSprzedazHist = new FiltrSprzedazHistoryczna(indeksTowaru);
            Log.d(TAG, "onActivityCreated, filtr nowy");
        }

        if (savedInstanceState != null) {
            dowolnyKlient = savedInstanceState.getBoolean(KLUCZ_DOWOLNY_KLIENT, false);
        } else {
            dowolnyKlient = false;
        }

        formatowanie = new Formatowanie(getActivity());

        sprzedazHistListView = (ListView) getView().findViewById(R.id.sprzedaz_historyczna_lista);
        domyslnyKlientBtn = (Button) getView().findViewById(R.id.sprzedaz_historyczna_dowolny_klient_btn);

        // The controls must be set up first, because ustawWidokSzukacza fills the date fields that
        // ustawWidokListyZFiltra parses; reversing the order would parse empty text.
        inicjujKontrolki();
        ustawWidokListyZFiltra();
    }

    private void inicjujKontrolki() {
        ustawBtnDowolnyKlient();
        ustawWidokSzukacza();
    }

    private void ustawBtnDowolnyKlient() {
        odswiezBtnDowolnyKlient();
        domyslnyKlientBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the mode, relabels the button and re-queries at once.
                dowolnyKlient = !dowolnyKlient;
                odswiezBtnDowolnyKlient();
                ustawWidokListyZFiltra();
            }
        });
    }

    private void odswiezBtnDowolnyKlient() {
        // The label names the mode a click will switch to: while any client is shown, the button
        // offers the current client, and the other way round.
        domyslnyKlientBtn.setText(dowolnyKlient ? R.string.sprzedaz_historyczna_aktualny_klient
                : R.string.sprzedaz_historyczna_dowolny_klient);
    }

    private void ustawWidokSzukacza() {
        ViewGroup szukaczWidok;
        szukaczWidok = (ViewGroup) getView().findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
        SzukaczKonfiguracja szukaczKonfiguracja = new SzukaczKonfiguracja(szukaczWidok);
        szukaczKonfiguracja.konfigurujSzukacz(SzukaczKonfiguracja.WIDOKI_SZUKACZA.HOME,
                SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_DATA_PODWOJNA);

        textDataOd = (TextView) getView().findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_TextViewDataOd);
        // Initial texts come from the filter's dates, which are either restored or the defaults
        // set by FiltrSprzedazHistoryczna.
        textDataOd.setText(formatowanie.dateToStr(filtrSprzedazHist.getDataOd()));
        textDataDo = (TextView) getView().findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_TextViewDataDo);
        textDataDo.setText(formatowanie.dateToStr(filtrSprzedazHist.getDataDo()));
        ImageButton buttonDataOd;
        buttonDataOd = (ImageButton) getView().findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_ImageButtonDataOd);
        buttonDataOd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker opens on the filter's date, which matches the text field after the
                // last successful reload.
                wyborDaty(textDataOd, filtrSprzedazHist.getDataOd());
            }
        });
        ImageButton buttonDataDo;
        buttonDataDo = (ImageButton) getView().findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_ImageButtonDataDo);
        buttonDataDo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wyborDaty(textDataDo, filtrSprzedazHist.getDataDo());
            }
        });
        ImageButton buttonHome;
        buttonHome = (ImageButton) getView().findViewById(R.id.szukacz_ImageButtonHome);
        buttonHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Home closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * Remembers which field to update, then opens a picker preset to the year, month and day of
     * data.
     */
    private void wyborDaty(TextView cur, Date data) {
        this.cur = cur;
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        DatePickerDialog dial = new DatePickerDialog(getActivity(), mDateSetListener, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dial.show();
    }

    private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar d = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(System.currentTimeMillis());
            d.set(year, monthOfYear, dayOfMonth);
            int mYear = year;
            int mMonth = monthOfYear;
            int mDay = dayOfMonth;
            // A future date is clamped to today; picking a day three days ahead writes today's
            // date into the field.
            if (d.after(today)) {
                mYear = today.get(Calendar.YEAR);
                mMonth = today.get(Calendar.MONTH);
                mDay = today.get(Calendar.DAY_OF_MONTH);
            }

            cur.setText(formatowanie.dateToStr(Kalendarz.dataBezNormalizacji(mDay, mMonth, mYear)));

            try {
                Date dataOd = formatowanie.strToDate(textDataOd.getText().toString());
                Date dataDo = formatowanie.strToDate(textDataDo.getText().toString());
                // If the new From date lies after To, the two texts are swapped so the range stays
                // ordered; for example, setting From past To makes the old To the new From.
                if (dataOd.after(dataDo)) {
                    String tmp = textDataOd.getText().toString();
                    textDataOd.setText(textDataDo.getText().toString());
                    textDataDo.setText(tmp);
                }
            } catch (ParseException e) {
                Log.e(TAG, "mDateSetListener, onDateSet, parseException, " + e.getMessage());
                e.printStackTrace();
            }
            ustawWidokListyZFiltra();
        }
    };

    private void ustawWidokListyZFiltra() {
        try {
            // From is moved to the start of its day and To to the end of its day, so both boundary
            // days are included in full.
            filtrSprzedazHist.setDataOd(Kalendarz.poczatekDnia(formatowanie.strToDate(textDataOd.getText().toString())));
            filtrSprzedazHist.setDataDo(Kalendarz.koniecDnia((formatowanie.strToDate(textDataDo.getText().toString()))));
            SprzedazHistorycznaDAO dao = new SprzedazHistorycznaDAO(baza);
            List<SprzedazHistorycznaPozycja> sprzedazHistPozycje;
            // The flag picks the query; the client code is passed only in the single-client case.
            if (dowolnyKlient) {
                sprzedazHistPozycje = dao.getPozycjeSprzedazyHistDowolnyKlient(filtrSprzedazHist);
            } else {
                sprzedazHistPozycje = dao.getPozycjeSprzedazyHistWybranyKlient(kodKlienta, filtrSprzedazHist);
            }

            SprzedazHistAdapter adapter = new SprzedazHistAdapter(sprzedazHistPozycje, getActivity(),
                    getWalutaZKonfiguracji());
            // The adapter is wrapped in ListAdapterPaski before display; an empty result also
            // shows a short toast.
            sprzedazHistListView.setAdapter(new ListAdapterPaski(adapter));
            if (adapter.getCount() == 0) {
                Toast.makeText(getActivity(), R.string.sprzedaz_historyczna_nie_znaleziono, Toast.LENGTH_SHORT).show();
            }
        } catch (BazaSqlException e) {
            Log.e(TAG, "ustawWidokListy, bazaSQLexception, " + e.getMessage());
            e.printStackTrace();
        } catch (ParseException e) {
            Log.e(TAG, "ustawWidokListy, parseException, " + e.getMessage());
            e.printStackTrace();
        }
    }

    private String getWalutaZKonfiguracji() {
        return walutyDAO.getWalutaSymbolZKonfiguracji();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KLUCZ_DOWOLNY_KLIENT, dowolnyKlient);
        // The flag is saved every time, the filter only when it exists.
        if (filtrSprzedazHist != null) {
            outState.putSerializable(KLUCZ_FILTR, filtrSprzedazHist);
        }
    }

}
