package com.misalin.make.me.girl.adapter;

import android.content.Context;

/**
 * The lips list: one drawable per item, as in the hair list.
 */
public class LipsAdapter extends HairAdapter {

	public LipsAdapter(Context context, int layout, Integer[] drawables) {
		super(context, layout, drawables);
	}
}
