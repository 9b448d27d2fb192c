/*
 * Joins a preference key prefix and an index by plain concatenation, with no separator.
 */
package util;

/**
 * Builds the indexed preference keys ("package_app" + 1 gives "package_app1").
 */
public final class KeyFormatter {
    private KeyFormatter() {
    }

    public static String withIndex(String prefix, int index) {
        return prefix + index;
    }
}
