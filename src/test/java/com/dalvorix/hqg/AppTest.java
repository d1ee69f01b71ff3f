package com.dalvorix.hqg;

import com.dalvorix.hqg.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app under Robolectric against the stand-in server, each in what acts as a new process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server before each test.
        server = AppDriver.server();
    }

    @After
    public void endProcess() throws Exception {
        // After each test the app's static state is dropped, so the next test starts as in a new
        // process.
        AppDriver.endProcess();
    }
}
