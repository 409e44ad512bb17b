/*
 * Static debug switches. There is a global flag, a module map of on/off values and a module map of
 * int levels. A key is "module" or "module.sub". debug(module, sub) is true only when the global
 * flag is on and that exact key was set on. level ignores the global flag and gives 0 for unset
 * keys. print goes to System.err and println to output().
 */
package ilab.util;

import java.io.PrintStream;
import java.util.Hashtable;

public class Debug {
static Hashtable levels = new Hashtable();
static Hashtable modules = new Hashtable();
static boolean debug;
public static PrintStream output() {
    return System.out;
}
    public static void debug(String module,String sub,int level) {
        // "net" with sub "io" is stored under "net.io", the same key debug(String, String) builds.
        if (sub != null) module = module+"."+sub;
        levels.put(module,new Integer(level));
    }
    public static void debug(String module,String sub,boolean on) {
        if (sub != null) module = module+"."+sub;
        modules.put(module,new Boolean(on));
    }
    public static void debug(String module,int level) {
        debug(module,null,level);
    }
    public static void debug(String module,boolean on) {
        debug(module,null,on);
    }
    public static void debug(boolean on) {
        debug = on;
    }
    public static boolean debug() {
        return debug;
    }
    public static boolean debug(String module,String sub) {
        // With the global flag off, every module reads as off.
        if (!debug) return false;
        if (sub != null) module = module+"."+sub;
        Boolean b = (Boolean)modules.get(module);
        if (b == null) return false;
        return b.booleanValue();
    }
    public static boolean debug(String module) {
        return debug(module,null);
    }
    public static String hex(int n) {
        char s[] = new char[8];
        // Nibbles are taken from the low end and filled right to left, always 8 digits. 255 gives
        // "000000FF". -1 gives "FFFFFFFF", because the shift keeps the sign.
        s[7] = hex.charAt(n&0xF);
        n >>= 4;
        s[6] = hex.charAt(n&0xF);
        n >>= 4;
        s[5] = hex.charAt(n&0xF);
        n >>= 4;
        s[4] = hex.charAt(n&0xF);
        n >>= 4;
        s[3] = hex.charAt(n&0xF);
        n >>= 4;
        s[2] = hex.charAt(n&0xF);
        n >>= 4;
        s[1] = hex.charAt(n&0xF);
        n >>= 4;
        s[0] = hex.charAt(n&0xF);
        n >>= 4;
    return new String(s);
    }
    static String hex = "0123456789ABCDEF";
    public static void hex(String s) {
    }
    public static void print(String module,String s) {
        // Printed only when that module is enabled.
        if (debug(module)) System.err.println(module+":\t"+s);
    }
    public static int level(String module,String sub) {
        if (sub != null) module = module+"."+sub;
        Integer I = (Integer)levels.get(module);
        // Unset levels read as 0.
        if (I == null) return 0;
        return I.intValue();
    }
    public static int level(String module) {
        return level(module,null);
    }
    public static void println(String s) {
        output().println(s);
    }

}
