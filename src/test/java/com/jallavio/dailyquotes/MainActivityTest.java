/*
 * Robolectric test of the home screen that clicks today's button and then the last list row, and
 * checks the intents they start. Expected values come from the date at run time, so the list
 * length and positions differ with the day the test runs.
 */
package com.jallavio.dailyquotes;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensTodaysQuoteAndTheListSoFar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        main.findViewById(R.id.btn_qteday).performClick();
        Intent day = shadowOf(main).getNextStartedActivity();
        assertEquals(QuoteActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(today, day.getIntExtra("id", 0));
        assertEquals("qteday", day.getStringExtra("mode"));
        assertEquals("main", day.getStringExtra("parentActivity"));

        ListView list = (ListView) main.findViewById(R.id.list_quotes);
        // There is one row per day so far, e.g. 40 rows on day 40.
        assertEquals(today, list.getAdapter().getCount());
        int last = today - 1;
        // Row today-1 is the last row, which holds today's quote; the view argument is null, which
        // the listener never reads.
        list.performItemClick(null, last, last);
        Intent row = shadowOf(main).getNextStartedActivity();
        assertEquals("list", row.getStringExtra("mode"));
        assertEquals(last, row.getIntExtra("id", -1));
        ArrayList<Quote> array = (ArrayList<Quote>) row.getSerializableExtra("array");
        assertEquals(today, array.size());
        // The adapter item and the array entry at the same index must hold the same text, so the
        // list passed along matches the rows shown.
        assertEquals(list.getAdapter().getItem(last), array.get(last).getQuote());
    }
}
