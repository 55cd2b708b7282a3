/*
 * Wraps another output stream and counts the bytes written through it; FilterOutputStream routes
 * array writes through write(int), so those bytes are counted too.
 */
package com.belvilix.falselibrary.io.stream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AdvancedOutputStream extends FilterOutputStream {

    private int written = 0;

    public AdvancedOutputStream(OutputStream outputStream) {
        super(outputStream);
    }

    public int getWritten() {
        return written;
    }

    @Override
    public void write(int oneByte) throws IOException {
        super.write(oneByte);
        // Counted only after the delegate returns, so a byte whose write throws is not counted;
        // the int wraps negative after 2^31-1 bytes.
        ++written;
    }

}
