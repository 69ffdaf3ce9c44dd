/*
 * Full-screen panel that previews a saved image and offers exit, share and hashtag links for
 * Instagram and Twitter. setSaveImage sizes the preview to the screen, shows the bitmap, keeps it
 * so the next call can recycle it, and pops a one-button notice. saveUri supplies the content URI
 * that the share button sends. Both hashtag buttons build their target from the save_album_name
 * string, which also fills the tag label, and every public action catches and drops its
 * exceptions.
 */
package com.sylavio.mylittlecharacter.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavio.mylittlecharacter.R;
import com.sylavio.mylittlecharacter.data.AppConstent;
import com.sylavio.mylittlecharacter.dialog.PopupManager;
import com.sylavio.mylittlecharacter.util.ApplicationManager;

import java.net.URLEncoder;

public class SaveImageView extends RelativeLayout {

	private ImageView saveImageView, exitImageView, instaImageView,
			twitterImageView, shareImageView;

	private TextView tagTextView;

	/**
	 * Content URI for sharing; while it is null, onShareButtonClick returns without doing
	 * anything.
	 */
	private Uri saveUri = null;
	/**
	 * Bitmap currently shown in the preview and owned by this view; it is recycled when the next
	 * one is set.
	 */
	private Bitmap saveBitmap = null;

	public SaveImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SaveImageView(Context context) {
		this(context, null);
	}

	public SaveImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void saveUri(Uri uri) {
		saveUri = uri;
	}

	public void setSaveImage(Bitmap saveBitmap) {
		try {
			// Check width and height
			if (saveBitmap.getWidth() == saveBitmap.getHeight()) {
				// A square bitmap gets a square box as wide as the screen, e.g. 1080 by 1080 on a
				// 1080x1920 display.
				ViewGroup.LayoutParams layoutParams = saveImageView
						.getLayoutParams();
				DisplayMetrics dm = getResources().getDisplayMetrics();
				layoutParams.width = dm.widthPixels;
				layoutParams.height = dm.widthPixels;
				saveImageView.setLayoutParams(layoutParams);
			} else {
				// Any non-square bitmap gets the full screen box, 1080 by 1920 on that display,
				// whatever its own ratio.
				ViewGroup.LayoutParams layoutParams = saveImageView
						.getLayoutParams();
				DisplayMetrics dm = getResources().getDisplayMetrics();
				layoutParams.width = dm.widthPixels;
				layoutParams.height = dm.heightPixels;
				saveImageView.setLayoutParams(layoutParams);
			}

			saveImageView.setImageBitmap(saveBitmap);

			// The new bitmap is displayed before the old one is recycled, so the preview never
			// draws a recycled bitmap; callers must not use a bitmap after passing a newer one in.
			if (this.saveBitmap != null) {
				this.saveBitmap.recycle();
			}
			this.saveBitmap = saveBitmap;

			PopupManager.showOneButtonPopup(getContext(),
					getContext().getString(R.string.dialog_title),
					getContext().getString(R.string.dialog_just_save_message),
					getContext().getString(R.string.dialog_ok));
		} catch (Exception error) {
		}
	}

	private class SavePhoneBGActivity implements OnClickListener {
		@Override
		public void onClick(View v) {
			setWallPaper();
		}
	}

	private class CancelActivity implements OnClickListener {
		@Override
		public void onClick(View v) {

		}
	}

	// 공유하기
	public void onShareButtonClick() {
		try {
			// 공유할 파일 확인
			if (saveUri == null) {
				return;
			}

			// 공유 Intent 실행
			Intent intent = new Intent(Intent.ACTION_SEND);
			// Sends the stored URI as EXTRA_STREAM, wrapped in a chooser so the user picks the
			// target app on each share.
			intent.setType("image/gif");
			intent.putExtra(Intent.EXTRA_STREAM, saveUri);

			getContext().startActivity(
					Intent.createChooser(intent, "Share image using"));
		} catch (Exception error) {
		}
	}

	public void goInstagramTag(boolean showMsg) {
		try {
			String webUrl = "https://www.instagram.com/explore/tags/"
					+ getContext().getString(R.string.save_album_name) + "/";
			URLEncoder.encode(webUrl, "UTF-8");

			// With the Instagram app present, the intent is pinned to its package so the tag page
			// opens there; otherwise the same https URL goes to whatever handles it, usually a
			// browser.
			if (ApplicationManager.isInstalledInstagram(getContext())) {
				Uri uri = Uri.parse(webUrl);
				Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
				appIntent.setPackage("com.instagram.android");

				getContext().startActivity(appIntent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(webUrl));
				getContext().startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	public void goTwitterTag(boolean showMsg) {

		try {
			// %23 is the percent-encoded '#', so the query searches for the hashtag made from
			// save_album_name.
			String webUrl = "twitter://search?query=%23"
					+ getContext().getString(R.string.save_album_name);
			URLEncoder.encode(webUrl, "UTF-8");

			if (ApplicationManager.isInstalledTwitter(getContext())) {
				Uri uri = Uri.parse(webUrl);
				Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
				appIntent.setPackage("com.twitter.android");

				getContext().startActivity(appIntent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(webUrl));
				getContext().startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	private void init(Context context) {
		try {
			LayoutInflater.from(context).inflate(R.layout.save_image_view, this);
			View view = this;

			saveImageView = (ImageView) view
					.findViewById(R.id.activity_contents_save_imageview);

			exitImageView = (ImageView) view
					.findViewById(R.id.activity_contents_save_image_exit_imageview);
			exitImageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Exit only hides the panel; the bitmap and URI are kept for the next showing.
					SaveImageView.this.setVisibility(View.INVISIBLE);
				}
			});
			instaImageView = (ImageView) view
					.findViewById(R.id.activity_contents_insta_imageview);
			instaImageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					goInstagramTag(true);
				}
			});

			twitterImageView = (ImageView) view
					.findViewById(R.id.activity_contents_twitter_imageview);
			twitterImageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					goTwitterTag(true);
				}
			});

			shareImageView = (ImageView) view
					.findViewById(R.id.activity_contents_share_imageview);
			shareImageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					onShareButtonClick();
				}
			});

			tagTextView = (TextView) view
					.findViewById(R.id.save_view_tag_textView);

			tagTextView.setText("#"
					+ getContext().getString(R.string.save_album_name));

			// Consumes touches on the panel's own area so they do not fall through to views
			// beneath while it is shown.
			setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} catch (Exception e) {
			if (AppConstent.IS_SHOW_ERROR_MSG)
				Log.d(AppConstent.TAG_MYWTC, e.toString());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public void setWallPaper() {

	}

}
