/*
 * Shows the contents of one folder as a searchable, tappable song list. onCreateView reads the
 * "folderpath" argument and turns every entry of that directory into a SongModel through
 * getSongListFromFolder. It then wraps an AllMusicAdapter in animation adapters and wires row taps
 * and search typing. A tap hands a copy of the list and the tapped index to MainActivity through
 * static fields before asking it to play. Search text goes, trimmed, to the adapter's filter.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class FolderMusicFragment extends Fragment {

	RecyclerView allMusicRecycler_view;
	AllMusicAdapter adapter;
	EditText edtMusicSearch;
	String folderPath;

	/**
	 * Rebuilt on each onCreateView, and never null afterwards, because getSongListFromFolder
	 * returns an empty list rather than null on every failure.
	 */
	ArrayList<SongModel> listSongs;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.allmusic_fragmnet, null);
		// Runs first so the recycler and search box exist before the adapter and listeners are
		// attached below.
		initializeView(view);
		MainActivity.mToolbar.setTitle("Folder Songs");
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments folderPath stays null, and the list loaded next is then empty.
			folderPath = bundle.getString("folderpath");
		}
		MainActivity.mToolbar.setTitle("Folder Songs");
		// Must come after folderPath is read, or the folder is never opened.
		listSongs = getSongListFromFolder();
		try {
			// Any exception here is printed and ignored, so the folder list still appears.
			PlayerUtils.getPlaylist(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Built for each view from the list just loaded, so rows and taps index the same list.
		if (listSongs != null) {

			adapter = new AllMusicAdapter(getActivity(), listSongs);

		}

		// The alpha adapter sits inside the scale adapter, so rows both fade and scale in as they
		// appear.
		allMusicRecycler_view.setAdapter(new ScaleInAnimationAdapter(
				new AlphaInAnimationAdapter(adapter)));
		allMusicRecycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), allMusicRecycler_view, new RecyclerItemClickListener.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				System.out.println("All Playlist on Click"+listSongs.get(position).getSongUrl());
				MainActivity.play_position = position;
				// The queue is a copy, so later changes to listSongs leave it alone; the index and
				// status must be set before setSongToPlayer, which reads them.
				Constant.PLAY_LIST = new ArrayList<SongModel>(listSongs);
				MainActivity.status = "specific";
				MainActivity.context.setSongToPlayer();
			}
			
			@Override
			public void onItemLongClick(View view, int position) {
				
			}
		}));
		edtMusicSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The text is trimmed first, so "  rock " filters the same as "rock".
				if (adapter != null)
					adapter.filter(s.toString().trim());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		return view;
	}

	private void initializeView(View v) {
		allMusicRecycler_view = (RecyclerView) v
				.findViewById(R.id.allMusicRecycler_view);
		allMusicRecycler_view.setLayoutManager(new LinearLayoutManager(
				getActivity()));

		edtMusicSearch = (EditText) v.findViewById(R.id.edtAllMusicSearch);
	}

	/**
	 * Returns an empty list for a null or empty path, a missing path, a path that is not a
	 * directory, or an unreadable one. Otherwise each entry, subfolders included, becomes one
	 * SongModel, in the order listFiles gives. Its name is the file name, and its absolute path
	 * serves as both artist name and URL.
	 */
	ArrayList<SongModel> getSongListFromFolder(){
		ArrayList<SongModel> list=new ArrayList<SongModel>();
		if(folderPath == null || folderPath.equals("")){
			return list;
		}
		File f=new File(folderPath);
		if (!f.exists() || !f.isDirectory()) {
			return list;
		}
		File[] files=f.listFiles();
		// listFiles() returns null when the directory cannot be read
		if (files == null) {
			return list;
		}
		SongModel smodel;
		for (int i = 0; i < files.length; i++) {
			smodel=new SongModel();
			smodel.setSongName(files[i].getName());
			smodel.setSongArtistName(files[i].getAbsolutePath());
			smodel.setSongUrl(files[i].getAbsolutePath());
			list.add(smodel);
		}
		return list;
	}
	/**
	 * Only replaces the search text; the TextWatcher above then refilters the list with it.
	 */
	public void setEditTextVisibility(String text) {
		edtMusicSearch.setText(text);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
