/*
 * Copies one stream into another through an 8192-byte buffer until the input reports end of
 * stream. Neither stream is flushed or closed here, and other helpers read the same buffer size.
 */
package com.belvilix.falselibrary.assistants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoAssistant {
    private static int defaultBufferSize = 0x2000;//8192

    public static int getDefaultBufferSize() {
        return defaultBufferSize;
    }

    public static void connect(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[defaultBufferSize];
        int readLength;
        while ((readLength = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, readLength);
        }
    }
}
