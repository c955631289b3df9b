/*
 * Lets the user pick exactly a required number of images, reading that number from the launching
 * intent's "max" extra and keeping the picks in a static list of Uris. A GalleryFragment is hosted
 * in the frame container, and the public addImage, removeUri and containsImage methods keep the
 * list, the horizontal strip of chosen photos and the "n/max" counter in step. The done button
 * returns RESULT_OK only when the count matches exactly. Back and the toolbar icon first let the
 * gallery refresh if it reports a need, and close the screen otherwise.
 */
package com.torrolin.loveframes;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torrolin.loveframes.adapter.Adapter_SelectedItems;
import com.torrolin.loveframes.adapter.SpacesItemDecoration;
import com.torrolin.loveframes.fragment.GalleryFragment;
import com.torrolin.loveframes.utils.Util;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;

public class ImagePickerActivity extends Activity {

	/**
	 * Static, so the list can be reached without a reference to this activity; onCreate replaces
	 * it with a new empty list on every launch, so picks never carry over between launches.
	 */
	public static ArrayList<Uri> mSelectedImages;

	TextView heading;
	private RecyclerView rc_selected_photos;
	private TextView mSelectedImageEmptyMessage;
	private Adapter_SelectedItems adapter_selectedPhoto;
	private GalleryFragment galleryFragment;
	private TextView txtCount;
	/**
	 * Number of images the user must pick; it defaults to 1, but onCreate overwrites it with the
	 * "max" extra, which both the done check and addImage's cap use.
	 */
	private int max = 1;
	private int min = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		setContentView(R.layout.activity_image_picker);

		Typeface ttf = Typeface.createFromAsset(getAssets(), "caslon.ttf");
		heading = (TextView) findViewById(R.id.heading);
		heading.setTypeface(ttf);

		// The launcher is expected to put "max"; an intent that has extras but no "max" yields 0
		// here.
		max = getIntent().getExtras().getInt("max");

		mSelectedImages = new ArrayList<Uri>();
		mSelectedImageEmptyMessage = (TextView) findViewById(R.id.selected_photos_empty);
		txtCount = (TextView) findViewById(R.id.txt_count);
		// The list must exist and txtCount must be found before this call, since updateCount reads
		// the size and writes the label; the first call shows, for example, "0/2".
		updateCount();
		rc_selected_photos = (RecyclerView) findViewById(R.id.rc_selected_photos);
		setSelectedPhotoRecyclerView();

		// The fragment reference is kept because back, the toolbar icon and removeUri all reach
		// into it.
		galleryFragment = new GalleryFragment();
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frame_container, galleryFragment);
		fragmentTransaction.commit();

		findViewById(R.id.layout_done).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Done requires exactly max picks; for example, with max 2 and one image chosen,
				// it shows the min-count message filled with 2 and stays open.
				if(mSelectedImages.size() != max){
					String text = String.format(getResources().getString(R.string.min_count_msg), max);
					Toast.makeText(ImagePickerActivity.this, text, Toast.LENGTH_SHORT).show();
				}else {
					// No intent data is returned, so the picks are available only through
					// mSelectedImages.
					setResult(RESULT_OK);
					finish();
				}
			}
		});

		findViewById(R.id.icon_toolbar).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The toolbar icon follows the same rule as back: if the gallery reports it needs
				// refreshing, refresh it and stay, otherwise close.
				if (galleryFragment.needRefreshing()) {
					galleryFragment.refreshGallery();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (galleryFragment.needRefreshing()) {
			galleryFragment.refreshGallery();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Builds the horizontal strip of chosen images with 5dp spacing; its remove callback routes to
	 * removeUri so the list, counter and gallery all update together.
	 */
	private void setSelectedPhotoRecyclerView() {
		LinearLayoutManager mLayoutManager_Linear = new LinearLayoutManager(this);
		mLayoutManager_Linear.setOrientation(LinearLayoutManager.HORIZONTAL);
		rc_selected_photos.setLayoutManager(mLayoutManager_Linear);
		rc_selected_photos.addItemDecoration(new SpacesItemDecoration(Util.dpToPx(this, 5), 0));
		rc_selected_photos.setHasFixedSize(true);
		adapter_selectedPhoto = new Adapter_SelectedItems(this);
		adapter_selectedPhoto.setAdapterListener(new Adapter_SelectedItems.AdapterListener() {
			@Override
			public void removeImage(Uri u) {
				removeUri(u);
			}
		});
		adapter_selectedPhoto.updateItems(mSelectedImages);
		rc_selected_photos.setAdapter(adapter_selectedPhoto);

		// At this point in onCreate the list has just been created empty, so the empty message
		// stays visible until the first add.
		if (mSelectedImages.size() >= 1) {
			mSelectedImageEmptyMessage.setVisibility(View.GONE);
		}
	}

	public void addImage(Uri uri) {
		// Once size equals max, further picks only show a toast; for example, with max 1 the
		// second pick is refused. Duplicates are not checked here, since containsImage does that.
		if (mSelectedImages.size() == max) {
			String text = String.format(getResources().getString(R.string.max_count_msg), max);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		} else {
			mSelectedImages.add(uri);
			Log.e("index= " + mSelectedImages.indexOf(uri) + ", size= " + mSelectedImages.size(), " , item= " + mSelectedImages.get(0));
			adapter_selectedPhoto.updateItems(mSelectedImages);

			if (mSelectedImages.size() >= 1) {
				mSelectedImageEmptyMessage.setVisibility(View.GONE);
			}

			// Scrolls to the newly appended last item so it is visible in the strip.
			rc_selected_photos.smoothScrollToPosition(adapter_selectedPhoto.getItemCount() - 1);
			updateCount();
		}
	}

	public void removeUri(Uri uri) {
		// remove(Object) drops only the first equal Uri and leaves the list unchanged if the Uri
		// is absent.
		mSelectedImages.remove(uri);
		adapter_selectedPhoto.updateItems(mSelectedImages);

		if (mSelectedImages.size() == 0) {
			mSelectedImageEmptyMessage.setVisibility(View.VISIBLE);
		}

		// Notifies the gallery's adapter so the gallery redraws after the removal.
		galleryFragment.mGalleryAdapter.notifyDataSetChanged();
		updateCount();
	}

	/**
	 * Returns whether the Uri is already picked and, as a side effect, shows the already-selected
	 * toast when it is.
	 */
	public boolean containsImage(Uri uri) {
		boolean selected = mSelectedImages.contains(uri);
		
		if(selected){
			Toast.makeText(this, getResources().getString(R.string.already_selcted), Toast.LENGTH_SHORT).show();
		}
		
		return selected;
	}

	/**
	 * The label reads picked/required, for example "1/2" after one of two images.
	 */
	private void updateCount() {
		String txt = mSelectedImages.size() + "/" + max;
		txtCount.setText(txt);
	}
}
