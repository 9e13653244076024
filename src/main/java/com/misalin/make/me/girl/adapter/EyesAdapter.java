package com.misalin.make.me.girl.adapter;

import android.content.Context;

/**
 * The eye list: each row is {drawable, side}, and the item shows the drawable of column 0.
 */
public class EyesAdapter extends HairAdapter {

	public EyesAdapter(Context context, int layout, Integer[][] rows) {
		super(context, layout, drawables(rows));
	}

	private static Integer[] drawables(Integer[][] rows) {
		Integer[] drawables = new Integer[rows.length];
		for (int i = 0; i < rows.length; i++) {
			drawables[i] = rows[i][0];
		}
		return drawables;
	}
}
