package com.zentezo.strangecallssdk.db.sql;

/** Version 2: the cache of numbers looked up on the server (see CacheNumberDao). */
public class UpgradeSql {

	public static String createSql() {
		// number is UNIQUE, so inserting the same number twice fails unless a conflict clause is
		// used.
		return "CREATE TABLE IF NOT EXISTS cacheMarkNumber (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT UNIQUE,"
				+ " tag TEXT, count INTEGER, source TEXT, logo TEXT)";
	}

	public static String rebuildSql() {
		return "DROP TABLE IF EXISTS cacheMarkNumber";
	}
}
