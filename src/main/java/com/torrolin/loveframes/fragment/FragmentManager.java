/*
 * Chooses the collage fragment by how many images are selected in ImagePickerActivity: one gives a
 * CollageOne, two give a CollageTwo whose layout comes from the frame drawable id, and any other
 * count gives an empty Fragment. For two images, each of the ten f_2_N drawables maps to a
 * LayoutType that CollageTwo turns into a layout resource in onCreateView.
 */
package com.torrolin.loveframes.fragment;

import android.app.Fragment;
import android.content.Context;
import android.util.Log;

import com.torrolin.loveframes.ImagePickerActivity;
import com.torrolin.loveframes.R;

public class FragmentManager {

    public static Fragment getFragment(int frameId, Context ctx) {
        int collType = ImagePickerActivity.mSelectedImages.size();
        Log.e("collType", "collType=" + collType);
        if (collType == 1)
            return generateFragmentOne(frameId);
        if (collType == 2)
            return generateFragmentTwo(frameId);

        return new Fragment();
    }

    private static Fragment generateFragmentOne(int frameId) {
        return new CollageOne();
    }

    private static Fragment generateFragmentTwo(int frameId) {
        CollageTwo collageTwo = new CollageTwo();
        switch (frameId) {
            case R.drawable.f_2_1:
                collageTwo.setLayoutType(LayoutType.P1);
                break;
            case R.drawable.f_2_2:
                collageTwo.setLayoutType(LayoutType.P2);
                break;
            // Though placed mid-switch, default runs only when no case matches; it leaves the
            // layout type unset, so CollageTwo gets no arguments and inflates
            // fragment_collage_two_pic10.
            default:
                break;
            case R.drawable.f_2_3:
                collageTwo.setLayoutType(LayoutType.P3);
                break;
            case R.drawable.f_2_4:
                collageTwo.setLayoutType(LayoutType.P4);
                break;
            case R.drawable.f_2_5:
                collageTwo.setLayoutType(LayoutType.P5);
                break;
            case R.drawable.f_2_6:
                collageTwo.setLayoutType(LayoutType.P6);
                break;
            case R.drawable.f_2_7:
                collageTwo.setLayoutType(LayoutType.P7);
                break;
            case R.drawable.f_2_8:
                collageTwo.setLayoutType(LayoutType.P8);
                break;
            case R.drawable.f_2_9:
                collageTwo.setLayoutType(LayoutType.P9);
                break;
            case R.drawable.f_2_10:
                collageTwo.setLayoutType(LayoutType.P10);
                break;

        }
        return collageTwo;
    }
}
