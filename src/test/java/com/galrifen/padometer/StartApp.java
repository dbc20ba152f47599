/*
 * Drives the app through a first launch under Robolectric on a 360x640dp xhdpi screen with native
 * rendering. It creates the manifest's content providers, starts the launcher activity from the
 * package's launch intent, and lets the main looper run past the splash delay. It then prints the
 * visible text and writes a PNG of the window. Next it clicks Start before and after ticking the
 * privacy box, prints the toast, and builds each activity the click starts, so the final
 * screenshot shows the last one built.
 */
package com.galrifen.padometer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): launches the manifest's launcher activity as a user's first start
 * does, prints what the screen shows and saves a screenshot to target/start.png; then presses
 * Start without and with the terms ticked, follows the screens that opens and shows the last one
 * (target/start-main.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The providers are created before the activity is built, and Class.forName throws if a
        // listed provider class cannot be loaded, which fails the test.
        Context context = RuntimeEnvironment.getApplication();
        // as the platform does before the first activity: the manifest's content providers
        for (ProviderInfo provider : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            // Passing the ProviderInfo gives each provider its manifest authority, and
            // GET_META_DATA above asks for its metadata too.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the decor view is
        // attached and measured when show renders it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
        // the first start shows its content after the splash's own delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Activity activity = controller.get();
        show(activity, "start.png");

        // a first-run user presses Start, first without ticking the box, then with it
        View start = activity.findViewById(R.id.button);
        // This click is expected to be refused, so the next line prints the latest toast text, or
        // null if no toast was shown.
        start.performClick();
        System.out.println("=== Start with the box unticked shows: " + ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.privacyBox)).setChecked(true);
        start.performClick();
        Intent next;
        // getNextStartedActivity hands out one started intent per call and returns null once none
        // remain, which ends the loop.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue; // e.g. the notification permission prompt
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextType = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Each started intent becomes the current activity, so show after the loop captures
            // the last activity built.
            activity = Robolectric.buildActivity(nextType, next).setup().get();
            // Two seconds of looper time let the new screen run its posted and delayed start-up
            // work before the next intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        show(activity, "start-main.png");
    }

    private static void show(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getName() + " shows:");
        print(root, "  ");
        // Math.max keeps both sizes at least 1, because createBitmap throws on a zero width or
        // height when the decor view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so FileOutputStream throws if no target
        // folder exists there.
        File out = new File("target/" + file);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("=== screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so its children are
        // never printed even if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The same indent is passed down to children, so every printed line has the same
            // two-space indent regardless of depth.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
