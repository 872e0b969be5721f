/*
 * Robolectric test that the wallpaper button offers the quote image through a chooser wrapping
 * ACTION_ATTACH_DATA, the intent behind "set as". Like ShareTest, it borrows openDay and click and
 * sets the AsyncTask executor itself.
 */
package com.jallavio.dailyquotes;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// In a class of its own: the support library's FileProvider keeps its roots for the whole JVM.
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Test
    public void wallpaperOffersTheQuoteImageToSetAs() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        QuoteActivity activity = QuoteActivityTest.openDay(40);
        QuoteActivityTest.click(activity, R.id.btn_wallpaper, 1);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Here the content URI is the intent's data rather than an EXTRA_STREAM extra, and it
        // names the same file as sharing does.
        assertEquals("content://com.jallavio.dailyquotes.fileprovider/shared_images/image.png", attach.getData().toString());
    }
}
