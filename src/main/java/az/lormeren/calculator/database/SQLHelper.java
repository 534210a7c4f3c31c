/*
 * Lets a helper subclass recover when the standard open fails. getWritableDatabase and
 * getReadableDatabase first try SQLiteOpenHelper, and if it throws SQLException they hand over to
 * getDB. getDB deletes the file and reopens it directly, then builds the schema through the
 * subclass's onCreate and onUpgrade.
 */
package az.lormeren.calculator.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Once the fallback database is opened, it is cached and returned by every later open call until
 * close(), bypassing SQLiteOpenHelper.
 */
public abstract class SQLHelper extends SQLiteOpenHelper {
	private File dbFile=null;
	private Context context;
	private SQLiteDatabase mDatabase=null;
	private int version;
	public SQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		dbFile = context.getDatabasePath(name);

		this.context=context;
		this.version=version;
	}

	// Recreates the database file from scratch when the helper fails to open it
	private SQLiteDatabase getDB(){	
		if(mDatabase!=null)
			return mDatabase;
		// Deleting the file first means the fallback always starts from an empty database rather
		// than reopening the one that failed.
		context.deleteDatabase(dbFile.getName());
		mDatabase=SQLiteDatabase.openDatabase(dbFile.getPath(), null,  SQLiteDatabase.CREATE_IF_NECESSARY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// The helper's version is written so that a later open through SQLiteOpenHelper sees a
		// matching version.
		mDatabase.setVersion(version);
		onCreate(mDatabase);
		// Called with -1 for both versions. Subclasses get onUpgrade right after onCreate, so it
		// must work on a freshly created schema.
		onUpgrade(mDatabase, -1, -1);
		return mDatabase;
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		if(mDatabase!=null)
			return mDatabase;

		try {
			return super.getWritableDatabase();
		} catch (SQLException e) {

			e.printStackTrace();
			return getDB();

		}
	}
	@Override
	public SQLiteDatabase getReadableDatabase() {
		if(mDatabase!=null)
			return mDatabase;
		try {
			return super.getReadableDatabase();
		} catch (SQLException e) {

			e.printStackTrace();
			return getDB();

		}
	}
	@Override
	public synchronized void close() {
		if(mDatabase!=null)
			mDatabase.close();
		// Clearing the cache makes the next open call go through SQLiteOpenHelper again instead of
		// the fallback.
		mDatabase=null;
		super.close();
	}

}
