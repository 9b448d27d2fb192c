/*
 * Orders File objects by modification time, oldest first; non-File arguments throw
 * ClassCastException.
 */
package app.overlay;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Long.compare(((File) obj).lastModified(), ((File) obj2).lastModified());
    }
}
