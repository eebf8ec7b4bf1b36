/*
 * Stand-in for the text module's AutofitTextRel (the module is served by no registry): one text
 * box on the photo, showing its TextInfo. A press tells the listener, brings the box to the front
 * and shows its border and delete control; a drag moves it; a double tap asks for an edit.
 */
package com.msl.textmodule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AutofitTextRel extends RelativeLayout {

	public interface TouchEventListener {
		void onTouchDown(View v);

		void onTouchUp(View v);

		void onDoubleTap();

		void onDelete();
	}

	private final TextView text;
	private final TextView delete;
	private final GestureDetector detector;
	private TextInfo info = new TextInfo();
	private TouchEventListener listener;
	private boolean border;
	private float offsetX, offsetY;

	public AutofitTextRel(Context context) {
		super(context);
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(28);
		addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		delete = new TextView(context);
		delete.setText(" X ");
		delete.setTextColor(Color.WHITE);
		delete.setBackgroundColor(Color.RED);
		addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteText();
			}
		});
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				listener.onDoubleTap();
				return true;
			}
		});
		setBorderVisibility(false);
	}

	public void setOnTouchCallbackListener(TouchEventListener listener) {
		this.listener = listener;
	}

	public void setTextInfo(TextInfo textInfo) {
		info = textInfo;
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new LayoutParams(info.getWIDTH(), info.getHEIGHT());
		}
		params.width = info.getWIDTH();
		params.height = info.getHEIGHT();
		setLayoutParams(params);
		setX(info.getPOS_X());
		setY(info.getPOS_Y());
		setRotation(info.getROTATION());
		text.setText(info.getTEXT());
		text.setShadowLayer(info.getSHADOW_PROG(), 0, 0, info.getSHADOW_COLOR());
		// BG_ALPHA scales the colour's own alpha: a colour of 0 stays no background.
		text.setBackgroundColor((Color.alpha(info.getBG_COLOR()) * info.getBG_ALPHA() / 255) << 24
				| (info.getBG_COLOR() & 0xffffff));
		if (info.getFONT_NAME() != null && !info.getFONT_NAME().isEmpty()) {
			text.setTypeface(Typeface.createFromAsset(getContext().getAssets(), info.getFONT_NAME()));
		}
		showTextColor();
	}

	public TextInfo getTextInfo() {
		info.setPOS_X(getX());
		info.setPOS_Y(getY());
		return info;
	}

	private void showTextColor() {
		text.setTextColor((info.getTEXT_ALPHA() << 24) | (info.getTEXT_COLOR() & 0xffffff));
	}

	public void setTextColor(int color) {
		info.setTEXT_COLOR(color);
		showTextColor();
	}

	public void opecitySticker(int alpha) {
		info.setTEXT_ALPHA(alpha);
		showTextColor();
	}

	public boolean getBorderVisibility() {
		return border;
	}

	public void setBorderVisibility(boolean visible) {
		border = visible;
		GradientDrawable frame = new GradientDrawable();
		frame.setStroke(2, Color.WHITE);
		setBackground(visible ? frame : null);
		delete.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void deleteText() {
		((ViewGroup) getParent()).removeView(this);
		listener.onDelete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			listener.onTouchDown(this);
			bringToFront();
			setBorderVisibility(true);
			offsetX = event.getRawX() - getX();
			offsetY = event.getRawY() - getY();
			break;
		case MotionEvent.ACTION_MOVE:
			setX(event.getRawX() - offsetX);
			setY(event.getRawY() - offsetY);
			break;
		case MotionEvent.ACTION_UP:
			listener.onTouchUp(this);
			break;
		}
		return true;
	}
}
