package com.quaderen.zhidetdemo03;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): MainActivity launched under Robolectric against the server's
 * stand-in; prints the texts of its first screen and saves a screenshot of it under target/.
 * Run on its own with mvn test -Dtest=AppStart; the test run leaves it out by its name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {

	@Test
	public void start() throws Exception {
		MainActivity main = launch();
		View root = main.getWindow().getDecorView();
		printTexts(root);
		// The size comes from the decor view as laid out by launch; createBitmap throws on a zero
		// width or height.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target directory must already exist, as FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start-screen.png");
	}

	private static void printTexts(View view) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so blank labels print no empty lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
