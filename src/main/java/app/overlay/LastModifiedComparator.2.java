package app.overlay;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest first by lastModified. Both arguments must be File.
 */
public final class LastModifiedComparator implements Comparator {
    @Override
    public final int compare(Object file1, Object file2) {
        return Long.compare(((File) file1).lastModified(), ((File) file2).lastModified());
    }
}
