/*
 * Keeps the stickers laid on the photo in two parallel lists, the bitmaps and their Img
 * placements, and draws each one through a matrix built from its centre, scale and angle, with
 * later ones on top. Touches go through onTouchEvent: a press finds the topmost hit with
 * stickerAt, and select shows the edit controls handed in by setViews and syncs the seek bars to
 * that sticker. Later moves drag, pinch or turn the selected Img. The colour, opacity, replace and
 * delete methods act on the sticker at position, so they need one selected first.
 */
package com.torrolin.piercingphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.util.ArrayList;

/**
 * The stickers on the photo. It fills rel_adject, so its coordinates are the photo's pixels. A
 * press selects the topmost sticker under it; one finger drags it, two fingers scale and rotate it.
 */
public class CollageViewMaker extends View {

	/** The sticker bitmaps, and beside them, at the same index, where each one stands. */
	public ArrayList<Bitmap> mImage = new ArrayList<Bitmap>();
	public ArrayList<Img> mImages = new ArrayList<Img>();
	/** The selected sticker, -1 for none. */
	public int position = -1;
	/**
	 * Read by loadImagesFrame when it sizes a new sticker.
	 */
	private boolean scale = true;
	private boolean zoom = false;
	/**
	 * Cleared by the first select, so the tutorial shows only once for this view.
	 */
	private boolean firstSelection = true;
	private RelativeLayout lay_tuttorial;
	private LinearLayout bottom;
	private Button clear, btn_edit;
	private SeekBar seekHue, seekOpacity;
	private ImageView rslimage;
	/**
	 * Gesture state: the last one-finger point, and the spacing, angle, scale and rotation taken
	 * when a second finger lands.
	 */
	private float lastX, lastY, startSpacing, startAngle, startScale, startRotation;

	/**
	 * One sticker's place: centre, scale and angle in radians, and its size in pixels.
	 */
	public static class Img {
		/**
		 * The angle is in radians; onDraw turns it into degrees for Matrix.
		 */
		float centerX, centerY, scale = 1, angle;
		int width, height;
		/**
		 * Zero means unset for both; applyFilter reads them to choose the colour filter.
		 */
		int hue, tint;
		/**
		 * FILTER_BITMAP_FLAG smooths the bitmap when it is drawn scaled or turned; this paint also
		 * carries the sticker's alpha and colour filter.
		 */
		final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		/**
		 * Resets the angle but leaves hue, tint and paint as they were.
		 */
		void set(Bitmap bitmap, float x, float y, float scale) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			centerX = x;
			centerY = y;
			this.scale = scale;
			angle = 0;
		}

		public float getCenterX() {
			return centerX;
		}

		public float getCenterY() {
			return centerY;
		}

		public float getScaleX() {
			return scale;
		}

		public float getAngle() {
			return angle;
		}

		/**
		 * The box ignores the angle: e.g. width 100, scale 2 and centre x 160 give 60 to 260.
		 */
		public float getMinX() {
			return centerX - width * scale / 2;
		}

		public float getMinY() {
			return centerY - height * scale / 2;
		}

		public float getMaxX() {
			return centerX + width * scale / 2;
		}

		public float getMaxY() {
			return centerY + height * scale / 2;
		}

		// A tint wins over the hue turn; with neither, the sticker shows its own colours.
		void applyFilter() {
			if (tint != 0) {
				// SRC_ATOP paints the tint only where the sticker is opaque, so its shape and
				// alpha stay.
				paint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP));
			} else if (hue != 0) {
				// Turns the colours by hue degrees; with c = 1 and s = 0, as at 0 or 360, the
				// matrix is the identity.
				float a = (float) Math.toRadians(hue), c = (float) Math.cos(a), s = (float) Math.sin(a);
				float r = 0.213f, g = 0.715f, b = 0.072f;
				paint.setColorFilter(new ColorMatrixColorFilter(new float[] {
						r + c * (1 - r) - s * r, g - c * g - s * g, b - c * b + s * (1 - b), 0, 0,
						r - c * r + s * 0.143f, g + c * (1 - g) + s * 0.140f, b - c * b - s * 0.283f, 0, 0,
						r - c * r - s * (1 - r), g - c * g + s * g, b + c * (1 - b) + s * b, 0, 0,
						0, 0, 0, 1, 0 }));
			} else {
				paint.setColorFilter(null);
			}
		}
	}

	public CollageViewMaker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViews(RelativeLayout lay_tuttorial, LinearLayout bottom, Button clear, Button btn_edit,
			SeekBar seekHue, SeekBar seekOpacity, ImageView rslimage) {
		this.lay_tuttorial = lay_tuttorial;
		this.bottom = bottom;
		this.clear = clear;
		this.btn_edit = btn_edit;
		this.seekHue = seekHue;
		this.seekOpacity = seekOpacity;
		this.rslimage = rslimage;
	}

	/** true: new stickers come in at a size well inside the view; false: at their own size. */
	public void setScale(boolean scale) {
		this.scale = scale;
	}

	/** While zoom is on, touches pass through to the views behind. */
	public void setZoom(boolean zoom) {
		this.zoom = zoom;
	}

	public void loadImagesFrame(Context context, float x, float y, Bitmap bitmap) {
		Img img = new Img();
		// E.g. a 320 x 350 view and a 200 x 100 bitmap give 320 / 3 / 200 = 0.53, so the longer
		// side draws at about 107 px, a third of the view's shorter side.
		float s = scale ? Math.min(getWidth(), getHeight()) / 3f / Math.max(bitmap.getWidth(), bitmap.getHeight()) : 1;
		img.set(bitmap, x, y, s);
		mImage.add(bitmap);
		mImages.add(img);
		invalidate();
	}

	/** Puts the bitmap in place of the selected sticker, centred at x, y; its paint stays. */
	public void loadImages(Context context, Bitmap bitmap, float x, float y) {
		// Needs a selected sticker; with position -1 ArrayList.set throws.
		mImage.set(position, bitmap);
		mImages.get(position).set(bitmap, x, y, 1);
		invalidate();
	}

	public void setColorfilter1() {
		// Builds the paint's filter again from the selected sticker's current hue and tint.
		mImages.get(position).applyFilter();
	}

	public void colorFilterSticker(int value) {
		mImages.get(position).hue = value;
		mImages.get(position).applyFilter();
	}

	public void colorSticker(int color) {
		mImages.get(position).tint = color;
		mImages.get(position).applyFilter();
	}

	public void clearColor() {
		mImages.get(position).hue = 0;
		mImages.get(position).tint = 0;
		mImages.get(position).applyFilter();
	}

	public void opecitySticker(int alpha) {
		mImages.get(position).paint.setAlpha(alpha);
	}

	public void deleteSelectedImage() {
		// Both lists lose the same index, so bitmaps and placements stay paired.
		mImage.remove(position);
		mImages.remove(position);
		position = -1;
		invalidate();
	}

	public int selectedImagePosition() {
		return position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Per sticker, the matrix moves the bitmap's centre to the origin, scales and turns it
		// there, then moves it to its centre point.
		Matrix matrix = new Matrix();
		for (int i = 0; i < mImages.size(); i++) {
			Img img = mImages.get(i);
			matrix.setTranslate(-img.width / 2f, -img.height / 2f);
			matrix.postScale(img.scale, img.scale);
			matrix.postRotate((float) Math.toDegrees(img.angle));
			matrix.postTranslate(img.centerX, img.centerY);
			// Later indexes paint over earlier ones, which is why stickerAt searches from the end.
			canvas.drawBitmap(mImage.get(i), matrix, img.paint);
		}
	}

	// The topmost sticker whose box, turned with it, holds x, y; -1 for none.
	private int stickerAt(float x, float y) {
		// The point is turned back by the sticker's angle around its centre, then checked against
		// the half sizes. E.g. a 100 x 50 sticker at 100, 100 turned by a quarter turn: point 100,
		// 140 gives 40 and 0, inside 50 and 25, so it hits.
		for (int i = mImages.size() - 1; i >= 0; i--) {
			Img img = mImages.get(i);
			double c = Math.cos(-img.angle), s = Math.sin(-img.angle);
			double dx = x - img.centerX, dy = y - img.centerY;
			if (Math.abs(dx * c - dy * s) <= img.width * img.scale / 2
					&& Math.abs(dx * s + dy * c) <= img.height * img.scale / 2) {
				return i;
			}
		}
		return -1;
	}

	private void select(int index) {
		position = index;
		// Shows the edit controls and moves the seek bars to this sticker's hue and alpha.
		GlitterTattoo.activity.removeImageViewControll();
		bottom.setVisibility(View.VISIBLE);
		clear.setVisibility(View.VISIBLE);
		btn_edit.setVisibility(View.VISIBLE);
		seekHue.setProgress(mImages.get(index).hue);
		seekOpacity.setProgress(mImages.get(index).paint.getAlpha());
		if (firstSelection) {
			firstSelection = false;
			lay_tuttorial.setVisibility(View.VISIBLE);
			((AnimationDrawable) rslimage.getDrawable()).start();
		}
	}

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	/**
	 * In radians, from finger 0 to finger 1, with y pointing down.
	 */
	private static float angle(MotionEvent event) {
		return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the whole gesture to the views behind.
		if (zoom) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			int index = stickerAt(event.getX(), event.getY());
			// A miss deselects, hides the controls and returns false, so this view gets no more of
			// the gesture.
			if (index == -1) {
				position = -1;
				bottom.setVisibility(View.GONE);
				clear.setVisibility(View.GONE);
				btn_edit.setVisibility(View.GONE);
				invalidate();
				return false;
			}
			select(index);
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Start values are taken only for a selected sticker and exactly two fingers; a third
			// finger leaves them as they were.
			if (position != -1 && event.getPointerCount() == 2) {
				startSpacing = spacing(event);
				startAngle = angle(event);
				startScale = mImages.get(position).scale;
				startRotation = mImages.get(position).angle;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays drags on from where it is.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			// Stops the pinch until a new second finger lands.
			startSpacing = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (position == -1) {
				break;
			}
			Img img = mImages.get(position);
			if (event.getPointerCount() > 1 && startSpacing > 0) {
				// E.g. start spacing 10, now 20 and start scale 0.5 give scale 1.0; the angle adds
				// only the turn since the second finger landed.
				img.scale = startScale * spacing(event) / startSpacing;
				img.angle = startRotation + angle(event) - startAngle;
			} else if (event.getPointerCount() == 1) {
				// Adds the finger's step since the last event, so the sticker keeps its offset
				// from the finger.
				img.centerX += event.getX() - lastX;
				img.centerY += event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
			}
			invalidate();
			break;
		}
		return true;
	}
}
