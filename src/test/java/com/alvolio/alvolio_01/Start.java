/*
 * Launches the main activity under Robolectric with native graphics and waits for it to settle. It
 * then prints each string texts() returns for the window and saves a PNG drawing of the window for
 * inspection.
 */
package com.alvolio.alvolio_01;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import com.alvolio.alvolio_01.activity.MainActivity;

/** The program's start, with Robolectric as its host: the launcher activity against the backend stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends JobTest {

	@Test
	public void run() throws Exception {
		Activity a = start(MainActivity.class, null);
		waitUntil("the screen to settle", () -> true);
		Thread.sleep(1500);
		waitUntil("the screen to settle", () -> true);
		View root = a.getWindow().getDecorView();
		for (String t : texts(root)) System.out.println(t);
		// Bitmap.createBitmap throws on a zero width or height, so an unlaid-out window still
		// yields a 1x1 bitmap.
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// The path is relative to the working directory, and FileOutputStream throws
		// FileNotFoundException if the target folder is missing.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window saved to target/start.png");
	}
}
