/*
 * Builds a model of the ten digits from generated card images and writes it, with format files,
 * under target/. It then checks that BitmapParser2.Init refuses a format listing only panes and
 * shadow, accepts one that adds gravity, and that the parser then reads both rows of a card. The
 * static recognizer is cleared at the end, so later tests start with no model loaded.
 */
package com.qualelio.mmcard.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualelio.mmcard.CardImages;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RecognizerTest {

    /**
     * Overwrites target/<name>. FileWriter throws if target/ does not exist. The writer is closed
     * before the path is handed on.
     */
    private static File write(String name, String text) throws Exception {
        File file = new File("target/" + name);
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    /** One model line per digit: the FeatureAnalyzer features of the digit's ink box after releaseSounds. */
    private static String model() {
        // init runs once, before any getStringAttr, and the same analyzer serves all ten digits.
        FeatureAnalyzer analyzer = new FeatureAnalyzer();
        analyzer.init();
        StringBuilder model = new StringBuilder();
        for (int d = 0; d < 10; d++) {
            // Each digit is drawn alone at (60, 30) on a 200 x 100 card of grey 170, so the
            // picture holds one glyph.
            BitMapInfo info = new BitMapInfo(CardImages.rows(200, 100, 170, 60, 30, String.valueOf(d)));
            // The ink box is searched after releaseSounds, so the model describes the pixels as
            // that step leaves them, not as drawn.
            info.releaseSounds();
            // The bounds start inverted (x0 = width, x1 = -1), so the first ink pixel sets all
            // four.
            int x0 = info.width, x1 = -1, y0 = info.height, y1 = -1;
            for (int y = 0; y < info.height; y++) {
                for (int x = 0; x < info.width; x++) {
                    // Only pixels exactly 0xff000000 count as ink.
                    if (info.pixels[y * info.width + x] == 0xff000000) {
                        x0 = Math.min(x0, x); x1 = Math.max(x1, x); y0 = Math.min(y0, y); y1 = Math.max(y1, y);
                    }
                }
            }
            // The bounds are inclusive, hence the +1: ink from x 60 to x 84 gives w = 25.
            int w = x1 - x0 + 1, h = y1 - y0 + 1;
            int[] box = new int[w * h];
            for (int y = 0; y < h; y++) {
                // Copies one row of the box at a time, from the picture's stride info.width into
                // the box's stride w.
                System.arraycopy(info.pixels, (y0 + y) * info.width + x0, box, y * w, w);
            }
            // The line is the digit, a comma and the feature string, in digit order 0 to 9.
            model.append(d).append(',').append(analyzer.getStringAttr(box, w, h)).append('\n');
        }
        return model.toString();
    }

    /** BitmapParser2 (used by DecodeHandler once Init has loaded a model) reads both rows with the Recognizer; a format that does not match the features is refused. */
    @Test
    public void bitmapParser2ReadsWithLoadedModel() throws Exception {
        try {
            File model = write("mmcard-dictionary.model", model());
            assertFalse(BitmapParser2.Init(model.getPath(), write("mmcard-bad.format", "panes,9\nshadow,8\n").getPath()));
            assertTrue(BitmapParser2.Init(model.getPath(), write("mmcard-dictionary.format", "panes,9\nshadow,8\ngravity,10\n").getPath()));
            assertEquals("0123456789\n9876543210123456",
                    new BitmapParser2(CardImages.rows(1000, 300, 170, 100, 120, "0123456789", "9876543210123456")).getTwoLineText());
        } finally {
            // Runs even when an assertion fails, so a loaded model never carries over into other
            // tests.
            BitmapParser2.recoginzer = null;
        }
    }
}
