// Part of the stand-in for the VectorMaster library (not served): one named path of a vector drawable.
package com.sdsmdg.harjot.vectormaster.models;

import android.graphics.Color;
import android.graphics.Path;

/**
 * Only the name, path, colours and stroke width are kept; the real PathModel also has alpha, trim
 * and line cap settings.
 */
public class PathModel {

    private final String name;
    private final Path path;
    private int fillColor = Color.TRANSPARENT;
    private int strokeColor = Color.TRANSPARENT;
    private float strokeWidth;

    public PathModel(String name, Path path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public Path getPath() {
        return path;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
