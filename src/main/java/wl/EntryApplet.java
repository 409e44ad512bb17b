package wl;

/**
 * Marks the shop's entry applet.
 */
public interface EntryApplet {
}
