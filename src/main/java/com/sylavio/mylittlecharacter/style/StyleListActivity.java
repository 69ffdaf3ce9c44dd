/*
 * Loads the style list from the bundled asset json/style_list.json with Gson and shows it in a
 * one-column RecyclerView. The inner adapter keeps one selected row, which the D-pad up and down
 * keys move and a tap sets. A tap also opens a maker screen for the chosen style id with
 * startActivityForResult. When that screen returns ACTIVITY_RESULT_SAVE, this list closes too.
 * onCreate has to set assetManager and build the RecyclerView before requestStyleInfo attaches the
 * adapter and rows start decoding thumbnails.
 */
package com.sylavio.mylittlecharacter.style;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylavio.mylittlecharacter.R;
import com.sylavio.mylittlecharacter.data.AppConstent;
import com.sylavio.mylittlecharacter.data.StyleListJsonData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StyleListActivity extends AppCompatActivity {
    private RecyclerView mStyleListRecyclerView = null;
    private StyleListAdapter mStyleListAdapter = null;
    AssetManager assetManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_list);

        // getAssetsBitmap reads this field, so it must be set before the first row is bound.
        assetManager = getApplication().getAssets();

        initViews();

        // Must run after initViews, because the adapter is set on mStyleListRecyclerView, which
        // initViews looks up.
        requestStyleInfo();
    }

    private FrameLayout mProgressBarLayout;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any child that returns ACTIVITY_RESULT_SAVE also closes
        // this list.
        if (resultCode == AppConstent.ACTIVITY_RESULT_SAVE) {
            finish();
        }
    }

    /**
     * Joins the folder and file with "/", so ("style_list", "a.png") opens "style_list/a.png". A
     * missing or unreadable asset, or running out of memory while decoding, returns null instead
     * of throwing.
     */
    public Bitmap getAssetsBitmap(String dir, String name){
        String fullName = dir + "/" + name;

        Bitmap bitmap = null;
        try (InputStream inputStream = assetManager.open(fullName)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
        }catch (OutOfMemoryError e) {
            System.gc();
            bitmap = null;
        }
        return bitmap;
    }

    private void initViews() {
        mStyleListRecyclerView = (RecyclerView)findViewById(R.id.activity_store_recyclerview);
        // A grid with a span count of 1 lays the rows out as a single vertical column.
        mStyleListRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mStyleListRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void onBackButtonClick(View v) {
        finish();
    }

    /**
     * If reading or parsing fails, this returns and the activity stays open with an empty list. If
     * the parsed object has no data block, the activity finishes. The adapter is only created
     * once, so a second call keeps the first list.
     */
    private void requestStyleInfo() {
        StyleListJsonData styleListJsonData = null;
        try (InputStream inputStream = getApplication().getAssets().open("json/style_list.json");
             InputStreamReader reader = new InputStreamReader(inputStream)) {
            Gson gson = new Gson();
            styleListJsonData = gson.fromJson(reader, StyleListJsonData.class);
        } catch (Exception e) {}

        if (styleListJsonData == null) {
            // resource get error
            return;
        }

        StyleListJsonData.Data data = styleListJsonData.getData();
        if (data == null) {
            finish();
            // resource get error
            return;
        }

        StyleListJsonData.StyleData[] styles = data.getList();

        if (mStyleListAdapter == null) {
            mStyleListAdapter = new StyleListAdapter(styles);
            mStyleListRecyclerView.setAdapter(mStyleListAdapter);
        }
    }

    /**
     * selectedItem starts at 0, so the first row is drawn selected before any key or tap.
     */
    private class StyleListAdapter extends RecyclerView.Adapter<StyleListAdapter.StyleListViewHolder> {
        private int selectedItem = 0;
        private int renderingViewIndex;
        AnimationDrawable mAnimation = null;
        List<StyleListJsonData.StyleData> styleList;

        StyleListAdapter(StyleListJsonData.StyleData[] styles) {
            // Copies the parsed array into an ArrayList that the adapter owns.
            styleList = new ArrayList<>(Arrays.asList(styles));
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The listener is on the RecyclerView, so it only sees keys while the RecyclerView
            // itself has focus. Only key-down events for D-pad up and down are consumed;
            // everything else returns false and gets the default handling.
            recyclerView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            return tryMoveSelection(layoutManager, 1);
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            return tryMoveSelection(layoutManager, -1);
                        }
                    }

                    return false;
                }
            });
        }

        @Override
        public StyleListAdapter.StyleListViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // With a null parent, the layout params of the item layout's root are not applied.
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.recyclerview_style_list_item, null);

            StyleListViewHolder storeViewHolder = new StyleListViewHolder(itemView);

            return storeViewHolder;
        }

        @Override
        public void onBindViewHolder(StyleListViewHolder holder, int position) {
            // The selection state is set before the guards below, so a row that returns early
            // still shows whether it is selected.
            holder.itemView.setSelected(selectedItem == position);

            if (styleList == null || styleList.size() <= position)
                return;

            StyleListJsonData.StyleData style = styleList.get(position);


            String style_name = style.getStyle_name();
            String style_thumb = style.getStyle_thumb();

            // For any locale code other than LOCALE_CODE_KR, the row shows getStyle_name_en
            // instead of getStyle_name.
            if (!AppConstent.LOCALE_CODE.equals(AppConstent.LOCALE_CODE_KR)) {
                style_name = style.getStyle_name_en();
            }

            // If the name or thumbnail is empty, the holder's image and text are left as they
            // were.
            if (TextUtils.isEmpty(style_name) ||
                    TextUtils.isEmpty(style_thumb)) {
                return;
            }

            // The thumbnail is decoded again from the style_list asset folder each time the row is
            // bound.
            Bitmap thumb = getAssetsBitmap("style_list", style_thumb);
            holder.thumbnailIView.setImageBitmap(thumb);
            holder.characNameTView.setText(style_name);
        }

        @Override
        public int getItemCount() {
            return styleList == null ? 0 : styleList.size();
        }

        private boolean tryMoveSelection(RecyclerView.LayoutManager lm) {
            if (0 <= selectedItem && selectedItem < getItemCount()) {
                lm.scrollToPosition(selectedItem);
                return true;
            }

            return false;
        }

        /**
         * Example with 5 rows and selectedItem 2: direction +1 gives 3, so rows 2 and 3 are both
         * redrawn and the list scrolls to 3. Both rows must be notified so the old row loses its
         * highlight. At row 4, 4 + 1 = 5 is not less than 5, so the key is not consumed.
         */
        private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
            int nextSelectItem = selectedItem + direction;

            if (0 <= nextSelectItem && nextSelectItem < getItemCount()) {
                notifyItemChanged(selectedItem);

                selectedItem = nextSelectItem;

                notifyItemChanged(selectedItem);
                lm.scrollToPosition(selectedItem);
                return true;
            }
            return false;
        }

        public class StyleListViewHolder extends RecyclerView.ViewHolder {
            private ImageView thumbnailIView;
            private TextView characNameTView;

            public StyleListViewHolder(View itemView) {
                super(itemView);

                thumbnailIView = (ImageView) itemView.findViewById(R.id.recyclerview_store_new_item_thumbnail_imageview);
                characNameTView = (TextView) itemView.findViewById(R.id.recyclerview_store_new_item_character_name_textview);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This can be NO_POSITION (-1) while a layout is pending. The guards below
                        // return early, but selectedItem has already been overwritten. The old and
                        // new rows are both redrawn, as on a D-pad move.
                        notifyItemChanged(selectedItem);
                        selectedItem = mStyleListRecyclerView.getChildAdapterPosition(itemView);
                        if (styleList == null || styleList.size() <= selectedItem)
                            return;

                        if(selectedItem <= -1)
                            return;
                        notifyItemChanged(selectedItem);

                        // Both branches below send this id as INTENT_EXTRA_STYLE_ID, which is the
                        // extra the maker screen receives.
                        String style_id = styleList.get(selectedItem).getStyle_id();

                        // "webtoona" opens its own maker. Both branches pass the id as
                        // INTENT_EXTRA_STYLE_ID with REQUEST_CODE_STYLE_MAKER_ACTIVITY.
                        if(style_id.equals("webtoona")) {
                            // add webtoon skin
                            Intent intent = new Intent(StyleListActivity.this, StyleMakerWebtoonAActivity.class);
                            intent.putExtra("INTENT_EXTRA_STYLE_ID", style_id);
                            startActivityForResult(intent, AppConstent.REQUEST_CODE_STYLE_MAKER_ACTIVITY);
                        } else {
                            Intent intent = new Intent(StyleListActivity.this, StyleMakerActivity.class);
                            intent.putExtra("INTENT_EXTRA_STYLE_ID", style_id);
                            startActivityForResult(intent, AppConstent.REQUEST_CODE_STYLE_MAKER_ACTIVITY);
                        }
                    }
                });
            }
        }
    }
}
