/*
 * Tests StepActivity, which loads one step of a shipment from the web API. It covers the rows
 * shown for each kind of step, the file a step lists and downloads, recreation while loading, and
 * an unknown step. build() fakes the intent DetailsActivity sends, step() waits for the loading
 * layout to go, and shown() flattens the screen into one string so a whole step is compared in one
 * assertion.
 */
package com.valleren.tracking.UI;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valleren.tracking.Domain.Models.DetTracking;
import com.valleren.tracking.Domain.Models.Tracking;
import com.valleren.tracking.R;
import com.valleren.tracking.UI.Activities.StepActivity;
import com.valleren.tracking.WebApiTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StepTest extends WebApiTestBase {

    /** Opens a step as DetailsActivity does. */
    private static ActivityController<StepActivity> build(int trackingId, int detTrackingId) {
        Tracking tracking = new Tracking();
        tracking.setTrackingId(trackingId);
        DetTracking detTracking = new DetTracking();
        // The DetTracking carries the tracking id as well as its own step id.
        detTracking.setTrackingId(trackingId);
        detTracking.setDetTrackingId(detTrackingId);
        Intent intent = new Intent().putExtra("tracking", tracking).putExtra("detTracking", detTracking);
        return Robolectric.buildActivity(StepActivity.class, intent).setup();
    }

    /** A step once its answer has arrived. */
    private static StepActivity step(int trackingId, int detTrackingId) {
        StepActivity step = build(trackingId, detTrackingId).get();
        // The progress layout turning GONE is taken as the answer having arrived, whether it
        // succeeded or not; the unknown-step test relies on that.
        waitFor(() -> step.findViewById(R.id.layout_progress_step).getVisibility() == View.GONE);
        return step;
    }

    /** The step's title and its rows as "label: value", joined by " | ". */
    private static String shown(StepActivity step) {
        // The title opens the string, so a step with no title and no rows flattens to "".
        StringBuilder shown = new StringBuilder(((TextView) step.findViewById(R.id.titleListStep)).getText());
        ViewGroup rows = rows(step, R.id.recyclerViewTrackingStep);
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.append(" | ").append(text(rows.getChildAt(i), R.id.textStep)).append(": ")
                    .append(text(rows.getChildAt(i), R.id.textStepDescription));
        }
        return shown.toString();
    }

    @Test
    public void aTappedFileOfStep25IsSavedAndHandedToAPdfViewer() throws Exception {
        // Step 1004 of tracking 101 is the fourth maritime step, the customs declaration, which
        // lists one PDF.
        StepActivity step = step(101, 1004);
        ViewGroup files = rows(step, R.id.recyclerViewTrackingFile);
        assertEquals(1, files.getChildCount());
        assertEquals("liquidation-0001.pdf", ((TextView) files.getChildAt(0)).getText().toString());

        files.getChildAt(0).performClick();
        Intent viewer = nextStarted(step);
        // The download is expected in the app's external "MyFileStorage" directory under its
        // listed name, and the viewer receives a file Uri to it.
        File saved = new File(step.getExternalFilesDir("MyFileStorage"), "liquidation-0001.pdf");
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals(Uri.fromFile(saved), viewer.getData());
        // ISO-8859-1 maps each byte to one char, so binary PDF content survives the string checks.
        String pdf = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1);
        // Checking both the %PDF start and the %%EOF end shows the whole download was written, not
        // only its beginning.
        assertTrue(pdf.startsWith("%PDF") && pdf.trim().endsWith("%%EOF"));

        // the tap asked to read, then to write; a denied read is not asked again
        step.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // After the denied read answer, the last recorded request still has code 100. So the
        // denial did not lead to a new read request.
        assertEquals(100, shadowOf(step).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aStepTurnedWhileLoadingIsShownOnceItsAnswerComes() {
        ActivityController<StepActivity> step;
        // Holding the web API lock keeps the answer back until after recreate(). It then reaches
        // the new instance, which step.get() returns.
        synchronized (webApi) {
            step = build(101, 1004);
            step.recreate();
        }
        waitFor(() -> "Customs declaration".equals(((TextView) step.get().findViewById(R.id.titleListStep)).getText().toString()));
    }

    @Test
    public void everyStepOfAMaritimeImportShowsItsRows() {
        String[] expected = {
                "Cargo pickup | Service: FCL puerta a puerta | Pick-up date: 08/01/2024 | Packaging: Pallets"
                        + " | Container: 40' HC | Quantity: 2.0 | Weight: 18450.5 | Volume: 67.2 M3",
                "Booking and shipment | Confirmation date: 10/01/2024 | Booking: MAEU240110877 | Carrier: Maersk Line"
                        + " | Delivery date: 12/01/2024 | Departure date: 15/01/2024 | Arrival date: 18/02/2024"
                        + " | Terminal: Contecon Guayaquil | Document cut-off: 11/01/2024 | Cargo cut-off: 13/01/2024",
                "Manifest transmission | Transmission date: 16/02/2024 | Vessel: MAERSK SALINA 402W"
                        + " | MRN: CEC2024MAEU0001234 | Master BL: MAEU240112345 | Master BL sequence: 0001"
                        + " | House BL: VALGYE2401001 | House BL sequence: 0001",
                "Customs declaration | Submission date: 19/02/2024 | Acceptance date: 20/02/2024"
                        + " | DAI (import declaration): 028-2024-10-00123456 | Liquidation: LIQ-2024-0004567",
                "Customs inspection | Date: 20/02/2024 | Capacity: Aforo físico | Observation: Inspección física sin novedades",
                "Documents delivery | Documents entry date: 21/02/2024",
                "Declaration amendment | Inspection date: 22/02/2024 | DAI (import declaration): 028-2024-10-00123456"
                        + " | New liquidation: LIQ-2024-0004890",
                "Release authorized | Authorized departure date: 23/02/2024",
                "Inland transport | Transport: Camión plataforma | Company: Transportes del Litoral S.A."
                        + " | RUC (tax ID): 0991234567001 | Driver: Luis Alberto Vera | Driver ID: 0912345678"
                        + " | Plate number: GBA-1234 | Mobile phone: +593 99 123 4567",
                "Invoicing | Refund invoice: 001-002-000004521 | Guide invoice: 001-002-000004522 | Invoice: 001-001-000012345"};
        for (int i = 0; i < expected.length; i++) {
            // Steps 1001 to 1010 match expected[0] to expected[9]. For example, i = 3 gives step
            // 1004, the customs declaration.
            assertEquals(expected[i], shown(step(101, 1001 + i)));
        }
    }

    @Test
    public void airExportAndPeruStepsUseTheirOwnLabels() {
        // Tracking 102 is an air export, whose booking names an airline and whose declaration is a
        // DAE. Tracking 104 uses air waybill labels for its manifest.
        assertEquals("Booking and shipment | Confirmation date: 05/03/2024 | Airline: LATAM Cargo"
                + " | Delivery date: 06/03/2024 | Departure date: 07/03/2024 | Arrival date: 07/03/2024"
                + " | Terminal: Novacargo UIO", shown(step(102, 1012)));
        assertEquals("Customs declaration | Submission date: 05/03/2024 | Acceptance date: 06/03/2024"
                + " | DAE (export declaration): 055-2024-40-00087321", shown(step(102, 1013)));
        assertEquals("Manifest transmission | Transmission date: 19/02/2024 | Flight: IB6651 MAD-LIM"
                + " | Manifest number: 2024-0318 | Master air waybill: 145-60239917"
                + " | Master air waybill sequence: 0003 | House air waybill: VALLIM2402011"
                + " | House air waybill sequence: 0001", shown(step(104, 1019)));
    }

    @Test
    public void anUnknownStepShowsTheErrorAndTheEmptyResultAlert() {
        // Step 9999 does not exist for tracking 101. Both the error toast and the empty-result
        // alert appear, and the screen shows nothing.
        StepActivity step = step(101, 9999);
        assertEquals("Error: Unknown step 9999 of tracking 101", latestToast());
        assertEquals("No results were found.", dialogMessage());
        assertEquals("", shown(step));
    }
}
