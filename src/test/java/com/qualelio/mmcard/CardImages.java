package com.qualelio.mmcard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;

/** Generated card pictures: rows of black monospace digits (40 px text, about 30 px glyphs) on a grey card. */
public final class CardImages {

    private CardImages() {
    }

    /** A w x h card of the given grey with the rows drawn from x, the first baseline at y, rows 50 px apart. */
    public static Bitmap rows(int w, int h, int grey, int x, int y, String... rows) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(grey, grey, grey));
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(40);
        for (int i = 0; i < rows.length; i++) {
            canvas.drawText(rows[i], x, y + 50 * i, paint);
        }
        return bitmap;
    }

    /**
     * A 1200 x 600 prepaid card photo: a blue title band with a black title outside the scanner's
     * viewfinder (middle half of the height), number and password rows inside it. Saved as PNG.
     */
    public static File cardPicture(String path, String number, String password) throws Exception {
        Bitmap bitmap = rows(1200, 600, 170, 200, 280, number, password);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(30, 60, 200));
        canvas.drawRect(0, 0, 1200, 110, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        canvas.drawText("MM CARD 100", 80, 500, paint);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
