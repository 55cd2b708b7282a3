/*
 * Writes the given accounts under the list key to the accounts file, which LoadLocalAccountsTask
 * reads back into a LinkedList.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Account;

import java.util.List;

public class SaveLocalAccountsTask extends BaseSaveLocalListTask<Account> {
    public SaveLocalAccountsTask(Context context, List<Account> data) {
        super(context, Config.getLocalFileNames().getAccountsFileName(), data);
    }
}
