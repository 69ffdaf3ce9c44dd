/*
 * Backs a RecyclerView photo grid built from a list of PhotoV items. Row 0 shows a delete-button
 * bitmap instead of a photo, and the other rows load their image path through Glide as a
 * thumbnail. Each row's selection marker follows its item's selected flag. Taps go to an
 * OnItemClickListener set through setOnItemClickListener, and getSelectedPhotoList gathers the
 * items currently marked as selected.
 */
package com.sylavio.mylittlecharacter.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylavio.mylittlecharacter.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.PhotoViewHolder> {


    /**
     * Holds no view references; onBindViewHolder looks up the views on every bind.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reassigned on every bind, so these point at the views of whichever row was bound most
     * recently.
     */
    public ImageView imgPhoto;
    public ImageView layoutSelect;
    private List<PhotoV> mPhotoList;
    private int itemLayout;
    private OnItemClickListener onItemClickListener;
    private Bitmap deleteBtn = null;
    private Activity mActivity;

    /**
     * Keeps the list it is given rather than a copy, and decodes the delete-button bitmap once so
     * row 0 can reuse it.
     */
    public GalleryAdapter(Activity context, List<PhotoV> mPhotoList, int itemLayout) {
        this.mActivity = context;
        this.mPhotoList = mPhotoList;
        this.itemLayout = itemLayout;
        deleteBtn = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.contents_maker_deleete_btn);
    }

    /**
     * Returns the adapter's own list, so changes made to it appear on the next bind.
     */
    public List<PhotoV> getmPhotoList() {
        return mPhotoList;
    }

    @Override
    public GalleryAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.make_contents_item_photo, parent, false);
        GalleryAdapter.PhotoViewHolder holder = new PhotoViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final GalleryAdapter.PhotoViewHolder viewHolder, final int position) {
        final PhotoV photo = mPhotoList.get(position);

        imgPhoto = (ImageView) viewHolder.itemView.findViewById(R.id.imgPhoto);
        layoutSelect = (ImageView) viewHolder.itemView.findViewById(R.id.layoutSelect);

        // Row 0 is reserved for deleting the background; its marker is hidden here, but the
        // selected check below can show it again.
        if(position == 0){ //for contents background delete
            imgPhoto.setImageBitmap(deleteBtn);
            layoutSelect.setVisibility(View.INVISIBLE);
        }
        else{
            // thumbnail(0.2f) first shows a copy at 20 percent of full size while the full image
            // loads.
            Glide.with(mActivity)
                    .load(photo.getImgPath())
                    .thumbnail(0.2f)
                    .into(imgPhoto);
        }

        if (photo.isSelected()) {
            layoutSelect.setVisibility(View.VISIBLE);
        } else {
            layoutSelect.setVisibility(View.INVISIBLE);
        }

        // The listener receives the position captured at bind time and is checked for null on each
        // tap, so it can be set after binding.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(viewHolder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    /**
     * Builds a new list of the selected items in adapter order; it is empty if nothing is
     * selected.
     */
    public List<PhotoV> getSelectedPhotoList() {
        List<PhotoV> selectedPhotoList = new ArrayList<>();
        for (int i = 0; i < mPhotoList.size(); i++) {
            PhotoV photo = mPhotoList.get(i);
            if(photo.isSelected())
                selectedPhotoList.add(photo);
        }
        return selectedPhotoList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
