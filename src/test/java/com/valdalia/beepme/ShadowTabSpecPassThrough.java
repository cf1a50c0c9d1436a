package com.valdalia.beepme;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the real TabHost.TabSpec run, with ShadowTabHostPassThrough. */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpecPassThrough {
}
