/*
 * Holds the quotes in one SQLite table filled from a tab-separated asset, reads them back in id
 * order, and writes back only the favourite flag. SQLiteOpenHelper runs onCreate on the first
 * getReadableDatabase or getWritableDatabase call, so the import happens inside the first
 * getPreviousQuotes or updateQuote, not in the constructor.
 */
package com.jallavio.dailyquotes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

// The quotes, one a day of the year (id 1 to 366), loaded from assets/quotes.txt on first open.
public class DataBaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dailyquotes.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_QUOTES = "quotes";

    private Context context;

    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows take fav from the column default '0', so every imported quote starts unfavoured.
        db.execSQL("CREATE TABLE " + TABLE_QUOTES + " (id INTEGER PRIMARY KEY, quote TEXT, author TEXT, fav TEXT DEFAULT '0')");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("quotes.txt"), "UTF-8"));
            int id = 1;
            // Line n of the file becomes id n, e.g. the third line is the quote for day 3.
            for (String line; (line = reader.readLine()) != null; id++) {
                // Text before the first tab is the quote and the text after it is the author; a
                // line without a tab makes parts[1] throw.
                String[] parts = line.split("\t");
                db.execSQL("INSERT INTO " + TABLE_QUOTES + " (id, quote, author) VALUES (?, ?, ?)",
                        new Object[]{id, parts[0], parts[1]});
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // The quotes in day order, with the caller's fragment (such as " LIMIT 30") appended.
    public List<Quote> getPreviousQuotes(String limit) {
        List<Quote> quotes = new ArrayList<>();
        // limit is appended right after ORDER BY id, so it must start with a space; an empty
        // string returns every row.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, quote, author, fav FROM " + TABLE_QUOTES + " ORDER BY id" + limit, null);
        while (cursor.moveToNext()) {
            quotes.add(new Quote(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return quotes;
    }

    public int updateQuote(Quote quote) {
        ContentValues values = new ContentValues();
        values.put("fav", quote.getFav());
        return getWritableDatabase().update(TABLE_QUOTES, values, "id = ?", new String[]{String.valueOf(quote.getId())});
    }
}
