/*
 * A dialog for choosing a colour with three sliders for hue, saturation and value, which share one
 * hsv array with the OK button. The constructor turns the start colour into hsv and sets each
 * slider from it. Moving any slider rebuilds the whole array from all three sliders and repaints
 * the preview. OK passes the colour made from the array to the listener. Cancel just closes.
 */
package com.misalin.make.me.girl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour by hue, saturation and value sliders with a preview of the colour; OK hands it
 * to the listener, Cancel hands nothing.
 */
public class HSVColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnColorSelectedListener {
		void colorSelected(Integer color);
	}

	// hue in degrees, saturation and value in hundredths
	private static final float[] SCALE = { 1f, 100f, 100f };
	/**
	 * Slider ranges: hue 0..360, saturation and value 0..100; SCALE maps a slider position back to
	 * the 0..1 or degree value.
	 */
	private static final int[] MAX = { 360, 100, 100 };

	/**
	 * Shared by onProgressChanged and the OK button, so OK returns whatever the sliders last wrote
	 * here.
	 */
	private final float[] hsv = new float[3];
	private final SeekBar[] bars = new SeekBar[3];
	private final View preview;

	public HSVColorPickerDialog(Context context, int initialColor,
			final OnColorSelectedListener listener) {
		super(context);
		Color.colorToHSV(initialColor, hsv);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		preview = new View(context);
		preview.setMinimumHeight(120);
		preview.setBackgroundColor(initialColor);
		layout.addView(preview);
		for (int i = 0; i < bars.length; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(MAX[i]);
			// Example: saturation 0.667 becomes progress 67, so after any slider moves it reads
			// back as 0.67.
			bars[i].setProgress(Math.round(hsv[i] * SCALE[i]));
			// Set after setProgress, so the initial positions don't fire the callback and
			// overwrite the unrounded start values.
			bars[i].setOnSeekBarChangeListener(this);
			layout.addView(bars[i]);
		}
		setView(layout);
		setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.colorSelected(Color.HSVToColor(hsv));
			}
		});
		// With a null listener the button only dismisses the dialog, and colorSelected is never
		// called.
		setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// All three bars are read, not only the one that moved, which keeps hsv matching the
		// sliders.
		for (int i = 0; i < bars.length; i++) {
			hsv[i] = bars[i].getProgress() / SCALE[i];
		}
		preview.setBackgroundColor(Color.HSVToColor(hsv));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
