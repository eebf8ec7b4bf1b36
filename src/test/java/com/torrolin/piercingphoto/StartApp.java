package com.torrolin.piercingphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher on the photo file -Dphoto, answers the gallery pick with it,
 * goes through the crop into the editor and saves what the editor shows to -Dshot (a PNG). Not a
 * test: surefire runs it only when named (-Dtest=StartApp); native graphics need x86_64.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		GlitterTattoo editor = Screens.editor(new File(System.getProperty("photo")));
		View screen = editor.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("shot", "editor.png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Editor shows the photo at " + GlitterTattoo.bitmap1.getWidth() + " x "
				+ GlitterTattoo.bitmap1.getHeight() + "; screen saved to " + System.getProperty("shot", "editor.png"));
	}
}
