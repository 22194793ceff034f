/*
 * Holds one entry of the transfer list: its kind, id, date range, the representative's name and
 * id, a sync status text and the clients it covers. It is a plain mutable holder with getters and
 * setters and no logic of its own. PrzekazaniaActivity reads client codes from the client list and
 * passes whole entries to the DAO to remove them.
 */
package pl.fenvidor.pm.android.tmobiz.przekazania.ui;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.klienci.KlientInterface;

/**
 * Pozycja na liscie przekazan
 *
 */
public final class WyborPrzekazaniaPozycja {

    /**
     * The two kinds an entry can have, kept in typ.
     */
    public enum TYP_PRZEKAZNIA {
     DO_MNIE, MOJE;
     }
    
    private TYP_PRZEKAZNIA typ;
    /**
     * A primitive, so an entry made with the no-argument constructor has id 0 until it is set.
     */
    private int idPrzekazania;
    private Date dataOd;
    private Date dataDo;
    private String przedstawicielNazwa;
    /**
     * An Integer, so unlike idPrzekazania it can be null.
     */
    private Integer przedstawicielId;
    private String synchStatus;
    private List<KlientInterface> listaKlientow;
    
    
    /**
     * Leaves every field null, including listaKlientow, which must be set before code that walks
     * it, such as getKodyKlientowZPrzekazania, runs.
     */
    public WyborPrzekazaniaPozycja() {
            // do nothing
    }

    public WyborPrzekazaniaPozycja(TYP_PRZEKAZNIA typ, int idPrzekazania, Date dataOd,
                    Date dataDo, String przedstawicielNazwa, Integer przedstawicielId, String synchStatus) {
        this.typ = typ;
        this.idPrzekazania = idPrzekazania;
        this.dataOd = dataOd;
        this.dataDo = dataDo;
        this.przedstawicielNazwa = przedstawicielNazwa;
        this.przedstawicielId = przedstawicielId;
        this.synchStatus = synchStatus;
        // Starts with an empty, mutable client list that callers fill through the getter.
        listaKlientow = new ArrayList<KlientInterface>();
    }
    
    public TYP_PRZEKAZNIA getTyp() {
        return typ;
    }
    public void setTyp(TYP_PRZEKAZNIA typ) {
        this.typ = typ;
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

    public void setListaKlientow(List<KlientInterface> listaKlientow) {
        // Keeps the given list itself, not a copy, so later changes to it show up here.
        this.listaKlientow = listaKlientow;
    }

    public List<KlientInterface> getListaKlientow() {
        // Returns the live list, so changes made by the caller alter this entry.
        return listaKlientow;
    }

    public void setIdPrzekazania(int idPrzekazania) {
        this.idPrzekazania = idPrzekazania;
    }

    public int getIdPrzekazania() {
        return idPrzekazania;
    }

    public void setPrzedstawicielNazwa(String przedstawicielNazwa) {
        this.przedstawicielNazwa = przedstawicielNazwa;
    }

    public String getPrzedstawicielNazwa() {
        return przedstawicielNazwa;
    }

    public void setPrzedstawicielId(Integer przedstawicielId) {
        this.przedstawicielId = przedstawicielId;
    }

    public Integer getPrzedstawicielId() {
        return przedstawicielId;
    }

    public void setSynchStatus(String synchStatus) {
        this.synchStatus = synchStatus;
    }

    public String getSynchStatus() {
        return synchStatus;
    }
    
}
