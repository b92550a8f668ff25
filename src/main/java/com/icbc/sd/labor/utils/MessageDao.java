/*
 * Stores push messages in the MESSAGE table of the database obtained from DbHelper. It saves
 * batches as unread, lists them newest first, finds the highest numeric id, and deletes messages
 * or changes the read flag for one message or for all. Every method works on the database handle
 * taken once in the constructor.
 */
package com.icbc.sd.labor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.icbc.sd.labor.beans.MsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息的本地存储（MESSAGE 表）
 */
public class MessageDao {
	private SQLiteDatabase db;

	public MessageDao(Context context) {
		db = DbHelper.getInstance(context).getDatabase();
	}

	/**
	 * 保存新消息（未读），已有的消息不覆盖
	 */
	public void saveMessages(Context context, List<MsgBean> messages) {
		for (MsgBean msg : messages) {
			ContentValues values = new ContentValues();
			values.put("MSG_ID", msg.getId());
			values.put("MSG_TITLE", msg.getTitle());
			values.put("MSG_CONTENT", msg.getContent());
			values.put("MSG_DATE", msg.getDate());
			values.put("MSG_TYPE", msg.getType());
			values.put("MSG_CATE", msg.getCate());
			values.put("MSG_READ", 0);
			// With CONFLICT_IGNORE, a row that breaks a table constraint is skipped without an
			// error. So if MSG_ID is constrained unique, a message already stored keeps its
			// content and its read flag.
			db.insertWithOnConflict("MESSAGE", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	/**
	 * 查询消息，按时间倒序；cate 小于 0 时查询全部类别
	 */
	public List<MsgBean> queryMessages(int cate) {
		List<MsgBean> list = new ArrayList<MsgBean>();
		// A negative cate, such as -1, drops the WHERE clause; otherwise the category is bound as
		// a string argument.
		Cursor c = cate < 0 ? db.rawQuery("SELECT * FROM MESSAGE ORDER BY MSG_DATE DESC", null)
				: db.rawQuery("SELECT * FROM MESSAGE WHERE MSG_CATE = ? ORDER BY MSG_DATE DESC",
						new String[] { String.valueOf(cate) });
		try {
			// The finally block closes the cursor even if a getter throws. Columns are looked up
			// by name on each row, so the column order of SELECT * does not matter.
			while (c.moveToNext()) {
				MsgBean msg = new MsgBean();
				msg.setId(c.getString(c.getColumnIndex("MSG_ID")));
				msg.setTitle(c.getString(c.getColumnIndex("MSG_TITLE")));
				msg.setContent(c.getString(c.getColumnIndex("MSG_CONTENT")));
				msg.setDate(c.getString(c.getColumnIndex("MSG_DATE")));
				msg.setType(c.getInt(c.getColumnIndex("MSG_TYPE")));
				msg.setCate(c.getInt(c.getColumnIndex("MSG_CATE")));
				msg.setRead(c.getInt(c.getColumnIndex("MSG_READ")));
				list.add(msg);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 最大的消息ID，没有消息时返回 "-1"
	 */
	public String getMaxMsgId() {
		// The cast compares ids as integers. With ids "9" and "10" the result is 10, where a text
		// comparison would give "9".
		Cursor c = db.rawQuery("SELECT MAX(CAST(MSG_ID AS INTEGER)) FROM MESSAGE", null);
		try {
			// MAX over an empty table still returns one row, holding NULL, so the null check must
			// come before getLong.
			if (c.moveToFirst() && !c.isNull(0)) {
				return String.valueOf(c.getLong(0));
			}
			return "-1";
		} finally {
			c.close();
		}
	}

	public void delete(String id) {
		db.delete("MESSAGE", "MSG_ID = ?", new String[] { id });
	}

	public void deleteAll() {
		db.delete("MESSAGE", null, null);
	}

	public void markRead(String id) {
		setRead("MSG_ID = ?", new String[] { id }, 1);
	}

	public void markAllRead() {
		setRead(null, null, 1);
	}

	public void markUnread(String id) {
		setRead("MSG_ID = ?", new String[] { id }, 0);
	}

	public void markAllUnread() {
		setRead(null, null, 0);
	}

	/**
	 * A null where clause with null args updates every row, which is how the markAll methods reach
	 * all messages.
	 */
	private void setRead(String where, String[] args, int read) {
		ContentValues values = new ContentValues();
		values.put("MSG_READ", read);
		db.update("MESSAGE", values, where, args);
	}
}
