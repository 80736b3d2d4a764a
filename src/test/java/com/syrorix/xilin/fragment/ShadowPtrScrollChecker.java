package com.syrorix.xilin.fragment;

import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Lets one frame (16 ms) pass on Robolectric's clock at each step of ultra-ptr's header scroll.
 * The scroll re-posts itself until its Scroller has run its time, and Robolectric's clock stands
 * still while the main looper idles, so without this a screen that calls autoRefresh() never
 * becomes idle.
 */
@Implements(className = "in.srain.cube.views.ptr.PtrFrameLayout$ScrollChecker", isInAndroidSdk = false)
public class ShadowPtrScrollChecker {

    @RealObject
    Object checker;

    @Implementation
    protected void run() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        Shadow.directlyOn(checker, "in.srain.cube.views.ptr.PtrFrameLayout$ScrollChecker", "run");
    }
}
