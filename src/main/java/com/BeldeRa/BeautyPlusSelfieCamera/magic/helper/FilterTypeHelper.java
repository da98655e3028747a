package com.BeldeRa.BeautyPlusSelfieCamera.magic.helper;

import com.seu.magicfilter.filter.helper.MagicFilterType;

public class FilterTypeHelper {
    public static final MagicFilterType[] types = MagicFilterType.values();
}
