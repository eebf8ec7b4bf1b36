package com.torrolin.piercingphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Test helper: pictures made for the purpose, the app's start, taps and touches. */
class Screens {

	static File photo(File file, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, x * 255 / width << 16 | y * 255 / height << 8 | 0x80);
			}
		}
		ImageIO.write(image, "png", file);
		return file;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, for at most five seconds. */
	static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** Runs the activity that the intent starts, as Android would. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Answers the activity's last request for a result, and gives the intent that it starts. */
	static Intent answer(Activity activity, Intent data) {
		ShadowActivity shadow = shadowOf(activity);
		Intent request = shadow.getNextStartedActivityForResult().intent;
		shadow.getNextStartedActivity(); // the same request, in the list of all that were started
		shadow.receiveResult(request, Activity.RESULT_OK, data);
		return shadow.getNextStartedActivity();
	}

	/** From the launcher's gallery pick of the file, through the crop, to the editor. */
	static GlitterTattoo editor(File picture) {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.gal).performClick();
		ActivityController<CropActivity> crop = Robolectric.buildActivity(CropActivity.class,
				answer(main, new Intent().setData(Uri.fromFile(picture)))).setup();
		idle();
		crop.get().findViewById(R.id.crop_done).performClick();
		Intent next = shadowOf(crop.get()).getNextStartedActivity();
		// Gone, as on a device: the crop library keeps its crop window in static fields.
		crop.pause().stop().destroy();
		return start(GlitterTattoo.class, next);
	}

	/** Opens the tattoo panel on the category's tab and taps the sticker at position. */
	static GridView addTattoo(GlitterTattoo editor, int category, int position) {
		editor.glitter_tattoo.performClick();
		((ViewPager) editor.findViewById(R.id.imageviewPager)).setCurrentItem(category);
		idle();
		String tag = "android:switcher:" + R.id.imageviewPager + ":" + category;
		GridView grid = (GridView) editor.getFragmentManager().findFragmentByTag(tag).getView();
		grid.performItemClick(null, position, 0);
		return grid;
	}

	/** Draws the view once, as the screen would before the user touches it. */
	static void draw(View view) {
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** One touch event with a finger at each x, y pair. */
	static void touch(View view, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** A press and a second finger, then the two moved apart to twice their distance. */
	static void pinch(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, x + 10, y);
		touch(view, MotionEvent.ACTION_MOVE, x, y, x + 20, y);
		touch(view, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, x + 20, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	static void doubleTap(View view, float x, float y) {
		tap(view, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		tap(view, x, y);
	}
}
