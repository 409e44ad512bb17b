/*
 * Label drawn by hand on an XPanel in the "label.text" color, black if unset, aligned left, center
 * or right. Its unicode methods do nothing and always report true, because the text is drawn
 * directly with Graphics.
 */
package ilab.unicode;

import ilab.awt.XPanel;
import ilab.util.Colors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class ULabel extends XPanel {
    String text;
    FontMetrics fm;
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;
    /**
     * Left unset, it is 0, so the one- and no-argument constructors align left.
     */
    int align;
    public ULabel(String text,int align) {
        this.text = text;
        this.align = align;
    }
    public ULabel(String text) {
        this.text = text;
    }
    public ULabel() {
    }
public static void unicode(boolean b) {
}
public static boolean unicode() {
   return true;
}

public void paint(Graphics g) {
if (fm == null)
fm = g.getFontMetrics();
clear(g,size().width,size().height);
    Color c = Colors.color("label.text");
    if (c == null) c = Color.black;
    g.setColor(c);
// y holds the text width, not a vertical position.
int y = fm.stringWidth(text);
int w = size().width;
switch (align) {
case LEFT:
g.drawString(text,0,size().height-fm.getMaxDescent());
break;
case CENTER:
// Width 100 with text 40 starts at (100-40)/2 = 30.
g.drawString(text,(w-y)/2,size().height-fm.getMaxDescent());
break;
case RIGHT:
// Text is drawn flush right, so it starts at 100-40 = 60.
g.drawString(text,w-y,size().height-fm.getMaxDescent());
break;
}
}
public Dimension minimumSize() {
    return preferredSize();
}
    public Dimension preferredSize() {
        if (fm == null) fm = getFontMetrics(getFont());
        int x,y;
        if (fm == null) {
            x = 100;
            y = 16;
        } else {
            x = fm.stringWidth(text);
            y = fm.getHeight();
        }
        // The natural text size plus 4 pixels of width; 104 by 16 when no metrics are available.
        return new Dimension(x+4,y);
    }
    public void setText(String s) {
        // Stores only; the caller must repaint for the change to show.
        text = s;
    }
    public String getText() {
        return text;
    }
}
