/*
 * Exercises MainActivity for a logged-in user: the shipment list and its modality filter menu, the
 * path from a shipment to its steps and then one step, logout, and the contact screen. On the
 * contact screen it covers the e-mail, map and call buttons, the GPS dialogs and the permission
 * requests. Each test first stores a user in the "PreferencesLogin" preferences through main(), so
 * the activity starts as it would after a login; the company and country stored there decide which
 * shipments and which office appear. Menu items are clicked through the Robolectric shadow. The
 * next started intent is inspected before the matching activity is opened from it.
 */
package com.valleren.tracking.UI;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valleren.tracking.Domain.Models.DetTracking;
import com.valleren.tracking.Domain.Models.Tracking;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;
import com.valleren.tracking.UI.Activities.DetailsActivity;
import com.valleren.tracking.UI.Activities.MainActivity;
import com.valleren.tracking.UI.Activities.MapsActivity;
import com.valleren.tracking.UI.Activities.SearchActivity;
import com.valleren.tracking.UI.Activities.SearchMainActivity;
import com.valleren.tracking.UI.Activities.StepActivity;
import com.valleren.tracking.WebApiTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends WebApiTestBase {

    /** MainActivity for a user kept as LoginActivity keeps one, once the first list is shown. */
    private static MainActivity main(String email, int company, int country) {
        // The preferences are written before the activity is built because setup reads them.
        // commit writes them synchronously, so they are already in place when setup runs.
        prefs("PreferencesLogin").edit().putString("email", email).putString("pass", "secret-pass").putString("username", "User")
                .putInt("company", company).putInt("country", country).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The title reading "TRACKING" marks the unfiltered first list, so callers start from a
        // loaded screen.
        waitFor(() -> "TRACKING".equals(title(main)));
        return main;
    }

    private static MainActivity carlos() {
        // Company 1 and country 1; the contact test expects this pair to give the two-office list.
        return main("carlos.mendoza@example.com", 1, 1);
    }

    private static String title(Activity activity) {
        TextView title = activity.findViewById(R.id.titleList);
        // Returns null when the current layout has no titleList view, so waits on the title can
        // poll while the screen changes without throwing.
        return title == null ? null : title.getText().toString();
    }

    /** The texts with the given id of every row of the list. */
    private static List<String> column(Activity activity, int listId, int textId) {
        // Entries follow the child order of the list view, so assertions on the result also check
        // the order of the rows.
        ViewGroup rows = rows(activity, listId);
        List<String> column = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            column.add(text(rows.getChildAt(i), textId));
        }
        return column;
    }

    private static void menu(MainActivity main, int item, String title) {
        shadowOf(main).clickMenuItem(item);
        // Clicking the item reloads the list. Waiting for the new title keeps the next column read
        // from seeing the previous list.
        waitFor(() -> title.equals(title(main)));
    }

    @Test
    public void mainListsTheCompanyShipmentsByModality() {
        MainActivity main = carlos();
        // Two shipments in all: maritime keeps only the first, air only the second, and choosing
        // all again restores both.
        assertEquals(Arrays.asList("VAL-EC-0001", "VAL-EC-0002"), column(main, R.id.recyclerViewTracking, R.id.textViewTracking));
        menu(main, R.id.menu_main_maritime, "MARITIME");
        assertEquals(Arrays.asList("VAL-EC-0001"), column(main, R.id.recyclerViewTracking, R.id.textViewTracking));
        menu(main, R.id.menu_main_air, "AIR");
        assertEquals(Arrays.asList("VAL-EC-0002"), column(main, R.id.recyclerViewTracking, R.id.textViewTracking));
        menu(main, R.id.menu_main_all, "TRACKING");
        assertEquals(2, column(main, R.id.recyclerViewTracking, R.id.textViewTracking).size());

        // The search item starts SearchActivity instead of filtering the list.
        shadowOf(main).clickMenuItem(R.id.menu_main_search);
        open(nextStarted(main), SearchActivity.class);
    }

    @Test
    public void aTappedShipmentShowsItsStepsAndATappedStepItsDetail() {
        MainActivity main = carlos();
        // Row 1 is the second shipment. Its Tracking extra carries id 102, and the details header
        // then shows its code.
        row(main, R.id.recyclerViewTracking, 1).performClick();
        Intent intent = nextStarted(main);
        assertEquals(102, ((Tracking) intent.getSerializableExtra("tracking")).getTrackingId());

        DetailsActivity details = open(intent, DetailsActivity.class);
        // The header text view exists only once the details fragment is attached, so the wait
        // comes before reading it.
        waitFor(() -> details.findViewById(R.id.textViewFragmentTracking) != null);
        assertEquals("VAL-EC-0002", text(details.findViewById(R.id.content_frame_detail), R.id.textViewFragmentTracking));
        assertEquals(Arrays.asList("Cargo pickup", "Booking and shipment", "Customs declaration", "Release authorized"),
                column(details, R.id.recyclerViewDetailTracking, R.id.textViewMov));

        // Row 2 is the third step. Its extra carries id 1013, and the step title becomes the third
        // entry of the list checked above.
        row(details, R.id.recyclerViewDetailTracking, 2).performClick();
        intent = nextStarted(details);
        assertEquals(1013, ((DetTracking) intent.getSerializableExtra("detTracking")).getDetTrackingId());
        StepActivity step = open(intent, StepActivity.class);
        waitFor(() -> "Customs declaration".equals(((TextView) step.findViewById(R.id.titleListStep)).getText().toString()));

        // The search option is taken from the details menu, which stays usable after a step was
        // opened from it.
        shadowOf(details).clickMenuItem(R.id.option_menu_search);
        open(nextStarted(details), SearchActivity.class);
    }

    @Test
    public void logoutForgetsTheUserAndOpensTheSearchScreen() {
        MainActivity main = carlos();
        shadowOf(main).clickMenuItem(R.id.menu_main_logout);
        Intent intent = nextStarted(main);

        SharedPreferences prefs = prefs("PreferencesLogin");
        // Logout has to clear every field main() wrote: the strings come back as "" and company
        // and country as 0.
        assertEquals("", Util.getUserMailPrefs(prefs));
        assertEquals("", Util.getUserPassPrefs(prefs));
        assertEquals("", Util.getUserNamePrefs(prefs));
        assertEquals(0, Util.getCompanyPrefs(prefs));
        assertEquals(0, Util.getCountryPrefs(prefs));
        // FLAG_ACTIVITY_CLEAR_TASK on the intent drops the logged-in screens from the task, so
        // Back cannot return to them.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        open(intent, SearchMainActivity.class);
        assertTrue(main.isFinishing());
    }

    private static void gps(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        // GPS is toggled on the LocationManager shadow, so it can change between clicks within one
        // test, as contactTellsWhetherGpsIsOn does.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The contact screen from the menu, with location and calls allowed and GPS on or off. */
    private static MainActivity contact(MainActivity main, boolean gps) {
        // Granting all three permissions up front keeps the buttons from asking for them; the
        // permission test denies some of them afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        gps(gps);
        shadowOf(main).clickMenuItem(R.id.menu_main_contact);
        // buttonMap existing shows the contact fragment is attached to the main frame.
        waitFor(() -> main.findViewById(R.id.buttonMap) != null);
        return main;
    }

    private static void checkOffice(MainActivity main, List<String> texts, String[] to, float latitude,
                                    float longitude, String phone) {
        // Compares every text of the contact frame in order: phones, e-mails, offices and then the
        // three button labels.
        assertEquals(texts, texts(main.findViewById(R.id.content_frame_main)));

        // The e-mail button wraps ACTION_SEND in a chooser, so the recipients are read from the
        // inner intent. Their order differs from the order shown on screen.
        main.findViewById(R.id.buttonEmail).performClick();
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(to, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

        main.findViewById(R.id.buttonMap).performClick();
        Intent map = nextStarted(main);
        // The coordinates travel as float extras. The delta of 0 demands the exact float values.
        assertEquals(latitude, map.getFloatExtra("latitude", 0), 0);
        assertEquals(longitude, map.getFloatExtra("longitude", 0), 0);
        MapsActivity maps = open(map, MapsActivity.class);
        // The map view prints the coordinates as doubles, so the float is widened first. For
        // example, -2.189412f widened to double prints its full binary expansion, which need not
        // read -2.189412.
        assertEquals("Example Cargo S.A. (" + (double) latitude + ", " + (double) longitude + ")",
                ((TextView) maps.getFragmentManager().findFragmentById(R.id.map).getView()).getText().toString());

        main.findViewById(R.id.buttonCall).performClick();
        Intent call = nextStarted(main);
        // ACTION_DIAL only opens the dialer with the number filled in. The scheme-specific part is
        // trimmed before it is compared with the expected phone.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        assertEquals(phone, call.getData().getSchemeSpecificPart().trim());
    }

    @Test
    public void contactShowsTheOfficeOfTheUsersCountryAndItsButtonsUseIt() {
        // For company 1 and country 1 the screen lists two phones, three e-mails and two offices.
        // The map button uses the coordinates given here and the call button the first phone.
        checkOffice(contact(carlos(), true), Arrays.asList("Phone", "+593 4 555 0100", "+593 2 555 0100", "E-mail",
                        "ventas@valleren.example", "operaciones@valleren.example", "contabilidad@valleren.example", "Offices",
                        "Av. del Ejemplo 100, Guayaquil, Ecuador", "Calle Ficticia N24-10, Quito, Ecuador", "Call", "E-mail", "Map"),
                new String[]{"operaciones@valleren.example", "ventas@valleren.example", "contabilidad@valleren.example"}, -2.189412f, -79.889066f, "+593 4 555 0100");

        // Company 3 and country 2 give a single phone and a single office, so this list is
        // shorter.
        checkOffice(contact(main("lucia.quispe@example.com", 3, 2), true), Arrays.asList("Phone", "+51 1 555 0100", "E-mail",
                        "ventas.lima@valleren.example", "operaciones.lima@valleren.example", "proyectos.lima@valleren.example",
                        "Offices", "Av. Modelo 250, Miraflores, Lima, Peru", "Call", "E-mail", "Map"),
                new String[]{"operaciones.lima@valleren.example", "ventas.lima@valleren.example", "proyectos.lima@valleren.example"}, -12.046374f, -77.042793f, "+51 1 555 0100");
    }

    @Test
    public void contactTellsWhetherGpsIsOn() {
        // With GPS off, the map button shows a dialog instead of starting an activity, and the
        // dialog's positive button opens the location settings.
        MainActivity main = contact(carlos(), false);
        main.findViewById(R.id.buttonMap).performClick();
        assertEquals("GPS is off. Turn it on in the settings?", dialogMessage());
        assertNull(shadowOf(main).peekNextStartedActivity());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(main).getAction());

        // The call button and the floating button show the same GPS-off message.
        for (int button : new int[]{R.id.buttonCall, R.id.fab}) {
            assertEquals("GPS is off. Turn it on in the settings?", newDialogMessage(main, button));
        }
        gps(true);
        // Once GPS is on, the floating button reports that it is on.
        assertEquals("GPS is on. Calls and the map use the office nearest to you.", newDialogMessage(main, R.id.fab));
    }

    private static String newDialogMessage(Activity activity, int button) {
        // Consecutive dialogs can carry the same text, so the previous dialog object is kept and
        // the wait is for a different one.
        Object before = latestDialog();
        activity.findViewById(button).performClick();
        waitFor(() -> latestDialog() != before);
        return dialogMessage();
    }

    /** The permissions the app has asked for since last looked, checking that it sent the user to no settings. */
    private static List<String> requested(Activity activity) {
        List<String> asked = new ArrayList<>();
        // Drains the started-activity queue, so each call returns only the requests made since the
        // previous call.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
            // Permission requests are recorded by Robolectric as started intents with this action,
            // and their names are carried in the extra.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                asked.addAll(Arrays.asList(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            }
        }
        return asked;
    }

    @Test
    public void contactAsksForAPermissionAtTheFirstTapAndNotAgainOnceDenied() {
        MainActivity main = contact(carlos(), true);
        // Denying CALL_PHONE after contact() granted it makes the call button ask for exactly that
        // permission on its first tap.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.buttonCall).performClick();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), requested(main));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.buttonMap).performClick();
        // The map button asks for coarse location, fine location and INTERNET, in that order. The
        // same array is reused as the permissions of the simulated answer.
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.INTERNET};
        assertEquals(Arrays.asList(location), requested(main));
        // The answer is handed straight to the contact fragment with request code 101 and both
        // location permissions denied. The empty list that follows shows nothing is requested
        // again and no settings screen is started.
        main.getFragmentManager().findFragmentById(R.id.content_frame_main).onRequestPermissionsResult(101, location,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(new ArrayList<String>(), requested(main));
    }
}
