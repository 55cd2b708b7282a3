/*
 * Empty FragmentActivity subclass that adds no behaviour of its own.
 */
package com.belvilix.falselibrary.app;

import android.support.v4.app.FragmentActivity;

public class AdvancedActivity extends FragmentActivity {

}
