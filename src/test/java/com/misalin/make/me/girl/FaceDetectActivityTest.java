/*
 * Robolectric tests that drive FaceDetectActivity as a user would: clicking buttons, picking list
 * items, pressing dialog buttons and sending touch events to the photo. Results are checked by
 * drawing the photo view into a bitmap and comparing single pixels with the middle pixel of the
 * expected overlay drawable or with the bare photo. Each test gets a fresh activity from setUp.
 * The helpers idle the main looper after clicks, so work the activity posts, such as showing a
 * dialog or an ad load callback, has run before the assertions.
 */
package com.misalin.make.me.girl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.misalin.make.me.girl.gallery.MyGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectActivityTest {

	private FaceDetectActivity activity;
	private View photo;
	private int centreX;
	private int centreY;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(FaceDetectActivity.class).setup().get();
		photo = activity.findViewById(R.id.canvasImage);
		// Half the laid-out photo size. The tests expect a newly picked overlay's middle pixel to
		// land here.
		centreX = photo.getWidth() / 2;
		centreY = photo.getHeight() / 2;
	}

	@Test
	public void startShowsHumanPhotoWithListsHidden() {
		Bitmap shown = ((BitmapDrawable) ((ImageView) photo).getDrawable()).getBitmap();
		// sameAs compares size, config and every pixel, so the photo must be shown unscaled as a
		// BitmapDrawable.
		assertTrue(shown.sameAs(decode(R.drawable.human)));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.horizontalListLayout).getVisibility());
	}

	@Test
	public void adsShowBannerOnceLoaded() {
		// The ad load reports onAdLoaded through a posted message, so the banner only becomes
		// visible after this idle. The expected 50 is the banner's 50 dp times a density of 1.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup adLayout = activity.findViewById(R.id.adlayout);
		assertEquals(View.VISIBLE, adLayout.getVisibility());
		assertEquals(50, adLayout.getChildAt(0).getHeight());
	}

	@Test
	public void hairListTogglesAndSecondPickReplacesAtDraggedPlace() {
		click(R.id.hairBtn);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontalListLayout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontalHairListView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.horizontalLipsListView).getVisibility());
		pick(R.id.horizontalHairListView, 0);
		assertEquals(centreOf(R.drawable.hair01), shownAt(centreX, centreY));
		drag(centreX, centreY, centreX - 80, centreY);
		pick(R.id.horizontalHairListView, 2);
		assertEquals(centreOf(R.drawable.hair05), shownAt(centreX - 80, centreY));
		// The bare photo at centreX+40 shows that the second pick replaced the dragged hair rather
		// than adding a new centred one.
		assertEquals(photoOnlyAt(centreX + 40, centreY), shownAt(centreX + 40, centreY));
		click(R.id.hairBtn);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.horizontalListLayout).getVisibility());
	}

	@Test
	public void lipsListAddsLips() {
		click(R.id.mustachiconBtn);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontalLipsListView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.horizontalHairListView).getVisibility());
		pick(R.id.horizontalLipsListView, 3);
		assertEquals(centreOf(R.drawable.lips04), shownAt(centreX, centreY));
	}

	@Test
	public void eyeListKeepsLeftAndRightEyesInTheirOwnSlots() {
		click(R.id.LipsBtn);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontalEyeListView).getVisibility());
		pick(R.id.horizontalEyeListView, 0);
		pick(R.id.horizontalEyeListView, 3);
		// the right eye is on top and is dragged off the left one; a new left eye replaces slot 3
		drag(centreX, centreY, centreX + 60, centreY);
		pick(R.id.horizontalEyeListView, 4);
		// The new left eye takes the centre while the dragged right eye stays 60 px to the right,
		// so each pick only replaced an eye of its own side.
		assertEquals(centreOf(R.drawable.r_03left), shownAt(centreX, centreY));
		assertEquals(centreOf(R.drawable.r_02right), shownAt(centreX + 60, centreY));
	}

	@Test
	public void dragMovesTheOverlayUnderTheFingerOnly() {
		click(R.id.hairBtn);
		pick(R.id.horizontalHairListView, 0);
		// The touch starts at (5, 5), outside the overlay, so nothing is grabbed and the move is
		// ignored. This relies on the hair bitmap not reaching that corner.
		drag(5, 5, 100, 5);
		assertEquals(centreOf(R.drawable.hair01), shownAt(centreX, centreY));
		drag(centreX, centreY, centreX - 90, centreY - 20);
		assertEquals(centreOf(R.drawable.hair01), shownAt(centreX - 90, centreY - 20));
		assertEquals(photoOnlyAt(centreX + 40, centreY), shownAt(centreX + 40, centreY));
	}

	@Test
	public void hairColourTintsTheHairOverlay() {
		click(R.id.hairBtn);
		pick(R.id.horizontalHairListView, 0);
		assertTinted(R.id.hairColorImageView, R.drawable.hair01);
	}

	@Test
	public void lipsColourTintsTheLipsOverlay() {
		click(R.id.mustachiconBtn);
		pick(R.id.horizontalLipsListView, 0);
		assertTinted(R.id.mustcheColorImage, R.drawable.lips01);
	}

	@Test
	public void colourWithoutHairToastsAndCancelHandsNothing() {
		click(R.id.hairColorImageView);
		press(Dialog.BUTTON_NEGATIVE);
		// No toast appears, so Cancel never reaches the colour listener.
		assertNull(ShadowToast.getLatestToast());
		click(R.id.hairColorImageView);
		press(Dialog.BUTTON_POSITIVE);
		assertEquals("first select the hair for changing color", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetYesRemovesEveryOverlay() {
		int photoPixel = shownAt(centreX, centreY);
		click(R.id.hairBtn);
		pick(R.id.horizontalHairListView, 0);
		click(R.id.mustachiconBtn);
		pick(R.id.horizontalLipsListView, 0);
		click(R.id.clearImage);
		press(Dialog.BUTTON_POSITIVE);
		// The reference pixel was taken before any overlay, so equality means every overlay was
		// removed.
		assertEquals(photoPixel, shownAt(centreX, centreY));
		click(R.id.hairColorImageView);
		press(Dialog.BUTTON_POSITIVE);
		// The toast shows the hair selection was also forgotten, and the next pick below is drawn
		// fresh at the centre.
		assertEquals("first select the hair for changing color", ShadowToast.getTextOfLatestToast());
		pick(R.id.horizontalHairListView, 1);
		assertEquals(centreOf(R.drawable.hair03), shownAt(centreX, centreY));
	}

	@Test
	public void cameraPhotoIsCroppedAndScaledToFit() {
		click(R.id.cameraBtn);
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Camera returns null data, and the crop request must reuse the capture's output Uri.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(output, crop.getData());

		Bitmap cropped = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.MAGENTA);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Bitmap shown = ((BitmapDrawable) ((ImageView) photo).getDrawable()).getBitmap();
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(screenWidth, shown.getWidth());
		// A 256×256 crop becomes a square as wide as the screen.
		assertEquals(screenWidth, shown.getHeight());
		assertEquals(Color.MAGENTA, shown.getPixel(10, 10));

		// A crop result without a "data" bitmap must toast instead of changing the photo.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
		assertEquals("no image selected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryPickIsCropped() {
		click(R.id.galleryBtn);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());

		// With activity checking on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, which the activity must turn into this toast.
		shadowOf(activity.getApplication()).checkActivities(true); // no crop app
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("No Application Found to crop image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWritesPhotoWithOverlaysAsJpeg() {
		click(R.id.hairBtn);
		pick(R.id.horizontalHairListView, 0);
		click(R.id.saveBtn);
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(FaceDetectActivity.getSaveLocation(activity)).listFiles();
		// Exactly one file is expected, so the save folder must start empty.
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		// JPEG is lossy, so each channel may differ by up to 6. Reading at the view centre assumes
		// the saved image has the view's size.
		assertClose(centreOf(R.drawable.hair01), jpeg.getPixel(centreX, centreY), 6);
	}

	@Test
	public void myWorkShowsEverySavedImage() throws InterruptedException {
		click(R.id.saveBtn);
		Thread.sleep(1100); // saved files are named by the second
		click(R.id.saveBtn);
		click(R.id.myWorkImage);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyGallery.class.getName(), next.getComponent().getClassName());
		MyGallery gallery = Robolectric.buildActivity(MyGallery.class, next).setup().get();
		GridView grid = gallery.findViewById(R.id.galleryGrid);
		// Two grid children mean both files were listed. The second having a drawable means its
		// decode worked.
		assertEquals(2, grid.getChildCount());
		assertNotNull(((ImageView) grid.getChildAt(1)).getDrawable());
	}

	@Test
	public void backShowsPromoDialogsInTurn() {
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		find(dialog.getWindow().getDecorView(), ImageView.class).get(0).performClick();
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.men.stylish.jackets.editor&hl=en"),
				shadowOf(activity).getNextStartedActivity().getData());
		// The first button found opens the store page of this app's own package.
		find(dialog.getWindow().getDecorView(), Button.class).get(0).performClick();
		assertEquals("market://details?id=com.misalin.make.me.girl",
				shadowOf(activity).getNextStartedActivity().getDataString());

		activity.onBackPressed();
		// A second Back shows the next promo, whose first image opens a different package.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageView.class).get(0).performClick();
		assertEquals("com.men.stylish.suiting.editor",
				shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("id"));
	}

	/**
	 * Opens the colour dialog, sets the first SeekBar, which is hue because the bars are added in
	 * h, s, v order, to 120, and presses OK. The expected pixel is the overlay's middle pixel
	 * multiplied channel by channel with the chosen colour. That colour is about rgb(67, 204, 67).
	 * For example, a red of 200 gives 200*67/255 = 52. The +1 on blue and the tolerance of 2
	 * absorb rounding.
	 */
	private void assertTinted(int buttonId, int drawable) {
		int before = centreOf(drawable);
		click(buttonId);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SeekBar.class).get(0)
				.setProgress(120); // hue: green
		press(Dialog.BUTTON_POSITIVE);
		// the picker starts at rgb(68, 136, 204): saturation 67 %, value 80 %
		int chosen = Color.HSVToColor(new float[] { 120, 0.67f, 0.8f });
		int tinted = Color.rgb(Color.red(before) * Color.red(chosen) / 255,
				Color.green(before) * Color.green(chosen) / 255,
				Color.blue(before) * Color.blue(chosen) / 255 + 1);
		assertClose(tinted, shownAt(centreX, centreY), 2);
	}

	/**
	 * Compares red, green and blue separately and ignores alpha. For example, 100 against 105
	 * passes at a tolerance of 6. The failure message shows the actual colour in hex.
	 */
	private static void assertClose(int expected, int actual, int tolerance) {
		int[] shifts = { 16, 8, 0 };
		for (int shift : shifts) {
			assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, tolerance);
		}
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Runs posted work, such as a dialog being shown, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pick(int listId, int position) {
		AdapterView<?> list = activity.findViewById(listId);
		// Calls the item click listener directly, with no item view and the position as id, so the
		// list needs no layout or scrolling.
		list.performItemClick(null, position, position);
	}

	/**
	 * DraggableImageView moves the grabbed overlay by the MOVE point minus the DOWN point, so the
	 * overlay shifts by exactly (toX - fromX, toY - fromY). The UP only updates the last point.
	 */
	private void drag(int fromX, int fromY, int toX, int toY) {
		long now = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	private Bitmap decode(int drawable) {
		return BitmapFactory.decodeResource(activity.getResources(), drawable);
	}

	private int centreOf(int drawable) {
		Bitmap bitmap = decode(drawable);
		// Matches a screen pixel only where the overlay is opaque at its middle and is drawn
		// unscaled, as DraggableImageView draws it.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private int shownAt(int x, int y) {
		// Draws the whole view, including overlays painted in onDraw, into a fresh ARGB bitmap.
		Bitmap shown = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
		photo.draw(new Canvas(shown));
		return shown.getPixel(x, y);
	}

	private int photoOnlyAt(int x, int y) {
		// A detached ImageView with only the photo, laid out by hand to the same size, gives the
		// no-overlay baseline pixel.
		ImageView plain = new ImageView(activity);
		plain.setImageBitmap(decode(R.drawable.human));
		plain.layout(0, 0, photo.getWidth(), photo.getHeight());
		Bitmap shown = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
		plain.draw(new Canvas(shown));
		return shown.getPixel(x, y);
	}

	/**
	 * Depth-first, in child order. A matching view's own children are not searched. With no match
	 * the list is empty, so callers' get(0) throws.
	 */
	static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}
}
