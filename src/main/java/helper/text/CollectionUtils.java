package helper.text;

import java.util.Collection;

public class CollectionUtils {

    /**
     * The items in the collection's iteration order, with the separator between each two.
     */
    public static String join(Collection<String> items, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String item : items) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
