/*
 * Holds one playlist's id, kept as a String that PlaylistFragment parses to int, plus its name and
 * a song count; fields are package-visible besides the accessors.
 */
package com.ralvonia.smartess.freedom.music.player;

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

	public PlaylistModel(String id, String name, int no) {
		playlistID = id;
		playlistName = name;
		noOfSongs = no;
	}

	public void setPlaylistId(String id) {
		playlistID = id;
	}

	public void setPlaylistName(String name) {
		playlistName = name;
	}

	public String getPlaylistId() {
		return playlistID;
	}

	public String getPlaylistName() {
		return playlistName;
	}
}
