package com.jallavio.dailyquotes;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// In a class of its own: the support library's FileProvider keeps its roots for the whole JVM.
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Test
    public void wallpaperOffersTheQuoteImageToSetAs() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteActivity.class)
                .putExtra("id", 40).putExtra("mode", "qteday").putExtra("parentActivity", "main");
        QuoteActivity activity = Robolectric.buildActivity(QuoteActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_wallpaper).performClick();
        shadowOf(activity.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals("content://com.jallavio.dailyquotes.fileprovider/shared_images/image.png", attach.getData().toString());
    }
}
