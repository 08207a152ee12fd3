/*
 * Stand-in for pdfbox-android's PDDocument (com.tom_roush.pdfbox, not served here): the members the
 * app calls, handing on to Apache PDFBox 2.0.
 */
package com.tom_roush.pdfbox.pdmodel;

import java.io.IOException;

public class PDDocument {

    final org.apache.pdfbox.pdmodel.PDDocument document = new org.apache.pdfbox.pdmodel.PDDocument();

    public void addPage(PDPage page) {
        document.addPage(page.page);
    }

    public void save(String fileName) throws IOException {
        document.save(fileName);
    }

    public void close() throws IOException {
        document.close();
    }
}
