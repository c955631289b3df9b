/*
 * Shows a finished image, taken from the "uri" string extra, in a square frame and offers buttons
 * to share it. The per-app buttons first check that the target package is installed and otherwise
 * toast app_not_found. shareImage then sends the image through an ACTION_SEND chooser, restricted
 * to that package when one is given. Some share paths also show a StartApp ad, and the home button
 * finishes with RESULT_OK while back finishes without setting a result.
 */
package com.torrolin.loveframes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;

public class ShareImageActivity extends Activity implements View.OnClickListener {
	TextView heading;
	private ImageView imageView;
	TextView txt_share;
	/**
	 * Set once in initUI from the launching intent and read by shareImage.
	 */
	private Uri photoUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		setContentView(R.layout.activity_share_image);

		Typeface ttf = Typeface.createFromAsset(getAssets(), "caslon.ttf");
		heading = (TextView) findViewById(R.id.heading);
		heading.setTypeface(ttf);
		
		txt_share = (TextView) findViewById(R.id.txt_share);
		txt_share.setTypeface(ttf);
		initUI();
	}

	public void initUI() {
		imageView = (ImageView) findViewById(R.id.image);
		// The "uri" extra is expected to be a Uri string whose path names the image file, since
		// shareImage later builds a File from that path.
		photoUri = Uri.parse(getIntent().getStringExtra("uri"));
		imageView.setImageURI(photoUri);

		final FrameLayout target = (FrameLayout) findViewById(R.id.image_frame);
		// Make the image frame square once its width is known
		target.post(new Runnable() {
			public void run() {
				// post() defers this until after layout, when getWidth() is known; for example, a
				// frame 1080px wide gets a height of 1080.
				int size = target.getWidth();
				ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
				layoutParams.height = size;
				target.setLayoutParams(layoutParams);
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_home).setOnClickListener(this);
		findViewById(R.id.btn_fb).setOnClickListener(this);
		findViewById(R.id.btn_insta).setOnClickListener(this);
		findViewById(R.id.btn_whatsapp).setOnClickListener(this);
		findViewById(R.id.btn_twitter).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
	}

	private void shareImage(String packageName) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		// The stream is sent as a file Uri rebuilt from photoUri's path, so photoUri must name a
		// file on disk.
		File f = new File(photoUri.getPath());

		shareIntent.setType("image/png");

		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		// An empty package name lets the user pick any app
		if (!"".equals(packageName)) {
			shareIntent.setPackage(packageName);
		}
		// The chooser is shown even when a package is set, and it is titled with the share_via
		// string.
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));
	}

	/**
	 * getApplicationInfo throws NameNotFoundException for a package that is not installed; the
	 * exception is swallowed and the result stays false.
	 */
	private boolean verifyPackage(String packageName) {
		boolean verified = false;

		try {
			getPackageManager().getApplicationInfo(packageName, 0);
			verified = true;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return verified;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_home:
			// Home differs from back only by returning RESULT_OK, which lets the caller tell the
			// two apart.
			setResult(RESULT_OK);
			finish();

			break;
		// Each app button follows the same pattern: verify the package, share to it, or toast
		// app_not_found if it is absent. Only some of these buttons also show an ad after sharing.
		case R.id.btn_fb:
			String fbPackName = "com.facebook.katana";
			if (verifyPackage(fbPackName)) {
				shareImage(fbPackName);
				StartAppAd.showAd(getApplicationContext());
			} else {
				Toast.makeText(this, getResources().getString(R.string.app_not_found), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_insta:
			String instaPackName = "com.instagram.android";
			if (verifyPackage(instaPackName)) {
				shareImage(instaPackName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.app_not_found), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_twitter:
			String twitPackName = "com.twitter.android";
			if (verifyPackage(twitPackName)) {
				shareImage(twitPackName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.app_not_found), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_whatsapp:
			String whatsappPackName = "com.whatsapp";
			if (verifyPackage(whatsappPackName)) {
				shareImage(whatsappPackName);
				StartAppAd.showAd(getApplicationContext());
			} else {
				Toast.makeText(this, getResources().getString(R.string.app_not_found), Toast.LENGTH_LONG).show();
			}
			break;
		// The generic share passes an empty package so no app is forced, and it always shows the
		// ad.
		case R.id.btn_share:
			shareImage("");
			StartAppAd.showAd(getApplicationContext());
			break;
		default:
			break;
		}
	}
}
