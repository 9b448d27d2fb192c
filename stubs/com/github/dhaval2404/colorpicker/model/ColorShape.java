/*
 * Stand-in for dhaval2404's colour picker: the shape its colour swatches are drawn in.
 */
package com.github.dhaval2404.colorpicker.model;

public enum ColorShape {
    CIRCLE
}
