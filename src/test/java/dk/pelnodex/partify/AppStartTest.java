/*
 * Starts, under Robolectric, the activity that the launcher intent resolves to, collects the texts
 * of its visible views, prints them and writes a PNG of its window. It then asserts the screen is
 * SettingsActivity with exactly the expected texts and that the first analytics hit was the
 * SETTINGS screen view.
 */
package dk.pelnodex.partify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app as the launcher starts it: the README's start command runs this test, which prints what
 * the screen shows and saves a screenshot under target/ (drawn when Robolectric's graphics mode is
 * NATIVE).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheSettingsScreenOfANewInstall() throws Exception {
        TestSupport.startStandIns();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The first match is taken, so with several launcher activities the one the package
        // manager lists first is tested.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the screen is attached,
        // laid out and past its resume work.
        Activity activity = Robolectric.buildActivity(screen).setup().get();

        View root = activity.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        collectTexts(root, shown);
        System.out.println(screen.getSimpleName() + " shows: " + shown);
        File shot = new File("target/screenshot-" + screen.getSimpleName() + ".png");
        // The bitmap takes the decor view's laid-out size; createBitmap fails on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot.getAbsolutePath());

        assertEquals("SettingsActivity", screen.getSimpleName());
        // Texts come depth-first in view order and include buttons, which are TextViews; the
        // leading empty string is a visible TextView with no text.
        assertEquals("[, Start a party, Join a party, Connect Spotify, Settings, Party Playlist]", shown.toString());
        // The SETTINGS screen view must be the very first GAv4 log line, before any other hit.
        assertTrue(ShadowLog.getLogsForTag("GAv4").get(0).msg.contains("screen=SETTINGS"));
    }

    private static void collectTexts(View view, List<String> shown) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            shown.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
