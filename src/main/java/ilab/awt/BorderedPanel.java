/*
 * Draws an etched frame around one child, with room for a left and a right title in the top edge.
 * insets reserves space for the title text. On its first call it also fetches the font metrics
 * that paint and width rely on, so painting needs a layout pass first. showTitle changes either
 * title and repaints.
 */
package ilab.awt;

import ilab.util.Colors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

public class BorderedPanel extends XPanel {
    String str[]=new String[2];
    Color col[]=new Color[2];
    public FontMetrics fm;
    int fh;
    Color defcol=Colors.color("border.text");

    final static int shift=2;
    final static int dx=6;
    final static int gap=2;

    /**
     * The top edge is drawn in three pieces. It leaves a gap of sx that starts dx pixels from the
     * left and a gap of sy that ends dx pixels from the right, and the titles are written into
     * these gaps.
     */
    void rect(Graphics g,int x,int y,int w,int h,int sx,int sy) {
        int x1=x+dx;
        g.drawLine(x,y,x1-1,y);
        g.drawLine(x1+sx,y,x+w-dx-sy,y);
        g.drawLine(x+w-dx,y,x+w-1,y);
        g.drawLine(x,y,x,y+h-1);
        g.drawLine(x+w-1,y,x+w-1,y+h-1);
        g.drawLine(x,y+h-1,x+w-1,y+h-1);
    }

    public void paint(Graphics g) {
        clear(g,size().width,size().height);
        Dimension d=size();
        // A 200x100 panel gives x=y=3, w=195 and h=95, before the top is moved down by half the
        // title ascent.
        int x=1+shift, y=1+shift,
            w=d.width-1-2*shift,
            h=d.height-1-2*shift;
        // Moving the top line down by half the ascent makes it cross the middle of the title text.
        int top=fm.getMaxAscent()/2;
        h=h-top; y=y+top;
        int sx=width(str[0]);
        int sy=width(str[1]);
        // A white frame, then a black one a pixel up and to the left, gives the etched look.
        g.setColor(Color.white); rect(g,x,y,w,h,sx,sy);
        x--; y--;
        g.setColor(Color.black); rect(g,x,y,w,h,sx,sy);
        if (str[0] != null) {
            g.setColor(col[0]);
            g.drawString(str[0],x+dx+gap,fm.getMaxAscent());
        }
        if (str[1] != null) {
            g.setColor(col[1]);
            g.drawString(str[1],x+w-dx-sy+gap,fm.getMaxAscent());
        }
    }

    /**
     * Falls back to the border.text colour when tag has none.
     */
    Color color(String tag) {
        Color c=Colors.color(tag);
        if (c==null) return defcol;
        else return c;
    }

    /**
     * Skips the default clear before paint, because paint clears the area itself.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public BorderedPanel(Component c, String title) {
        col[0]=color("border.ul");
        col[1]=color("border.ur");
        str[0]=title;
        setLayout(new BorderLayout());
        if (c != null) {
            add("Center",c);
        }
    }

    public BorderedPanel(String s) {
        this(null,s);
    }

    int width(String s) {
        if (s==null) return 0;
        // Pads by gap on both sides. A null title takes no width, so the top line is unbroken
        // there.
        return fm.stringWidth(s)+2*gap;
    }

    /**
     * n selects the title: 0 is the left one and 1 the right one.
     */
    public void showTitle(int n, String s, Color c) {
        str[n]=s;
        col[n]=c;
        repaint();
    }

    public void showTitle(String s) {
        showTitle(0,s,col[0]);
    }

    public Insets insets() {
        if (fm==null) {
            fm=getFontMetrics(getFont());
            fh=fm.getMaxAscent()+fm.getMaxDescent();
        }
        // The top inset holds the title height plus both shifts, and the other sides get 8 pixels.
        return new Insets(fh+shift*2,8,8,8);
    }
}
