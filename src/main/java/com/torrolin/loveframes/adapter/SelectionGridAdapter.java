/*
 * Feeds the effect, background and sticker grids with fixed thumbnails from two parallel arrays of
 * drawable ids. The cell shows img[position], while getItemId hands out res[position], which is
 * the drawable that a tap actually applies.
 */
package com.torrolin.loveframes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torrolin.loveframes.utils.Util;

/**
 * Shows one thumbnail per img entry; the item id of a cell is the matching res drawable id.
 */
public class SelectionGridAdapter extends BaseAdapter {

    private Context mContext;
    private int[] img;
    /**
     * Must be at least as long as img, since getCount follows img and getItemId indexes res at the
     * same position.
     */
    private int[] res;

    public SelectionGridAdapter(Context context, int[] img, int[] res) {
        mContext = context;
        this.img = img;
        this.res = res;
    }

    @Override
    public int getCount() {
        return img.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the thumbnail id, not the drawable that is applied; callers read getItemId for
        // that.
        return img[position];
    }

    @Override
    public long getItemId(int position) {
        return res[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // The 72dp row height is fixed, whatever size the thumbnail drawable has.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.dpToPx(mContext, 72)));
            imageView.setPadding(8, 8, 8, 8);
        }
        // Set on every call, so a recycled cell never keeps the thumbnail of its previous
        // position.
        imageView.setImageResource(img[position]);
        return imageView;
    }
}
