/*
 * Follows a notification tap from start to end. The splash screen receives the notification extras
 * and forwards the tracking id and code to NotificationActivity, which shows the message in a
 * dialog. Pressing OK looks the code up and opens the results. Cancel, or a lookup with no
 * results, returns to the search screen with the code already in the box.
 */
package com.valleren.tracking.UI;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.valleren.tracking.Domain.Models.Tracking;
import com.valleren.tracking.R;
import com.valleren.tracking.UI.Activities.NotificationActivity;
import com.valleren.tracking.UI.Activities.SearchMainActivity;
import com.valleren.tracking.UI.Activities.SearchResultActivity;
import com.valleren.tracking.UI.Splash.SplashScreenActivity;
import com.valleren.tracking.WebApiTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NotificationTest extends WebApiTestBase {

    /** Taps a notification for the code: the splash opens NotificationActivity with its extras. */
    private NotificationActivity tap(String code) {
        // The id is sent as a String and read back with getStringExtra, so the check covers its
        // type as well as its value.
        Intent extras = new Intent().putExtra("trackingId", "101").putExtra("trackingCode", code)
                .putExtra("message", "Your shipment " + code + " has news");
        Intent next = nextStarted(Robolectric.buildActivity(SplashScreenActivity.class, extras).setup().get());
        assertEquals("101", next.getStringExtra("trackingId"));
        assertEquals(code, next.getStringExtra("trackingCode"));
        NotificationActivity notification = open(next, NotificationActivity.class);
        assertEquals("Your shipment " + code + " has news", dialogMessage());
        return notification;
    }

    private static void click(int button) {
        latestDialog().getButton(button).performClick();
    }

    private static String searchBox(Intent intent) {
        // Reads the search box of the SearchMainActivity opened from the intent, to show which
        // code was carried over.
        return ((EditText) open(intent, SearchMainActivity.class).findViewById(R.id.editTextSearchMain)).getText().toString();
    }

    @Test
    public void okLooksTheCodeUpAndOpensTheResults() {
        NotificationActivity notification = tap("VAL-EC-0002");
        click(DialogInterface.BUTTON_POSITIVE);

        Intent intent = nextStarted(notification);
        // The results travel as a serializable list extra, and an exact code gives one entry.
        assertEquals(1, ((List<Tracking>) intent.getSerializableExtra("trackingList")).size());
        SearchResultActivity results = open(intent, SearchResultActivity.class);
        assertEquals("VAL-EC-0002", text(row(results, R.id.recyclerViewTracking, 0), R.id.textViewTracking));
        assertTrue(notification.isFinishing());
    }

    @Test
    public void cancelOrAnEmptyResultGoesBackToTheSearchWithTheCode() {
        NotificationActivity notification = tap("VAL-EC-0001");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("VAL-EC-0001", searchBox(nextStarted(notification)));

        // An unknown code: OK runs the lookup, the "No results" alert appears, and its OK returns
        // to the search screen.
        notification = tap("VAL-XX-9999");
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "No results were found.".equals(dialogMessage()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("VAL-XX-9999", searchBox(nextStarted(notification)));
        assertTrue(notification.isFinishing());
    }
}
