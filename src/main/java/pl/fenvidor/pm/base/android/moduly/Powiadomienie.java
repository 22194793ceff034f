package pl.fenvidor.pm.base.android.moduly;

import android.view.View;

import java.util.List;

/**
 * obiekt przechowujący listę widoków służących do wyświetlenia powiadomienia oraz integer na id drawable ikony jesli takowa ma byc potrzebna
 * 
 */
public class Powiadomienie {

	/**
	 * The list is stored as given, not copied, and both fields can be replaced through the
	 * setters.
	 */
	private List<View> powiadomieniaViewList;
	private Integer ikonaResId;

	public Powiadomienie(List<View> powiadomieniaView, Integer ikonaResId) {
		super();
		this.powiadomieniaViewList = powiadomieniaView;
		this.ikonaResId = ikonaResId;
	}
	
	/**
	 * Only the icon decides this, so an instance with views but a null icon counts as no
	 * notification.
	 */
	public boolean istniejePowiadomienie(){
		return ikonaResId != null;
	}

	public List<View> getPowiadomieniaViewList() {
		return powiadomieniaViewList;
	}

	public void setPowiadomieniaViewList(List<View> powiadomieniaView) {
		this.powiadomieniaViewList = powiadomieniaView;
	}

	public Integer getIkonaResId() {
		return ikonaResId;
	}

	public void setIkonaResId(Integer ikonaResId) {
		this.ikonaResId = ikonaResId;
	}
	
	
}
