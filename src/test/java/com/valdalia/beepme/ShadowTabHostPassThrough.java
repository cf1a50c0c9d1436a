package com.valdalia.beepme;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost run: Robolectric's own shadow leaves the TabWidget without the indicator
 * views that CreatetypeActivity and HelpnewActivity index.
 */
@Implements(TabHost.class)
public class ShadowTabHostPassThrough extends ShadowViewGroup {
}
