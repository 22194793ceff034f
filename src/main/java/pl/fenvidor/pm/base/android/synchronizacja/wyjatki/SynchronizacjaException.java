/*
 * Checked exception that carries an integer error code and a text naming where the error arose,
 * alongside the message and an optional cause. The constructors without these extras set the code
 * to 0 and the place to an empty string. Callers use isOpisBledu to tell whether a code was
 * supplied.
 */
package pl.fenvidor.pm.base.android.synchronizacja.wyjatki;

public class SynchronizacjaException extends Exception {
	private static final long serialVersionUID = -5673578725035311305L;
	private final int opisBledu;
	private final String miejsceBledu;

	public SynchronizacjaException(final String info, final int opisBledu, final String miejsceBledu) {
		super(info);

		this.opisBledu = opisBledu;

		this.miejsceBledu = miejsceBledu;
	}

	public SynchronizacjaException(final String info) {
		super(info);

		opisBledu = 0;
		miejsceBledu = "";
	}

	public SynchronizacjaException(final String info, final int opisBledu, final String miejsceBledu, final Throwable przyczyna) {
		super(info, przyczyna);

		this.opisBledu = opisBledu;
		this.miejsceBledu = miejsceBledu;
	}

	public SynchronizacjaException(final String info, final Throwable przyczyna) {
		super(info, przyczyna);

		opisBledu = 0;
		miejsceBledu = "";
	}

	public int getOpisBledu() {
		return opisBledu;
	}


	/**
	 * An explicit code of 0 also reads as no code.
	 */
	public boolean isOpisBledu(){
		return opisBledu!=0;
	}

	public String getMiejsceBledu() {
		return miejsceBledu;
	}
}
