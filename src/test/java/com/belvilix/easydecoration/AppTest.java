package com.belvilix.easydecoration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test starts the app anew against the stub and leaves it at the end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void start() throws Exception {
        Stub.start();
        App.start();
    }

    @After
    public void stop() {
        App.stop();
    }
}
