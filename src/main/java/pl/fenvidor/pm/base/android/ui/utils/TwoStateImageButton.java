/*
 * An image button that flips between two states on each click and shows a drawable for the current
 * state. init registers the button itself as the click handler through the superclass, so each
 * click first toggles the state and refreshes the icon, then forwards to the listener given to
 * setOnClickListener.
 */
package pl.fenvidor.pm.base.android.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * Klasa reprezentuj¹ca przycisk ze zmiennym stanem klawisza oraz zmiennym obrazkiem
 */
public class TwoStateImageButton extends ImageButton implements View.OnClickListener {

	// identyfikator zasobu z ikon¹
	private int image_1 = 0;
	/**
	 * A resource id of 0 means no image for that state, and updateIco then keeps the current
	 * drawable.
	 */
	private int image_2 = 0;
	
	// aktualny stan
	private int current_state = 0;
	
	// referencja do prawdziwego listenera
	private OnClickListener clickListener = null;
	
	public TwoStateImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public TwoStateImageButton(Context context) {
		super(context);
		init();
	}

	public TwoStateImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Metoda inicjalizuj¹ca
	 */
	private void init() {
		// Calling super here bypasses the override below, which only stores the caller's listener.
		super.setOnClickListener(this);
		this.updateIco();
	}
	
	@Override
	public void onClick(View v) {
		// Alternates the state, e.g. (1+1)%2 gives 0.
		current_state = (current_state+1)%2;
		this.updateIco();
		
		if( clickListener != null ) {
			clickListener.onClick(v);
		}
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}
	
	/**
	 * Metoda ustawia aktualny obraz w zale¿noœci od stanu
	 */
	private void updateIco() {
		
		// Any state other than 0 or 1 matches no case, so the image is left unchanged.
		switch (current_state) {
		case 0:
			if( image_1 != 0 )
				this.setImageDrawable(getContext().getResources().getDrawable(
						image_1));
			
			break;
		case 1:
			if( image_2 != 0 )
				this.setImageDrawable(getContext().getResources().getDrawable(
						image_2));
			break;
		}
	}
	
	public void setState1Image(int resourceID) {
		this.image_1 = resourceID;
		this.updateIco();
	}
	
	public void setState2Image(int resourceID) {
		this.image_2 = resourceID;
		this.updateIco();
	}
	
	public void setStateImages(int resourceID_1, int resourceID_2) {
		this.image_1 = resourceID_1;
		this.image_2 = resourceID_2;
		this.updateIco();
	}
	
	public int getCurrentState() {
		return current_state;
	}
	
	/**
	 * The value is not range-checked, so a later click computes, e.g., (5+1)%2 = 0.
	 */
	public void setCurrentState(int state) {
		current_state = state;
		this.updateIco();
	}
	
}
