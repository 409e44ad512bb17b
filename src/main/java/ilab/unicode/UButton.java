/*
 * Button whose label can be stored either as given or passed through Unicode.win1251, depending on
 * a per-button flag. Each constructor adds the button to a static registry, so unicode(boolean)
 * can flip every button and re-set its label under the new setting. A handler, if given, receives
 * the button's current command code on each action. Up to ten label and command pairs can be
 * stored and switched in with mode(n).
 */
package ilab.unicode;

import ilab.awt.CommandHandler;

import java.awt.Button;
import java.awt.Event;
import java.util.Vector;

public class UButton extends Button {
static boolean unicode = true;
/**
 * Takes the global setting at construction; unicode(boolean) updates it later.
 */
boolean uni = unicode;
    CommandHandler cm;
    int com;
    /**
     * Mode slots; n must lie in 0..9.
     */
    String names[] = new String[10];
    int comds[] = new int[10];
    public UButton(CommandHandler cm,int com,String label) {
        this.cm = cm;
        this.com = com;
        setLabel(label);
        v.addElement(this);
    }
    public UButton(CommandHandler cm) {
        this.cm = cm;
        com = -1;
        v.addElement(this);
    }
    public void mode(int n,int com,String name) {
        names[n] = name;
        comds[n] = com;
    }
    public void mode(int n) {
        com = comds[n];
        setLabel(names[n]);
    }
    
static Vector v = new Vector();
public static void unicode(boolean b) {
    // The label is read while uni still has the old value and re-set after uni changes, so it is
    // converted back with the old setting and again with the new one.
    if (unicode == b) return;
    for (int i = 0; i < v.size(); i++) {
        UButton bt = (UButton)v.elementAt(i);
        String s = bt.getLabel();
        bt.uni = b;
        bt.setLabel(s);
    }
    unicode = b;
}
public static boolean unicode() {
    return unicode;
}
    public boolean action(Event evt, Object what) {
        // Without a handler, the default AWT action handling runs.
        if (cm == null) return super.action(evt,what);
            cm.command(this,com,what.toString());
            return true;
    }
    public void setLabel(String text) {
        if (!uni) text = Unicode.win1251(text);
        super.setLabel(text);
    }
    public String getLabel() {
        String s = super.getLabel();
     if (!uni) s = Unicode.win2uni(s);
        return s;
    }
    public UButton(String label) {
        super();
        setLabel(label);
        v.addElement(this);
    }
}
