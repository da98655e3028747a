/*
 * Stand-in for the image-filter library's curve point (not served by any registry here).
 */
package com.zomato.photofilters.geometry;

public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
