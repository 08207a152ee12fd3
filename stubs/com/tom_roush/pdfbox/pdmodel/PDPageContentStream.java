/*
 * Stand-in for pdfbox-android's PDPageContentStream (com.tom_roush.pdfbox, not served here): the
 * members the app calls, handing on to Apache PDFBox 2.0.
 */
package com.tom_roush.pdfbox.pdmodel;

import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import java.io.IOException;

/**
 * Hands each call on to an Apache PDFBox 2.0 content stream opened on the wrapped document and
 * page, scaling colour values from 0–255 to the 0–1 floats PDFBox takes.
 */
public class PDPageContentStream {

    private final org.apache.pdfbox.pdmodel.PDPageContentStream stream;

    public PDPageContentStream(PDDocument document, PDPage page) throws IOException {
        stream = new org.apache.pdfbox.pdmodel.PDPageContentStream(document.document, page.page);
    }

    public void beginText() throws IOException {
        stream.beginText();
    }

    public void endText() throws IOException {
        stream.endText();
    }

    public void setFont(PDFont font, float fontSize) throws IOException {
        stream.setFont(font.font, fontSize);
    }

    public void newLineAtOffset(float tx, float ty) throws IOException {
        stream.newLineAtOffset(tx, ty);
    }

    public void showText(String text) throws IOException {
        stream.showText(text);
    }

    /**
     * Red, green and blue from 0 to 255.
     */
    public void setNonStrokingColor(int r, int g, int b) throws IOException {
        stream.setNonStrokingColor(r / 255f, g / 255f, b / 255f);
    }

    public void addRect(float x, float y, float width, float height) throws IOException {
        stream.addRect(x, y, width, height);
    }

    public void fill() throws IOException {
        stream.fill();
    }

    public void stroke() throws IOException {
        stream.stroke();
    }

    public void close() throws IOException {
        stream.close();
    }
}
