/*
 * Runs the app's main screen under Robolectric from a plain main method, prints its title, tab
 * names and the text of the visible rows of the first list, then saves a drawing of the whole
 * window as a PNG file. main runs the nested Screen test class through JUnitCore and turns the
 * result into the process exit code. Screen.show starts the activity, waits until the first list
 * in the pager has rows, reads the views, and then draws the decor view into a bitmap. The texts
 * helper collects the row strings.
 */
package org.renvaren.app.android.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (`mvn -q test-compile exec:java`), prints what the main
 * screen shows and writes a picture of it to target/screen.png (the build folder's).
 */
public class Launcher
{
    public static void main(String[] args)
    {
        // A system property must be set before JUnitCore starts the Robolectric runner, or the
        // runner will not see it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            // Each failure's stack trace goes to stderr, so a failed run still shows why before
            // the exit code reports it.
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves threads running that would keep exec:java waiting
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The qualifier fixes the simulated screen at 360 by 640 dp at xhdpi, a factor of 2, which is
     * 720 by 1280 pixels. The native graphics mode is what lets decor.draw produce real pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen
    {
        @Test
        public void show() throws IOException
        {
            DictionaryMainActivity activity = ActivityRunner.start();
            View pager = activity.findViewById(R.id.pager);
            // Rows only appear once the main looper has run the list's layout, so the test idles
            // until the first ListView in the pager exists and has at least one child view.
            ActivityRunner.idleUntil(() -> {
                ListView list = ActivityRunner.find(pager, ListView.class);
                return list != null && list.getChildCount() > 0;
            });
            // Running one more simulated second of main-looper tasks lets any delayed posts finish
            // before the screen is read and drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            TextView title = activity.findViewById(R.id.toolbar).findViewById(R.id.txtTitle);
            System.out.println("Title: " + title.getText());
            TabLayout tabs = activity.findViewById(R.id.tabs);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                names.add(String.valueOf(tabs.getTabAt(i).getText()));
            }
            System.out.println("Tabs: " + String.join(" | ", names));
            ListView list = ActivityRunner.find(pager, ListView.class);
            // The adapter count is every entry in the list, while getChildCount below is only the
            // rows laid out on screen, so fewer rows may be printed than the count says.
            System.out.println("Rows of the first list (" + list.getAdapter().getCount() + "):");
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("  " + String.join(" - ", texts(list.getChildAt(i), new ArrayList<>())));
            }

            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. Bitmap.createBitmap throws if
            // either side is 0, so this depends on the earlier idling having laid the window out.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The folder comes from the buildDir system property and falls back to "target",
            // relative to the working directory.
            File file = new File(System.getProperty("buildDir", "target"), "screen.png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + file.getAbsolutePath());
        }

        /**
         * Walks the tree depth first, children in order, and appends the text of each visible
         * TextView to the given list, which it also returns. Visibility is checked only on
         * TextViews, so the children of a hidden ViewGroup are still walked.
         */
        private static List<String> texts(View view, List<String> texts)
        {
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view).getText().toString());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), texts);
                }
            }
            return texts;
        }
    }
}
