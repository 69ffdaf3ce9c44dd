/*
 * Lets the user compose a square picture from layers: a solid background color, one photo, frame
 * or animated-background image, character images built from the local style database, and movable
 * speech bubbles and stickers. A tab bar chooses which catalog the single shared grid shows. Each
 * tab's adapter is created once and reused, and clicks on its items add views to, or change, the
 * rendering layout. Focus fields track the one StickerView or BGStickerView whose touch is
 * enabled, and a hidden edit box copies typed text into a focused bubble through a TextWatcher and
 * the keyboard helper. Saving draws the rendering layout into a PNG in the public pictures album,
 * has the media scanner index it and then offers to share the scanned URI. Deleting or revising a
 * character goes through a confirmation popup that reads a stored style id.
 */
package com.sylavio.mylittlecharacter.style;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sylavio.mylittlecharacter.R;
import com.sylavio.mylittlecharacter.adapter.GalleryAdapter;
import com.sylavio.mylittlecharacter.adapter.GalleryManager;
import com.sylavio.mylittlecharacter.adapter.OnItemClickListener;
import com.sylavio.mylittlecharacter.adapter.PhotoV;
import com.sylavio.mylittlecharacter.data.AppConstent;
import com.sylavio.mylittlecharacter.data.StyleJsonData;
import com.sylavio.mylittlecharacter.db.Database;
import com.sylavio.mylittlecharacter.db.data.StyleData;
import com.sylavio.mylittlecharacter.dialog.PopupManager;
import com.sylavio.mylittlecharacter.util.AdsManager;
import com.sylavio.mylittlecharacter.util.ExifUtils;
import com.sylavio.mylittlecharacter.util.ImageUtil;
import com.sylavio.mylittlecharacter.util.KeyboardHelper;
import com.sylavio.mylittlecharacter.util.SoundEffectManager;
import com.sylavio.mylittlecharacter.view.BGStickerView;
import com.sylavio.mylittlecharacter.view.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen state lives in fields that the inner adapters, popup click handlers and sticker listeners
 * all read and write, so a change to one field's meaning affects every tab.
 */
public class ContentsMakerActivity extends AppCompatActivity {


	/**
	 * Image layer shared by camera and gallery photos, frames and animated backgrounds, so each of
	 * these choices replaces the last one; the frame color selector tints this view through a
	 * color filter.
	 */
	private ImageView renderingStickerBGLayout;
	private FrameLayout renderingStickerLayout;
	/**
	 * renderingCharacterLayout receives the character views added from the character tab;
	 * renderingLayout is the whole square canvas that the save action draws into a bitmap.
	 */
	private FrameLayout renderingCharacterLayout, renderingLayout;
	/**
	 * Only the background color of this view changes, from the background color tab.
	 */
	private ImageView renderingBGLayout;

	/**
	 * The grid view is the only list for catalog items and is handed a different adapter and
	 * layout manager on every tab switch; the color selector shows the bubble or the frame color
	 * adapter.
	 */
	private RecyclerView mColorSelectorListView, mContentsMakerListView;
	private String[] selectedStyleID;

	private InterstitialAd interstitialAd;
	private int mCurrentTextColor;

	/**
	 * Starts on the character tab, which matches the character adapter that initViews attaches
	 * before any tab is chosen.
	 */
	private int mCurrentTabCode = AppConstent.CONTENTS_MAKER_TAB_CHARACTER;
	private TabLayout tabLayout;
	/**
	 * Column counts for the two grid managers: three for characters, five for every other tab.
	 */
	private final int CHARACTER_MAX_COLUMN = 3;
	private final int OTHER_MAX_COLUMN = 5;
	private CharacterListAdapter mCharacterListAdapter = null;
	private BGListAdapter mBGListAdapter = null;

	private BubbleListAdapter mBubbleListAdapter = null;

	private StickerListAdapter mStickerListAdapter = null;

	private FrameListAdapter mFrameListAdapter = null;

	private AnimBGListAdapter mAnimBGListAdapter = null;

	/**
	 * Both adapters list the same colors; they differ only in whether a pick colors the focused
	 * sticker view or tints the frame image layer.
	 */
	private ColorSelectorAdpater mBubbleColorAdapter = null;
	private ColorSelectorAdpater mFrameColorAdapter = null;
	/**
	 * Index of the last non-zero item picked in the frame or animated-background tab.
	 */
	private int mCurrentFrameIndex = 0;
	private StyleJsonData.StyleParts styleParts[] = null;
	private String styleID = "webtoona", styleName = "스타일A 웹툰캐";
	private String isPurchase = "N";
	private int stylePrice = 0;
	private int [] orderFromTab = null;
	private LinearLayout topButtonLinearlayout;
	private String [] selectedCategoryImageID;
	private int [] randomSelectedNum;
	private int styleDuration = 200;

	int animationMaxNum = 20;

	AssetManager assetManager = null;

	private int CATEGORY_IMAGE_MAX_COL = 6;

	private SoundEffectManager soundEffectManager = null;

	private boolean mOnShowKeyboard = false;
	// 0 ~ N
	private int selectedSkinColorIndex = 0;


	private AnimationDrawable currentStyleAnimationDrawable = null;

	//================================================================
	// Color Adapter 위치 조정용
	//================================================================
	private boolean isUsingColorSelector = false;

	/**
	 * Kept as fields so switching tabs reuses the same two grid managers instead of building new
	 * ones each time.
	 */
	private GridLayoutManager characterGridLayoutManager = null;
	private GridLayoutManager otherGridLayoutManager = null;

	// 디비 삭제용 스타일 아이디

	private String deleteCharacterID = null;
	private String updateCharacterID = null;

	// 캐릭터 좌표
	private int characterXpos = 0;
	/**
	 * Raised by 10 each time a character is added from the character list.
	 */
	private int characterYpos = 150;

	// 스티커 좌표
	private int stickerXpos = 0;
	/**
	 * Starting Y for the next sticker; it grows by 10 per sticker, so stickers land at 150, 160,
	 * 170 and so on.
	 */
	private int stickerYpos	 = 150;


	private int bgStickerYPos = 150;
	// 말 좌표
	private int bubbleXpos = 0;
	/**
	 * Starting Y for the next speech bubble, growing by 10 per bubble: 100, 110, 120 and so on.
	 */
	private int bubbleYpos = 100;

	/**
	 * Camera result after EXIF rotation; when non-null it also becomes the current photo
	 * background.
	 */
	private Bitmap takePictureBitmap = null;

	/**
	 * The gallery entry most recently read or changed by the gallery click handler.
	 */
	public PhotoV currentPhotoVO = null;

	// Takephoto Bitmap
	private Bitmap currentBGPhotoBitmap = null;

	/**
	 * Sized in initViews to a square as wide as the screen; the rendering layout gets the same
	 * size.
	 */
	View resizeView;

	/**
	 * Gallery index whose entry is currently marked selected; 0 is the blank entry at the head of
	 * the gallery list.
	 */
	private int oldSelectedPhotoBGIndex = 0;
	private Bitmap finalSaveBitmap = null;
	/**
	 * Content URI that the media scanner returns for the last saved picture; stays null until a
	 * scan completes.
	 */
	private Uri finalSaveUri = null;

	//=== Take photo datafield ===//
	Uri mCurrentTakePhotoPath = null;
	/**
	 * Read inside its own client callbacks, so it must be assigned before connect() is called.
	 */
	MediaScannerConnection mMediaScannerConnection = null;

	/**
	 * Hidden text box used to edit bubble text; keyboard helper callbacks move it above the
	 * keyboard or back out of sight.
	 */
	private EditText mBubbleEditText;
	private InputMethodManager mInputMethodManager;
	/**
	 * Created in initViews and started after the edit box is laid out; its listener is added in
	 * onResume and removed in onPause.
	 */
	private KeyboardHelper mKeyboardHelper;

	/**
	 * Text view of the focused bubble; while it is non-null, every change in the edit box is
	 * copied into it.
	 */
	private TextView mFocusBubbleTextView;
	private BGStickerView mFocusBGFrameView;
	/**
	 * The one BGStickerView allowed to take touch, or null.
	 */
	private BGStickerView mFocusBGStickerView;
	/**
	 * Despite the name, holds the focused StickerView of any type: character, bubble or sticker.
	 * At most one of it and the BG sticker has touch enabled after any focus change.
	 */
	private StickerView mFocusSpeechBubbleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contents_maker);

		setAd();

		// Must be set before initTab, which loads the tab icons through getAssetsBitmap.
		assetManager = getApplication().getAssets();

		// initViews runs first because the tab listener and later clicks use the list, color
		// selector and rendering views it looks up.
		initViews();
		initTab();
	}


	private AdView mAdView;
	/**
	 * Loads a banner into the ad view from the activity layout using the request built by
	 * AdsManager.
	 */
	private void setAd(){
		mAdView = (AdView)findViewById(R.id.activity_contents_maker_adview);
		mAdView.loadAd(AdsManager.getSmartAds(getApplicationContext()));
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Removing the listener while paused keeps keyboard size callbacks from moving the edit
		// box while the screen is not in front.
		if (mKeyboardHelper != null) {
			mKeyboardHelper.setKeyboardHelperListener(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Also the first place the listener is attached, since onCreate only creates the helper
		// and onResume always follows.
		if (mKeyboardHelper != null && mKeyboardHelperListener != null) {
			mKeyboardHelper.setKeyboardHelperListener(mKeyboardHelperListener);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the helper started from the post in initViews.
		if (mKeyboardHelper != null) {
			mKeyboardHelper.stop();
		}
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the style maker, whether a character was saved or not, reloads the
		// character list from the database and refreshes it.
		if (requestCode == AppConstent.REQUEST_CODE_STYLE_MAKER_ACTIVITY) {
			if (mCharacterListAdapter != null) {
				mCharacterListAdapter.loadData(true);
			}
		} else if (requestCode == AppConstent.REQUEST_IMAGE_CAPTURE) {
			// A cancelled capture, or no stored capture URI, leaves the current background
			// untouched.
			if (resultCode != RESULT_OK || mCurrentTakePhotoPath == null) {
				return;
			}

			try {
				Bitmap tmpBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mCurrentTakePhotoPath);
				// The decoded photo is turned according to its EXIF orientation before it replaces
				// the photo background; decoding errors and memory failures leave the background
				// as it was.
				takePictureBitmap = ExifUtils.rotateBitmap(mCurrentTakePhotoPath.getPath(), tmpBitmap);
				if (takePictureBitmap != null) {
					currentBGPhotoBitmap = takePictureBitmap;
					renderingStickerBGLayout.setImageBitmap(currentBGPhotoBitmap);
				}
			}catch (IOException e) {
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Opens path and fileName joined by a slash from the app assets, e.g. "bubble" and
	 * "x_thumb.png" give "bubble/x_thumb.png". Returns null on a missing file or an
	 * OutOfMemoryError; callers pass the result straight to setImageBitmap, where null shows no
	 * image.
	 */
	public Bitmap getAssetsBitmap(String path, String fileName) {
		String strAssets = path + "/" + fileName;
		Bitmap bitmap = null;

		try {
			InputStream inputStream = null;

			inputStream = assetManager.open(strAssets);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();

		} catch (IOException e) {
			bitmap = null;
		} catch (OutOfMemoryError e) {
			bitmap = null;
			System.gc();
		}
		return bitmap;
	}

	// 스타일 저장 버튼을 눌렀을때 이벤트...
	public void OnClickStyleSave(View v){
		// Touch is turned off on the focused views and the keyboard is hidden before the layout is
		// drawn, so the capture is taken in that state. If the layout has not been measured its
		// width is 0, createBitmap throws, the catch blocks absorb it, and nothing is saved or
		// shown.
		try {

			if(mFocusSpeechBubbleView != null) {
				mFocusSpeechBubbleView.setEnableTouch(false);
			}

			if(mFocusBGStickerView != null) {
				mFocusBGStickerView.setEnableTouch(false);
			}

			hideKeyboard();

			// 렌더링 레이아웃 캡쳐.
			Bitmap captureBitmap = Bitmap.createBitmap(renderingLayout.getWidth(), renderingLayout.getHeight(), Bitmap.Config.ARGB_8888);
			// The background drawable, or white when there is none, is painted first so the PNG
			// has no transparent areas where the layout has no background of its own.
			Canvas canvas = new Canvas(captureBitmap);
			Drawable bgDrawable = renderingLayout.getBackground();
			if (bgDrawable != null) {
				bgDrawable.draw(canvas);
			}
			else {
				canvas.drawColor(Color.WHITE);
			}

			// Draws the whole rendering layout and all its layers, in their on-screen order, into
			// the capture bitmap.
			renderingLayout.draw(canvas);

			// Save captureBitmap

			File albumPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES
					+ "/" + getString(R.string.save_album_name));

			if (!albumPath.exists()) {
				albumPath.mkdirs();
			}

			// The file name is the literal IMG, an underscore, the date digits, an underscore and
			// the time digits, so two saves within the same second produce the same path.
			final String timeStamp = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
			final String savePath = albumPath.getAbsolutePath() + "/" + timeStamp + ".png";

			// Written as a PNG into the public pictures directory under the album name, creating
			// the album folder first when it is missing.
			boolean isSave = ImageUtil.savePNGPicture(captureBitmap, savePath, 0);

			if (isSave) {
				// The scan runs asynchronously: once connected it scans the new file, and when the
				// scan completes it disconnects and stores the content URI in finalSaveUri for
				// sharing.
				mMediaScannerConnection = new MediaScannerConnection(getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
					@Override
					public void onMediaScannerConnected() {
						mMediaScannerConnection.scanFile(savePath, null);
					}

					@Override
					public void onScanCompleted(String path, Uri uri) {
						mMediaScannerConnection.disconnect();
						mMediaScannerConnection = null;

						finalSaveUri = uri;
					}
				});
				mMediaScannerConnection.connect();
			}

			// A picture that could not be written is reported, and nothing is offered for sharing.
			if (!isSave) {
				PopupManager.showOneButtonPopup(this, getString(R.string.dialog_title),
						getString(R.string.dialog_save_fail), getString(R.string.dialog_ok));
				return;
			}
			// The popup appears before the scan may have completed; its OK handler shares
			// finalSaveUri and does nothing while that is still null.
			PopupManager.showTwoButtonPopup(this,
					getString(R.string.dialog_title),
					getString(R.string.dialog_save_message),
					getString(R.string.dialog_ok),
					getString(R.string.dialog_cancel),
					new ChangeWallpaperActivity(),
					new CancelActivity());

		} catch(NullPointerException e) {

		} catch (OutOfMemoryError e) {
			System.gc();
		} catch(Exception e) {

		}
	}

	/**
	 * Clearing mFocusBubbleTextView before emptying the edit box keeps the cleared text from being
	 * copied into the bubble by the text watcher. Needs initViews to have run, since it uses the
	 * edit box and input manager.
	 */
	public void hideKeyboard() {
		mFocusBubbleTextView = null;
		mBubbleEditText.setText("");

		mInputMethodManager.hideSoftInputFromWindow(mBubbleEditText.getWindowToken(), 0);
	}


	/**
	 * Builds a path of the form Pictures/album/timestamp.jpg and creates the album folder when
	 * needed; only the File object is made, not the file itself.
	 */
	private File createImageFile() {
		String imageFileName = null;
		File albumPath = null;

		String albumName = getString(R.string.save_album_name);
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		imageFileName = timeStamp + ".jpg";

		albumPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES +"/" + albumName);
		// 앨범 경로 만들기.
		if (albumPath.exists() == false) {
			albumPath.mkdirs();
		}

		File tmodir = new File(albumPath, imageFileName);

		// 위에서 앨범밑에 path를 만들고 그 path에 파일이름을 붙여주는 작업을 하는 것

		return tmodir;
	}
	/**
	 * Same path as createImageFile, returned as a file URI.
	 */
	private Uri createImageFileUri() {
		Uri returnPath = null;
		String imageFileName = null;
		File albumPath = null;

		String albumName = getString(R.string.save_album_name);
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		imageFileName = timeStamp + ".jpg";

		albumPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES +"/" + albumName);
		// 앨범 경로 만들기.
		if (albumPath.exists() == false) {
			albumPath.mkdirs();
		}

		File tmodir = new File(albumPath, imageFileName);

		// 위에서 앨범밑에 path를 만들고 그 path에 파일이름을 붙여주는 작업을 하는 것

		returnPath = Uri.fromFile(tmodir);

		return returnPath;
	}


	/**
	 * Rotates the current photo background 90 degrees clockwise into a new bitmap, so width and
	 * height swap, e.g. 800x600 becomes 600x800, and shows it on the canvas. On OutOfMemoryError
	 * the current bitmap is kept.
	 */
	public void onClickPicRotate(View v) {
		// Works from currentBGPhotoBitmap, which camera, gallery and earlier rotations set; frames
		// and animated backgrounds do not, so a rotation while one of those is shown replaces it
		// with the rotated last photo.
		if (currentBGPhotoBitmap != null) {
			Bitmap rotatedBitmap = null;
			try {
				Matrix rotatedMatrix = new Matrix();
				rotatedMatrix.setRotate(90);
				rotatedBitmap = Bitmap.createBitmap(currentBGPhotoBitmap, 0, 0, currentBGPhotoBitmap.getWidth(), currentBGPhotoBitmap.getHeight(), rotatedMatrix, true);
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
			}

			if (rotatedBitmap != null) {
				currentBGPhotoBitmap = rotatedBitmap;
				renderingStickerBGLayout.setImageBitmap(currentBGPhotoBitmap);

			}
		}
	}


	private GalleryAdapter galleryAdapter;

	/**
	 * Moves the gallery selection mark from oldSelectedPhotoBGIndex to the touched position and
	 * shows that photo as the image layer. Any failure to read or decode the photo is swallowed
	 * after the marks have already moved.
	 */
	private OnItemClickListener mOnItemClickListener = new OnItemClickListener(){

		@Override
		public void OnItemClick(
				GalleryAdapter.PhotoViewHolder vh, int position) {
			try{
				// Position 0 is the blank entry added by initGalleryPathList; picking it clears
				// the image and any frame tint.
				if(position == 0) {
					renderingStickerBGLayout.setColorFilter(null);
					renderingStickerBGLayout.setImageBitmap(null);
					currentPhotoVO = galleryAdapter.getmPhotoList().get(oldSelectedPhotoBGIndex);
					currentPhotoVO.setSelected(false);
					galleryAdapter.notifyItemChanged(oldSelectedPhotoBGIndex);
					currentPhotoVO = galleryAdapter.getmPhotoList().get(position);
					currentPhotoVO.setSelected(true);
					galleryAdapter.notifyItemChanged(position);
					oldSelectedPhotoBGIndex = position;
				} else {
					// 선택된 데이터 변경
					currentPhotoVO = galleryAdapter.getmPhotoList().get(oldSelectedPhotoBGIndex);
					currentPhotoVO.setSelected(false);
					galleryAdapter.notifyItemChanged(oldSelectedPhotoBGIndex);
					currentPhotoVO = galleryAdapter.getmPhotoList().get(position);
					currentPhotoVO.setSelected(true);
					galleryAdapter.notifyItemChanged(position);

					String path = currentPhotoVO.getImgPath();

					// The stored gallery path is turned into a file URI so the content resolver
					// can decode it, e.g. a path beginning with a slash gives a URI with four
					// slashes after the scheme.
					String photoUriString = "file:///" + path;
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(photoUriString));
					if (bitmap != null) {
						// Photos are turned upright from their EXIF data; the index is recorded
						// only when the rotated bitmap exists, so a failed load keeps the previous
						// index.
						Bitmap rotatedBitmap = ExifUtils.rotateBitmap(path, bitmap);
						if (rotatedBitmap != null) {
							currentBGPhotoBitmap = rotatedBitmap;
							renderingStickerBGLayout.setImageBitmap(currentBGPhotoBitmap);
							renderingStickerBGLayout.setColorFilter(null);
							oldSelectedPhotoBGIndex = position;
						}
					}
				}
			}catch (FileNotFoundException e) {

			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {

			}

		}
	};

	/**
	 * Lists every photo path the gallery manager finds and inserts a blank entry at index 0, which
	 * the click handler treats as "no photo".
	 */
	private List<PhotoV> initGalleryPathList(){
		List<PhotoV> list = null;
		mGalleryManager = new GalleryManager(getApplicationContext());
		list = mGalleryManager.getAllPhotoPathList();
		list.add(0, new PhotoV(null, false));
		return list;
	}

	private GalleryManager mGalleryManager;
	private FrameLayout mProgressBarLayout;
	/**
	 * Wires the list views, rendering layers, bubble edit box and keyboard tracking; every view
	 * that later handlers use is looked up here.
	 */
	private void initViews() {
		// Character 기본 레이블 컬럼 : 3

		characterGridLayoutManager = new GridLayoutManager(this,CHARACTER_MAX_COLUMN);
		otherGridLayoutManager = new GridLayoutManager(this, OTHER_MAX_COLUMN);

		//--- 캐릭터 영역 Recycler View 설정 --///
		mContentsMakerListView = (RecyclerView)findViewById(R.id.activity_contents_maker_thumb_recyclerview);
		// Starts with the three-column character grid, matching the default tab code.
		mContentsMakerListView.setLayoutManager(characterGridLayoutManager);
		mContentsMakerListView.setItemAnimator(new DefaultItemAnimator());

		mCharacterListAdapter = new CharacterListAdapter();

		mContentsMakerListView.setAdapter(mCharacterListAdapter);

		//--- ColorSelector View 설정 --///
		mColorSelectorListView = (RecyclerView)findViewById(R.id.activity_contents_maker_color_selector_recycleview);
		LinearLayoutManager colorSelectorlinearLayoutManager = new LinearLayoutManager(this);
		colorSelectorlinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mColorSelectorListView.setLayoutManager(colorSelectorlinearLayoutManager);
		mColorSelectorListView.setItemAnimator(new DefaultItemAnimator());

		mBubbleColorAdapter = new ColorSelectorAdpater(AppConstent.CONTENTS_MAKER_COLOR_BUBBLE);
		mFrameColorAdapter = new ColorSelectorAdpater(AppConstent.CONTENTS_MAKER_COLOR_FRAME);

		//--- top Button Layout ---///
		topButtonLinearlayout = (LinearLayout)findViewById(R.id.activity_contents_maker_top_button_linearlayout);


		//--- 렌더링 영역 초기화 ---//
		renderingLayout = (FrameLayout)findViewById(R.id.activity_contents_maker_rendering_layout);
		// Touches on empty canvas areas turn off touch on the focused views, which acts as
		// deselection.
		renderingLayout.setOnTouchListener(renderingViewTouchListener);

		renderingStickerLayout = (FrameLayout)findViewById(R.id.activity_contents_maker_rendering_sticker);
		renderingBGLayout = (ImageView)findViewById(R.id.activity_contents_maker_rendering_bg);
		renderingCharacterLayout = (FrameLayout)findViewById(R.id.activity_contents_maker_rendering_character);

		renderingStickerBGLayout = (ImageView)findViewById(R.id.activity_contents_maker_rendering_sticker_bg);

		resizeView = findViewById(R.id.activity_contents_maker_tab_position_view);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);


		ViewGroup.LayoutParams params = resizeView.getLayoutParams();
		params.width = size.x;
		params.height = size.x;
		resizeView.setLayoutParams(params);
		// The same params object is given to both views, so each becomes a square as wide as the
		// screen, e.g. 1080 by 1080 on a 1080-pixel-wide display.
		renderingLayout.setLayoutParams(params);


		mBubbleEditText = (EditText)findViewById(R.id.activity_contents_maker_bubble_edittext);
		mBubbleEditText.addTextChangedListener(mBubbleTextWatcher);
		mKeyboardHelper = new KeyboardHelper(ContentsMakerActivity.this);
		int layoutHeight = mBubbleEditText.getLayoutParams().height;
		// ~layoutHeight equals -layoutHeight - 1, so a 120-pixel box is moved up 121 pixels, one
		// pixel more than its own height, out of its laid-out place.
		mBubbleEditText.setTranslationY(~layoutHeight);

		// Posted so the helper starts only after the edit box is attached and laid out.
		mBubbleEditText.post(new Runnable() {
			@Override
			public void run() {
				mKeyboardHelper.start();
			}
		});

		mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);



		// Recomputes on every layout pass how much of the root view the visible window frame
		// leaves out, e.g. a 1920-pixel root with a 1100-pixel visible frame gives 820.
		mBubbleEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				mBubbleEditText.getWindowVisibleDisplayFrame(r);
				int screenHeight = mBubbleEditText.getRootView().getHeight();
				int keypadHeight = screenHeight - (r.bottom - r.top);

				// 가려진 높이가 400px을 넘으면 키보드가 떠 있는 것으로 본다.
				if (keypadHeight > 400) {
					mOnShowKeyboard = true;

				} else {

					mOnShowKeyboard = false;

				}
			}
		});

		mProgressBarLayout = (FrameLayout)findViewById(R.id.activity_contents_layout_progressbar);

		// Returning true consumes every touch, so views under the progress overlay get none while
		// it is shown.
		mProgressBarLayout.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Returns false so the layout still handles the touch in its usual way after the focus views
	 * have been turned off.
	 */
	private View.OnTouchListener renderingViewTouchListener = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(mFocusSpeechBubbleView != null) {
				mFocusSpeechBubbleView.setEnableTouch(false);
			}

			if(mFocusBGStickerView != null) {
				mFocusBGStickerView.setEnableTouch(false);
			}

			return false;
		}
	};

	/**
	 * Copies text from the edit box into the focused bubble. When no text view is bound yet and
	 * the focused sticker is a bubble, this change only binds its text view; copying starts with
	 * the next change.
	 */
	private TextWatcher mBubbleTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (mFocusBubbleTextView != null) {
				mFocusBubbleTextView.setText(s.toString());
			}
			else if (mFocusSpeechBubbleView != null) {
				if (mFocusSpeechBubbleView.getType() == AppConstent.STICKER_TYPE_BUBBLE) {
					mFocusBubbleTextView = mFocusSpeechBubbleView.getBubbleTextView();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Adds one tab per entry in the tab thumbnail list, with an icon read from tab_img in the
	 * assets. Tab positions 0 to 6 must stay in the order the selection listener maps them.
	 */
	private void initTab() {
		tabLayout = (TabLayout)findViewById(R.id.activity_contents_maker_tablayout);
		String [] assetName = AppConstent.tab_thumb;
		for(int index = 0; index < assetName.length; index++) {
			Bitmap selectorBitmap = getAssetsBitmap("tab_img", assetName[index] + ".png");
			View convertView = getLayoutInflater().inflate(R.layout.view_tab_style_type, null, false);
			ImageView positionIV = (ImageView)convertView.findViewById(R.id.view_tab_styletype_imageview);
			positionIV.setImageBitmap(selectorBitmap);
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setCustomView(convertView);
			tabLayout.addTab(tab);

		}
		// Indicator is 5 pixels high; the listener is added after all tabs exist, so building the
		// tabs does not trigger it.
		tabLayout.setSelectedTabIndicatorHeight(5);
		tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
		tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#252228"));
		tabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
	}


	/**
	 * Places the grid below the color selector when one is shown, otherwise directly below the
	 * tabs; the parent must be a RelativeLayout for these params to apply.
	 */
	public void reLocationColorSelectorLayout(boolean colorSelector) {
		if(colorSelector) {
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			rp.addRule(RelativeLayout.BELOW, mColorSelectorListView.getId());
			mContentsMakerListView.setLayoutParams(rp);
		} else {
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			rp.addRule(RelativeLayout.BELOW, tabLayout.getId());
			mContentsMakerListView.setLayoutParams(rp);
		}
	}

	/**
	 * Switches the shared grid to the chosen catalog. Any exception during the switch is
	 * swallowed, leaving the grid as it was.
	 */
	private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener(){

		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			try{
				// A position above 6 matches no case, keeps the previous tab code and so leaves
				// the grid unchanged.
				switch (tab.getPosition()) {
					case 0:
						mCurrentTabCode = AppConstent.CONTENTS_MAKER_TAB_CHARACTER;
						break;
					case 1:
						mCurrentTabCode = AppConstent.CONTENTS_MAKER_TAB_BG;
						break;
					case 2:
						mCurrentTabCode = AppConstent.CONTENTS_MAKER_TAB_BUBBLE;
						break;
					case 3:
						mCurrentTabCode = AppConstent.CONTENTS_MAKER_TAB_STICKER;
						break;
					case 4:
						mCurrentTabCode = AppConstent.CONTENTS_MAKER_TAB_FRAME;
						break;
					case 5:
						mCurrentTabCode = AppConstent.CONTENTS_MAKER_TAB_ANIM_BG;
						break;
					case 6:
						mCurrentTabCode = AppConstent.CONTENTS_MAKER_TAB_PHOTO;
						break;
				}

				// Every focused view loses touch on a tab switch, so no sticker stays editable
				// while another catalog is shown.
				if(mFocusBGFrameView != null) {
					mFocusBGFrameView.setEnableTouch(false);
				}

				if(mFocusBGStickerView != null) {
					mFocusBGStickerView.setEnableTouch(false);
				}

				if(mFocusSpeechBubbleView != null) {
					mFocusSpeechBubbleView.setEnableTouch(false);
				}


				// Each tab creates its adapter only on first use and reuses it later, so selection
				// marks survive switching away and back. Only the bubble and frame tabs show the
				// color selector and lay out the grid below it.
				if(mCurrentTabCode == AppConstent.CONTENTS_MAKER_TAB_CHARACTER) {
					mColorSelectorListView.setVisibility(View.INVISIBLE);
					reLocationColorSelectorLayout(false);
					mContentsMakerListView.setLayoutManager(characterGridLayoutManager);
					if(mCharacterListAdapter == null) {
						mCharacterListAdapter = new CharacterListAdapter();
					}
					mContentsMakerListView.setAdapter(mCharacterListAdapter);
				} else if(mCurrentTabCode == AppConstent.CONTENTS_MAKER_TAB_BUBBLE) {
					mColorSelectorListView.setAdapter(mBubbleColorAdapter);
					mColorSelectorListView.setVisibility(View.VISIBLE);
					reLocationColorSelectorLayout(true);
					mContentsMakerListView.setLayoutManager(otherGridLayoutManager);
					if(mBubbleListAdapter == null) {
						mBubbleListAdapter = new BubbleListAdapter();
					}
					mContentsMakerListView.setAdapter(mBubbleListAdapter);
				} else if(mCurrentTabCode == AppConstent.CONTENTS_MAKER_TAB_STICKER) {
					mColorSelectorListView.setVisibility(View.INVISIBLE);
					reLocationColorSelectorLayout(false);
					mContentsMakerListView.setLayoutManager(otherGridLayoutManager);
					if(mStickerListAdapter == null) {
						mStickerListAdapter = new StickerListAdapter();
					}
					mContentsMakerListView.setAdapter(mStickerListAdapter);
				} else if(mCurrentTabCode == AppConstent.CONTENTS_MAKER_TAB_FRAME) {
					mColorSelectorListView.setAdapter(mFrameColorAdapter);
					mColorSelectorListView.setVisibility(View.VISIBLE);
					reLocationColorSelectorLayout(true);
					mContentsMakerListView.setLayoutManager(otherGridLayoutManager);
					if(mFrameListAdapter == null) {
						mFrameListAdapter = new FrameListAdapter();
					}
					mContentsMakerListView.setAdapter(mFrameListAdapter);
				} else if(mCurrentTabCode == AppConstent.CONTENTS_MAKER_TAB_ANIM_BG) {
					mColorSelectorListView.setVisibility(View.INVISIBLE);
					reLocationColorSelectorLayout(false);
					mContentsMakerListView.setLayoutManager(otherGridLayoutManager);
					if(mAnimBGListAdapter == null) {
						mAnimBGListAdapter = new AnimBGListAdapter();
					}
					mContentsMakerListView.setAdapter(mAnimBGListAdapter);
				} else if(mCurrentTabCode == AppConstent.CONTENTS_MAKER_TAB_BG) {
					mColorSelectorListView.setVisibility(View.INVISIBLE);
					reLocationColorSelectorLayout(false);
					mContentsMakerListView.setLayoutManager(otherGridLayoutManager);
					if(mBGListAdapter == null) {
						mBGListAdapter = new BGListAdapter();
					}
					mContentsMakerListView.setAdapter(mBGListAdapter);
				} else if(mCurrentTabCode == AppConstent.CONTENTS_MAKER_TAB_PHOTO) {


					mColorSelectorListView.setVisibility(View.INVISIBLE);
					reLocationColorSelectorLayout(false);
					mContentsMakerListView.setLayoutManager(otherGridLayoutManager);
					// The gallery list is read once, when the photo tab is first opened; photos
					// added later do not appear until the activity is created again.
					if(galleryAdapter == null){
						galleryAdapter = new GalleryAdapter(ContentsMakerActivity.this,initGalleryPathList(), R.layout.make_contents_item_photo);
						galleryAdapter.setOnItemClickListener(mOnItemClickListener);
					}
					mContentsMakerListView.setAdapter(galleryAdapter);
				}
			} catch(Exception e) {

			}
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {

		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {

		}
	};

	public void onBackButtonClick(View v) {
		finish();
	}


	/**
	 * The color selector is only toggled on the bubble and frame tabs, since every other tab keeps
	 * it invisible.
	 */
	public void isShowMenu(boolean isShow) {
		if(isShow) {
			tabLayout.setVisibility(View.VISIBLE);
			mContentsMakerListView.setVisibility(View.VISIBLE);

			if(mCurrentTabCode == AppConstent.CONTENTS_MAKER_TAB_BUBBLE
					|| mCurrentTabCode == AppConstent.CONTENTS_MAKER_TAB_FRAME) {
				mColorSelectorListView.setVisibility(View.VISIBLE);
			}
		} else {
			tabLayout.setVisibility(View.INVISIBLE);
			mContentsMakerListView.setVisibility(View.INVISIBLE);

			if(mCurrentTabCode == AppConstent.CONTENTS_MAKER_TAB_BUBBLE
					|| mCurrentTabCode == AppConstent.CONTENTS_MAKER_TAB_FRAME) {
				mColorSelectorListView.setVisibility(View.INVISIBLE);
			}
		}
	}

	// 가운데 60% 폭만 잘라낸 bitmap을 생성한다.
	public Bitmap setResizeSaveBitmap(Bitmap originBitmap) {


		// Example of the crop: a 1000 by 1000 source gives currentWidth 600 and startX 200, so
		// columns 200 to 800 are copied into a 600 by 1000 bitmap.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(false);
		paint.setDither(true);

		int currentWidth = (int)(originBitmap.getWidth() * 0.6f);
		Bitmap resizeBitmap = Bitmap.createBitmap(currentWidth, originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resizeBitmap);

		int startX = (originBitmap.getWidth()  - currentWidth) / 2;

		canvas.drawBitmap(originBitmap, new Rect(startX, 0, startX+currentWidth, originBitmap.getHeight()),  new Rect( 0, 0, canvas.getWidth(), canvas.getHeight()), paint);
		// The source bitmap is recycled here, so its pixels can no longer be drawn after this call
		// returns.
		originBitmap.recycle();
		originBitmap = null;
		return resizeBitmap;
	}





	/* Class for Background color list */

	class BGListAdapter extends RecyclerView.Adapter {

		private int lastPosition = -1;
		/**
		 * selectedItem starts at 0, so the first color is marked before any click; the shared
		 * ImageView fields are only scratch values for the bind in progress.
		 */
		private int selectedItem = 0, oldSelectedItem = -1;
		private int viewCount = 0;
		private ImageView itemImageView, selectedImageView;

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// create a new view
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.recyclerview_contents_maker_category_item, parent, false);

			viewCount++;

			ViewHolder holder = new ViewHolder(v);
			return holder;
		}

		public BGListAdapter() {

		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			holder.itemView.setSelected(selectedItem == position);
			itemImageView = (ImageView)holder.itemView.findViewById(R.id.recyclerview_contents_maker_category_item_thumbnail_imageview);
			selectedImageView = (ImageView)holder.itemView.findViewById(R.id.recyclerview_contents_maker_category_item_selected_imageview);

			// Each item shows a color string from the background value list, parsed by
			// Color.parseColor; the list length is the item count.
			final String colorValue = AppConstent.bg_value[position];

			itemImageView.setImageBitmap(null);
			itemImageView.setBackgroundColor(Color.parseColor(colorValue));

			if (selectedItem == position) {
				selectedImageView.setVisibility(View.VISIBLE);
			} else {
				selectedImageView.setVisibility(View.INVISIBLE);
			}



			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The old position is redrawn to clear its mark, the clicked position is read
					// from the holder's current place in the list and redrawn with the mark.
					notifyItemChanged(selectedItem);
					oldSelectedItem = selectedItem;

					selectedItem = mContentsMakerListView.getChildAdapterPosition(holder.itemView);

					notifyItemChanged(selectedItem);

					selectedSkinColorIndex = selectedItem;

					// bgLayout color change
					ImageView bitmapImageview = new ImageView(getApplicationContext());

					String color = AppConstent.bg_value[selectedItem];

					bitmapImageview.setBackgroundColor(Color.parseColor(color));
					// Only the background color layer changes; the image layers above it stay as
					// they are.
					renderingBGLayout.setBackgroundColor(Color.parseColor(color));
				}
			});
		}


		@Override
		public int getItemCount() {
			return AppConstent.bg_value.length;
		}
	}


	/**
	 * Lists speech bubble shapes from the bubble assets; each click adds a new bubble instead of
	 * replacing one, and the new bubble takes focus.
	 */
	class BubbleListAdapter extends RecyclerView.Adapter {

		private int lastPosition = -1;
		private int selectedItem = 0, oldSelectedItem = -1;
		private int viewCount = 0;
		private ImageView itemImageView, selectedImageView;

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// create a new view
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.recyclerview_contents_maker_category_item, parent, false);

			viewCount++;

			ViewHolder holder = new ViewHolder(v);
			return holder;
		}

		public BubbleListAdapter() {

		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			holder.itemView.setSelected(selectedItem == position);
			itemImageView = (ImageView)holder.itemView.findViewById(R.id.recyclerview_contents_maker_category_item_thumbnail_imageview);
			selectedImageView = (ImageView)holder.itemView.findViewById(R.id.recyclerview_contents_maker_category_item_selected_imageview);

			// Thumbnails are read from bubble/name_thumb.png, while a click loads the full image
			// bubble/name.png.
			String assetName = AppConstent.bubble_value[position];
			assetName += "_thumb.png";
			// get bitmap...
			Bitmap selectorBitmap = getAssetsBitmap("bubble", assetName);
			itemImageView.setImageBitmap(selectorBitmap);

			if (selectedItem == position) {
				selectedImageView.setVisibility(View.VISIBLE);
			} else {
				selectedImageView.setVisibility(View.INVISIBLE);
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyItemChanged(selectedItem);
					oldSelectedItem = selectedItem;

					selectedItem = mContentsMakerListView.getChildAdapterPosition(holder.itemView);

					notifyItemChanged(selectedItem);

					selectedSkinColorIndex = selectedItem;

					String assetName = AppConstent.bubble_value[selectedItem];
					assetName += ".png";
					Bitmap selectorBitmap = getAssetsBitmap("bubble", assetName);

					// Creates a bubble-type sticker view at the current bubble position, then
					// moves the next start down by 10.
					StickerView speechBubbleView = new StickerView(getApplicationContext(), AppConstent.STICKER_TYPE_BUBBLE, 53, bubbleXpos, bubbleYpos);

					bubbleYpos = bubbleYpos + 10;

					speechBubbleView.setImageBitmap(selectorBitmap);
					speechBubbleView.setSpeechBubbleViewListener(new OnSpeechBubbleViewListener());

					// Touch is removed from the previous focus views before the new bubble becomes
					// the focused one, keeping a single touch-enabled view.
					if (mFocusSpeechBubbleView != null) {
						mFocusSpeechBubbleView.setEnableTouch(false);
					}

					if(mFocusBGStickerView != null) {
						mFocusBGStickerView.setEnableTouch(false);
					}

					mFocusSpeechBubbleView = speechBubbleView;
					renderingStickerLayout.addView(speechBubbleView);
				}
			});


		}


		@Override
		public int getItemCount() {
			return AppConstent.bubble_value.length;
		}
	}


	/**
	 * Lists stickers from the sticker assets; each click adds a new sticker-type view to the same
	 * layer as the bubbles and focuses it.
	 */
	class StickerListAdapter extends RecyclerView.Adapter {

		private int lastPosition = -1;
		private int selectedItem = 0, oldSelectedItem = -1;
		private int viewCount = 0;
		private ImageView itemImageView, selectedImageView;

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// create a new view
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.recyclerview_contents_maker_category_item, parent, false);

			viewCount++;

			ViewHolder holder = new ViewHolder(v);
			return holder;
		}

		public StickerListAdapter() {

		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			holder.itemView.setSelected(selectedItem == position);
			itemImageView = (ImageView)holder.itemView.findViewById(R.id.recyclerview_contents_maker_category_item_thumbnail_imageview);
			selectedImageView = (ImageView)holder.itemView.findViewById(R.id.recyclerview_contents_maker_category_item_selected_imageview);

			String assetName = AppConstent.sticker_value[position];
			assetName += "_thumb.png";
			// get bitmap...
			Bitmap selectorBitmap = getAssetsBitmap("sticker", assetName);
			itemImageView.setImageBitmap(selectorBitmap);

			if (selectedItem == position) {
				selectedImageView.setVisibility(View.VISIBLE);
			} else {
				selectedImageView.setVisibility(View.INVISIBLE);
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyItemChanged(selectedItem);
					oldSelectedItem = selectedItem;

					selectedItem = mContentsMakerListView.getChildAdapterPosition(holder.itemView);

					notifyItemChanged(selectedItem);

					selectedSkinColorIndex = selectedItem;


					String assetName = AppConstent.sticker_value[selectedItem];
					assetName += ".png";
					Bitmap selectorBitmap = getAssetsBitmap("sticker", assetName);



					// Placed at the current sticker position, after which the next sticker start
					// moves down 10 pixels.
					StickerView stickerView = new StickerView(getApplicationContext(), AppConstent.STICKER_TYPE_STICKER, 51, stickerXpos, stickerYpos);

					stickerYpos = stickerYpos + 10;
					stickerView.setImageBitmap(selectorBitmap);
					stickerView.setSpeechBubbleViewListener(new OnSpeechBubbleViewListener());

					if (mFocusSpeechBubbleView != null) {
						mFocusSpeechBubbleView.setEnableTouch(false);
					}

					if(mFocusBGStickerView != null) {
						mFocusBGStickerView.setEnableTouch(false);
					}

					mFocusSpeechBubbleView = stickerView;
					renderingStickerLayout.addView(stickerView);

				}
			});

		}


		@Override
		public int getItemCount() {
			return AppConstent.sticker_value.length;
		}
	}


	/**
	 * Lists animated background images; index 0 stands for none and clears the image layer, other
	 * indexes load anim_bg/name.png into it.
	 */
	class AnimBGListAdapter extends RecyclerView.Adapter {

		private int lastPosition = -1;
		private int selectedItem = 0, oldSelectedItem = -1;
		private int viewCount = 0;
		private ImageView itemImageView, selectedImageView;

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// create a new view
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.recyclerview_contents_maker_category_item, parent, false);

			viewCount++;

			ViewHolder holder = new ViewHolder(v);
			return holder;
		}

		public AnimBGListAdapter() {

		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			holder.itemView.setSelected(selectedItem == position);
			itemImageView = (ImageView)holder.itemView.findViewById(R.id.recyclerview_contents_maker_category_item_thumbnail_imageview);
			selectedImageView = (ImageView)holder.itemView.findViewById(R.id.recyclerview_contents_maker_category_item_selected_imageview);

			String animBgValue = AppConstent.anim_bg_value[position];

			itemImageView.setImageBitmap(null);


			String assetName = AppConstent.anim_bg_value[position];
			assetName += "_thumb.png";
			// get bitmap...
			Bitmap selectorBitmap = getAssetsBitmap("anim_bg", assetName);
			itemImageView.setImageBitmap(selectorBitmap);


			if (selectedItem == position) {
				selectedImageView.setVisibility(View.VISIBLE);
			} else {
				selectedImageView.setVisibility(View.INVISIBLE);
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyItemChanged(selectedItem);
					oldSelectedItem = selectedItem;

					selectedItem = mContentsMakerListView.getChildAdapterPosition(holder.itemView);

					notifyItemChanged(selectedItem);

					if (selectedItem == 0) {
						renderingStickerBGLayout.setColorFilter(null);
						renderingStickerBGLayout.setImageBitmap(null);
					} else {
						String assetName = AppConstent.anim_bg_value[selectedItem];
						assetName += ".png";
						Bitmap selectorBitmap = getAssetsBitmap("anim_bg", assetName);
						renderingStickerBGLayout.setImageBitmap(selectorBitmap);
						// The color filter is cleared after the image is set, so a tint chosen for
						// an earlier frame does not carry over.
						renderingStickerBGLayout.setColorFilter(null);
						mCurrentFrameIndex = selectedItem;
					}
				}
			});


		}


		@Override
		public int getItemCount() {
			return AppConstent.anim_bg_value.length;
		}
	}

	/**
	 * Lists frame images; index 0 clears the image layer and its tint, other indexes load
	 * frame/name.png and keep any tint already set by the frame color selector.
	 */
	class FrameListAdapter extends RecyclerView.Adapter {

		private int lastPosition = -1;
		private int selectedItem = 0, oldSelectedItem = -1;
		private int viewCount = 0;
		private ImageView itemImageView, selectedImageView;

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// create a new view
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.recyclerview_contents_maker_category_item, parent, false);

			viewCount++;

			ViewHolder holder = new ViewHolder(v);
			return holder;
		}

		public FrameListAdapter() {

		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			holder.itemView.setSelected(selectedItem == position);
			itemImageView = (ImageView)holder.itemView.findViewById(R.id.recyclerview_contents_maker_category_item_thumbnail_imageview);
			selectedImageView = (ImageView)holder.itemView.findViewById(R.id.recyclerview_contents_maker_category_item_selected_imageview);

			String assetName = AppConstent.frame_value[position];
			assetName += "_thumb.png";
			// get bitmap...
			Bitmap selectorBitmap = getAssetsBitmap("frame", assetName);
			itemImageView.setImageBitmap(selectorBitmap);

			if (selectedItem == position) {
				selectedImageView.setVisibility(View.VISIBLE);
			} else {
				selectedImageView.setVisibility(View.INVISIBLE);
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyItemChanged(selectedItem);
					oldSelectedItem = selectedItem;

					selectedItem = mContentsMakerListView.getChildAdapterPosition(holder.itemView);

					notifyItemChanged(selectedItem);

					selectedSkinColorIndex = selectedItem;

					if (selectedItem == 0) {
						renderingStickerBGLayout.setColorFilter(null);
						renderingStickerBGLayout.setImageBitmap(null);
					} else {
						String assetName = AppConstent.frame_value[selectedItem];
						assetName += ".png";
						Bitmap selectorBitmap = getAssetsBitmap("frame", assetName);
						renderingStickerBGLayout.setImageBitmap(selectorBitmap);
						mCurrentFrameIndex = selectedItem;
					}
				}
			});


		}


		@Override
		public int getItemCount() {
			return AppConstent.frame_value.length;
		}
	}

	/**
	 * Color strip used by both the bubble and frame tabs; the type given to the constructor
	 * decides what a pick changes.
	 */
	private class ColorSelectorAdpater extends RecyclerView.Adapter<ColorSelectorAdpater.ColorListViewHolder> {

		private int selectedItem = 0;
		private int mType = 0;
		// 28672 : bubble, 28673 : frame
		ColorSelectorAdpater(int type) {
			mType = type;

			loadData();
		}
		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			super.onAttachedToRecyclerView(recyclerView);

			// On key down, D-pad down moves the mark one item forward and D-pad up one back; a
			// move out of range returns false so the key is handled elsewhere.
			recyclerView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
							return tryMoveSelection(layoutManager, 1);
						}
						else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							return tryMoveSelection(layoutManager, -1);
						}
					}
					return false;
				}
			});
		}

		public class ColorListViewHolder extends RecyclerView.ViewHolder {
			private ImageView itemImageView, selectedImageView;
			private int oldSelectedItem = -1;

			public ColorListViewHolder(View itemView) {
				super(itemView);

				itemImageView = (ImageView)itemView.findViewById(R.id.recyclerview_style_color_item_thumbnail_imageview);
				selectedImageView = (ImageView)itemView.findViewById(R.id.recyclerview_style_color_item_thumbnail_selected_imageview);

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The mark moves the same way as in the catalog adapters: redraw the old
						// item, read the clicked position, redraw the new item.
						notifyItemChanged(selectedItem);

						oldSelectedItem = selectedItem;

						selectedItem = mColorSelectorListView.getChildAdapterPosition(v);

						notifyItemChanged(selectedItem);

						selectedSkinColorIndex = selectedItem;

						// A bubble color becomes the background color of the focused sticker view,
						// which may be a character, bubble or sticker; with nothing focused the
						// pick only moves the mark.
						if (mType == AppConstent.CONTENTS_MAKER_COLOR_BUBBLE) {
							if (mFocusSpeechBubbleView != null) {
								mFocusSpeechBubbleView.setBackgroundColor(Color.parseColor(AppConstent.color_value[selectedItem]));
							}
						}
						else if (mType == AppConstent.CONTENTS_MAKER_COLOR_FRAME) {
							if (renderingStickerBGLayout != null) {
								// The filter multiplies each channel by the chosen color and adds
								// nothing, so white parts take that color and black stays black,
								// e.g. red turns a gray of 200,200,200 into 200,0,0.
								renderingStickerBGLayout.setColorFilter(new LightingColorFilter(Color.parseColor(AppConstent.color_value[selectedItem]), 0x000000));
							}

						}
					}
				});
			}
		}

		/**
		 * Example: with selectedItem 0, direction -1 tries -1, fails the range check and returns
		 * false; direction 1 moves the mark to 1 and scrolls to it.
		 */
		private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
			int tryingItem = selectedItem + direction;
			int itemCount = getItemCount();

			// Range 검사
			if (tryingItem >= 0 && tryingItem < itemCount) {
				notifyItemChanged(selectedItem);
				selectedItem = tryingItem;
				notifyItemChanged(selectedItem);
				lm.scrollToPosition(selectedItem);
				return true;
			}

			return false;
		}

		/**
		 * Only scrolls to the current mark, returning false when it is outside the list.
		 */
		private boolean tryMoveSelection(RecyclerView.LayoutManager lm) {
			if(selectedItem >= 0 && selectedItem < getItemCount()) {
				lm.scrollToPosition(selectedItem);
				return true;
			} else {
				return false;
			}
		}

		@Override
		public ColorListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.recyclerview_style_color_item, null);
			ColorListViewHolder holder = new ColorListViewHolder(v);

			return holder;
		}

		@Override
		public void onBindViewHolder(ColorListViewHolder holder, int position) {
			holder.itemView.setSelected(selectedItem == position);

			// Each item shows its color from the shared color list, the same list the click
			// handler indexes.
			holder.itemImageView.setBackgroundColor(Color.parseColor(AppConstent.color_value[position]));

			if(holder.itemView.isSelected()) {
				holder.selectedImageView.setVisibility(View.VISIBLE);

			} else {
				holder.selectedImageView.setVisibility(View.INVISIBLE);
			}

		}

		private void loadData() {

		}

		@Override
		public int getItemCount() {
			return (AppConstent.color_value == null) ? 0 : AppConstent.color_value.length;
		}
	}

	/**
	 * Lists stored characters after a fixed add entry. selectedItem starts at -1, so nothing is
	 * marked until a click.
	 */
	private class CharacterListAdapter extends RecyclerView.Adapter<CharacterListAdapter.CharacterListViewHolder> {

		private int selectedItem = -1;
		List<StyleData> styleList;
		CharacterListAdapter() {
			loadData(false);
		}

		/**
		 * Rebuilds the list in place: an add entry with style id ADD always sits at index 0 and
		 * every database style follows in the order returned.
		 */
		private void loadData(boolean notifyAfterLoad) {
			if (styleList != null) {
				styleList.clear();
			} else {
				styleList = new ArrayList<>();
			}

			// 첫 항목은 새 캐릭터 추가 버튼
			StyleData addData = new StyleData();
			addData.setStyle_id("ADD");
			styleList.add(addData);

			// A null result from the database leaves only the add entry.
			List<StyleData> list = Database.getInstance(getApplicationContext()).selectAllStyle();

			if (list != null) {
				for (StyleData item : list) {
					styleList.add(item);
				}
			}

			// The constructor passes false since the adapter is not yet attached; reloads after a
			// deletion or a return from the style maker pass true.
			if (notifyAfterLoad) {
				notifyDataSetChanged();
			}
		}

		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			super.onAttachedToRecyclerView(recyclerView);

			recyclerView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
							return tryMoveSelection(layoutManager, 1);
						}
						else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							return tryMoveSelection(layoutManager, -1);
						}
					}
					return false;
				}
			});
		}

		public class CharacterListViewHolder extends RecyclerView.ViewHolder {

			public CharacterListViewHolder(View itemView) {
				super(itemView);

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// getChildAdapterPosition gives -1 for a view no longer in the list, which
						// the range check below rejects.
						selectedItem = mContentsMakerListView.getChildAdapterPosition(itemView);

						if (styleList != null && styleList.size() > selectedItem && selectedItem > -1) {

							if (selectedItem == 0) {
								// The add entry opens the style maker for a new character, with
								// the result code that triggers a list reload on return.
								Intent intent = new Intent(ContentsMakerActivity.this, StyleMakerWebtoonAActivity.class);
								intent.putExtra("INTENT_EXTRA_STYLE_ID", "webtoona");
								startActivityForResult(intent, AppConstent.REQUEST_CODE_STYLE_MAKER_ACTIVITY);
							} else {
								try {
									StyleData styleData = styleList.get(selectedItem);
									Bitmap tmpBitmap = null;
									// Loads the character image by its stored URL with a .png
									// suffix; a square image is cut to its middle 60 percent
									// width, e.g. 900 by 900 becomes 540 by 900.
									tmpBitmap = ImageUtil.getBitmap(getApplicationContext(), styleData.getStyle_image_url() + ".png");
									if (tmpBitmap.getWidth() == tmpBitmap.getHeight()) {
										Bitmap resizeBitmap = setResizeSaveBitmap(tmpBitmap);
										tmpBitmap.recycle();
										tmpBitmap = resizeBitmap;
									}
									// A character-type sticker view is built with the bitmap's
									// width and height as its last two arguments, then added to
									// the character layer and focused.
									final StickerView characterView = new StickerView(getApplicationContext(), AppConstent.STICKER_TYPE_CHARACTER, 49, tmpBitmap.getWidth(), tmpBitmap.getHeight());

									characterYpos = characterYpos + 10;
									characterView.setImageBitmap(tmpBitmap);
									characterView.setSpeechBubbleViewListener(new OnSpeechBubbleViewListener());

									if (mFocusSpeechBubbleView != null) {
										mFocusSpeechBubbleView.setEnableTouch(false);
									}

									if(mFocusBGStickerView != null) {
										mFocusBGStickerView.setEnableTouch(false);
									}

									mFocusSpeechBubbleView = characterView;
									renderingCharacterLayout.addView(characterView);

								} catch (OutOfMemoryError e) {
									System.gc();
								} catch(Exception e) {

								}
							}
						}

						// Redraws every row so the mark follows the click, whether or not a
						// character was added.
						notifyDataSetChanged();
					}
				});
			}
		}



		/**
		 * Same D-pad stepping as the color selector; starting from -1, D-pad down moves the mark
		 * to 0, the add entry.
		 */
		private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
			int tryingItem = selectedItem + direction;
			int itemCount = getItemCount();

			// Range 검사
			if (tryingItem >= 0 && tryingItem < itemCount) {
				notifyItemChanged(selectedItem);
				selectedItem = tryingItem;
				notifyItemChanged(selectedItem);
				lm.scrollToPosition(selectedItem);
				return true;
			}
            return false;
		}

		private boolean tryMoveSelection(RecyclerView.LayoutManager lm) {
			if(selectedItem >= 0 && selectedItem < getItemCount()) {
				lm.scrollToPosition(selectedItem);
				return true;
			} else {
				return false;
			}
		}

		@Override
		public CharacterListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.recyclerview_contents_maker_character, null);
			CharacterListViewHolder holder = new CharacterListViewHolder(v);

			return holder;
		}

		@Override
		public void onBindViewHolder(CharacterListViewHolder holder, final int position) {
			holder.itemView.setSelected(selectedItem == position);

			if (styleList != null && styleList.size() > position) {
				final ImageView deleteImageView = (ImageView)holder.itemView.findViewById(R.id.recyclerview_character_delete_thumbnail_imageview);
				ImageView thumbnailImageView = (ImageView)holder.itemView.findViewById(R.id.recyclerview_character_thumbnail_imageview);
				final ImageView reMakeImageView = (ImageView) holder.itemView.findViewById(R.id.recyclerview_character_revise_thumbnail_imageview);


				// The delete button stores this row's style id and asks for confirmation; OK
				// deletes it from the database and reloads, cancel clears the id.
				deleteImageView.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						deleteCharacterID = styleList.get(position).getStyle_id();

						PopupManager.showTwoButtonPopup(ContentsMakerActivity.this,
								getString(R.string.dialog_title),
								getString(R.string.dialog_character_delete),
								getString(R.string.dialog_ok),
								getString(R.string.dialog_cancel),
								new DeleteCharacterActivity(),
								new CancelActivity());
					}
				});

				reMakeImageView.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// The revise button stores the id in the same field that
						// DeleteCharacterActivity reads, and the revise handler reads it from
						// there too.
						deleteCharacterID = styleList.get(position).getStyle_id();

						PopupManager.showTwoButtonPopup(ContentsMakerActivity.this,
								getString(R.string.dialog_title),
								getString(R.string.dialog_character_revise),
								getString(R.string.dialog_ok),
								getString(R.string.dialog_cancel),
								new ReviseCharacterActivity(),
								new CancelActivity());
					}
				});

				// Row 0 is the add entry and shows the add image with both buttons hidden.
				if (position == 0) {
					thumbnailImageView.setImageResource(R.drawable.contents_maker_add_character);
					deleteImageView.setVisibility(View.INVISIBLE);
					reMakeImageView.setVisibility(View.INVISIBLE);
				} else {
					StyleData tmpStyleData = styleList.get(position);
					String style_image_url = tmpStyleData.getStyle_image_url();
                    String style_image_id_list = tmpStyleData.getStyle_image_id_list();
					deleteImageView.setVisibility(View.VISIBLE);


                    if (style_image_id_list != null) {
                        // The revise button is shown only when the stored image id list starts
                        // with the text TRUE.
                        String checkStyle = style_image_id_list.substring(0, 4);
                        if (checkStyle.equals("TRUE")) {
                            reMakeImageView.setVisibility(View.VISIBLE);
                        }
                        else {
                            reMakeImageView.setVisibility(View.INVISIBLE);
                        }
                    }

					// The thumbnail is the style image URL plus _thumb.png and is set only when it
					// decodes.
					if (!TextUtils.isEmpty(style_image_url)) {
						style_image_url += "_thumb.png";
						// get bitmap...
						Bitmap selectorBitmap = ImageUtil.getBitmap(getApplicationContext(), style_image_url);
						if (selectorBitmap != null) {
							thumbnailImageView.setImageBitmap(selectorBitmap);
						}
					}
				}
			}
		}


		@Override
		public int getItemCount() {
			return (styleList == null) ? 0 : styleList.size();
		}
	}

	/**
	 * OK handler of the save popup: shares finalSaveUri through the system chooser, and does
	 * nothing while the scan has not produced a URI.
	 */
	private class ChangeWallpaperActivity implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (finalSaveUri == null) {
				return;
			}

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpg");
			intent.putExtra(Intent.EXTRA_STREAM, finalSaveUri);
			startActivity(Intent.createChooser(intent, "Share image using"));
		}
	}

	/**
	 * Cancel handler for every popup here; it only clears the stored character id.
	 */
	private class CancelActivity implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			deleteCharacterID = null;
		}
	}



	/**
	 * Deletes the stored style id, clears it, then reloads the character list with a refresh.
	 */
	private class DeleteCharacterActivity implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (deleteCharacterID != null) {
				Database.getInstance(getApplicationContext()).deleteStyle(deleteCharacterID);
			}

			deleteCharacterID = null;

			if (mCharacterListAdapter != null) {
				mCharacterListAdapter.loadData(true);
			}
		}
	}


	/**
	 * OK handler of the back-press popup; closes the screen.
	 */
	private class ExitStyleActivity implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			finish();
		}
	}

	/**
	 * Reopens the style maker with the stored id as the style to revise; on return
	 * onActivityResult reloads the list.
	 */
	private class ReviseCharacterActivity implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (deleteCharacterID != null) {
				Intent intent = new Intent(ContentsMakerActivity.this, StyleMakerWebtoonAActivity.class);
				intent.putExtra("INTENT_EXTRA_STYLE_ID", "webtoona");
				intent.putExtra("INTENT_EXTRA_STYLE_REVISE_ID", deleteCharacterID);
				startActivityForResult(intent, AppConstent.REQUEST_CODE_STYLE_MAKER_ACTIVITY);
			}
		}
	}


	@Override
	public void onBackPressed() {


		// Back does not close the screen directly; it asks first and closes only on OK.
		PopupManager.showTwoButtonPopup(this,
				getString(R.string.dialog_title),
				getString(R.string.dialog_quit_message),
				getString(R.string.dialog_ok),
				getString(R.string.dialog_cancel),
				new ExitStyleActivity(),
				new CancelActivity());
	}

	/**
	 * Turns touch back on for the focused sticker view, if any.
	 */
	public void onEnableSpeechBubble() {
		if (mFocusSpeechBubbleView != null) {
			mFocusSpeechBubbleView.setEnableTouch(true);
		}
	}

	/**
	 * Turns touch back on for the focused BG sticker view, if any.
	 */
	public void onEnableBGSticker() {
		if (mFocusBGStickerView != null) {
			mFocusBGStickerView.setEnableTouch(true);
		}
	}


	/**
	 * Fills the edit box with the bubble text and puts the caret at its end, e.g. "Hi" gives
	 * selection 2, then focuses the box and asks for the soft keyboard.
	 */
	private void showKeyboard(String text) {
		onEnableSpeechBubble();
		mBubbleEditText.setText(TextUtils.isEmpty(text) ? "" : text);
		mBubbleEditText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
		mBubbleEditText.requestFocus();
		mInputMethodManager.showSoftInput(mBubbleEditText, 0);
	}

	/**
	 * Keeps the edit box just above the keyboard while it is open and hides it again when it
	 * closes.
	 */
	private  KeyboardHelper.KeyboardHelperListener mKeyboardHelperListener = new KeyboardHelper.KeyboardHelperListener() {
		@Override
		public void onSizeChanged(int visibleBottom, int screenHeight) {
			if (mBubbleEditText != null) {
				int layoutHeight = mBubbleEditText.getLayoutParams().height;
				int gap = screenHeight - visibleBottom;
				// A gap of 0 or less means the visible area reaches the bottom of the screen, e.g.
				// visibleBottom 1920 on a 1920 screen, and is treated as the keyboard being
				// closed.
				if (gap <= 0) {
					// The text binding is dropped before the box is cleared, so the clear is not
					// copied into the bubble.
					mFocusBubbleTextView = null;
					mBubbleEditText.setTranslationY(~layoutHeight);
					mBubbleEditText.setText("");
				}
				else {
					// The edit box is moved so its bottom edge sits at visibleBottom. For example,
					// visibleBottom 900 with a height of 120 puts its top at 780.
					mBubbleEditText.setTranslationY(visibleBottom - layoutHeight);
				}
			}
		}
	};

	/**
	 * Handles taps on sticker views: a tap on the item moves focus to it, a tap on its text also
	 * opens the keyboard, and a delete drops both focus references.
	 */
	private class OnSpeechBubbleViewListener implements StickerView.SpeechBubbleViewListener {
		@Override
		public void onClickItem(StickerView view) {
			// Touch is removed from the old focus views first so only the tapped view accepts
			// touch afterwards.
			if (mFocusSpeechBubbleView != null) {
				mFocusSpeechBubbleView.setEnableTouch(false);
			}

			if(mFocusBGStickerView != null) {
				mFocusBGStickerView.setEnableTouch(false);
			}



			mFocusSpeechBubbleView = view;
			mFocusSpeechBubbleView.setEnableTouch(true);
		}

		@Override
		public void onClickText(StickerView view) {
			if (mFocusSpeechBubbleView != null) {
				mFocusSpeechBubbleView.setEnableTouch(false);
			}

			if(mFocusBGStickerView != null) {
				mFocusBGStickerView.setEnableTouch(false);
			}



			mFocusSpeechBubbleView = view;
			mFocusSpeechBubbleView.setEnableTouch(true);

			// Binding the text view here lets the watcher copy edits into this bubble from the
			// first keystroke on.
			mFocusBubbleTextView = view.getBubbleTextView();

			// 해당 텍스트뷰의 텍스트를 가져와서 보여준다.
			String showText = mFocusBubbleTextView.getText().toString();
			showKeyboard(showText);
		}

		@Override
		public void onDeleteItem() {
			// Clears both references so later color picks and text edits do not reach the deleted
			// view.
			mFocusSpeechBubbleView = null;
			mFocusBubbleTextView = null;
		}
	}


	/**
	 * Same focus handling for BG sticker views: a tap makes the view the only touch-enabled one, a
	 * text tap does nothing, and a delete drops its reference.
	 */
	private class OnBGStkcekrViewListener implements BGStickerView.SpeechBubbleViewListener {
		@Override
		public void onClickItem(BGStickerView view) {
			if (mFocusBGStickerView != null) {
				mFocusBGStickerView.setEnableTouch(false);
			}

			if(mFocusSpeechBubbleView != null) {
				mFocusSpeechBubbleView.setEnableTouch(false);
			}

			mFocusBGStickerView = view;
			mFocusBGStickerView.setEnableTouch(true);
		}

		@Override
		public void onClickText(BGStickerView view) {

		}

		@Override
		public void onDeleteItem() {
			mFocusBGStickerView = null;
		}
	}
}
