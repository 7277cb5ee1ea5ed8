/*
 * Holds the image, name and count views of one playlist row, found by the artist list item's ids,
 * so PlaylistAdapter binds rows without repeated lookups.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PlaylistViewHolder extends RecyclerView.ViewHolder {

	protected ImageView img;
	protected TextView txtPlaylistName;
	protected TextView txtNoofSongs;

	public PlaylistViewHolder(View view) {
		super(view);
		img = (ImageView) view.findViewById(R.id.img_artist);
		txtPlaylistName = (TextView) view.findViewById(R.id.txtArtistName);
		txtNoofSongs = (TextView) view.findViewById(R.id.txtNoofAlbums);
	}	

	
}
