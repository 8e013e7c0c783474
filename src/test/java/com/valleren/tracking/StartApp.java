package com.valleren.tracking;

import android.app.Activity;
import android.content.Intent;

import com.valleren.tracking.UI.Splash.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (README): Android's launcher opens SplashScreenActivity under Robolectric, with
 * the web API setting pointed at the stand-in, and the screen that opens next is printed.
 */
public class StartApp extends WebApiTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start and resume, so the splash screen's start logic has already
        // run when this returns.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        Intent next = nextStarted(splash);
        // The class comes from the intent's component, so the test opens whichever screen the
        // splash screen chose.
        Activity screen = open(next, Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
        System.out.println("Web API stand-in: " + webApi.url());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        // This prints the text of every view in the window, top down.
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
