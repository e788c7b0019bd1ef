package com.dsp.hy;

import dsp.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test starts the app afresh with the stand-in DSP paired, and ends its threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final AppHost host = new AppHost();
    protected MainActivity activity;

    @Before
    public void launch() {
        activity = host.launch();
    }

    @After
    public void stop() throws Exception {
        host.stop();
    }
}
