package com.ralvonia.smartess.freedom.music.player;

/**
 * One playlist row. The id is held as a String; callers parse it with Integer.parseInt before use.
 */
public class PlaylistModel {
	String playlistID;
	String playlistName;
	int noOfSongs;

	public int getNoOfSongs() {
		return noOfSongs;
	}

	public void setNoOfSongs(int noOfSongs) {
		this.noOfSongs = noOfSongs;
	}

	public PlaylistModel(String id, String nam, int no) {
		playlistID = id;
		playlistName = nam;
		noOfSongs = no;
	}

	public void setPlaylistId(String id) {
		playlistID = id;
	}

	public void setPlaylistName(String nm) {
		playlistName = nm;
	}

	public String getPlaylistId() {
		return playlistID;
	}

	public String getPlaylistName() {
		return playlistName;
	}
}
