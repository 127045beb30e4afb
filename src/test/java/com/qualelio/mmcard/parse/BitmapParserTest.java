package com.qualelio.mmcard.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.qualelio.mmcard.CardImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BitmapParserTest {

    /** A card image with the number row and the password row is read as "number\npassword". */
    @Test
    public void readsNumberAndPasswordRows() {
        Bitmap card = CardImages.rows(1000, 300, 170, 10, 120, "0123456789", "9876543210123456");
        assertEquals("0123456789\n9876543210123456", new BitmapParser(card, null).getTwoLineText());
        Bitmap line = CardImages.rows(1000, 200, 170, 100, 120, "3141592653");
        assertEquals("3141592653", new BitmapParser(line, null).getOneLineText());
    }

    /** A speck over the last digit ends the text area with a blank column; the last digit is still read once. */
    @Test
    public void lastDigitReadOnceWhenAreaEndsBlank() {
        Bitmap line = CardImages.rows(1000, 200, 170, 100, 120, "3141592653");
        int[] px = new int[1000 * 200];
        line.getPixels(px, 0, 1000, 0, 0, 1000, 200);
        for (int y = 100; y < 106; y++) {
            for (int x = 390; x < 396; x++) {
                px[y * 1000 + x] = 0xff000000;
            }
        }
        line.setPixels(px, 0, 1000, 0, 0, 1000, 200);
        assertEquals("3141592653", new BitmapParser(line, null).getOneLineText());
    }

    /** Too dark or too light pictures, and lines shorter than the gates (9 number, 14 password digits), give "". */
    @Test
    public void rejectsBadLightAndShortLines() {
        Bitmap dark = CardImages.rows(1000, 300, 40, 100, 120, "0123456789", "9876543210123456");
        Bitmap white = CardImages.rows(1000, 300, 250, 100, 120, "0123456789", "9876543210123456");
        Bitmap shortNumber = CardImages.rows(1000, 300, 170, 100, 120, "01234567", "9876543210123456");
        Bitmap shortPassword = CardImages.rows(1000, 300, 170, 100, 120, "0123456789", "9876543210123");
        assertEquals("", new BitmapParser(dark, null).getTwoLineText());
        assertEquals("", new BitmapParser(white, null).getTwoLineText());
        assertEquals("", new BitmapParser(shortNumber, null).getTwoLineText());
        assertEquals("", new BitmapParser(shortPassword, null).getTwoLineText());
        assertEquals("", new BitmapParser(CardImages.rows(1000, 200, 170, 100, 120, "01234567"), null).getOneLineText());
        assertTrue(new BitmapParser(CardImages.rows(1000, 200, 170, 100, 120, "012345678"), null).getOneLineText().length() == 9);
    }
}
