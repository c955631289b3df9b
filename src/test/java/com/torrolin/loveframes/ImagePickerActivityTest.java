/*
 * Runs ImagePickerActivity under Robolectric against a fake media store that lists three written
 * images in a "Trips" folder and one in "Pets". Each test opens the picker with a limit of two,
 * opens the Trips folder and taps cells, then checks the counter text, the strip of picked photos,
 * the toasts, the static selection list, the cell borders, the result and how Back behaves. The
 * main looper is drained after every tap so that posted work has run before anything is checked.
 */
package com.torrolin.loveframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerActivityTest {

    /** The device's media store, answering with the rows of the images that the test writes. */
    public static class Media extends ContentProvider {
        /**
         * Static, so it is shared with the provider instance that Robolectric creates; openPicker
         * clears it before each test.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri, selection and sort order are ignored; MatrixCursor.addRow throws if a row's
            // length differs from the projection's, so the query must ask for exactly two columns,
            // and each row gives a file path first and then a folder name.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private ImagePickerActivity activity;
    /**
     * An instance field, and JUnit builds a new test instance for each test, so the list starts
     * empty every time.
     */
    private final List<Uri> trips = new ArrayList<>();

    @Before
    public void openPicker() throws Exception {
        // The nanoTime suffix gives every run its own folder, so earlier files never appear.
        File root = new File(System.getProperty("java.io.tmpdir"), "picker" + System.nanoTime());
        Media.rows.clear();
        for (int i = 0; i < 3; i++) {
            // Each Trips image gets its own green-blue colour with a red value of 0, 60 or 120, so
            // no two files are alike.
            trips.add(TestImages.write(new File(root, "Trips"), i + ".png", Color.rgb(60 * i, 200, 90)));
            Media.rows.add(new String[]{trips.get(i).getPath(), "Trips"});
        }
        Media.rows.add(new String[]{TestImages.write(new File(root, "Pets"), "cat.png", Color.RED).getPath(), "Pets"});
        // Registered under the media store's authority so that the picker's content queries reach
        // this provider.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The "max" extra of 2 sets both the limit on picks and the exact count that the done
        // button requires.
        activity = Robolectric.buildActivity(ImagePickerActivity.class, new Intent().putExtra("max", 2)).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdapterView<?> list(int id) {
        return (AdapterView<?>) activity.findViewById(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void openTrips() {
        AdapterView<?> folders = list(R.id.folder_grid);
        // Exactly two folders are expected, one per distinct folder name; the row order is not
        // assumed, so each row is matched by its name.
        assertEquals(2, folders.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = folders.getChildAt(i);
            boolean trips = text(row, R.id.grid_text).equals("Trips");
            assertEquals(trips ? "3" : "1", text(row, R.id.grid_text_count));
            if (trips) {
                // Only the Trips row is clicked, by its actual position.
                folders.performItemClick(row, i, 0);
            }
        }
        idle();
    }

    private void pick(int position) {
        // The position is passed as the id as well, which matches ImageGalleryAdapter.getItemId.
        list(R.id.gallery_grid).performItemClick(null, position, position);
        idle();
    }

    private String count() {
        // The counter is found from the decor view, so it may sit anywhere in the window.
        return text(activity.getWindow().getDecorView(), R.id.txt_count);
    }

    @Test
    public void foldersListedThenTwoPicksAndDoneReturnOk() {
        openTrips();
        assertEquals(View.VISIBLE, list(R.id.gallery_grid).getVisibility());
        pick(0);
        pick(2);
        // The counter reads picked over maximum, for example "2/2" after two picks.
        assertEquals("2/2", count());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rc_selected_photos)).getAdapter().getItemCount());
        activity.findViewById(R.id.layout_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void repeatPickFullStripDoneShortRemoveAndBack() {
        openTrips();
        pick(0);
        // Picking the same Uri again shows a toast and leaves the count unchanged at 1.
        pick(0);
        assertEquals(activity.getString(R.string.already_selcted), ShadowToast.getTextOfLatestToast());
        assertEquals("1/2", count());

        activity.findViewById(R.id.layout_done).performClick();
        // With 1 of the 2 required picks, done shows the minimum message and keeps the picker
        // open.
        assertEquals(activity.getString(R.string.min_count_msg, 2), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        pick(1);
        pick(2);
        // The third pick, made while the selection is full, is rejected, so the list holds the
        // first two Trips images in pick order.
        assertEquals(activity.getString(R.string.max_count_msg, 2), ShadowToast.getTextOfLatestToast());
        assertEquals(trips.subList(0, 2), ImagePickerActivity.mSelectedImages);

        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rc_selected_photos);
        // Removing the first strip row drops trips[0], leaving only trips[1].
        strip.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        idle();
        assertEquals("1/2", count());
        assertEquals(trips.subList(1, 2), ImagePickerActivity.mSelectedImages);
        AdapterView<?> grid = list(R.id.gallery_grid);
        // The border follows the selection: the removed image's cell is transparent again, while
        // the still-picked one stays coloured.
        assertEquals(0, ((ColorDrawable) grid.getChildAt(0).getBackground()).getColor());
        assertTrue(((ColorDrawable) grid.getChildAt(1).getBackground()).getColor() != 0);

        activity.onBackPressed();
        // The first Back only closes the gallery, returning to the folder list.
        assertEquals(View.GONE, grid.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second Back, made while no gallery is open, finishes the picker.
        assertTrue(activity.isFinishing());
    }
}
