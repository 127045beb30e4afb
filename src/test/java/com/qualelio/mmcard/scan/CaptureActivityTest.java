/*
 * Runs the card scanner end to end under Robolectric against the stub server. The camera frame
 * comes from a generated card PNG, named by the mmcard.picture system property or intent extra. In
 * the first test, the pay dialog's scan button yields the scanner intent; the scanner is built
 * from it and its decode thread fills the dialog's fields before it finishes. In the second test,
 * a card with no digits leaves the scanner running and its failures are logged.
 */
package com.qualelio.mmcard.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.qualelio.android.pay.IAPMMcard;
import com.qualelio.android.sdk.api.PayInfo;
import com.qualelio.android.sdk.api.QualelioPurchaseInfo;
import com.qualelio.android.tool.QualelioTools;
import com.qualelio.mmcard.CardImages;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CaptureActivityTest {

    /**
     * Started before each test and stopped after it, so each test sees a fresh server.
     */
    @Before
    public void server() {
        StubServer.start();
    }

    @After
    public void stop() {
        // Clears the path the first test sets, so it cannot reach the other test, which passes its
        // picture as an intent extra.
        System.clearProperty("mmcard.picture");
        StubServer.stop();
    }

    /**
     * Looks up a view id by its resource name in the activity's package; getIdentifier returns 0
     * when no such id exists.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Runs the main looper until the scanner finishes or millis pass (the decode thread works meanwhile). */
    private static void runUntilFinished(Activity scanner, long millis) throws InterruptedException {
        // Wall-clock polling: the 20 ms sleep gives the decode thread real time, and each idle
        // delivers what it has posted to the main thread.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !scanner.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle delivers messages posted after the final isFinishing check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The scan button of the MMcard dialog starts the scanner; the camera's card picture is
     * cropped to the viewfinder and decoded on the decode thread; number and password go back
     * into the dialog's fields and the scanner closes.
     */
    @Test
    public void scannedCardFillsTheCardDialog() throws Exception {
        // The number and password rows go inside the viewfinder band; the title band and the face
        // value stay outside it.
        File card = CardImages.cardPicture("target/mmcard-card.png", "0123456789", "9876543210123456");
        System.setProperty("mmcard.picture", card.getPath());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QualelioPurchaseInfo info = new QualelioPurchaseInfo();
        info.setPayInfo(new PayInfo());
        // payForProduct shows the card dialog. The idle lets it appear before getLatestDialog
        // reads it.
        new IAPMMcard(host).payForProduct(info, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id(host, "qualelio_mmcard_pay_scan_button")).performClick();

        // Robolectric only records the start, so the scanner is built below from the recorded
        // intent.
        Intent scan = shadowOf(host).getNextStartedActivity();
        assertEquals("mmcard", scan.getStringExtra("scantype"));
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        // Allows up to 10 s for decoding and the result to reach the dialog.
        runUntilFinished(controller.get(), 10000);

        assertTrue(controller.get().isFinishing());
        // The decoded values land in the host's dialog fields, not in the scanner.
        assertEquals("0123456789", ((EditText) dialog.findViewById(id(host, "qualelio_mmcard_pay_edit_cardnum"))).getText().toString());
        assertEquals("9876543210123456", ((EditText) dialog.findViewById(id(host, "qualelio_mmcard_pay_edit_pass"))).getText().toString());
        controller.destroy();
    }

    /** A frame without digits in the viewfinder fails (170005, logged to tesseract_log.txt) and the scanner keeps asking for frames. */
    @Test
    public void keepsScanningOnFailure() throws Exception {
        // Empty number and password give a card with only the title band and the face value, both
        // outside the viewfinder.
        File blank = CardImages.cardPicture("target/mmcard-blank.png", "", "");
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), CaptureActivity.class);
        // Here the scan type is "yeepay-n" and the picture path comes as an extra rather than the
        // system property.
        intent.putExtra("scantype", "yeepay-n");
        intent.putExtra("mmcard.picture", blank.getPath());
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        CaptureActivity scanner = controller.get();
        // The scanner is expected to still be running after 1.5 s.
        runUntilFinished(scanner, 1500);
        assertFalse(scanner.isFinishing());
        File log = new File(QualelioTools.getRootFilePathHeader(scanner), "tesseract_log.txt");
        // Expects more than one line in tesseract_log.txt under the app's root file path.
        assertTrue(Files.readAllLines(log.toPath()).size() > 1);
        controller.destroy();
    }
}
