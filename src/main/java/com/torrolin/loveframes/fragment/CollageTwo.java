/*
 * Shows two selected images inside a two-picture collage layout and overlays an effect drawable on
 * both. A LayoutType set before attach is stored in the arguments, read back in onCreate and used
 * by onCreateView to pick the layout. onViewCreated decodes the first two entries of
 * ImagePickerActivity.mSelectedImages on a background thread behind a modal progress dialog.
 * Dismissing the dialog puts the bitmaps into img1 and img2, makes them draggable with
 * MultiTouchListener and applies the effect from CollageActivity.curResId.
 */
package com.torrolin.loveframes.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrolin.loveframes.CollageActivity;
import com.torrolin.loveframes.ImagePickerActivity;
import com.torrolin.loveframes.ImageUtils;
import com.torrolin.loveframes.R;
import com.torrolin.loveframes.listeners.MultiTouchListener;
import com.torrolin.loveframes.utils.Util;

import java.io.IOException;

public class CollageTwo extends Fragment implements CollageInterface {
    public ImageView img1, img2;
    private LayoutType layoutType;
    private Bitmap bitmapOne = null;
    private Bitmap bitmapTwo = null;

    public CollageTwo() {
    }

    public static CollageTwo newInstance() {
        CollageTwo fragment = new CollageTwo();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before the fragment is added, since it replaces the arguments, and layoutType must
     * be non-null for the log line.
     */
    public void setLayoutType(LayoutType layoutType) {
        this.layoutType = layoutType;
        // Kept in the arguments, so a fragment that Android re-creates keeps its layout.
        Bundle args = new Bundle();
        args.putSerializable("layoutType", layoutType);
        setArguments(args);
        Log.i("fffggg", "FrameType " + layoutType.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, as after the plain constructor without setLayoutType, layoutType
        // stays null.
        if (getArguments() != null)
            layoutType = (LayoutType) getArguments().getSerializable("layoutType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each P value maps to a fixed layout whose number differs from the P number, e.g. P1
        // inflates pic4; null or a non-P type falls through to pic10, the same file as P4.
        if (layoutType == LayoutType.P1){
            return inflater.inflate(R.layout.fragment_collage_two_pic4, container, false);
        }else if (layoutType == LayoutType.P2){
            return inflater.inflate(R.layout.fragment_collage_two_pic1, container, false);
        }else if (layoutType == LayoutType.P3){
            return inflater.inflate(R.layout.fragment_collage_two_pic8, container, false);
        }else if (layoutType == LayoutType.P4){
            return inflater.inflate(R.layout.fragment_collage_two_pic10, container, false);
        }else if (layoutType == LayoutType.P5){
            return inflater.inflate(R.layout.fragment_collage_two_pic6, container, false);
        }else if (layoutType == LayoutType.P6){
            return inflater.inflate(R.layout.fragment_collage_two_pic5, container, false);
        }else if (layoutType == LayoutType.P7){
            return inflater.inflate(R.layout.fragment_collage_two_pic3, container, false);
        }else if (layoutType == LayoutType.P8){
            return inflater.inflate(R.layout.fragment_collage_two_pic2, container, false);
        }else if (layoutType == LayoutType.P9){
            return inflater.inflate(R.layout.fragment_collage_two_pic9, container, false);
        }else if (layoutType == LayoutType.P10){
            return inflater.inflate(R.layout.fragment_collage_two_pic7, container, false);
        }
        return inflater.inflate(R.layout.fragment_collage_two_pic10, container, false);
    }
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        final Context context = getActivity();
        img1 = (ImageView) v.findViewById(R.id.img1);
        img2 = (ImageView) v.findViewById(R.id.img2);
        // The dialog can't be cancelled, so the user waits until the loader thread dismisses it.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(context, "",getString(R.string.plzwait), true);
        ringProgressDialog.setCancelable(false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("view created", "frameId=");
                    try {
                        // Needs at least two selected images: an IOException leaves this bitmap
                        // null and loading goes on, while a missing index is caught by the outer
                        // handler and skips the remaining steps.
                        bitmapOne = ImageUtils.getResampleImageBitmap(ImagePickerActivity.mSelectedImages.get(0), context);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        bitmapTwo = ImageUtils.getResampleImageBitmap(ImagePickerActivity.mSelectedImages.get(1), context);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Keeps the dialog up for two more seconds after decoding.
                    Thread.sleep(2000);
                } catch (Exception e) {
                    Log.e("Exception" + e, " Exception=" + e);

                }
                // Runs whether or not loading failed, so the dismiss listener always gets its turn
                // to fill the views.
                ringProgressDialog.dismiss();

            }
        });
        // Load both images off the UI thread
        thread.start();
        // The views are touched only here, after the loader has stored its bitmaps.
        ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                img1.setImageBitmap(bitmapOne);
                img1.setOnTouchListener(new MultiTouchListener());

                img2.setImageBitmap(bitmapTwo);
                img2.setOnTouchListener(new MultiTouchListener());

                applyEffect(CollageActivity.curResId);
            }
        });
        super.onViewCreated(v, savedInstanceState);
    }
    /**
     * Returns the decoded original; if that is null, the view's drawing cache is taken once and
     * kept, so every applyEffect starts from this base rather than from what the view currently
     * shows.
     */
    private Bitmap getImageOneBitmap() {
        if (bitmapOne == null) {
            img1.setDrawingCacheEnabled(true);
            bitmapOne = img1.getDrawingCache();
        }
        return bitmapOne;
    }

    private Bitmap getImageTwoBitmap() {
        if (bitmapTwo == null) {
            img2.setDrawingCacheEnabled(true);
            bitmapTwo = img2.getDrawingCache();
        }
        return bitmapTwo;
    }

    @Override
    public void applyEffect(int eResId) {
        Log.e("applyEffect created", "eResId=" + eResId);
        //apply effect
        Bitmap eb = BitmapFactory.decodeResource(getResources(), eResId);
        img1.setImageBitmap(Util.applyEffect(getImageOneBitmap(), eb));
        img2.setImageBitmap(Util.applyEffect(getImageTwoBitmap(), eb));
         if (eb != null)
            eb.recycle();
    }
}
