package com.torrolin.piercingphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Shared sizes, bitmap helpers and the sticker ids of each tattoo category.
 */
public class Constant {

	// The thumbnails of category N, in the order that onSnapFilter names them (a_1, a_2, ..).
	public static final int[] Imageid0 = { R.drawable.a_1, R.drawable.a_2 };
	public static final int[] Imageid1 = { R.drawable.b_1, R.drawable.b_2 };
	public static final int[] Imageid2 = { R.drawable.c_1, R.drawable.c_2 };
	public static final int[] Imageid3 = { R.drawable.d_1, R.drawable.d_2 };
	public static final int[] Imageid4 = { R.drawable.e_1, R.drawable.e_2 };
	public static final int[] Imageid5 = { R.drawable.f_1, R.drawable.f_2 };
	public static final int[] Imageid6 = { R.drawable.g_1, R.drawable.g_2 };
	public static final int[] Imageid7 = { R.drawable.h_1, R.drawable.h_2 };
	public static final int[] Imageid8 = { R.drawable.i_1, R.drawable.i_2 };
	public static final int[] Imageid9 = { R.drawable.j_1, R.drawable.j_2 };
	public static final int[] Imageid10 = { R.drawable.k_1, R.drawable.k_2 };
	public static final int[] Imageid11 = { R.drawable.l_1, R.drawable.l_2 };
	public static final int[] Imageid12 = { R.drawable.t1, R.drawable.t2 };
	public static final int[] Imageid13 = { R.drawable.m1, R.drawable.m2 };

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * A size drawn for a 480 px wide screen, scaled to this screen's width.
	 */
	public static float getNewSize(Context context, int size) {
		return size * context.getResources().getDisplayMetrics().widthPixels / 480f;
	}

	/**
	 * Scales the bitmap to fit inside width x height with its aspect ratio kept, e.g. 1000x500
	 * into 320x350 gives 320x160.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * The string resource in the given typeface, for dialog titles, messages and buttons.
	 */
	public static SpannableString getSpannableString(Context context, final Typeface typeface, int resId) {
		SpannableString span = new SpannableString(context.getString(resId));
		span.setSpan(new MetricAffectingSpan() {
			@Override
			public void updateMeasureState(TextPaint paint) {
				paint.setTypeface(typeface);
			}

			@Override
			public void updateDrawState(TextPaint paint) {
				paint.setTypeface(typeface);
			}
		}, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
