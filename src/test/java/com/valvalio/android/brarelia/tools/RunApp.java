/*
 * Runs the app outside the test suite: main starts the stub server, then runs one of two nested
 * JUnit classes through JUnitCore, so that Robolectric supplies the Android environment that
 * launch needs. launch grants the network permissions, builds the launcher activity, and then
 * follows each activity that the current one starts until one starts nothing. It then prints that
 * screen's visible view tree and, in the native-graphics variant, draws it into a PNG. The process
 * exit code reports whether the run failed.
 */
package com.valvalio.android.brarelia.tools;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;

/**
 * The start: `mvn test-compile exec:exec@run-app` starts stubs/server on this machine and then the app under
 * Robolectric, its host: the manifest's Application and its launcher Activity. It prints the view tree of the
 * screen the app shows and, where Robolectric's native graphics load (x86_64), writes a screenshot.
 */
public final class RunApp {
    public static void main(String[] args) {
        // Uses the same property and the same 8787 default as the tests' TestServer.
        StubServer server = StubServer.start(Integer.getInteger("stub.server.port", 8787));
        // A screenshot is taken only when it is not turned off, the x86_64 native libraries are on
        // the classpath, and the JVM is amd64; otherwise only the view tree is printed.
        boolean native_ = !"false".equals(System.getProperty("app.screenshot.enabled"))
                && RunApp.class.getClassLoader().getResource("native/linux/x86_64") != null
                && "amd64".equals(System.getProperty("os.arch"));
        // Running a class rather than calling launch directly is what places launch inside a
        // Robolectric sandbox with the chosen looper and graphics modes.
        Result r = new JUnitCore().run(native_ ? WithScreenshot.class : TreeOnly.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        server.stop();
        // Exits with 1 if any failure was reported, after the failures' traces have been printed
        // and the server stopped.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    static void launch(boolean screenshot) throws Exception {
        // The system's part before the app's process runs: the manifest's install-time permissions granted.
        Context system = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext();
        // The permissions are granted before the application is first touched below, since
        // Robolectric grants none on its own.
        Shadows.shadowOf(new ContextWrapper(system)).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Intent start = ApplicationProvider.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(ApplicationProvider.getApplicationContext().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get();
        // Fifty rounds of a 20 ms sleep and a main-looper idle, about one second in all, let
        // background work post its results back before checking for a started activity.
        for (int i = 0; i < 50; i++) { Thread.sleep(20); ShadowLooper.idleMainLooper(); }
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // Each pass builds the activity that the current one started; the loop ends on the first
        // activity that starts nothing, which is the screen that gets printed.
        while (next != null) {
            System.out.println("started: " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            for (int i = 0; i < 50; i++) { Thread.sleep(20); ShadowLooper.idleMainLooper(); }
            next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        print(root, "");
        if (screenshot) {
            // Math.max keeps both sides at least 1, because createBitmap rejects a zero width or
            // height, as on an unlaid-out root.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            File out = new File(System.getProperty("app.screenshot", "target/screenshot.png"));
            // The PNG format is lossless, so the quality value of 100 has no effect on the output.
            try (FileOutputStream s = new FileOutputStream(out)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, s); }
            System.out.println("screenshot: " + out);
        }
    }

    /**
     * Prints only visible views, and skips every child of a group that is not visible, so hidden
     * subtrees leave no lines.
     */
    private static void print(View v, String indent) {
        String id = v.getId() > 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v.getVisibility() == View.VISIBLE) {
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    /**
     * getResourceEntryName throws for ids that have no resource entry; such views are printed
     * without a name.
     */
    private static String safeName(View v) {
        try { return " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return ""; }
    }

    /**
     * In PAUSED mode, posted work on the main looper runs only when launch idles it.
     */
    @RunWith(RobolectricTestRunner.class)
    @LooperMode(LooperMode.Mode.PAUSED)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public static class TreeOnly {
        @Test public void start() throws Exception { launch(false); }
    }

    /**
     * NATIVE graphics mode is what makes root.draw produce real pixels for the screenshot.
     */
    @RunWith(RobolectricTestRunner.class)
    @LooperMode(LooperMode.Mode.PAUSED)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public static class WithScreenshot {
        @Test public void start() throws Exception { launch(true); }
    }
}
