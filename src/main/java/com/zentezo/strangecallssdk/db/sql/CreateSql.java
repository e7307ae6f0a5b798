package com.zentezo.strangecallssdk.db.sql;

/** Version 1 schema: the numbers the user marked (see MarkNumberDao). */
public class CreateSql {

	public static String createSql() {
		// IF NOT EXISTS lets this run again without failing. delete_status defaults to '0'.
		return "CREATE TABLE IF NOT EXISTS markNumber (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, tag TEXT,"
				+ " mark_time TEXT, status TEXT, delete_status TEXT DEFAULT '0')";
	}

	public static String rebuildSql() {
		return "DROP TABLE IF EXISTS markNumber";
	}
}
