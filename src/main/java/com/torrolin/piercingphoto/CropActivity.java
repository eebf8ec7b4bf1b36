/*
 * Shows the picture of the intent's data, decoded at no more than screen size, in a crop view.
 * Done takes the cropped bitmap: for key "1" it stores it in bitmap1 and starts GlitterTattoo,
 * otherwise it passes it to GlitterTattoo.activity.ongetImage, and it finishes either way.
 */
package com.torrolin.piercingphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the picture of the intent's data. Key "1" (from the start) puts the crop in bitmap1 and
 * opens the editor; key "2" (change photo) hands it to the open editor.
 */
public class CropActivity extends Activity {
	/**
	 * Static hand-off of the first crop, set just before GlitterTattoo starts.
	 */
	public static Bitmap bitmap1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		final CropImageView cropImageView = (CropImageView) findViewById(R.id.crop_image);
		try {
			cropImageView.setImageBitmap(decode(getIntent().getData()));
		} catch (Exception e) {
			// A failed decode shows the error and closes; the return skips setting up Done.
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap crop = cropImageView.getCroppedImage();
				// A missing key compares unequal, so it takes the change-photo branch.
				if ("1".equals(getIntent().getStringExtra("key"))) {
					bitmap1 = crop;
					startActivity(new Intent(CropActivity.this, GlitterTattoo.class));
				} else {
					GlitterTattoo.activity.ongetImage(crop);
				}
				finish();
			}
		});
	}

	// Decodes the picture halved as often as it takes to fit the screen.
	private Bitmap decode(Uri uri) throws IOException {
		DisplayMetrics screen = getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size; that stream is spent, so it is opened again for the
		// pixels.
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = 1;
		// E.g. 640 x 400 on a 320 px wide screen: 640 > 320 gives 2, then 320 is not > 320, so it
		// decodes at 320 x 200.
		while (options.outWidth / options.inSampleSize > screen.widthPixels
				|| options.outHeight / options.inSampleSize > screen.heightPixels) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (bitmap == null) {
			throw new IOException("Not a picture: " + uri);
		}
		return bitmap;
	}
}
