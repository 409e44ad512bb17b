/*
 * A Choice that keeps an object beside each label and forwards selections to a CommandHandler as
 * the item index plus the fixed click code. The objects line up with the items only when every
 * item goes through add, since a direct addItem stores no object.
 */
package ilab.awt;

import java.awt.Choice;
import java.awt.Event;
import java.util.Vector;

public class ComboBox extends Choice {
    CommandHandler ch;
    int click=-1;
    Vector objs;

    void log(String msg) { System.out.println(msg); }

    public synchronized void add(String label,Object obj) {
        addItem(label);
        objs.addElement(obj);
    }

    public synchronized void add(String label) {
        add(label,null);
    }

    public ComboBox(CommandHandler handler,int click) {
        ch=handler;
        this.click = click;
        objs = new Vector();
    }

    public boolean handleEvent(Event e) {
        // Non-action events return false so that they pass on.
        if (e.id!=Event.ACTION_EVENT) return false;
        // With duplicate labels, the first matching index is reported.
        int n=find(e.arg.toString());
        if (n<0) return false;
        ch.command(new Integer(n),click,e.arg.toString());
        return true;
    }

    int find(String label) {
        for (int i=0; i<countItems(); i++)
            if (getItem(i).equals(label)) return i;
        return -1;
    }

    public Object object(int n) {
        return objs.elementAt(n);
    }
}
