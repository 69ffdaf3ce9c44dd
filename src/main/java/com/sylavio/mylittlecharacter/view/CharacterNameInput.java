/*
 * Panel that shows a character thumbnail and name and turns taps into calls on a
 * CharacterNameViewListener. A tap on the name text or the revise image asks the listener to
 * revise. Cancel hides the panel and reports cancel. OK hides it, reads the name text, swaps in a
 * default name when that text is empty, and reports the result with the id last given to
 * setCharacterId. Each handler first plays sound effect 0 when the shared AppConstent sound
 * manager exists and effects are on, then calls the listener inside a try block that drops any
 * exception.
 */
package com.sylavio.mylittlecharacter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavio.mylittlecharacter.R;
import com.sylavio.mylittlecharacter.data.AppConstent;

public class CharacterNameInput extends RelativeLayout {

	private TextView characterNameTextview;

	private CharacterNameViewListener characterNameViewListener;

	private Button okButton, cancelButton;

	private ImageView characterReviseImageView, characterThumbImageView;

	/**
	 * Opaque id handed back unchanged in onClickOK; it stays null until setCharacterId is called,
	 * and an OK tap before then reports null.
	 */
	private String characterId;

	public void setCharacterNameViewListener(
			CharacterNameViewListener characterNameViewListener) {
		this.characterNameViewListener = characterNameViewListener;
	}

	public interface CharacterNameViewListener {

		public void onClickOK(String characterId, String name);

		public void onClickCancel();

		public void onClickRevise();
	}

	/**
	 * The shorter constructors pass null attributes and style 0 down to the three-argument one, so
	 * init runs exactly once per instance.
	 */
	public CharacterNameInput(Context context) {
		this(context, null);
	}

	public CharacterNameInput(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CharacterNameInput(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setCharacterId(String characterId) {
		this.characterId = characterId;
	}

	/**
	 * Sets the bitmap on the thumbnail view found in init; if inflation failed that field is null
	 * and this call throws.
	 */
	public void setCharacterThumbImageView(Bitmap thumbBitmap) {
		characterThumbImageView.setImageBitmap(thumbBitmap);
	}

	/**
	 * Get the name text view
	 * 
	 * @return the TextView holding the character name
	 */
	public TextView getCharacterNameTextview() {
		return characterNameTextview;
	}

	/**
	 * Initiates the view
	 * 
	 * @param context
	 */
	private void init(Context context) {
		try {
			// Inflating with this as the root attaches the layout's children to this panel, which
			// is why the lookups below search this view.
			LayoutInflater.from(context).inflate(R.layout.character_input_view,
					this);
			View view = this;

			characterThumbImageView = (ImageView) view
					.findViewById(R.id.activity_contents_character_thumb_imageview);
			characterReviseImageView = (ImageView) view
					.findViewById(R.id.activity_contents_character_name_revise_imageview);
			characterReviseImageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						if ((AppConstent.soundEffectManager != null)
								&& (AppConstent.isOnSoundEffect == true)) {
							AppConstent.soundEffectManager.play(0);
						}
						CharacterNameInput.this.characterNameViewListener
								.onClickRevise();
					} catch (Exception e) {
					}
				}
			});

			characterNameTextview = (TextView) view
					.findViewById(R.id.character_name_input_textView);
			characterNameTextview.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						if ((AppConstent.soundEffectManager != null)
								&& (AppConstent.isOnSoundEffect == true)) {
							AppConstent.soundEffectManager.play(0);
						}
						CharacterNameInput.this.characterNameViewListener
								.onClickRevise();
					} catch (Exception e) {
					}
				}
			});

			cancelButton = (Button) view
					.findViewById(R.id.dialog_two_button_negative_button);
			cancelButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						if ((AppConstent.soundEffectManager != null)
								&& (AppConstent.isOnSoundEffect == true)) {
							AppConstent.soundEffectManager.play(0);
						}
						// The panel is hidden before the listener runs, so a listener that shows
						// it again leaves it visible.
						CharacterNameInput.this.setVisibility(View.INVISIBLE);
						CharacterNameInput.this.characterNameViewListener
								.onClickCancel();
					} catch (Exception e) {
					}
				}
			});

			okButton = (Button) view
					.findViewById(R.id.dialog_two_button_positive_button);
			okButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						if ((AppConstent.soundEffectManager != null)
								&& (AppConstent.isOnSoundEffect == true)) {
							AppConstent.soundEffectManager.play(0);
						}
						CharacterNameInput.this.setVisibility(View.INVISIBLE);
						String strName = characterNameTextview.getText()
								.toString();
						// Only an exactly empty name is replaced: "" becomes the
						// home_character_name string, while " " is passed through as a single
						// space.
						if (strName.equals("")) {
							strName = getContext().getString(
									R.string.home_character_name);
						}

						CharacterNameInput.this.characterNameViewListener
								.onClickOK(characterId, strName);
					} catch (Exception e) {
					}
				}
			});
			// Only the blue main color picks the blue button backgrounds; any other value of
			// APP_MAIN_COLOR falls to the pink ones.
			if (AppConstent.APP_MAIN_COLOR == AppConstent.APP_MAIN_COLOR_BLUE) {
				okButton.setBackgroundResource(R.drawable.btn_radius);
			} else {
				okButton.setBackgroundResource(R.drawable.btn_radius_pink);
			}

			if (AppConstent.APP_MAIN_COLOR == AppConstent.APP_MAIN_COLOR_BLUE) {
				cancelButton.setBackgroundResource(R.drawable.btn_radius_cancel);
			} else {
				cancelButton.setBackgroundResource(R.drawable.radius_cancel_pink);
			}

			// Returning true consumes touches that land on the panel itself, so taps on its empty
			// areas do not reach views behind it; the child buttons still get their own clicks.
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
}
