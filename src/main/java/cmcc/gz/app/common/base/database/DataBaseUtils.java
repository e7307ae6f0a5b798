/*
 * Static helpers that run single SQLite operations against the app database. Every public method
 * calls openDataBase, which builds a new DbHelper and stores it and its writable database in the
 * shared static fields. The method then runs one statement or query and calls closeDataBase, so no
 * connection stays open between calls. closeDataBase dereferences mDbHelper, so it must only run
 * after an openDataBase.
 */
package cmcc.gz.app.common.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataBaseUtils {

	public static SQLiteDatabase mDb;
	
	public static DbHelper mDbHelper;
	
	public static void openDataBase()
	{
		mDbHelper = new DbHelper();
		mDb = mDbHelper.getWritableDatabase();
	}
	
	public static void closeDataBase()
	{
		if(mDb != null && mDb.isOpen())
		{
			mDb.close();
		}
		mDbHelper.close();
	}
	
	/**
	 * Each String[] in dataList is bound to the placeholders of the same sql. With a null list,
	 * the sql runs once with no arguments.
	 */
	public static void insertTransaction(String sql, List<String[]> dataList)
	{		
		openDataBase();
		
		// All rows share one transaction, so either the whole batch is committed or, when execSQL
		// throws, the transaction is ended without commit and the database is closed.
		mDb.beginTransaction();
		try
		{
		if (dataList != null && dataList.size() >= 0)
		{ // 批量插入
			for (String[] dataItem : dataList)
			{
				mDb.execSQL(sql, dataItem);
			}
		}
		else
		{ // 单条插入
			mDb.execSQL(sql);
		}
		mDb.setTransactionSuccessful();
		}
		finally
		{
			mDb.endTransaction();
			
			closeDataBase();
		}
	}

	/**
	 * 更新记录
	 * 
	 * @param tableName
	 * @param cv
	 * @param whereClause
	 * @param whereArgs
	 */
	public static int update(String tableName, ContentValues cv, String whereClause, String[] whereArgs)
	{
		openDataBase();
		
		// Returns the number of rows SQLiteDatabase.update changed, read before the database is
		// closed.
		int affectedCount = mDb.update(tableName, cv, whereClause, whereArgs);
		
		closeDataBase();
		
		return affectedCount;
	}
	
	public static void update(String sql)
	{
		openDataBase();
		
		mDb.execSQL(sql);
		
		closeDataBase();
	}
	
	public static void update(String sql, Object[] bindArgs)
	{
		openDataBase();
		
		mDb.execSQL(sql, bindArgs);
		
		closeDataBase();
	}
	
	/**
	 * 查询记录
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public static Map<String,String> query(String sql, String[] selectionArgs) 
	{
		openDataBase();
		
	    Map<String, String> map = new HashMap<String, String>();
	    Cursor mCursor = mDb.rawQuery(sql, selectionArgs) ;
		
	    // Every row writes into the same map keyed by column name, so later rows overwrite earlier
	    // ones and the result holds the last row. For rows (name=a) and (name=b) the map is
	    // {name=b}; no rows gives an empty map.
	    if (mCursor != null && mCursor.getCount() > 0)
		{
	    	while (mCursor.moveToNext())
			{	        
	    		int colCount = mCursor.getColumnCount();
	    		for (int i = 0; i < colCount; i++)
	    		{
	    			map.put(mCursor.getColumnName(i), mCursor.getString(i));
	    		}	        	
			}			
		}
	    
	    // The cursor is closed before closeDataBase shuts the connection it reads from.
	    mCursor.close();
		
		closeDataBase();
		
		return map;
	}
	
	public static void delete(String sql)
	{
		openDataBase();
		
		mDb.execSQL(sql);
		
		closeDataBase();
	}
	
	public static int delete(String tableName, String whereClause, String[] whereArgs)
	{
		openDataBase();
		
		// Returns the count from SQLiteDatabase.delete for the given table and where clause.
		int affectedCount = mDb.delete(tableName, whereClause, whereArgs);
		
		closeDataBase();
		
		return affectedCount;
	}
}
