/*
 * Builds one movable sticker on screen: a FrameLayout that stacks an image, an optional
 * auto-resizing text, a border and small control buttons. Each constructor calls setStickerSize
 * first, which writes the static base size, and then initViews, which reads that size to build the
 * layout params. Dragging the image moves the whole view by changes in raw screen coordinates.
 * Dragging the scale button grows or shrinks the same layout params object in place. Clicks and
 * deletion are reported through SpeechBubbleViewListener, and getSpeechBubble copies the current
 * type, position, rotation, location and size into a model object.
 */
package com.sylavio.mylittlecharacter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.mylittlecharacter.R;
import com.sylavio.mylittlecharacter.data.AppConstent;
import com.sylavio.mylittlecharacter.util.CommonUtil;
import com.sylavio.mylittlecharacter.util.ImageUtil;

public class StickerView extends FrameLayout {
    public static final int TYPE_BUBBLE = 1;
    public static final int TYPE_TEXT = 2;

    private static final int SIZE_LAYOUT = 0;
    /**
     * Static, so every instance shares these two dp values. setStickerSize writes them and
     * initViews turns them into pixels right away. A later sticker overwrites them, but earlier
     * stickers keep the pixel sizes already stored in their own layout params.
     */
    private static int SIZE_LAYOUT_W;
    private static int SIZE_LAYOUT_H;
    /**
     * Button side length in dp. It is converted to pixels where it is used.
     */
    private static final int SIZE_BUTTON = 25;

    /**
     * onClickItem is called on every touch-down on the image without a null check, so a listener
     * must be set before the sticker can be touched. onClickText and onDeleteItem are only called
     * when a listener exists.
     */
    public interface SpeechBubbleViewListener {
        void onClickItem(StickerView ins);
        void onClickText(StickerView ins);
        void onDeleteItem();
    }

    private BorderView mBorderView;
    private ImageView mBubbleIView;
    private AutoResizeTextView mBubbleTView;
    private ImageView mTextIView;
    private ImageView mFlipIView;
    private ImageView mScaleIView;
    private ImageView mDeleteIView;
    /**
     * Returned by both touch listeners. When it is false the touch is not consumed, so the
     * ImageView's own handling also runs.
     */
    private boolean mOnEnableTouch = true;
    /**
     * Height-to-width factor applied to each width step during scaling. Only the character type
     * computes it; every other type keeps 1, so those stay square in step size.
     */
    private float xyRatio = 1;
    /**
     * Chooses the base size, which extra controls are added, where the scale and delete buttons
     * sit, and the starting offset.
     */
    private int mType = AppConstent.STICKER_TYPE_CHARACTER;

    // 드래그 중 직전 터치 좌표
    private float mOrgDragX = 0, mOrgDragY = 0;

    // 뷰의 회전과 확대축소를 하기 위해 기존의 정보를 어디에 저장해 두고 있어야 함
    private float mOrgScaleX = -1, mOrgScaleY = -1;
    private double mOrgScaleWidth = -1, mOrgScaleHeight = -1;
    private float mOrgRotateX = -1, mOrgRotateY = -1, mNewRotateX = -1, mNewRotateY = -1;

    // 말풍선의 중심 좌표
    private double mCenterX, mCenterY;
    private SpeechBubbleViewListener mSpeechBubbleViewListener;

    // 모델링을 위한 객체 저장
    private SpeechBubble mSpeechBubble;
    /**
     * Counts setBackgroundColor calls on non-bubble stickers, so that the first call is ignored
     * and only later calls colour the text background.
     */
    private int initTextColorCount = 0;
    /**
     * Grid code for where the bubble points. The flip button rotates it through 1, 9, 7, 3 and
     * back to 1.
     */
    private int position;

    public int getType() {
        return mType;
    }

    private int stickerType = AppConstent.STICKER_TYPE_CHARACTER;



    /**
     * Passes SIZE_LAYOUT as the bottom margin.
     */
    public StickerView(Context context,int type, int align, int width, int height) {
        super(context);
        mType = type;
        setStickerSize(width, height);
        initViews(context, align, SIZE_LAYOUT, width, height);
    }

    /**
     * align_vertical becomes the sticker's bottom margin in initViews.
     */
    public StickerView(Context context,int type, int align, int align_vertical, int width, int height) {
        super(context);
        mType = type;
        setStickerSize(width, height);
        initViews(context, align, align_vertical, width, height);
    }

    /**
     * Must run before initViews, because it sets the dp base size that initViews converts to
     * pixels. width and height are read only for the character type. A type not listed leaves the
     * statics as the previous sticker set them.
     */
    public void setStickerSize(int width, int height) {
        if (mType == AppConstent.STICKER_TYPE_CHARACTER) {
            SIZE_LAYOUT_H = 320;
            SIZE_LAYOUT_W = 320;

            // 비율을 계산할 필요 있음
            SIZE_LAYOUT_W = (int) ((float) SIZE_LAYOUT_H / (float) height * width);
            // Continuing the example, 320/160 = 2, so each width step while scaling adds twice as
            // much height.
            this.xyRatio = (float) SIZE_LAYOUT_H / (float) SIZE_LAYOUT_W;
            Log.d("sticker", SIZE_LAYOUT_W +":"+SIZE_LAYOUT_H);
        } else if (mType == AppConstent.STICKER_TYPE_BUBBLE) {
            SIZE_LAYOUT_W = 120;
            SIZE_LAYOUT_H = 120;
        } else if (mType == AppConstent.STICKER_TYPE_TEXT) {
            SIZE_LAYOUT_W = 150;
            SIZE_LAYOUT_H = 80;
        } else if (mType == AppConstent.STICKER_TYPE_STICKER) {
            SIZE_LAYOUT_W = 120;
            SIZE_LAYOUT_H = 120;
        } else if (mType == AppConstent.STICKER_TYPE_FULL_STICKER) {
            SIZE_LAYOUT_W = 150;
            SIZE_LAYOUT_H = 150;
        } else if (mType == AppConstent.STICKER_TYPE_PIC) {
            SIZE_LAYOUT_W = 340;
            SIZE_LAYOUT_H = 340;
        }
    }

    /**
     * Creates every child, even the ones that are never added for this type, so that
     * setEnableTouch and setText can always touch them. Child z-order follows the addView order
     * below.
     */
    private void initViews(Context context, int align, int align_vertical, int w, int h) {
        // 컨트롤 버튼들 준비
        mScaleIView = new ImageView(context);
        mDeleteIView = new ImageView(context);
        mFlipIView = new ImageView(context);
        mTextIView = new ImageView(context);
        mBorderView = new BorderView(context);
        mBubbleIView = new ImageView(context);
        mBubbleIView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBubbleIView.setOnClickListener(mBubbleViewClickListener);

        mBubbleTView = new AutoResizeTextView(context);
        mBubbleTView.setTextSize(ImageUtil.convertDpToPixel(18));
        mBubbleTView.setTypeface(Typeface.SANS_SERIF);
        mBubbleTView.setTextColor(Color.BLACK);
        mBubbleTView.setGravity(Gravity.CENTER);
        mBubbleTView.setPadding(ImageUtil.convertDpToPixel(8), ImageUtil.convertDpToPixel(8), ImageUtil.convertDpToPixel(8), ImageUtil.convertDpToPixel(8));

        mFlipIView.setImageResource(R.drawable.btn_bubble_rotate);
        mTextIView.setImageResource(R.drawable.btn_bubble_text);
        mScaleIView.setImageResource(R.drawable.btn_bubble_scale);
        mDeleteIView.setImageResource(R.drawable.btn_bubble_delete);

        int halfBtn = ImageUtil.convertDpToPixel(SIZE_BUTTON) / 2;
        int btnSize = ImageUtil.convertDpToPixel(SIZE_BUTTON);

        // Image 의 width, height
        int szWidth = ImageUtil.convertDpToPixel(SIZE_LAYOUT_W);
        int szHeight = ImageUtil.convertDpToPixel(SIZE_LAYOUT_H);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(szWidth, szHeight);
        // The sticker is anchored top-centre in its parent. Only the bottom margin varies, and
        // later movement is done through translation, not margins.
        layoutParams.setMargins(0, 0, 0, align_vertical);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        // 뷰의 속성을 만들어줌
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameParams.setMargins(0, 0, 0, 0);

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textParams.setMargins(0, 0, 0, 0);

        FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(-1, -1);
        borderParams.setMargins(0, 0, 0, 0);

        FrameLayout.LayoutParams scaleParams = new FrameLayout.LayoutParams(btnSize, btnSize);
        // Bubble and text stickers put scale and delete in opposite corners, leaving the other two
        // corners free for the flip and text buttons. Other types centre them on the top and
        // bottom edges.
        if (mType == AppConstent.STICKER_TYPE_BUBBLE || mType == AppConstent.STICKER_TYPE_TEXT) {
            scaleParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else {
            scaleParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }

        FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(btnSize, btnSize);
        if (mType == AppConstent.STICKER_TYPE_BUBBLE || mType == AppConstent.STICKER_TYPE_TEXT) {
            deleteParams.gravity = Gravity.TOP | Gravity.LEFT;
        } else {
            deleteParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }

        FrameLayout.LayoutParams flipParams = new FrameLayout.LayoutParams(btnSize, btnSize);
        flipParams.gravity = Gravity.RIGHT | Gravity.TOP;

        LayoutParams textInputParams = new FrameLayout.LayoutParams(btnSize, btnSize);
        textInputParams.gravity = Gravity.LEFT | Gravity.BOTTOM;

        // The scale listener later changes width and height on this same params object and then
        // calls requestLayout.
        setLayoutParams(layoutParams);

        // 뷰 추가
        addView(mBubbleIView, frameParams);
        // Only bubble and text stickers show the text and get the flip and text-edit buttons. For
        // other types mBubbleTView exists but is never attached, so setText only changes a
        // detached view.
        if (mType == AppConstent.STICKER_TYPE_BUBBLE || mType == AppConstent.STICKER_TYPE_TEXT) {
            addView(mBubbleTView, textParams);
            addView(mTextIView, textInputParams);
            mTextIView.setOnClickListener(mTextClickListener);
            addView(mFlipIView, flipParams);
            mFlipIView.setOnClickListener(mFlipClickListener);
        }

        addView(mBorderView, borderParams);

        addView(mScaleIView, scaleParams);
        addView(mDeleteIView, deleteParams);

        // Only the image starts a drag. Touches on the buttons go to their own listeners because
        // those views lie above it.
        mBubbleIView.setOnTouchListener(mFrameTouchListener);
        mBubbleIView.setOnFocusChangeListener(mFrameFocusChangeListener);
        mScaleIView.setOnTouchListener(mScaleTouchListener);
        mDeleteIView.setOnClickListener(mDeleteClickListener);

        // Starting offset in dp, converted to pixels, per type. Text, full-sticker and picture
        // stickers keep translation 0.
        if(mType == AppConstent.STICKER_TYPE_CHARACTER) {
            this.setY((int)CommonUtil.dpTopixel(context,20));
        } else if(mType == AppConstent.STICKER_TYPE_BUBBLE) {
            this.setY((int)CommonUtil.dpTopixel(context,200));
            this.setX((int)CommonUtil.dpTopixel(context,90));
        } else if(mType == AppConstent.STICKER_TYPE_STICKER) {
            this.setY((int)CommonUtil.dpTopixel(context,200));
            this.setX((int)CommonUtil.dpTopixel(context,-90));
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * @return full data of SpeechBubble
     * */
    public SpeechBubble getSpeechBubble() {
        if (mSpeechBubble == null) {
            mSpeechBubble = new SpeechBubble();
        }
        mSpeechBubble.setType(this.getType());
        mSpeechBubble.setPosition(this.getPosition());
        mSpeechBubble.setDegrees(this.getRotation());
        mSpeechBubble.setPositionX(this.getX());
        mSpeechBubble.setPositionY(this.getY());
        mSpeechBubble.setWidth(this.getWidth());
        mSpeechBubble.setHeight(this.getHeight());
        return mSpeechBubble;
    }

    public void setSpeechBubbleViewListener(SpeechBubbleViewListener listener) {
        mSpeechBubbleViewListener = listener;
    }

    public void setImageResource(int drawableID) {
        mBubbleIView.setImageResource(drawableID);
    }

    public void setImageBitmap(Bitmap bitmap) {
        new BitmapDrawable(getResources(), bitmap);
        mBubbleIView.setImageBitmap(bitmap);
    }

    public boolean isEnable() {
        return mOnEnableTouch;
    }

    /**
     * Hides the control buttons and the border with GONE rather than INVISIBLE, and decides
     * whether the touch listeners consume their events.
     */
    public void setEnableTouch(boolean mOnEnableTouch) {
        this.mOnEnableTouch = mOnEnableTouch;

        if (mOnEnableTouch) {
            mTextIView.setVisibility(VISIBLE);
            mFlipIView.setVisibility(VISIBLE);
            mScaleIView.setVisibility(VISIBLE);
            mDeleteIView.setVisibility(VISIBLE);
            mBorderView.setVisibility(VISIBLE);
        } else {
            mTextIView.setVisibility(GONE);
            mFlipIView.setVisibility(GONE);
            mScaleIView.setVisibility(GONE);
            mDeleteIView.setVisibility(GONE);
            mBorderView.setVisibility(GONE);
        }
    }

    public String getText() {
        // mBubbleTView is always created in initViews, so this returns the text view's content
        // even for types that never attached it.
        if (mBubbleTView != null) {
            return mBubbleTView.getText().toString();
        } else {
            return null;
        }
    }

    /**
     * @return TextView inside StickerView
     * */
    public TextView getBubbleTextView() {
        return mBubbleTView;
    }

    public void setText(String text) {
        if (mBubbleTView != null) {
            mBubbleTView.setText(text);
        }
    }

    public void setTextColor(int color) {
        mBubbleTView.setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (mType == AppConstent.STICKER_TYPE_BUBBLE) {
            mBubbleIView.setColorFilter(new LightingColorFilter(backgroundColor, 0));
        } else {
            if (initTextColorCount > 0) {
                mBubbleTView.setBackgroundColor(backgroundColor);
            }
            initTextColorCount++;
        }
    }

    // 버튼 이벤트를 위한 OnTouchListener
    // 여기서는 멀티터치를 하지 않기 때문에 Action검사를 구체적으로 하지 않고 처리할 수 있음
    private OnTouchListener mFrameTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Raises the sticker above its siblings before the drag starts, so the sticker
                    // being dragged draws on top.
                    bringToFront();
                    mSpeechBubbleViewListener.onClickItem(StickerView.this);
                    mOrgDragX = event.getRawX();
                    mOrgDragY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 터치해서 이동하는 중인 경우, 현재 터치된 곳의 좌표에서
                    // 기존에 터치되었던 부분의 좌표를 빼서 이동량 확인
                    float offsetX = event.getRawX() - mOrgDragX;
                    float offsetY = event.getRawY() - mOrgDragY;

                    // 그 이동량만큼 현재 위치에서 더해주면 됨
                    setX(getX() + offsetX);
                    setY(getY() + offsetY);

                    // 기존의 좌표를 재설정해 줌
                    mOrgDragX = event.getRawX();
                    mOrgDragY = event.getRawY();

                    postInvalidate();
                    requestLayout();
                    break;
            }

            return mOnEnableTouch;
        }
    };


    // 버튼 이벤트를 위한 onFocusChangeListener
    private OnFocusChangeListener mFrameFocusChangeListener = new OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
        }
    };

    /**
     * Touch-down records the start point and the sticker centre in screen coordinates. Each move
     * compares the drag direction with the ray from the centre to the previous touch point. If the
     * two are within 25 degrees of lining up, the sticker grows when the finger moves away from
     * the centre and shrinks when it moves toward it. Other directions leave the size unchanged.
     */
    private OnTouchListener mScaleTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                // scale and rotation
                case MotionEvent.ACTION_DOWN:
                    mOrgScaleX = event.getRawX();
                    mOrgScaleY = event.getRawY();
                    mOrgScaleWidth = getLayoutParams().width;
                    mOrgScaleHeight = getLayoutParams().height;
                    mOrgRotateX = event.getRawX();
                    mOrgRotateY = event.getRawY();

                    // Screen x of the centre, using the sticker's offset plus the parent's offset
                    // plus half the width. Only one parent level is added.
                    mCenterX = getX() + ((View) getParent()).getX() + getWidth() / 2f;

                    // Looks up the platform status bar height by resource name. Raw Y includes the
                    // status bar, so it is added to the centre's y. If the resource is not found,
                    // 0 is used.
                    int resourceId = getResources().getIdentifier("status_bar_height","dimen","android");
                    double heightStatusBar = 0;
                    if(resourceId > 0) //찾으면
                    {
                        heightStatusBar = (double)getResources().getDimensionPixelSize(resourceId);
                    }
                    mCenterY = getY() + ((View) getParent()).getY() + heightStatusBar + getHeight() / 2f;
                    break;

                // 손가락을 드래깅하는 동안...
                case MotionEvent.ACTION_MOVE:
                    // 사이즈 조절
                    mNewRotateX = event.getRawX();
                    mNewRotateY = event.getRawY();
                    // Angle of this move's direction minus the angle of the
                    // centre-to-previous-touch ray, in radians.
                    double angleDiffInRad = Math.atan2(event.getRawY() - mOrgScaleY, event.getRawX() - mOrgScaleX)
                            - Math.atan2(mOrgScaleY - mCenterY, mOrgScaleX - mCenterX);
                    double angleDiffInDegree = Math.abs(angleDiffInRad) * 180 / Math.PI;
                    // Folds the absolute difference into 0 to 180 degrees. A result near 0 means
                    // moving outward along the ray, and near 180 means moving back along it.
                    if (angleDiffInDegree > 180) angleDiffInDegree = 360 - angleDiffInDegree;

                    // distance between the origin center point of the view and the orignial position of the touch point
                    double orgDistanceFromTouchToCenter = getLength(mCenterX, mCenterY, mOrgScaleX, mOrgScaleY);

                    // distance between the modified center point of the view and the new position of the touch point
                    double newDistanceFromTouchToCenter = getLength(mCenterX, mCenterY, event.getRawX(), event.getRawY());

                    // 버튼을 잡고 drag하면
                    // 이미지 사이즈 키우기
                    int size_limit = ImageUtil.convertDpToPixel(SIZE_LAYOUT);

                    if (newDistanceFromTouchToCenter > orgDistanceFromTouchToCenter && (angleDiffInDegree < 25 || Math.abs(angleDiffInDegree - 180) < 25)) {
                        float changedWidth = event.getRawX() - mOrgScaleX;
                        float changedHeight = event.getRawY() - mOrgScaleY;
                        // The step is the larger axis change, rounded. For example, dx=6 and dy=-3
                        // give 6, so the width grows by 6 and the height by 6*xyRatio, truncated
                        // to int.
                        double diffDiagonal = Math.round(Math.max((double) Math.abs(changedWidth), (double) Math.abs(changedHeight)));

                        // 폭과 높이를 변화량만큼 변경
                        getLayoutParams().width += diffDiagonal;
                        getLayoutParams().height += (int) (diffDiagonal * xyRatio);
                        onScaling(true);
                    }
                    // 이미지 사이즈 줄이기
                    else if (newDistanceFromTouchToCenter < orgDistanceFromTouchToCenter && (angleDiffInDegree < 25 || Math.abs(angleDiffInDegree - 180) < 25)) {
                        // 크기 제한 없음
                        if (getLayoutParams().width > size_limit/2 && getLayoutParams().height > size_limit/2) {
                            float changedWidth = event.getRawX() - mOrgScaleX;
                            float changedHeight = event.getRawY() - mOrgScaleY;
                            double diffDiagonal = Math.round(Math.max((double) Math.abs(changedWidth), (double) Math.abs(changedHeight)));

                            // 폭과 높이를 변화량만큼 변경
                            getLayoutParams().width = (int) Math.max(size_limit / 2, getLayoutParams().width - diffDiagonal);
                            getLayoutParams().height = Math.max(size_limit / 2, getLayoutParams().height - (int) (diffDiagonal * xyRatio));
                            onScaling(false);
                        }
                    }

                    // 크기 조절 및 각도를 확인하기 위해 현재 터치 좌표를 저장
                    mOrgScaleX = event.getRawX();
                    mOrgScaleY = event.getRawY();

                    postInvalidate();
                    requestLayout();
                    break;
            }

            return mOnEnableTouch;
        }
    };

    // 말풍선 이미지를 뒤집고 위치 값을 갱신
    private ImageView.OnClickListener mFlipClickListener = new ImageView.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mBubbleIView.getRotationY() == 0) {
                if (mBubbleIView.getRotationX() == 0) {
                    mBubbleIView.setRotationY(-180);
                } else if (mBubbleIView.getRotationX() == -180) {
                    mBubbleIView.setRotationY(-180);
                }
            } else if (mBubbleIView.getRotationY() == -180) {
                if (mBubbleIView.getRotationX() == 0) {
                    mBubbleIView.setRotationX(-180);
                    mBubbleIView.setRotationY(0);
                } else if (mBubbleIView.getRotationX() == -180) {
                    mBubbleIView.setRotationX(0);
                    mBubbleIView.setRotationY(0);
                }
            }

            // Moves the bubble's position code to match the new orientation. Positions other than
            // 1, 3, 7 and 9 stay as they are.
            switch (getPosition()) {
                case 1:
                    setPosition(9);
                    break;
                case 3:
                    setPosition(1);
                    break;
                case 7:
                    setPosition(3);
                    break;
                case 9:
                    setPosition(7);
                    break;
                default:
                    break;
            }

            mBubbleIView.invalidate();
            mBubbleTView.invalidate();
            mBubbleIView.requestLayout();
            mBubbleTView.requestLayout();

        }
    };

    private OnClickListener mTextClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSpeechBubbleViewListener != null) {
                mSpeechBubbleViewListener.onClickText(StickerView.this);
            }
        }
    };

    /**
     * Calls the listener before detaching, so the listener still runs while the sticker is in its
     * parent. If the sticker has no parent, nothing happens and the listener is not called.
     */
    private OnClickListener mDeleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getParent() != null) {
                if (mSpeechBubbleViewListener != null) {
                    mSpeechBubbleViewListener.onDeleteItem();
                }
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        }
    };

    private OnClickListener mBubbleViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Called after each resize step with true when the sticker grew and false when it shrank.
     * Subclasses can override it to react to the new size.
     */
    protected void onScaling(boolean scalingUp) {
    }

    protected void onRotating() {
    }

    /**
     * @return the length of two points(ax, ay) and (bx, by)
     * */
    private double getLength(double ax, double ay, double bx, double by) {
        return Math.sqrt(Math.pow(by - ay, 2) + Math.pow(bx - ax, 2));
    }


    // view 선따주기
    private class BorderView extends View
    {
        private Context context;
        public BorderView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public BorderView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public BorderView(Context context) {
            super(context);
            // Only this constructor stores the context, and it is the one initViews uses.
            this.context = context;
        }

        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);
            FrameLayout.LayoutParams parameter = (FrameLayout.LayoutParams) getLayoutParams();

            //This rectangle gets the BubbleViews coordinates so it doesn't have to be 'hardcoded'
            Rect rect = new Rect();
            int borderSize = (int)CommonUtil.dpTopixel(context,100);
            rect.left = getLeft();
            rect.top = getTop();
            rect.right = getRight();
            rect.bottom =  getBottom();

            //Creates our simple and pretty border line
            Paint border = new Paint();
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.parseColor("#ececec"));
            border.setStrokeWidth(3);

            canvas.drawRect(rect, border);
        }
    }
}
