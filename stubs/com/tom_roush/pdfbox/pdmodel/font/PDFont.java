/*
 * Stand-in for pdfbox-android's PDFont (com.tom_roush.pdfbox, not served here): the members the app
 * calls, handing on to Apache PDFBox 2.0.
 */
package com.tom_roush.pdfbox.pdmodel.font;

import java.io.IOException;

public class PDFont {

    public final org.apache.pdfbox.pdmodel.font.PDFont font;

    PDFont(org.apache.pdfbox.pdmodel.font.PDFont font) {
        this.font = font;
    }

    /**
     * In thousandths of the font size.
     */
    public float getStringWidth(String text) throws IOException {
        return font.getStringWidth(text);
    }
}
