/*
 * Static registry of named colors. Keys are lowercased, so all lookups ignore case. It is
 * preloaded with basic names. set reads "name = value" lines, where the value is a registered name
 * or a hex RGB number.
 */
package ilab.util;

import java.awt.Color;
import java.util.Hashtable;

public class Colors {
    static Hashtable hash = new Hashtable();
    static {
        Colors.color("BLACK",Color.black);
        Colors.color("DEFAULT",Color.lightGray);
        Colors.color("WHITE",Color.white);
        Colors.color("GRAY",Color.gray);
        Colors.color("LIGHTGRAY",Color.lightGray);
        Colors.color("DARKGRAY",Color.darkGray);
        Colors.color("GREEN",new Color(0xCEFECC));
        Colors.color("RED",Color.red.brighter());
        Colors.color("BLUE",new Color(0xC0FFFF));
        Colors.color("CYAN",Color.cyan);
        Colors.color("MAGENTA",Color.magenta);
        Colors.color("WARMYELLOW",Color.orange);
        Colors.color("PINK",Color.pink);
        Colors.color("YELLOW",new Color(0xFEFBCB));
        Colors.color("LIGHTPURPLE",new Color(0xFFA0FF));
        hash.keys();
    }
    public static Color parse(String s) {
        // "#FF0000" and "FF0000" both parse to 0xFF0000. Text that is not hex makes
        // Integer.parseInt throw.
        if (s.startsWith("#")) s = s.substring(1);
        int y = Integer.parseInt(s,16);
        return new Color(y);
    }
    public static void set(String s) {
        int i = s.indexOf("=");
        // Lines without '=' are ignored.
        if (i < 0) return;
        String n = s.substring(0,i).trim();
        String v = s.substring(i+1).trim();
        Colors.color(n,v);
    }
    public static Color color(String s) {
        // Returns null for an unregistered name.
        return (Color)hash.get(s.toLowerCase());
    }
    public static void color(String s,Color c) {
        hash.put(s.toLowerCase(),c);
    }
    public static void color(String s,String t) {
        // A registered name wins over hex, so "bg = white" copies white and "bg = C0C0C0" is
        // parsed.
        Color c = Colors.color(t);
        if (c == null) c = parse(t);
        hash.put(s.toLowerCase(),c);
    }
}
