/*
 * Loads the time stamps record from the local JSON file named for it in Config.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.TimeStamps;
import com.belvilix.falselibrary.convenience.coding.JsonCoder;

public class LoadLocalTimeStampsTask extends BaseLoadLocalTask<TimeStamps> {

    public LoadLocalTimeStampsTask(Context context) {
        super(context, Config.getLocalFileNames().getTimeStampsFileName());
    }

    @Override
    protected TimeStamps onDecodeResult(JsonCoder coder) throws Exception {
        TimeStamps timeStamps = new TimeStamps();
        // The record is filled from the whole document rather than from a list key, so the file
        // holds its fields at the top level.
        timeStamps.initFromCoder(coder);
        return timeStamps;
    }
}
