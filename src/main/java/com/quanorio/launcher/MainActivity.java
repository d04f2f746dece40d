/*
 * A Unity player activity that, on each start, builds a list of installed apps that are not system
 * apps, are not this app and can be launched, then serves that list through public methods indexed
 * by position: count, package name, label and icon as PNG bytes. The position getters read the
 * list built in onStart, so they need onStart to have run, and valid positions run from zero to
 * getListSize() minus one. It can also launch an app by package name and open a share chooser for
 * plain text.
 */
package com.quanorio.launcher;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends UnityPlayerActivity {


    private PackageManager pm;
    private List<ApplicationInfo> packages;


    @Override
    protected void onStart() {
        super.onStart();
        String ownPackage = getApplicationContext().getPackageName();
        pm = getPackageManager();

        List<ApplicationInfo> allPackages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // The list is rebuilt on every start, so apps installed or removed since the last start
        // show up.
        packages = new LinkedList<ApplicationInfo> ();
        for (ApplicationInfo p : allPackages) {
            // The contains test is a substring match, so with an own package of "a.b" the package
            // "a.b.extra" is also dropped; a null launch intent means no launcher entry.
            if (!isSystemPackage(p) && !p.packageName.contains(ownPackage) && pm.getLaunchIntentForPackage(p.packageName) != null) {
                packages.add(p);
            }
        }
    }

    private boolean isSystemPackage(ApplicationInfo applicationInfo) {
        return ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    public void shareText(String subject, String body)
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public int getListSize() {
        return packages.size();
    }
    public String getPackageName(int position) {
        return packages.get(position).packageName;
    }
    public String getName(int position) {
        // The label is loaded again on each call rather than cached.
        return packages.get(position).loadLabel(pm).toString();
    }
    public byte[] getIcon(int position) {
        Drawable iconDrawable = pm.getApplicationIcon(packages.get(position));
        Bitmap bmp;
        if (iconDrawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) iconDrawable).getBitmap();
        } else {
            // adaptive and vector icons have no backing bitmap, so render them into one
            bmp = Bitmap.createBitmap(Math.max(1, iconDrawable.getIntrinsicWidth()),
                    Math.max(1, iconDrawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            // Intrinsic sizes can be -1 for drawables without one, so the clamp above yields at
            // least a 1x1 bitmap.
            Canvas canvas = new Canvas(bmp);
            iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            iconDrawable.draw(canvas);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
    public void launchApp(String packageName)
    {
        Intent mIntent = pm.getLaunchIntentForPackage(packageName);
        // Null when the package is gone or has no launch activity, in which case nothing happens.
        if (mIntent != null) {
            startActivity(mIntent);
        }
    }
}
