package com.velterex.icsomething.widget.black;

import android.graphics.Bitmap;

/**
 * One piece of an ImageSplitter grid and its row-major index.
 */
class ImageHolder
{
	/**
	 * Row-major: in a grid of c columns, row r, column k has index r*c+k.
	 */
	int index;
	Bitmap bitmap;
}
