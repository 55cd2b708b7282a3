/*
 * Writes one JsonCoding object to a local file by having it encode itself. The data type therefore
 * sets the layout that its load task reads back with initFromCoder.
 */
package com.belvilix.easydecoration.tasks.io;

import android.content.Context;

import com.belvilix.falselibrary.convenience.coding.JsonCoder;
import com.belvilix.falselibrary.convenience.coding.JsonCoding;

public abstract class BaseSaveLocalJsonTask<Data extends JsonCoding> extends BaseSaveLocalTask<Data> {
    public BaseSaveLocalJsonTask(Context context, String fileName, Data data) {
        super(context, fileName, data);
    }

    @Override
    protected void onEncodeContent(JsonCoder coder) throws Exception {
        getData().encodeToCoder(coder);
    }
}
