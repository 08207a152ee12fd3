/*
 * Holds the settings TableDrawer reads for each cell: font, size and the two alignments, each
 * changeable through its setter.
 */
package app.common.lib.pdf.style;

import com.tom_roush.pdfbox.pdmodel.font.PDFont;

/**
 * How a cell's text is drawn. A style with no font takes the table's font.
 */
public class TextStyle {

    private PDFont font;
    /**
     * In PDF points. It also sets the line height (size × 1.2) and so the height of the text
     * block.
     */
    private float fontSize = 12;
    /**
     * With the TOP default below, text starts at the cell's top-left corner, inside the padding.
     */
    private HorizontalAlignment horizontalAlignment = HorizontalAlignment.LEFT;
    private VerticalAlignment verticalAlignment = VerticalAlignment.TOP;

    public PDFont getFont() {
        return font;
    }

    public void setFont(PDFont font) {
        this.font = font;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public HorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public VerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }
}
