/*
 * Shared helpers for the activity tests, built on Robolectric's shadow dialog and main looper.
 */
package com.torrolin.loveframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes small solid PNG files, as a device's photos, and waits for the collage's loading dialog. */
class TestImages {

    /**
     * Creates dir if needed and overwrites name with a 40 by 30 image. The returned Uri is parsed
     * from a plain path, so it has no scheme.
     */
    static Uri write(File dir, String name, int colour) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.parse(file.getPath());
    }

    static void awaitDialog() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Polls at most 100 times, sleeping 50 ms and then running the main looper, so it gives up
        // after about five seconds. It returns at once once the dialog is closed.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
