/*
 * Holds the views of one artist row, found once by id so ArtistAdapter can bind text without
 * searching the layout again. FolderViewHolder looks up the same ids in the same layout.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;

public class ArtistViewHolder extends RecyclerView.ViewHolder {
    protected ImageView img;
    protected TextView txtArtistName;
    protected TextView txtNoofAlbums;
    protected RippleView rippleArtistListItem;
    public ArtistViewHolder(View view) {
        super(view);
        this.img = (ImageView) view.findViewById(R.id.img_artist);
        this.txtArtistName = (TextView) view.findViewById(R.id.txtArtistName);
        this.txtNoofAlbums = (TextView) view.findViewById(R.id.txtNoofAlbums);
        this.rippleArtistListItem=(RippleView)view.findViewById(R.id.rippleArtistListItem);
    }

}
