/*
 * Keeps a video player's local data in SQLite: watch history, favorites, named playlists with a
 * stored video count, and rows that link video ids to playlist names. Each public method gets the
 * helper's database, runs its queries and, in many cases, closes it again. Many of them report
 * their result with a Toast built from the constructor's Context. History and favorites hold one
 * row per video id and are paged by autoincrement id, starting after a given video. Playlist
 * membership lives in allvideos, keyed by playlist name. Adding or removing a video updates the
 * playlist's amountvideos through updateAmount, and rename and delete carry their changes across
 * both tables.
 */
package com.syratia.playtube.TButils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.syratia.playtube.model.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops all four tables.
     * Every stored history, favorite and playlist row is lost.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "PlayTubeDB";
    private static final String TAG = "PlayTubeDB";

    public static final String TABLE_HISTORY = "history";
    public static final String TABLE_FAVORITES = "favorites";
    public static final String TABLE_PLAYLIST = "playlist";
    public static final String TABLE_ALL_VIDEOS = "allvideos";
    private static final String KEY_ID = "id";
    private static final String KEY_VIDEO_ID = "videoid";
    private static final String KEY_TITLE = "title";

    /**
     * The column order id, videoid, title is what makes getString(1) return the video id in
     * getVideo and in the paging queries.
     */
    private static final String[] COLUMNS = { KEY_ID, KEY_VIDEO_ID, KEY_TITLE };

    /**
     * Used only to build the Toast messages. Toast.makeText needs a thread with a Looper, so
     * methods that show one must run where a Toast can be shown, such as the main thread.
     */
    private Context context;
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Builds four tables. history and favorites share one schema, in which videoid is UNIQUE, so
     * each video appears at most once in each. In playlist, namelist is UNIQUE and amountvideos
     * starts at 0. allvideos maps a videoid to a playlist name without any uniqueness, so
     * addVideoToPlaylist checks for duplicates itself. The CREATE TABLE IF NOT EXISTS strings in
     * later methods copy these schemas and must be kept in step with them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE " + TABLE_HISTORY + " ( " +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_VIDEO_ID + " TEXT UNIQUE, " +
                KEY_TITLE + " TEXT " +
                ")";
        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "CREATE TABLE " + TABLE_FAVORITES + " ( " +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_VIDEO_ID + " TEXT UNIQUE, " +
                KEY_TITLE + " TEXT " +
                ")";
        db.execSQL(CREATE_TABLE);
        Log.e("TEST","Create table favorites");

        CREATE_TABLE = "CREATE TABLE " + TABLE_PLAYLIST + " ( " +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "namelist" + " TEXT UNIQUE, " +
                "amountvideos" + " INTEGER DEFAULT 0" +
                ")";
        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "CREATE TABLE " + TABLE_ALL_VIDEOS + " ( " +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_VIDEO_ID + " TEXT, " +
                "nameList" + " TEXT" +
                ")";
        db.execSQL(CREATE_TABLE);

    }

    /**
     * Performs no migration: it drops every table and rebuilds the empty schema, whatever
     * oldVersion and newVersion are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALL_VIDEOS);
        this.onCreate(db);
    }

    public void addVideoToHistory(String videoid, String title)
    {
        Log.d(TAG, "Adding Video: " + title);
        SQLiteDatabase db = this.getWritableDatabase();

        // Repeats the onCreate schema with IF NOT EXISTS, so the statement does nothing when the
        // table is already there.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY + " ( " +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_VIDEO_ID + " TEXT UNIQUE, " +
                KEY_TITLE + " TEXT " +
                ")";
        db.execSQL(CREATE_TABLE);

        Cursor cursor = db.query(TABLE_HISTORY, //a. table
                COLUMNS, // b. column names
                KEY_VIDEO_ID + " = ?", new String[] { String.valueOf(videoid) }, // d. selections
                null, //e. group by
                null, //f. having
                null, //g. order by
                null); //h. limit

        // db.query returns a cursor rather than null here, so the delete runs on every call.
        // Re-adding a video removes its old row and inserts a new one with a higher id. The video
        // therefore moves to the newest end of the id order used by getAllVideosHistory. Example:
        // a video stored at id 3 is inserted again as id 11.
        if (cursor != null) {
            db.delete(TABLE_HISTORY, KEY_VIDEO_ID + " = ?",
                    new String[] { videoid });
            cursor.close();
        }

        ContentValues values = new ContentValues();
        values.put(KEY_VIDEO_ID, videoid);
        values.put(KEY_TITLE, title);
        db.insert(TABLE_HISTORY, null, values);
        db.close();
    }


    /**
     * Follows the same steps as addVideoToHistory, on the favorites table, and then shows a
     * confirmation Toast. A repeated favorite is moved to the newest id instead of causing a
     * UNIQUE conflict.
     */
    public void addVideoToFavorites(String idVideo, String titleVideo)
    {
        Log.d(TAG, "Adding Video: " + titleVideo);
        SQLiteDatabase db = this.getWritableDatabase();

        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITES + " ( " +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_VIDEO_ID + " TEXT UNIQUE, " +
                KEY_TITLE + " TEXT " +
                ")";
        db.execSQL(CREATE_TABLE);

        Cursor cursor = db.query(TABLE_FAVORITES, //a. table
                COLUMNS, // b. column names
                KEY_VIDEO_ID + " = ?", new String[] { String.valueOf(idVideo) }, // d. selections
                null, //e. group by
                null, //f. having
                null, //g. order by
                null); //h. limit

        if (cursor != null) {
            db.delete(TABLE_FAVORITES, KEY_VIDEO_ID + " = ?",
                    new String[] { idVideo });
            cursor.close();
        }

        ContentValues values = new ContentValues();
        values.put(KEY_VIDEO_ID, idVideo);
        values.put(KEY_TITLE, titleVideo);
        db.insert(TABLE_FAVORITES, null, values);

        Toast.makeText(this.context,"added video " + titleVideo + "to favorites!",Toast.LENGTH_LONG).show();

        db.close();
    }

    /**
     * Looks up a history row by its autoincrement id, not by video id. Returns that row's videoid
     * from column 1 of COLUMNS, or null when no row has that id.
     */
    @Nullable
    public String getVideo(int id) {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =
                db.query(TABLE_HISTORY, // a. table
                        COLUMNS, // b. column names
                        " id = ?", // c. selections
                        new String[] { String.valueOf(id) }, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        String videoId = null;
        if (cursor != null)
        {
            if (cursor.moveToFirst())
                videoId = cursor.getString(1);
            cursor.close();
        }
        return videoId;
    }

    /**
     * Read-modify-write of a playlist's amountvideos: it reads the current count, adds amount, and
     * writes the sum back to the row with the same name. Example: a count of 3 with amount -1
     * becomes 2. It is called with +1 by addVideoToPlaylist and with -1 by deleteVideoPlaylists.
     * It closes the database when it is done.
     */
    private void updateAmount(String namelist, int amount)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        int newAmount = 0;
        String[] COLUMNS = {KEY_ID, "namelist",
                "amountvideos"};
        Cursor cursor =
                db.query(TABLE_PLAYLIST, // a. table
                        COLUMNS, // b. column names
                        " namelist = ?", // c. selections
                        new String[] { String.valueOf(namelist) }, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        if (cursor != null)
        {
            cursor.moveToFirst();
            newAmount = cursor.getInt(2)+amount;

            cursor.close();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("amountvideos", newAmount);
        String where = "namelist" + " = ?";
        String whereArgs[] = { String.valueOf(namelist) };

        db.update(TABLE_PLAYLIST, contentValues,where,whereArgs);
        db.close();

    }

    /**
     * Returns favorite video ids one page at a time. When start is null, it begins at the first
     * row in the chosen order. Otherwise it finds start's id and keeps only rows past it in the
     * paging direction. A null limit returns every remaining row.
     */
    public List<String> getAllVideosFavorites(String start, Integer limit, boolean descending)
    {
        List<String> videoids = new ArrayList<>();

        // 1. build the query
        SQLiteDatabase db = this.getReadableDatabase();
        StringBuilder query = new StringBuilder("SELECT * FROM ").append(TABLE_FAVORITES);

        if(start != null)
        {
            Cursor cursor =
                    db.query(TABLE_FAVORITES, // a. table
                            COLUMNS, // b. column names
                            KEY_VIDEO_ID + " = ?", // c. selections
                            new String[] { String.valueOf(start) }, // d. selections args
                            null, // e. group by
                            null, // f. having
                            null, // g. order by
                            null); // h. limit

            if(cursor != null){
                // A start video that is no longer stored has no next page.
                if(!cursor.moveToFirst()){
                    cursor.close();
                    return videoids;
                }
                // The start row's id becomes the page boundary. Example: with ids 1 to 10, start
                // stored at id 7, descending and limit 3, the query becomes WHERE id < 7 ORDER BY
                // id DESC LIMIT 3 and returns ids 6, 5 and 4.
                query.append(" WHERE ").append(KEY_ID).append(descending? " < " : " > ")
                        .append(Integer.parseInt(cursor.getString(0)));
                cursor.close();
            }
        }

        query.append(" ORDER BY ").append(KEY_ID);

        if(descending == true)
        {
            query.append(" DESC");
        }

        if(limit!= null)
        {
            query.append(" LIMIT ").append(limit.toString());
        }

        // With SELECT *, the columns come back in table order id, videoid, title, so index 1 below
        // is the video id.
        Cursor cursor = db.rawQuery(query.toString(),null);

        // 2. go over each row and add its video id to the list

        if(cursor.moveToFirst())
        {
            do{
                videoids.add(cursor.getString(1));

            }
            while(cursor.moveToNext());
        }
        cursor.close();
        return videoids;
    }

    /**
     * Calls createNewPlaylist first, so a row named Quick Playlist exists before the table is
     * read. On the first call this inserts it and shows the created Toast. Later calls find it and
     * stay silent. Rows are returned in the order SQLite yields them.
     */
    public List<PlaylistItem> getAllPlaylist()
    {
        createNewPlaylist("Quick Playlist");
        List<PlaylistItem> playlists = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PLAYLIST
            ,null);
        // go over each row, build PlaylistItem and add it to list
        if(cursor .moveToFirst())
        {
            while(!cursor.isAfterLast())
            {
                // Reads columns 0 to 2 of the playlist row, which are id, namelist and
                // amountvideos. amountvideos defaults to 0, so the parse has a number to read.
                int idList = Integer.parseInt(cursor.getString(0));
                String nameList = cursor.getString(1);
                int amountVideo = Integer.parseInt(cursor.getString(2));
                PlaylistItem item = new PlaylistItem(idList,nameList,amountVideo);
                playlists.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return playlists;
    }

    /**
     * Adds one video to one playlist. If either argument is an empty string, the method does
     * nothing. The check on the pair keeps the same video from being listed twice in one playlist,
     * while a video can still belong to several playlists.
     */
    public void addVideoToPlaylist(String videoId, String nameList)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ALL_VIDEOS + " ( " +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_VIDEO_ID + " TEXT, " +
                "nameList" + " TEXT" +
                ")";
        db.execSQL(CREATE_TABLE);

        if(!videoId.equalsIgnoreCase("") && !nameList.equalsIgnoreCase(""))
        {
            ContentValues values = new ContentValues();

            Cursor dbCursor = db.query(TABLE_ALL_VIDEOS, null, null, null, null, null, null);
            dbCursor.getColumnNames();
            dbCursor.close();

            String[] COLUMNS = {KEY_ID,KEY_VIDEO_ID,"nameList"};

            Cursor cursor = db.query(TABLE_ALL_VIDEOS, //a. table
                    COLUMNS, // b. column names
                    KEY_VIDEO_ID+" = ? AND " + "nameList" + " = ?", new String[] { String.valueOf(videoId),String.valueOf(nameList) }, // d. selections
                    null, //e. group by
                    null, //f. having
                    null, //g. order by
                    null); //h. limit

            // The pair is already stored, so nothing is written and the count stays unchanged. The
            // same message as a real insert is still shown.
            if(cursor.getCount() >0)
            {
                cursor.close();
                Toast.makeText(this.context,"video was added to playlist "  + nameList,Toast.LENGTH_LONG).show();
                db.close();

            }
            else
            {
                cursor.close();
                // The key videoId reaches the videoid column because SQLite matches column names
                // without regard to case.
                values.put("videoId", videoId);
                values.put("nameList", nameList);
                db.insert(TABLE_ALL_VIDEOS, null, values);
                Toast.makeText(this.context,"video was added to playlist "  + nameList,Toast.LENGTH_LONG).show();
                // The count changes only after a new row has been inserted, which keeps
                // amountvideos equal to the number of rows for this name under this path.
                updateAmount(nameList,1);
                db.close();
            }
        }
    }


    /**
     * Returns the video ids stored under nameList, in the order SQLite yields them. It returns an
     * empty list when the playlist has no rows or does not exist.
     */
    public List<String> getAllVideoInPlaylist(String nameList)
    {
     List<String> listVideos = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ALL_VIDEOS + " ( " +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_VIDEO_ID + " TEXT, " +
                "nameList" + " TEXT" +
                ")";
        db.execSQL(CREATE_TABLE);

        String[] COLUMNS = {KEY_ID,KEY_VIDEO_ID,"nameList"};

        Cursor cursor = db.query(TABLE_ALL_VIDEOS, //a. table
                COLUMNS, // b. column names
                "nameList" + " = ?", new String[] { String.valueOf(nameList) }, // d. selections
                null, //e. group by
                null, //f. having
                null, //g. order by
                null); //h. limit
        if(cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    listVideos.add(cursor.getString(1));
                }
                while (cursor.moveToNext());
            }

        }
        cursor.close();
        db.close();

        return listVideos;
    }
    public boolean renameList(String oldName, String newName)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        // UPDATE OR IGNORE leaves the row unchanged when newName is already taken by another
        // playlist, because namelist is UNIQUE; the message then says the name exists. The
        // videos in allvideos follow the playlist to its new name only where the rename took place.
        String query = "UPDATE OR IGNORE " + TABLE_PLAYLIST + " SET " +
                "namelist" + " = ?" +
                " WHERE " + "namelist" + " = ?";
        db.execSQL(query, new Object[] { newName, oldName });
        // Decides success without reading the update count. If the names are equal, the rename
        // counts as done. Otherwise, success means no row still carries oldName.
        boolean renamed = oldName.equals(newName)
                || DatabaseUtils.queryNumEntries(db, TABLE_PLAYLIST, "namelist = ?", new String[] { oldName }) == 0;
        if (renamed) {
            ContentValues values = new ContentValues();
            values.put("nameList", newName);
            db.update(TABLE_ALL_VIDEOS, values, "nameList = ?", new String[] { oldName });
        }
        db.close();
        Toast.makeText(this.context,renamed ? "rename successful!" : "playlist " + newName + " existed!",Toast.LENGTH_LONG).show();
        return renamed;
    }
    /**
     * Removes the playlist's rows in allvideos first and then the playlist row itself. Each step
     * gets and closes the database separately.
     */
    public void deletePlaylist(String namelist)
    {
        deleteAllVideoOfPlaylist(namelist);
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_PLAYLIST,"namelist" + " = ?", new String[] {namelist});
        Toast.makeText(this.context,namelist+ " is deleted!",Toast.LENGTH_LONG).show();
        db.close();
    }

    /**
     * Removes every allvideos row for this playlist name but leaves the playlist's amountvideos as
     * it is. deletePlaylist removes that row right after calling this.
     */
    public void deleteAllVideoOfPlaylist(String namelist)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_ALL_VIDEOS, "nameList" + " = ?",new String[] {namelist});

        String[] COLUMNS = {KEY_ID,KEY_VIDEO_ID,"nameList"};

        Cursor cursor = db.query(TABLE_ALL_VIDEOS, //a. table
                COLUMNS, // b. column names
                "nameList" + " = ?", new String[] { String.valueOf(namelist) }, // d. selections
                null, //e. group by
                null, //f. having
                null, //g. order by
                null); //h. limit
        if(cursor != null & cursor.moveToFirst()) {
            cursor.getString(1);
        }
        cursor.close();
        db.close();
    }

    /**
     * Removes the video from the named playlist and then lowers that playlist's stored count by
     * one through updateAmount. nameVideo is used only in the Toast text.
     */
    public void deleteVideoPlaylists(String nameList, String idVideo, String nameVideo)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_ALL_VIDEOS,KEY_VIDEO_ID + " = ? AND " + "nameList" +" = ?",
                new String[]{idVideo,nameList});

        updateAmount(nameList,-1);
        Toast.makeText(this.context,"video \"" + nameVideo +  "\" was removed from playlist " + nameList,Toast.LENGTH_SHORT).show();
        db.close();
    }

    /**
     * Creates a playlist row by name. An empty name shows a message and writes nothing. An
     * existing name is left untouched. A new row gets amountvideos 0 from the column default, and
     * the UNIQUE namelist column keeps names distinct.
     */
    public void createNewPlaylist(String nameList)
    {
        if(nameList.equalsIgnoreCase(""))
        {
            Toast.makeText(this.context,"name of playlist can't empty!",Toast.LENGTH_LONG).show();
        }
        else {
            SQLiteDatabase db = this.getReadableDatabase();

            String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_PLAYLIST + " ( " +
                    KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "namelist" + " TEXT UNIQUE, " +
                    "amountvideos" + " INTEGER DEFAULT 0" +
                    ")";
            db.execSQL(CREATE_TABLE);

            String[] COLUMNS = {KEY_ID, "namelist", "amountvideos"};

            Cursor cursor = db.query(TABLE_PLAYLIST, //a. table
                    COLUMNS, // b. column names
                    "namelist" + " = ?", new String[]{String.valueOf(nameList)}, // d. selections
                    null, //e. group by
                    null, //f. having
                    null, //g. order by
                    null); //h. limit

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                cursor.getString(1);
                cursor.close();
                // getAllPlaylist calls this with Quick Playlist on every read, so the
                // existing-name message is suppressed for that name to avoid a Toast each time
                // playlists are listed.
                if(!nameList.equalsIgnoreCase("Quick Playlist")) {
                    Toast.makeText(this.context, "playlist " + nameList + " existed!", Toast.LENGTH_LONG).show();
                }
                db.close();
            } else {
                cursor.close();
                ContentValues values = new ContentValues();
                values.put("namelist", nameList);

                db.insert(TABLE_PLAYLIST, null, values);

                Toast.makeText(this.context, "playlist " + nameList + " was created!", Toast.LENGTH_LONG).show();
                db.close();
            }
        }
    }

    /**
     * Applies the same paging rules as getAllVideosFavorites to the history table. In descending
     * order the most recently added or re-added videos come first, because addVideoToHistory gives
     * every re-add a new, higher id.
     */
    public List<String> getAllVideosHistory(String start, Integer limit, boolean descending)
    {
        List<String> videoids = new ArrayList<>();

        // 1. build the query
        SQLiteDatabase db = this.getReadableDatabase();
        StringBuilder query = new StringBuilder("SELECT * FROM ").append(TABLE_HISTORY);

        if(start != null)
        {
            Cursor cursor =
                    db.query(TABLE_HISTORY, // a. table
                            COLUMNS, // b. column names
                            KEY_VIDEO_ID + " = ?", // c. selections
                            new String[] { String.valueOf(start) }, // d. selections args
                            null, // e. group by
                            null, // f. having
                            null, // g. order by
                            null); // h. limit

            if(cursor != null){
                // A start video that is no longer stored has no next page.
                if(!cursor.moveToFirst()){
                    cursor.close();
                    return videoids;
                }
                // Example: if start is the newest row at id 10 and descending is true, WHERE id <
                // 10 skips it and the page begins at id 9. With descending false, WHERE id > 10
                // finds nothing and the page is empty.
                query.append(" WHERE ").append(KEY_ID).append(descending? " < " : " > ")
                        .append(Integer.parseInt(cursor.getString(0)));
                cursor.close();
            }
        }

        query.append(" ORDER BY ").append(KEY_ID);

        if(descending == true)
        {
            query.append(" DESC");
        }

        if(limit!= null)
        {
            query.append(" LIMIT ").append(limit.toString());
        }

        Cursor cursor = db.rawQuery(query.toString(),null);

        // 2. go over each row and add its video id to the list

        if(cursor.moveToFirst())
        {
            do{
                videoids.add(cursor.getString(1));

            }
            while(cursor.moveToNext());
        }
        cursor.close();
        return videoids;
    }

    /**
     * Deletes every favorites row. A null where clause matches all rows, and the table itself
     * stays in place.
     */
    public void deleteAllVideoFromFavorites()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FAVORITES,null,null);
        Toast.makeText(this.context,"all videos favorites were deleted!",Toast.LENGTH_LONG).show();
        db.close();
    }

    /**
     * Deletes every history row while keeping the table. AUTOINCREMENT keeps counting, so later
     * ids do not start again from 1.
     */
    public void deleteAllVideoFromHistory()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_HISTORY,null,null);
        Toast.makeText(this.context,"all videos histories were deleted!",Toast.LENGTH_LONG).show();
        db.close();
    }

    /**
     * Removes the single favorites row for videoid; the UNIQUE column allows at most one. Passing
     * an id that is not stored deletes nothing but still shows the deleted message.
     */
    public void deleteVideoFavorites(String videoid, String titleVideo)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_FAVORITES,
                KEY_VIDEO_ID +" = ?",
                new String[]{videoid});
        Log.d("DB LOG","video deleted!");
        Toast.makeText(this.context,"deleted video " + titleVideo,Toast.LENGTH_LONG).show();
        db.close();

    }
    /**
     * Removes a video's history row by video id, with the same no-match behavior as
     * deleteVideoFavorites.
     */
    public void deleteVideoHistory(String videoid, String titleVideo)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_HISTORY,
                KEY_VIDEO_ID +" = ?",
                new String[]{videoid});
        Log.d("DB LOG","video deleted!");
        Toast.makeText(this.context,"deleted video " + titleVideo,Toast.LENGTH_LONG).show();
        db.close();

    }

}
