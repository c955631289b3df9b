/*
 * Checks the three share buttons against a real PNG written to the temp directory and passed as a
 * "uri" string extra. Only one target package is installed in the shadow package manager. Its
 * button sends a targeted intent, the button for a missing app starts nothing and shows a toast,
 * and the generic button opens a chooser.
 */
package com.torrolin.loveframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageActivityTest {

    @Test
    public void namedAppWhenInstalledToastWhenNotAndShareToAnyApp() throws Exception {
        // Native graphics mode makes the bitmap compression write a real PNG file for the activity
        // to share.
        Uri png = TestImages.write(new File(System.getProperty("java.io.tmpdir"), "share"), "c.png", Color.RED);
        ShareImageActivity activity = Robolectric.buildActivity(ShareImageActivity.class,
                new Intent().putExtra("uri", Uri.fromFile(new File(png.getPath())).toString())).setup().get();
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);

        activity.findViewById(R.id.btn_whatsapp).performClick();
        // The started intent carries the actual send intent in EXTRA_INTENT, whose package, type
        // and stream are then checked.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("image/png", send.getType());
        assertEquals(png.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        activity.findViewById(R.id.btn_insta).performClick();
        // When the target package is absent no activity is started and only the app_not_found
        // toast appears.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's inner send intent has no package, so any app can take it.
        assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }
}
