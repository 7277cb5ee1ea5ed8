/*
 * Holds the image, title and artist views of one song row. They are looked up once by id when the
 * row is created, so binding can set them directly.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AllMusicViewHolder extends RecyclerView.ViewHolder {
    protected ImageView img;
    protected TextView txtTitle;
    protected TextView txtArtist;

    public AllMusicViewHolder(View view) {
        super(view);
        this.img = (ImageView) view.findViewById(R.id.img_list_all);
        this.txtTitle = (TextView) view.findViewById(R.id.txtSongTitle);
        this.txtArtist = (TextView) view.findViewById(R.id.txtArtistTitle);

    }

}
