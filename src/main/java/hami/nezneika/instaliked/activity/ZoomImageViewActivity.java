/*
 * Shows a local image file full screen in a GestureImageView, with a bar that tapping the image
 * shows or hides and a back icon. onCreate decodes the file named by the "image_uri" extra. If the
 * extras, the path or the decoded bitmap is missing, it only sets invalidImage, and onResume then
 * leaves the screen.
 */
package hami.nezneika.instaliked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zoom.imageview.GestureImageView;

import hami.nezeika.instalikedloader.R;

import java.io.File;

@SuppressLint("ClickableViewAccessibility")
public class ZoomImageViewActivity extends Activity {

	private GestureImageView imageView;
	/**
	 * Set in onCreate when no bitmap could be obtained, and read in onResume, which runs after
	 * onCreate.
	 */
	private boolean invalidImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom_imageview);
		invalidImage = false;
		Intent intent = getIntent();

		Bundle extras = intent.getExtras();
		if (extras == null) {
			invalidImage = true;
			return;
		}

		String imageUrl = extras.getString("image_uri");
		if (imageUrl == null || imageUrl.equals("")) {
			invalidImage = true;
			return;
		}

		Bitmap bitmap = loadBitmap(imageUrl);
		
		if (bitmap == null) {
			invalidImage = true;
			return;
		}
		// The bar starts visible, and each tap on the image flips it between VISIBLE and
		// INVISIBLE.
		final RelativeLayout layoutBar = (RelativeLayout) findViewById(R.id.layoutBar);
		layoutBar.setVisibility(View.VISIBLE);
		
		imageView = (GestureImageView) findViewById(R.id.zoom_image);
		imageView.setImageBitmap(bitmap);
		
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (layoutBar.getVisibility() == View.VISIBLE) {
					layoutBar.setVisibility(View.INVISIBLE);
				} else {
					layoutBar.setVisibility(View.VISIBLE);
				}
			}
		});
		ImageView backIcon = (ImageView) findViewById(R.id.imageView2);
		backIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override 
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Going back here rather than in onCreate waits until the activity has been resumed.
		if (invalidImage) {
			onBackPressed();
		}
	}

	/**
	 * Returns null for an empty path or a file that does not exist; otherwise it returns the
	 * result of BitmapFactory.decodeFile, which may itself be null.
	 */
	protected Bitmap loadBitmap(String imageUri) {
		Bitmap bitmap = null;
		if (!imageUri.equals("")) {
			File imageFile = new File(imageUri);
			if (imageFile.exists()) {
				bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
			}
		}
		return bitmap;
	}
}
