// Stand-in for Android's media provider (authority "media"), which Robolectric lacks: the audio
// media, artists, albums, playlists and playlist members tables of the external and internal
// volumes, over SQLite, with just what the app calls. The caller's projection, selection, selection
// args and sort order are applied as given; this class's own values go in as parameters.
// scan() fills it as Android's media scanner would.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    private static final String[] AUDIO_EXTENSIONS = { ".mp3", ".wav", ".ogg", ".m4a", ".flac", ".aac" };

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT,"
                        + " _display_name TEXT, title TEXT, artist TEXT, artist_id INTEGER, album TEXT,"
                        + " album_id INTEGER, _data TEXT, is_music INTEGER)");
                db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, volume, artist,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums FROM audio GROUP BY volume, artist_id");
                db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, volume, album, artist,"
                        + " artist_id, NULL AS album_art, COUNT(*) AS numsongs FROM audio GROUP BY volume, album_id");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT, name TEXT)");
                db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT,"
                        + " playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
                db.execSQL("CREATE VIEW members_audio AS SELECT m._id AS _id, m.volume AS volume,"
                        + " m.playlist_id AS playlist_id, m.audio_id AS audio_id, m.play_order AS play_order,"
                        + " a._display_name AS _display_name, a.title AS title, a.artist AS artist,"
                        + " a.artist_id AS artist_id, a.album AS album, a.album_id AS album_id,"
                        + " a._data AS _data, a.is_music AS is_music"
                        + " FROM members m JOIN audio a ON a._id = m.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Which table a URI names and the values its path fixes: content://media/VOLUME/audio/KIND,
     * with /ID/members for a playlist's members.
     */
    private static final class Target {
        String table;
        String where = "volume=?";
        List<String> args = new ArrayList<String>();

        Target(Uri uri, boolean forRead) {
            List<String> path = uri.getPathSegments();
            args.add(path.get(0));
            String kind = path.get(2);
            if (kind.equals("playlists") && path.size() > 4 && path.get(4).equals("members")) {
                table = forRead ? "members_audio" : "members";
                where += " AND playlist_id=?";
                args.add(path.get(3));
            } else if (kind.equals("media")) {
                table = "audio";
            } else if (kind.equals("artists") || kind.equals("albums") || kind.equals("playlists")) {
                table = kind;
            } else {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }

        String where(String selection) {
            return selection == null || selection.trim().isEmpty() ? where : where + " AND (" + selection + ")";
        }

        String[] args(String[] selectionArgs) {
            List<String> all = new ArrayList<String>(args);
            if (selectionArgs != null) {
                all.addAll(Arrays.asList(selectionArgs));
            }
            return all.toArray(new String[0]);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = new Target(uri, true);
        // The cursor gets no notification URI, and insert, update and delete send no notifyChange,
        // unlike Android's provider, so content observers of these URIs are never told of changes.
        return helper.getReadableDatabase().query(t.table, projection, t.where(selection),
                t.args(selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = new Target(uri, false);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        row.put("volume", t.args.get(0));
        if (t.table.equals("members")) {
            row.put("playlist_id", t.args.get(1));
        } else if (t.table.equals("audio")) {
            // As the media scanner does: one artist id per artist name, one album id per album of an artist.
            if (!row.containsKey("artist_id")) {
                row.put("artist_id", idFor(db, "artist_id", "artist=?", row.getAsString("artist")));
            }
            if (!row.containsKey("album_id")) {
                row.put("album_id", idFor(db, "album_id", "album=? AND artist=?",
                        row.getAsString("album"), row.getAsString("artist")));
            }
        }
        long id = db.insert(t.table, null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    /** The id already given to rows matching the selection, or the next unused one. */
    private static long idFor(SQLiteDatabase db, String column, String selection, String... args) {
        Cursor c = db.rawQuery("SELECT " + column + " FROM audio WHERE " + selection + " UNION ALL"
                + " SELECT IFNULL(MAX(" + column + "), 0) + 1 FROM audio", args);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = new Target(uri, false);
        return helper.getWritableDatabase().update(t.table, values, t.where(selection), t.args(selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = new Target(uri, false);
        return helper.getWritableDatabase().delete(t.table, t.where(selection), t.args(selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike Android's provider, which answers with the MIME type of
        // the audio directory or item.
        return null;
    }

    /**
     * Android's media scanner, for one folder: a music row per audio file under it, named after the
     * file, its album the folder it is in and its artist the folder above that.
     */
    public static void scan(Context context, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                scan(context, f);
            } else if (isAudio(f.getName())) {
                // Title, album and artist come only from file and folder names, whereas Android's
                // scanner reads them from the file's metadata tags.
                File album = f.getAbsoluteFile().getParentFile();
                File artist = album.getParentFile();
                ContentValues v = new ContentValues();
                v.put(MediaStore.Audio.Media.DISPLAY_NAME, f.getName());
                v.put(MediaStore.Audio.Media.TITLE, f.getName().replaceFirst("\\.[^.]*$", ""));
                v.put(MediaStore.Audio.Media.DATA, f.getAbsolutePath());
                v.put(MediaStore.Audio.Media.ALBUM, album.getName());
                v.put(MediaStore.Audio.Media.ARTIST, artist == null ? "<unknown>" : artist.getName());
                v.put(MediaStore.Audio.Media.IS_MUSIC, 1);
                context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
            }
        }
    }

    private static boolean isAudio(String name) {
        String lower = name.toLowerCase();
        for (String ext : AUDIO_EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
