package com.autonavi.cvc.app.robo;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shadows that let the real ActivityGroup / LocalActivityManager / TabHost code run under Robolectric
 * (SDK 35). Registered for every test in robolectric.properties ("shadows=..."), so that all tests
 * share one sandbox configuration.
 */
public final class LegacyActivityGroupShadows {
    private LegacyActivityGroupShadows() {}

    /** Robolectric's ShadowTabHost only records TabSpecs and never creates tab content: run the real TabHost. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    /** Robolectric's ShadowTabSpec replaces setIndicator/setContent: run the real TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /** ShadowActivity.getParent() returns only what ShadowActivity.setParent() set; fall back to the real mParent. */
    @Implements(Activity.class)
    public static class ChildAwareShadowActivity extends ShadowActivity {
        @Implementation
        @Override
        protected Activity getParent() {
            Activity parent = super.getParent();
            return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    /** Robolectric's ShadowActivityGroup.getCurrentActivity() ignores the LocalActivityManager: run the real one. */
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ChildAwareShadowActivity {}

    /**
     * LocalActivityManager.startActivity -> ActivityThread.startActivityNow -> performLaunchActivity calls
     * SdkSandboxActivityAuthority.isSdkSandboxActivityIntent(mSystemContext, intent); under Robolectric
     * mSystemContext is null (NPE) and IPackageManager.getSdkSandboxPackageName() is unsupported.
     */
    @Implements(
            className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class NoSdkSandboxActivities {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
