package wl;

import java.util.Hashtable;

/**
 * Settings table; every value is kept as a String. Indexed values live under key plus index, so
 * PRICE 1 is stored as "PRICE1".
 */
public class gb extends Hashtable {
    /**
     * Puts a "key=value" line, split at the first '=' with both sides trimmed; false when the line
     * has no '='.
     */
    public boolean Ǘ(String line) {
        int n = line.indexOf('=');
        if (n < 0) return false;
        ǌ(line.substring(0, n).trim(), line.substring(n + 1).trim());
        return true;
    }
    public void ǌ(String key, String value) {
        put(key, value);
    }
    public String Ǎ(String key) {
        return (String)get(key);
    }
    public void ǖ(String key, int value) {
        ǌ(key, "" + value);
    }
    public int Ǒ(String key) {
        return Integer.parseInt(Ǎ(key));
    }
    public float ǘ(String key) {
        return Float.valueOf(Ǎ(key)).floatValue();
    }
    public void ǔ(String key, int index, float value) {
        ǌ(key + index, "" + value);
    }
    public float ǒ(String key, int index) {
        return ǘ(key + index);
    }
}
