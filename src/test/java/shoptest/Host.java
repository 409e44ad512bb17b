/*
 * Starts the shop server process once per JVM on a free port, with a temporary data directory.
 * Each Host acts as both AppletStub and AppletContext for the applets it starts. It serves the
 * parameters, the code and document bases, the started applets and images, and records each
 * showDocument call. config() copies the shipped web/shop files into a fresh directory and points
 * the document base there. The static helpers read private fields by reflection, find showing
 * frames, and poll a condition for up to about 20 seconds.
 */
package shoptest;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.TextField;
import java.awt.Toolkit;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests: starts the stand-in server once per JVM and gives applets an
 * AppletStub and AppletContext that record showDocument calls.
 */
public class Host implements AppletStub, AppletContext {
    /**
     * Found by binding port 0 and closing the socket, then passed to the server on its command
     * line.
     */
    public static int port;
    public static Path work;
    /**
     * Static and checked under synchronization in startServer, so all Hosts in the JVM share one
     * process.
     */
    static Process server;

    public final Vector<Applet> applets = new Vector<>();
    public final Map<String, String> params = new HashMap<>();
    /**
     * Each entry is the target, a space and the URL.
     */
    public final List<String> shown = new ArrayList<>();
    public URL codeBase, documentBase;

    public Host(String... params) throws Exception {
        startServer();
        // Parameters come as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) this.params.put(params[i], params[i + 1]);
        // Both bases start at shop/ on the server; config() later moves only documentBase.
        codeBase = documentBase = new URL(url("shop/"));
    }

    public static synchronized void startServer() throws Exception {
        if (server != null) return;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        work = Files.createTempDirectory("shopdata");
        // Runs stubs/ShopServer.java in source-file mode with the port and data directory;
        // inheritIO puts the server's output in the test log.
        String java = System.getProperty("java.home") + "/bin/java";
        server = new ProcessBuilder(java, "stubs/ShopServer.java", "" + port, work.toString())
            .inheritIO().start();
        // The hook destroys the process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Tests start only after a connection succeeds, so none reaches the server before it
        // listens.
        until(() -> {
            try (Socket s = new Socket("localhost", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    public static String url(String path) {
        return "http://localhost:" + port + "/" + path;
    }

    /** Reads the config from a copy of web/shop with these lines added, pointed at the server. */
    public Host config(String... lines) throws Exception {
        // Each call makes its own directory, so no test sees another's config lines.
        Path dir = Files.createTempDirectory("shopconf");
        for (String f : new String[] {"catalog.txt", "currency.conf"})
            Files.copy(Path.of("web/shop", f), dir.resolve(f));
        List<String> conf = new ArrayList<>(Files.readAllLines(Path.of("web/shop/webshop.conf")));
        // The CGI line follows the shipped lines and precedes the test's own lines.
        conf.add("CGI=" + url("cgi-bin/shop.cgi"));
        conf.addAll(List.of(lines));
        Files.write(dir.resolve("webshop.conf"), conf);
        // codeBase stays on the server, so only the config files come from disk.
        documentBase = dir.toUri().toURL();
        return this;
    }

    public <A extends Applet> A start(A applet) {
        // The stub is set before init(), so getParameter and the bases already work inside init().
        applet.setStub(this);
        applets.add(applet);
        applet.init();
        return applet;
    }

    /** A ShopButton as a page holds it, its catalog loaded as the loader does behind the gate. */
    public Applet shop() throws Exception {
        // ShopButton is in the default package and cannot be named from this package, so it is
        // created by reflection.
        Applet shop = start((Applet)Class.forName("ShopButton").getDeclaredConstructor().newInstance());
        Object core = field(shop, "core");
        core.getClass().getMethod("loadCatalog").invoke(core);
        return shop;
    }

    public static Object field(Object o, String name) throws Exception {
        // Searches the declared fields of each class up the hierarchy; after checking Object it
        // rethrows NoSuchFieldException.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c == Object.class) throw e;
            }
        }
    }

    /** The row texts of an XList. */
    public static List<String> rows(Object list) throws Exception {
        List<String> rows = new ArrayList<>();
        // Reads the list's private lines Vector and each line's s field.
        for (Object line : (Vector<?>)field(list, "lines")) rows.add((String)field(line, "s"));
        return rows;
    }

    /** The text fields under c, in the order they were added. */
    public static List<TextField> textFields(Container c) {
        List<TextField> fields = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (child instanceof TextField) fields.add((TextField)child);
            // Depth-first, so fields inside nested panels appear where their panel was added.
            if (child instanceof Container) fields.addAll(textFields((Container)child));
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    public static <F extends Frame> F showing(Class<F> type) throws Exception {
        until(() -> find(type) != null);
        return (F)find(type);
    }

    static Frame find(Class<?> type) {
        // Only frames that are showing count, so a closed window of the same type is skipped.
        for (Frame f : Frame.getFrames()) if (type.isInstance(f) && f.isShowing()) return f;
        return null;
    }

    public static void until(BooleanSupplier condition) throws Exception {
        // 200 tries at 100 ms apart give about 20 seconds before the AssertionError.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return documentBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) {}

    // AppletContext
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return applets.elements(); }
    public void showDocument(URL url) { showDocument(url, "_self"); }
    public void showDocument(URL url, String target) { shown.add(target + " " + url); }
    public void showStatus(String status) {}
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
