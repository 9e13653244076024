package com.misalin.make.me.girl.draglistener;

import android.graphics.Bitmap;

/**
 * One overlay on the photo: its bitmap and the place of its top left corner on the view.
 */
public class DraggableBitmap {

	final Bitmap bitmap;
	float left;
	float top;

	public DraggableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	boolean contains(float x, float y) {
		return x >= left && y >= top && x < left + bitmap.getWidth()
				&& y < top + bitmap.getHeight();
	}
}
