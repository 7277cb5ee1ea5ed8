/*
 * Holds the views of one album row, looked up once when the row is inflated, so AlbumsFragment's
 * adapter can fill the name, artist and song count without searching the layout on each bind.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
	
	protected ImageView img;
	protected TextView txtAlbumsName;
	protected TextView txtAlbumsArtist;
	protected TextView txtNoofSongs;
    protected RippleView rippleAlbumList;

	public AlbumViewHolder(View view) {
		super(view);
		img = (ImageView) view.findViewById(R.id.img_albums);
        txtAlbumsName = (TextView) view.findViewById(R.id.txtAlbumName);
        txtAlbumsArtist = (TextView) view.findViewById(R.id.txtAlbumArtist);
        txtNoofSongs = (TextView) view.findViewById(R.id.txtNoofSongs);
        rippleAlbumList = (RippleView) view.findViewById(R.id.rippleAlbumList);

	}

}
