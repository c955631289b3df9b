/*
 * Shows two grids of frame layouts and drives the flow from choosing a frame to the collage
 * screen. A tap records the frame id and opens ImagePickerActivity, asking for one image from the
 * first grid or two from the second. A successful pick opens CollageActivity with that frame id,
 * and a successful collage closes this screen too.
 */
package com.torrolin.loveframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torrolin.loveframes.adapter.GridsData;
import com.torrolin.loveframes.adapter.SelectionGridAdapter;
import com.torrolin.loveframes.view.CustomGridView;
import com.startapp.android.publish.StartAppSDK;

public class SelectGridActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * The two distinct request codes tell onActivityResult which launched screen is returning.
	 */
	private static final int PICK_IMAGE_INTENT = 933;
	private static final int COLLAGE_ACTIVITY_INTENT = 944;
	Typeface ttf;
	TextView heading;
	
	private GridView gridOne, gridTwo;

	private SelectionGridAdapter gridAdapterOne, gridAdapterTwo, sgAdapter;
	/**
	 * Held between the tap and the picker's result, because the frame id is sent on to
	 * CollageActivity only once the pick succeeds.
	 */
	private int selectedFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		setContentView(R.layout.activity_select_grid);
		
		ttf = Typeface.createFromAsset(getAssets(), "caslon.ttf");
		heading = (TextView) findViewById(R.id.heading);
		heading.setTypeface(ttf);

		initUI();
		initUIdata();
	}

	public void initUI() {
		gridOne = (GridView) findViewById(R.id.grid_one);
		gridTwo = (GridView) findViewById(R.id.grid_two);

		gridOne.setOnItemClickListener(this);
		gridTwo.setOnItemClickListener(this);

		findViewById(R.id.icon_toolbar).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	public void initUIdata() {
		gridAdapterOne = new SelectionGridAdapter(this, GridsData.gridOneImg, GridsData.gridOneRes);
		gridAdapterTwo = new SelectionGridAdapter(this, GridsData.gridTwoImg, GridsData.gridTwoRes);

		gridOne.setAdapter(gridAdapterOne);
		gridTwo.setAdapter(gridAdapterTwo);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The tapped grid is identified by the parent view's id, so one listener serves both
		// grids.
		int parentId = ((CustomGridView) view.getParent()).getId();

		sgAdapter = (SelectionGridAdapter) adapterView.getAdapter();

		// The adapter's item id, not the position, identifies the frame passed along later.
		selectedFrame = (int) sgAdapter.getItemId(position);

		Intent galleryIntent = new Intent(this, ImagePickerActivity.class);

		// Frames in the first grid take one image and frames in the second take two; this becomes
		// the picker's required count.
		if (parentId == R.id.grid_one) {
			galleryIntent.putExtra("max", 1);
		} else if (parentId == R.id.grid_two) {
			galleryIntent.putExtra("max", 2);
		}

		startActivityForResult(galleryIntent, PICK_IMAGE_INTENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A result other than RESULT_OK from either screen leaves this activity open so the user
		// can choose again.
		if (resultCode == RESULT_OK) {

			if (requestCode == PICK_IMAGE_INTENT) {

				Intent collageIntent = new Intent(this, CollageActivity.class);
				collageIntent.putExtra("selectedFrame", selectedFrame);
				startActivityForResult(collageIntent, COLLAGE_ACTIVITY_INTENT);
			}

			// Finishing here after the collage returns OK removes this screen from the back stack
			// as well.
			if (requestCode == COLLAGE_ACTIVITY_INTENT) {
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
