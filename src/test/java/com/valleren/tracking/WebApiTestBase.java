package com.valleren.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.webapi.WebApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh web API stand-in, with the app's web API setting pointed at it,
 * and drives the main looper until the app's Retrofit callbacks have been delivered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WebApiTestBase {

    protected WebApiStandIn webApi;

    @Before
    public void startWebApi() throws Exception {
        webApi = WebApiStandIn.start();
        // Set before any activity is built, so app code reading it later reaches this test's
        // server and port.
        Util.WEB_API_URL = webApi.url();
    }

    @After
    public void stopWebApi() {
        // Delay 0: an exchange still running may get no answer.
        webApi.stop();
    }

    /** Lets the main looper run until done holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier done) {
        // Wall-clock deadline, since the server answers on its own threads in real time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs what other threads have posted so far; the sleep gives them time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more pass, so tasks posted along with the awaited one have run too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the app starts, once it has started one. */
    protected static Intent nextStarted(Activity activity) {
        // Peeking leaves the intent queued for the get below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Asserts that the intent opens the given activity, and opens it as Android would. */
    protected static <T extends Activity> T open(Intent intent, Class<T> activityClass) {
        // An intent with no component throws NullPointerException here.
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static String latestToast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static AlertDialog latestDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String dialogMessage() {
        return shadowOf(latestDialog()).getMessage().toString();
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The rows of the list with the given id, once the list is shown. */
    protected static ViewGroup rows(Activity activity, int listId) {
        waitFor(() -> activity.findViewById(listId) != null);
        // The list's first child is taken as the row container, as in the RecyclerView here; in a
        // grid its children are lines, not items.
        return (ViewGroup) ((ViewGroup) activity.findViewById(listId)).getChildAt(0);
    }

    /** The row at position in the list with the given id, once the list is shown. */
    protected static View row(Activity activity, int listId, int position) {
        return rows(activity, listId).getChildAt(position);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Every text shown in the view's tree, in order; an empty field by its hint in brackets. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field without a hint gives "[null]".
            texts.add(text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
