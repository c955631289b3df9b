/*
 * Loads the first picked photo on a worker thread behind a non-cancelable wait dialog, then shows
 * it as a movable image with the collage's current effect. bitmapOne keeps the unmodified photo,
 * so each applyEffect starts from that original and effects never stack. CollageActivity calls
 * applyEffect again whenever an effect cell is tapped.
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

/**
 * Shows the one selected image, loaded and dressed as CollageTwo does its two.
 */
public class CollageOne extends Fragment implements CollageInterface {
    public ImageView img1;
    /**
     * Written by the worker thread and read in the dismiss listener, which runs only after the
     * worker has dismissed the dialog.
     */
    private Bitmap bitmapOne = null;

    public CollageOne() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_one, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        final Context context = getActivity();
        img1 = (ImageView) v.findViewById(R.id.img1);
        final ProgressDialog ringProgressDialog = ProgressDialog.show(context, "", getString(R.string.plzwait), true);
        ringProgressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Decodes at about the screen's longer side; if this fails, the exception is
                    // logged and bitmapOne stays null.
                    bitmapOne = ImageUtils.getResampleImageBitmap(ImagePickerActivity.mSelectedImages.get(0), context);
                    Thread.sleep(2000);
                } catch (Exception e) {
                    Log.e("Exception" + e, " Exception=" + e);
                }
                // Dismissal is the worker's only signal to the UI that loading has finished, and
                // it happens whether the decode succeeded or failed.
                ringProgressDialog.dismiss();
            }
        }).start();
        ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                img1.setImageBitmap(bitmapOne);
                img1.setOnTouchListener(new MultiTouchListener());
                // Reapplies whichever effect was chosen in the activity, including one tapped
                // while the photo was still loading.
                applyEffect(CollageActivity.curResId);
            }
        });
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void applyEffect(int eResId) {
        Bitmap eb = BitmapFactory.decodeResource(getResources(), eResId);
        // Without a loaded photo, the view's current drawing is captured and used as the original
        // instead.
        if (bitmapOne == null) {
            img1.setDrawingCacheEnabled(true);
            bitmapOne = img1.getDrawingCache();
        }
        // Util.applyEffect returns a new bitmap and leaves bitmapOne untouched; a null effect
        // gives bitmapOne back, which is how effRes[0] restores the plain photo.
        img1.setImageBitmap(Util.applyEffect(bitmapOne, eb));
        // The effect bitmap can be recycled here because Util has already drawn it into its own
        // copy.
        if (eb != null)
            eb.recycle();
    }
}
