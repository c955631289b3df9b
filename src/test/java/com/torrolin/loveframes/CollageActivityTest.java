/*
 * Runs CollageActivity under Robolectric with native graphics, using solid-colour PNGs written to
 * a temp folder as the picked photos. The helpers open the screen with a frame extra, read back
 * the bitmap that an ImageView shows, reduce a layout to a comparable string and tap a toolbar
 * button followed by a grid cell. Tests cover which two-photo layout each frame gets, including
 * after recreation, along with effects, backgrounds, stickers, the touch gestures and the
 * save-then-share flow that closes the collage on OK.
 */
package com.torrolin.loveframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrolin.loveframes.adapter.GridsData;
import com.torrolin.loveframes.fragment.FragmentManager;
import com.torrolin.loveframes.listeners.MultiTouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    /**
     * Holds the generated photo files; each is named after its colour value, so files of the same
     * colour are reused.
     */
    private static final File DIR = new File(System.getProperty("java.io.tmpdir"), "collage");

    private ActivityController<CollageActivity> controller;

    /**
     * The static selection is replaced first, because it outlives each test and the fragments read
     * their photos from it.
     */
    private CollageActivity open(int frame, int... colours) throws Exception {
        ImagePickerActivity.mSelectedImages = new ArrayList<>();
        for (int colour : colours) {
            ImagePickerActivity.mSelectedImages.add(TestImages.write(DIR, colour + ".png", colour));
        }
        controller = Robolectric.buildActivity(CollageActivity.class,
                new Intent().putExtra("selectedFrame", frame)).setup();
        // The photos are read only after TestImages.awaitDialog returns, since they are loaded
        // behind the wait dialog.
        TestImages.awaitDialog();
        return controller.get();
    }

    private static Bitmap shown(Activity activity, int id) {
        // Throws a ClassCastException if the view holds no BitmapDrawable, for example while no
        // photo has been set yet.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Orientation, the photos' weights and the padding tell the ten two-photo layouts apart. */
    private static String shape(View root) {
        // The fragment root is assumed to be a LinearLayout holding img1 and img2 with weighted
        // LinearLayout params.
        LinearLayout layout = (LinearLayout) root;
        return layout.getOrientation() + " " + layout.getPaddingLeft() + " "
                + ((LinearLayout.LayoutParams) root.findViewById(R.id.img1).getLayoutParams()).weight + " "
                + ((LinearLayout.LayoutParams) root.findViewById(R.id.img2).getLayoutParams()).weight;
    }

    private static void choose(Activity activity, int button, int position) {
        // The button first swaps the grid's adapter, so the position refers to the right option
        // list.
        activity.findViewById(button).performClick();
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.options_grid);
        // Passing the adapter's own item id, as a real tap would, lets the activity receive the
        // drawable id rather than the position.
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
    }

    @Test
    public void twoPhotosFillTheTappedFramesLayoutAlsoWhenRecreated() throws Exception {
        CollageActivity activity = open(GridsData.gridTwoRes[1], Color.RED, Color.BLUE);
        // The second pass runs on the recreated activity, checking that the restored fragment is
        // not duplicated and that the photos load again.
        for (int pass = 0; pass < 2; pass++) {
            ViewGroup container = (ViewGroup) activity.findViewById(R.id.collage_container);
            assertEquals(1, container.getChildCount());
            // gridTwoRes[1] is expected to give the layout of fragment_collage_two_pic1.
            assertEquals(shape(LayoutInflater.from(activity).inflate(R.layout.fragment_collage_two_pic1, null)), shape(container.getChildAt(0)));
            assertEquals(Color.RED, shown(activity, R.id.img1).getPixel(5, 5));
            assertEquals(Color.BLUE, shown(activity, R.id.img2).getPixel(5, 5));
            activity = controller.recreate().get();
            TestImages.awaitDialog();
        }
    }

    @Test
    public void onePhotoFillsTheFrame() throws Exception {
        CollageActivity activity = open(GridsData.gridOneRes[0], Color.GREEN);
        // The photo is expected to be shown at its decoded width of 40px, with no scaling applied
        // to the bitmap.
        assertEquals(40, shown(activity, R.id.img1).getWidth());
        assertEquals(Color.GREEN, shown(activity, R.id.img1).getPixel(5, 5));
    }

    @Test
    public void eachTwoPhotoFrameMapsToItsLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These Uris name no files, which is fine because only onCreateView runs, and it loads no
        // photo.
        ImagePickerActivity.mSelectedImages = new ArrayList<>(Arrays.asList(Uri.parse("a"), Uri.parse("b")));
        // pics[i] is the layout number expected for frames[i]; for example, gridTwoRes[0] must
        // give fragment_collage_two_pic4.
        int[] pics = {4, 1, 8, 10, 6, 5, 3, 2, 9, 7, 10};
        int[] frames = Arrays.copyOf(GridsData.gridTwoRes, 11);
        // A frame outside gridTwoRes, here gridOneRes[0], is expected to fall back to the pic10
        // layout when two photos are picked.
        frames[10] = GridsData.gridOneRes[0];
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < frames.length; i++) {
            // The layout id is found by its name, so the number in pics must match an existing
            // fragment_collage_two_pic layout.
            int pic = activity.getResources().getIdentifier("fragment_collage_two_pic" + pics[i], "layout", activity.getPackageName());
            View made = FragmentManager.getFragment(frames[i], activity).onCreateView(inflater, null, null);
            assertEquals("frame " + i, shape(inflater.inflate(pic, null)), shape(made));
        }
    }

    private static MotionEvent fingers(int action, float x0, float y0, float x1, float y1) {
        // The second pointer gets id 1 so that the two fingers stay distinct; the first keeps the
        // default id of 0.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // Both precisions are 1 and every other field is zero, so only the action and the two
        // coordinates matter to the listener.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerMovesTwoFingersScaleAndTurn() {
        View view = new View(Robolectric.buildActivity(Activity.class).get());
        MultiTouchListener touch = new MultiTouchListener();
        // A single finger down at (10,10) becomes the reference point for the move that follows.
        touch.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        touch.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 50, 0));
        // The move from (10,10) to (30,50) shifts the view by 20 and 40.
        assertEquals(20, view.getTranslationX(), 0.01);
        assertEquals(40, view.getTranslationY(), 0.01);
        // The index shift marks pointer 1 as the finger that went down, giving a span of 10 and an
        // angle of 0 degrees.
        touch.onTouch(view, fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 0, 10, 0));
        touch.onTouch(view, fingers(MotionEvent.ACTION_MOVE, 0, 0, 0, 20));
        // The second finger moves to 20 straight below the first: the span grows from 10 to 20,
        // giving scale 2, and the angle turns from 0 to 90 degrees.
        assertEquals(2, view.getScaleX(), 0.01);
        assertEquals(90, view.getRotation(), 0.01);
        // A two-finger move only scales and turns, so the translation from the one-finger move
        // stays as it was.
        assertEquals(20, view.getTranslationX(), 0.01);
    }

    @Test
    public void effectTapChangesThePhotosAndNoEffectBringsThemBack() throws Exception {
        CollageActivity activity = open(GridsData.gridTwoRes[0], Color.rgb(20, 40, 60), Color.rgb(90, 10, 10));
        // Effect 3 is expected to change both photos; choosing effect 0 must then give back the
        // exact original pixels.
        choose(activity, R.id.btn_effect, 3);
        assertEquals(GridsData.effRes[3], CollageActivity.curResId);
        assertNotEquals(Color.rgb(20, 40, 60), shown(activity, R.id.img1).getPixel(5, 5));
        assertNotEquals(Color.rgb(90, 10, 10), shown(activity, R.id.img2).getPixel(5, 5));
        choose(activity, R.id.btn_effect, 0);
        assertEquals(Color.rgb(20, 40, 60), shown(activity, R.id.img1).getPixel(5, 5));
        assertEquals(Color.rgb(90, 10, 10), shown(activity, R.id.img2).getPixel(5, 5));
    }

    @Test
    public void backgroundTapSetsTheMatchingBackground() throws Exception {
        CollageActivity activity = open(GridsData.gridOneRes[2], Color.RED);
        choose(activity, R.id.btn_bg, 2);
        Bitmap background = ((BitmapDrawable) activity.findViewById(R.id.collage_frame).getBackground()).getBitmap();
        // The background must be bgRes[2], the drawable behind the cell, and not its thumbnail.
        assertTrue(background.sameAs(BitmapFactory.decodeResource(activity.getResources(), GridsData.bgRes[2])));
    }

    @Test
    public void stickerTapPutsAMovableStickerOnTheCollage() throws Exception {
        CollageActivity activity = open(GridsData.gridOneRes[2], Color.RED);
        ViewGroup collage = (ViewGroup) activity.findViewById(R.id.collage_frame);
        int before = collage.getChildCount();
        choose(activity, R.id.btn_sticker, 5);
        // The sticker is added as a new last child on top of the collage's existing views.
        assertEquals(before + 1, collage.getChildCount());
        ImageView sticker = (ImageView) collage.getChildAt(before);
        assertTrue(((BitmapDrawable) sticker.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeResource(activity.getResources(), GridsData.stickerOneImg[5])));
        assertTrue(shadowOf(sticker).getOnTouchListener() instanceof MultiTouchListener);
    }

    @Test
    public void saveOpensTheSharedPngAndHomeClosesTheCollage() throws Exception {
        CollageActivity activity = open(GridsData.gridTwoRes[4], Color.RED, Color.BLUE);
        // Runs the main thread's pending work so that the loading has finished and the frame has a
        // size before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_save).performClick();
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries a file Uri as a string, so its path is decoded directly.
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(share.getStringExtra("uri")).getPath());
        View collage = activity.findViewById(R.id.collage_frame);
        assertEquals(collage.getWidth(), saved.getWidth());
        assertEquals(collage.getHeight(), saved.getHeight());

        ShareImageActivity shareActivity = Robolectric.buildActivity(ShareImageActivity.class, share).setup().get();
        shareActivity.findViewById(R.id.btn_home).performClick();
        // The share screen's result is fed back by hand, since Robolectric does not deliver it
        // between the two controllers.
        shadowOf(activity).receiveResult(share, shadowOf(shareActivity).getResultCode(), null);
        assertTrue(activity.isFinishing());
        // The collage passes the OK on to its own caller as it closes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
