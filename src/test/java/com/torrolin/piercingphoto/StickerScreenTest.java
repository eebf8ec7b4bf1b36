/*
 * Drives the screen that reshapes one placed sticker. Setup builds the editor on a fresh photo,
 * adds a sticker and selects it, then presses edit and opens LipAdjustmaentActivity from the
 * intent the editor started. Each test reads the reshaping view's private fields (rrtx, rrty,
 * curIndx, changesIndx, flag, eraseflag, orgBit) by reflection. A rename of any of those fields
 * therefore fails here at run time, not at compile time.
 */
package com.torrolin.piercingphoto;

import static com.torrolin.piercingphoto.Screens.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StickerScreenTest {
	/**
	 * A new folder for each test, so every test writes its own photo file.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	GlitterTattoo editor;
	/**
	 * Built from the editor's start intent in setup; the tests click its buttons by id.
	 */
	LipAdjustmaentActivity screen;
	/**
	 * The first child of R.id.rel; every touch and field read in the tests goes to it.
	 */
	View mesh;

	// The sticker stands at the middle of the 320 x 200 photo, 66.7 px wide: its box is
	// 126.7..193.3 x 66.7..133.3, and its top left handle starts at 126, 66.
	@Before
	public void openScreen() throws Exception {
		editor = Screens.editor(Screens.photo(tmp.newFile("wide.png"), 640, 400));
		Screens.addTattoo(editor, 2, 0);
		// Taps the middle of the photo, where the new sticker stands, so it is selected; with
		// nothing selected, edit only shows a toast and starts no screen.
		Screens.touch(GlitterTattoo.multiimage, MotionEvent.ACTION_DOWN, 160, 100);
		editor.btn_edit.performClick();
		// The shadow only records the intent the edit click started, and this takes it off the
		// queue to build the screen from it.
		screen = Screens.start(LipAdjustmaentActivity.class, shadowOf(editor).getNextStartedActivity());
		mesh = ((ViewGroup) screen.findViewById(R.id.rel)).getChildAt(0);
		Screens.draw(mesh);
	}

	/**
	 * Unboxes the named field as an int, so it suits only the int fields such as rrtx and curIndx.
	 */
	int field(String name) {
		return ReflectionHelpers.getField(mesh, name);
	}

	/**
	 * One short stroke: press, 10 px to the right, release on that spot.
	 */
	void stroke(int x, int y) {
		touch(mesh, MotionEvent.ACTION_DOWN, x, y);
		touch(mesh, MotionEvent.ACTION_MOVE, x + 10, y);
		touch(mesh, MotionEvent.ACTION_UP, x + 10, y);
	}

	@Test
	public void theWarpedStickerTakesItsPlaceWithItsHueAndOpacity() {
		// Both sliders are set on the editor before the reshape; the checks after done show the
		// values reach the warped sticker.
		editor.seekHue.setProgress(90);
		editor.seekbarOpacity.setProgress(100);
		// The view is as wide as the photo, so touch coordinates here are photo coordinates.
		assertEquals(320, mesh.getWidth());
		// Presses inside the top left handle at 126, 66 and drags it 20 left and 10 up.
		touch(mesh, MotionEvent.ACTION_DOWN, 127, 67);
		touch(mesh, MotionEvent.ACTION_MOVE, 107, 57);
		touch(mesh, MotionEvent.ACTION_UP, 107, 57);
		// The handle corner lands exactly on the finger, 107, 57.
		assertEquals(107, field("rrtx"));
		assertEquals(57, field("rrty"));
		screen.findViewById(R.id.done).performClick();
		assertTrue(screen.isFinishing());
		Bitmap warped = GlitterTattoo.multiimage.mImage.get(0);
		// The right and bottom edges stay where they were, so the result is 193 - 107 = 86 wide
		// and 133 - 57 = 76 high.
		assertEquals(193 - 107, warped.getWidth());
		assertEquals(133 - 57, warped.getHeight());
		CollageViewMaker.Img img = GlitterTattoo.multiimage.mImages.get(0);
		// Centres on the new box: (193 + 107) / 2 = 150 across and (133 + 57) / 2 = 95 down.
		assertEquals((193 + 107) / 2, img.getCenterX(), 0);
		assertEquals((133 + 57) / 2, img.getCenterY(), 0);
		// Scale 1, because the warped bitmap already has the box's size.
		assertEquals(1, img.getScaleX(), 0);
		assertEquals(90, img.hue);
		assertNotNull(img.paint.getColorFilter());
		assertEquals(100, img.paint.getAlpha());
		assertEquals(View.VISIBLE, editor.bottom.getVisibility());
	}

	@Test
	public void erasedStrokesUndoAndRedo() {
		View brush = screen.findViewById(R.id.clear_rel);
		assertEquals(View.INVISIBLE, brush.getVisibility());
		screen.findViewById(R.id.btn_errase).performClick();
		assertEquals(View.VISIBLE, brush.getVisibility());
		stroke(140, 80);
		stroke(140, 100);
		// Two strokes leave the index at 1, that of the second stroke.
		assertEquals(1, field("curIndx"));
		screen.findViewById(R.id.undo).performClick();
		assertEquals(0, field("curIndx"));
		screen.findViewById(R.id.redo).performClick();
		assertEquals(1, field("curIndx"));
		// A second redo has nothing left to put back, so the index stays at 1.
		screen.findViewById(R.id.redo).performClick();
		assertEquals(1, field("curIndx"));
		// A stroke after an undo drops the stroke that redo would have put back.
		screen.findViewById(R.id.undo).performClick();
		stroke(140, 120);
		// The list holds the first stroke and the new one, 2 in all, not 3.
		assertEquals(2, ReflectionHelpers.<java.util.List<?>>getField(mesh, "changesIndx").size());
	}

	@Test
	public void compareHidesTheHandlesWhileHeld() {
		View compare = screen.findViewById(R.id.compare);
		// flag is false while the handles show and true while compare is held.
		assertFalse(ReflectionHelpers.<Boolean>getField(mesh, "flag"));
		touch(compare, MotionEvent.ACTION_DOWN, 5, 5);
		assertTrue(ReflectionHelpers.<Boolean>getField(mesh, "flag"));
		touch(compare, MotionEvent.ACTION_UP, 5, 5);
		assertFalse(ReflectionHelpers.<Boolean>getField(mesh, "flag"));
		// In erase mode, release takes the image as it is now as undo's new baseline.
		View erase = screen.findViewById(R.id.btn_errase);
		erase.performClick();
		stroke(140, 80);
		// Kept to compare object identity: release must put a new bitmap in orgBit, not draw into
		// the old one.
		Object baseline = ReflectionHelpers.getField(mesh, "orgBit");
		touch(compare, MotionEvent.ACTION_DOWN, 5, 5);
		touch(compare, MotionEvent.ACTION_UP, 5, 5);
		assertNotSame(baseline, ReflectionHelpers.getField(mesh, "orgBit"));
		assertTrue(ReflectionHelpers.<Boolean>getField(mesh, "eraseflag"));
		// Back in adjust mode, release shows the handles again and leaves erasing off.
		erase.performClick();
		touch(compare, MotionEvent.ACTION_DOWN, 5, 5);
		touch(compare, MotionEvent.ACTION_UP, 5, 5);
		assertFalse(ReflectionHelpers.<Boolean>getField(mesh, "eraseflag"));
		assertFalse(ReflectionHelpers.<Boolean>getField(mesh, "flag"));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.clear_rel).getVisibility());
	}

	@Test
	public void zoomPinchesTheWholePicture() {
		View allrel = screen.findViewById(R.id.allrel);
		float start = allrel.getScaleX();
		screen.findViewById(R.id.btn_zoom).performClick();
		// Zoom mode hides the compare button.
		assertEquals(View.GONE, screen.findViewById(R.id.compare).getVisibility());
		Screens.pinch(allrel, 127, 67);
		assertEquals(2 * start, allrel.getScaleX(), 0.001);
		// The pinch starts on the handle at 127, 67, yet the corner stays at 126, so in zoom mode
		// the handle takes no touches.
		assertEquals(126, field("rrtx"));
	}

	@Test
	public void instructionsAnimateUntilOk() {
		screen.findViewById(R.id.ins).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The instructions animation is already running while the dialog shows.
		assertTrue(((AnimationDrawable) ((ImageView) dialog.findViewById(R.id.rslimage)).getDrawable()).isRunning());
		dialog.findViewById(R.id.ok_button).performClick();
		assertFalse(dialog.isShowing());
	}
}
