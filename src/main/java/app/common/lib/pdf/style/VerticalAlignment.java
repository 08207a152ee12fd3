/*
 * Where a cell's lines sit vertically within its row's height.
 */
package app.common.lib.pdf.style;

public enum VerticalAlignment {
    TOP, MIDDLE, BOTTOM
}
