/*
 * Major picker dialog: lists every AuthorMajor from AuthorMajor.getMajors() by name, preselects
 * the stored major and sets the major hint as its title, while the base dialog reports the choice.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.AuthorMajor;

/**
 * 文 件 题 目: 用户查询专业Fragment
 *
 */
public class AuthorSearchMajorFragment extends BaseListDialogFragment<AuthorMajor> {
    public AuthorSearchMajorFragment(AuthorMajor selectedData, OnSelectListener<AuthorMajor> onSelectListener, OnDismissEventListener onDismissEventListener) {
        super(selectedData, onSelectListener, onDismissEventListener);
    }

    @Override
    protected AuthorMajor[] onGetDatas() {
        return AuthorMajor.getMajors().values().toArray(new AuthorMajor[0]);
    }

    @Override
    protected CharSequence onGetCaption(AuthorMajor data) {
        return data.getName();
    }

    @Override
    protected int onGetIndex(AuthorMajor data) {
        // Unlike the level dialog there is no shift: major index 3 opens on row 3, and a null or
        // negative major opens on row 0.
        return (data==null || data.getIndex() < 0)?0:data.getIndex();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleTextView().setText(getString(R.string.author_search_major_hint));
    }
}
