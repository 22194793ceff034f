/*
 * Holds one message with its sender, subject, body, recipients and synchronisation data, and
 * derives views of it for display and synchronisation. Status and priority are kept as raw code
 * strings: getters decode them to their enums, and setters store only the enum's code. Recipients
 * and attachment paths start as empty lists and are filled afterwards through dodajOdbiorce or the
 * list setters. Read state and read date come from the first recipient alone, and
 * isWiadomoscAktualna tests the current time against optional start and end dates widened to whole
 * days.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;
import pl.fenvidor.pm.base.android.utils.DBUtils;

public class Wiadomosc implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id; // lokalny klucz
	/**
	 * Sent as the EKOD header when the message is synchronised; the server's reply writes its own
	 * EKOD back into the stored row.
	 */
	private Integer ekod;
	private Date data;
	private String nadawcaKod;
	private String nadawcaNazwa;
	private String temat;
	private String tresc;
	/** kod statusu wiadomości */
	private String status;
	/** kod priorytetu wiadomości */
	private String priorytet;
	/** czy ta wiadomsoć powinna zostać wysłana zwykłym sms'em */
	private boolean wiadomoscSms;
	/** id wiadomości w odpowiedzi na którą ta wiadomość jest wygenerowana */
	private Integer idWiadOdpowiedz;

	private List<OdbiorcaWiadomosci> listaOdbiorcow;

	private String synchStatus;
	/**
	 * Sent as the SYNCH_TYP header; a reply reporting a correct sync clears the SYNCH_TYP column
	 * of the stored row.
	 */
	private WIADOMOSC_SYNCH_TYP synchTyp;

	private ArrayList<String> listaZalacznikow;
	/** informacja czy ma być wyświetlone wiadomość w postaci popup'a */
	private WIADOMOSC_POPUP popup;
	/** data i godzina rozpoczęcia działania wiadomości */
	private Date dataRozpoczecia;
	/** data i godzina zakończenia działania wiadomości */
	private Date dataZakonczenia;

	/**
	 * Attachment count and names exactly as given to the constructor; no setter changes them, and
	 * they are not derived from listaZalacznikow.
	 */
	private int zalacznikiIle;
	private String zalacznikiNazwy;

	/**
	 * Popup and the start and end dates arrive as stored text: popup is decoded with
	 * WIADOMOSC_POPUP.byKod and both dates are parsed by DBUtils.strToDateDB. Recipients and
	 * attachments are not parameters, so both lists start empty.
	 */
	public Wiadomosc(Integer id, Integer ekod, Date data, String nadawcaKod, String nadawcaNazwa,
			String temat, String tresc, String status, String priorytet, boolean wiadomoscSms,
			Integer idWiadOdpowiedz, String synchStatus, WIADOMOSC_SYNCH_TYP synchTyp, String popup,
			String dataRozpoczecia, String dataZakonczenia, int zalacznikiIle,
			String zalacznikiNazwy) {
		super();
		this.id = id;
		this.ekod = ekod;
		this.data = data;
		this.nadawcaKod = nadawcaKod;
		this.nadawcaNazwa = nadawcaNazwa;
		this.temat = temat;
		this.tresc = tresc;
		this.status = status;
		this.priorytet = priorytet;
		this.wiadomoscSms = wiadomoscSms;
		this.idWiadOdpowiedz = idWiadOdpowiedz;
		this.listaOdbiorcow = new ArrayList<OdbiorcaWiadomosci>();
		this.synchStatus = synchStatus;
		this.synchTyp = synchTyp;
		this.listaZalacznikow = new ArrayList<String>();
		this.popup = WIADOMOSC_POPUP.byKod(popup);
		this.dataRozpoczecia = DBUtils.strToDateDB(dataRozpoczecia);
		this.dataZakonczenia = DBUtils.strToDateDB(dataZakonczenia);
		this.zalacznikiIle = zalacznikiIle;
		this.zalacznikiNazwy = zalacznikiNazwy;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getTemat() {
		return temat;
	}

	public void setTemat(String temat) {
		this.temat = temat;
	}

	public String getTresc() {
		return tresc;
	}

	public void setTresc(String tresc) {
		this.tresc = tresc;
	}

	public STATUS_WIADOMOSCI getStatus() {
		// Decodes the stored code on every call, so toString shows the raw code while callers of
		// this getter get the enum.
		return STATUS_WIADOMOSCI.byKod(this.status);
	}

	public void setStatus(STATUS_WIADOMOSCI status) {
		// Keeps only the status code, not the enum instance.
		this.status = status.getKodStatusu();
	}

	public List<OdbiorcaWiadomosci> getListaOdbiorcow() {
		return listaOdbiorcow;
	}

	/**
	 * Replaces the list reference, so later dodajOdbiorce and wyczyscOdbiorcow act on the list
	 * passed in here.
	 */
	public void setListaOdbiorcow(List<OdbiorcaWiadomosci> listaOdbiorcow) {
		this.listaOdbiorcow = listaOdbiorcow;
	}

	public PRIORYTET_WIADOMOSCI getPriorytet() {
		return PRIORYTET_WIADOMOSCI.byKod(this.priorytet);
	}

	public void setPriorytet(PRIORYTET_WIADOMOSCI priorytet) {
		this.priorytet = priorytet.getKodPriorytetu();
	}

	public void setNadawcaKod(String nadawcaKod) {
		this.nadawcaKod = nadawcaKod;
	}

	public String getNadawcaKod() {
		return nadawcaKod;
	}

	public void setNadawcaNazwa(String nadawcaNazwa) {
		this.nadawcaNazwa = nadawcaNazwa;
	}

	public String getNadawcaNazwa() {
		return nadawcaNazwa;
	}

	/**
	 * Usuwa adresatów ze zbioru odbiorców wiadomości
	 */
	public void wyczyscOdbiorcow() {
		listaOdbiorcow.clear();
	}

	/**
	 * Dodaje odbiorcę do zbioru odbiorców wiadomości
	 * 
	 * @param odb
	 *            odbiorca wiadomości
	 */
	public void dodajOdbiorce(OdbiorcaWiadomosci odb) {
		listaOdbiorcow.add(odb);
	}

	/**
	 * Zwraca listę adresatów wiadomości w postaci tekstu (nazw adresatów)
	 * 
	 * @return lista nazw adresatów
	 */
	public String getStringZNazwOdbiorcow() {
		// Appends each name followed by ", " and then cuts the last two characters, e.g. names A
		// and B give "A, B, " and then "A, B". A null or empty list yields "".
		String tekst = "";
		if (listaOdbiorcow != null && listaOdbiorcow.size() > 0) {
			for (OdbiorcaWiadomosci odb : listaOdbiorcow) {
				tekst += odb.getOdbiorcaNazwa() + ", ";
			}
			if (!tekst.equals("")) {
				tekst = tekst.substring(0, tekst.length() - 2);
			}
			return tekst;
		} else {
			return tekst;
		}
	}

	/**
	 * Zwraca listę adresatów wiadomości w postaci tekstu (kodów adresatów)
	 * 
	 * @return lista kodów adresatów
	 */
	public String getStringZKodowOdbiorcow() {
		// Same joining as the names variant but over recipient codes; synchronisation sends this
		// as the ODBIORCY header, e.g. codes 3 and 8 give "3, 8".
		String tekst = "";
		if (listaOdbiorcow != null && listaOdbiorcow.size() > 0) {
			for (OdbiorcaWiadomosci odb : listaOdbiorcow) {
				tekst += odb.getOdbiorcaKod() + ", ";
			}
			if (!tekst.equals("")) {
				tekst = tekst.substring(0, tekst.length() - 2);
			}
			return tekst;
		} else {
			return tekst;
		}
	}

	public void setWiadomoscSms(boolean wiadomoscSms) {
		this.wiadomoscSms = wiadomoscSms;
	}

	public boolean isWiadomoscSms() {
		return wiadomoscSms;
	}

	public void setIdWiadOdpowiedz(Integer idWiadOdpowiedz) {
		this.idWiadOdpowiedz = idWiadOdpowiedz;
	}

	public Integer getIdWiadOdpowiedz() {
		return idWiadOdpowiedz;
	}

	public WIADOMOSC_SYNCH_TYP getSynchTyp() {
		return synchTyp;
	}

	public void setSynchTyp(WIADOMOSC_SYNCH_TYP synchTyp) {
		this.synchTyp = synchTyp;
	}

	public String getSynchStatus() {
		return synchStatus;
	}

	public Integer getEkod() {
		return ekod;
	}

	public void setEkod(Integer ekod) {
		this.ekod = ekod;
	}

	/**
	 * Czy odbiorca wiadomości przeczytał wiadomość.
	 */
	public boolean isOdczytana() {
		// Only the first recipient is checked; an empty list gives false without reaching get(0).
		return getListaOdbiorcow().size() > 0
				&& getListaOdbiorcow().get(0).isPrzeczytana();
	}

	/**
	 * Pobiera datę odczytania wiadomości
	 * 
	 * @return data odczytu pierwszego odbiorcy lub null, gdy wiadomość nie została odczytana
	 */
	public Date getDataOdczytu() {
		Date res = null;
		// Yields the first recipient's read date only when isOdczytana holds, otherwise null even
		// if later recipients have read the message.
		if (getListaOdbiorcow() != null && isOdczytana()) {
			res = getListaOdbiorcow().get(0).getDataOdczytu();
		}
		return res;
	}

	/**
	 * Czy wiadomość jest priorytetowa.
	 */
	public boolean isPriorytetowa() {
		// The constant is on the left, so a null decoded priority gives false.
		return PRIORYTET_WIADOMOSCI.WYSOKI.equals(getPriorytet());
	}

	public ArrayList<String> getListaZalacznikow() {
		return this.listaZalacznikow;
	}

	public void setListaZalacznikow(ArrayList<String> listaZalacznikow) {
		this.listaZalacznikow = listaZalacznikow;
	}

	/**
	 * Czyści listę załączników.
	 */
	public void wyczyscZalaczniki() {
		// Clears whichever list is currently held, including one passed in through
		// setListaZalacznikow.
		listaZalacznikow.clear();
	}

	public WIADOMOSC_POPUP getPopup() {
		return this.popup;
	}

	public void setPopup(WIADOMOSC_POPUP popup) {
		this.popup = popup;
	}

	public Date getDataRozpoczecia() {
		return this.dataRozpoczecia;
	}

	public void setDataRozpoczecia(Date dataRozpoczecia) {
		this.dataRozpoczecia = dataRozpoczecia;
	}

	public Date getDataZakonczenia() {
		return this.dataZakonczenia;
	}

	public void setDataZakonczenia(Date dataZakonczenia) {
		this.dataZakonczenia = dataZakonczenia;
	}

	/**
	 * Czy wiadomość jest wiadomością aktualną.
	 * 
	 * @return czy wiadomość jest wiadomością aktualną
	 */
	public boolean isWiadomoscAktualna() {
		// Starts true, so a null start or end date leaves that side of the window open.
		boolean res = true;
		final Date teraz = Calendar.getInstance().getTime();

		if (this.dataRozpoczecia != null) {
			// The start is moved back to the beginning of its day and compared strictly, so a
			// message whose start is stamped mid-afternoon counts as current from the start of
			// that day.
			if (res && teraz.after(Kalendarz.poczatekDnia(this.dataRozpoczecia))) {
				res = true;
			} else {
				res = false;
			}
		}
		if (this.dataZakonczenia != null) {
			// The end is moved to the end of its day; res is tested first, so a failed start check
			// keeps the result false.
			if (res && teraz.before(Kalendarz.koniecDnia(this.dataZakonczenia))) {
				res = true;
			} else {
				res = false;
			}
		}

		return res;
	}

	public int getZalacznikiIle() {
		return this.zalacznikiIle;
	}

	public String getZalacznikiNazwy() {
		return this.zalacznikiNazwy;
	}

	@Override
	public String toString() {
		// Prints the raw status and priority codes, and the lists through their own toString.
		return String
				.format("Wiadomosc [id=%s, ekod=%s, data=%s, nadawcaKod=%s, nadawcaNazwa=%s, temat=%s, tresc=%s, status=%s, priorytet=%s, wiadomoscSms=%s, idWiadOdpowiedz=%s, listaOdbiorcow=%s, synchStatus=%s, synchTyp=%s, listaZalacznikow=%s, popup=%s, dataRozpoczecia=%s, dataZakonczenia=%s, zalacznikiIle=%s, zalacznikiNazwy=%s]",
						this.id, this.ekod, this.data, this.nadawcaKod, this.nadawcaNazwa,
						this.temat, this.tresc, this.status, this.priorytet, this.wiadomoscSms,
						this.idWiadOdpowiedz, this.listaOdbiorcow, this.synchStatus, this.synchTyp,
						this.listaZalacznikow, this.popup, this.dataRozpoczecia,
						this.dataZakonczenia, this.zalacznikiIle, this.zalacznikiNazwy);
	}

}
