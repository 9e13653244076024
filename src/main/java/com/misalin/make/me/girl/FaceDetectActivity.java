/*
 * Runs a single-screen editor: a base photo from a default drawable, the camera or the gallery is
 * cropped, scaled to the screen and shown in a DraggableImageView, and hair, lips and eye pictures
 * are laid on top as movable overlays. Taps in the horizontal pickers add or replace one overlay
 * per slot, recorded in replaceMap, and the colour pickers tint the hair or lips overlay in its
 * slot. Reset and a newly cropped photo both clear the overlays, the map and the hair and lips
 * picks together. Save writes the view's rendered pixels as a JPEG. Back opens a dialog that
 * promotes apps not installed on the device and offers an exit.
 */
package com.misalin.make.me.girl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.misalin.make.me.girl.adapter.EyesAdapter;
import com.misalin.make.me.girl.adapter.HairAdapter;
import com.misalin.make.me.girl.adapter.LipsAdapter;
import com.misalin.make.me.girl.draglistener.DraggableBitmap;
import com.misalin.make.me.girl.draglistener.DraggableImageView;
import com.misalin.make.me.girl.gallery.MyGallery;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The activity is its own click listener: every button and colour swatch wired in onCreate is
 * dispatched by view id in onClick.
 */
public class FaceDetectActivity extends Activity implements View.OnClickListener {

	private Bitmap cameraBitmap = null;
	private ImageView clearImage;
	private ImageView hairColorImageView;
	private ImageView myWorkImage;
	private Button galleryBtn;
	private Button hairBtn;
	private Button eyesBtn;
	private Button cameraBtn;

	private Button lipsBtn;
	private DraggableImageView mImageView;
	private RelativeLayout horizontalListLayout;

	private HorizontalListView horizontalHairListView;
	private HairAdapter hairAdapter;
	private EyesAdapter eyesAdapter;
	private LipsAdapter lipsAdapter;

	private HorizontalListView horizontalLipsListView;
	private HorizontalListView horizontalEyeListView;

	
	/**
	 * Request codes for startActivityForResult; they are distinct (camera 1, crop 2 through
	 * PIC_CROP, gallery 3), which is what lets onActivityResult tell the three results apart.
	 */
	static final int CAMERA_CAPTURE = 1;
	public static final int MEDIA_TYPE_IMAGE = 1;
	static final int LIBRARY_PIC_REQUEST = 3;
	/**
	 * Static so that the uri chosen in startCamera or onActivityResult is still there when
	 * performCrop passes it to the crop activity.
	 */
	private static Uri imageUri;
	/**
	 * Subfolder appended to the storage root by getSaveLocation and saveImage; both must use the
	 * same value or saved files and the gallery folder drift apart.
	 */
	private static String newFolder = "/MakeMeGirl";
	private static String extStorageDirectory = Environment
			.getExternalStorageDirectory().toString();

	/**
	 * Screen size in pixels filled by initDisplay in onCreate; createScaledBitmap reads them, so
	 * it gives a zero-sized target if called before initDisplay has run.
	 */
	private static int mWidth;
	private static int mHeight;

	private ImageView lipsColorImageView;
	private Button saveBtn;
	private int i_temp;
	
	/**
	 * A picker position indexes this array directly, so the order here is the order HairAdapter
	 * shows and the drawable a tap decodes.
	 */
	private Integer[] hairArray = { R.drawable.hair01, R.drawable.hair03,
			R.drawable.hair05,R.drawable.hair06, R.drawable.hair07,
			R.drawable.hair08, R.drawable.hair09, R.drawable.hair10,
			R.drawable.hair11, R.drawable.hair12,R.drawable.hair13,R.drawable.hair14,R.drawable.hair27,
			R.drawable.hair28, R.drawable.hair29, R.drawable.hair30 };

	private Integer[] lipsArray = { R.drawable.lips01, R.drawable.lips02,
			R.drawable.lips03,R.drawable.lips04, R.drawable.lips05,
			R.drawable.lips06,R.drawable.lips07, R.drawable.lips08, R.drawable.lips09,
			R.drawable.lips10,R.drawable.lips11
			 };
	
	// each entry: drawable, side (1 = left eye, 2 = right eye)
	private Integer[][] eyesArray = {
			{R.drawable.r_01left,1},
			{R.drawable.r_01right,2},
			{R.drawable.r_02left,1},
			{R.drawable.r_02right,2},
			{R.drawable.r_03left,1},
			{R.drawable.r_03right,2},
			{R.drawable.r_04left,1},
			{R.drawable.r_04right,2},
			{R.drawable.r_05left,1},
			{R.drawable.r_05righ,2},
			{R.drawable.r_06left,1},
			{R.drawable.r_06right,2},
			{R.drawable.r_07left,1},
			{R.drawable.r_07right,2},
			};

	/**
	 * One show/hide flag per picker; each flag flips only when its own button is pressed, so they
	 * do not track which list is actually on screen.
	 */
	private Boolean hairSelect = false;
	private Boolean lipsSelect = false;
	private Boolean eyesSelect = false;

	private InterstitialAd mInterstitialAd;

	final int PIC_CROP = 2;
	/**
	 * Last decoded hair and lips pictures; the colour pickers tint these and refuse to act while
	 * they are null, and reset or a new photo sets them back to null.
	 */
	private Bitmap hairBitmap = null;
	private Bitmap lipsBitmap = null;
	private Bitmap rightBitmap;
	private Bitmap leftBitmap = null;
	private boolean adsShow=false;
	// overlay slot (1 hair, 2 lips, 3 left eye, 4 right eye) -> overlay index in the image view
	private HashMap<Integer, Integer> replaceMap = new HashMap<Integer, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_face_detection);

		String[] packageNames = null;
		int[] apps = null;
		try {
			apps = new int[] { R.drawable.jackets, R.drawable.mensuit,
					R.drawable.msr, R.drawable.inter, R.drawable.caps,
					R.drawable.collage, R.drawable.tatto, R.drawable.crop,
					R.drawable.aging, R.drawable.police, R.drawable.suit };

			packageNames = new String[] {
					"com.men.stylish.jackets.editor",
					"com.men.stylish.suiting.editor",
					"pedometer_steps.calories.calculator",
					"com.suit.international.photo.editor",
					"com.men.stylish.caps.editor",
					"com.photomaker.collageeditor",
					"com.digitalverx.photoeditr.tattoomaker",
					"com.digitalverx.face.placer",
					"com.digitalverx.agingbooth.photoeditor",
					"com.suit.police.photoeditor.free",
					"com.misalin.suite.photos.editor" };

			// Builds the promotion list from the two parallel arrays: entry j pairs drawable
			// apps[j] with package packageNames[j], and only packages not installed on the device
			// are kept, so the list can be shorter than 11 or empty.
			appInfoList = new ArrayList<AppInfo>();
			for (int j = 0; j < packageNames.length; j++) {
				if (!isPackageExisted(packageNames[j])) {
					AppInfo appInfo = new AppInfo();
					appInfo.setImg(apps[j]);
					appInfo.setUrl("https://play.google.com/store/apps/details?id="
							+ packageNames[j] + "&hl=en");
					appInfoList.add(appInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The banner layout is only made visible once an ad has loaded, so a failed load leaves it
		// as the layout file sets it.
		final LinearLayout adLayout = findViewById(R.id.adlayout);
		final AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adLayout.setVisibility(View.VISIBLE);
				super.onAdLoaded();

			}
		});
		initDisplay();
		hairColorImageView = findViewById(R.id.hairColorImageView);
		lipsColorImageView = findViewById(R.id.mustcheColorImage);
		clearImage = findViewById(R.id.clearImage);
		mImageView = findViewById(R.id.canvasImage);
		myWorkImage = findViewById(R.id.myWorkImage);
		hairBtn = findViewById(R.id.hairBtn);
		lipsBtn = findViewById(R.id.mustachiconBtn);
		eyesBtn = findViewById(R.id.LipsBtn);
		cameraBtn = findViewById(R.id.cameraBtn);
		galleryBtn = findViewById(R.id.galleryBtn);
		saveBtn = findViewById(R.id.saveBtn);
		horizontalListLayout = findViewById(R.id.horizontalListLayout);
		horizontalHairListView = findViewById(R.id.horizontalHairListView);
		horizontalLipsListView = findViewById(R.id.horizontalLipsListView);
		horizontalEyeListView = findViewById(R.id.horizontalEyeListView);

		// The interstitial is shown from onAdLoaded, i.e. as soon as loading finishes rather than
		// at a chosen point in the flow.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd
				.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mInterstitialAd.show();
				super.onAdLoaded();
			}
		});

		hairAdapter = new HairAdapter(this, R.layout.image_adapter, hairArray);
		horizontalHairListView.setAdapter(hairAdapter);
		
		eyesAdapter = new EyesAdapter(this, R.layout.mustache_adapter, eyesArray);
		horizontalEyeListView.setAdapter(eyesAdapter);
		
		lipsAdapter = new LipsAdapter(this, R.layout.mustache_adapter,
				lipsArray);
		horizontalLipsListView.setAdapter(lipsAdapter);

		hairColorImageView.setOnClickListener(this);
		lipsColorImageView.setOnClickListener(this);
		myWorkImage.setOnClickListener(this);
		hairBtn.setOnClickListener(this);
		lipsBtn.setOnClickListener(this);
		clearImage.setOnClickListener(this);
		eyesBtn.setOnClickListener(this);
		cameraBtn.setOnClickListener(this);
		galleryBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		// Default base image shown until the user picks a photo; overlays can be added on top of
		// it too.
		cameraBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.human);
		mImageView.setImageBitmap(cameraBitmap);
		horizontalHairListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Slot 1 is hair: the first pick adds an overlay and stores the index
						// addOverlayBitmap returns, later picks replace the overlay at that stored
						// index, so at most one hair overlay exists per reset.
						hairBitmap = BitmapFactory.decodeResource(
								FaceDetectActivity.this.getResources(),
								hairArray[position]);
						DraggableBitmap stamp1 = new DraggableBitmap(hairBitmap);
						if (!replaceMap.containsKey(1)) {
							replaceMap.put(1,
									mImageView.addOverlayBitmap(stamp1));

						} else {
							mImageView.replaceOverlayBitmap(stamp1,
									replaceMap.get(1));
						}
					}
				});
		horizontalLipsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Same slot logic as hair, using key 2 for lips.
						lipsBitmap = BitmapFactory.decodeResource(
								FaceDetectActivity.this.getResources(),
								lipsArray[position]);
						DraggableBitmap stamp1 = new DraggableBitmap(lipsBitmap);
						if (!replaceMap.containsKey(2)) {
							replaceMap.put(2,
									mImageView.addOverlayBitmap(stamp1));

						} else {
							mImageView.replaceOverlayBitmap(stamp1,
									replaceMap.get(2));
						}
					}
				});
		horizontalEyeListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				// The second column of eyesArray picks the slot: side 1 goes to key 3 (left eye),
				// any other value to key 4, so left and right eyes are replaced independently.
				if(eyesArray[position][1]==1){
					leftBitmap = BitmapFactory.decodeResource(
							FaceDetectActivity.this.getResources(),
							eyesArray[position][0]);
					DraggableBitmap stamp1 = new DraggableBitmap(leftBitmap);
					if (!replaceMap.containsKey(3)) {
						replaceMap.put(3,
								mImageView.addOverlayBitmap(stamp1));

					} else {
						mImageView.replaceOverlayBitmap(stamp1,
								replaceMap.get(3));
					}
					
				}
				else{
					rightBitmap = BitmapFactory.decodeResource(
							FaceDetectActivity.this.getResources(),
							eyesArray[position][0]);
					DraggableBitmap stamp1 = new DraggableBitmap(rightBitmap);
					if (!replaceMap.containsKey(4)) {
						replaceMap.put(4,
								mImageView.addOverlayBitmap(stamp1));

					} else {
						mImageView.replaceOverlayBitmap(stamp1,
								replaceMap.get(4));
					}
				}
				
			}
		});
		
	}

	List<AppInfo> appInfoList;

	/**
	 * Reports whether a package is installed by asking PackageManager for its info;
	 * NameNotFoundException means it is absent.
	 */
	public boolean isPackageExisted(String targetPackage) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(targetPackage,
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Stores the default display's pixel size in the static mWidth and mHeight that the scaling
	 * helpers use.
	 */
	private void initDisplay() {

		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mHeight = metrics.heightPixels;
		mWidth = metrics.widthPixels;
		Log.v("LOG_TAG", "Wdith is " + mWidth + "Height is " + mHeight);

	}

	@Override
	public void onClick(View v) {
		// Routes each registered view by id; ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.hairBtn:
			// Toggle example: press hair (hairSelect false, so lists show with hair visible, flag
			// true), then lips (lipsSelect false, so lips list shown, flag true); pressing hair
			// again finds hairSelect still true and hides the whole list layout.
			if (hairSelect) {
				horizontalListLayout.setVisibility(View.INVISIBLE);
				hairSelect = false;
			} else {
				horizontalListLayout.setVisibility(View.VISIBLE);
				horizontalEyeListView.setVisibility(View.GONE);
				horizontalLipsListView.setVisibility(View.GONE);
				horizontalHairListView.setVisibility(View.VISIBLE);
				hairSelect = true;
			}
			break;
		case R.id.mustachiconBtn:
			if (lipsSelect) {
				horizontalListLayout.setVisibility(View.INVISIBLE);
				lipsSelect = false;
			} else {
				horizontalListLayout.setVisibility(View.VISIBLE);
				horizontalLipsListView.setVisibility(View.VISIBLE);
				horizontalEyeListView.setVisibility(View.GONE);
				horizontalHairListView.setVisibility(View.GONE);
				lipsSelect = true;
			}
			break;
		case R.id.LipsBtn:
			if (eyesSelect) {
				horizontalListLayout.setVisibility(View.INVISIBLE);
				eyesSelect = false;
			} else {
				horizontalListLayout.setVisibility(View.VISIBLE);
				horizontalEyeListView.setVisibility(View.VISIBLE);
				horizontalHairListView.setVisibility(View.GONE);
				horizontalLipsListView.setVisibility(View.GONE);
				eyesSelect = true;
			}
			break;
		case R.id.cameraBtn:
			startCamera();
			break;
		case R.id.galleryBtn:
			startGalleryActivity();
			break;
		// IOException from saveImage other than a missing file is caught here and only printed.
		case R.id.saveBtn:
			try {
				saveImage();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		case R.id.myWorkImage:
			Intent intent = new Intent(FaceDetectActivity.this, MyGallery.class);
			startActivity(intent);
			break;
		case R.id.hairColorImageView:

			// The dialog opens on a fixed blue-grey start colour; the chosen colour tints the
			// overlay stored under key 1, or a toast asks for a hair pick first.
			HSVColorPickerDialog cpd = new HSVColorPickerDialog(this,
					Color.argb(255, 68, 136, 204),
					new HSVColorPickerDialog.OnColorSelectedListener() {
						public void colorSelected(Integer color) {
							if (hairBitmap != null) {
								adjustColor(hairBitmap, color, mImageView, 1);
							} else {
								Toast.makeText(getApplicationContext(),
										"first select the hair for changing color",
										Toast.LENGTH_LONG).show();
							}
						}
					});
			cpd.setTitle("Pick Hair color");
			cpd.show();
			break;
		case R.id.mustcheColorImage:

			// Same as the hair picker but tints the overlay stored under key 2, which the lips
			// list fills.
			HSVColorPickerDialog cpd1 = new HSVColorPickerDialog(this,
					Color.argb(255, 68, 136, 204),
					new HSVColorPickerDialog.OnColorSelectedListener() {
						public void colorSelected(Integer color) {
							if (lipsBitmap != null) {
								adjustColor(lipsBitmap, color, mImageView, 2);
							} else {
								Toast.makeText(getApplicationContext(),
										"first select the lips for changing color",
										Toast.LENGTH_LONG).show();
							}
						}
					});
			cpd1.setTitle("Pick Mustache color");
			cpd1.show();
			break;

		case R.id.clearImage:

			// Reset asks for confirmation first; Cancel only closes the dialog and leaves overlays
			// untouched.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Remove Option!");
			builder.setMessage("Are You sure to reset ?");
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The map, the overlays and the hair and lips picks are cleared together
							// so neither a stored index nor a colour pick points at a removed overlay.
							replaceMap = new HashMap<Integer, Integer>();
							mImageView.removeAll();
							hairBitmap = null;
							lipsBitmap = null;
							dialog.cancel();
						}
					});

			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			builder.create().show();
			break;
		}
	}

	private void adjustColor(Bitmap source, int myColor,
			DraggableImageView imageView, int hashKey) {

		// The copy starts at 0,0 and is one pixel narrower and shorter than the source.
		Bitmap resultBitmap = Bitmap.createBitmap(source, 0, 0,
				source.getWidth() - 1, source.getHeight() - 1);
		Paint paint = new Paint();
		// LightingColorFilter multiplies each RGB channel by the matching channel of the picked
		// colour, so white areas take the picked colour and dark areas stay dark.
		ColorFilter filter = new LightingColorFilter(myColor, 1);
		paint.setColorFilter(filter);
		DraggableBitmap stamp2 = new DraggableBitmap(resultBitmap);
		imageView.replaceOverlayBitmap(stamp2, replaceMap.get(hashKey));
		Canvas myCanvas = new Canvas(resultBitmap);
		myCanvas.drawBitmap(resultBitmap, 0, 0, paint);
	}

	/**
	 * Lets any app that handles ACTION_PICK for images return a content uri, which
	 * onActivityResult then sends to the crop step.
	 */
	private void startGalleryActivity() {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("image/*");
		startActivityForResult(i, LIBRARY_PIC_REQUEST);
	}

	/**
	 * The camera is told to write the full photo to a timestamped file whose uri is kept in
	 * imageUri for the crop step.
	 */
	private void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imageUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAMERA_CAPTURE);
	}

	public Uri getOutputMediaFileUri(int i) {
		return Uri.fromFile(getOutputMediaFile(i));
	}

	/**
	 * Picks external storage when it is mounted, otherwise the app's private files directory, and
	 * names the file by the current time.
	 */
	private File getOutputMediaFile(int type) {
		String location = null;
		if (isSdPresent()) {
			location = Environment.getExternalStorageDirectory().toString();
		} else {
			location = getFilesDir().toString();
		}
		Calendar c = Calendar.getInstance();
		// The pattern yields year, abbreviated month name, day, hour without padding, minutes and
		// seconds, so two calls within the same second give the same file name.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMMddHmmss");
		String formattedDate = df.format(c.getTime());
		return new File(location + "/" + formattedDate + ".9.JPEG");
	}

	/**
	 * The MakeMeGirl folder that saveImage writes into and MyGallery shows.
	 */
	public static String getSaveLocation(Context context) {
		// Uses the same mounted check as saveImage, so the folder returned matches the one
		// saveImage just created.
		return (isSdPresent() ? extStorageDirectory : context.getFilesDir().toString()) + newFolder;
	}

	/**
	 * True only when the external storage state is exactly MEDIA_MOUNTED; a read-only mount counts
	 * as absent.
	 */
	public static boolean isSdPresent() {

		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Drives the photo flow: gallery or camera result leads to performCrop, and the crop result
	 * becomes the new base image.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		Log.i("MakeMachine", "resultCode: " + resultCode);

		// Cancelled or failed results for all three request codes are ignored, leaving the current
		// image and overlays as they are.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CAMERA_CAPTURE) {

				// Any exception while starting the crop from a camera result is swallowed, so the
				// screen simply stays unchanged.
				try {
					// the camera usually writes to the output uri set in startCamera and returns no data
					if (i != null && i.getData() != null) {
						imageUri = i.getData();
					}
					performCrop();

				} catch (Exception e) {
				}

			} else if (requestCode == PIC_CROP) {
				// get the returned data
				Bundle extras = i.getExtras();
				// get the cropped bitmap
				Bitmap thePic = extras.getParcelable("data");

				// A new base photo clears every overlay together with its slot index and the hair
				// and lips picks.
				replaceMap = new HashMap<Integer, Integer>();
				mImageView.removeAll();
				hairBitmap = null;
				lipsBitmap = null;
				// The cropped bitmap is scaled to fit the screen before display; a missing bitmap
				// leaves the view empty of overlays but keeps the old base and shows a toast.
				if (thePic != null) {
					cameraBitmap = createScaledBitmap(thePic,
							ScalingUtilities.ScalingLogic.FIT);
					mImageView.setBackgroundDrawable(null);
					mImageView.setImageBitmap(cameraBitmap);
				} else {
					Toast.makeText(getApplicationContext(),
							"no image selected", Toast.LENGTH_LONG).show();
				}

			} else if (requestCode == LIBRARY_PIC_REQUEST) {
				// The gallery returns the picked image's uri in the intent data, which replaces
				// imageUri before cropping.
				imageUri = i.getData();
				performCrop();
			}
		}
	}

	/**
	 * Writes what the image view currently draws, base and overlays together, as a JPEG into the
	 * save folder; the folder is created first if needed.
	 */
	public void saveImage() throws IOException {

		File folder = null;
		String _location = null;
		if (isSdPresent()) {
			// On external storage mkdirs also creates missing parent folders; the private-storage
			// branch uses mkdir, which needs the parent to exist.
			folder = new File(extStorageDirectory + newFolder);
			if (!folder.exists())
				folder.mkdirs();

			_location = getSaveLocation(this);
		} else {
			try {
				File myNewFolder = new File(getFilesDir() + newFolder);
				if (!myNewFolder.exists())
					myNewFolder.mkdir();
			} catch (Exception e) {
				Toast.makeText(FaceDetectActivity.this,
						"Desire folder in sd card not found", Toast.LENGTH_LONG)
						.show();
				e.printStackTrace();
			}
			_location = getSaveLocation(this);
		}

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMMddHmmss");
		String formattedDate = df.format(c.getTime());

		// File name uses the same timestamp pattern as camera files, with the same one-per-second
		// limit.
		File file = new File(_location + "/" + formattedDate + ".9.JPEG");
		try {

			FileOutputStream fos = new FileOutputStream(file);
			// The drawing cache holds the view's rendered pixels; copying it with createBitmap
			// before disabling the cache keeps the copy usable after the cache is released.
			mImageView.setDrawingCacheEnabled(true);
			Bitmap mbitmap = Bitmap.createBitmap(mImageView.getDrawingCache());
			mImageView.setDrawingCacheEnabled(false);
			mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			Toast.makeText(FaceDetectActivity.this, "Successfully saved",
					Toast.LENGTH_LONG).show();

		} catch (FileNotFoundException e) {
			// Only a file that cannot be opened lands here; errors from writing or closing
			// propagate to onClick.
			Toast.makeText(FaceDetectActivity.this, "Error", Toast.LENGTH_LONG)
					.show();

		}

	}

	/**
	 * Scales a bitmap into the screen size with the chosen logic: the source and target rectangles
	 * come from the two helpers below and the source is drawn with bitmap filtering into a new
	 * ARGB_8888 bitmap of the target size.
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap,
			ScalingUtilities.ScalingLogic scalingLogic) {
		Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(),
				unscaledBitmap.getHeight(), mWidth, mHeight, scalingLogic);

		Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(),
				unscaledBitmap.getHeight(), mWidth, mHeight, scalingLogic);
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(),
				dstRect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(
				Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;
	}

	/**
	 * For CROP, keeps the centred part of the source with the target's aspect ratio; any other
	 * logic uses the whole source. Example: source 400x300 (aspect 1.33) into 100x100 (aspect 1)
	 * takes width 300*1 = 300, left (400-300)/2 = 50, giving Rect(50,0,350,300).
	 */
	public static Rect calculateSrcRect(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight, ScalingUtilities.ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingUtilities.ScalingLogic.CROP) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;

			if (srcAspect > dstAspect) {
				final int srcRectWidth = (int) (srcHeight * dstAspect);
				final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth,
						srcHeight);
			} else {
				// Source narrower than the target: example 300x400 into 100x100 gives height 300/1
				// = 300 and top (400-300)/2 = 50.
				final int srcRectHeight = (int) (srcWidth / dstAspect);
				final int scrRectTop = (srcHeight - srcRectHeight) / 2;

				return new Rect(0, scrRectTop, srcWidth, scrRectTop
						+ srcRectHeight);
			}
		} else {
			return new Rect(0, 0, srcWidth, srcHeight);
		}
	}

	/**
	 * For FIT, returns the largest rectangle at the origin with the source's aspect that fits
	 * inside the target; other logic fills the target. Example: a 256x256 crop on a 1080x1920
	 * screen has aspect 1 above 0.5625, so the result is 1080 by 1080/1 = 1080.
	 */
	public static Rect calculateDstRect(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight, ScalingUtilities.ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingUtilities.ScalingLogic.FIT) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;

			if (srcAspect > dstAspect) {
				return new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
			} else {
				// Source relatively taller: example 200x400 (aspect 0.5) on 1080x1920 gives width
				// 1920*0.5 = 960, height 1920.
				return new Rect(0, 0, (int) (dstHeight * srcAspect), dstHeight);
			}
		} else {
			return new Rect(0, 0, dstWidth, dstHeight);
		}
	}

	/**
	 * Sends imageUri to the platform crop action asking for a 256x256 result returned inline as
	 * the "data" extra, which the PIC_CROP branch of onActivityResult reads.
	 */
	private void performCrop() {
		// call the standard crop action intent
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		// indicate image type and Uri
		cropIntent.setDataAndType(imageUri, "image/*");
		// set crop properties
		cropIntent.putExtra("crop", "true");
		// indicate aspect of desired crop
		cropIntent.putExtra("aspectX", 0);
		cropIntent.putExtra("aspectY", 0);
		// indicate output X and Y
		cropIntent.putExtra("outputX", 256);
		cropIntent.putExtra("outputY", 256);
		// retrieve data on return
		cropIntent.putExtra("return-data", true);
		// start the activity - we handle returning in onActivityResult
		try {
			// Without an app handling the crop action only a toast appears and no new base image
			// is set.
			startActivityForResult(cropIntent, PIC_CROP);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(FaceDetectActivity.this,
					"No Application Found to crop image", Toast.LENGTH_LONG)
					.show();
		}
	}
	/**
	 * Back never finishes the activity here; it shows the promotion dialog and advances closeIndex
	 * so the next press shows the next promoted app, wrapping to 0 after the last. With an empty
	 * list the check against size minus 1 (that is -1) fails and the index stays 0.
	 */
	@Override
	public void onBackPressed() {
		showRateDialog(closeIndex);
		if (closeIndex < appInfoList.size() - 1) {
			closeIndex++;
		} else {
			closeIndex = 0;
		}
	}
	/**
	 * Position in appInfoList of the app promoted by the next back press.
	 */
	private int closeIndex = 0;

	/**
	 * Builds the dialog in code: a promo image at index that opens its store page when tapped, a
	 * button that opens this app's own store listing, and an Exit button that ends the process.
	 */
	public void showRateDialog(final int index) {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		final SharedPreferences rate = getSharedPreferences("rating", MODE_PRIVATE);
		final SharedPreferences.Editor edit = rate.edit();
		final String APP_TITLE = "Commando suit";

		dialog.setTitle("Rate " + APP_TITLE);

		dialog.setCancelable(true);

		LinearLayout ll = new LinearLayout(this);
		ll.setBackgroundColor(Color.WHITE);
		ll.setOrientation(LinearLayout.VERTICAL);

		ScrollView sv = new ScrollView(this);
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

		TextView tv = new TextView(this);
		tv.setText("If you enjoy using \"" + APP_TITLE
				+ "\", please take a moment to rate it. Thanks for your support!");
		tv.setWidth(400);
		tv.setTextSize(16);
		tv.setPadding(4, 0, 4, 10);
		ImageView iv = new ImageView(this);
		Random rand = new Random();

		i_temp = rand.nextInt(3);
		try {
			// An index past the end throws IndexOutOfBoundsException, handled below by falling
			// back to the first entry.
			iv.setImageResource(appInfoList.get(index).getImg());
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goToApp(appInfoList.get(index).getUrl());

				}
			});
		} catch (IndexOutOfBoundsException e) {
			// With every promoted app installed the list is empty and no image is shown.
			if (!appInfoList.isEmpty()) {
				iv.setImageResource(appInfoList.get(0).getImg());
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goToApp(appInfoList.get(0).getUrl());
					}
				});
			}
		}
		ll.addView(iv);

		LinearLayout HLL = new LinearLayout(this);
		HLL.setOrientation(LinearLayout.HORIZONTAL);
		Button b;

		// This button opens this package's market page, falls back to the web store address when
		// no market app handles it, shows a toast if neither opens, and then closes the dialog.
		b = new Button(this);
		b.setText("Cancel");
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent mintent = new Intent(Intent.ACTION_VIEW);
					mintent.setData(Uri.parse("market://details?id="
							+ getPackageName()));
					startActivity(mintent);

				} catch (Exception e) {
					try {
						Uri uriUrl = Uri.parse("https://market.android.com/details?id="+getPackageName());
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
								uriUrl);
						startActivity(launchBrowser);
					} catch (Exception l) {
						Toast.makeText(FaceDetectActivity.this,
								"No Application Found to open link",
								Toast.LENGTH_SHORT).show();
					}
				}
				dialog.dismiss();

			}
		});
		// Both buttons share these params with weight 1, so they split the row equally.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1.0f;
		b.setLayoutParams(layoutParams);
		HLL.addView(b);

		// Exit ends the whole process with System.exit instead of finishing the activity.
		b = new Button(this);
		b.setText("Exit");
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ad_flag = true;
				System.exit(0);

			}
		});
		b.setLayoutParams(layoutParams);
		HLL.addView(b);

		ll.addView(HLL);

		sv.addView(ll);

		dialog.setContentView(sv);
		dialog.show();

	}

	private static boolean ad_flag = true;

	

	/**
	 * Opens the given url with any app that handles ACTION_VIEW for it.
	 */
	public void goToApp(String s) {

		Intent mintent = new Intent(Intent.ACTION_VIEW);
		mintent.setData(Uri.parse(s));
		startActivity(mintent);
	}

}
