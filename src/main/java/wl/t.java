package wl;

import ilab.util.Colors;
import ilab.util.LineReader;
import ilab.util.SysInfo;

import java.applet.Applet;
import java.awt.Color;
import java.net.URL;
import java.util.StringTokenizer;

import wu.Catalog;

/**
 * Shop core: the config read from the document base, the catalog, the server connection, the
 * discount table and the licence state.
 */
public class t {
	/** Code base of the host applet; icons and languages resolve from it. */
	public static URL codeBase;
	/** Document base of the host applet; config, currency table and catalog resolve from it. */
	public static URL documentBase;
	public static Color background = Color.lightGray;
	/** Database name sent with every request. */
	public static String database;
	/** The entry panel asks for user and password. */
	public static boolean login;
	/** The account window shows the payment panels. */
	public static boolean payment;
	public static String[] states = new String[0];
	public static String baseCurrency;
	/** Price factor. */
	public static float rate = 1;
	/** Registration pending, demo mode and the serial. */
	public static boolean ų = true, Ŵ = true;
	public static String ŵ;
	static URL cgi;
	static String[] discounts = new String[0];

	Settings config = new Settings();
	boolean read;
	public URL configURL;
	public Catalog catalog = new Catalog();

	public static void setBases(Applet host) {
		codeBase = host.getCodeBase();
		documentBase = host.getDocumentBase();
	}

	public static String runtimeInfo() {
		return "WebShop runs on " + SysInfo.name(SysInfo.browser()) + ", JDK version code "
			+ SysInfo.version();
	}

	public static Color color(String s) {
		Color c = Colors.color(s);
		if (c == null) c = Colors.parse(s);
		return c;
	}

	/**
	 * Reads name.conf from the document base. A failure is printed and leaves isRead() false.
	 */
	public t(Applet host, String name) {
		try {
			configURL = new URL(documentBase, name.toLowerCase() + ".conf");
			LineReader lr = new LineReader(configURL.openStream());
			String line;
			while ((line = lr.line()) != null) config.setLine(line);
			lr.close();
			read = true;
		} catch (Exception e) {
			System.out.println("Config " + configURL + ": " + e);
		}
		database = get("DATABASE", name);
		login = isYes("LOGIN", "NO");
		payment = isYes("PAYMENT", "NO");
		states = list("STATE");
		baseCurrency = get("BASECURRENCY", null);
		rate = Float.valueOf(get("RATE", "1")).floatValue();
		ŵ = get("SERIAL", null);
		discounts = list("DISCOUNT");
		try {
			cgi = new URL(documentBase, get("CGI", "shop.cgi"));
		} catch (Exception e) {
			System.out.println("CGI: " + e);
		}
		catalog.dbName = database;
		catalog.setPriceIndex(1);
	}

	public String get(String key, String def) {
		String value = config.getString(key);
		if (value == null) return def;
		return value;
	}

	/**
	 * Values of key1, key2, ... up to the first missing one.
	 */
	public String[] list(String key) {
		int n = 0;
		while (config.getString(key + (n + 1)) != null) n++;
		String[] values = new String[n];
		for (int j = 0; j < n; j++) values[j] = config.getString(key + (j + 1));
		return values;
	}

	public boolean isYes(String key, String def) {
		return "YES".equalsIgnoreCase(get(key, def));
	}

	public boolean isRead() {
		return read;
	}

	public void loadCatalog() throws Exception {
		LineReader lr = new LineReader(new URL(documentBase, get("CATALOG", "catalog.txt")).openStream());
		catalog.load(lr);
		lr.close();
	}

	public static ShopCgi shopCgi() {
		return new ShopCgi(cgi);
	}

	/**
	 * The largest percent of the "minSum minItems percent" entries whose two minimums are met.
	 */
	public static float discount(float sum, int items) {
		float percent = 0;
		for (int j = 0; j < discounts.length; j++) {
			StringTokenizer st = new StringTokenizer(discounts[j]);
			float minSum = Float.valueOf(st.nextToken()).floatValue();
			int minItems = Integer.parseInt(st.nextToken());
			float p = Float.valueOf(st.nextToken()).floatValue();
			if (sum >= minSum && items >= minItems && p > percent) percent = p;
		}
		return percent;
	}

	/**
	 * Asks the server to register the serial; null when it answers Ok, else its error.
	 */
	public static String ŀ(String serial, String password) {
		ShopCgi sc = shopCgi();
		sc.clearLines();
		sc.addLine(serial);
		sc.addLine(password);
		if (sc.run("REGISTER")) return null;
		return sc.getError();
	}

	/**
	 * While registration is pending, shows the registration window and waits until it is
	 * registered or the window is closed. True when registered.
	 */
	public static boolean Ħ() {
		if (!ų) return true;
		s window = new s(null, 0);
		window.show();
		try {
			while (ų && window.isShowing()) Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		// Closing has disposed it already; a second dispose can wait forever on the event queue.
		if (window.isShowing()) window.dispose();
		return !ų;
	}
}
