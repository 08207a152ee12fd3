package app.common.lib.pdf.style;

/**
 * JUSTIFY spreads nothing on a single line, so it is drawn as LEFT.
 */
public enum HorizontalAlignment {
    LEFT, CENTER, RIGHT, JUSTIFY
}
