package com.seu.magicfilter.filter.helper;

public enum MagicFilterType {
    NONE
}
