/*
 * Level picker dialog: lists every AuthorLevel from AuthorLevel.getLevels() by name, preselects
 * the stored level and sets the level hint as its title, while the base dialog runs the list and
 * reports the choice.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.AuthorLevel;

/**
 * 文 件 题 目: 用户查询等级Fragment
 *
 */
public class AuthorSearchLevelFragment extends BaseListDialogFragment<AuthorLevel> {
    public AuthorSearchLevelFragment(AuthorLevel selectedData, OnSelectListener<AuthorLevel> onSelectListener, OnDismissEventListener onDismissEventListener) {
        super(selectedData, onSelectListener, onDismissEventListener);
    }

    @Override
    protected AuthorLevel[] onGetDatas() {
        return AuthorLevel.getLevels().values().toArray(new AuthorLevel[0]);
    }

    @Override
    protected CharSequence onGetCaption(AuthorLevel data) {
        return data.getName();
    }

    @Override
    protected int onGetIndex(AuthorLevel data) {
        // Row 0 is used for a null or negative level, and every other level is shifted down one
        // row, so level index 2 opens on row 3.
        return (data==null || data.getIndex() < 0)?0:data.getIndex()+1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleTextView().setText(getString(R.string.author_search_level_hint));
    }
}
