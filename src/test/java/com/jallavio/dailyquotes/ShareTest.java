/*
 * Robolectric test that the share button writes the quote image into the cache and offers it
 * through a chooser wrapping an ACTION_SEND of a PNG content URI. It reuses QuoteActivityTest's
 * openDay and click, and sets the AsyncTask executor itself because it has no setUp.
 */
package com.jallavio.dailyquotes;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// In a class of its own: the support library's FileProvider keeps its roots for the whole JVM.
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareOffersTheQuoteImageThroughAChooser() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        QuoteActivity activity = QuoteActivityTest.openDay(40);
        QuoteActivityTest.click(activity, R.id.btn_share, 1);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared_images root is expected to resolve to cacheDir/directory, so the same
        // image.png is checked on disk next.
        assertEquals("content://com.jallavio.dailyquotes.fileprovider/shared_images/image.png", stream.toString());
        File image = new File(activity.getCacheDir(), "directory/image.png");
        assertEquals(1080, BitmapFactory.decodeFile(image.getPath()).getWidth());
        // The first analytics log line must start with the share event name, so sharing is
        // expected to log that event before any other.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("share "));
    }
}
