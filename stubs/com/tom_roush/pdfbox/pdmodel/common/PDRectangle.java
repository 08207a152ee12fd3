/*
 * Stand-in for pdfbox-android's PDRectangle (com.tom_roush.pdfbox, not served here): the members the
 * app calls, handing on to Apache PDFBox 2.0.
 */
package com.tom_roush.pdfbox.pdmodel.common;

public class PDRectangle {

    public static final PDRectangle A4 = new PDRectangle(org.apache.pdfbox.pdmodel.common.PDRectangle.A4);

    public final org.apache.pdfbox.pdmodel.common.PDRectangle rectangle;

    public PDRectangle(org.apache.pdfbox.pdmodel.common.PDRectangle rectangle) {
        this.rectangle = rectangle;
    }

    public float getWidth() {
        return rectangle.getWidth();
    }

    public float getHeight() {
        return rectangle.getHeight();
    }
}
