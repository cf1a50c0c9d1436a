package com.valdalia.beepme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (README: mvn -B test -Dtest=Launcher). Robolectric is the host, so this does
 * the host's part (BeepTestSupport.startMain: the location permission, BeepService built and its
 * binder handed to bindService, the maps web services stand-in), sets up MainActivity and prints
 * the rows that its list shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTabHostPassThrough.class, ShadowTabSpecPassThrough.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		MainActivity main = BeepTestSupport.startMain().get();

		ListView list = (ListView) main.findViewById(R.id.list);
		int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
		System.out.println("Beeps: " + count + (count == 0 ? " (the list is empty)" : ""));
		for (int i = 0; i < count; i++) {
			System.out.println(" " + (i + 1) + "." + BeepTestSupport.rowText(list.getAdapter().getView(i, null, list)));
		}

		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/main.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png.getPath());
	}
}
