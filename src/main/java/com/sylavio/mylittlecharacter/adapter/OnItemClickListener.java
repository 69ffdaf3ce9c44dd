/*
 * Callback that GalleryAdapter invokes with the tapped row's holder and its bind-time position.
 */
package com.sylavio.mylittlecharacter.adapter;

public interface OnItemClickListener {
    void OnItemClick(GalleryAdapter.PhotoViewHolder holder, int position);
}
