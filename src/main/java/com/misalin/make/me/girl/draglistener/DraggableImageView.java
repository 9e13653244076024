package com.misalin.make.me.girl.draglistener;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo with its overlays drawn on top, in the order they were added; a finger drags the
 * topmost overlay under it.
 */
public class DraggableImageView extends ImageView {

	private final List<DraggableBitmap> overlays = new ArrayList<DraggableBitmap>();
	private DraggableBitmap dragged;
	private float lastX;
	private float lastY;

	public DraggableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Adds the overlay at the middle of the view and returns its index. */
	public int addOverlayBitmap(DraggableBitmap overlay) {
		overlay.left = (getWidth() - overlay.bitmap.getWidth()) / 2f;
		overlay.top = (getHeight() - overlay.bitmap.getHeight()) / 2f;
		overlays.add(overlay);
		invalidate();
		return overlays.size() - 1;
	}

	/** Puts the overlay in the slot at index, where the one it replaces had been dragged to. */
	public void replaceOverlayBitmap(DraggableBitmap overlay, int index) {
		DraggableBitmap old = overlays.set(index, overlay);
		overlay.left = old.left;
		overlay.top = old.top;
		invalidate();
	}

	public void removeAll() {
		overlays.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (DraggableBitmap overlay : overlays) {
			canvas.drawBitmap(overlay.bitmap, overlay.left, overlay.top, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			dragged = null;
			for (int i = overlays.size() - 1; i >= 0 && dragged == null; i--) {
				if (overlays.get(i).contains(x, y)) {
					dragged = overlays.get(i);
				}
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragged != null) {
			dragged.left += x - lastX;
			dragged.top += y - lastY;
			invalidate();
		}
		lastX = x;
		lastY = y;
		return dragged != null;
	}
}
