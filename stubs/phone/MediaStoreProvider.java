/*
 * Stand-in for the phone's media store, which Robolectric does not have: a ContentProvider for
 * the authority "media" on an in-memory SQLite table. Its query runs the projection, selection,
 * arguments and order it is given; addFolder fills it from the files of a folder.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaStoreProvider extends ContentProvider
{
	private SQLiteDatabase db;

	@Override
	public boolean onCreate()
	{
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
				+ " _size INTEGER, duration INTEGER, date_added INTEGER, datetaken INTEGER)");
		return true;
	}

	/** Adds a row for each file in the folder, dated by the file's last-modified time. */
	public void addFolder(File folder)
	{
		for (File file : folder.listFiles()) {
			if (!file.isFile())
				continue;
			ContentValues row = new ContentValues();
			row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
			row.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
			row.put(MediaStore.Video.Media.SIZE, file.length());
			row.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified());
			row.put("datetaken", file.lastModified());
			db.insert("video", null, row);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{
		// The uri is ignored: every uri reads this one video table, unlike the phone's media
		// store, which picks its table by uri.
		return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// Adds nothing and returns null, unlike the phone's media store.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
