/*
 * Builds a borderless dialog from a layout that holds an image, a message and two buttons. The
 * button backgrounds follow the app's colour setting. Each click closes the dialog, then runs the
 * listener given for that button. Setters fill in texts and the image after construction. Failures
 * are logged only when the error-message flag is on.
 */
package com.sylavio.mylittlecharacter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.mylittlecharacter.R;
import com.sylavio.mylittlecharacter.data.AppConstent;

public class ImageButtonDialog extends Dialog {

	private Button mPositiveButton;
	private Button mNegativeButton;

	private ImageView adsImageview;
	private TextView mMessageTextView;

	public ImageButtonDialog(Context aContext, final View.OnClickListener positiveClickListener,
						final View.OnClickListener negativeClickListener) {
		// Built on the platform dialog theme; the window is customised in the steps below.
		super(aContext,android.R.style.Theme_Dialog);
        try {
            // This must come before setContentView; the platform rejects window feature requests
            // made after content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets only the shape drawn by the layout show.
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Touching outside does not close the dialog; cancelability itself is left unchanged.
            setCanceledOnTouchOutside(false);
            // Inflated with no parent, so the fill-parent size is supplied when the view is set as
            // content.
            View contentView = getLayoutInflater().inflate(
                    R.layout.dialog_image_button, null);
            setContentView(contentView,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT));
            mPositiveButton = (Button) contentView.findViewById(R.id.dialog_two_button_positive_button);
            adsImageview = (ImageView) contentView.findViewById(R.id.dialog_two_button_ads_imageview);
            // The blue setting picks the blue drawables; any other value gives the pink ones.
            if (AppConstent.APP_MAIN_COLOR == AppConstent.APP_MAIN_COLOR_BLUE)
                mPositiveButton.setBackgroundResource(R.drawable.btn_radius);
            else mPositiveButton.setBackgroundResource(R.drawable.btn_radius_pink);
            mNegativeButton = (Button) contentView.findViewById(R.id.dialog_two_button_negative_button);
            if (AppConstent.APP_MAIN_COLOR == AppConstent.APP_MAIN_COLOR_BLUE)
                mNegativeButton.setBackgroundResource(R.drawable.btn_radius_cancel);
            else mNegativeButton.setBackgroundResource(R.drawable.radius_cancel_pink);
            mMessageTextView = (TextView) contentView.findViewById(R.id.dialog_two_button_textview_message);//맨처음에 대화창메세지
            // dismiss runs before the listener, so the listener can open another dialog without
            // this one still on screen. A null listener just closes the dialog.
            mPositiveButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismiss();
                        if (positiveClickListener != null)
                            positiveClickListener.onClick(v);
                    } catch (Exception e) {
                        if (AppConstent.IS_SHOW_ERROR_MSG)
                            Log.d(AppConstent.TAG_MYWTC, e.toString());
                    }
                }
            });
            mNegativeButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismiss();
                        if (negativeClickListener != null)
                            negativeClickListener.onClick(v);
                    } catch (Exception e) {
                        if (AppConstent.IS_SHOW_ERROR_MSG)
                            Log.d(AppConstent.TAG_MYWTC, e.toString());
                    }
                }
            });
        }catch (Exception e) {
            if (AppConstent.IS_SHOW_ERROR_MSG)
                Log.d(AppConstent.TAG_MYWTC, e.toString());
        }
	}

	/**
	 * Null or empty text is ignored, so the label from the layout remains.
	 */
	public void setPositiveButtonText(String buttontext) {
		if (!TextUtils.isEmpty(buttontext)) {
			mPositiveButton.setText(buttontext);
		}
	}

	public void setNegativeButtonText(String buttontext) {
		if (!TextUtils.isEmpty(buttontext)) {
			mNegativeButton.setText(buttontext);
		}
	}

	public void setTitle(CharSequence title) {
		if (TextUtils.isEmpty(title)) {
		} else {
		}
	}

	/**
	 * A null or empty message keeps the layout's default text.
	 */
	public void setMessage(CharSequence message) {
		if (!TextUtils.isEmpty(message)) {
			mMessageTextView.setText(message);
		}
	}
	/**
	 * Any exception from setting the image is caught and logged instead of thrown.
	 */
	public void setmImageView(Bitmap image){
		try{
			adsImageview.setImageBitmap(image);
		}catch(Exception e){
			if(AppConstent.IS_SHOW_ERROR_MSG)
				Log.d(AppConstent.TAG_MYWTC, e.toString());
		}
	}
}
