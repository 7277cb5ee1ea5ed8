/*
 * Static helpers over the Android MediaStore audio provider that create, rename, delete and fill
 * playlists, and read songs, artists, albums and playlist members into model lists. writePlaylist
 * uses getPlaylistId to choose between creating a playlist and appending to one, and both
 * writePlaylist and addToPlaylist place new members after the highest existing play order. The
 * song, artist and album readers query the external store when Constant.isSDAvailable() is true
 * and then always query the internal store, appending both results to one list. The class holds no
 * state; each call works only through the given Context's ContentResolver.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;
import android.support.v4.content.CursorLoader;
import android.util.Log;

import java.util.ArrayList;

public class PlayerUtils {

	/**
	 * Runs the query synchronously on the calling thread through CursorLoader.loadInBackground and
	 * returns the _ID of the first matching row, or -1 when no playlist has exactly this name.
	 */
	public static int getPlaylistId(Context context, String pl_Name) throws Exception {
		String pName;
		String[] playLProjection = { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
		// Escape single quotes for the SQL literal
		pName = pl_Name.replace("'", "''");
		// The name is inlined into the selection with no selection arguments, so the quote
		// doubling above is what keeps the literal whole; for example, Rock 'n' Roll becomes name=
		// 'Rock ''n'' Roll'.
		pName = "name= '" + pName + "'";

		Cursor cursor = new CursorLoader(context, Playlists.EXTERNAL_CONTENT_URI, playLProjection,pName, null, null).loadInBackground();
		// -1 is the "not found" value that writePlaylist tests for.
		int idx = -1;
		// When several playlists share the name, only the first row returned is used.
		if (cursor.moveToFirst()) {
			idx = cursor.getInt(0);
		}
		cursor.close();

		return idx;
	}

	/**
	 * Member rows are removed before the playlist row itself; the result reflects only the second
	 * delete and is true when at least one playlist row was removed.
	 */
	public static boolean deletePlaylist(Context context, int playlistId) throws Exception {
		ContentResolver resolver = context.getContentResolver();

		resolver.delete(Playlists.Members.getContentUri("external", playlistId), null, null);
		return resolver.delete(Playlists.EXTERNAL_CONTENT_URI, Playlists._ID	+ "=" + playlistId, null) > 0;
	}

	/**
	 * Returns newName when at least one row was updated and null otherwise; the name is stored as
	 * given, without checking whether another playlist already uses it.
	 */
	public static String renamePlaylist(Context ctx, int id, String newName) throws Exception {
		ContentResolver resolver = ctx.getContentResolver();
		ContentValues newPlMapping = new ContentValues(1);
		newPlMapping.put(Playlists.NAME, newName);

		return resolver.update(Playlists.EXTERNAL_CONTENT_URI, newPlMapping, Playlists._ID + "=" + id, null) > 0 ? newName : null;
	}

	/**
	 * Finds the playlist by name or creates it, then inserts one member row per entry in songs,
	 * which hold audio IDs as strings, with consecutive play orders. A new playlist starts at play
	 * order 1. An existing one continues after its highest order: with orders 1 to 4 present and
	 * three songs, they get 5, 6 and 7. With songs null, the method only ensures the playlist
	 * exists.
	 */
	public static void writePlaylist(Context context, String name, ArrayList<String> songs) throws Exception {
		ContentResolver resolver = context.getContentResolver();
		Uri uri;
		int base = 1;
		int id = getPlaylistId(context, name);

		if (id == -1) {
			ContentValues newPlMapping = new ContentValues(1);
			newPlMapping.put(Playlists.NAME, name);
			// For a new playlist the member rows below go to the members of the row this insert
			// returns.
			uri = resolver.insert(Playlists. EXTERNAL_CONTENT_URI, newPlMapping);
			uri = MediaStore.Audio.Playlists.Members.getContentUri("external", ContentUris.parseId(uri));
		} else {
			uri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
			// Sorting play orders in descending order makes the first row the current maximum.
			Cursor cursor = resolver.query(uri, new String[] { MediaStore.Audio.Playlists.Members.PLAY_ORDER }, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC ");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// An existing but empty playlist leaves base at 1.
					base = cursor.getInt(0) + 1;
				}
				cursor.close();
			}
		}

		Log.d("PLAYLIST ACTIVITY", String.format("Writing playlist %s", uri));
		if (songs != null) {
			int songCount = songs.size();
			ContentValues[] playlistMap = new ContentValues[songCount];
			ContentProviderClient playlist = resolver. acquireContentProviderClient(uri);

			try {
				// Each song is inserted through the resolver in a separate call; the loop index i
				// gives play order base + i, so the list order becomes the play order.
				for (int i = 0; i < songCount; ++i) {
					playlistMap[i] = new ContentValues();
					playlistMap[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID,songs.get(i));
					playlistMap[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
					resolver.insert(uri, playlistMap[i]);
				}
			} finally {
				// Runs in finally so the acquired provider client is released even when an insert
				// throws.
				playlist.release();
			}
		}
	}

	/**
	 * Returns music rows, sorted by display name, for one album or for every album when albumsid
	 * is -1. The external store is read first, then the internal one. Each store is sorted on its
	 * own, so the combined list is not sorted as a whole. Any exception ends the method quietly
	 * with the songs gathered so far.
	 */
	public static ArrayList<SongModel> getAllSongList(Context ctx, int albumsid) throws Exception {

		ArrayList<SongModel> songList = new ArrayList<SongModel>();

		try {
			String[] projection = {
					MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.ALBUM_ID,
					MediaStore.Audio.Media.ALBUM,
					MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.DATA
			};

			// Rows whose IS_MUSIC flag is 0 are left out.
			String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

			String[] selectionArgs = null;

			if (albumsid != -1) {
				// The album ID is bound as a selection argument rather than inlined.
				selection += " AND " + MediaStore.Audio.Media.ALBUM_ID + "=?";
				selectionArgs = new String[] { String.valueOf(albumsid) };
			}

			String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " ASC";

			if (Constant.isSDAvailable()) {
				System.out.println("Sd Card is available");
				Cursor cursor = ctx.getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
				System.out.println("Songs List " + cursor.getCount()	+ "External Storage");
				while (cursor.moveToNext()) {
					String songName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
					long songId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
					System.out.println(songId);
					long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
					System.out.println("Albums Id External ..." + albumId);
					String artistName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
					String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

					Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
					Uri albumArtwork = ContentUris.withAppendedId(sArtworkUri, albumId);

					// Strips the extension after the last period: "song.mp3" becomes "song" and
					// "a.b.mp3" becomes "a.b"; a name whose only period is at index 0, such as
					// ".mp3", is kept whole.
					int lastPeriodPos = songName.lastIndexOf('.');
					if (lastPeriodPos > 0) {
						songName = songName.substring(0, lastPeriodPos);
					}
					// The long row ID is narrowed to int for the model.
					SongModel song = new SongModel((int) songId, songName,
							artistName, data, albumArtwork.toString(), false);
					songList.add(song);

				}
				cursor.close();
			} else {
				System.out.println("Sd card is not available");
			}
			// The internal store is queried whether or not the SD branch above ran.
			Cursor cursor = ctx.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,projection, selection, selectionArgs,	sortOrder);
			System.out.println("Songs List " + cursor.getCount() + "External Storage");
			while (cursor.moveToNext()) {
				String songName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
				long songId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
				System.out.println(songId);
				long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
				System.out.println("Albums Id internal ..." + albumId);
				String artistName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
				String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

				// Internal rows point at the internal album-art URI, again with the album ID
				// appended.
				Uri sArtworkUri = Uri.parse("content://media/internal/audio/albumart");
				Uri albumArtwork = ContentUris.withAppendedId(sArtworkUri, albumId);

				int lastPeriodPos = songName.lastIndexOf('.');
				if (lastPeriodPos > 0) {
					songName = songName.substring(0, lastPeriodPos);
				}
				SongModel song = new SongModel((int) songId, songName,	artistName, data, albumArtwork.toString(), false);
				songList.add(song);

			}
			cursor.close();
			return songList;
		} catch (Exception e) {
		}
		return songList;
	}

	/**
	 * Builds one ArtistsModel per artist row from the external store (when available) and then the
	 * internal store, each sorted by artist name, together with that artist's album count.
	 */
	public static ArrayList<ArtistsModel> getArtistList(Context ctx) throws Exception {

		ArrayList<ArtistsModel> artistList = new ArrayList<ArtistsModel>();

		try {
			String[] projection = { MediaStore.Audio.Artists._ID,
					MediaStore.Audio.Artists.ARTIST,
					MediaStore.Audio.Artists.NUMBER_OF_ALBUMS };

			String sortOrder = MediaStore.Audio.Artists.ARTIST + " ASC";
			if (Constant.isSDAvailable()) {

				Cursor cursor = ctx.getContentResolver().query(
						MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
						projection, null, null, sortOrder);
				System.out.println("Artist List " + cursor.getCount());
				while (cursor.moveToNext()) {
					String artistName = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));
					long artistId = cursor.getLong(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
					// Unlike the song and album readers, no ID is appended here, so each artist
					// gets the bare album-art base URI of its store.
					Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
					ArtistsModel artist = new ArtistsModel((int) artistId,	artistName, cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS)),
																sArtworkUri.toString());
					artistList.add(artist);

				}
				cursor.close();
			} else {
				System.out.println("Sd card is not available");
			}
			Cursor cursor = ctx.getContentResolver().query(MediaStore.Audio.Artists.INTERNAL_CONTENT_URI, projection, null, null, sortOrder);
			System.out.println("Artist List " + cursor.getCount());
			while (cursor.moveToNext()) {
				String artistName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));
				long artistId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
				Uri sArtworkUri = Uri.parse("content://media/internal/audio/albumart");
				ArtistsModel artist = new ArtistsModel((int) artistId, artistName, cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS)),
																sArtworkUri.toString());
				artistList.add(artist);

			}
			cursor.close();

			return artistList;

		} catch (Exception e) {
			// Exceptions print a stack trace; any other Throwable is dropped without output.
			// Either way the artists gathered so far are returned.
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return artistList;
	}

	/**
	 * Returns albums sorted by title, limited to one artist unless artistID is -1, read from the
	 * external store when available and then from the internal store, with album art, artist and
	 * song count for each.
	 */
	public static ArrayList<AlbumsModel> getAlbumsList(Context ctx, int artistID)throws  Exception{

		ArrayList<AlbumsModel> albumsList = new ArrayList<AlbumsModel>();

		try {
			String[] projection = { MediaStore.Audio.Albums._ID,
					MediaStore.Audio.Albums.ALBUM,
					MediaStore.Audio.Albums.ARTIST,
					MediaStore.Audio.Albums.ALBUM_ART,
					MediaStore.Audio.Albums.NUMBER_OF_SONGS

			};

			String selection = null;

			String[] selectionArgs = null;

			if (artistID != -1) {
				// The artist ID is bound as a selection argument on the artist_id column.
				selection = "artist_id=?";
				selectionArgs = new String[] { String.valueOf(artistID) };
			}

			String sortOrder = MediaStore.Audio.Albums.ALBUM + " ASC";

			if (Constant.isSDAvailable()) {
				Cursor cursor = ctx.getContentResolver().query(
						MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						projection, selection, selectionArgs, sortOrder);
				System.out.println("Albume List " + cursor.getCount());
				while (cursor.moveToNext()) {
					String albumName = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
					long albumId = cursor.getLong(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
					String albumArtist = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST));
					int noOfSong = cursor
							.getInt(cursor
									.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS));
					Uri sArtworkUri = Uri
							.parse("content://media/external/audio/albumart");
					// Artwork URI per album: base URI of the store with the album ID appended.
					Uri albumArtworkUri = ContentUris.withAppendedId(
							sArtworkUri, albumId);

					System.out.println("Albums Id " + albumId + " Albums Name "
							+ albumName);
					AlbumsModel album = new AlbumsModel((int) albumId,
							albumName, albumArtist,
							albumArtworkUri.toString(), noOfSong);

					albumsList.add(album);
				}
				cursor.close();
			} else {
				System.out.println("Sd card is not available");
			}
			// The internal-store query reuses the same projection, filter and sort order as the
			// external one.
			Cursor cursor1 = ctx.getContentResolver().query(
					MediaStore.Audio.Albums.INTERNAL_CONTENT_URI, projection,
					selection, selectionArgs, sortOrder);
			System.out.println("Albume List " + cursor1.getCount());
			while (cursor1.moveToNext()) {
				String albumName = cursor1
						.getString(cursor1
								.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
				long albumId = cursor1.getLong(cursor1
						.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
				String albumArtist = cursor1
						.getString(cursor1
								.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST));
				int noOfSong = cursor1
						.getInt(cursor1
								.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS));
				Uri sArtworkUri = Uri
						.parse("content://media/internal/audio/albumart");
				Uri albumArtworkUri = ContentUris.withAppendedId(sArtworkUri,
						albumId);

				System.out.println("Albums Id " + albumId + " Albums Name "
						+ albumName);
				AlbumsModel album = new AlbumsModel((int) albumId, albumName,
						albumArtist, albumArtworkUri.toString(), noOfSong);

				albumsList.add(album);
			}
			cursor1.close();

			return albumsList;
		} catch (Exception e) {
			// As in getArtistList, the albums gathered before a failure are still returned.
			e.printStackTrace();
		} catch (Throwable e) {
		}

		return albumsList;

	}

	/**
	 * Lists the playlists of the external store only, in the provider's default order, with each
	 * ID turned into a string for PlaylistModel.
	 */
	public static ArrayList<PlaylistModel> getPlaylist(Context ctx)
			throws Exception {

		ArrayList<PlaylistModel> playlist = new ArrayList<PlaylistModel>();

		try {
			String[] projection = { MediaStore.Audio.Playlists._ID,
					MediaStore.Audio.Playlists.NAME };

			Cursor cursor = ctx.getContentResolver().query(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					projection, null, null, null);

			System.out.println("Count Play list " + cursor.getCount()
					+ "................");
			while (cursor.moveToNext()) {
				long playlistId = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
				String playlistName = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME));

				// The third constructor argument is always passed as 0.
				PlaylistModel pl = new PlaylistModel(String.valueOf(playlistId),
						playlistName, 0);

				playlist.add(pl);
			}
			cursor.close();

			return playlist;
		} catch (Exception w) {
			w.printStackTrace();
		} catch (Throwable w) {
		}
		return playlist;
	}

	/**
	 * Reads the members of one external-store playlist in ascending play order and maps them to
	 * SongModel in the same way getAllSongList does. A playlistid of -1 gives an empty list
	 * without any query.
	 */
	public static ArrayList<SongModel> getPlaylistSongs(Context context, long playlistid)throws  Exception{

		ArrayList<SongModel> listSongs;
		if (playlistid == -1) {
			listSongs = new ArrayList<SongModel>();
		} else {
			listSongs = new ArrayList<SongModel>();
			Uri sArtworkUri = null;
			Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external",playlistid), new String[] {
							MediaStore.Audio.Playlists.Members.AUDIO_ID,
							MediaStore.Audio.Media.ALBUM_ID,
							MediaStore.Audio.Media.ALBUM,
							MediaStore.Audio.Media.ARTIST,
							MediaStore.Audio.Media.DISPLAY_NAME,
							MediaStore.Audio.Media.DATA }, null, null,
					MediaStore.Audio.Playlists.Members.PLAY_ORDER);
			System.out.println("Songs List " + cursor.getCount()+ "External Storage");
			while (cursor.moveToNext()) {
				String songName = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
				// AUDIO_ID is read rather than the member row's own ID, so the SongModel ID refers
				// to the audio row, matching the IDs from getAllSongList and the IDs that
				// writePlaylist and addToPlaylist store.
				long
				songId = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID));
				System.out.println(songId);
				long albumId = cursor
						.getLong(cursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
				String artistName = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
				String data = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

				// Album art always uses the external base URI, because only external playlists are
				// read.
				sArtworkUri = Uri
						.parse("content://media/external/audio/albumart");
				Uri albumArtwork = ContentUris.withAppendedId(sArtworkUri,
						albumId);

				System.out.println("Album Art Uri" + albumArtwork);
				// Same extension stripping as in getAllSongList.
				int lastPeriodPos = songName.lastIndexOf('.');
				if (lastPeriodPos > 0) {
					songName = songName.substring(0, lastPeriodPos);
				}
				SongModel song = new SongModel((int) songId, songName,
						artistName, data, albumArtwork.toString(), false);
				listSongs.add(song);
			}
			cursor.close();
		}
		return listSongs;
	}

	/**
	 * Appends a single song after the playlist's highest play order. Unlike writePlaylist, base
	 * starts at 0, so the first song in an empty playlist gets order 0, while orders 0, 1, 2 lead
	 * to 3. No check is made that the playlist exists or that the song is already in it.
	 */
	public static void addToPlaylist(Context context, int playlistId, String songId) throws Exception {
		ContentResolver resolver = context.getContentResolver();
		Uri uri;
		int base = 0;
		uri = MediaStore.Audio.Playlists.Members.getContentUri(
				"external", playlistId);
		// A descending sort puts the largest play order in the first row.
		Cursor cursor = resolver
				.query(uri,
						new String[] { MediaStore.Audio.Playlists.Members.PLAY_ORDER },
						null, null,
						MediaStore.Audio.Playlists.Members.PLAY_ORDER
								+ " DESC ");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				base = cursor.getInt(0) + 1;
			}
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put(
				MediaStore.Audio.Playlists.Members.AUDIO_ID,
				songId);
		values.put(
				MediaStore.Audio.Playlists.Members.PLAY_ORDER,
				base);
		// The insert result is not checked, so the caller gets no sign of whether a row was added.
		resolver.insert(uri, values);


	}

}
