package helper;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One vCard 3.0 with a name and phone numbers.
 */
public class VcfWriter {

    private static final String CRLF = "\r\n";
    private String name = "";
    private final List<String> numbers = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public void addNumber(String number) {
        numbers.add(number);
    }

    /**
     * Writes and flushes the card. The stream stays open: the caller opens one for each card.
     */
    public void writeTo(OutputStream out) throws IOException {
        StringBuilder card = new StringBuilder();
        card.append("BEGIN:VCARD").append(CRLF);
        card.append("VERSION:3.0").append(CRLF);
        card.append("N:").append(escape(name)).append(";;;;").append(CRLF);
        card.append("FN:").append(escape(name)).append(CRLF);
        for (String number : numbers) {
            card.append("TEL;TYPE=CELL:").append(number).append(CRLF);
        }
        card.append("END:VCARD").append(CRLF);
        out.write(card.toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /**
     * vCard 3.0 text values escape backslashes, commas and semicolons.
     */
    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;");
    }
}
