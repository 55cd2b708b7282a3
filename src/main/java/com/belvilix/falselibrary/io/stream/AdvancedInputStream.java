/*
 * Wraps another stream and counts the bytes that pass through it, whether single bytes, array
 * reads or skips, so getReaded tells how far into the source the reader has gone.
 */
package com.belvilix.falselibrary.io.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AdvancedInputStream extends FilterInputStream {

    private int readed = 0;

    public AdvancedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    public int getReaded() {
        return readed;
    }

    @Override
    public int read() throws IOException {
        int oneByte = super.read();
        // -1 marks the end of the stream and is not counted as a byte.
        if (oneByte != -1) {
            ++readed;
        }
        return oneByte;
    }

    /**
     * FilterInputStream reads arrays without going through read(), so both methods count.
     */
    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int length = super.read(buffer, offset, count);
        if (length > 0) {
            readed += length;
        }
        return length;
    }

    @Override
    public long skip(long count) throws IOException {
        long skipped = super.skip(count);
        // skip can move fewer bytes than asked, and only the number it returns is added.
        readed += (int) skipped;
        return skipped;
    }

}
