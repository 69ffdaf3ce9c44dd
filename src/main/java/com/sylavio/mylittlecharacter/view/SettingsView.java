/*
 * Settings panel that toggles background music and sound effects, shows the app version and closes
 * itself. Each toggle image uses its selected state to mean off and is set from the AppConstent
 * flags when the panel is built. A tap flips the flag, the selected state and a Y or N value saved
 * in the MYWEBTOONCHARACTER preferences. The music toggle also starts or tears down the shared
 * AppConstent media player, so the panel and the rest of the app share one player and one set of
 * flags.
 */
package com.sylavio.mylittlecharacter.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavio.mylittlecharacter.R;
import com.sylavio.mylittlecharacter.data.AppConstent;

public class SettingsView extends RelativeLayout {
		
	private ImageView bgmImageView, effectImageView, exitImageView;
	
	private WebView webView;
	
	public SettingsView(Context context) {
		this(context, null);
	}

	public SettingsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		try {
			LayoutInflater.from(context).inflate(R.layout.settings_view,
					this);
			
			View view = this;
			
			//배경음악
			bgmImageView = (ImageView) view.findViewById(R.id.activity_contents_settings_bgm_imageview);		
			// Shows the installed versionName; if the package lookup fails, the label is hidden
			// rather than left with its layout text.
			TextView tv = (TextView) findViewById(R.id.activity_contents_settings_version_imageview);
			try {
				PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
				tv.setText("Ver " + info.versionName);
			} catch (Exception e) {
				tv.setVisibility(View.INVISIBLE);
			}
			
			// Selected means off: with isOnSoundBgm true, the image starts unselected.
			if(AppConstent.isOnSoundBgm == true)
				bgmImageView.setSelected(false);
			else
				bgmImageView.setSelected(true);
			
			bgmImageView.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) {
					// The click sound is checked before the toggle runs, so it follows the old
					// effect setting, not the music state.
					if((AppConstent.soundEffectManager != null) && (AppConstent.isOnSoundEffect == true))
					{
						AppConstent.soundEffectManager.play(0);
					}
					SettingsView.this.OnClickIsBGM(v);
				}
			});

			
			//효과음
			effectImageView = (ImageView) view.findViewById(R.id.activity_contents_settings_effect_imageview);
			// The effect image also counts as off when no sound manager exists, even if
			// isOnSoundEffect is true.
			if((AppConstent.soundEffectManager != null) && (AppConstent.isOnSoundEffect == true))
				effectImageView.setSelected(false);
			else
				effectImageView.setSelected(true);
			
			effectImageView.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) {
					// Because the sound plays before OnClickEffect, switching effects off plays
					// one last click and switching them on plays none.
					if((AppConstent.soundEffectManager != null) && (AppConstent.isOnSoundEffect == true))
					{
						AppConstent.soundEffectManager.play(0);
					}
					
					SettingsView.this.OnClickEffect(v);
				}
			});
			
			//종료
			exitImageView = (ImageView) view.findViewById(R.id.activity_contents_settings_close_imageview);
			exitImageView.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) {
					if((AppConstent.soundEffectManager != null) && (AppConstent.isOnSoundEffect == true))
					{
						AppConstent.soundEffectManager.play(0);
					}
					
					// Close only hides the panel; each toggle already took effect and was saved on
					// its own tap.
					SettingsView.this.setVisibility(View.INVISIBLE);
				}
			});
			
			
			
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

	public void OnClickEffect(View v) {
		try {
			// A selected image means the effect is currently off, so this branch turns it on and
			// clears the selection; the else branch does the reverse.
			if (v.isSelected()) {
				AppConstent.isOnSoundEffect = true;
				
				v.setSelected(false);
				
				SharedPreferences pref = getContext().getSharedPreferences("MYWEBTOONCHARACTER", Activity.MODE_PRIVATE);
				if (pref != null) {
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("IS_SOUND_EFFECT", "Y");
					// commit writes the value synchronously before returning; IS_SOUND_EFFECT
					// holds "Y" or "N".
					editor.commit();
				}
			} else {
				AppConstent.isOnSoundEffect = false;
				
				v.setSelected(true);
				
				SharedPreferences pref = getContext().getSharedPreferences("MYWEBTOONCHARACTER", Activity.MODE_PRIVATE);
				if (pref != null) {
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("IS_SOUND_EFFECT", "N");
					editor.commit();
				}
			}
		} catch (Exception e) {
			if (AppConstent.IS_SHOW_ERROR_MSG)
				Log.d(AppConstent.TAG_MYWTC, e.toString());
		}
	}
	
	public void OnClickIsBGM(View v) {
		try {
			if (v.isSelected()) {
				AppConstent.isOnSoundBgm = true;
				
				v.setSelected(false);
				
				SharedPreferences pref = getContext().getSharedPreferences("MYWEBTOONCHARACTER", Activity.MODE_PRIVATE);
				if (pref != null) {
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("IS_SOUND_BGM", "Y");
					editor.commit();
				}
				
				// With no player yet, one is created for app_bgm, set to loop and started; an
				// existing player is started again with looping on.
				if(AppConstent.mediaPlayer == null) //처음에 생성된게 없는경우 생성
				{
					AppConstent.mediaPlayer = MediaPlayer.create(getContext(), R.raw.app_bgm);
					AppConstent.mediaPlayer.setLooping(true);
					AppConstent.mediaPlayer.start();
				}
				else
				{
					AppConstent.mediaPlayer.setLooping(true);
					AppConstent.mediaPlayer.start();
				}			
			} else {
				AppConstent.isOnSoundBgm = false;
				
				v.setSelected(true);
				
				SharedPreferences pref = getContext().getSharedPreferences("MYWEBTOONCHARACTER", Activity.MODE_PRIVATE);
				if (pref != null) {
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("IS_SOUND_BGM", "N");
					editor.commit();
				}
				
				// Turning music off stops, releases and nulls the shared player, so the next time
				// music is switched on a fresh player is created above.
				if(AppConstent.mediaPlayer != null)
				{
					AppConstent.mediaPlayer.stop();
					AppConstent.mediaPlayer.release();
					AppConstent.mediaPlayer = null;
				}
			
			}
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
