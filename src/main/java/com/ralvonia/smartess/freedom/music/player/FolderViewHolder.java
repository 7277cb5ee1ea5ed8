/*
 * Holds one folder row's views, found in the artist row layout by its artist ids. The name view
 * shows the folder name and the albums-count view shows the parent path.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;

public class FolderViewHolder extends RecyclerView.ViewHolder {
    protected ImageView img;
    protected TextView txtFolderName;
    protected TextView txtFolderPath;
    protected RippleView rippleArtistListItem;
    public FolderViewHolder(View view) {
        super(view);
        this.img = (ImageView) view.findViewById(R.id.img_artist);
        this.txtFolderName = (TextView) view.findViewById(R.id.txtArtistName);
        this.txtFolderPath = (TextView) view.findViewById(R.id.txtNoofAlbums);
        this.rippleArtistListItem=(RippleView)view.findViewById(R.id.rippleArtistListItem);
    }

}
