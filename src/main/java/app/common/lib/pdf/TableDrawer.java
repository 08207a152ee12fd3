/*
 * Lays a PdfTable out as rows of weighted-width cells with wrapped text, moving down the page from
 * the start point. draw walks the rows in order and treats the first as the header. For each row,
 * drawRow wraps every cell's text to find the row height and calls newPage when the row would
 * cross the bottom margin. It then fills, strokes and writes each cell through drawText. The
 * fields page, y and contentStream are the state these steps share, and all three change at each
 * page break.
 */
package app.common.lib.pdf;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.common.lib.pdf.style.TextStyle;
import app.common.lib.pdf.table.PdfTable;
import app.common.lib.pdf.table.TableRow;
import app.common.lib.pdf.table.cell.TableCellBase;

/**
 * Draws a table top-down from (startX, startY) to the page's right edge less the table's margin.
 * A row that would cross the bottom margin goes onto a new page of the same size, from
 * newPageStartY. Every content stream it wrote to, the given one included, is closed at the end.
 */
public class TableDrawer {

    /**
     * Space in points kept between a cell's border and its text, on each side.
     */
    private static final float PADDING = 4;
    /**
     * Line height as a multiple of font size: a 12 pt font gives 14.4 pt lines.
     */
    private static final float LINE_SPACING = 1.2f;

    private final PDDocument document;
    /**
     * Replaced by newPage at each page break, together with contentStream.
     */
    private PDPage page;
    private final float startX;
    /**
     * Top edge of the next row. PDF y grows upward, so this decreases as rows are drawn.
     */
    private float y;
    private PDPageContentStream contentStream;
    private final PdfTable table;
    private final float newPageStartY;

    public TableDrawer(PDDocument document, PDPage page, float startX, float startY,
                       PDPageContentStream contentStream, PdfTable table, float newPageStartY) {
        this.document = document;
        this.page = page;
        this.startX = startX;
        this.y = startY;
        this.contentStream = contentStream;
        this.table = table;
        this.newPageStartY = newPageStartY;
    }

    public void draw() throws IOException {
        // Example: a 612-wide page with startX 40 and margin 40 gives a 532-wide table.
        float tableWidth = page.getMediaBox().getWidth() - table.getMargin() - startX;
        try {
            List<TableRow> rows = table.getRows();
            for (int i = 0; i < rows.size(); i++) {
                // Only index 0 gets the header fill.
                drawRow(rows.get(i), tableWidth, i == 0);
            }
        } finally {
            // Closes whichever stream is current; after a page break that is the one newPage
            // opened, the earlier ones having been closed there.
            contentStream.close();
        }
    }

    private void drawRow(TableRow row, float tableWidth, boolean header) throws IOException {
        List<TableCellBase> cells = row.getCells();
        // Cell widths are weights shared out of tableWidth: weights 1 and 3 in a 400-wide table
        // give cells of 100 and 300, with text wrapped to 92 and 292.
        float totalWeight = 0;
        for (TableCellBase cell : cells) {
            totalWeight += cell.getWidth();
        }
        List<List<String>> cellLines = new ArrayList<>();
        float height = row.getHeight();
        for (TableCellBase cell : cells) {
            TextStyle style = styleOf(cell, row);
            List<String> lines = wrap(cell.getText(), fontOf(style), style.getFontSize(),
                    tableWidth * cell.getWidth() / totalWeight - 2 * PADDING);
            cellLines.add(lines);
            // The row takes the largest of its own height and each cell's text block: three lines
            // at size 12 need 3 × 14.4 + 8 = 51.2.
            height = Math.max(height, lines.size() * style.getFontSize() * LINE_SPACING + 2 * PADDING);
        }
        // The check uses the full row height, so a row is never split across pages; on the new
        // page it is drawn from newPageStartY without checking again.
        if (y - height < table.getMargin()) {
            newPage();
        }
        float x = startX;
        for (int i = 0; i < cells.size(); i++) {
            float cellWidth = tableWidth * cells.get(i).getWidth() / totalWeight;
            if (header) {
                float[] color = table.getHeaderColor();
                contentStream.setNonStrokingColor((int) color[0], (int) color[1], (int) color[2]);
                // The rectangle is added again below because fill consumes the path, leaving none
                // for the border stroke.
                contentStream.addRect(x, y - height, cellWidth, height);
                contentStream.fill();
            }
            contentStream.addRect(x, y - height, cellWidth, height);
            contentStream.stroke();
            drawText(cellLines.get(i), styleOf(cells.get(i), row), x, cellWidth, height);
            x += cellWidth;
        }
        y -= height;
    }

    private void drawText(List<String> lines, TextStyle style, float x, float cellWidth, float height) throws IOException {
        PDFont font = fontOf(style);
        float size = style.getFontSize();
        float lineHeight = size * LINE_SPACING;
        float blockHeight = lines.size() * lineHeight;
        float top;
        switch (style.getVerticalAlignment()) {
            case MIDDLE:
                // Centres the block: in a 51.2-high row, one 14.4 line gives top = y - 18.4.
                top = y - (height - blockHeight) / 2;
                break;
            case BOTTOM:
                top = y - height + PADDING + blockHeight;
                break;
            default:
                top = y - PADDING;
                break;
        }
        // Resets the fill colour, which a header fill changed, so the text is drawn black.
        contentStream.setNonStrokingColor(0, 0, 0);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            float textWidth = width(line, font, size);
            float textX;
            switch (style.getHorizontalAlignment()) {
                case CENTER:
                    textX = x + (cellWidth - textWidth) / 2;
                    break;
                case RIGHT:
                    textX = x + cellWidth - PADDING - textWidth;
                    break;
                // LEFT, and also JUSTIFY, which has no case of its own.
                default:
                    textX = x + PADDING;
                    break;
            }
            contentStream.beginText();
            contentStream.setFont(font, size);
            // Moves down one line height per line, then one font size more to reach the baseline
            // from the line's top.
            contentStream.newLineAtOffset(textX, top - i * lineHeight - size);
            contentStream.showText(line);
            contentStream.endText();
        }
    }

    private void newPage() throws IOException {
        // The old stream is closed before the new page gets its own. The new page copies the media
        // box, so all pages share one size.
        contentStream.close();
        page = new PDPage(page.getMediaBox());
        document.addPage(page);
        contentStream = new PDPageContentStream(document, page);
        y = newPageStartY;
    }

    private static TextStyle styleOf(TableCellBase cell, TableRow row) {
        return cell.getStyle() != null ? cell.getStyle() : row.getCellStyle();
    }

    private PDFont fontOf(TextStyle style) {
        // A cell's style comes from styleOf, else its row's; its font comes from that style, else
        // from the table.
        return style.getFont() != null ? style.getFont() : table.getFont();
    }

    private static float width(String text, PDFont font, float size) throws IOException {
        // Font widths come in thousandths of the font size: 500 units at size 12 are 6 points.
        return font.getStringWidth(text) / 1000 * size;
    }

    /**
     * Breaks the text into lines no wider than maxWidth, after a comma or at a space where one
     * lies within the line, else inside a word. Each line holds at least one character.
     */
    static List<String> wrap(String text, PDFont font, float size, float maxWidth) throws IOException {
        List<String> lines = new ArrayList<>();
        String rest = text.trim();
        while (!rest.isEmpty()) {
            int end = rest.length();
            if (width(rest, font, size) > maxWidth) {
                // Starting at 1 keeps at least one character per line, even when that character
                // alone is wider than maxWidth, so the outer loop always ends.
                int fit = 1;
                while (fit < rest.length() && width(rest.substring(0, fit + 1), font, size) <= maxWidth) {
                    fit++;
                }
                end = fit;
                // Looks back from the fit for the last break: after a comma, which stays on this
                // line, or before a space. If only "Ada Lovel" of "Ada Lovelace" fits, fit is 9.
                // The space at index 3 gives end = 3, so the lines are "Ada" and "Lovelace".
                for (int i = fit; i > 0; i--) {
                    if (rest.charAt(i - 1) == ',' || rest.charAt(i) == ' ') {
                        end = i;
                        break;
                    }
                }
            }
            lines.add(rest.substring(0, end).trim());
            // Trimming drops the space at the break, so the next line starts with a word.
            rest = rest.substring(end).trim();
        }
        return lines;
    }
}
