/*
 * Base for a search screen with a keyword box, a search button and a list whose first row is an
 * "all" entry followed by one row per subclass item. onCreate fetches the items once;
 * onViewCreated binds the list, sending row 0 to onItemAllClick and any other row to onItemClick
 * with the item at position minus one, and wires the search button. A blank keyword is passed on
 * as null, and a non-blank one is searched only when debugCheckInput accepts it, otherwise the box
 * is cleared.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilix.easydecoration.R;
import com.belvilix.falselibrary.assistants.StringAssistant;

/**
 * 项目搜索界面基类
 */
public abstract class BaseProjectSearchFragment<Data> extends BaseTabFragment {
    /**
     * Text that StringAssistant.isEmpty reports as empty becomes null, so subclasses see null for
     * no keyword.
     */
    @SuppressWarnings("all")
    protected String getKeyword() {
        String keyword = keywordEditText.getText().toString();
        if (StringAssistant.isEmpty(keyword)) {
            keyword = null;
        }
        return keyword;
    }

    @SuppressWarnings("all")
    protected void setKeyword(String keyword) {
        keywordEditText.setText(keyword);
    }

    protected abstract Data[] onGetDatas();

    protected abstract CharSequence onGetCaption(Data data);

    protected abstract void onItemAllClick();

    protected abstract void onItemClick(Data data);

    protected abstract void onSearchButtonClick(String keyword);

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_project_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datas = onGetDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Position 0 is the extra "all" row, so row i shows datas[i - 1]; with 3 items the
                // list has 4 rows.
                return datas.length + 1;
            }

            @Override
            public Object getItem(int i) {
                return (i > 0) ? datas[i - 1] : null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = getInflater().inflate(R.layout.list_item_text_arrow, viewGroup, false);
                }
                TextView textView = (TextView) view.findViewById(R.id.list_item_text_view);
                ImageView imageView = (ImageView) view.findViewById(R.id.list_item_arrow_image_view);
                if (i > 0) {
                    imageView.setVisibility(View.VISIBLE);
                    textView.setText(onGetCaption(datas[i - 1]));
                } else {
                    // The arrow is set both ways because rows are recycled; INVISIBLE keeps the
                    // "all" text aligned with the other rows.
                    imageView.setVisibility(View.INVISIBLE);
                    textView.setText(getString(R.string.all));
                }
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    onItemAllClick();
                } else {
                    Data data = datas[i - 1];
                    BaseProjectSearchFragment.this.onItemClick(data);
                }
            }
        });
        Button searchButton = (Button) view.findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyword = getKeyword();
                // A null keyword goes straight to onSearchButtonClick; a non-blank one that
                // debugCheckInput rejects clears the box and no search happens.
                if (keyword == null || debugCheckInput(keyword)) {
                    onSearchButtonClick(keyword);
                } else {
                    setKeyword(null);
                }
            }
        });
        // getKeyword and setKeyword depend on this lookup, so they cannot be used before
        // onViewCreated.
        keywordEditText = (EditText) view.findViewById(R.id.keyword_edit_text);
    }

    private EditText keywordEditText;
    /**
     * Filled once in onCreate; the adapter and click handler index it at position minus one.
     */
    private Data[] datas;
}
