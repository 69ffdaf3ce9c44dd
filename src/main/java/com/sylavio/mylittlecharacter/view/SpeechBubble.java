/*
 * Holds one sticker view's type code, position code, rotation in degrees, x and y coordinates, and
 * width and height, each set through its own setter with no checks, conversions or derived values.
 */
package com.sylavio.mylittlecharacter.view;

/**
 * Snapshot of a sticker view's type, position code, rotation, coordinates and size.
 */
public class SpeechBubble {
    private int type;
    /**
     * An int code, separate from the float coordinates kept in positionX and positionY.
     */
    private int position;
    private float degrees;
    private float positionX;
    private float positionY;
    private int width;
    private int height;

    public void setType(int type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDegrees(float degrees) {
        this.degrees = degrees;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
