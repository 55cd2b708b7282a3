/*
 * Holds user settings that are saved to local storage: an animation flag, the default project
 * search range and order style indexes, and the current account. It writes them to and reads them
 * from a JsonCoder. One shared instance sits in a static slot. The static helpers in Account and
 * ProjectOrderStyle change that instance and then call savePersistence, which hands it to a
 * SaveLocalPersistenceTask and executes it.
 */
package com.belvilix.easydecoration.datas;

import android.content.Context;

import com.belvilix.easydecoration.tasks.io.SaveLocalPersistenceTask;
import com.belvilix.falselibrary.convenience.coding.JsonCoder;
import com.belvilix.falselibrary.convenience.coding.JsonException;

public class Persistence extends BaseData {

    private static Persistence instance;

    /**
     * Starts false; initFromCoder overwrites it with the stored value.
     */
    private boolean usingAnimationWhenloadRemoteData = false;

    /**
     * Evaluated when a Persistence is constructed. ProjectSearchRange must already return a
     * non-null all-projects range, and ProjectOrderStyle.init must have run for the next field, or
     * construction throws.
     */
    private int defaultProjectSearchRangeIndex = ProjectSearchRange.getAllProjectSearchRange().getIndex();

    private int defaultProjectOrderStyleIndex = ProjectOrderStyle.getByUploadTimeProjectOrderStyle().getIndex();

    private Account currentAccount;

    public boolean isUsingAnimationWhenloadRemoteData() {
        return usingAnimationWhenloadRemoteData;
    }

    public void setUsingAnimationWhenloadRemoteData(boolean usingAnimationWhenloadRemoteData) {
        this.usingAnimationWhenloadRemoteData = usingAnimationWhenloadRemoteData;
    }

    public int getDefaultProjectSearchRangeIndex() {
        return defaultProjectSearchRangeIndex;
    }

    public void setDefaultProjectSearchRangeIndex(int defaultProjectSearchRangeIndex) {
        this.defaultProjectSearchRangeIndex = defaultProjectSearchRangeIndex;
    }

    public int getDefaultProjectOrderStyleIndex() {
        return defaultProjectOrderStyleIndex;
    }

    public void setDefaultProjectOrderStyleIndex(int defaultProjectOrderStyleIndex) {
        this.defaultProjectOrderStyleIndex = defaultProjectOrderStyleIndex;
    }

    public Account getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(Account currentAccount) {
        this.currentAccount = currentAccount;
    }

    @Override
    public void encodeToCoder(JsonCoder coder) throws JsonException {
        super.encodeToCoder(coder);
        coder.put("usingAnimationWhenloadRemoteData", usingAnimationWhenloadRemoteData);
        coder.put("defaultProjectSearchRangeIndex", defaultProjectSearchRangeIndex);
        coder.put("defaultProjectOrderStyleIndex", defaultProjectOrderStyleIndex);
        // The account is stored as a nested coded object, and initFromCoder reads it back as an
        // Account.
        coder.put("currentAccount", currentAccount);
    }

    @Override
    public void initFromCoder(JsonCoder coder) throws JsonException {
        super.initFromCoder(coder);
        // The three settings use get reads, while the account uses an opt read, the only optional
        // key here.
        usingAnimationWhenloadRemoteData = coder.getBoolean("usingAnimationWhenloadRemoteData");
        defaultProjectSearchRangeIndex = coder.getInt("defaultProjectSearchRangeIndex");
        defaultProjectOrderStyleIndex = coder.getInt("defaultProjectOrderStyleIndex");
        currentAccount = coder.optJsonCoding("currentAccount", Account.class);
    }

    public static Persistence getInstance() {
        return instance;
    }

    public static void setInstance(Persistence instance) {
        Persistence.instance = instance;
    }

    /**
     * Saves the static instance, not a passed-in object, so setInstance must have been called
     * first. Each call builds a fresh task and executes it once.
     */
    public static void savePersistence(Context context) {
        SaveLocalPersistenceTask task = new SaveLocalPersistenceTask(context, instance);
        task.execute();
    }
}
