/*
 * Checks that CircleImageView paints its drawable at the centre in both the round and the circle
 * type, whichever comes first, and that a drawable resource looked up by name is painted too.
 * Every assertion goes through centre(), which measures and lays the view out only while a layout
 * is pending, then draws it into a new 120x120 bitmap and reads pixel (60, 60). A type switch is
 * therefore drawn with the bounds of the earlier layout unless setType itself requests a new one.
 */
package com.brasaren.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brasaren.utils.BrasaRenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The advert notice's image view draws its bitmap on the first layout and after a type switch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // reads the drawn pixels
public class CircleImageViewTest {

    @Test
    public void roundThenCircleShowsTheImage() {
        CircleImageView view = redView();
        // The first centre() call lays the view out, because a freshly created view with a new
        // drawable has a layout pending.
        assertEquals("round, first layout", Color.RED, centre(view));
        view.setType(CircleImageView.TYPE_CRICLE);
        // This is the second draw; it gets a new layout only if setType requested one.
        assertEquals("switched to circle", Color.RED, centre(view));
    }

    @Test
    public void circleThenRoundShowsTheImage() {
        CircleImageView view = redView();
        view.setType(CircleImageView.TYPE_CRICLE);
        assertEquals("circle, first layout", Color.RED, centre(view));
        view.setType(CircleImageView.TYPE_ROUND);
        assertEquals("switched to round", Color.RED, centre(view));
    }

    @Test
    public void placeholderShownWhileTheLogoLoadsIsDrawn() {
        CircleImageView view = new CircleImageView(RuntimeEnvironment.getApplication(), null);
        // The resource id is found from its name at run time through BrasaRenUtil, not through a
        // generated R field.
        view.setImageResource(BrasaRenUtil.getIdByName(view.getContext(), "drawable", "xygame_gift_error_icon"));
        // The expected centre colour is fully opaque, so a view that drew nothing would fail here.
        assertEquals(0xFFCFD8DC, centre(view));
    }

    private static CircleImageView redView() {
        CircleImageView view = new CircleImageView(RuntimeEnvironment.getApplication(), null);
        // The bitmap is 300x200, neither square nor the view's size, so the assertions need
        // whatever part of it lands on the centre to be red; eraseColor fills every pixel.
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        view.setImageDrawable(new BitmapDrawable(view.getResources(), bmp));
        return view;
    }

    /** Lays the view out at 120x120 if it asked for a layout, as the framework would, draws it and reads the centre pixel. */
    private static int centre(View view) {
        // Skipping measure and layout when nothing is pending keeps the bounds a previous call
        // gave, just as a framework pass would.
        if (view.isLayoutRequested()) {
            int spec = View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap out = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        // (60, 60) is the middle of the 120x120 output.
        return out.getPixel(60, 60);
    }
}
