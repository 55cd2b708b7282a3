/*
 * Lets the user view, choose, add, delete and clear the stored accounts. The accounts are loaded
 * in the background when the view is created and held in `accounts`, which two adapters render: a
 * single-choice list where a tap makes that account current, and a multi-choice list whose checked
 * rows the delete button removes. Four toggle buttons in one group switch between these modes,
 * open the add-account dialog or ask to clear everything. Every path that changes the list or the
 * `editing` flag ends in updateViews, delete and clear-all also write the list back, and onStop
 * cancels both background tasks.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.Account;
import com.belvilix.easydecoration.tasks.io.LoadLocalAccountsTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalAccountsTask;
import com.belvilix.falselibrary.widget.AdvancedToggleButton;
import com.belvilix.falselibrary.widget.AdvancedToggleButtonGroup;

import java.util.LinkedList;
import java.util.List;

public class ConfigAccountsFragment extends BaseTabFragment {
    /**
     * True while the list is in multi-choice delete mode, false in single-choice selection mode;
     * read by updateViews, the item-click listener and the dialog-dismiss listener.
     */
    private boolean editing;
    /**
     * Backing list for both adapters, indexed by list position. The load result replaces it
     * wholesale, while add, delete and clear change it in place. It starts empty so the adapters
     * report zero rows until the load finishes.
     */
    private List<Account> accounts = new LinkedList<>();

    /**
     * Holds the four mode buttons. It is created once in onCreate, then cleared and refilled each
     * time a view is created.
     */
    private AdvancedToggleButtonGroup group;
    /**
     * Puts the check back on the choose or edit button, whichever matches `editing`, once the add
     * or clear-all dialog closes.
     */
    private BaseDialogFragment.OnDismissEventListener dialogOnDismissEventListener;
    private AdvancedToggleButton chooseButton;
    private AdvancedToggleButton editButton;
    private BaseAdapter chooseAdapter;
    private BaseAdapter editAdapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private TextView messageTextView;
    private ListView listView;
    private Button deleteButton;
    /**
     * Both task references are kept only so onStop can cancel them.
     */
    private LoadLocalAccountsTask loadLocalAccountsTask;
    private SaveLocalAccountsTask saveLocalAccountsTask;
    private View.OnClickListener deleteButtonOnClickListener;

    /**
     * Starts an asynchronous read of the stored accounts. On success the result replaces
     * `accounts`; on failure the list becomes empty. Either way updateViews redraws when the
     * result arrives.
     */
    private void loadAccounts() {
        loadLocalAccountsTask = new LoadLocalAccountsTask(getActivity()) {
            @Override
            protected void onPostExecute(Exception exception, List<Account> result) {
                super.onPostExecute(exception, result);
                if (exception == null) {
                    accounts = result;
                } else {
                    accounts = new LinkedList<>();
                }
                updateViews();
            }
        };
        loadLocalAccountsTask.execute();
    }

    /**
     * Writes the current `accounts` list in the background; delete and clear-all call it after
     * changing the list.
     */
    private void saveAccounts() {
        saveLocalAccountsTask = new SaveLocalAccountsTask(getActivity(), accounts);
        saveLocalAccountsTask.execute();
    }

    /**
     * Compares using tempAccount.equals, so the first argument must not be null. updateViews
     * checks the current account for null before passing it, and the click listener passes the
     * tapped list item first.
     */
    private boolean checkAccountEqual(Account tempAccount, Account account) {
        if (tempAccount.equals(account)) {
            return true;
        }
        return false;
    }

    /**
     * This is the one place that brings the views in line with `accounts` and `editing`. With an
     * empty list the list and delete button are hidden in either mode, and no account is current.
     */
    private void updateViews() {
        if (accounts.size() > 0) {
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

                // In choose mode the current account is looked up in the list by equality. With
                // [A, B, C] and B current, position 1 is checked and scrolled to. If it is not
                // found, the first account becomes current instead. If no account is current, no
                // row is checked.
                if (Account.getCurrentAccount() != null) {
                    int position = -1;
                    for (int i = 0; i < accounts.size(); i++) {
                        Account account = accounts.get(i);
                        if (checkAccountEqual(Account.getCurrentAccount(), account)) {
                            position = i;
                            break;
                        }
                    }
                    if (position == -1) {
                        Account.setCurrentAccount(accounts.get(0), getActivity());
                    } else {
                        listView.setItemChecked(position, true);
                        listView.setSelection(position);
                    }
                }
            }
        } else {
            messageTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            // With no accounts left, none stays current.
            if (Account.getCurrentAccount() != null) {
                Account.setCurrentAccount(null, getActivity());
            }
        }
    }

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_config_accounts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = new AdvancedToggleButtonGroup();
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
        // Radio-style row for each account showing its name, reusing the recycled row when one is
        // given; item and id are both just the position.
        chooseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return accounts.size();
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
            public View getView(int position, View convert, ViewGroup parent) {
                CheckedTextView result;
                if (convert == null) {
                    result = (CheckedTextView) getInflater().inflate(R.layout.list_item_text_radio, parent, false);
                } else {
                    result = (CheckedTextView) convert;
                }
                result.setText(accounts.get(position).getName());
                return result;
            }
        };
        // Same as chooseAdapter but with check-box rows, used in edit mode where several rows can
        // be checked at once.
        editAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return accounts.size();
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
            public View getView(int position, View convert, ViewGroup parent) {
                CheckedTextView result;
                if (convert == null) {
                    result = (CheckedTextView) getInflater().inflate(R.layout.list_item_text_check, parent, false);
                } else {
                    result = (CheckedTextView) convert;
                }
                result.setText(accounts.get(position).getName());
                return result;
            }
        };
        // One tap handler serves both modes. In edit mode the delete button is enabled only while
        // at least one row is checked; each value in the checked-positions array is tested,
        // because entries can hold false. In choose mode the tapped account becomes current unless
        // it already equals the current one.
        onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (editing) {
                    SparseBooleanArray array = listView.getCheckedItemPositions();
                    boolean enabled = false;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.valueAt(i)) {
                            enabled = true;
                            break;
                        }
                    }
                    deleteButton.setEnabled(enabled);
                } else {
                    Account account = accounts.get(position);
                    if (!checkAccountEqual(account, Account.getCurrentAccount())) {
                        Account.setCurrentAccount(account, getActivity());
                    }
                }
            }
        };
        // Removes every checked row, walking from the last index down so that removals do not
        // shift indices still to be tested. With [A, B, C, D] and rows 1 and 3 checked, D goes
        // first, then B, leaving [A, C]. It then returns to choose mode, redraws and saves.
        deleteButtonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseBooleanArray array = listView.getCheckedItemPositions();
                for (int i = accounts.size() - 1; i >= 0; i--) {
                    if (array.get(i)) {
                        accounts.remove(i);
                    }
                }
                editing = false;
                updateViews();
                saveAccounts();
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The group outlives the view because it is made in onCreate, so it is emptied before this
        // view's buttons are added.
        group.clear();
        chooseButton = (AdvancedToggleButton) view.findViewById(R.id.choose_button);
        // Choose mode is checked before its listener is attached, so no callback runs updateViews
        // before the list and text views below are bound.
        chooseButton.setChecked(true);
        chooseButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!accounts.isEmpty()) {
                    editing = false;
                    updateViews();
                }
            }
        });
        group.add(chooseButton);
        AdvancedToggleButton addButton = (AdvancedToggleButton) view.findViewById(R.id.add_button);
        addButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Opens the account dialog. A successful login puts the new account at the head of
                // the list and returns to choose mode.
                dialog(new ConfigAccountFragment(new ConfigAccountFragment.EventHandler() {
                    @Override
                    public void onLoginSucceeded(Account account) {
                        accounts.add(0, account);
                        editing = false;
                        updateViews();
                    }
                }, dialogOnDismissEventListener));
            }
        });
        group.add(addButton);
        editButton = (AdvancedToggleButton) view.findViewById(R.id.edit_button);
        editButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Edit mode needs at least one account; with none, the check moves back to choose.
                // Otherwise delete starts disabled until a row is checked, and updateViews
                // switches the list to multi-choice.
                if (accounts.isEmpty()) {
                    chooseButton.setChecked(true);
                } else {
                    deleteButton.setEnabled(false);
                    editing = true;
                    updateViews();
                }
            }
        });
        group.add(editButton);
        AdvancedToggleButton clearAllButton = (AdvancedToggleButton) view.findViewById(R.id.clear_all_button);
        clearAllButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clear-all likewise falls back to choose on an empty list. Otherwise it asks for
                // confirmation: OK empties the list, drops the current account, returns to choose
                // mode, redraws and saves, while cancel changes nothing.
                if (accounts.isEmpty()) {
                    chooseButton.setChecked(true);
                } else {
                    dialog(new QuestionDialogFragment(getString(R.string.account_confirm_clear_all), new QuestionDialogFragment.EventHandler() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            accounts.clear();
                            Account.setCurrentAccount(null, getActivity());
                            editing = false;
                            updateViews();
                            saveAccounts();
                        }
                    }, dialogOnDismissEventListener));
                }

            }
        });
        group.add(clearAllButton);
        messageTextView = (TextView) view.findViewById(R.id.message_text_view);
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setItemsCanFocus(false);
        listView.setAdapter(chooseAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        deleteButton = (Button) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(deleteButtonOnClickListener);
        // Delete stays hidden until updateViews enters edit mode. The load is started last so
        // every view its callback touches is already bound.
        deleteButton.setVisibility(View.GONE);
        loadAccounts();
    }

    /**
     * Cancels any pending load or save when the fragment stops and clears both references.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (loadLocalAccountsTask != null) {
            loadLocalAccountsTask.cancel(true);
            loadLocalAccountsTask = null;
        }
        if (saveLocalAccountsTask != null) {
            saveLocalAccountsTask.cancel(true);
            saveLocalAccountsTask = null;
        }
    }
}
