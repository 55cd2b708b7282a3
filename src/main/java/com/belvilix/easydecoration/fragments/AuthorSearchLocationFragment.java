/*
 * Two-level location picker dialog: the main list shows every Area from Area.getAreas(), the sub
 * list shows the cities of the chosen area, both by name, and the base dialog reports the chosen
 * pair back.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.Area;
import com.belvilix.easydecoration.datas.City;

/**
 * 文 件 题 目: 用户查询地区Fragment
 *
 */
public class AuthorSearchLocationFragment extends BaseDualListDialogFragment<Area, City> {
    public AuthorSearchLocationFragment(Area selectedMainData, City selectedSubData, OnSelectListener<Area, City> onSelectListener, OnDismissEventListener onDismissEventListener) {
        super(selectedMainData, selectedSubData, onSelectListener, onDismissEventListener);
    }

    @Override
    protected Area[] onGetMainDatas() {
        return Area.getAreas().values().toArray(new Area[0]);
    }

    @Override
    protected CharSequence onGetMainCaption(Area data) {
        return data.getName();
    }

    @Override
    protected int onGetMainIndex(Area data) {
        // An area index maps straight to its row; a null or negative area opens on row 0.
        return (data==null || data.getIndex() < 0)?0:data.getIndex();
    }

    @Override
    protected City[] onGetSubDatas(Area mainData) {
        return mainData.getCities().values().toArray(new City[0]);
    }

    @Override
    protected CharSequence onGetSubCaption(City data) {
        return data.getName();
    }

    @Override
    protected int onGetSubIndex(City[] subDatas, City subData) {
        // Finds the row by comparing city indexes, not object identity. With no stored city or no
        // match, such as a city from another area, row 0 is used.
        if (subData != null) {
            for (int i = 0; i < subDatas.length; i++) {
                if (subDatas[i].getIndex() == subData.getIndex()) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleTextView().setText(getString(R.string.author_search_location_hint));
    }
}
