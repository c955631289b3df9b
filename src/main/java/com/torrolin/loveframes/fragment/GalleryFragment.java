package com.torrolin.loveframes.fragment;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.torrolin.loveframes.ImagePickerActivity;
import com.torrolin.loveframes.R;
import com.torrolin.loveframes.adapter.GalleryFolderAdapter;
import com.torrolin.loveframes.adapter.ImageGalleryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picker screen that switches between a folder list and an image grid for the chosen folder.
 */
public class GalleryFragment extends Fragment {
    GridView galleryGridView;
    ListView folderGridView;
    public GalleryFolderAdapter mFolderAdapter;
    public ImageGalleryAdapter mGalleryAdapter;
    public ImagePickerActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.picker_fragment_gallery, container, false);

        galleryGridView = (GridView) rootView.findViewById(R.id.gallery_grid);
        folderGridView = (ListView) rootView.findViewById(R.id.folder_grid);

        //initializing the folder adapter
        mFolderAdapter = new GalleryFolderAdapter(getActivity(), getImagesData(getActivity()));

        //setting the adapter to grid
        folderGridView.setAdapter(mFolderAdapter);

        // Set before any click can fire; both click handlers use it.
        mActivity = (ImagePickerActivity) getActivity();

        //perform the action on click
        folderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<Uri> images;

                // getItem returns that folder's List<Uri>, hence the unchecked cast.
                images = (List<Uri>) mFolderAdapter.getItem(i);

                //setting the gallery adapter
                mGalleryAdapter = new ImageGalleryAdapter(getActivity(), images);

                //assigning the adapter to gridview
                galleryGridView.setAdapter(mGalleryAdapter);

                //change the visibility of the views
                galleryGridView.setVisibility(View.VISIBLE);
                // While the folder list is hidden, needRefreshing returns true until
                // refreshGallery shows the list again.
                folderGridView.setVisibility(View.GONE);

            }
        });

        //perform the action on clicking an image
        galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping an image that is already selected adds nothing but still redraws the
                // grid.
                Uri mUri = mGalleryAdapter.getItem(i);

                //checking if the uri allready exists in the list
                if (!mActivity.containsImage(mUri)) {

                    //adding the uri to the selected list
                    mActivity.addImage(mUri);
                    Log.e("mUri=", "mUri" + mUri);
                } else {
                    Log.e("no mUri else", "mUri" + mUri);
                }

                //notifying the adapter of data change so that changes can be highlighted
                mGalleryAdapter.notifyDataSetChanged();

            }
        });


        return rootView;
    }

    public void refreshGallery() {
        galleryGridView.setVisibility(View.GONE);
        folderGridView.setVisibility(View.VISIBLE);
    }


    /**
     * Maps each bucket display name to its image Uris. Folders at different paths with the same
     * display name share one list. A query with no rows gives an empty map.
     */
    public HashMap<String, List<Uri>> getImagesData(Context context) {

        HashMap<String, List<Uri>> hashMap = new HashMap<>();

        //initialize the content resolve to get the images
        ContentResolver cr = context.getContentResolver();

        //defining the uri for external image content
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        //defining the projection data
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        //defining sort order
        String sortOrder = MediaStore.Images.Media.TITLE + " ASC";

        //selection criteria for png and jpg images only
        String selectionMimeType = "mime_type IN(?,?)";

        //use the single instance of the MimeTypeMap
        String pngMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("png");
        // getMimeTypeFromExtension gives image/png and image/jpeg, which fill the two ?
        // placeholders.
        String jpgMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");

        String[] selectionArgs = {pngMimeType, jpgMimeType};
        //perform the query on content provider
        Cursor cur = cr.query(uri, projection, selectionMimeType, selectionArgs, sortOrder);

        //verifying if any value is returned from query
        if (cur != null && cur.getCount() > 0) {
            //searching all the images in the device
            while (cur.moveToNext()) {
                //fetching the column index for data for each image
                String data = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));

                //fetching the folder name for each image
                String folder = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                //checking if the folder already exists in the list
                if (hashMap.containsKey(folder)) {
                    //adding the data to the existing list
                    hashMap.get(folder).add(Uri.parse(data));
                } else {
                    //creating a new list for the data to be added
                    ArrayList<Uri> temp = new ArrayList<Uri>();
                    // DATA holds a file path, so the parsed Uri has no scheme.
                    temp.add(Uri.parse(data));
                    //adding the new list to the map
                    hashMap.put(folder, temp);
                }
            }
        }

        //closing the cursor
        if (cur != null) {
            // Closed whether or not any rows were returned.
            cur.close();
        }

        return hashMap;
    }

    public boolean needRefreshing() {
        // True while the image grid is shown in place of the folder list.
        return View.GONE == folderGridView.getVisibility();
    }
}
