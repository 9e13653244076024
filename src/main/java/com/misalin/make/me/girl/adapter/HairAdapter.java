/*
 * An adapter that gives each item a view showing its drawable id. Views come from the item layout,
 * whose root is cast to ImageView, so that root must be an ImageView.
 */
package com.misalin.make.me.girl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/**
 * Shows one drawable per item, in the ImageView that the given item layout holds.
 */
public class HairAdapter extends ArrayAdapter<Integer> {

	private final int layout;

	public HairAdapter(Context context, int layout, Integer[] drawables) {
		super(context, layout, drawables);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is and only its image is reset, which avoids inflating a
		// new view per item.
		ImageView view = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layout, parent, false));
		view.setImageResource(getItem(position));
		return view;
	}
}
