package cmcc.gz.gz10086.common;

import cmcc.gz.gz10086.start.Screens;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app as the manifest names it, run by every test (robolectric.properties): after each test, before Robolectric
 * resets the main looper, it waits until every request the test's screens sent is answered and its answer handled,
 * so no answer lands in the next test.
 */
public class TestGz10086Application extends Gz10086Application implements TestLifecycleApplication {

    /**
     * Only afterTest has work; the interface also requires these two hooks, which stay empty.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Screens.finishRequests();
    }
}
