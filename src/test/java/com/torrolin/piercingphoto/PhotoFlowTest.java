/*
 * Drives the app under Robolectric from photo pick through crop, editor, save and share, with
 * Screens making PNGs, starting activities and answering result requests. Most tests enter the
 * editor with a 640 x 400 gallery picture, which ends as a 320 x 200 photo on the 320 x 470 px
 * screen. They check the fitted photo size, the change-photo hand-off, the saved file and share
 * intent, the two save failures, and how back first closes the sticker panel and then asks.
 */
package com.torrolin.piercingphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoFlowTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// The screen is 320 x 470 px; the photo gets 320 x 350, its height less 120 dp.
	static void assertPhotoSize(GlitterTattoo editor, int width, int height) {
		// Both the photo frame's layout params and the bitmap it shows must have the fitted size.
		View rel_adject = editor.findViewById(R.id.rel_adject);
		assertEquals(width, rel_adject.getLayoutParams().width);
		assertEquals(height, rel_adject.getLayoutParams().height);
		Bitmap shown = ((BitmapDrawable) editor.image.getDrawable()).getBitmap();
		assertEquals(width, shown.getWidth());
		assertEquals(height, shown.getHeight());
	}

	@Test
	public void galleryPickIsCroppedAndFittedToTheScreen() throws Exception {
		// Goes from main through the gallery and crop to the editor via Screens.editor.
		GlitterTattoo editor = Screens.editor(Screens.photo(tmp.newFile("wide.png"), 640, 400));
		// Decoded at 320 x 200, cropped to the middle 256 x 160, fitted to the width.
		assertEquals(256, CropActivity.bitmap1.getWidth());
		assertPhotoSize(editor, 320, 200);
		// The laid-out height too, so layout really ran with the new size.
		assertEquals(200, editor.findViewById(R.id.rel_adject).getHeight());
	}

	/** The device's media store, which gives the camera's output file a Uri: here its own. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Answers any method with the file Uri of the path given as arg, under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The rest answer nothing; this provider serves only call.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void cameraPhotoIsCroppedIntoTheEditor() throws Exception {
		// Registered before anything asks the media store.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		MainActivity main = Screens.start(MainActivity.class, null);
		main.findViewById(R.id.cam).performClick();
		Intent capture = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the picture where the camera would; 200 x 600 halves once on the 470 px high
		// screen, to 100 x 300.
		Screens.photo(new File(output.getPath()), 200, 600);
		// The camera returns no data, so the crop's Uri has to come from the output file.
		Intent cropIntent = Screens.answer(main, null);
		assertEquals(output, cropIntent.getData());
		CropActivity crop = Screens.start(CropActivity.class, cropIntent);
		crop.findViewById(R.id.crop_done).performClick();
		GlitterTattoo editor = Screens.start(GlitterTattoo.class, shadowOf(crop).getNextStartedActivity());
		// 100 x 300 after decoding, 80 x 240 cropped, fitted to the height.
		assertPhotoSize(editor, 117, 350);
	}

	@Test
	public void changePhotoSwapsTheEditorsPicture() throws Exception {
		GlitterTattoo editor = Screens.editor(Screens.photo(tmp.newFile("wide.png"), 640, 400));
		// Opens the camera-or-gallery dialog from the editor.
		editor.normal_tattoo.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gal).performClick();
		File tall = Screens.photo(tmp.newFile("tall.png"), 300, 600);
		// Answers the editor's request with the tall picture; key "2" marks a change of photo.
		Intent cropIntent = Screens.answer(editor, new Intent().setData(Uri.fromFile(tall)));
		assertEquals("2", cropIntent.getStringExtra("key"));
		CropActivity crop = Screens.start(CropActivity.class, cropIntent);
		crop.findViewById(R.id.crop_done).performClick();
		// The crop finishes without starting another editor; the open one takes the picture.
		assertTrue(crop.isFinishing());
		assertNull(shadowOf(crop).getNextStartedActivity());
		// 300 x 600 decodes at 150 x 300, crops to 120 x 240, and fits 350 high at 175 wide.
		assertPhotoSize(editor, 175, 350);
	}

	@Test
	public void saveWritesThePhotoWithItsLogoAndShares() throws Exception {
		final GlitterTattoo editor = Screens.editor(Screens.photo(tmp.newFile("wide.png"), 640, 400));
		// Adds the first sticker of category 0 so the saved photo carries one.
		Screens.addTattoo(editor, 0, 0);
		editor.save.performClick();
		// Waits, idling the looper, until the share screen has been started.
		Screens.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
		Intent shareIntent = shadowOf(editor).getNextStartedActivity();
		String path = shareIntent.getStringExtra("uri");
		// The file goes under DCIM's Tattoo My Photo folder with a Photo_ name.
		assertTrue(path, path.contains("/DCIM/Tattoo My Photo/Photo_") && path.endsWith(".png"));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" " + path));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, size);
		// The saved PNG has the photo's 320 x 200, not the screen's size.
		assertEquals(320, size.outWidth);
		assertEquals(200, size.outHeight);
		// The logo was laid out for the save but is hidden again afterwards.
		assertTrue(editor.logo_ll.getWidth() > 0);
		assertEquals(View.GONE, editor.logo_ll.getVisibility());

		ShareImageActivity share = Screens.start(ShareImageActivity.class, shareIntent);
		// The share screen shows the same saved file.
		assertEquals(320, ((ImageView) share.findViewById(R.id.share_image)).getDrawable().getIntrinsicWidth());
		share.findViewById(R.id.share_button).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The chooser wraps an ACTION_SEND whose stream is the saved file.
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveThatCannotWriteSaysSoAndDoesNotShare() throws Exception {
		final GlitterTattoo editor = Screens.editor(Screens.photo(tmp.newFile("wide.png"), 640, 400));
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				"Tattoo My Photo");
		// A link to nothing where the picture folder should be: the folder cannot be made.
		Files.createSymbolicLink(folder.toPath(), Paths.get("gone"));
		editor.save.performClick();
		// Each failure shows one toast, so the count tells when each save is done.
		Screens.waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("Can't create directory to save image.", ShadowToast.getTextOfLatestToast());
		// A file where the picture folder should be: the PNG cannot be written in it.
		assertTrue(folder.delete() && folder.createNewFile());
		editor.save.performClick();
		Screens.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Can't save image.", ShadowToast.getTextOfLatestToast());
		// Neither failure starts the share screen.
		assertNull(shadowOf(editor).peekNextStartedActivity());
	}

	@Test
	public void backClosesThePanelThenAsksBeforeLeaving() throws Exception {
		GlitterTattoo editor = Screens.editor(Screens.photo(tmp.newFile("wide.png"), 640, 400));
		// Opens the sticker panel so the first back has something to close.
		editor.glitter_tattoo.performClick();
		editor.onBackPressed();
		assertEquals(View.GONE, editor.lay_sticker.getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		editor.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button keeps the editor open.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		// After the third back, the negative button finishes the editor.
		assertTrue(editor.isFinishing());
	}
}
