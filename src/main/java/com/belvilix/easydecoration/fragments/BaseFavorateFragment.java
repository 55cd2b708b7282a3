/*
 * Tab fragment that lists saved favourites and switches between a choose mode, where tapping a row
 * hands that item to onChooseItem, and an edit mode with multiple checked rows and a delete
 * button. Three toggle buttons in one group select choose, edit or clear-all; clear-all asks for
 * confirmation in a question dialog. onGetData fills the list in onViewCreated; deleting and
 * clearing change that same list and pass it to onSaveDatas, and updateViews binds the list view
 * to the adapter for the current mode. notifyDataSetChanged debounces redraws through a Handler,
 * and onStop asks subclasses to cancel their tasks.
 */
package com.belvilix.easydecoration.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilix.easydecoration.R;
import com.belvilix.falselibrary.widget.AdvancedToggleButton;
import com.belvilix.falselibrary.widget.AdvancedToggleButtonGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseFavorateFragment<Data> extends BaseTabFragment {
    private BaseDialogFragment.OnDismissEventListener dialogOnDismissEventListener;
    /**
     * Replaced by onGetData in onViewCreated; deletions call remove and clear on whatever list was
     * returned, so it must support them.
     */
    private List<Data> datas = new LinkedList<Data>();
    private TextView messageTextView;
    private ListView listView;
    private View.OnClickListener deleteButtonOnClickListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    private Button deleteButton;
    /**
     * True in edit mode; it picks the adapter, choice mode and delete button visibility in
     * updateViews, and what a row click does.
     */
    private boolean editing;
    private BaseAdapter chooseAdapter;
    private BaseAdapter editAdapter;
    private Bitmap missingPictureBitmap;
    private AdvancedToggleButtonGroup group;
    private AdvancedToggleButton chooseButton;
    private AdvancedToggleButton editButton;
    private DataSetChangedMessageHandler dataSetChangedMessageHandler = new DataSetChangedMessageHandler();

    /**
     * Decoded once on first use and cached, so every row shares one bitmap.
     */
    protected Bitmap getMissingPictureBitmap() {
        if (missingPictureBitmap == null) {
            missingPictureBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_missing_picture);
        }

        return missingPictureBitmap;
    }

    /**
     * With items, shows the list, binds the adapter and choice mode for the current mode and
     * checks the matching toggle; with none, shows the message and hides both the list and the
     * delete button.
     */
    protected void updateViews() {
        if (datas.size() > 0) {
            messageTextView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (editing) {
                editButton.setChecked(true);
                deleteButton.setVisibility(View.VISIBLE);
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                listView.setAdapter(editAdapter);
                editAdapter.notifyDataSetChanged();
            } else {
                chooseButton.setChecked(true);
                deleteButton.setVisibility(View.GONE);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setAdapter(chooseAdapter);
                chooseAdapter.notifyDataSetChanged();
            }
        } else {
            messageTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Calls made within 500 ms of each other collapse into one adapter refresh; see
     * DataSetChangedMessageHandler.
     */
    protected void notifyDataSetChanged() {
        dataSetChangedMessageHandler.sendMessage();
    }

    protected abstract List<Data> onGetData();

    protected abstract void onSaveDatas(List<Data> datas);

    protected abstract int onGetItemLayout();

    protected abstract void onCancelTasks();

    protected abstract void onInitItem(View view, Data data, boolean inEditingMode);

    protected abstract void onChooseItem(Data data);

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_favorate;
    }

    /**
     * Shared by both adapters: a recycled view is reused when given, and inEditingMode lets
     * onInitItem draw the item differently in each mode.
     */
    protected View onGetView(int position, View convertView, ViewGroup parent, boolean inEditingMode) {
        View view;

        if (convertView == null) {
            view = getInflater().inflate(onGetItemLayout(), parent, false);
        } else {
            view = convertView;
        }
        onInitItem(view, datas.get(position), inEditingMode);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = new AdvancedToggleButtonGroup();
        // Given to the clear-all dialog so that, once it closes, the toggle matching the current
        // mode is checked again, whether or not the list was cleared.
        dialogOnDismissEventListener = new BaseDialogFragment.OnDismissEventListener() {
            @Override
            public void onDismiss() {
                if (editing) {
                    editButton.setChecked(true);
                } else {
                    chooseButton.setChecked(true);
                }
            }
        };
        // getItem returns the position rather than the item; subclasses get items through
        // onInitItem and onChooseItem instead.
        chooseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return onGetView(position, convertView, parent, false);
            }
        };
        editAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return onGetView(position, convertView, parent, true);
            }
        };
        onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editing) {
                    // In edit mode a click only toggles the row's check; delete is enabled when
                    // any entry in the sparse array is true, because unchecked rows can stay in it
                    // with a false value.
                    SparseBooleanArray booleanArray = listView.getCheckedItemPositions();
                    boolean hasChecked = false;
                    for (int i = 0; i < booleanArray.size(); i++) {
                        if (booleanArray.valueAt(i)) {
                            hasChecked = true;
                            break;
                        }
                    }

                    deleteButton.setEnabled(hasChecked);
                } else {
                    onChooseItem(datas.get(position));
                }
            }
        };
        deleteButtonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparseBooleanArray booleanArray = listView.getCheckedItemPositions();
                // Walks from the end so a removal does not shift indexes still to be checked; with
                // rows 1 and 3 checked among five items, item 3 goes first and index 1 still names
                // the same item.
                for (int i = datas.size() - 1; i >= 0; i--) {
                    if (booleanArray.get(i)) {
                        datas.remove(i);
                    }
                }

                // After deleting, the fragment returns to choose mode and saves the shortened
                // list.
                editing = false;
                updateViews();
                onSaveDatas(datas);
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // The group is built once in onCreate, but the buttons are new each time the view is
        // created, so the group is emptied before they are added.
        group.clear();
        chooseButton = (AdvancedToggleButton) view.findViewById(R.id.favorate_button);
        chooseButton.setChecked(true);
        chooseButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no items, the toggle change is ignored and the current views stay as they
                // are.
                if (!datas.isEmpty()) {
                    editing = false;
                    updateViews();
                }
            }
        });
        group.add(chooseButton);

        editButton = (AdvancedToggleButton) view.findViewById(R.id.edit_button);
        editButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Edit needs items, so an empty list falls back to the choose toggle; entering
                // edit mode disables delete until a row is checked.
                if (datas.isEmpty()) {
                    chooseButton.setChecked(true);
                } else {
                    deleteButton.setEnabled(false);
                    editing = true;
                    updateViews();
                }
            }
        });
        group.add(editButton);
        
        AdvancedToggleButton button = (AdvancedToggleButton) view.findViewById(R.id.clear_all_button);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clear-all likewise falls back to choose on an empty list; otherwise the list is
                // cleared and saved only after the user confirms.
                if (datas.isEmpty()) {
                    chooseButton.setChecked(true);
                } else {
                    QuestionDialogFragment dialog = new QuestionDialogFragment(getString(R.string.favorate_confirm_clear_all), new QuestionDialogFragment.EventHandler() {
                        @Override
                        public void onOk() {
                            datas.clear();
                            editing = false;
                            updateViews();
                            onSaveDatas(datas);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, dialogOnDismissEventListener);
                    dialog(dialog);
                }
            }
        });
        group.add(button);

        messageTextView = (TextView) view.findViewById(R.id.message_text_view);
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setItemsCanFocus(false);
        listView.setAdapter(chooseAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        deleteButton = (Button) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(deleteButtonOnClickListener);
        deleteButton.setVisibility(View.GONE);
        // Data is loaded after every view field is assigned, because updateViews touches all of
        // them.
        datas = onGetData();
        updateViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs whenever the fragment stops, so subclasses halt their background work each time it
        // leaves the screen.
        onCancelTasks();
    }

    /**
     * Debounces redraw requests: each sendMessage posts a delayed message tagged with an
     * increasing counter, and only the message bearing the latest tag refreshes the adapter. Calls
     * at 0, 100 and 200 ms post tags 0, 1 and 2; when tags 0 and 1 arrive the counter is already
     * 3, so only tag 2, at 700 ms, triggers a refresh. The field is created with the no-argument
     * Handler constructor, so it uses the looper of the thread that constructs the fragment.
     */
    protected class DataSetChangedMessageHandler extends Handler {
        private int indicator;
        private int delayTime = 500;

        public boolean sendMessage() {
            return sendEmptyMessageDelayed(indicator++, delayTime);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == indicator - 1) {
                if (editing) {
                    editAdapter.notifyDataSetChanged();
                } else {
                    chooseAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
