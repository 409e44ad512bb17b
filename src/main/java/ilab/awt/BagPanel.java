/*
 * Wraps GridBagLayout so that components can be added with just a cell span and weights, all
 * through one shared constraints object. Each add writes into gc before setConstraints, which
 * stores its own copy. Fields that are not passed, such as fill, therefore carry over from earlier
 * calls.
 */
package ilab.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

public class BagPanel extends TabPanel {
    public GridBagLayout gb = new GridBagLayout();
    public GridBagConstraints gc = new GridBagConstraints();
    int preferredHeight;

    public static int LAST = GridBagConstraints.REMAINDER;
    public static int NEXT = GridBagConstraints.RELATIVE;

    public void add(Component c, int grW, int grH,
                    double ww,double wh) {
        gc.gridwidth = grW;
        gc.gridheight = grH;
        gc.weightx = ww;
        gc.weighty = wh;
        gb.setConstraints(c, gc);
        add(c);
    }

    public void add(Component c, int grW, double ww) {
        add(c, grW, 1, ww, 0.);
    }

    public void add(Component c, GridBagConstraints cc) {
        gb.setConstraints(c, cc);
        add(c);
    }

    /**
     * Springs are empty panels: hspring takes one cell with horizontal weight w, and vspring ends
     * the row and takes vertical weight h.
     */
    public void hspring(double w) { add(new Panel(),1,1,w,1.); }
    public void vspring(double h) { add(new Panel(),LAST,1,0.,h); }

    /**
     * The top inset is the negative of an empty Panel's preferred height, as recorded by the
     * constructor. With N of 0 it stays 0, so all insets are zero.
     */
    public Insets insets() {
        return new Insets(-preferredHeight,0,0,0);
    }

    public BagPanel(int N, boolean fillFlag) {
        if (fillFlag) gc.fill=GridBagConstraints.BOTH;
        setLayout(gb);
        // Puts N empty placeholder panels in one row, with the last one closing the row.
        for (int i=0; i<N; i++) {
            if (i==N-1) gc.gridwidth = LAST;
            else gc.gridwidth = 1;
            Container p = new Panel();
            preferredHeight=p.preferredSize().height;
            gb.setConstraints(p,gc);
            add(p);
        }
    }

    public BagPanel(boolean fillFlag) {
        this(0,fillFlag);
    }
}
