/*
 * Holds one client transfer: the target representative id, a date range, a local issue timestamp,
 * the sync status and type, and the clients it covers. PrzekazaniaDAO fills it from the
 * przekazania table or saves it back. PrzekazaniaSynchronizacja turns it into an outgoing message.
 */
package pl.fenvidor.pm.android.tmobiz.przekazania;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.klienci.KlientInterface;

public class PrzekazanieKH implements Serializable {


	private static final long serialVersionUID = 1L;

		
	private Integer id;
	private Integer idPrzedstawiciela;
	private Date dataOd;
	private Date dataDo;
	private Date dataWystLok;
	
	private String synchStatus;
	private String synchTyp;
	
	/**
	 * dodajKlienta and wyczyscListeKlientow change this list in place.
	 */
	private List<KlientInterface> listaKlientowDoPrzekazania;
	
	//do synchronizacji
	public PrzekazanieKH(
			Integer id,
			Integer idPrzedstawiciela,
			Date dataOd,
			Date dataDo,
			Date dataWystLok,
			String synchStatus,
			String synchTyp) {
		this.id = id;
		this.idPrzedstawiciela = idPrzedstawiciela;
		this.dataOd = dataOd;
		this.dataDo = dataDo;
		this.dataWystLok = dataWystLok;		
		this.synchStatus = synchStatus;
		this.synchTyp = synchTyp;
		
		// The reading constructor starts with an empty list, which the DAO then replaces with the
		// loaded clients.
		listaKlientowDoPrzekazania = new ArrayList<KlientInterface>();
		
	}

	
	//nowe przekazanie bez id
	public PrzekazanieKH(
			List<KlientInterface> listaKlientowDoPrzekazania, 
			Integer idPrzedstawiciela,
			Date dataOd,
			Date dataDo) {
		// Leaves id null, so PrzekazaniaDAO.zapiszPrzekazanie assigns the next local id;
		// dataWystLok and the sync fields also stay null. The given list is stored as it is, so
		// later changes by either side are shared.
		super();
		this.listaKlientowDoPrzekazania = listaKlientowDoPrzekazania;
		this.idPrzedstawiciela = idPrzedstawiciela;
		this.dataOd = dataOd;
		this.dataDo = dataDo;
	}
	
	
	//przekazanie z id
	public PrzekazanieKH(
			Integer id,
			List<KlientInterface> listaKlientowDoPrzekazania, 
			Integer idPrzedstawiciela,
			Date dataOd,
			Date dataDo) {
		// Delegates to the id-less constructor and then sets id, so a save keeps this id instead
		// of assigning a new one.
		this(listaKlientowDoPrzekazania, idPrzedstawiciela, dataOd, dataDo);
		this.id = id;	
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getDataOd() {
		return dataOd;
	}

	public void setDataOd(Date dataOd) {
		this.dataOd = dataOd;
	}

	public Date getDataDo() {
		return dataDo;
	}

	public void setDataDo(Date dataDo) {
		this.dataDo = dataDo;
	}



	public String getSynchStatus() {
		return synchStatus;
	}

	public void setSynchStatus(String synchStatus) {
		this.synchStatus = synchStatus;
	}

	public void setListaKlientowDoPrzekazania(List<KlientInterface> listaKlientowDoPrzekazania) {
		this.listaKlientowDoPrzekazania = listaKlientowDoPrzekazania;
	}

	public List<KlientInterface> getListaKlientowDoPrzekazania() {
		return listaKlientowDoPrzekazania;
	}	
	
	public void wyczyscListeKlientow(){
		listaKlientowDoPrzekazania.clear();
	}
	
	public void dodajKlienta( KlientInterface kl){
		listaKlientowDoPrzekazania.add(kl);
	}


	public void setIdPrzedstawiciela(Integer idPrzedstawiciela) {
		this.idPrzedstawiciela = idPrzedstawiciela;
	}


	public Integer getIdPrzedstawiciela() {
		return idPrzedstawiciela;
	}


	public void setDataWystLok(Date dataWystLok) {
		this.dataWystLok = dataWystLok;
	}


	public Date getDataWystLok() {
		return dataWystLok;
	}


	public void setSynchTyp(String synchTyp) {
		this.synchTyp = synchTyp;
	}


	public String getSynchTyp() {
		return synchTyp;
	}



		
}
