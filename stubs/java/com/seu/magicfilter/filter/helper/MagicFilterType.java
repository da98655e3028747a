/*
 * Stand-in for the GPU filter library's filter types (the library is not served by any registry
 * here): no filter, then a few plain colour looks. The colour matrix of each is in MagicImageView.
 */
package com.seu.magicfilter.filter.helper;

public enum MagicFilterType {
    NONE, WARM, COOL, SEPIA, MONO
}
