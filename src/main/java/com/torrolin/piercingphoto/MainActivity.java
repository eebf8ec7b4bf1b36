/*
 * Offers the camera or the gallery; whichever returns RESULT_OK sends the picture's Uri to
 * CropActivity with key "1", and any other result does nothing.
 */
package com.torrolin.piercingphoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.File;

/**
 * The start: the user takes a photo with the camera or picks one from the gallery, and its Uri
 * goes to CropActivity with key "1".
 */
public class MainActivity extends Activity {
	/**
	 * Request codes; onActivityResult tells only the camera apart from anything else.
	 */
	private static final int SELECT_PICTURE_FROM_CAMERA = 9062;
	private static final int SELECT_PICTURE_FROM_GALLERY = 9072;
	File f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camgal_dialog);
		findViewById(R.id.cam).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes into this file, which f keeps for the result.
				f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				startActivityForResult(intent, SELECT_PICTURE_FROM_CAMERA);
			}
		});
		findViewById(R.id.gal).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
				startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)),
						SELECT_PICTURE_FROM_GALLERY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Intent crop = new Intent(this, CropActivity.class);
			// The camera's picture is read from f, not from data; the gallery's Uri comes in data.
			crop.setData(requestCode == SELECT_PICTURE_FROM_CAMERA ? Uri.fromFile(f) : data.getData());
			crop.putExtra("key", "1");
			startActivity(crop);
		}
	}
}
