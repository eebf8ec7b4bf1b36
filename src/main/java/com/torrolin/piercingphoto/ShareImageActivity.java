/*
 * Decodes the file at extra "uri" into the view and, on the share button, offers it through an
 * ACTION_SEND chooser as a PNG.
 */
package com.torrolin.piercingphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved picture (extra "uri", a file path) and shares it.
 */
public class ShareImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		final String path = getIntent().getStringExtra("uri");
		((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(path));
		findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND).setType("image/png");
				// EXTRA_STREAM carries the same path as a file Uri.
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				startActivity(Intent.createChooser(share, getString(R.string.share)));
			}
		});
	}
}
