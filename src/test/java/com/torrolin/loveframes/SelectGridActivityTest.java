/*
 * Drives the launcher screen under Robolectric from the package's launch intent and checks that
 * both grids fill in ten cells. It then taps cells and follows each intent started for a result,
 * from the image picker to the collage screen and back. The tap helper clicks one cell and takes
 * the next intent the activity started for a result, so each tap is read before the next one.
 */
package com.torrolin.loveframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.torrolin.loveframes.adapter.GridsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectGridActivityTest {

    /**
     * Clicks the cell at position through performItemClick, passing the adapter's item id as a
     * real tap would. getChildAt needs the grid already laid out, so position must be a child that
     * exists.
     */
    static Intent tap(Activity activity, int gridId, int position) {
        GridView grid = (GridView) activity.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void launcherShowsBothGridsAndTapsOpenThePickerThenTheCollage() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torrolin.loveframes");
        SelectGridActivity activity = Robolectric.buildActivity(SelectGridActivity.class, launch).setup().get();
        // Idles the main looper so queued layout work runs and the grids have created their child
        // views before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, ((GridView) activity.findViewById(R.id.grid_one)).getChildCount());
        assertEquals(10, ((GridView) activity.findViewById(R.id.grid_two)).getChildCount());

        Intent one = tap(activity, R.id.grid_one, 0);
        assertEquals(ImagePickerActivity.class.getName(), one.getComponent().getClassName());
        // Grid one asks the picker for one image and grid two for two, so the "max" extra tells
        // which grid the tap came from.
        assertEquals(1, one.getIntExtra("max", 0));

        Intent two = tap(activity, R.id.grid_two, 3);
        assertEquals(2, two.getIntExtra("max", 0));
        ShadowActivity shadow = shadowOf(activity);
        // Feeding back the picker's RESULT_OK makes the activity start the collage with the frame
        // of the tapped cell, here index 3 of GridsData.gridTwoRes.
        shadow.receiveResult(two, Activity.RESULT_OK, null);
        Intent collage = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals(GridsData.gridTwoRes[3], collage.getIntExtra("selectedFrame", 0));
        // A successful collage result ends the selection screen.
        shadow.receiveResult(collage, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
