// Stand-in for Unity's player activity, which no registry serves: a plain Activity so that
// MainActivity builds and runs without the Unity engine.
package com.unity3d.player;

/**
 * Unity's class creates its player and view in onCreate, while this empty one behaves as a plain
 * Activity.
 */
public class UnityPlayerActivity extends android.app.Activity {
}
