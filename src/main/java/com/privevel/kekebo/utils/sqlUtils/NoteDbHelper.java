/*
 * Opens or creates note.db at schema version 1 and creates both login-record tables the first time
 * the file is opened. NoteDao and NotePasssWordDao each build their own instance and use the
 * table-name constants below.
 */
package com.privevel.kekebo.utils.sqlUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 登录记录数据库：note 存验证码登录用过的手机号，note_password 存账号密码登录用过的账号
 */
class NoteDbHelper extends SQLiteOpenHelper {

    static final String TABLE_NOTE = "note";
    static final String TABLE_NOTE_PASSWORD = "note_password";

    NoteDbHelper(Context context) {
        super(context, "note.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables use an AUTOINCREMENT id, which the DAOs sort by to return rows in insertion
        // order.
        db.execSQL("CREATE TABLE " + TABLE_NOTE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, userName TEXT, "
                + "isEncrypt INTEGER, createTime TEXT, updateTime TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_NOTE_PASSWORD + " (id INTEGER PRIMARY KEY AUTOINCREMENT, userName TEXT, "
                + "passWord TEXT, isEncrypt INTEGER, createTime TEXT, updateTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
