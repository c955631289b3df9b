/*
 * Builds and edits a square photo collage around the frame drawable that the caller passes as the
 * "selectedFrame" extra. The collage fragment, picked by that frame, shows the photos; one
 * GridView swaps between three SelectionGridAdapters whose item ids are drawable ids, and a tap on
 * the grid applies an effect, sets the background or drops a movable sticker. curResId is shared
 * with the fragments, which read it to apply the chosen effect once their photos have loaded.
 * Saving draws the whole frame into a PNG and hands its Uri to ShareImageActivity, whose OK result
 * closes this screen as well.
 */
package com.torrolin.loveframes;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrolin.loveframes.adapter.GridsData;
import com.torrolin.loveframes.adapter.SelectionGridAdapter;
import com.torrolin.loveframes.fragment.CollageInterface;
import com.torrolin.loveframes.fragment.FragmentManager;
import com.torrolin.loveframes.listeners.MultiTouchListener;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CollageActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final int SHARE_IMAGE_INTENT = 955;

	/**
	 * The chosen effect's drawable id; every collage starts with no effect.
	 */
	public static int curResId;

	TextView heading;
	private FrameLayout collageFrame;
	private Fragment collageFragment;
	private GridView optionsGrid;
	private SelectionGridAdapter effectAdapter, bgAdapter, stickerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		setContentView(R.layout.activity_collage);

		Typeface ttf = Typeface.createFromAsset(getAssets(), "caslon.ttf");
		heading = (TextView) findViewById(R.id.heading);
		heading.setTypeface(ttf);

		// Reset here so an effect chosen in an earlier collage does not carry over to this one.
		curResId = GridsData.effRes[0];
		// The same drawable id both fills the frame overlay and decides which fragment layout
		// FragmentManager builds.
		int selectedFrame = getIntent().getIntExtra("selectedFrame", 0);

		// The collage is square, as wide as the screen.
		collageFrame = (FrameLayout) findViewById(R.id.collage_frame);
		collageFrame.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
		((ImageView) findViewById(R.id.img_frame)).setImageResource(selectedFrame);

		// A re-created screen keeps the collage fragment that Android restored.
		if (savedInstanceState == null) {
			// The fragment returned must implement CollageInterface, because onItemClick casts it
			// to apply effects.
			collageFragment = FragmentManager.getFragment(selectedFrame, this);
			getFragmentManager().beginTransaction().replace(R.id.collage_container, collageFragment).commit();
		} else {
			// Without this lookup a second fragment would be added on top of the restored one.
			collageFragment = getFragmentManager().findFragmentById(R.id.collage_container);
		}

		// The effect grid is shown first, before any toolbar button is pressed.
		effectAdapter = new SelectionGridAdapter(this, GridsData.effImg, GridsData.effRes);
		bgAdapter = new SelectionGridAdapter(this, GridsData.bgImg, GridsData.bgRes);
		// Stickers have no *Res array: the thumbnail is the sticker.
		stickerAdapter = new SelectionGridAdapter(this, GridsData.stickerOneImg, GridsData.stickerOneImg);
		optionsGrid = (GridView) findViewById(R.id.options_grid);
		optionsGrid.setAdapter(effectAdapter);
		optionsGrid.setOnItemClickListener(this);

		findViewById(R.id.icon_toolbar).setOnClickListener(this);
		findViewById(R.id.btn_effect).setOnClickListener(this);
		findViewById(R.id.btn_bg).setOnClickListener(this);
		findViewById(R.id.btn_sticker).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The three option buttons only swap the grid's adapter; nothing else changes until a cell
		// is tapped.
		switch (view.getId()) {
		case R.id.icon_toolbar:
			finish();
			break;
		case R.id.btn_effect:
			optionsGrid.setAdapter(effectAdapter);
			break;
		case R.id.btn_bg:
			optionsGrid.setAdapter(bgAdapter);
			break;
		case R.id.btn_sticker:
			optionsGrid.setAdapter(stickerAdapter);
			break;
		case R.id.btn_save:
			saveCollage();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The grid is told apart by adapter identity, so the adapter fields must never be replaced
		// after onCreate.
		Object adapter = adapterView.getAdapter();
		if (adapter == effectAdapter) {
			// The item id is the res drawable id from SelectionGridAdapter.getItemId, not the
			// position; for example, tapping cell 3 of the effect grid stores effRes[3].
			curResId = (int) id;
			((CollageInterface) collageFragment).applyEffect(curResId);
		} else if (adapter == bgAdapter) {
			collageFrame.setBackgroundResource((int) id);
		} else {
			// Any adapter other than effects and backgrounds falls through to here, so each
			// sticker tap adds one more ImageView.
			ImageView sticker = new ImageView(this);
			sticker.setImageResource((int) id);
			sticker.setOnTouchListener(new MultiTouchListener());
			// Added last, so the sticker draws above the photos and the frame overlay, centred
			// until it is dragged.
			collageFrame.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	/**
	 * Draws the collage into a PNG file in Pictures and opens the share screen with its Uri.
	 */
	private void saveCollage() {
		// The bitmap matches the frame's current size, so this relies on the frame having been
		// laid out.
		Bitmap bitmap = Bitmap.createBitmap(collageFrame.getWidth(), collageFrame.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing the frame captures its background, the fragment's photos, the overlay and every
		// sticker in one pass.
		collageFrame.draw(new Canvas(bitmap));
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// The millisecond timestamp gives each save its own file instead of overwriting the last
		// one.
		File file = new File(dir, "collage_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e("saveCollage", "Cannot write " + file, e);
			// On a failed write the share screen is not opened.
			return;
		}
		Intent shareIntent = new Intent(this, ShareImageActivity.class);
		shareIntent.putExtra("uri", Uri.fromFile(file).toString());
		startActivityForResult(shareIntent, SHARE_IMAGE_INTENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Home on the share screen closes the collage too; Back keeps it open.
		if (requestCode == SHARE_IMAGE_INTENT && resultCode == RESULT_OK) {
			// Passes the OK on to whichever screen started the collage, so it can close as well.
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
