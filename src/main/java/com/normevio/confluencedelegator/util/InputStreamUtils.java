package com.normevio.confluencedelegator.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers for DualParentClassLoader.
 */
public final class InputStreamUtils {
    private InputStreamUtils() {
    }

    /**
     * Reads up to len bytes from the stream.
     *
     * @param inputStream the stream, or null where the resource it was asked for doesn't exist
     * @param len the most bytes to read
     * @return the bytes read
     * @throws IOException when there is no stream or it cannot be read, so that a class loader
     *     reports a missing class as ClassNotFoundException
     */
    public static byte[] readNBytes(final InputStream inputStream, final int len) throws IOException {
        if (inputStream == null) {
            throw new IOException("No stream to read");
        }
        return inputStream.readNBytes(len);
    }
}
