/*
 * Holds one track's id, title, artist, audio address, art address and a flag for whether it is in
 * a list. The no-argument constructor starts every string as empty rather than null, the copy
 * constructor takes each field from another instance, and the package-private setters and getters
 * read and write the same public fields.
 */
package com.ralvonia.smartess.freedom.music.player;

public class SongModel {
	public String audioName, artistName, audioURL, audioArt;
	public int audioID;
	public boolean isInList;

	/**
	 * The id stays 0 and the flag false by Java defaults, while the empty strings let callers such
	 * as StreamService test the audio address with equals("") before any track is set.
	 */
	public SongModel() {
		audioName = "";
		artistName = "";
		audioURL = "";
		audioArt = "";
	}

	public SongModel(int id, String name, String artist, String url, String img_url,
			boolean inList) {
		audioID = id;
		audioName = name;
		artistName = artist;
		audioURL = url;
		audioArt = img_url;
		isInList = inList;
	}

	/**
	 * Copies the field values one by one; the strings are immutable, so later setter calls on
	 * either instance do not affect the other.
	 */
	public SongModel(SongModel item) {
		audioID = item.audioID;
		audioName = item.audioName;
		artistName = item.artistName;
		audioURL = item.audioURL;
		audioArt = item.audioArt;
		isInList = item.isInList;
	}

	void setSongId(int id) {
		audioID = id;
	}

	void setSongName(String name) {
		audioName = name;
	}

	void setSongArtistName(String artist) {
		artistName = artist;
	}

	void setSongUrl(String url) {
		audioURL = url;
	}

	void setImageUrl(String url) {
		audioArt = url;
	}

	void setInList(boolean inList) {
		isInList = inList;
	}

	int getSongId() {
		return audioID;
	}

	String getSongName() {
		return audioName;
	}

	String getSongArtistName() {
		return artistName;
	}

	String getSongUrl() {
		return audioURL;
	}

	String getImageUrl() {
		return audioArt;
	}

	boolean getIsInList() {
		return isInList;
	}
}
