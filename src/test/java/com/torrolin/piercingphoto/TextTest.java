/*
 * Tests text boxes on the editor. mmetalic_tattoo opens TextActivity for a result. type() fills
 * that screen, presses done and hands the result back to the editor, which appends an
 * AutofitTextRel to txt_text_rel. Tests cover selection, slider changes, cancel, dragging, editing
 * by double tap, the blank placeholder and both ways of deleting.
 */
package com.torrolin.piercingphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.msl.textmodule.AutofitTextRel;
import com.msl.textmodule.TextActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	GlitterTattoo editor;

	@Before
	public void openEditor() throws Exception {
		editor = Screens.editor(Screens.photo(tmp.newFile("wide.png"), 640, 400));
	}

	/** Types the text on the text screen that the editor opened, and gives back what it opened with. */
	Intent type(String text) {
		// Takes the intent the editor started for a result, which receiveResult needs below.
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		// Also pops the plain started-activity queue, so no stale start stays there between calls.
		shadowOf(editor).getNextStartedActivity();
		TextActivity screen = Screens.start(TextActivity.class, request);
		// The content's first child is the text screen's layout: its child 0 is the field and its
		// child 1 is done.
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) layout.getChildAt(0)).setText(text);
		layout.getChildAt(1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The editor does not get the result on its own; this hands it the screen's result, much
		// as onActivityResult would receive it.
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		return request;
	}

	AutofitTextRel addText(String text) {
		editor.mmetalic_tattoo.performClick();
		type(text);
		// The newest box is the last child.
		return (AutofitTextRel) editor.txt_text_rel.getChildAt(editor.txt_text_rel.getChildCount() - 1);
	}

	@Test
	public void aTouchSelectsOneTextAndTheSlidersChangeItAlone() {
		AutofitTextRel first = addText("Hello");
		AutofitTextRel second = addText("World");
		assertEquals(2, editor.txt_text_rel.getChildCount());
		assertEquals("font37.ttf", first.getTextInfo().getFONT_NAME());
		Screens.tap(first, 5, 5);
		assertTrue(first.getBorderVisibility());
		assertFalse(second.getBorderVisibility());
		// The tap brings the box to the front, so it moves from index 0 to index 1.
		assertSame(first, editor.txt_text_rel.getChildAt(1));
		assertEquals(View.VISIBLE, editor.bottom.getVisibility());
		editor.seekbarOpacity.setProgress(70);
		editor.seekHue.setProgress(200);
		assertEquals(70, first.getTextInfo().getTEXT_ALPHA());
		// The hue slider's progress, 200, is stored as the text colour itself.
		assertEquals(200, first.getTextInfo().getTEXT_COLOR());
		// The other box keeps full opacity, 255.
		assertEquals(255, second.getTextInfo().getTEXT_ALPHA());
		editor.findViewById(R.id.btn_cancel).performClick();
		// Cancel sets the low 24 bits back to white.
		assertEquals(0xffffff, first.getTextInfo().getTEXT_COLOR() & 0xffffff);
		// A drag moves the box.
		float x = first.getX();
		Screens.touch(first, android.view.MotionEvent.ACTION_DOWN, 5, 5);
		Screens.touch(first, android.view.MotionEvent.ACTION_MOVE, 25, 5);
		// getTextInfo copies the view's X into POS_X, so the 20 px drag shows there.
		assertEquals(x + 20, first.getTextInfo().getPOS_X(), 0.001);
	}

	@Test
	public void aDoubleTapEditsTheTextAndThePlaceholderOpensBlank() {
		AutofitTextRel first = addText("Hello");
		AutofitTextRel blank = addText("");
		// An empty text is stored as the placeholder.
		assertEquals("YOUR TEXT HERE", blank.getTextInfo().getTEXT());
		Screens.doubleTap(first, 5, 5);
		// The edit screen opens with the box's current text.
		assertEquals("Hello", type("Bye").getStringExtra("text"));
		// An edit changes the box in place and adds none.
		assertEquals(2, editor.txt_text_rel.getChildCount());
		assertEquals("Bye", first.getTextInfo().getTEXT());
		Screens.doubleTap(blank, 5, 5);
		// The placeholder box reopens blank, not with the placeholder.
		assertEquals("", type("Now").getStringExtra("text"));
		assertEquals("Now", blank.getTextInfo().getTEXT());
	}

	@Test
	public void clearAndTheBoxsOwnDeleteControlEachRemoveOne() {
		AutofitTextRel first = addText("One");
		AutofitTextRel second = addText("Two");
		Screens.tap(first, 5, 5);
		editor.clear.performClick();
		assertEquals(1, editor.txt_text_rel.getChildCount());
		assertSame(second, editor.txt_text_rel.getChildAt(0));
		Screens.tap(second, 5, 5);
		// The box's child 1 is its delete control.
		second.getChildAt(1).performClick();
		assertEquals(0, editor.txt_text_rel.getChildCount());
		assertEquals(View.GONE, editor.bottom.getVisibility());
	}
}
