package com.qualelio.mmcard;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Generated card pictures: rows of black digits on a grey card, drawn from a 5x7 dot font scaled
 * 5 times (25 x 35 px glyphs, 5 px apart, rows 45 px apart). Pure Java, so any graphics mode works.
 */
public final class CardImages {

    private static final String[] FONT = {
        " ### ,#   #,#   #,#   #,#   #,#   #, ### ",
        "  #  , ##  ,  #  ,  #  ,  #  ,  #  , ### ",
        " ### ,#   #,    #,   # ,  #  , #   ,#####",
        "#####,   # ,  #  ,   # ,    #,#   #, ### ",
        "   # ,  ## , # # ,#  # ,#####,   # ,   # ",
        "#####,#    ,#### ,    #,    #,#   #, ### ",
        "  ## , #   ,#    ,#### ,#   #,#   #, ### ",
        "#####,    #,   # ,  #  , #   , #   , #   ",
        " ### ,#   #,#   #, ### ,#   #,#   #, ### ",
        " ### ,#   #,#   #, ####,    #,   # , ##  ",
    };
    private static final int SCALE = 5;

    private CardImages() {
    }

    /** Draws the rows of digits into the ARGB pixels of a w-wide picture, from x, the first row's top at y. */
    private static void draw(int[] pixels, int w, int x, int y, String... rows) {
        for (int r = 0; r < rows.length; r++) {
            int left = x;
            for (char c : rows[r].toCharArray()) {
                String[] glyph = FONT[c - '0'].split(",");
                for (int gy = 0; gy < 7; gy++) {
                    for (int gx = 0; gx < 5; gx++) {
                        if (glyph[gy].charAt(gx) == '#') {
                            for (int dy = 0; dy < SCALE; dy++) {
                                int top = y + r * 9 * SCALE + gy * SCALE + dy;
                                Arrays.fill(pixels, top * w + left + gx * SCALE, top * w + left + (gx + 1) * SCALE, 0xff000000);
                            }
                        }
                    }
                }
                left += 6 * SCALE;
            }
        }
    }

    private static int[] card(int w, int h, int grey) {
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, 0xff000000 | grey << 16 | grey << 8 | grey);
        return pixels;
    }

    /** A w x h card of the given grey with the rows of digits from x, the first row's top at y. */
    public static Bitmap rows(int w, int h, int grey, int x, int y, String... rows) {
        int[] pixels = card(w, h, grey);
        draw(pixels, w, x, y, rows);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * A 1200 x 600 prepaid card photo saved as PNG: a blue title band and a face value outside the
     * scanner's viewfinder (middle half of the height), number and password rows inside it.
     */
    public static File cardPicture(String path, String number, String password) throws Exception {
        int w = 1200;
        int h = 600;
        int[] pixels = card(w, h, 170);
        Arrays.fill(pixels, 0, w * 110, 0xff1e3cc8);
        draw(pixels, w, 80, 490, "100");
        draw(pixels, w, 200, 240, number, password);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        File file = new File(path);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }
}
