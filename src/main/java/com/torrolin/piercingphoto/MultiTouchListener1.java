package com.torrolin.piercingphoto;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pinch-zooms and drags the view that it is set on, from that view's current scale and place.
 */
public class MultiTouchListener1 implements View.OnTouchListener {
	private float downX, downY, startSpacing;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Events come in the view's own coordinates, which its scale shrinks or stretches.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startSpacing = spacing(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			downX = event.getX(stays);
			downY = event.getY(stays);
			startSpacing = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1 && startSpacing > 0) {
				float scale = view.getScaleX() * spacing(event) / startSpacing;
				view.setScaleX(scale);
				view.setScaleY(scale);
			} else if (event.getPointerCount() == 1) {
				// Moving the view by the finger's offset puts the touched point back under it.
				view.setTranslationX(view.getTranslationX() + (event.getX() - downX) * view.getScaleX());
				view.setTranslationY(view.getTranslationY() + (event.getY() - downY) * view.getScaleY());
			}
			break;
		}
		return true;
	}

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
