package com.torrolin.piercingphoto;

import android.graphics.Bitmap;

/**
 * Takes back an adjusted sticker, with its centre in the photo's pixels.
 */
public interface GetUpdateImage {
	void onUpdateFilter(Bitmap btm, int centerX, int centerY);
}
