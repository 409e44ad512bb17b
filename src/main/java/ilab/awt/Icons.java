/*
 * Keeps a static registry of images by code string: images holds the Image, ids the MediaTracker
 * id, and files the path for each id. applet sets the base that relative paths resolve against, so
 * it must be called before add for those paths to land in the right place. add starts loading at
 * once, and image then checks or waits on the tracker and reports a failed load as null. The state
 * is shared by all callers in the class space.
 */
package ilab.awt;

import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class Icons {
    static Hashtable files = new Hashtable();
    static Hashtable images = new Hashtable();
    static Hashtable ids = new Hashtable();
    static Applet app;
    static URL base;
    static Panel observer = new Panel();
    static MediaTracker tracker = new MediaTracker(observer);
    static int ID;

    public static void applet(Applet newApp, URL docBase) {
        app = newApp;
        if (docBase == null) {
            docBase = app.getDocumentBase();
            String u = docBase.toString();
            int lastSlash = u.lastIndexOf("/");
            if (!u.endsWith("/"))
                if (lastSlash<0) u += "/";
                else if (u.substring(lastSlash+1).indexOf('.')<0)
                    u += "/";
            // On a malformed URL, the document base is used as it was.
            try { docBase = new URL(u); }
            catch (Exception e) {}
        }
        base = docBase;
    }

    public static synchronized void add(String code, String file) {
        Image im = (Image)images.get(code);
        // The first registration of a code wins, and later adds with the same code are ignored.
        if (im != null) return;
        im = getImage(file);
        Integer id = new Integer(ID++);
        tracker.addImage(im, id.intValue());
        // Passing true starts the load now rather than on first use.
        tracker.checkID(id.intValue(),true);
        images.put(code,im);
        ids.put(code,id);
        files.put(id,file);
    }

    /**
     * Images added this way have no tracker id, so image returns them without checking their load
     * state.
     */
    public static void add(String code, Image image) {
        images.put(code,image);
    }

    public static Image image(String code, boolean wait) {
        Integer id = (Integer)ids.get(code);
        if (id==null) return (Image)images.get(code);
        int idx = id.intValue();
        Image img = (Image)images.get(code);
        if (tracker.checkID(idx)) {
            if (tracker.isErrorID(idx)) return null;
                else return img;
        }
        // Without waiting, an image that is still loading is returned as is.
        if (!wait) return img;
        // Blocks until the tracker finishes; an interruption is ignored and the error check still
        // follows.
        try { tracker.waitForID(idx); }
        catch (Exception e) {};
        if (tracker.isErrorID(idx)) return null;
        return img;
    }

    public static Image image(String code) {
        Image img = image(code,true);
        if (img == null) {
            Integer id = (Integer)ids.get(code);
            if (id== null) return null;
            String u = (String)files.get(id);
            if (base == null) return null;
            try {
                URL uu = new URL(base,u);
                // A failed load is only logged with its resolved URL, and the caller still gets
                // null.
                System.out.println("Image failed: "+uu);
            }
            catch (Exception e) {
                System.out.println("Exception: "+e);
            }
        }
        return img;
    }

    public static boolean allExist() {
        for (Enumeration e = files.elements();e.hasMoreElements();) {
            // Paths are checked as local files, relative to the working directory when they are
            // not absolute.
            File f = new File((String)e.nextElement());
            if (!f.exists()) return false;
        }
        return true;
    }

    public static synchronized String handle(String u) {
        // The code carries the id that add is about to assign, so image_7 gets tracker id 7. Both
        // methods lock the class, so the number cannot change in between.
        String s = "image_"+ID;
        add(s,u);
        return s;
    }

    protected static Image getImage(String file) {
        try {
        if (app==null) {
            // With no applet, systemresource: paths are opened as URLs and anything else as a file
            // name.
            if (file.startsWith("systemresource:")) {
                URL u = new URL(file);
                return Toolkit.getDefaultToolkit().getImage(u);
            }
            else return Toolkit.getDefaultToolkit().getImage(file);
        }
        URL url = new URL(base,file);
        return app.getImage(url);
        }
        catch (Exception e) {
            // Any failure yields null.
            return null;
        }
    }

    public static boolean check(String id) {
        int n=((Integer)ids.get(id)).intValue();
        if (tracker.isErrorID(n)) return false;
            else return true;
    }
}
