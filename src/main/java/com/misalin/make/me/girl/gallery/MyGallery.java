/*
 * Lists every file in the save folder with File.listFiles and shows each one as a decoded bitmap
 * in a grid cell. The cell layout's root is cast to ImageView.
 */
package com.misalin.make.me.girl.gallery;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.misalin.make.me.girl.FaceDetectActivity;
import com.misalin.make.me.girl.R;

import java.io.File;

/**
 * "My work": a grid of the images that the Save button wrote into the MakeMeGirl folder.
 */
public class MyGallery extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_gallery);
		// listFiles returns null when the folder is missing or is not a directory, hence the
		// empty-array fallback below; the file order is not guaranteed.
		File[] saved = new File(FaceDetectActivity.getSaveLocation(this)).listFiles();
		GridView grid = findViewById(R.id.galleryGrid);
		grid.setAdapter(new ArrayAdapter<File>(this, R.layout.image_adapter,
				saved != null ? saved : new File[0]) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = (ImageView) (convertView != null ? convertView
						: LayoutInflater.from(getContext()).inflate(R.layout.image_adapter,
								parent, false));
				// Each call decodes the whole file again with no caching, and a file that cannot
				// be decoded gives a null bitmap, which leaves the cell empty.
				view.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath()));
				return view;
			}
		});
	}
}
