package pl.fenvidor.pm.android.tmobiz.wiadomosci;

import java.io.Serializable;
import java.util.Date;

import pl.fenvidor.pm.base.android.utils.DBUtils;

/**
 * Obiekt przechowuj¹cy dane o odbiorcach wiadomoœci.
 */
public class OdbiorcaWiadomosci implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/** Identyfikator wiersza z danymi o odbiorcy - nie jest wa¿ne jak¹ wartoœæ on ma*/
	private Integer id;
	/** Identyfikator odbiorcy wiadomoœci */
	private int odbiorcaKod;
	/** Identyfikator wiadomoœci */
	private int wiadomoscKod;
	/** Nazwa odbiorcy wiadomoœci*/
	private String odbiorcaNazwa;
	/** Czy przeczytana */
	private boolean przeczytana;
	/** Czy usuniêta*/
	private boolean usunieta;
	/** Data przeczytania*/
	private Date dataOdczytu;
	
	
	/**
	 * 
	 * @param id - identyfikator wiersza z danymi o odbiorcy - nie jest wa¿ne jak¹ wartoœæ on ma
	 * @param odbiorcaKod  - identyfikator odbiorcy wiadomoœci
	 * @param wiadomoscKod - identyfikator wiadomoœci 
	 * @param odbiorcaNazwa - nazwa odbiorcy wiadomoœci
	 * @param przeczytana - czy przeczytana
	 * @param usunieta - czy usuniêta
	 * @param dataOdczytu - data przeczytania w postaci tekstowej z bazy
	 */
	public OdbiorcaWiadomosci(Integer id, int odbiorcaKod, int wiadomoscKod,
			String odbiorcaNazwa, boolean przeczytana, boolean usunieta, String dataOdczytu) {
		// The read date arrives as database text and is converted to a Date once here.
		// setDataOdczytu takes a Date directly and skips this conversion.
		super();
		this.id = id;
		// The recipient and message codes are ints, so they always hold a value and cannot be left
		// unset as null.
		this.odbiorcaKod = odbiorcaKod;
		this.wiadomoscKod = wiadomoscKod;
		this.odbiorcaNazwa = odbiorcaNazwa;
		this.przeczytana = przeczytana;
		this.usunieta = usunieta;
		this.dataOdczytu = DBUtils.strToTimestampDB(dataOdczytu);
	}
	
	/**
	 * Zwraca identyfikator wiersza z danymi o odbiorcy
	 * @return - identyfikatora
	 */
	public Integer getId() {
		return id;
	}
	
	/**
	 * Ustawia identyfikator wiersza z danymi o odbiorcy
	 * @param id - warotœci identyfikatora do ustawienia
	 * 
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	
	/**
	 * Zwraca  identyfikator odbiorcy wiadomoœci
	 *@return - warotœæ identyfikatora
	 */
	public int getOdbiorcaKod() {
		return odbiorcaKod;
	}
	
	/**
	 *  Ustawia identyfikator odbiorcy wiadomoœci
	 * @param odbiorcaKod - identyfikator odbiorcy wiadomoœci
	 */
	public void setOdbiorcaKod(int odbiorcaKod) {
		this.odbiorcaKod = odbiorcaKod;
	}
	
	/**
	 * Zwraca  identyfikator wiadomoœci
	 * @return - warotœæ identyfikatora wiadomoœci
	 */
	public int getWiadomoscKod() {
		return wiadomoscKod;
	}
	
	/**
	 * Ustaw identyfikator wiadomoœci
	 * @param wiadomoscKod - identyfikator wiadomoœci 
	 */
	public void setWiadomoscKod(int wiadomoscKod) {
		this.wiadomoscKod = wiadomoscKod;
	}
	
	/**
	 * Zwraca nazwê odbiorcy
	 * @return - nazwa odbiorcy
	 */
	public String getOdbiorcaNazwa() {
		return odbiorcaNazwa;
	}
	
	/**
	 * Ustawia nazwê odbiorcy wiadomoœci
	 * @param odbiorcaNazwa - nazwa odbiorcy wiadomoœci
	 */
	public void setOdbiorcaNazwa(String odbiorcaNazwa) {
		this.odbiorcaNazwa = odbiorcaNazwa;
	}
	
	/**
	 * Czy wiadomoœæ przeczytana
	 * @return true jeœli wiadomoœæ przeczytana
	 */
	public boolean isPrzeczytana() {
		return przeczytana;
	}
	
	/**
	 * Ustawia przeczytanie wiadomoœci
	 * @param przeczytana - czy przeczytana
	 */
	public void setPrzeczytana(boolean przeczytana) {
		this.przeczytana = przeczytana;
	}
	
	/**
	 * Ustawia usuniêcie wiadomoœci
	 * @param usunieta - czy usuniêta
	 */
	public void setUsunieta(boolean usunieta) {
		this.usunieta = usunieta;
	}
	
	/**
	 * Czy usuiêta
	 * @return - czy wiadomoœæ usuniêta
	 */
	public boolean isUsunieta() {
		return usunieta;
	}

	/**
	 * Zwraca datê przeczytania wiadomoœci 
	 */
	public Date getDataOdczytu() {
		return dataOdczytu;
	}

	/**
	 * Ustawia datê przeczytania wiadomoœci 
	 * @param dataOdczytu
	 */
	public void setDataOdczytu(Date dataOdczytu) {
		this.dataOdczytu = dataOdczytu;
	}
}
