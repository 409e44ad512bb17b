package wl;

import java.util.Hashtable;

/**
 * Settings table; every value is kept as a String. Indexed values live under key plus index, so
 * PRICE 1 is stored as "PRICE1".
 */
public class Settings extends Hashtable {
    /**
     * Puts a "key=value" line, split at the first '=' with both sides trimmed; false when the line
     * has no '='.
     */
    public boolean setLine(String line) {
        int n = line.indexOf('=');
        if (n < 0) return false;
        setString(line.substring(0, n).trim(), line.substring(n + 1).trim());
        return true;
    }
    public void setString(String key, String value) {
        put(key, value);
    }
    public String getString(String key) {
        return (String)get(key);
    }
    public void setInt(String key, int value) {
        setString(key, "" + value);
    }
    public int getInt(String key) {
        return Integer.parseInt(getString(key));
    }
    public float getFloat(String key) {
        return Float.valueOf(getString(key)).floatValue();
    }
    public void setFloat(String key, int index, float value) {
        setString(key + index, "" + value);
    }
    public float getFloat(String key, int index) {
        return getFloat(key + index);
    }
}
