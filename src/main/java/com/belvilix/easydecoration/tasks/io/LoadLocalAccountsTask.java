/*
 * Loads the saved accounts from the local file that SaveLocalAccountsTask writes.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Account;
import com.belvilix.falselibrary.convenience.coding.JsonCoder;

import java.util.LinkedList;
import java.util.List;

public class LoadLocalAccountsTask extends BaseLoadLocalTask<List<Account>> {

    public LoadLocalAccountsTask(Context context) {
        super(context, Config.getLocalFileNames().getAccountsFileName());
    }

    @Override
    protected List<Account> onDecodeResult(JsonCoder coder) throws Exception {
        List<Account> accounts = new LinkedList<>();
        // Items are read from the list key that BaseSaveLocalListTask writes, into a new
        // LinkedList, so each call returns a list of its own.
        coder.optCollection("list", accounts, Account.class);
        return accounts;
    }
}
