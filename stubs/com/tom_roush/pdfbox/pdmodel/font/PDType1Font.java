/*
 * Stand-in for pdfbox-android's PDType1Font (com.tom_roush.pdfbox, not served here): the standard
 * font the app uses, handing on to Apache PDFBox 2.0.
 */
package com.tom_roush.pdfbox.pdmodel.font;

public class PDType1Font extends PDFont {

    public static final PDType1Font HELVETICA_BOLD = new PDType1Font(org.apache.pdfbox.pdmodel.font.PDType1Font.HELVETICA_BOLD);

    private PDType1Font(org.apache.pdfbox.pdmodel.font.PDType1Font font) {
        super(font);
    }
}
