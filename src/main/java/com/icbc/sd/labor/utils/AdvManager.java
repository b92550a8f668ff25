/*
 * Keeps advertisement records for the home-page list and for the single cover page, mirrored
 * between memory and two SQLite tables, ADV and FRONT. The singleton reads both tables once, when
 * getInstance first builds it. Each save method wipes its table, inserts the new rows by position
 * and then replaces the in-memory copy, so readers see the loaded rows plus anything saved since.
 * The static parse methods build beans from an XML element's attributes by position and do not
 * touch the singleton.
 */
package com.icbc.sd.labor.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.icbc.sd.labor.application.ICBCSDApplication;
import com.icbc.sd.labor.beans.AdvBean;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 广告信息管理
 */
public class AdvManager {

	/**
	 * Created lazily by getInstance, which also triggers the only automatic database load.
	 */
	private static AdvManager instance;

	private AdvBean frontAdv = null;
	/**
	 * Starts empty so loadFromDatabase can append to it; after saveAdvList it is the caller's own
	 * list object, so later changes on either side are shared.
	 */
	private List<AdvBean> advList = null;
	
	private AdvManager() {
		advList = new ArrayList<AdvBean>();
		loadFromDatabase();
	}
	
	/**
	 * Attributes are read purely by index 0 to 9, so the element must list them in exactly this
	 * order; ADV_SHOW and ADV_LOCALPICPATH are never set here.
	 */
	public static AdvBean parseAdv(XmlPullParser xpp) {
		AdvBean item = new AdvBean();
		item.setADV_ID(xpp.getAttributeValue(0));
		item.setADV_TITLE(xpp.getAttributeValue(1));
		item.setADV_DESCRIPTION(xpp.getAttributeValue(2));
		item.setADV_PICPATH(xpp.getAttributeValue(3));
		item.setADV_PICPATH_TYPE(xpp.getAttributeValue(4));
		item.setADV_BEGINDATE(xpp.getAttributeValue(5));
		item.setADV_ENDDATE(xpp.getAttributeValue(6));
		item.setADV_URL(xpp.getAttributeValue(7));
		item.setADV_URL_TYPE(xpp.getAttributeValue(8));
		item.setADV_ORDER(xpp.getAttributeValue(9));
		return item;
	}

	public static AdvManager getInstance() {
		if (instance == null) {
			instance = new AdvManager();
		}

		return instance;
	}

	/**
	 * Same positional mapping as parseAdv for indexes 0 to 8, leaving ADV_ORDER unset for elements
	 * that carry no order attribute.
	 */
	public static AdvBean parseAdvWithoutOrder(XmlPullParser xpp) {
		AdvBean item = new AdvBean();
		item.setADV_ID(xpp.getAttributeValue(0));
		item.setADV_TITLE(xpp.getAttributeValue(1));
		item.setADV_DESCRIPTION(xpp.getAttributeValue(2));
		item.setADV_PICPATH(xpp.getAttributeValue(3));
		item.setADV_PICPATH_TYPE(xpp.getAttributeValue(4));
		item.setADV_BEGINDATE(xpp.getAttributeValue(5));
		item.setADV_ENDDATE(xpp.getAttributeValue(6));
		item.setADV_URL(xpp.getAttributeValue(7));
		item.setADV_URL_TYPE(xpp.getAttributeValue(8));
		return item;
	}
	
	/**
	 * 保存封面页
	 * 
	 * @param item
	 */
	public void saveFront(AdvBean item) {
		// Clearing first means FRONT holds at most the one row inserted below.
		clearFrontTable();
		
		SQLiteDatabase db = DbHelper.getInstance(ICBCSDApplication.getInstance()).getDatabase();
		// The INSERT names no columns, so these twelve values must follow the table's column
		// order, which is also the index order loadFromDatabase reads back.
		db.execSQL(
				"INSERT INTO FRONT VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
				new String[] {
						item.getADV_ID(),
						item.getADV_TITLE(),
						item.getADV_DESCRIPTION(), item.getADV_SHOW(),
						item.getADV_BEGINDATE(), item.getADV_ENDDATE(),
						item.getADV_PICPATH(), item.getADV_PICPATH_TYPE(),
						item.getADV_LOCALPICPATH(), item.getADV_URL(),
						item.getADV_URL_TYPE(), item.getADV_ORDER() });

		// Memory changes only after the insert returns, so a failing execSQL leaves the previous
		// frontAdv in place.
		frontAdv = item;
	}

	/**
	 * 保存首页广告
	 * 
	 * @param list
	 */
	public void saveAdvList(List<AdvBean> list) {
		clearAdvTable();
		
		SQLiteDatabase db = DbHelper.getInstance(ICBCSDApplication.getInstance()).getDatabase();
		for (int i = 0; i < list.size(); i++) {
			AdvBean item = list.get(i);
			db.execSQL(
					"INSERT INTO ADV VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
					new String[] {
							item.getADV_ID(),
							item.getADV_TITLE(),
							item.getADV_DESCRIPTION(), item.getADV_SHOW(),
							item.getADV_BEGINDATE(), item.getADV_ENDDATE(),
							item.getADV_PICPATH(), item.getADV_PICPATH_TYPE(),
							item.getADV_LOCALPICPATH(), item.getADV_URL(),
							item.getADV_URL_TYPE(), item.getADV_ORDER() });
		}

		// The passed list itself is kept, so if it is empty, getAdvList later adds its placeholder
		// into the caller's list.
		advList = list;
	}

	/**
	 * Rows are appended to whatever advList already holds, read back with the same twelve-column
	 * order the save methods write.
	 */
	public void loadFromDatabase() {
		SQLiteDatabase db = DbHelper.getInstance(ICBCSDApplication.getInstance()).getDatabase();

		// 广告table
		Cursor cursor = db.rawQuery("SELECT * FROM ADV", null);
		while (cursor.moveToNext()) {
			AdvBean item = new AdvBean();
			item.setADV_ID(cursor.getString(0));
			item.setADV_TITLE(cursor.getString(1));
			item.setADV_DESCRIPTION(cursor.getString(2));
			item.setADV_SHOW(cursor.getString(3));
			item.setADV_BEGINDATE(cursor.getString(4));
			item.setADV_ENDDATE(cursor.getString(5));
			item.setADV_PICPATH(cursor.getString(6));
			item.setADV_PICPATH_TYPE(cursor.getString(7));
			item.setADV_LOCALPICPATH(cursor.getString(8));
			item.setADV_URL(cursor.getString(9));
			item.setADV_URL_TYPE(cursor.getString(10));
			item.setADV_ORDER(cursor.getString(11));
			advList.add(item);
		}
		cursor.close();

		// 封面页广告table
		Cursor cursor2 = db.rawQuery("SELECT * FROM FRONT", null);
		// Each FRONT row overwrites frontAdv, so the last row read wins; with no rows frontAdv
		// keeps its earlier value, null on first load.
		while (cursor2.moveToNext()) {
			frontAdv = new AdvBean(); // 封面页广告只支持一个
			frontAdv.setADV_ID(cursor2.getString(0));
			frontAdv.setADV_TITLE(cursor2.getString(1));
			frontAdv.setADV_DESCRIPTION(cursor2.getString(2));
			frontAdv.setADV_SHOW(cursor2.getString(3));
			frontAdv.setADV_BEGINDATE(cursor2.getString(4));
			frontAdv.setADV_ENDDATE(cursor2.getString(5));
			frontAdv.setADV_PICPATH(cursor2.getString(6));
			frontAdv.setADV_PICPATH_TYPE(cursor2.getString(7));
			frontAdv.setADV_LOCALPICPATH(cursor2.getString(8));
			frontAdv.setADV_URL(cursor2.getString(9));
			frontAdv.setADV_URL_TYPE(cursor2.getString(10));
			frontAdv.setADV_ORDER(cursor2.getString(11));
		}
		cursor2.close();
	}

	/**
	 * @Description: 返回 [首页广告]
	 */
	public List<AdvBean> getAdvList() {
		// An empty list gets a placeholder titled "default" with URL type "0", added to advList
		// itself, so later calls return that one-element list until saveAdvList replaces it.
		if( advList.size() == 0 ) {
			AdvBean item = new AdvBean();
			item.setADV_TITLE("default");
			item.setADV_URL_TYPE("0");
			advList.add(item);
		}
		return advList;
	}

	/**
	 * @Description: 返回 [封面页广告]
	 */
	public AdvBean getFrontAdv() {
		return frontAdv;
	}

	public void clearAdvTable() {
		SQLiteDatabase db = DbHelper.getInstance(ICBCSDApplication.getInstance()).getDatabase();
		db.execSQL("DELETE FROM ADV");
	}

	public void clearFrontTable() {
		SQLiteDatabase db = DbHelper.getInstance(ICBCSDApplication.getInstance()).getDatabase();
		db.execSQL("DELETE FROM FRONT");
	}
}
