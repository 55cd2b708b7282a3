package com.belvilix.easydecoration.fragments;

import com.belvilix.easydecoration.R;

/**
 * Empty page that the test screen pushes.
 */
public class DummyFragment extends BaseFragment {

    @Override
    protected int onGetLayout() {
        return R.layout.dummy;
    }
}
