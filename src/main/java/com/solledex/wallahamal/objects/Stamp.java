/*
 * A color and text pair attached to a post; the accessors use stamp-prefixed names over the plain
 * text and color fields.
 */
package com.solledex.wallahamal.objects;

public class Stamp {
    public  String color;
    public String text;

    public Stamp() {
    }

    public Stamp(String color, String text) {
        this.color = color;
        this.text = text;
    }

    public String getStampText() {
        return text;
    }

    public void setStampText(String stampText) {
        this.text = stampText;
    }

    public String getStampColor() {
        return color;
    }

    public void setStampColor(String stampColor) {
        this.color = stampColor;
    }
}
