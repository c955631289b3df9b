/*
 * Feeds a grid with one square-cropped thumbnail per image Uri of a folder. Each cell's background
 * colour shows through its 8px padding as a border, coloured only while
 * ImagePickerActivity.mSelectedImages contains that Uri, so the picker must refresh this adapter
 * after changing the selection.
 */
package com.torrolin.loveframes.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torrolin.loveframes.ImagePickerActivity;
import com.torrolin.loveframes.ImageUtils;
import com.torrolin.loveframes.utils.Util;

import java.util.List;

/**
 * Shows the images of one folder; an image that is already picked gets a coloured border.
 */
public class ImageGalleryAdapter extends BaseAdapter {

    private Context mContext;
    private List<Uri> images;

    public ImageGalleryAdapter(Context context, List<Uri> images) {
        mContext = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Uri getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a click handler gets the image through getItem rather than
        // the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The 100dp value is both the cell height and the decode bound; for example, a 1000px
        // image at a 300px bound is halved once, to 500px, because a further halving would reach
        // 250px.
        int size = Util.dpToPx(mContext, 100);
        ImageView imageView = (ImageView) convertView;
        // Recycled cells keep their layout setup; only the bitmap and border are reset below.
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        }
        Uri uri = getItem(position);
        imageView.setImageBitmap(ImageUtils.decodeSampled(uri.getPath(), size));
        // The match uses Uri equality against the shared static selection; 0 is fully transparent,
        // so an unpicked cell shows no border.
        imageView.setBackgroundColor(ImagePickerActivity.mSelectedImages.contains(uri) ? 0xFFC2185B : 0);
        return imageView;
    }
}
