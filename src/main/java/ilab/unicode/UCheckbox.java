/*
 * Checkbox drawn by hand on an XPanel. A mouse press toggles the state, repaints, and then sends
 * the command code to the handler. The box is as tall as the font, and the text starts 16 pixels
 * from the left.
 */
package ilab.unicode;

import ilab.awt.CommandHandler;
import ilab.awt.XPanel;
import ilab.awt.util;
import ilab.util.Colors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class UCheckbox extends XPanel {
    String text;
    FontMetrics fm;
    boolean on;
    CommandHandler ch;
    int com;
    public UCheckbox(CommandHandler ch,int com,String text) {
        this.text = text;
        this.ch = ch;
        this.com = com;
    }
    public boolean getState( ) {
        return on;
    }
    public void setState(boolean b) {
        on = b;
    }

public void paint(Graphics g) {
// Metrics are cached from the first Graphics and reused for layout.
if (fm == null)
fm = g.getFontMetrics();
clear(g,size().width,size().height);
util.checkbox(g,0,0,fm.getHeight(),on);
Color c = Colors.color("checkbox.text");
// Falls back to black when no "checkbox.text" color is registered.
if (c == null) c = Color.black;
g.setColor(c);
// The baseline sits above the bottom edge by the descent, so descenders stay visible.
g.drawString(text,16,size().height-fm.getMaxDescent());
}
public Dimension minimumSize() {
    return preferredSize();
}
public boolean mouseDown(Event evt,int x,int y) {
    // Toggled before the handler is called, so getState already returns the new value.
    on = !on;
    repaint();
    ch.command(this,com,null);
    return true;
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
        // Text 50 wide gives 70: 16 for the box and 4 of padding.
        return new Dimension(x+4+16,y);
    }
}
