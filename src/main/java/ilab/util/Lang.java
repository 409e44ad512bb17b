/*
 * Translates UI strings through a table loaded from "<language>.uni", read from a local file or
 * relative to a base URL. It also formats prices. str remembers each translation against its
 * original, so text that is already translated can be looked up again from its source after a
 * language change. Price templates replace the first 'n' with whole units and the first 'x' with
 * two-digit cents. currency loads the templates from currency.conf once, keyed by lowercased
 * country.
 */
package ilab.util;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

import wl.t;

public class Lang {
public static boolean base;
static Hashtable hash = new Hashtable();
static Hashtable orig = new Hashtable();
static Hashtable curr;
static String lang = "English";
static String clang = "US";
static String currency = "$n.x";
static String baseCurrency = "$n.x";
    static int browserType = SysInfo.browserType();
    static int browser = SysInfo.browser();
static    boolean broken;
    static void db(String s) {
        Debug.print("Lang",s);
    }
    /**
     * Only the first match is replaced: replace("$n.x","n","12") gives "$12.x".
     */
    static String replace(String s,String t,String b) {
        int n = s.indexOf(t);
        if (n < 0) return s;
        String A = s.substring(0,n);
        A += b;
        A += s.substring(n+t.length());
        return A;
    }
    public static void language(String s) {
        lang = s;
        hash.clear();
        String file = lang.toLowerCase()+".uni";
                // English loads no file, so the table stays empty and str returns its input
                // unchanged.
                if (file.equals("english.uni")) return;
                load(file);
    }
    public static String language() {
        return lang;
    }
static boolean broken() {
    return broken;
}
static URL baseURL;static String uniBase;
public static void base(URL base,String uniBase) {
    baseURL = base;
    Lang.uniBase = uniBase;
}
public static void load(String file) {
        String s;
        // Two header lines are skipped. Then each entry is three lines: the key, the escaped
        // translation, and a line that is discarded.
        try (DataInputStream is = new DataInputStream(stream(file))) {
            is.readLine();
            is.readLine();
            while ((s = is.readLine()) != null) {
                String localized = decode(is.readLine());
                hash.put(s,localized);
                is.readLine();
            }
        } catch (IOException ioe) {
            System.out.println("FAILED: "+ioe);
        }
}
public static String decode(String t) {
    char A[] = t.toCharArray();
    int output = 0;
    for (int i = 0; i < A.length; ) {
        if (A[i] == '\\' && A[i+1] == 'u') {
            i += 2;
            int n = 0;
            for (int k = 0; k < 4; k++) {
                char ch = A[i+k];
                int code = 0;
                if (ch >= '0' && ch <= '9') code = ch-'0';
                else
                if (ch >= 'a' && ch <= 'f') code = ch-'a'+10;
                else
                if (ch >= 'A' && ch <= 'F') code = ch-'A'+10;
                n = (n<<4)|code;
            }
            // Together with the i++ below, this steps past the four digits.
            i += 3;
            A[output] = (char)n;
        } else A[output] = A[i];
        i++;
        output++;
    }
    return new String(A,0,output);
}
public static void loadCurrency(String file) {
        String s;
        try (DataInputStream is = new DataInputStream(new URL(t.documentBase,file).openStream())) {
            
            while ((s = is.readLine()) != null) {
                String localized = decode(s);
                int n = localized.indexOf("=");
                // Lines without '=' are skipped. Keys are lowercased to match the lookup in
                // currency.
                if (n < 0) continue;
                String left = localized.substring(0,n).trim().toLowerCase();
                String right = localized.substring(n+1).trim();
                curr.put(left,right);
            }
        } catch (IOException ioe) {
            System.out.println("Loading currency: "+ioe);
        }
}
public static String str(String s) {
        return str(s,false);
}
public static String str(String s,boolean first) {
        String S;
        if (s == null) return null;
        // A string that was translated earlier is mapped back to its original first.
        if (orig.get(s) != null) s = (String)orig.get(s);
        S = null;
        if (s.endsWith("...")) {
            // "Save..." is looked up as "Save", and "..." is added back to the result.
            S = find(s.substring(0,s.length()-3));
        } else S = find(s);
        if (S == null) {
            // Misses are logged only when a translation table is loaded.
            if (!hash.isEmpty()) db(s);
            return s;
        }
        if (s.endsWith("...")) S += "...";
        orig.put(S,s);
        return S;
}
protected static String[] xprice(double n) {
    // 12.345 gives P=1235, D=12 and C="35". 3.05 gives 305 and is padded to {"3","05"}.
    long P = Math.round(n*100);
    long D = P/100;
    String C = ""+(P-D*100);
    while (C.length() < 2) C = "0"+C;
        return new String[] {""+D,C};
}
public static String price(double n,String what) {
    String s[] = xprice(n);
    String R = replace(what,"n",s[0]);
    R = replace(R,"x",s[1]);
    return R;
}

public static String price(double n) {
    // In base mode the amount is divided by t.rate and formatted with baseCurrency.
    if (base) return price(n/t.rate,baseCurrency);
    else return price(n,currency);
}

    static String find(String what) {
        return (String)hash.get(what);
    }
public static InputStream stream(String name) throws IOException {
    // Without a base URL, name is a local file path.
    if (baseURL == null) return new FileInputStream(name);
    URL X = baseURL;
    if (uniBase != null)
    X = new URL(baseURL,uniBase);
    URL url = new URL(X,name);
    return url.openStream();
}
public static void currency(String country) {
    clang = country;
    // clang keeps the argument even when it is null. The lookup falls back to "US", then to
    // "$n.x".
    if (country == null) country = "US";
    if (curr == null) {
      // Created only once, so currency.conf is read on the first call alone.
      curr = new Hashtable();
      loadCurrency("currency.conf");
    }
    currency = (String)curr.get(country.toLowerCase());
    if (currency == null) currency = "$n.x";
    String B = t.baseCurrency;
    if (B != null) {
    	String c = (String)curr.get(B.toLowerCase());
        // baseCurrency keeps its old template when t.baseCurrency is null or not in the table.
        if (c != null) baseCurrency = c;
    }
    }
}
