package frame.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Text rules of the account forms. Lengths count characters; a cut keeps the first max
 * characters. filter drops every character that is not a letter, a digit, '_' or a space (spaces
 * are reported separately by the forms).
 */
public class InputTextUtil {

    private InputTextUtil() {
    }

    public static int getLength(String text) {
        return text == null ? 0 : text.length();
    }

    public static int getTextLength(String text) {
        return getLength(text);
    }

    public static String truncate(String text, int max) {
        return getLength(text) > max ? text.substring(0, max) : text;
    }

    public static String limit(String text, int max) {
        return truncate(text, max);
    }

    public static String limitLength(String text, int max) {
        return truncate(text, max);
    }

    public static String cutToLength(String text, int max) {
        return truncate(text, max);
    }

    public static String filter(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_' || c == ' ') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String filterText(String text) {
        return filter(text);
    }

    /**
     * Lets no more than max characters into the field.
     */
    public static class LengthLimitFilter extends InputFilter.LengthFilter {
        public LengthLimitFilter(int max) {
            super(max);
        }
    }
}
