/*
 * Checks Util.applyEffect with solid bitmaps: an 8 by 8 photo and a 2 by 2 effect. Reading the far
 * corner (7,7) shows the effect was stretched to cover the whole photo.
 */
package com.torrolin.loveframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.torrolin.loveframes.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {

    private static Bitmap solid(int size, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    @Test
    public void applyEffectScreenBlendsAStretchedEffectOnACopy() {
        Bitmap photo = solid(8, Color.rgb(100, 0, 255));
        Bitmap result = Util.applyEffect(photo, solid(2, Color.rgb(100, 255, 0)));
        // screen: 255 - (255 - a) * (255 - b) / 255
        int blended = result.getPixel(7, 7);
        // Red is 255 - 155 * 155 / 255 = 255 - 94.2 = 160.8, so 161 within 1 for rounding. Green
        // gives 255 - 255 * 0 / 255 = 255, and blue is already 255.
        assertEquals(161, Color.red(blended), 1);
        assertEquals(255, Color.green(blended));
        assertEquals(255, Color.blue(blended));
        // The photo keeps its colour, so the blend is made on a copy.
        assertEquals(Color.rgb(100, 0, 255), photo.getPixel(7, 7));
        // A null effect returns the very same photo object.
        assertSame(photo, Util.applyEffect(photo, null));
    }
}
