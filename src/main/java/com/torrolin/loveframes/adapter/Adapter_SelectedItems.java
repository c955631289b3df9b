/*
 * Feeds a RecyclerView with the Uris of the picked photos, each row showing a small decoded
 * thumbnail and a remove control. The owner hands in the list through updateItems and receives
 * remove taps through AdapterListener.removeImage with the row's Uri, then is expected to push the
 * new list back.
 */
package com.torrolin.loveframes.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrolin.loveframes.ImageUtils;
import com.torrolin.loveframes.R;
import com.torrolin.loveframes.utils.Util;

import java.util.ArrayList;

/**
 * The strip of picked photos, each with a control that removes it.
 */
public class Adapter_SelectedItems extends RecyclerView.Adapter<Adapter_SelectedItems.ViewHolder> {

    public interface AdapterListener {
        /**
         * Receives the exact Uri object bound to the tapped row.
         */
        void removeImage(Uri uri);
    }

    private Context mContext;
    private ArrayList<Uri> items = new ArrayList<>();
    private AdapterListener adapterListener;

    public Adapter_SelectedItems(Context context) {
        mContext = context;
    }

    public void setAdapterListener(AdapterListener listener) {
        adapterListener = listener;
    }

    public void updateItems(ArrayList<Uri> uris) {
        // Holds the caller's list itself, so later changes to it show only after updateItems or
        // another notify call.
        items = uris;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates R.layout.selected_item, which must contain the img and btn_remove views that
        // ViewHolder looks up.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.selected_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Uri uri = items.get(position);
        // The Uri's path is read as a file; decodeSampled halves the image while it stays at least
        // 72dp on its longer side.
        holder.img.setImageBitmap(ImageUtils.decodeSampled(uri.getPath(), Util.dpToPx(mContext, 72)));
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setAdapterListener must have been called before any remove control is tapped,
                // since the listener is not checked for null.
                adapterListener.removeImage(uri);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        View btnRemove;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            btnRemove = itemView.findViewById(R.id.btn_remove);
        }
    }
}
