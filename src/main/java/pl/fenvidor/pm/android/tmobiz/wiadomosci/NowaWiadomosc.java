package pl.fenvidor.pm.android.tmobiz.wiadomosci;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Obiekt zawieraj¹cy dane nowej wiadomoœci, która zostanie wys³ana do odbiorcy.
 */

public class NowaWiadomosc implements Serializable {

	private static final long serialVersionUID = 1L;
	/** Identyfikator wiadomoœci */
	private Integer idWiadomosci;
	/** Temat wiadomoœci */
	private String temat;
	/** Treœæ wiadomoœci */
	private String tresc;
	/** Wysoki priorytet wiadomoœci */
	private boolean wysokiPriorytet;
	/** Wiadomoœæ SMS*/
	private boolean wiadomoscSms;
	/**Identyfikator wiadomoœci, na któr¹ nowa wiadomoœæ jest odpowiedzi¹ */
	private Integer idWiadOdpowiedz;
	/** Lista adresatów, do których nowa wiadomoœæ zostanie wys³ana */
	private List<AdresatWiadomosci> listaAdresatow;
	/** Lista œcie¿ki do za³¹czników nowej wiadomoœci */
	private ArrayList<String> listaZalacznikow;
	
	/**
	 * Konstruktor wype³niaj¹cy obiekt danymi szczegó³owymi przekazanymi w parametrach
	 * 
	 * @param idWiadomosci - identyfikator wiadomoœci
	 * @param temat - temat wiadomoœci
	 * @param tresc - treœæ wiadomoœci
	 * @param wysokiPriorytet - czy wiadomoœæ ma wysoki priorytet
	 * @param wiadomoscSms - czy wiadomoœæ jest wiadomoœci¹ SMS
	 * @param idWiadOdpowiedz - identyfikator wiadomoœci, na któr¹ nowa wiadomoœæ jest odpowiedzi¹
	 * @param listaAdresatow - lista adresatów, do których nowa wiadomoœæ zostanie wys³ana
	 */
	public NowaWiadomosc(Integer idWiadomosci, String temat,
			String tresc, boolean wysokiPriorytet, boolean wiadomoscSms, 
			Integer idWiadOdpowiedz, List<AdresatWiadomosci> listaAdresatow) {
		// The addressee list is stored by reference, not copied, so later changes to the caller's
		// list show up here. With this constructor the attachment list stays null.
		this.idWiadomosci =idWiadomosci;
		this.temat = temat;
		this.tresc = tresc;
		this.wysokiPriorytet = wysokiPriorytet;
		this.wiadomoscSms = wiadomoscSms;
		this.idWiadOdpowiedz = idWiadOdpowiedz;
		this.listaAdresatow = listaAdresatow;
	}

	/**
	 * Zwraca temat wiadomoœci
	 */
	public String getTemat() {
		return temat;
	}

	/**
	 * Ustawia temat wiadomoœci 
	 * @param temat
	 */
	public void setTemat(String temat) {
		this.temat = temat;
	}

	/**
	 * Zwraca treœæ wiadomoœci
	 */
	public String getTresc() {
		return tresc;
	}

	/**
	 * Ustaw treœæ wiadomoœci
	 * @param tresc
	 */
	public void setTresc(String tresc) {
		this.tresc = tresc;
	}

	/**
	 * Zwraca liste adresatów wysy³anej wiadomoœci
	 */
	public List<AdresatWiadomosci> getListaAdresatow() {
		return listaAdresatow;
	}

	/**
	 * Ustawia listê adresatów wysy³anej wiadomoœci
	 * @param listaAdresatow
	 */
	public void setListaAdresatow(List<AdresatWiadomosci> listaAdresatow) {
		this.listaAdresatow = listaAdresatow;
	}

	/**
	 * Ustaw czy wiadomoœê ma wysoki priorytet
	 * @param wysokiPriorytet
	 */
	public void setWysokiPriorytet(boolean wysokiPriorytet) {
		this.wysokiPriorytet = wysokiPriorytet;
	}

	/**
	 * Czy wiadomoœæ ma wysoki priorytet
	 */
	public boolean isWysokiPriorytet() {
		return wysokiPriorytet;
	}

	/**
	 * Ustawia identyfikator wysy³anej wiadomoœci
	 * @param idWiadomosci
	 */
	public void setIdWiadomosci(Integer idWiadomosci) {
		this.idWiadomosci = idWiadomosci;
	}

	/**
	 * Zwraca identyfikator wysy³ianej wiadomoœci
	 */
	public Integer getIdWiadomosci() {
		return idWiadomosci;
	}
	
	/**
	 * Czy wiadomoœæ jest typu SMS
	 * @param wiadomoscSms
	 */
	public void setWiadomoscSms(boolean wiadomoscSms) {
		this.wiadomoscSms = wiadomoscSms;
	}

	/**
	 * Czy wysy³ana wiadomoœæ do SMS-em
	 */
	public boolean isWiadomoscSms() {
		return wiadomoscSms;
	}

	/**
	 * Ustwia idntyfikator wiadomoœci, na któr¹ wysy³aa wiadomoœæ jest odpowiedzi¹
	 * @param idWiadOdpowiedz
	 */
	public void setIdWiadOdpowiedz(Integer idWiadOdpowiedz) {
		this.idWiadOdpowiedz = idWiadOdpowiedz;
	}

	/**
	 * Zwraca identyfikator wiadomoœci, na któr¹ wysy³ana wiadomoœæ jest odpowiedzi¹
	 */
	public Integer getIdWiadOdpowiedz() {
		return idWiadOdpowiedz;
	}
		
	/** Sprawdza czy w sktruktrze obiektu s¹ niewype³nione wartoœci
	 * Tylko: lista odbiorców, temat, treœæ s¹ dla niœ wymagane
	 */
	public boolean saNiewypelnionePola() {
		// Only addressees, subject and body are required. An empty or null list, or a null or ""
		// subject or body, gives true. A subject of only spaces counts as filled. The reply id and
		// attachments are never checked.
		boolean bPuste = listaAdresatow == null || listaAdresatow.size()==0;				
		bPuste = bPuste || temat == null || "".equals(temat);
		bPuste = bPuste || tresc == null || "".equals(tresc);
		return bPuste;
	}

	/**
	 * @return listaZalacznikow
	 */
	public ArrayList<String> getListaZalacznikow() {
		// Null when the object was built with the constructor without attachments and no list was
		// set afterwards.
		return listaZalacznikow;
	}

	/**
	 * @param listaZalacznikow the listaZalacznikow to set
	 */
	public void setListaZalacznikow(ArrayList<String> listaZalacznikow) {
		this.listaZalacznikow = listaZalacznikow;
	}

	/**
	 * Konstruktor wype³niaj¹cy obiekt danymi wraz z list¹ za³¹czników
	 */
	public NowaWiadomosc(Integer idWiadomosci, String temat, String tresc,
			boolean wysokiPriorytet, boolean wiadomoscSms,
			Integer idWiadOdpowiedz, List<AdresatWiadomosci> listaAdresatow,
			ArrayList<String> listaZalacznikow) {
		// Same as the constructor above, plus the attachment paths. The attachment list is also
		// kept by reference.
		super();
		this.idWiadomosci = idWiadomosci;
		this.temat = temat;
		this.tresc = tresc;
		this.wysokiPriorytet = wysokiPriorytet;
		this.wiadomoscSms = wiadomoscSms;
		this.idWiadOdpowiedz = idWiadOdpowiedz;
		this.listaAdresatow = listaAdresatow;
		this.listaZalacznikow = listaZalacznikow;
	}
}
