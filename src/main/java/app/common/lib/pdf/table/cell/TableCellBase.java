package app.common.lib.pdf.table.cell;

import app.common.lib.pdf.style.TextStyle;

/**
 * A cell of a table row. Its width is relative to the other cells of its row; a cell with no
 * style takes its row's.
 */
public abstract class TableCellBase {

    private TextStyle style;
    private float width = 1;

    public abstract String getText();

    public TextStyle getStyle() {
        return style;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
