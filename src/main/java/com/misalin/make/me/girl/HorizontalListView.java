package com.misalin.make.me.girl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The row of hair, lips or eye items under the photo: the framework's Gallery, which lays its
 * adapter's items out in one scrolling row and reports item clicks.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
