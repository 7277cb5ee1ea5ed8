package com.ralvonia.smartess.freedom.music.player;

/**
 * One album row: id, name, artist, artwork URI and song count.
 */
public class AlbumsModel {
	int albumID;
	String albumName;
	String albumArtist;
	String albumArt;
	int noOfSongs;

	public AlbumsModel(int id, String name, String artist, String art, int songs) {
		albumID = id;
		albumName = name;
		albumArtist = artist;
		albumArt = art;
		noOfSongs = songs;
	}

	public int getAlbumID() {
		return albumID;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getAlbumArtist() {
		return albumArtist;
	}

	public int getNoOfSongs() {
		return noOfSongs;
	}
}
