/*
 * Feeds a list view with one row per image folder, showing a folder icon, the folder name and how
 * many image Uris that folder holds. Folder names are copied from the map's keys once at
 * construction, and each position indexes that list and then looks the name up in the map.
 */
package com.torrolin.loveframes.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrolin.loveframes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryFolderAdapter extends BaseAdapter {

    private Context mContext;
    HashMap<String, List<Uri>> hashMap = null;
    List<String> foldersName = null ;

    public GalleryFolderAdapter(Context context, HashMap<String, List<Uri>> folders) {
        mContext = context;
        hashMap = folders;
        // Positions follow the HashMap key order at this moment, which is unspecified; keys added
        // to the map later are never counted by getCount.
        foldersName = new ArrayList<>(folders.keySet());
    }

    @Override
    public int getCount() {
        return foldersName.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the folder's List<Uri> as an Object, so callers cast it back.
        return hashMap.get(foldersName.get(position));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once; the holder is then stored as the
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.folder_grid_item, parent, false);

            holder = new ViewHolder();

            holder.imageView = (ImageView) convertView.findViewById(R.id.grid_image);
            holder.txtView = (TextView) convertView.findViewById(R.id.grid_text);
            holder.txtCount = (TextView) convertView.findViewById(R.id.grid_text_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String folName = foldersName.get(position);
        holder.imageView.setImageResource(R.drawable.ic_folder);
        holder.txtView.setText(folName);
        holder.txtCount.setText(String.valueOf(hashMap.get(folName).size()));
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
        TextView txtView;
        TextView txtCount;
    }
}
