/*
 * Robolectric tests of the quote screen, opened directly with the intents that MainActivity or a
 * notification would send. setUp reads the quotes straight from DataBaseHandler as expected
 * values, so quotes.get(n) is the quote with id n+1. It also makes any AsyncTask run at once on
 * the calling thread. Each test opens an activity through open, acts through click, which idles
 * the main looper so posted work finishes before asserting, and reads views back by id. The tests
 * cover browsing by day and by list, copy, favourites, saving and theming the image, the up
 * button, and the ad count.
 */
package com.jallavio.dailyquotes;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteActivityTest {

    private Application app;
    private List<Quote> quotes;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Reading here also creates and fills the database on its first open, since onCreate runs
        // then; LIMIT 366 covers every day of a leap year.
        quotes = new DataBaseHandler(app).getPreviousQuotes(" LIMIT 366");
        // Runs each AsyncTask body synchronously, so background work the activity starts has
        // finished by the time click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static QuoteActivity open(Intent intent) {
        QuoteActivity activity = Robolectric.buildActivity(QuoteActivity.class, intent).setup().get();
        // Idling drains messages posted during setup before the caller asserts.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    // The intent MainActivity sends for the quote of day `day`.
    static QuoteActivity openDay(int day) {
        return open(new Intent(RuntimeEnvironment.getApplication(), QuoteActivity.class).putExtra("id", day).putExtra("mode", "qteday").putExtra("parentActivity", "main"));
    }

    private QuoteActivity openList(int index) {
        // Only the first three quotes are passed, so indexes 0 and 2 are the list's ends: 0 has no
        // previous and 2 has no next.
        return open(new Intent(app, QuoteActivity.class).putExtra("id", index).putExtra("mode", "list")
                .putExtra("array", new ArrayList<>(quotes.subList(0, 3))).putExtra("parentActivity", "main"));
    }

    private static String text(QuoteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(QuoteActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Clicks run back to back, and the looper is idled once at the end, so posted work from all
     * the clicks runs together afterwards.
     */
    static void click(QuoteActivity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
        shadowOf(activity.getMainLooper()).idle();
    }

    // The action bar's one menu item, as shown.
    private static String title(QuoteActivity activity) {
        return menuText(activity.getWindow().getDecorView());
    }

    /**
     * Searches the view tree depth first and returns the text of the first ActionMenuItemView
     * found, or null when there is none.
     */
    private static String menuText(View view) {
        if (view instanceof ActionMenuItemView) {
            return ((ActionMenuItemView) view).getText().toString();
        }
        // The loop condition also ends at once for a view that is not a ViewGroup, which leaves
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = menuText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * Formats a day of the year as a short US month name and day of the month in the current year,
     * so days after 59 shift by one in a leap year; 0 or less keeps today's date.
     */
    private static String monthDay(int dayOfYear) {
        Calendar cal = Calendar.getInstance();
        if (dayOfYear > 0) {
            cal.set(Calendar.DAY_OF_YEAR, dayOfYear);
        }
        return cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US) + " " + cal.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void quoteOfTheDayStepsBackAndForwardWithTheTitle() {
        QuoteActivity activity = openDay(40);
        assertEquals(quotes.get(39).getQuote(), text(activity, R.id.textQuote));
        assertEquals(quotes.get(39).getName(), text(activity, R.id.textAuth));
        // The starting quote's title is expected to be today's date whatever id was sent, while
        // after stepping it is the date of the shown id.
        assertEquals(monthDay(0), title(activity));
        // With id 40 there are 30 earlier days to step back through.
        assertEquals("LAST 30 DAYS", text(activity, R.id.txtlast30days));
        // Next is hidden because the window ends at the day opened.
        assertEquals(View.GONE, visibility(activity, R.id.btn_next));

        click(activity, R.id.btn_prev, 1);
        assertEquals(quotes.get(38).getQuote(), text(activity, R.id.textQuote));
        assertEquals(monthDay(39), title(activity));
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_next));
        // The label is expected only on the starting quote.
        assertEquals(View.GONE, visibility(activity, R.id.txtlast30days));

        click(activity, R.id.btn_next, 1);
        assertEquals(quotes.get(39).getQuote(), text(activity, R.id.textQuote));
        assertEquals(monthDay(40), title(activity));
        assertEquals(View.GONE, visibility(activity, R.id.btn_next));
        assertEquals(View.VISIBLE, visibility(activity, R.id.txtlast30days));
    }

    @Test
    public void dayWindowEndsAtDayOneOrThirtyDaysBack() {
        // Day 1 has nothing before it, so neither the label nor the previous button is expected.
        QuoteActivity first = openDay(1);
        assertEquals(quotes.get(0).getQuote(), text(first, R.id.textQuote));
        assertEquals(View.GONE, visibility(first, R.id.txtlast30days));
        assertEquals(View.GONE, visibility(first, R.id.btn_prev));

        QuoteActivity early = openDay(20);
        // Day 20 has only 19 earlier days, so the label counts those rather than 30.
        assertEquals("LAST 19 DAYS", text(early, R.id.txtlast30days));
        // 25 clicks exceed the 19 steps available, and the extra clicks are expected to stop at
        // day 1, which is index 0.
        click(early, R.id.btn_prev, 25);
        assertEquals(quotes.get(0).getQuote(), text(early, R.id.textQuote));
        assertEquals(View.GONE, visibility(early, R.id.btn_prev));

        QuoteActivity late = openDay(100);
        click(late, R.id.btn_prev, 35);
        // Day 100 minus 30 steps is day 70, which is index 69; the 5 extra clicks leave it there.
        assertEquals(quotes.get(69).getQuote(), text(late, R.id.textQuote));
        assertEquals(View.GONE, visibility(late, R.id.btn_prev));
    }

    @Test
    public void listBrowsingMovesThroughTheList() {
        QuoteActivity activity = openList(1);
        assertEquals(quotes.get(1).getQuote(), text(activity, R.id.textQuote));
        assertEquals(View.GONE, visibility(activity, R.id.txtlast30days));
        // In list mode the menu item is expected to be present with empty text.
        assertEquals("", title(activity));

        click(activity, R.id.btn_next, 1);
        assertEquals(quotes.get(2).getName(), text(activity, R.id.textAuth));
        assertEquals(View.GONE, visibility(activity, R.id.btn_next));

        // Two previous clicks go from index 2 to index 0.
        click(activity, R.id.btn_prev, 2);
        assertEquals(quotes.get(0).getQuote(), text(activity, R.id.textQuote));
        assertEquals(View.GONE, visibility(activity, R.id.btn_prev));
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_next));
    }

    @Test
    public void listEndsHideTheirButtonAndHoldThePlace() {
        QuoteActivity start = openList(0);
        assertEquals(View.GONE, visibility(start, R.id.btn_prev));
        // performClick runs the listener even on a hidden view, so this checks that the quote does
        // not move.
        click(start, R.id.btn_prev, 1);
        assertEquals(quotes.get(0).getQuote(), text(start, R.id.textQuote));

        QuoteActivity end = openList(2);
        assertEquals(View.GONE, visibility(end, R.id.btn_next));
        click(end, R.id.btn_next, 1);
        assertEquals(quotes.get(2).getQuote(), text(end, R.id.textQuote));
    }

    @Test
    public void copyPutsQuoteAndAuthorOnTheClipboard() {
        QuoteActivity activity = openDay(40);
        click(activity, R.id.btn_copy, 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected clip is the quote, then "- ", then the author, with no space before the
        // dash.
        assertEquals(quotes.get(39).getQuote() + "- " + quotes.get(39).getName(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteTogglesAndIsStored() {
        QuoteActivity activity = openDay(40);
        click(activity, R.id.btn_fav, 1);
        // The value is read back through a new handler, so this checks the stored row rather than
        // the activity's copy; index 39 is id 40.
        assertEquals("1", new DataBaseHandler(app).getPreviousQuotes(" LIMIT 40").get(39).getFav());
        assertEquals(app.getString(R.string.fav_msg), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.btn_fav, 1);
        assertEquals("0", new DataBaseHandler(app).getPreviousQuotes(" LIMIT 40").get(39).getFav());
        assertEquals(app.getString(R.string.unfav_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteIsReadBackWhenTheQuoteOpensAgain() {
        // Today's quote is favourited from the button, MainActivity is resumed so its list
        // reloads, and today's row is opened; its tap is expected to unfavourite, which shows the
        // flag came through the reloaded list.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btn_qteday).performClick();
        click(open(shadowOf(main.get()).getNextStartedActivity()), R.id.btn_fav, 1);
        // Pausing and resuming runs onResume again, which rebuilds quotes from the database with
        // the new fav.
        main.pause().resume();

        ListView list = (ListView) main.get().findViewById(R.id.list_quotes);
        list.performItemClick(null, today - 1, today - 1);
        click(open(shadowOf(main.get()).getNextStartedActivity()), R.id.btn_fav, 1);
        assertEquals(app.getString(R.string.unfav_msg), ShadowToast.getTextOfLatestToast());
    }

    private File savedImage() {
        // Looks in Pictures/Daily Quotes and returns the first file, or null when the folder is
        // missing or empty.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Daily Quotes").listFiles();
        return files == null || files.length == 0 ? null : files[0];
    }

    @Test
    public void saveWritesTheImageToPictures() throws IOException {
        // Save is expected to write only with both the permission and a mounted state.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QuoteActivity activity = openDay(40);
        click(activity, R.id.btn_save, 1);
        assertEquals("Picture Saved in folder Daily Quotes", ShadowToast.getTextOfLatestToast());
        Bitmap image = BitmapFactory.decodeStream(new FileInputStream(savedImage()));
        // 1080 is the full width of the default background, as
        // imageKeepsBgshareAtFullSizeAndScalesAThemeTo65Percent checks.
        assertEquals(1080, image.getWidth());
    }

    @Test
    public void saveIsRefusedWithoutPermissionOrStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QuoteActivity activity = openDay(40);
        click(activity, R.id.btn_save, 1);
        // Without the permission, save is expected to request it instead of writing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Delivers a denial straight to the result callback, as the system would after a refusal.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Need WRITE Permission to Save Image.", ShadowToast.getTextOfLatestToast());
        assertNull(savedImage());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is now granted but storage is removed, so this refusal comes from the
        // storage check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(activity, R.id.btn_save, 1);
        assertEquals("Unable to save. Could not find storage media.", ShadowToast.getTextOfLatestToast());
        assertNull(savedImage());
    }

    @Test
    public void imageKeepsBgshareAtFullSizeAndScalesAThemeTo65Percent() {
        QuoteActivity activity = openDay(40);
        assertEquals(1080, activity.drawMultilineTextToBitmap(app, R.drawable.bgshare, "q").getWidth());
        // 702 is 65 percent of 1080.
        assertEquals(702, activity.drawMultilineTextToBitmap(app, R.drawable.theme_2, "q").getWidth());
    }

    @Test
    public void themesPaletteOpensClosesAndThemeReachesTheImages() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QuoteActivity activity = openDay(40);
        // Each btn_themes tap toggles the hsv palette; a tap on content, or expanding the action
        // menu, is expected to close it.
        click(activity, R.id.btn_themes, 1);
        assertEquals(View.VISIBLE, visibility(activity, R.id.hsv));
        click(activity, R.id.btn_themes, 1);
        assertEquals(View.GONE, visibility(activity, R.id.hsv));
        click(activity, R.id.btn_themes, 1);
        click(activity, R.id.content, 1);
        assertEquals(View.GONE, visibility(activity, R.id.hsv));
        click(activity, R.id.btn_themes, 1);
        ((FloatingActionsMenu) activity.findViewById(R.id.multiple_actions)).expand();
        assertEquals(View.GONE, visibility(activity, R.id.hsv));

        click(activity, R.id.theme1, 1);
        // Theme 1 is expected to set fixed colours for the quote and the author.
        assertEquals(Color.parseColor("#e78e25"), ((TextView) activity.findViewById(R.id.textQuote)).getCurrentTextColor());
        assertEquals(Color.parseColor("#e9b583"), ((TextView) activity.findViewById(R.id.textAuth)).getCurrentTextColor());
        click(activity, R.id.btn_save, 1);
        Bitmap image = BitmapFactory.decodeStream(new FileInputStream(savedImage()));
        // A pixel near the corner, away from the text, samples the theme background; red and blue
        // are compared within 8 to tolerate small differences from scaling.
        int corner = image.getPixel(5, 5);
        // Saved with a theme, the image has the scaled width of 702, not 1080.
        assertEquals(702, image.getWidth());
        assertTrue(Math.abs(Color.red(corner) - 0x2a) < 8 && Math.abs(Color.blue(corner) - 0x0c) < 8);
    }

    @Test
    public void upFinishesAndStartsMainWhenOpenedFromANotification() {
        QuoteActivity fromMain = openDay(40);
        // A RoboMenuItem with android.R.id.home acts as the up arrow without a real menu.
        fromMain.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(fromMain.isFinishing());
        assertNull(shadowOf(fromMain).getNextStartedActivity());

        QuoteActivity fromNotification = open(new Intent(app, QuoteActivity.class).putExtra("id", 40)
                .putExtra("mode", "qteday").putExtra("parentActivity", "notification"));
        fromNotification.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(fromNotification.isFinishing());
        // Only when opened from a notification is MainActivity expected to be started as well as
        // this screen finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(fromNotification).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsShowTheBannerAndAnInterstitialEveryTenActions() {
        QuoteActivity activity = openDay(40);
        // The banner row is expected to be visible once setup's posted work has run.
        assertEquals(View.VISIBLE, visibility(activity, R.id.llayAdsQuote));

        // Copy clicks count as actions: an interstitial is logged under tag InterstitialAd on
        // every tenth, so 9 give none, the 10th gives one, and the count starts over after it.
        click(activity, R.id.btn_copy, 9);
        assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
        click(activity, R.id.btn_copy, 1);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        click(activity, R.id.btn_copy, 9);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        click(activity, R.id.btn_copy, 1);
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
