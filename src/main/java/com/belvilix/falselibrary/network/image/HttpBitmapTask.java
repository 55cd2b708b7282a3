/*
 * Downloads a URL into memory and decodes the bytes as a Bitmap. The inherited stream task writes
 * into the buffer returned by onGetOutputStream, and onDoneWriteToOutputStream turns the collected
 * bytes into the task result.
 */
package com.belvilix.falselibrary.network.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvilix.falselibrary.convenience.task.TaskProgress;
import com.belvilix.falselibrary.network.stream.HttpStreamTask;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class HttpBitmapTask extends HttpStreamTask<Bitmap> {

    private ByteArrayOutputStream byteArrayOutputStream;

    public HttpBitmapTask(String url, TaskProgress progress) {
        super(url, progress);
    }

    @Override
    protected OutputStream onGetOutputStream() {
        // The buffer is created once and reused, so the stream that receives the download is the
        // same one later read by onDoneWriteToOutputStream.
        if (byteArrayOutputStream == null) {
            byteArrayOutputStream = new ByteArrayOutputStream();
        }
        return byteArrayOutputStream;
    }

    @Override
    protected Bitmap onDoneWriteToOutputStream() {
        byte[] dataArray = byteArrayOutputStream.toByteArray();
        // A cancelled task skips decoding and yields null; BitmapFactory also returns null when
        // the bytes are not a decodable image.
        return isCancelled() ? null : onDecode(dataArray);
    }

    /**
     * Subclasses can override this to decode with BitmapFactory.Options, for example to
     * downsample.
     */
    protected Bitmap onDecode(byte[] dataArray) {
        return BitmapFactory.decodeByteArray(dataArray, 0, dataArray.length);
    }

}
