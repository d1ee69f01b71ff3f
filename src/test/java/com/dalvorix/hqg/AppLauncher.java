package com.dalvorix.hqg;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the manifest's launcher activity under its Application with the stand-in server running,
 * grants the permissions it asks for, follows the screens it opens (passing the first-run guide as a user would),
 * prints the texts of the screen it stops at and saves a PNG of it. Not a *Test: `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // Starts the server; the test keeps no reference to it.
        AppDriver.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            System.out.println("=== " + intent.getComponent().getClassName());
            screen = AppDriver.launch(intent);
            // Allows 10 s of app time per screen for delays and requests; the loop ends when a
            // screen starts no other.
            intent = AppDriver.nextScreen(screen, true, 10);
            // A screen with guide_start that opened nothing is the first-run guide: it is tapped,
            // then given one second of app time.
            View guideStart = screen.findViewById(R.id.guide_start);
            if (intent == null && guideStart != null) {
                guideStart.performClick();
                intent = AppDriver.nextScreen(screen, true, 1);
            }
        }
        System.out.print(AppDriver.texts(screen.getWindow().getDecorView()));
        System.out.println("=== screenshot " + AppDriver.screenshot(screen, "start").getAbsolutePath());
    }
}
