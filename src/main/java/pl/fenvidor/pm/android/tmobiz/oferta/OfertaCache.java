/*
 * Keeps per-offer lookup lists in memory: producers, groups, subgroups, assortments, templates and
 * branches. Each kind lives in its own Hashtable keyed by the offer code. Each dodaj method stores
 * a list under a key and the matching get method returns it, so a list must be added before it can
 * be read. The six tables are independent, and none is filled or cleared by this class itself.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

/**
 * Cache oferty
 * 
 * 
 */
public class OfertaCache implements Serializable {

	private static final long serialVersionUID = 1470531805575753077L;

	/**
	 * Oferta producentow
	 */
	private final Hashtable<Integer, List<Producent>> producenci;

	/**
	 * Oferta grup
	 */
	private final Hashtable<Integer, List<Grupa>> grupy;

	/**
	 * Oferta podgrup
	 */
	private final Hashtable<Integer, List<Podgrupa>> podgrupy;

	/**
	 * Oferta asortymentow
	 */
	private final Hashtable<Integer, List<Asortyment>> asortymenty;

	/**
	 * Oferta szablonów
	 */
	private final Hashtable<Integer, List<Szablon>> szablony;

	/**
	 * oddzialy
	 */
	private final Hashtable<Integer, List<Oddzial>> oddzialy;

	/**
	 * All six tables start empty, so every getter returns null until its table has an entry for
	 * the offer.
	 */
	public OfertaCache() {
		this.producenci = new Hashtable<Integer, List<Producent>>();
		this.grupy = new Hashtable<Integer, List<Grupa>>();
		this.podgrupy = new Hashtable<Integer, List<Podgrupa>>();
		this.szablony = new Hashtable<Integer, List<Szablon>>();
		this.asortymenty = new Hashtable<Integer, List<Asortyment>>();
		this.oddzialy = new Hashtable<Integer, List<Oddzial>>();
	}

	/**
	 * 
	 * @param kodOferty
	 * @param producenciOferty
	 */
	public void dodajProducentow(final Integer kodOferty,
			final List<Producent> producenciOferty) {
		// Replaces any list already stored for the same offer. The list is kept by reference, so
		// later changes made by the caller show through the cache.
		this.producenci.put(kodOferty, producenciOferty);
	}

	/**
	 * 
	 * @param kodOferty
	 * @return
	 */
	public List<Producent> getProducenci(final Integer kodOferty) {
		// Returns null for an offer code that was never added to this table.
		return this.producenci.get(kodOferty);
	}

	/**
	 * 
	 * @param kodOferty
	 * @param grupyOfery
	 */
	public void dodajGrupy(final Integer kodOferty,
			final List<Grupa> grupyOfery) {
		this.grupy.put(kodOferty, grupyOfery);
	}

	/**
	 * 
	 * @param kodOferty
	 * @param podgrupyOferty
	 */
	public void dodajPodgrupy(final Integer kodOferty,
			final List<Podgrupa> podgrupyOferty) {
		this.podgrupy.put(kodOferty, podgrupyOferty);
	}

	/**
	 * 
	 * @param kodOferty
	 * @return
	 */
	public final List<Grupa> getGrupy(final Integer kodOferty) {
		return this.grupy.get(kodOferty);
	}

	/**
	 * 
	 * @param kodOferty
	 * @return
	 */
	public final List<Podgrupa> getPodgrupy(final Integer kodOferty) {
		return this.podgrupy.get(kodOferty);
	}

	/**
	 * 
	 * @param kodOferty
	 * @param szablonyOferty
	 */
	public void dodajSzablony(final Integer kodOferty,
			final List<Szablon> szablonyOferty) {
		this.szablony.put(kodOferty, szablonyOferty);
	}

	/**
	 * 
	 * @param kodOferty
	 * @return
	 */
	public List<Szablon> getSzablony(final Integer kodOferty) {
		return this.szablony.get(kodOferty);
	}

	/**
	 * 
	 * @param kodOferty
	 * @param szablonyOferty
	 */
	public void dodajAsortymenty(final Integer kodOferty,
			final List<Asortyment> szablonyOferty) {
		this.asortymenty.put(kodOferty, szablonyOferty);
	}

	/**
	 * 
	 * @param kodOferty
	 * @return
	 */
	public List<Asortyment> getAsortymenty(final Integer kodOferty) {
		return this.asortymenty.get(kodOferty);
	}

	/**
	 * 
	 * @param kodOferty
	 * @param oddzialy
	 */
	public void dodajOddzialy(final Integer kodOferty,
			final List<Oddzial> oddzialy) {
		this.oddzialy.put(kodOferty, oddzialy);
	}

	/**
	 * 
	 * @param kodOferty
	 * @return
	 */
	public List<Oddzial> getOddzialy(final Integer kodOferty) {
		return this.oddzialy.get(kodOferty);
	}



}
