/*
 * A movable, resizable sticker overlay: a FrameLayout that stacks an image, an optional
 * auto-resizing text view, a gray border and small handle buttons, with the set of children chosen
 * by the sticker type. Dragging the image moves the whole view by raw screen deltas. Dragging the
 * scale handle grows or shrinks the layout size when the finger moves roughly toward or away from
 * the view's centre, and the mFlipIView handle steps the inner views through quarter turns.
 * Listener callbacks report selection and deletion to the host, and getSpeechBubble snapshots the
 * current type, position, rotation, location and size into a SpeechBubble. setEnableTouch toggles
 * the handles and border and decides whether touch events are consumed.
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

public class BGStickerView extends FrameLayout {
    /**
     * Static sizes in dp, shared by every instance; each constructor resets them through
     * setStickerSize before initViews reads them.
     */
    private static int SIZE_LAYOUT_W;
    private static int SIZE_LAYOUT_H;
    private static final int SIZE_LAYOUT = 0;
    /**
     * SIZE_BUTTON is the side of each handle in dp; SIZE_LAYOUT, converted to pixels and halved,
     * is the lower bound for shrinking in the scale listener.
     */
    private static final int SIZE_BUTTON = 25;

    private int position;
    public static final int TYPE_BUBBLE = 1;
    public static final int TYPE_TEXT = 2;
    /**
     * When true, both touch listeners consume their events and the handles and border are visible;
     * setEnableTouch keeps these two in step.
     */
    private boolean mOnEnableTouch = true;
    private int mType = AppConstent.STICKER_TYPE_CHARACTER;
    private double mCenterX, mCenterY; // 스케일 변경을 위한 좌표
    /**
     * Last raw screen point of a drag, moved forward after every ACTION_MOVE so each move applies
     * only the delta since the previous event.
     */
    private float mOrgDragX = 0;
    private float mOrgDragY = 0;
    /**
     * These stay at -1 until the first ACTION_DOWN on the scale handle fills them in.
     */
    private float mOrgScaleX = -1;
    private float mOrgScaleY = -1;
    private double mOrgScaleWidth = -1;
    private double mOrgScaleHeight = -1;
    private float mOrgRotateX = -1;
    private float mOrgRotateY = -1;
    private float mNewRotateX = -1;
    private float mNewRotateY = -1;


    /**
     * 이미지뷰
     */
    private ImageView mBubbleIView;
    private ImageView mTextIView;
    private ImageView mScaleIView;
    private ImageView mDeleteIView;
    private ImageView mFlipIView;
    private BorderView mBorderView;
    private AutoResizeTextView mBubbleTView;

    /**
     * The width and height passed here reach initViews, but initViews overwrites them, so they do
     * not affect the size.
     */
    public BGStickerView(Context context, int type, int drawableResId,
                      int width, int height) {
        super(context);
        mType = type;
        setStickerSize();
        initViews(context, drawableResId, 0, width, height);
    }

    public BGStickerView(Context context, int type, int drawableResId, int bottomMargin,
                      int width, int height) {
        super(context);
        mType = type;
        setStickerSize();
        initViews(context, drawableResId, bottomMargin, width, height);
    }

    /**
     * Writes static fields, so the values apply to every sticker created afterwards; it must run
     * before initViews, which converts them to pixels.
     */
    public void setStickerSize(){
        SIZE_LAYOUT_W  = 340;
        SIZE_LAYOUT_H = 340;
    }
    private SpeechBubbleViewListener mSpeechBubbleViewListener;

    /**
     * Creates every child view, attaches the listeners and sets this view's own layout params;
     * which text and flip controls are added depends on mType.
     */
    private void initViews(Context context, int drawableResId, int bottomMargin,
                           int width, int height) {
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

        mBubbleTView.setPadding(ImageUtil.convertDpToPixel(8), ImageUtil.convertDpToPixel(8),
                ImageUtil.convertDpToPixel(8), ImageUtil.convertDpToPixel(8));

        mFlipIView.setImageResource(R.drawable.btn_bubble_rotate);
        mTextIView.setImageResource(R.drawable.btn_bubble_text);
        mScaleIView.setImageResource(R.drawable.btn_bubble_scale);
        mDeleteIView.setImageResource(R.drawable.btn_bubble_delete);

        int halfbtnsize = ImageUtil.convertDpToPixel(SIZE_BUTTON) / 2;
        int size = ImageUtil.convertDpToPixel(SIZE_BUTTON);
        // Both branches compute the same size, so for every type the incoming width and height are
        // replaced by SIZE_LAYOUT_W by SIZE_LAYOUT_H dp (340 by 340) converted to pixels.
        if (mType == TYPE_TEXT) {
            width = ImageUtil.convertDpToPixel(SIZE_LAYOUT_W);
            height = ImageUtil.convertDpToPixel(SIZE_LAYOUT_H);
        } else {
            width = ImageUtil.convertDpToPixel(SIZE_LAYOUT_W);
            height = ImageUtil.convertDpToPixel(SIZE_LAYOUT_H);
        }

        // Root params give a fixed size, horizontally centred at the parent's top, with the
        // caller's bottom margin below.
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        LayoutParams parmasIView = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        parmasIView.setMargins(0, 0, 0, 0);

        LayoutParams parmasIView2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        parmasIView2.setMargins(0, 0, 0, 0);

        LayoutParams parmasframeView = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parmasframeView.setMargins(0, 0, 0, 0);

        // Handles sit on the frame's edges: scale at bottom centre, delete at top centre, flip at
        // top right, text at bottom left.
        LayoutParams parmasScaleView = new LayoutParams(size, size);
        parmasScaleView.gravity = Gravity.BOTTOM | Gravity.CENTER;

        LayoutParams parmasDeleteView = new LayoutParams(size, size);
        parmasDeleteView.gravity = Gravity.TOP | Gravity.CENTER;

        LayoutParams parmasFlipView = new LayoutParams(size, size);
        parmasFlipView.gravity = Gravity.TOP | Gravity.RIGHT;

        LayoutParams parmasTextView = new LayoutParams(size, size);
        parmasTextView.gravity = Gravity.BOTTOM | Gravity.LEFT;

        setLayoutParams(layoutParams);
        addView(mBubbleIView, parmasIView2);

        // Only bubble and text types get the text view and the text button. Children added later
        // draw on top, so the border and the handles stay above the bubble image and text.
        if ((mType == AppConstent.STICKER_TYPE_BUBBLE) || (mType == AppConstent.STICKER_TYPE_TEXT)) {
            addView(mBubbleTView, parmasIView);
            addView(mTextIView, parmasTextView);
            mTextIView.setOnClickListener(mTextClickListener);
        }

        addView(mBorderView, parmasframeView);
        addView(mScaleIView, parmasScaleView);
        addView(mDeleteIView, parmasDeleteView);

        // The flip button exists only for the character, bubble and sticker types.
        if ((mType == AppConstent.STICKER_TYPE_BUBBLE) || (mType == AppConstent.STICKER_TYPE_CHARACTER) || (mType == AppConstent.STICKER_TYPE_STICKER)) {
            addView(mFlipIView, parmasFlipView);
            mFlipIView.setOnClickListener(mFlipClickListener);
        }

        // Drag and focus listeners go only on the image view, so touches that land on the handles
        // go to their own listeners instead of moving the sticker.
        mBubbleIView.setOnTouchListener(mFrameTouchListener);
        mBubbleIView.setOnFocusChangeListener(mFrameFocusChangeListener);
        mScaleIView.setOnTouchListener(mScaleTouchListener);
        mDeleteIView.setOnClickListener(mDeleteClickListener);

        // Shifts the sticker 10 dp down from its laid-out top position when it is first shown.
        setY((int)CommonUtil.dpTopixel(context,10));
    }


    public int getType() {
        return mType;
    }

    public int getPosition()
    {
        return position;
    }
    public void setPosition(int position)
    {
        this.position = position;
    }

    private SpeechBubble mSpeechBubble;
    /**
     * Creates one SpeechBubble on first call and then refreshes and returns that same instance on
     * each call, so earlier callers see later values too.
     */
    public SpeechBubble getSpeechBubble() {
        if (mSpeechBubble == null) {
            mSpeechBubble = new SpeechBubble();
        }
        mSpeechBubble.setType(getType());
        mSpeechBubble.setPosition(getPosition());
        mSpeechBubble.setDegrees(getRotation());
        mSpeechBubble.setPositionX(getX());
        mSpeechBubble.setPositionY(getY());

        mSpeechBubble.setWidth(getWidth());
        mSpeechBubble.setHeight(getHeight());

        return mSpeechBubble;
    }

    /**
     * Callbacks to the host: onClickItem on selection (touch down or click), onDeleteItem just
     * before the view removes itself.
     */
    public interface SpeechBubbleViewListener {
        void onDeleteItem();

        void onClickItem(BGStickerView view);

        void onClickText(BGStickerView view);
    }

    public void setSpeechBubbleViewListener(SpeechBubbleViewListener listener) {
        mSpeechBubbleViewListener = listener;
    }

    /**
     * Empty hooks for subclasses; onScaling receives true after each grow step and false after
     * each shrink step of the scale handle.
     */
    protected void onScaling(boolean scaleUp) {
    }

    protected void onRotating() {

    }

    private OnFocusChangeListener mFrameFocusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View laysoutView, boolean hasFocus) {
            Log.d("choi", "BG Focus:"+hasFocus);
        }
    };

    /**
     * Moves the whole sticker with the finger, using raw screen coordinates so the view's own
     * movement does not skew the deltas.
     */
    private OnTouchListener mFrameTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View laysoutView, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Reorders this view within its parent so it draws above sibling stickers
                    // while being dragged.
                    bringToFront();
                    mSpeechBubbleViewListener.onClickItem(BGStickerView.this);
                    mOrgDragX = event.getRawX();
                    mOrgDragY = event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float offsetX = event.getRawX() - mOrgDragX;
                    float offsetY = event.getRawY() - mOrgDragY;
                    setX(getX() + offsetX);
                    setY(getY() + offsetY);

                    mOrgDragX = event.getRawX();
                    mOrgDragY = event.getRawY();
                    postInvalidate();
                    requestLayout();
                }
                default:
                    break;
            }
            // Returning true consumes the event, so the image view's click listener does not run;
            // with touch disabled it returns false and the view's normal click handling can fire
            // mBubbleViewClickListener.
            return mOnEnableTouch;
        }
    };

    /**
     * Resizes the sticker from its scale handle; the layout width and height change by the same
     * amount, so the aspect ratio is not kept when they differ.
     */
    private OnTouchListener mScaleTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View laysoutView, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mOrgScaleX = event.getRawX();
                    mOrgScaleY = event.getRawY();

                    mOrgScaleWidth = getLayoutParams().width;
                    mOrgScaleHeight = getLayoutParams().height;

                    mOrgRotateX = event.getRawX();
                    mOrgRotateY = event.getRawY();

                    // Centre of the sticker in screen terms: its x plus the parent's x plus half
                    // its width, to compare with raw touch coordinates.
                    mCenterX = getX() + ((View) getParent()).getX()
                            + (getWidth() / 2.0f);

                    // Raw Y includes the system status bar, so its height is added to the centre
                    // Y; the height counts as 0 when the platform resource is not found.
                    int statusBarResId = getResources().getIdentifier(
                            "status_bar_height", "dimen", "android");

                    double statusBarHeight = (statusBarResId > 0) ? getResources()
                            .getDimensionPixelSize(statusBarResId) : 0;

                    mCenterY = getY() + ((View) getParent()).getY()
                            + statusBarHeight + (getHeight() / 2.0f);

                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    mNewRotateX = event.getRawX();
                    mNewRotateY = event.getRawY();

                    // Angle between the finger's movement and the line from the centre to the
                    // previous touch point; atan2 differences span up to 2π, so the result after
                    // conversion lies in 0 to 360 degrees.
                    double angle = Math
                            .abs(Math.atan2(event.getRawY() - mOrgScaleY, event.getRawX() - mOrgScaleX)
                                    - Math.atan2(mOrgScaleY - mCenterY, mOrgScaleX - mCenterX));
                    angle = angle * 180 / Math.PI;
                    // Folds the angle into 0..180, e.g. 350 becomes 10, so moving toward and away
                    // from the centre both score near 0 or 180.
                    if (angle > 180) angle = 360 - angle;

                    double diagonalLength = getLength(mCenterX, mCenterY,
                            mOrgScaleX, mOrgScaleY);

                    double newDiagonalLength = getLength(mCenterX, mCenterY,
                            event.getRawX(), event.getRawY());

                    int defaultSizeW = ImageUtil.convertDpToPixel(SIZE_LAYOUT);

                    // Grows only when the finger ends farther from the centre and its movement
                    // lies within 25 degrees of the radial line in either direction; sideways
                    // motion is ignored.
                    if (newDiagonalLength > diagonalLength
                            && (angle < 25 || Math.abs(angle - 180) < 25)) {
                        // Step is the larger axis delta, rounded: from (500, 800) to (510, 803) it
                        // is 10, so width and height each grow by 10 pixels.
                        double plus = Math.max(Math.abs(event.getRawX()
                                - mOrgScaleX), Math.abs(event.getRawY()
                                - mOrgScaleY));

                        plus = Math.round(plus);
                        getLayoutParams().width += plus;
                        getLayoutParams().height += plus;
                        onScaling(true);
                    } else if (newDiagonalLength < diagonalLength
                            && (angle < 25 || Math.abs(angle - 180) < 25)) {
                        // Shrinking is skipped once either side reaches half of defaultSizeW, and
                        // Math.max clamps a large step so neither side falls below that half.
                        if ((getLayoutParams().width > (defaultSizeW / 2))
                                && (getLayoutParams().height > (defaultSizeW / 2))) {
                            double minus = Math.max(Math.abs(event.getRawX()
                                    - mOrgScaleX), Math.abs(event.getRawY()
                                    - mOrgScaleY));

                            minus = Math.round(minus);
                            getLayoutParams().width = (int) Math.max(defaultSizeW / 2, getLayoutParams().width - minus);
                            getLayoutParams().height = (int) Math.max(defaultSizeW / 2, getLayoutParams().height - minus);
                            onScaling(false);
                        }
                    }

                    double newAngle = Math.atan2(event.getRawY() - mCenterY,
                            event.getRawX() - mCenterX);
                    mOrgRotateX = mNewRotateX;
                    mOrgRotateY = mNewRotateY;
                    // Rebaselines on the current point so the next move measures only its own
                    // increment, not the total since ACTION_DOWN.
                    mOrgScaleX = event.getRawX();
                    mOrgScaleY = event.getRawY();

                    postInvalidate();
                    requestLayout();

                    break;
                }
                default:
                    break;
            }

            return mOnEnableTouch;
        }
    };

    /**
     * Steps the image, text and border views through 0, 90, 180 and 270 degrees, then resizes this
     * view.
     */
    private OnClickListener mFlipClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rotation is compared exactly with 0, 90, 180 and 270, so any other rotation value
            // leaves all three views unchanged.
            if(mBubbleIView.getRotation() == 0f) {
                mBubbleIView.setRotation(90f);
                mBubbleTView.setRotation(90f);
                mBorderView.setRotation(90);

            }else if(mBubbleIView.getRotation() == 90f){
                mBubbleIView.setRotation(180f);
                mBorderView.setRotation(180);
                mBubbleTView.setRotation(180f);

            }else if(mBubbleIView.getRotation() == 180f){
                mBubbleIView.setRotation(270f);
                mBubbleTView.setRotation(270f);
                mBorderView.setRotation(270);

            }else if(mBubbleIView.getRotation() == 270f){
                mBubbleIView.setRotation(0f);
                mBubbleTView.setRotation(0f);
                mBorderView.setRotation(0);
            }
            mBubbleIView.invalidate();
            mBubbleTView.invalidate();
            mBorderView.invalidate();
            mBubbleIView.requestLayout();
            mBubbleTView.requestLayout();
            mBorderView.requestLayout();

            // Replaces this view's layout params with new ones sized to the image view's current
            // width and height; the gravity and margin set in initViews are not carried over.
            ViewGroup.LayoutParams layoutParams =  new FrameLayout.LayoutParams(
                    mBubbleIView.getWidth(),mBubbleIView.getHeight()
            );
            setLayoutParams(layoutParams);
            invalidate();
            requestLayout();
        }
    };

    private OnClickListener mTextClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Notifies the listener before removing this view from its parent; when the view is already
     * detached nothing happens.
     */
    private OnClickListener mDeleteClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (getParent() != null) {
                if (mSpeechBubbleViewListener != null) {
                    // 말풍선 제거
                    mSpeechBubbleViewListener.onDeleteItem();
                }
                ((ViewGroup) getParent()).removeView(BGStickerView.this);
            }
        }
    };

    private OnClickListener mBubbleViewClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mSpeechBubbleViewListener != null) {
                mSpeechBubbleViewListener.onClickItem(BGStickerView.this);
            }
        }
    };

    /**
     * Full-size overlay that draws the gray selection outline; setEnableTouch hides it together
     * with the handles.
     */
    private class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        public BorderView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public BorderView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            LayoutParams param = (LayoutParams) getLayoutParams();
            Rect rect = new Rect();
            // The rectangle is this view's bounds in its parent's coordinates, drawn with a 5 px
            // stroke centred on that outline.
            rect.left = getLeft();
            rect.top = getTop();
            rect.right = getRight();
            rect.bottom = getBottom();
            Paint p = new Paint();
            p.setStyle(Paint.Style.STROKE);
            p.setColor(Color.parseColor("#90908F"));
            p.setStrokeWidth(5f);
            canvas.drawRect(rect, p);
        }
    }

    public boolean isEnable() {
        return mOnEnableTouch;
    }

    /**
     * Shows or hides every handle and the border with GONE, so hidden handles take no space and
     * receive no touches.
     */
    public void setEnableTouch(boolean enableTouch) {
        mOnEnableTouch = enableTouch;
        // 컨트롤러 visible
        if (enableTouch) {
            mTextIView.setVisibility(View.VISIBLE);
            mFlipIView.setVisibility(View.VISIBLE);
            mScaleIView.setVisibility(View.VISIBLE);
            mDeleteIView.setVisibility(View.VISIBLE);
            mBorderView.setVisibility(View.VISIBLE);
        } else {
            mTextIView.setVisibility(View.GONE);
            mFlipIView.setVisibility(View.GONE);
            mScaleIView.setVisibility(View.GONE);
            mDeleteIView.setVisibility(View.GONE);
            mBorderView.setVisibility(View.GONE);
        }
    }

    public void setImageResource(int resId) {
        mBubbleIView.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBubbleIView.setImageBitmap(bitmap);
    }

    public String getText() {
        if (mBubbleTView != null) {
            return mBubbleTView.getText().toString();
        }
        return null;
    }

    public TextView getBubbleTextView(){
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
    public void setBackgroundColor(int color) {
        // Multiplies each RGB channel of the image by the given color instead of setting a
        // background, e.g. 0xFF0000 keeps only the red channel; the frame's own background is not
        // changed.
        mBubbleIView.setColorFilter(new LightingColorFilter(color, 0x00000000));
    }

    private int initTextColorCount = 0;
    private int stickerType = AppConstent.STICKER_TYPE_CHARACTER;

    /**
     * Straight-line distance between two points, used to tell if the scale handle moved toward or
     * away from the centre.
     */
    private double getLength(double sx, double sy, double x, double y) {
        return Math.sqrt(Math.pow(x - sx, 2) + Math.pow(y - sy, 2));
    }
}
