package app.common.lib.pdf.table.cell;

/**
 * A cell holding text, wrapped onto as many lines as its width needs.
 */
public class TableCell extends TableCellBase {

    private String text = "";

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    /**
     * Ends the cell's set-up. The cell is complete without it, so a call, or a second one, changes
     * nothing that is drawn.
     */
    public TableCell finish() {
        return this;
    }
}
