/*
 * Defines what screens can ask of the mobiz application object: the loaded offer cache, the
 * formatter, the single current visit and the field-work flag.
 */
package pl.fenvidor.pm.android.tmobiz;

import pl.fenvidor.pm.android.tmobiz.oferta.OfertaCache;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;

/**
 *
 * Inteferjs PmAbstractApplication dla aplikacji mobiz
 *
 */
public interface MobizApplicationInterface {

	public abstract OfertaCache getOfertaCache();

	public abstract Formatowanie getFormatowanie();

	public abstract Trasowka getWizytaAktualna();

	public abstract boolean startWizyty(Trasowka wizyta);

	public boolean stopAktualnejWizyty();

	/**
	 * True once zaczytajDane has produced a cache; a reset of the database makes it false again.
	 */
	public abstract boolean getSaZaczytaneDane();

	public abstract boolean zaczytajDane();

	public abstract boolean isPracaWTerenie();

	public abstract void stopPracyWTerenie();

	public abstract void startPracyWTerenie();

}
