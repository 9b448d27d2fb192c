/*
 * Orders File objects by lastModified time, oldest first, through Long.compare; as a raw
 * Comparator, each argument must be a File or the cast throws ClassCastException.
 */
package com.calrinia.assitive_touch.recordscreen;

import java.io.File;
import java.util.Comparator;

public final class FileAgeComparator implements Comparator {

    public FileAgeComparator() {
    }

    @Override
    public final int compare(final Object first, final Object second) {
        long firstModified = ((File) first).lastModified();
        long secondModified = ((File) second).lastModified();
        return Long.compare(firstModified, secondModified);
    }


}
