/*
 * Describes one promotion item row. The list adapter passes these getter names as strings, so
 * renaming a getter, including getPrezentIlolsc, also requires editing those strings.
 */
package pl.fenvidor.pm.android.tmobiz.promocje.ui;

import java.io.Serializable;

public interface PromocjaPozycjaInterface extends Serializable {

	public String getIndeks();

	public String getNazwa();

	public Double getIlosc();

	public Double getWartosc();

	public Double getCenaProm();

	public Double getRabatProm();

	public Double getPrezentIlolsc();

	public Double getPrezentCena();

	public boolean isOpakowanieZbiorcze();

}
