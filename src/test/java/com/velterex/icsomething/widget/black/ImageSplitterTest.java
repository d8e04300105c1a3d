/*
 * Robolectric test of ImageSplitter. It cuts a bitmap into a grid of columns and rows, checks each
 * piece's size and content in row-major order, checks null for out-of-range indexes, and checks
 * the scaling constructor.
 */
package com.velterex.icsomething.widget.black;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageSplitterTest {
	@Test
	public void piecesFollowTheGridInRowMajorOrderAndAMissingIndexGivesNull() {
		// 300x90, each 100x45 cell of a 3x2 grid filled with its own row-major number.
		Bitmap bmp = Bitmap.createBitmap(300, 90, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 90; y++)
				bmp.setPixel(x, y, Color.rgb(0, 0, (y / 45) * 3 + x / 100));
		ImageSplitter splitter = new ImageSplitter(bmp, 3, 2);
		for (int i = 0; i < 6; i++) {
			Bitmap piece = splitter.getPiece(i);
			assertEquals(100, piece.getWidth());
			assertEquals(45, piece.getHeight());
			// Reading both corners, (0,0) and (99,44), shows that the piece starts and ends
			// exactly on its cell's borders.
			assertEquals(i, Color.blue(piece.getPixel(0, 0)));
			assertEquals(i, Color.blue(piece.getPixel(99, 44)));
		}
		// One past the last index (6 for six pieces) and a negative index both give null rather
		// than an exception.
		assertNull(splitter.getPiece(6));
		assertNull(splitter.getPiece(-1));

		// The scaling constructor halves both sides first; one piece is then the whole image.
		Bitmap whole = new ImageSplitter(RuntimeEnvironment.getApplication(),
				new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bmp), 1, 1, 2).getPiece(0);
		// The scaling factor of 2 halves 300x90 to 150x45, and a 1x1 grid returns that whole
		// scaled image as piece 0.
		assertEquals(150, whole.getWidth());
		assertEquals(45, whole.getHeight());
	}
}
