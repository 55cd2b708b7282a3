/*
 * Adds one account to the front of the locally stored account list and saves the list back, using
 * BaseSaveLocalDataTask's local-read and local-save factories.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.easydecoration.datas.Account;
import com.belvilix.easydecoration.tasks.io.LoadLocalAccountsTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalAccountsTask;
import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

import java.util.LinkedList;
import java.util.List;

public class SaveAccountsTask extends BaseSaveLocalDataTask<List<Account>> {

    private Account account;

    public SaveAccountsTask(Context context, Account account) {
        super(context);
        this.account = account;
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, List<Account>> onCreateLoadLocalTask() {
        return new LoadLocalAccountsTask(getContext());
    }

    @Override
    protected AdvancedAsyncTask<? extends Object, ? extends Object> onCreateSaveLocalTask(List<Account> data) {
        return new SaveLocalAccountsTask(getContext(), data);
    }

    @Override
    protected List<Account> onCreateData() {
        // Supplies an empty LinkedList, on which the add at index 0 below takes constant time.
        return new LinkedList<>();
    }

    @Override
    protected void onHandleData(List<Account> data) {
        // The account goes first in the list, and no check is made for an account that is already
        // there.
        data.add(0, account);
    }

}
