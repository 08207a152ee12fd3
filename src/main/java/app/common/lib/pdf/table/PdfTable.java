package app.common.lib.pdf.table;

import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a table, the first being its header, with the header's fill colour (0-255 RGB), the
 * margin kept to the page's right and bottom edges, and the font of styles that name none.
 */
public class PdfTable {

    private final List<TableRow> rows;
    private final float[] headerColor;
    private final float margin;
    private final PDFont font;

    private PdfTable(Builder builder) {
        rows = builder.rows;
        headerColor = builder.headerColor;
        margin = builder.margin;
        font = builder.font;
    }

    public List<TableRow> getRows() {
        return rows;
    }

    public float[] getHeaderColor() {
        return headerColor;
    }

    public float getMargin() {
        return margin;
    }

    public PDFont getFont() {
        return font;
    }

    public static class Builder {
        private final List<TableRow> rows = new ArrayList<>();
        private float[] headerColor = {255, 255, 255};
        private float margin;
        private PDFont font;

        public Builder setHeaderColor(float red, float green, float blue) {
            headerColor = new float[]{red, green, blue};
            return this;
        }

        public Builder setMargin(float margin) {
            this.margin = margin;
            return this;
        }

        public Builder setFont(PDFont font) {
            this.font = font;
            return this;
        }

        public Builder addRow(TableRow row) {
            rows.add(row);
            return this;
        }

        public PdfTable build() {
            return new PdfTable(this);
        }
    }
}
