/*
 * Stand-in for android.test.ApplicationTestCase: the application under test is the one Robolectric
 * creates from the manifest.
 */
package android.test;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

public class ApplicationTestCase<T extends Application> extends AndroidTestCase {

	private T mApplication;

	public ApplicationTestCase(Class<T> applicationClass) {
	}

	public T getApplication() {
		return mApplication;
	}

	@SuppressWarnings("unchecked")
	protected final void createApplication() {
		mApplication = (T) RuntimeEnvironment.getApplication();
	}
}
