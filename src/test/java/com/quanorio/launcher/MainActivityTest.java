/*
 * Robolectric tests for MainActivity that register fake packages with the shadow package manager
 * before the activity is built, then check what it reports. They cover the app list, icons
 * returned as PNG bytes, and launch and share intents, which the shadow activity records instead
 * of starting.
 */
package com.quanorio.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.graphics.drawable.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    private ShadowPackageManager spm = shadowOf(pm);
    private MainActivity a;

    /**
     * Gives the package the label "L" plus its name. Only when launchable does it get an activity
     * pkg.Main with a MAIN/LAUNCHER filter, which is what launcher queries match.
     */
    private void install(String pkg, int flags, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = "L" + pkg;
        spm.installPackage(info);
        if (launchable) {
            ComponentName c = new ComponentName(pkg, pkg + ".Main");
            spm.addActivityIfNotPresent(c);
            IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            spm.addIntentFilterForActivity(c, f);
        }
    }

    @Before
    public void start() {
        // Of these five, only com.a and com.b should be listed: com.nolaunch has no launcher
        // filter, com.system carries FLAG_SYSTEM, and the last one shares this app's package
        // prefix.
        install("com.a", 0, true);
        install("com.nolaunch", 0, false);
        install("com.system", ApplicationInfo.FLAG_SYSTEM, true);
        install("com.quanorio.launcher.extra", 0, true);
        install("com.b", 0, true);
        // Android starts this app's launch intent, which the manifest gives to MainActivity.
        Intent launch = pm.getLaunchIntentForPackage("com.quanorio.launcher");
        // Checks that the manifest routes the launch intent to MainActivity, so the activity is
        // built from the intent Android would use.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void listsLaunchableUserAppsButOwn() {
        assertEquals(2, a.getListSize());
        // Index 1 is com.b, which leaves com.a at index 0.
        assertEquals("com.b", a.getPackageName(1));
        assertEquals("Lcom.b", a.getName(1));
    }

    /**
     * Decodes getIcon's PNG bytes back into a Bitmap so pixels can be checked.
     */
    private Bitmap icon(int i) {
        byte[] png = a.getIcon(i);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /**
     * A bitmap icon keeps its 3x2 size, and (2,1) is its bottom-right pixel. A ColorDrawable has
     * no intrinsic size, so it is expected to come out as a single-pixel image.
     */
    @Test
    public void iconsArePng() {
        Bitmap red = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        spm.setApplicationIcon("com.a", new BitmapDrawable(a.getResources(), red));
        spm.setApplicationIcon("com.b", new ColorDrawable(Color.BLUE));
        Bitmap bitmapIcon = icon(0), drawnIcon = icon(1);
        assertEquals(3, bitmapIcon.getWidth());
        assertEquals(Color.RED, bitmapIcon.getPixel(2, 1));
        assertEquals(1, drawnIcon.getWidth());
        assertEquals(Color.BLUE, drawnIcon.getPixel(0, 0));
    }

    @Test
    public void launchesInstalledAppOnly() {
        a.launchApp("com.a");
        assertEquals("com.a.Main", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // com.gone was never installed, so nothing should be started.
        a.launchApp("com.gone");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void sharesTextThroughChooser() {
        a.shareText("S", "B");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("S", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("B", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
