/*
 * Shows song titles and artists in a RecyclerView with a name filter. It keeps a reference to the
 * caller's list plus a private copy made at construction. filter clears the caller's list and
 * refills it from that copy, so the caller sees the filtered contents too.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Locale;

public class AllMusicAdapter extends
		RecyclerView.Adapter<AllMusicViewHolder> {
	ArrayList<SongModel> listSongs, listAdapter;
	Context context;

	public AllMusicAdapter(Context context,
			ArrayList<SongModel> listSongs) {
		this.context = context;
		this.listSongs = listSongs;
		listAdapter = new ArrayList<SongModel>();
		listAdapter.addAll(listSongs);
	}

	/**
	 * Lowercased substring match on the song name in the default locale, e.g. "love" keeps
	 * "Lovesong". An empty query restores all songs in their original order.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		listSongs.clear();
		if (charText.length() == 0) {
			listSongs.addAll(listAdapter);
		} else {
			for (SongModel si : listAdapter) {
				if (si.getSongName().toLowerCase(Locale.getDefault()).contains(charText)) {
					listSongs.add(si);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return (listSongs != null ? listSongs.size() : 0);
	}

	@Override
	public void onBindViewHolder(AllMusicViewHolder viewHolder, int position) {
		viewHolder.txtTitle.setText(listSongs.get(position).getSongName());
		viewHolder.txtArtist.setText(listSongs.get(position)
				.getSongArtistName());
	}

	@Override
	public AllMusicViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		return new AllMusicViewHolder(LayoutInflater.from(
				viewGroup.getContext()).inflate(R.layout.all_song_listitem,
				null));
	}

}
