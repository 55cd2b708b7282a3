/*
 * Runs a login dialog. The OK button checks the typed username and password, rejects a name
 * already stored on the device, verifies the pair with a remote request and, when the server
 * answers with signal 200, adds the account to the front of the stored list and saves it. Only
 * after that save succeeds is the account made current, the handler notified and the dialog
 * dismissed, and each failure is reported through an InfoDialogFragment instead. The three task
 * fields also mark work in progress, and onStop cancels whatever is still running.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.Account;
import com.belvilix.easydecoration.tasks.io.BaseLoadLocalTask;
import com.belvilix.easydecoration.tasks.io.LoadLocalAccountsTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalAccountsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteAccountTask;
import com.belvilix.falselibrary.assistants.StringAssistant;

import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;

public class ConfigAccountFragment extends BaseDialogFragment {

    /**
     * Callback for the dialog's owner, called after an account has been verified and saved; it may
     * be null, and then a successful login only dismisses the dialog.
     */
    public static interface EventHandler {

        void onLoginSucceeded(Account account);
    }

    private Toast toast;

    private EventHandler eventHandler;

    /**
     * Loaded on the first OK tap and then reused, so later taps check for duplicates against the
     * same list that addAccount saves.
     */
    private List<Account> accounts;

    private EditText usernameEditText;
    private EditText passwordEditText;

    private LoadLocalAccountsTask loadLocalAccountsTask;
    private SaveLocalAccountsTask saveLocalAccountsTask;

    /**
     * Set while a remote check runs and cleared in its onPostExecute or in onStop; the OK handler
     * returns early while it is set.
     */
    private LoadRemoteAccountTask loadRemoteAccountTask;

    public ConfigAccountFragment(EventHandler eventHandler, OnDismissEventListener onDismissEventListener) {
        super(onDismissEventListener);

        this.eventHandler = eventHandler;
    }

    /**
     * Puts the verified account first in the list, using the index from the server's answer, and
     * writes the whole list out. On a save error the entry inserted at position 0 is removed
     * again, so the list in memory matches what was stored and a retry is not refused as a
     * duplicate.
     */
    private void addAccount(final String name, final int index) {
        final Account account = new Account(index, name);

        accounts.add(0, account);

        saveLocalAccountsTask = new SaveLocalAccountsTask(getActivity(), accounts) {

            @Override
            protected void onPostExecute(Exception exception, Void result) {
                super.onPostExecute(exception, result);

                if (exception == null) {
                    // The account becomes current only once the list holding it has been stored
                    // successfully.
                    Account.setCurrentAccount(account, ConfigAccountFragment.this.getActivity());

                    if (eventHandler != null) {
                        eventHandler.onLoginSucceeded(account);
                    }

                    ConfigAccountFragment.this.dismiss();
                } else {
                    ConfigAccountFragment.this.dialog(new InfoDialogFragment(ConfigAccountFragment.this.getString(R.string.account_login_failed), null));

                    ConfigAccountFragment.this.accounts.remove(0);
                }
            }
        };

        saveLocalAccountsTask.execute();
    }

    @Override
    protected int onGetLayout() {
        return R.layout.dialog_config_account;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        usernameEditText = (EditText) view.findViewById(R.id.username_edit_text);
        passwordEditText = (EditText) view.findViewById(R.id.password_edit_text);

        Button cancelButton = (Button) view.findViewById(R.id.cancel_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConfigAccountFragment.this.dismiss();
            }
        });

        Button okButton = (Button) view.findViewById(R.id.ok_button);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap while a login is being checked is ignored, so the account is added once.
                if (loadRemoteAccountTask != null) {
                    return;
                }

                final String username = usernameEditText.getText().toString();

                if (!StringAssistant.isEmpty(username)) {
                    // Local accounts are read once per dialog and then kept. A missing file or
                    // unreadable content falls back to an empty list. A read error stops the login,
                    // so that saving the list does not overwrite the stored accounts.
                    if (accounts == null) {
                        loadLocalAccountsTask = new LoadLocalAccountsTask(getActivity());

                        loadLocalAccountsTask.execute();

                        try {
                            accounts = loadLocalAccountsTask.getResult();
                        } catch (Exception e) {
                            if (BaseLoadLocalTask.isReadError(e)) {
                                ConfigAccountFragment.this.dialog(new InfoDialogFragment(getString(R.string.account_login_failed), null));

                                return;
                            }

                            accounts = new LinkedList<>();
                        }
                    }

                    for (Account account: accounts) {
                        // Names are compared case-insensitively, so typing ADMIN when admin is
                        // stored shows the already-exists message and sends no request.
                        if (account.getName().toLowerCase().equals(username.toLowerCase())) {
                            ConfigAccountFragment.this.dialog(new InfoDialogFragment(getString(R.string.account_exist), null));

                            return;
                        }
                    }

                    final String password = passwordEditText.getText().toString();

                    if (!StringAssistant.isEmpty(password)) {
                        // Building the generator from the raw username and password may throw
                        // NoSuchAlgorithmException, which ends the attempt as a failed login
                        // before any request is sent.
                        LoadRemoteAccountTask.RequestGenerator requestGenerator = null;

                        try {
                            requestGenerator = new LoadRemoteAccountTask.RequestGenerator(username, password);
                        } catch (NoSuchAlgorithmException e) {
                            ConfigAccountFragment.this.dialog(new InfoDialogFragment(getString(R.string.account_login_failed), null));

                            return;
                        }

                        // The long toast stays up while the request runs and is cancelled in
                        // onPostExecute or in onStop.
                        toast = Toast.makeText(getActivity(), R.string.account_verifying, Toast.LENGTH_LONG);

                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        loadRemoteAccountTask = new LoadRemoteAccountTask(requestGenerator) {

                            @Override
                            protected void onPostExecute(Exception exception, RemoteResponse result) {
                                super.onPostExecute(exception, result);

                                // The toast and the task reference are cleared before the result
                                // is examined, so the OK button works again whatever the outcome.
                                toast.cancel();
                                toast = null;
                                loadRemoteAccountTask = null;

                                if (exception == null) {
                                    // Only the signal text 200 counts as success; any other signal
                                    // shows the server's cause text, while an exception shows the
                                    // generic login-failed message.
                                    if (result.getSignal().equals("200")) {
                                        ConfigAccountFragment.this.addAccount(username, result.getAccountIndex());
                                    } else {
                                        ConfigAccountFragment.this.dialog(new InfoDialogFragment(result.getCause(), null));
                                    }
                                } else {
                                    ConfigAccountFragment.this.dialog(new InfoDialogFragment(ConfigAccountFragment.this.getString(R.string.account_login_failed), null));
                                }
                            }
                        };

                        loadRemoteAccountTask.execute();
                    } else {
                        ConfigAccountFragment.this.dialog(new InfoDialogFragment(getString(R.string.account_password_empty), null));
                    }
                } else {
                    ConfigAccountFragment.this.dialog(new InfoDialogFragment(getString(R.string.account_username_empty), null));
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        // Each running task is cancelled and its field cleared, so returning to the dialog does
        // not leave the OK button blocked by a stale remote task.
        if (loadRemoteAccountTask != null) {
            loadRemoteAccountTask.cancel(true);
            loadRemoteAccountTask = null;
        }

        if (loadLocalAccountsTask != null) {
            loadLocalAccountsTask.cancel(true);
            loadLocalAccountsTask = null;
        }

        if (saveLocalAccountsTask != null) {
            saveLocalAccountsTask.cancel(true);
            saveLocalAccountsTask = null;
        }

        // Hides a verification toast that would otherwise stay on screen after the dialog stops.
        if (toast != null) {
            toast.cancel();
        }
    }
}
