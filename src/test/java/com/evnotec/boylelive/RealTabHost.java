/*
 * Shadows that take over TabHost and TabSpec in tests but override nothing.
 */
package com.evnotec.boylelive;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows keep tabs in a list and never add their indicators
 * to the TabWidget. These shadows implement nothing of them, so the real ones run, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Empty as well, so TabSpec's own indicator and content code runs.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

}
