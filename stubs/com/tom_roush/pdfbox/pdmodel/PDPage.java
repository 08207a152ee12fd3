/*
 * Stand-in for pdfbox-android's PDPage (com.tom_roush.pdfbox, not served here): the members the app
 * calls, handing on to Apache PDFBox 2.0.
 */
package com.tom_roush.pdfbox.pdmodel;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

public class PDPage {

    final org.apache.pdfbox.pdmodel.PDPage page;

    public PDPage(PDRectangle mediaBox) {
        page = new org.apache.pdfbox.pdmodel.PDPage(mediaBox.rectangle);
    }

    public PDRectangle getMediaBox() {
        return new PDRectangle(page.getMediaBox());
    }
}
