package ilab.unicode;

import java.nio.charset.Charset;

/**
 * Converts between Unicode strings and 8-bit strings that hold one byte per char: KOI8-R as the
 * shop's server protocol uses it, windows-1251 for text components in code-page mode. Null gives
 * null.
 */
public class Unicode {
    static String convert(String s, String from, String to) {
        if (s == null) return null;
        return new String(s.getBytes(Charset.forName(from)), Charset.forName(to));
    }
    public static String koi8(String s) {
        return convert(s, "KOI8-R", "ISO-8859-1");
    }
    public static String koi2uniX(String s) {
        return convert(s, "ISO-8859-1", "KOI8-R");
    }
    public static String win1251(String s) {
        return convert(s, "windows-1251", "ISO-8859-1");
    }
    public static String win2uni(String s) {
        return convert(s, "ISO-8859-1", "windows-1251");
    }
}
