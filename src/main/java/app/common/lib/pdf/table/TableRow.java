package app.common.lib.pdf.table;

import java.util.List;

import app.common.lib.pdf.style.TextStyle;
import app.common.lib.pdf.table.cell.TableCellBase;

/**
 * A row of cells. Its height is the least it is drawn with: a cell whose text wraps makes it taller.
 */
public class TableRow {

    private final List<TableCellBase> cells;
    private TextStyle cellStyle = new TextStyle();
    private float height;

    public TableRow(List<TableCellBase> cells) {
        this.cells = cells;
    }

    public List<TableCellBase> getCells() {
        return cells;
    }

    /**
     * The style of the cells that have none of their own.
     */
    public TextStyle getCellStyle() {
        return cellStyle;
    }

    public void setCellStyle(TextStyle cellStyle) {
        this.cellStyle = cellStyle;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
