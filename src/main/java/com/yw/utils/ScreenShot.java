package com.yw.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

/**
 * Screenshots of a screen.
 */
public class ScreenShot {

	/**
	 * Draws the activity's window (its decor view) into a bitmap and saves it as PNG at external
	 * storage /smart_image/name, creating the folder.
	 */
	public static void shoot(Activity activity, String name) {
		View view = activity.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		File dir = new File(Environment.getExternalStorageDirectory(), "smart_image");
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
