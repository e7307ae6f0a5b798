/*
 * Opens the versioned SQLite database through SQLiteOpenHelper and builds its schema from two SQL
 * scripts. A fresh install runs both scripts in onCreate. An upgrade replays each version step
 * after the old one, so both paths end with the same tables at version 2.
 */
package com.zentezo.strangecallssdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentezo.strangecallssdk.db.sql.CreateSql;
import com.zentezo.strangecallssdk.db.sql.UpgradeSql;
import com.zentezo.strangecallssdk.util.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static String dbName = "mystrangCalls.db";
	private static final String TAG = DatabaseHelper.class.getSimpleName();
	/**
	 * Raising this makes the next open call onUpgrade, and each new version needs a matching case
	 * there.
	 */
	private static final int DB_VERSION = 2;

	public DatabaseHelper(Context context) {
		super(context, dbName, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.error(TAG, "create database");
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.error(TAG, "update database");
		// Steps run in ascending order, so an upgrade from 1 to 2 runs only case 2. Any other step
		// number falls to default and changes nothing.
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			switch (i) {
			case 2:
				Logger.info(TAG, "update database 2");
				db.execSQL(UpgradeSql.createSql());
				break;
			default:
				break;
			}
		}
	}

	private static void createTables(SQLiteDatabase db) {
		db.execSQL(CreateSql.createSql());
		db.execSQL(UpgradeSql.createSql());
	}

	private static void rebuildTables(SQLiteDatabase db) {
		db.execSQL(CreateSql.rebuildSql());
		db.execSQL(UpgradeSql.rebuildSql());
	}

	public static final Object LOCK = new Object();

}
