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
