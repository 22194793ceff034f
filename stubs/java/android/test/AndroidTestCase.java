/*
 * Stand-in for android.test.AndroidTestCase (the platform's android.test library is served only as
 * compile stubs): the project's instrumentation tests run inside Robolectric, with the context of
 * Robolectric's application. The rest comes from junit's TestCase.
 */
package android.test;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(AndroidTestCase.Runner.class)
public class AndroidTestCase extends TestCase {

	protected Context mContext;

	public Context getContext() {
		if (mContext == null) {
			mContext = RuntimeEnvironment.getApplication();
		}
		return mContext;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	@Before
	public void robolectricSetUp() throws Exception {
		setUp();
	}

	@After
	public void robolectricTearDown() throws Exception {
		tearDown();
	}

	/** Runs the junit 3 test methods (public void test*()) in Robolectric's sandbox. */
	public static class Runner extends RobolectricTestRunner {

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected List<FrameworkMethod> computeTestMethods() {
			return metodyTestowe(getTestClass().getJavaClass());
		}

		@Override
		protected HelperTestRunner getHelperTestRunner(Class<?> bootstrappedTestClass) throws InitializationError {
			return new HelperTestRunner(bootstrappedTestClass) {
				@Override
				protected List<FrameworkMethod> computeTestMethods() {
					return metodyTestowe(getTestClass().getJavaClass());
				}
			};
		}

		static List<FrameworkMethod> metodyTestowe(Class<?> klasa) {
			List<FrameworkMethod> metody = new ArrayList<FrameworkMethod>();
			for (Method m : klasa.getMethods()) {
				if (m.getName().startsWith("test") && m.getParameterTypes().length == 0
						&& m.getReturnType() == void.class && !Modifier.isStatic(m.getModifiers())) {
					metody.add(new FrameworkMethod(m));
				}
			}
			return metody;
		}
	}
}
