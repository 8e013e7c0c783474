/*
 * Tests the search screens. It covers the public search from SearchMainActivity through results,
 * steps and a single step, and the three ways a failed answer is reported. It also covers the
 * logged-in SearchActivity, how result rows and their adapter render, and whether detail and
 * search screens still show an answer that arrives after they saved their state. Searches are
 * started by typing into the box and firing IME_ACTION_SEARCH, as the keyboard's search key does.
 */
package com.valleren.tracking.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.valleren.tracking.Domain.Models.DetTracking;
import com.valleren.tracking.Domain.Models.Tracking;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;
import com.valleren.tracking.UI.Activities.DetailsActivity;
import com.valleren.tracking.UI.Activities.SearchActivity;
import com.valleren.tracking.UI.Activities.SearchDetailsActivity;
import com.valleren.tracking.UI.Activities.SearchMainActivity;
import com.valleren.tracking.UI.Activities.SearchResultActivity;
import com.valleren.tracking.UI.Activities.SearchResultDetailsActivity;
import com.valleren.tracking.UI.Activities.StepActivity;
import com.valleren.tracking.UI.Adapters.TrackingSearchAdapter;
import com.valleren.tracking.WebApiTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends WebApiTestBase {

    private SearchMainActivity search(String code) {
        SearchMainActivity activity = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.editTextSearchMain);
        box.setText(code);
        // Calls the box's editor action listener with the search action, which is the same path
        // the keyboard search key takes.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    @Test
    public void searchByCodeShowsResultsThenStepsThenAStep() {
        // The code is typed in lower case and the row shows it in upper case, so the lookup
        // accepts lower-case input.
        SearchResultActivity results = open(nextStarted(search("val-ec-0001")), SearchResultActivity.class);
        assertTrue(texts(row(results, R.id.recyclerViewTracking, 0)).contains("VAL-EC-0001"));

        row(results, R.id.recyclerViewTracking, 0).performClick();
        SearchResultDetailsActivity details = open(nextStarted(results), SearchResultDetailsActivity.class);
        // The fourth step row, index 3, leads to the step whose movement id is 25.
        View stepRow = row(details, R.id.recyclerViewDetailTracking, 3);
        assertEquals("VAL-EC-0001", text(details.findViewById(R.id.content_frame_search_result_detail), R.id.textViewFragmentTracking));

        stepRow.performClick();
        Intent step = nextStarted(details);
        // Only the target class is checked; the step screen itself is not opened here.
        assertEquals(StepActivity.class.getName(), step.getComponent().getClassName());
        assertEquals(25, ((DetTracking) step.getSerializableExtra("detTracking")).getMovTrackingId());
    }

    @Test
    public void searchAnswersAreShownByKind() {
        // An empty answer shows the alert, Success false its message, an HTTP error its code.
        search("VAL-XX-9999");
        // An unknown code reaches the same empty-result alert used by the other screens.
        assertEquals("No results were found.", dialogMessage());

        search(" ");
        // The message after the prefix comes from the answer, so only the prefix is checked.
        assertTrue(latestToast().startsWith("Error: "));

        // Pointing the static base URL at an unserved path makes the request fail with an HTTP
        // error.
        Util.WEB_API_URL = webApi.url() + "missing/";
        search("VAL-EC-0001");
        waitFor(() -> "Error: 2131624201".equals(latestToast()));
    }

    @Test
    public void loggedInSearchShowsResultsThenTheirSteps() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.editViewSearch);
        box.setText("VAL-PE-0001");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The first result row is available right after the search action, before any wait.
        row(activity, R.id.recyclerViewTracking, 0).performClick();
        SearchDetailsActivity details = open(nextStarted(activity), SearchDetailsActivity.class);
        assertTrue(texts(row(details, R.id.recyclerViewDetailTracking, 2)).size() > 1);
    }

    @Test
    public void resultRowsShowTheServiceType() {
        // One tracking has only a service type and the other only a tracking type. The " - " on
        // the second row shows the tracking type is not used in place of a missing service type.
        Tracking withService = new Tracking();
        withService.setServiceType("FCL");
        Tracking withTypeOnly = new Tracking();
        withTypeOnly.setTrackingType("Import");
        List<Tracking> trackings = new ArrayList<>();
        trackings.add(withService);
        trackings.add(withTypeOnly);
        Intent intent = new Intent().putExtra("trackingList", (java.io.Serializable) trackings);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();

        assertEquals("FCL", text(row(results, R.id.recyclerViewTracking, 0), R.id.textViewService));
        assertEquals(" - ", text(row(results, R.id.recyclerViewTracking, 1), R.id.textViewService));
    }

    @Test
    public void aReusedResultRowShowsEverySectionOfItsNewShipment() {
        Tracking full = new Tracking();
        full.setBlMaster("MAEU240112345");
        full.setItinerary("Guayaquil - Rotterdam");
        full.setPtoShipment("Guayaquil");
        full.setTerminal("Contecon");
        full.setArrivedDeparture("15/01/2024");
        full.setCarrierAirline("Maersk Line");
        // Item 0 is an empty Tracking and item 1 has every section filled.
        TrackingSearchAdapter adapter = new TrackingSearchAdapter(Arrays.asList(new Tracking(), full), R.layout.recycler_view_item, null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TrackingSearchAdapter.ViewHolder fresh = adapter.onCreateViewHolder(parent, 0);
        // The fresh holder only ever sees the full shipment.
        adapter.onBindViewHolder(fresh, 1);
        TrackingSearchAdapter.ViewHolder reused = adapter.onCreateViewHolder(parent, 0);
        // Binding the empty shipment and then the full one to the same holder imitates recycling.
        // Equal texts mean nothing left from the empty bind changes what the full one shows.
        adapter.onBindViewHolder(reused, 0);
        adapter.onBindViewHolder(reused, 1);

        assertEquals(texts(fresh.itemView), texts(reused.itemView));
    }

    @Test
    public void anAnswerThatComesAfterTheScreenSavedItsStateIsShown() {
        Tracking tracking = new Tracking();
        tracking.setTrackingId(101);
        Intent intent = new Intent().putExtra("tracking", tracking);
        // The same Tracking extra opens all four screens. Only a screen with an editViewSearch box
        // also gets a typed search.
        for (Class<? extends Activity> screen : Arrays.asList(DetailsActivity.class, SearchDetailsActivity.class,
                SearchResultDetailsActivity.class, SearchActivity.class)) {
            ActivityController<? extends Activity> controller;
            // the web API answers only once the screen has been left
            synchronized (webApi) {
                controller = Robolectric.buildActivity(screen, intent).setup();
                EditText box = controller.get().findViewById(R.id.editViewSearch);
                if (box != null) {
                    box.setText("VAL-EC-0001");
                    box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                }
                // Pausing, stopping and saving state before the lock is released means the answer
                // is handled only after onSaveInstanceState.
                controller.pause().stop().saveInstanceState(new Bundle());
            }
            Activity activity = controller.get();
            // SearchActivity lists trackings, while the three detail screens list steps.
            int list = screen == SearchActivity.class ? R.id.recyclerViewTracking : R.id.recyclerViewDetailTracking;
            assertTrue(screen.getSimpleName(), rows(activity, list).getChildCount() > 0);
        }
    }
}
