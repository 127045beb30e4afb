package com.qualelio.mmcard.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qualelio.mmcard.CardImages;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    private static ActivityController<CaptureActivity> start(String type, File picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        intent.putExtra("scantype", type);
        intent.putExtra("mmcard.picture", picture.getPath());
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup();
    }

    private static String resultText(CaptureActivity activity, long millis) throws InterruptedException {
        TextView result = activity.findViewById(activity.getResources().getIdentifier("qualelio_iap_scan_result_text", "id", activity.getPackageName()));
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && result.getText().length() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.getText().toString();
    }

    /** H1.7: the camera's card picture is cropped to the viewfinder, decoded on the decode thread, and number and password come back. */
    @Test
    public void scansNumberAndPassword() throws Exception {
        File card = CardImages.cardPicture("target/mmcard-card.png", "0123456789", "9876543210123456");
        ActivityController<CaptureActivity> controller = start("mmcard", card);
        assertEquals("0123456789\n9876543210123456", resultText(controller.get(), 10000));
        controller.destroy();
    }

    /** A frame without digits in the viewfinder fails (170005, logged to tesseract_log.txt) and the scanner keeps asking for frames. */
    @Test
    public void keepsScanningOnFailure() throws Exception {
        File blank = CardImages.cardPicture("target/mmcard-blank.png", "", "");
        ActivityController<CaptureActivity> controller = start("yeepay-n", blank);
        CaptureActivity activity = controller.get();
        assertEquals("", resultText(activity, 1500));
        assertFalse(activity.isFinishing());
        File log = new File(ScanTool.getRootFilePathHeader(activity), "tesseract_log.txt");
        assertTrue(Files.readAllLines(log.toPath()).size() > 1);
        controller.destroy();
    }
}
