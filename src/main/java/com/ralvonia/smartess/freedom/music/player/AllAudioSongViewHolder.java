/*
 * Holds the views of one selectable song row for AddSongToPlaylistFragment: the artwork, title and
 * artist, the checkbox bound to the song's inList flag, and the overlay shown while the row is
 * selected.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class AllAudioSongViewHolder extends RecyclerView.ViewHolder {
	
	protected ImageView img;
	protected TextView txtTitle;
	protected TextView txtArtist;
	protected CheckBox imgAddToList;
    protected View selectedOverlay;
	
	public AllAudioSongViewHolder(View view) {
        super(view);
        img = (ImageView) view.findViewById(R.id.img_list_all);
        txtTitle = (TextView) view.findViewById(R.id.txtSongTitle);
        txtArtist = (TextView) view.findViewById(R.id.txtArtistTitle);
        imgAddToList = (CheckBox) view.findViewById(R.id.imgAddSongToList);
        selectedOverlay = itemView.findViewById(R.id.selected_overlay);

    }

}
