package app.overlay;

import java.io.File;
import java.util.Comparator;

/**
 * Compares {@link File}s by their last-modified timestamp.
 * Produces ascending order: oldest first, newest last.
 */
public final class FileModifiedComparator implements Comparator {

    @Override
    public final int compare(final Object o1, final Object o2) {
        // lastModified is 0 for missing or unreadable files, so those sort first. A non-File
        // argument throws ClassCastException.
        long first = ((File)o1).lastModified();
        long second = ((File)o2).lastModified();
        return Long.compare(first, second);
    }
}
