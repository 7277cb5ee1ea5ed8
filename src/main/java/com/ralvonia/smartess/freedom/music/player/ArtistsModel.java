package com.ralvonia.smartess.freedom.music.player;

/**
 * One artist row: id, name, album count and the artwork URI.
 */
public class ArtistsModel {
	int artistID;
	String artistName;
	int noOFAlbums;
	String artistArt;

	public ArtistsModel(int id, String name, int albums, String art) {
		artistID = id;
		artistName = name;
		noOFAlbums = albums;
		artistArt = art;
	}

	public int getArtistID() {
		return artistID;
	}

	public String getArtistName() {
		return artistName;
	}

	public int getNoOFAlbums() {
		return noOFAlbums;
	}
}
