/*
 * Text field that writes text through Unicode.win1251 and reads it back through Unicode.win2uni
 * when its flag is off. On the first setText of any field, detect writes a probe character
 * straight to the peer. If it does not read back unchanged, every registered field is switched
 * off. When the mode changes, each field gets its last set text again, unless the user has typed
 * in it since.
 */
package ilab.unicode;

import ilab.awt.CommandHandler;

import java.awt.Event;
import java.awt.TextField;
import java.util.Vector;

public class UTextField extends TextField {
static boolean unicode = true;
boolean uni = unicode;
static Vector v = new Vector();
/**
 * uval holds the text as passed to setText; val holds what was actually sent to the peer.
 */
String uval = "";
String val = "";
/**
 * Set by a key press and cleared by setText.
 */
boolean changed;
CommandHandler cm;int com;
public UTextField(int size) {
    super(size);
    v.addElement(this);
}
public UTextField() {
    super();
    v.addElement(this);
}
public UTextField(CommandHandler cm,int com) {
    super();
    this.cm = cm;
    this.com = com;
    v.addElement(this);
}
public UTextField(CommandHandler cm,int com,int size) {
    super(size);
    this.cm = cm;
    this.com = com;
    v.addElement(this);
}
public static void unicode(boolean b) {
    if (unicode == b) return;
    for (int i = 0; i < v.size(); i++) {
        UTextField l = (UTextField)v.elementAt(i);
        String s = l.getText();
        String s1 = l.uval;
        // The text that was set is reapplied unless the user edited the field or the lengths
        // differ; in those cases the current text is used.
        if (l.changed || s.length() != s1.length()) s1 = s;
        l.uni = b;
        l.setText(s1);
    }
    unicode = b;
}
public static boolean unicode() {
    return unicode;
}
static boolean detected;
void detect() {
    if (detected) return;
    // Set before the probe, so the setText calls inside unicode(false) return early instead of
    // probing again.
    detected = true;
    // super.setText bypasses encoding to test the peer directly.
    super.setText("\u0430");
    if (super.getText().charAt(0) != '\u0430') {
        unicode(false);
        return;
    }
    System.out.println("TEXT FIELD IS UNICODE");
}
    public boolean action(Event evt, Object what) {
        if (cm == null) return super.action(evt,what);
            // The action argument is cast to String for the handler.
            cm.command(this,com,(String)what);
            return true;
    }
public boolean handleEvent(Event evt) {
    if (evt.id == Event.KEY_PRESS) changed = true;
    return super.handleEvent(evt);
}
    public void setText(String s) {
        detect();
        uval = s;
        if (!uni) s = Unicode.win1251(s);
        super.setText(s);
        val = s;
        changed = false;
    }
    public String getText() {
        String s = super.getText();
     if (!uni) s = Unicode.win2uni(s);
        return s;
    }
}
