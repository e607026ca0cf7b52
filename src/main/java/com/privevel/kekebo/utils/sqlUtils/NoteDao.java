/*
 * Reads and writes table note through its own NoteDbHelper. insertNote and deleteNote go to the
 * writable database. All three public queries go through the private query, which maps each cursor
 * row to a Note by column name and returns the rows in ascending id order.
 */
package com.privevel.kekebo.utils.sqlUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 表 note 的读写，结果按 id 升序
 */
public class NoteDao {

    private final NoteDbHelper helper;

    public NoteDao(Context context) {
        helper = new NoteDbHelper(context);
    }

    /**
     * The id column is left out, so SQLite assigns the next AUTOINCREMENT value. The returned row
     * id is not stored back into note.id.
     */
    public void insertNote(Note note) {
        ContentValues values = new ContentValues();
        values.put("userName", note.userName);
        values.put("isEncrypt", note.isEncrypt);
        values.put("createTime", note.createTime);
        values.put("updateTime", note.updateTime);
        helper.getWritableDatabase().insert(NoteDbHelper.TABLE_NOTE, null, values);
    }

    /**
     * Deletes by primary key only; an id with no row deletes nothing.
     */
    public void deleteNote(int id) {
        helper.getWritableDatabase().delete(NoteDbHelper.TABLE_NOTE, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * 按用户名精确查找，没有返回 null
     */
    public Note querNoteByName(String userName) {
        List<Note> notes = query("userName = ?", new String[]{userName});
        // With duplicate user names, the row with the smallest id is returned, because query sorts
        // ascending.
        return notes.isEmpty() ? null : notes.get(0);
    }

    public List<Note> queryNotesAll() {
        // A null selection and null args select every row.
        return query(null, null);
    }

    /**
     * 用户名包含输入内容的记录，用于登录框下拉提示
     */
    public List<Note> querySomeNotesByName(String userName) {
        // The input is wrapped in % on both sides. An empty input becomes "%%", which matches
        // every row whose userName is not null.
        return query("userName LIKE ?", new String[]{"%" + userName + "%"});
    }

    private List<Note> query(String selection, String[] args) {
        List<Note> notes = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor c = db.query(NoteDbHelper.TABLE_NOTE, null, selection, args, null, null, "id ASC")) {
            while (c.moveToNext()) {
                Note note = new Note();
                // Columns are found by name, so the mapping does not depend on column order. A
                // missing column throws IllegalArgumentException.
                note.id = c.getInt(c.getColumnIndexOrThrow("id"));
                note.userName = c.getString(c.getColumnIndexOrThrow("userName"));
                note.isEncrypt = c.getInt(c.getColumnIndexOrThrow("isEncrypt"));
                note.createTime = c.getString(c.getColumnIndexOrThrow("createTime"));
                note.updateTime = c.getString(c.getColumnIndexOrThrow("updateTime"));
                notes.add(note);
            }
        }
        return notes;
    }
}
