/*
 * Opens the app's SQLite database through ORMLite and makes sure both entity tables, TRealCycles
 * and TDateInfoModel, exist on a fresh install and after a version bump. Any table-creation
 * failure is logged and rethrown as an unchecked exception.
 */
package cc.suivi.regles.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cc.suivi.regles.R;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {


	// name of the database file for your application
	private static final String DATABASE_NAME = "hayat_cycle.db";
	// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 2;

	/**
	 * DATABASE_VERSION 2 is what makes Android call onUpgrade on databases created at version 1,
	 * and R.raw.ormlite_config supplies the prebuilt ORMLite table configuration.
	 */
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
	}


	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
	{
		try {
			Log.i(DataBaseHelper.class.getName(), "onCreate");
			TableUtils.createTableIfNotExists(connectionSource, TRealCycles.class);
			TableUtils.createTableIfNotExists(connectionSource, TDateInfoModel.class);

		} catch (Exception e) {
			Log.e(DataBaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int from, int cur)
	{
		try {

			// Version 1 databases only lack the day-info table, so just that one is added;
			// createTableIfNotExists leaves the existing cycles table and its rows untouched.
			if (from < 2){
				Log.i(DataBaseHelper.class.getName(), "onUpgradev:"+from);
				TableUtils.createTableIfNotExists(connectionSource, TDateInfoModel.class);
				return;
			}

			Log.i(DataBaseHelper.class.getName(), "onUpgrade");
			// Other upgrade paths rerun onCreate; it only creates missing tables, so existing rows
			// are kept.
			onCreate(database, connectionSource);

		} catch (Exception e) {
			Log.e(DataBaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}
}
