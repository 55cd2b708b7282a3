/*
 * Dialog with two single-choice lists, where picking a main item fills the second list with that
 * item's sub items. Subclasses supply the main array, the sub array for a main item, the captions
 * and the index lookups. onCreate loads the main array, onViewCreated checks the preselected pair
 * passed to the constructor, and the finish button hands the two checked entries to the optional
 * select listener before dismissing. The arrays back the adapters, so whenever the main choice
 * changes, subDatas is replaced and a new sub adapter is built.
 */
package com.belvilix.easydecoration.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvilix.easydecoration.R;

public abstract class BaseDualListDialogFragment<MainData, SubData> extends BaseHeaderDialogFragment {
    private MainData[] mainDatas;
    private SubData[] subDatas;
    private ListView mainListView;
    private ListView subListView;
    /**
     * Initial selection only: onViewCreated uses it to find the positions to check, and clicks do
     * not update it.
     */
    private MainData selectedMainData;
    private SubData selectedSubData;
    private OnSelectListener<MainData, SubData> onSelectListener;

    public interface OnSelectListener<MainData, SubData> {
        public void onSelect(MainData mainData, SubData subData);
    }

    public BaseDualListDialogFragment(MainData selectedMainData, SubData selectedSubData, OnSelectListener<MainData, SubData> onSelectListener, OnDismissEventListener onDismissEventListener) {
        super(onDismissEventListener);
        this.selectedMainData = selectedMainData;
        this.selectedSubData = selectedSubData;
        this.onSelectListener = onSelectListener;
    }

    protected abstract MainData[] onGetMainDatas();

    protected abstract int onGetMainIndex(MainData mainData);

    protected abstract SubData[] onGetSubDatas(MainData mainData);

    protected abstract int onGetSubIndex(SubData[] subDatas, SubData subData);

    protected abstract CharSequence onGetMainCaption(MainData data);

    protected abstract CharSequence onGetSubCaption(SubData data);

    public ListView getMainListView() {
        return mainListView;
    }

    public ListView getSubListView() {
        return subListView;
    }

    /**
     * Rows reuse a recycled CheckedTextView when one is given and only set its caption; which row
     * is checked is driven by the ListView through setItemChecked.
     */
    private ListAdapter createMainListAdapter() {
        return new BaseAdapter() {
            private LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            @Override
            public int getCount() {
                // Reads the field on each call, so the adapter always reflects the array currently
                // held.
                return mainDatas.length;
            }

            @Override
            public Object getItem(int position) {
                return mainDatas[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView textView;

                if (convertView == null) {
                    textView = (CheckedTextView) inflater.inflate(R.layout.list_item_text_radio_small, parent, false);
                } else {
                    textView = (CheckedTextView) convertView;
                }
                textView.setText(onGetMainCaption(mainDatas[position]));

                return textView;
            }
        };
    }

    /**
     * Same shape as the main adapter but over subDatas; a fresh adapter is attached after subDatas
     * is swapped so the list is rebuilt from the new array.
     */
    private ListAdapter createSubListAdapter() {
        return new BaseAdapter() {
            private LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            @Override
            public int getCount() {
                return subDatas.length;
            }

            @Override
            public Object getItem(int position) {
                return subDatas[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView textView;

                if (convertView == null) {
                    textView = (CheckedTextView) inflater.inflate(R.layout.list_item_text_radio_small, parent, false);
                } else {
                    textView = (CheckedTextView) convertView;
                }
                textView.setText(onGetSubCaption(subDatas[position]));

                return textView;
            }
        };
    }

    @Override
    protected int onGetLayout() {
        return R.layout.dialog_dual_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainDatas = onGetMainDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainListView = (ListView) view.findViewById(R.id.main_list_view);
        mainListView.setItemsCanFocus(false);
        mainListView.setAdapter(createMainListAdapter());
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a main row replaces the sub array, rebinds the sub list and checks its
                // first row, discarding any earlier sub choice.
                MainData mainData = mainDatas[position];
                subDatas = onGetSubDatas(mainData);
                subListView.setAdapter(createSubListAdapter());
                subListView.setItemChecked(0, true);
                subListView.setSelection(0);
            }
        });

        // The returned index must be a valid position, since it indexes mainDatas directly below
        // to load the matching sub array.
        int position = onGetMainIndex(selectedMainData);
        mainListView.setItemChecked(position, true);
        mainListView.setSelection(position);
        subDatas = onGetSubDatas(mainDatas[position]);
        // Assigned after the main click listener was registered; that listener only runs on a
        // click, which comes after onViewCreated has returned.
        subListView = (ListView) view.findViewById(R.id.sub_list_view);
        subListView.setItemsCanFocus(false);
        subListView.setAdapter(createSubListAdapter());

        // onGetSubIndex receives the freshly loaded sub array, so the preselected sub item is
        // looked up among the sub items of the preselected main item.
        position = onGetSubIndex(subDatas, selectedSubData);
        subListView.setItemChecked(position, true);
        subListView.setSelection(position);
    }

    @Override
    protected void onFinishButtonClick() {
        if (onSelectListener != null) {
            // Uses the checked positions, not the stored initial selections, so both lists need a
            // checked row here; INVALID_POSITION (-1) is not a valid array index.
            onSelectListener.onSelect(mainDatas[mainListView.getCheckedItemPosition()], subDatas[subListView.getCheckedItemPosition()]);
        }
        dismiss();
    }
}
