/*
 * Base for a dialog that shows subclass-supplied items as a list of radio-style rows and reports
 * the checked one. onCreate fetches the item array once, onViewCreated builds the list from it and
 * checks and scrolls to the row onGetIndex gives for the initially selected value, and the finish
 * button hands the checked item to the listener before dismissing.
 */
package com.belvilix.easydecoration.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvilix.easydecoration.R;

/**
 * 列表对话框界面
 */
public abstract class BaseListDialogFragment<Data> extends BaseHeaderDialogFragment {
    public interface OnSelectListener<Data> {
        void onSelect(Data data);
    }

    /**
     * The select listener may be null, in which case finishing only dismisses the dialog.
     */
    public BaseListDialogFragment(Data selectedData, OnSelectListener<Data> listener, OnDismissEventListener dismissEventListener) {
        super(dismissEventListener);
        this.selectedData = selectedData;
        this.onSelectListener = listener;
    }

    protected abstract CharSequence onGetCaption(Data data);

    /**
     * Must return the list position of the given item; it is used directly for setItemChecked and
     * setSelection.
     */
    protected abstract int onGetIndex(Data data);

    protected abstract Data[] onGetDatas();

    @SuppressWarnings("all")
    protected ListView getListView() {
        return listView;
    }

    private ListAdapter createListAdapter() {
        return new BaseAdapter() {
            private LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            @Override
            public int getCount() {
                // datas is set in onCreate, before the view and this adapter exist.
                return datas.length;
            }

            @Override
            public Object getItem(int i) {
                return datas[i];
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                CheckedTextView checkedTextView;
                if (view == null) {
                    // Rows are recycled and only the caption is rebound; the row layout's root
                    // must be a CheckedTextView for the cast below.
                    view = inflater.inflate(R.layout.list_item_text_radio, viewGroup, false);
                }
                checkedTextView = (CheckedTextView) view;
                checkedTextView.setText(onGetCaption(datas[i]));
                return checkedTextView;
            }
        };
    }

    @Override
    protected int onGetLayout() {
        return R.layout.dialog_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datas = onGetDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setItemsCanFocus(false);
        listView.setAdapter(createListAdapter());

        int index = onGetIndex(selectedData);
        listView.setItemChecked(index, true);
        listView.setSelection(index);
    }

    @Override
    protected void onFinishButtonClick() {
        if (onSelectListener != null) {
            // Uses the position checked at finish time, which may differ from the initial
            // selection.
            onSelectListener.onSelect(datas[listView.getCheckedItemPosition()]);
        }
        dismiss();
    }

    private Data selectedData;
    private OnSelectListener<Data> onSelectListener;
    private Data[] datas;
    private ListView listView;
}
