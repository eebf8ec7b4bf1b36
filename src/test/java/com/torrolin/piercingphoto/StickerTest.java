/*
 * Exercises the editor's sticker layer, GlitterTattoo.multiimage, on a fresh 640 x 400 photo for
 * each test. Screens.addTattoo picks a category tab and a grid item and returns that grid. Tests
 * then touch the layer to select, drag, pinch and turn a sticker, and use the sliders, cancel,
 * clear, zoom and edit buttons. position holds the selected sticker's index, or -1 when none is
 * selected. The bottom bar, clear and edit controls show and hide together, as assertControls
 * checks.
 */
package com.torrolin.piercingphoto;

import static com.torrolin.piercingphoto.Screens.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	GlitterTattoo editor;
	CollageViewMaker stickers;

	@Before
	public void openEditor() throws Exception {
		editor = Screens.editor(Screens.photo(tmp.newFile("wide.png"), 640, 400));
		// A static field, read only after the editor is built.
		stickers = GlitterTattoo.multiimage;
	}

	// The photo is 320 x 200; a sticker comes in at its middle, 120 px scaled to a third of 200.
	void assertControls(int visibility) {
		assertEquals(visibility, editor.bottom.getVisibility());
		assertEquals(visibility, editor.clear.getVisibility());
		assertEquals(visibility, editor.btn_edit.getVisibility());
	}

	@Test
	public void tattoosFromThreeCategoriesAreAdded() throws Exception {
		Screens.addTattoo(editor, 0, 1);
		GridView grid = Screens.addTattoo(editor, 3, 0);
		assertEquals("Colour", ((TextView) ((ViewGroup) editor.tabs.getChildAt(0)).getChildAt(3)).getText());
		// Two stickers are added, and the later one, index 1, is left selected.
		assertEquals(2, stickers.mImages.size());
		assertEquals(1, stickers.position);
		// The sticker picker closes after each add.
		assertEquals(View.GONE, editor.lay_sticker.getVisibility());
		assertControls(View.VISIBLE);
		CollageViewMaker.Img added = stickers.mImages.get(1);
		assertEquals(160, added.getCenterX(), 0);
		assertEquals(100, added.getCenterY(), 0);
		assertEquals(200 / 3f, added.getMaxX() - added.getMinX(), 0.01);
		// The grid's thumbnails are the stickers that a tap adds, loaded by Glide.
		assertEquals(2, grid.getCount());
		final ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail_image);
		// Loading is asynchronous, so this polls until the thumbnail holds a drawable that is not
		// a BitmapDrawable.
		Screens.waitFor(() -> thumbnail.getDrawable() != null && !(thumbnail.getDrawable() instanceof BitmapDrawable));
		assertFalse(thumbnail.getDrawable() instanceof BitmapDrawable);
		// The last of the fourteen tabs is reached too, and its grid adds its own sticker.
		assertEquals(2, Screens.addTattoo(editor, 13, 1).getCount());
		assertEquals("Metallic", ((TextView) ((ViewGroup) editor.tabs.getChildAt(0)).getChildAt(13)).getText());
		assertEquals(3, stickers.mImages.size());
	}

	@Test
	public void touchSelectsDragsPinchesAndDeselects() {
		Screens.addTattoo(editor, 0, 0);
		// 10, 10 lies outside the sticker's box, 126.7..193.3 x 66.7..133.3, so it deselects and
		// the controls hide.
		touch(stickers, MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(-1, stickers.position);
		assertControls(View.GONE);
		touch(stickers, MotionEvent.ACTION_DOWN, 170, 110);
		assertEquals(0, stickers.position);
		assertControls(View.VISIBLE);
		// Selecting also shows the tutorial with its animation running.
		assertEquals(View.VISIBLE, editor.lay_tuttorial.getVisibility());
		assertTrue(((AnimationDrawable) editor.rslimage.getDrawable()).isRunning());
		touch(stickers, MotionEvent.ACTION_MOVE, 190, 100);
		touch(stickers, MotionEvent.ACTION_UP, 190, 100);
		CollageViewMaker.Img img = stickers.mImages.get(0);
		// The drag moves the sticker by the finger's shift (+20, -10), not to the finger: the
		// centre goes from 160, 100 to 180, 90.
		assertEquals(180, img.getCenterX(), 0);
		assertEquals(90, img.getCenterY(), 0);
		Screens.pinch(stickers, 180, 90);
		// The sticker was already scaled to 200/3 of its 120 px, and the pinch doubles that: 2 ×
		// 66.7 / 120 ≈ 1.111.
		assertEquals(2 * 200 / 3f / 120, img.getScaleX(), 0.001);
		// Two fingers turned a quarter round turn the sticker with them.
		touch(stickers, MotionEvent.ACTION_DOWN, 180, 90);
		// The second finger goes down at 200, 90, with pointer index 1 shifted into the action
		// bits.
		touch(stickers, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 180, 90, 200, 90);
		touch(stickers, MotionEvent.ACTION_MOVE, 180, 90, 180, 110);
		// The line between the fingers turns from (20, 0) to (0, 20), a quarter turn, which is
		// π/2.
		assertEquals(Math.PI / 2, img.getAngle(), 0.001);
		editor.btn_edit.performClick();
		// Edit hides the tutorial again.
		assertEquals(View.GONE, editor.lay_tuttorial.getVisibility());
	}

	@Test
	public void hueAndOpacityChangeTheSelectedStickerAloneAndCancelAndDelete() {
		Screens.addTattoo(editor, 0, 0);
		Screens.addTattoo(editor, 1, 0);
		touch(stickers, MotionEvent.ACTION_DOWN, 160, 100);
		// Both stickers cover the middle, and the later one, index 1, is picked.
		assertEquals(1, stickers.position);
		editor.seekHue.setProgress(120);
		editor.seekbarOpacity.setProgress(80);
		CollageViewMaker.Img first = stickers.mImages.get(0), second = stickers.mImages.get(1);
		assertNotNull(second.paint.getColorFilter());
		assertEquals(80, second.paint.getAlpha());
		assertNull(first.paint.getColorFilter());
		// The first sticker keeps no filter and its own alpha, so the sliders change only the
		// selected sticker.
		assertNotEquals(80, first.paint.getAlpha());
		editor.findViewById(R.id.btn_cancel).performClick();
		// Cancel drops the hue filter from the selected sticker.
		assertNull(second.paint.getColorFilter());
		editor.clear.performClick();
		assertEquals(1, stickers.mImages.size());
		// Clear removes only the selected sticker and keeps the other one as the same object.
		assertSame(first, stickers.mImages.get(0));
		assertEquals(-1, stickers.position);
		assertControls(View.GONE);
	}

	@Test
	public void zoomPinchesThePhotoWhileStickersIgnoreTouches() {
		Screens.addTattoo(editor, 0, 0);
		touch(stickers, MotionEvent.ACTION_DOWN, 10, 10);
		View photo = editor.findViewById(R.id.rel_adject);
		editor.btn_zoom.performClick();
		// The zoom button's background swaps to the on image.
		assertEquals(R.drawable.on, shadowOf(editor.btn_zoom.getBackground()).getCreatedFromResId());
		Screens.pinch(photo, 160, 100);
		// The pinch falls on the sticker yet selects nothing, so the sticker layer ignores touches
		// in zoom mode.
		assertEquals(-1, stickers.position);
		assertEquals(2, photo.getScaleX(), 0.001);
		touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
		touch(photo, MotionEvent.ACTION_MOVE, 110, 100);
		// A 10 px move in the view's own coordinates shifts the photo 20, which is the move times
		// the scale of 2.
		assertEquals(20, photo.getTranslationX(), 0.001);
		editor.btn_zoom.performClick();
		assertEquals(R.drawable.off, shadowOf(editor.btn_zoom.getBackground()).getCreatedFromResId());
		touch(photo, MotionEvent.ACTION_DOWN, 160, 100);
		// With zoom off, a touch on the sticker selects it again.
		assertEquals(0, stickers.position);
	}

	@Test
	public void editOpensTheStickerScreenOnTheSelectedSticker() {
		Screens.addTattoo(editor, 0, 0);
		touch(stickers, MotionEvent.ACTION_DOWN, 10, 10);
		editor.btn_edit.performClick();
		// With nothing selected, edit shows this toast and starts no screen.
		assertEquals("plz select tattoo", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivity());
		Screens.addTattoo(editor, 1, 1);
		editor.btn_edit.performClick();
		Intent edit = shadowOf(editor).getNextStartedActivity();
		assertEquals(LipAdjustmaentActivity.class.getName(), edit.getComponent().getClassName());
		// The selected index travels as the string "1", not as an int.
		assertEquals("1", edit.getStringExtra("position"));
	}
}
