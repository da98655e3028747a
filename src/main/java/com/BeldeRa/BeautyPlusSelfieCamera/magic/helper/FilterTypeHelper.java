/*
 * Offers every MagicFilterType in declaration order and maps a type's ordinal to its name string
 * resource, so the names array must follow the enum's order.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.magic.helper;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.seu.magicfilter.filter.helper.MagicFilterType;

/**
 * The filter types offered in the strips, and the name shown for each.
 */
public class FilterTypeHelper {
    public static final MagicFilterType[] types = MagicFilterType.values();

    /**
     * Name string of each type, indexed by the type's ordinal.
     */
    public static final int[] names = {R.string.filter_none, R.string.filter_warm,
            R.string.filter_cool, R.string.filter_sepia, R.string.filter_mono};
}
