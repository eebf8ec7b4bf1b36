package com.torrolin.piercingphoto;

import android.graphics.Bitmap;

/**
 * Takes a newly cropped photo.
 */
public interface GetImage {
	void ongetImage(Bitmap btm);
}
