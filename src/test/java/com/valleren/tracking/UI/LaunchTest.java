/*
 * Drives the splash screen under Robolectric. One test launches it as the launcher would and
 * follows it to the search screen. The other tears it down early and checks that it then starts no
 * other activity.
 */
package com.valleren.tracking.UI;

import android.content.Intent;
import android.widget.ProgressBar;

import com.valleren.tracking.R;
import com.valleren.tracking.UI.Activities.SearchMainActivity;
import com.valleren.tracking.UI.Splash.SplashScreenActivity;
import com.valleren.tracking.WebApiTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends WebApiTestBase {

    @Test
    public void splashShowsProgressThenOpensTheSearchScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        ProgressBar progressBar = splash.findViewById(R.id.progressBar);

        // Progress above zero shows the splash animation has begun before its hand-off is checked.
        waitFor(() -> progressBar.getProgress() > 0);
        open(nextStarted(splash), SearchMainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashLeftBeforeItEndsOpensNothing() throws Exception {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The splash is destroyed right after setup. The 2500 ms sleep then lets any delayed start
        // it had scheduled come due, so an empty queue at the end means the destroyed splash
        // opened nothing.
        splash.pause().stop().destroy();
        Thread.sleep(2500);
        waitFor(() -> true);
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }
}
