/*
 * Has no assertions: it builds MainActivity, follows the intent its button starts into a second
 * activity, idles that activity's looper so posted work is done, and draws each window into a PNG.
 * It then prints the quote and author so the run shows which quote was picked.
 */
package com.jallavio.dailyquotes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

// Starts the app under Robolectric (mvn test -Dtest=StartApp): MainActivity, then today's quote
// as a tap on its button opens it; a screenshot of each goes to target/.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        screenshot(main, "target/main.png");

        main.findViewById(R.id.btn_qteday).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Built from the very intent MainActivity started, so the quote shown is what a tap
        // yields, with today's day number as id.
        QuoteActivity quote = Robolectric.buildActivity(QuoteActivity.class, intent).setup().get();
        shadowOf(quote.getMainLooper()).idle();
        screenshot(quote, "target/quote.png");
        System.out.println(((TextView) quote.findViewById(R.id.textQuote)).getText() + " ~"
                + ((TextView) quote.findViewById(R.id.textAuth)).getText());
    }

    private static void screenshot(Activity activity, String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The size comes from the last layout; a view not yet laid out gives 0, and createBitmap
        // throws on a zero size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which under Maven is the project folder.
        FileOutputStream out = new FileOutputStream(path);
        // Quality 100 is ignored for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + path);
    }
}
