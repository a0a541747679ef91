/*
 * Starts the app's launcher activity inside Robolectric and follows each screen of this package
 * that it opens in turn. It then waits for background loading to post back, prints the visible
 * view tree and saves a drawing of the final window. main runs this single test through JUnit, so
 * the whole thing can be launched as a program, and the exit code reports the outcome.
 */
package com.telmelio.timers4meplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: runs the program's launcher activity in its host (Robolectric), prints what its
 * screen shows and writes a picture of it to target/start.png. JUnit is only the way into the sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    public static void main(String[] args) {
        // Running through JUnitCore lets the Robolectric runner build its sandbox before start
        // runs.
        Result result = new JUnitCore().run(StartProgram.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exits with 0 only when the test passed, and with 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class named in the launch intent's component is loaded and checked to be an Activity
        // before it is built.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs the work the activity posted to the main thread during setup, so any activity
        // started from that work is recorded too.
        ShadowLooper.idleMainLooper();
        // The launcher routes to a tab screen: follow the program's own activities it starts.
        Intent next;
        Activity shown = started;
        // getNextStartedActivity hands out each recorded intent once, so the loop walks down the
        // chain and ends when a screen starts nothing.
        while ((next = org.robolectric.Shadows.shadowOf(shown).getNextStartedActivity()) != null) {
            // An intent with no component, or one aimed at another package, is printed and ends
            // the walk instead of being built.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(context.getPackageName())) {
                System.out.println("Also asked for: " + next);
                break;
            }
            Class<? extends Activity> nextCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(nextCls, next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        // The screen loads its rows on a background thread: give that a moment to post back.
        for (int i = 0; i < 10; i++) {
            // Ten rounds of a real 100 ms sleep give the background thread about a second in all,
            // and each round runs whatever it has posted.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Screen: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        print(root, "");
        // The picture takes the size the decor view was laid out at; the w360dp-h640dp-xhdpi
        // qualifiers, with xhdpi's factor of two, mean a 720 by 1280 pixel screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    private static void print(View v, String indent) {
        // Views that are invisible or gone are skipped, together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids created at run time have no resource entry, so getResourceEntryName throws
                // and the line is printed without a name.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level of nesting adds two spaces of indent.
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
