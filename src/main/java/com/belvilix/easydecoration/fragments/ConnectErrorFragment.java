/*
 * Shows the connection-error layout and adds no behaviour of its own.
 */
package com.belvilix.easydecoration.fragments;

import com.belvilix.easydecoration.R;

public class ConnectErrorFragment extends BaseFragment {

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_connect_error;
    }
}
