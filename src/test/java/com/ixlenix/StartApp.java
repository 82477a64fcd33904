/*
 * Runs the app from its launcher entry against the test server. It steps through the splash and,
 * on a first run, the introduction until MainActivity opens, for at most 5 screens. Every line
 * goes through say, which prints it and appends it to report, so the console and start.txt hold
 * the same text. At the end, the main window is laid out at 480x800 to match the qualifiers, then
 * drawn into start.png in the directory that buildDir finds.
 */
package com.ixlenix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlenix.avtivity.IntroductionActivity;
import com.ixlenix.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a *Test, so `mvn test` skips it):
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 * Starts the stand-in server with its data file, the launcher activity under Robolectric, follows
 * the app (splash, introduction on a first run) to MainActivity, prints what each screen shows and
 * writes a PNG of the main screen (start.png in the build directory). The same report goes to
 * start.txt there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {

    /**
     * Collects every line that say prints, to be written out as start.txt at the end.
     */
    private final StringBuilder report = new StringBuilder();

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        say("stand-in server: http://" + TestSupport.server().http().getAddress().getHostString() + ":"
                + TestSupport.PORT + "/ApiServer/ with " + TestSupport.server().dataFile);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(TestSupport.app().getPackageName());
        // The launcher activity is looked up from the manifest rather than named, so the run
        // starts where a real launch would.
        List<ResolveInfo> found = TestSupport.app().getPackageManager().queryIntentActivities(launch, 0);
        assertTrue("no MAIN/LAUNCHER activity", !found.isEmpty());
        launch.setClassName(TestSupport.app(), found.get(0).activityInfo.name);

        Activity screen = TestSupport.start(launch);
        // The limit of 5 steps stops a chain of non-main screens from looping forever. Each step
        // shows the current screen, makes it move on, and starts the intent it fired.
        for (int step = 0; step < 5 && !(screen instanceof MainActivity); step++) {
            // This copy stays fixed for the lambda in the splash branch, since screen is
            // reassigned on every step.
            Activity current = screen;
            if (current instanceof IntroductionActivity) {
                ViewPager pager = current.findViewById(R.id.viewPage);
                say("== " + name(current) + " (" + pager.getAdapter().getCount() + " pages)");
                // Jumps to the last page, where the start button is shown, before tapping it.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                TestSupport.idleFor(100);
                show(current);
                say("  -> tap " + TestSupport.texts(current.findViewById(R.id.imgStart)));
                current.findViewById(R.id.imgStart).performClick();
            } else {
                // the splash: wait for the settings, then its 1.5 s delay
                TestSupport.waitFor(() -> !SharedPreferencesUtil.getString(current, "key_system_setting", "").isEmpty()
                        || current.findViewById(R.id.tvRefresh).getVisibility() == View.VISIBLE, 40_000);
                say("== " + name(current));
                show(current);
                // The 1.6 s idle covers the splash's 1.5 s delay before it starts the next screen.
                TestSupport.idleFor(1600);
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            // The splash opens nothing when the settings never arrive, so the failure message
            // points at the server.
            assertNotNull(name(current) + " opened nothing (is the server answering?)", next);
            screen = TestSupport.start(next);
        }
        // The wait below ends early if the first fragment was never created, and otherwise once
        // its module container has children. The 10 s limit keeps a slow server from holding up
        // the run.
        MainActivity main = (MainActivity) screen;
        // home modules from getTabContent, then a moment for the pictures
        TestSupport.waitFor(() -> main.mFirstFragment == null || main.mFirstFragment.getView() != null
                && ((LinearLayout) main.mFirstFragment.getView().findViewById(R.id.ll_parent)).getChildCount() > 0, 10_000);
        // The condition never holds, so waitFor simply runs the app for 1.5 s, giving pictures
        // time to load.
        TestSupport.waitFor(() -> false, 1500);
        say("== " + name(main));
        say("  tabs: " + String.join(" | ", TestSupport.texts(main.findViewById(R.id.tab_bottom))));
        show(main);

        File dir = buildDir();
        File png = new File(dir, "start.png");
        View decor = main.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at the qualifier size, so that the
        // bitmap below is filled by a layout of exactly that size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("wrote " + png);
        try (PrintStream out = new PrintStream(new File(dir, "start.txt"), StandardCharsets.UTF_8)) {
            out.print(report);
        }
    }

    private void show(Activity a) {
        // A note is printed when a screen has no text, so even a picture-only screen leaves a line
        // in the report.
        if (TestSupport.texts(a).isEmpty()) {
            say("  (pictures only, no text)");
        }
        for (String t : TestSupport.texts(a)) {
            // Newlines inside a text are flattened so that each text stays on one report line.
            say("  " + t.replace('\n', ' '));
        }
    }

    private void say(String line) {
        System.out.println(line);
        report.append(line).append('\n');
    }

    private static String name(Activity a) {
        return a.getClass().getSimpleName();
    }

    /** The build directory in use (test-classes' parent), so -Dbuild.dir is honoured. */
    private static File buildDir() throws Exception {
        File config = new File(StartApp.class.getClassLoader()
                .getResource("com/android/tools/test_config.properties").toURI());
        // The path walks up from the file to tools, android, com, the classpath root
        // (test-classes) and that root's parent, which takes five getParentFile calls.
        return config.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
    }
}
