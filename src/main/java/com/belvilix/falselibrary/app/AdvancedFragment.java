/*
 * Empty support Fragment subclass that adds no behaviour of its own.
 */
package com.belvilix.falselibrary.app;

import android.support.v4.app.Fragment;

public class AdvancedFragment extends Fragment {

}
