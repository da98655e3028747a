/*
 * Stand-in for the GPU filter library's filter factory (the library is not served by any registry
 * here). It only holds the current filter type, shared by the whole process.
 */
package com.seu.magicfilter.filter.helper;

public class MagicFilterFactory {
    private static MagicFilterType filterType = MagicFilterType.NONE;

    public static void resetFilter() {
        filterType = MagicFilterType.NONE;
    }

    public static MagicFilterType getCurrentFilterType() {
        return filterType;
    }

    public static void setCurrentFilterType(MagicFilterType type) {
        filterType = type;
    }
}
