/*
 * An index-and-name record for an account. The current account is kept in the shared Persistence
 * instance, not in this class.
 */
package com.belvilix.easydecoration.datas;

import android.content.Context;

public class Account extends BaseIndexNameData {

    public Account() {
        super();
    }

    public Account(int index, String name) {
        super(index, name);
    }

    public static Account getCurrentAccount() {
        return Persistence.getInstance().getCurrentAccount();
    }

    /**
     * Stores the account in Persistence, then starts a save of the whole Persistence object.
     * Persistence.getInstance must already be set, or this throws.
     */
    public static void setCurrentAccount(Account currentAccount, Context context) {
        Persistence.getInstance().setCurrentAccount(currentAccount);
        Persistence.savePersistence(context);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
