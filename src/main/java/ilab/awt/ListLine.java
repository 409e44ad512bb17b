/*
 * Holds one list row: its text, an attached object, a Painter and whether it is selected.
 */
package ilab.awt;

public class ListLine {
    public String s;
    public Object o;
    public Painter p;
    public boolean sel;
    public ListLine(String s,Object o,Painter p) {
        this.s=s; this.o=o; this.p=p;
    }
}
