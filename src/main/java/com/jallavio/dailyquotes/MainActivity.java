/*
 * Home screen: a button opens today's quote, and a list shows every quote from day 1 up to today's
 * day of the year. Both taps start QuoteActivity with the extras id, mode and parentActivity. The
 * qteday mode sends a day number, while the list mode sends a 0-based position plus the whole list
 * as a Serializable extra. The list is rebuilt from the database in onResume.
 */
package com.jallavio.dailyquotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    private DataBaseHandler db;
    private int day;
    private ArrayList<Quote> quotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        db = new DataBaseHandler(this);
        // Gives 1 on the first of January, up to 365 or 366; it is read once in onCreate, so the
        // screen keeps the day it was created on.
        day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        findViewById(R.id.btn_qteday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, QuoteActivity.class);
                intent.putExtra("id", day);
                intent.putExtra("mode", "qteday");
                intent.putExtra("parentActivity", "main");
                startActivity(intent);
            }
        });

        ((ListView) findViewById(R.id.list_quotes)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Intent intent = new Intent(MainActivity.this, QuoteActivity.class);
                // This is a 0-based position into quotes, unlike the day number the button sends;
                // the first row sends 0.
                intent.putExtra("id", position);
                intent.putExtra("mode", "list");
                intent.putExtra("array", quotes);
                intent.putExtra("parentActivity", "main");
                startActivity(intent);
            }
        });
    }

    // Loaded on every resume, so a favourite set on the quote screen is in the list passed next.
    @Override
    protected void onResume() {
        super.onResume();
        // LIMIT day keeps ids 1 through today, so on day 40 the list has 40 rows and row i is
        // quote id i+1.
        quotes = new ArrayList<>(db.getPreviousQuotes(" LIMIT " + day));
        ArrayList<String> texts = new ArrayList<>();
        for (Quote quote : quotes) {
            texts.add(quote.getQuote());
        }
        ((ListView) findViewById(R.id.list_quotes)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
    }
}
