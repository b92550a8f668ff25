/*
 * Opens the database through SQLiteOpenHelper and hands out one shared helper. getInstance is
 * synchronized. If it is called with a different application context, it closes the old helper and
 * builds a new one. onCreate and onUpgrade each run their statements inside one transaction.
 */
package com.icbc.sd.labor.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.icbc.sd.labor.constants.SqlStatements;

/**
 * 数据库初始化及更新
 */
public class DbHelper extends SQLiteOpenHelper {
	private static DbHelper instance;
	private static Context owner;

	/** 每个 Application 实例一个数据库连接 */
	public static synchronized DbHelper getInstance(Context context) {
		// Keying on the application context means any context from the same app maps to the same
		// helper, and no activity is held.
		Context app = context.getApplicationContext();
		if (instance == null || owner != app) {
			if (instance != null) {
				// The old helper is closed before it is replaced, so its database connection is
				// released.
				instance.close();
			}
			instance = new DbHelper(app);
			owner = app;
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		// getWritableDatabase opens or creates the file. On first use it runs onCreate or
		// onUpgrade, so this call may do disk work.
		return getWritableDatabase();
	}

	/**
	 * Schema version 3. onCreate builds every table at once, and onUpgrade adds only what older
	 * versions lack.
	 */
	public DbHelper(Context context) {
		// SQLiteOpenHelper compares this version with the stored one to choose onCreate or
		// onUpgrade.
		super(context, "ICBCSDESTATE", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.log("database create");
		// If any statement throws, setTransactionSuccessful is skipped and endTransaction rolls
		// everything back.
		db.beginTransaction();
		try {
			db.execSQL(SqlStatements.CREATE_BASE_TABLE.toString());
			db.execSQL(SqlStatements.CREATE_EXTRA_TABLE.toString());
			db.execSQL(SqlStatements.CREATE_V2_TABLE.toString());
			db.execSQL(SqlStatements.CREATE_V3_TABLE.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		LogUtils.log("database update");
		db.beginTransaction();
		try {
			// Version 1 needs its upgrade plus the V2 and V3 tables. The only other older version,
			// 2, lacks just the V3 table.
			if (oldVer == 1) {
				db.execSQL(SqlStatements.UPGRADE_FROM_V1.toString());
				db.execSQL(SqlStatements.CREATE_V2_TABLE.toString());
				db.execSQL(SqlStatements.CREATE_V3_TABLE.toString());
				db.setTransactionSuccessful();
			} else {
				// SQLiteOpenHelper calls onUpgrade only when the stored version is below 3, so
				// this branch handles version 2.
				db.execSQL(SqlStatements.CREATE_V3_TABLE.toString());
				db.setTransactionSuccessful();
			}
		} finally {
			db.endTransaction();
		}
	}

}
