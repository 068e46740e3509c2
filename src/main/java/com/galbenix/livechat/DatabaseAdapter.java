/*
 * Wraps a SQLiteOpenHelper for one database file and returns cursors over a whole table, a
 * filtered and ordered table, or a raw SQL query. Each query method first calls openDB, which
 * opens the shared db field only when it is null or closed, so callers need not call open first.
 * When a query throws, the error is printed and null is returned. No method here closes a returned
 * cursor.
 */
package com.galbenix.livechat;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//此类连接,查询访问数据库.
public class DatabaseAdapter {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "jiangjunling.db";

	private Context mCtx = null;

	public SQLiteDatabase db = null;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			// 参数:上下文对象,数据库文件名,一般为null,数据库版本号
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * No tables are created, so a new file stays empty. A query on a missing table throws, and
		 * the query methods turn that into a null result.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Since onCreate is empty, raising DATABASE_VERSION runs this method but changes no
			// schema.
			onCreate(db);
		}
	}

	private DatabaseHelper dbHelper;

	public DatabaseAdapter(Context ctx) {
		this.mCtx = ctx;
		dbHelper = new DatabaseHelper(mCtx);

	}

	/**
	 * All query methods share this field, and each call overwrites it. A cursor returned earlier
	 * is not closed when that happens.
	 */
	Cursor myCursor = null;

	public Cursor retTabel(String tableName) {
		openDB();
		// If the query throws, null is returned.
		try {
			myCursor = db.query(tableName, null, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			myCursor = null;
		}

		return myCursor;
	}

	/**
	 * The selection is used as raw SQL with no bound arguments. A null orderBy leaves SQLite's
	 * default row order.
	 */
	public Cursor retTabel(String tableName,String selection,String orderBy) {

		openDB();
		try {
			myCursor = db.query(tableName, null, selection , null, null, null, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			myCursor = null;
		}

		return myCursor;
	}

	public void updateTable(String tableName, String key) {
		openDB();
	}

	public void createNewScriptTable(String tableName) {

		openDB();

	}

	/**
	 * 数据库查询
	 * 
	 * @param sql
	 *            sql语句
	 * @return cursor 结果集
	 */
	public Cursor goSQLReTabel(String sql) {
		openDB();
		try {
			myCursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
			myCursor = null;
		}

		return myCursor;
	}

	// 打开数据库
	public DatabaseAdapter open() throws SQLException {

		db = dbHelper.getWritableDatabase();

		return this;
	}

	/**
	 * close shuts the helper's database, while closeDB only closes the db field if it is open.
	 * After either call, the next query reopens the database through openDB.
	 */
	public void close() {
		dbHelper.close();
	}

	public void closeDB() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	public void openDB() {
		if (db == null || !db.isOpen()) {
			db = dbHelper.getWritableDatabase();
		}
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
