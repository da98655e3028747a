/*
 * Serializable holder of a text item's font name, with only the default constructor.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.model;

import java.io.Serializable;

/**
 * A text item of a layout. fontname is a bundled "fonts/..." asset or a downloaded font file.
 */
public class LayoutText implements Serializable {
    public String fontname;
}
