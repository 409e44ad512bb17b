/*
 * Frame whose title follows the same per-instance flag and registry as UButton, so
 * unicode(boolean) re-sets every title. It also holds a background image for callers.
 */
package ilab.unicode;

import java.awt.Frame;
import java.awt.Image;
import java.util.Vector;

public class UFrame extends Frame {
static boolean unicode = true;
boolean uni = unicode;
Image back;
public UFrame(String title) {
    super(title);
    v.addElement(this);
}
public void background(Image back) {
    this.back = back;
}
public Image background() {
    return back;
}
public UFrame() {
    super();
    v.addElement(this);
}
static Vector v = new Vector();
public static void unicode(boolean b) {
    // Each title is read with the old flag and re-set with the new one.
    if (unicode == b) return;
    for (int i = 0; i < v.size(); i++) {
        UFrame l = (UFrame)v.elementAt(i);
        String s = l.getTitle();
        l.uni = b;
        l.setTitle(s);
    }
    // Set last, so the early return at the top still matches every frame's state.
    unicode = b;
}
public static boolean unicode() {
    return unicode;
}
    public void setTitle(String text) {
        if (!uni) text = Unicode.win1251(text);
        super.setTitle(text);
    }
    public String getTitle() {
        String s = super.getTitle();
     if (!uni) s = Unicode.win2uni(s);
        return s;
    }
}
