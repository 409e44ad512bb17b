/*
 * Draws a list row and its header as tab-separated columns, each taking a share of the width in
 * proportion to its weight. Both paint and header split the width the same way, shorten text that
 * does not fit with Painter.reduce, align it in a 2-pixel margin through position, and draw a
 * separator before every column but the first. paint reads fields through subline in column order,
 * as its shared tokenizer needs, and color lets a subclass tint cells of unselected rows.
 */
package ilab.awt;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

public class TabsPainter extends Painter {

	int tabs, weight[], align[], weights;

	public static final int LEFT	= 0;
	public static final int CENTER	= 1;
	public static final int RIGHT	= 2;

	public boolean sep = true;	// Separate columns
	public boolean red = true;	// Reduce (...)

	StringTokenizer st;
	/**
	 * Shares one tokenizer across calls, so columns must be requested in order from 0. An empty
	 * field gives "", a missing one null.
	 */
	public String subline(ListLine line, int col) {
		if (col == 0) st = new StringTokenizer(line.s, "\t", true);
		if (!st.hasMoreTokens()) return null;
		String s = st.nextToken();
		// A tab as the next token means the field was empty, and that tab was its terminator.
		if (s.equals("\t")) return "";
		// Consumes the tab after a non-empty field, so a, tab, tab, b yields a, empty, b.
		if (st.hasMoreTokens()) st.nextToken();
		return s;
	}


	public int paint(Graphics g, ListLine line, int x, int y, int w, int h) {

		FontMetrics fm = g.getFontMetrics();
		int dy = fm.getMaxAscent() + 1; // big letters

		Color old = g.getColor();

		if (line.sel) util.selection(g, x, y, w, h, marker);

		for (int t=0;t<tabs;t++) {

			// Integer share of w: weights 2,1,1 with w=201 give 100, 50, 50, and one pixel stays
			// unused at the right.
			int width = w * weight[t] / weights;

			String s = subline(line, t);
			if (s == null) s = "";

			int wid = fm.stringWidth(s);

			if (width <= wid) {
				s = Painter.reduce(g, s, width);
				wid = fm.stringWidth(s);
			}

			int d = position(x + 2, wid, width-4, align[t]);

			// Selected rows keep the white text that util.selection set.
			if (!line.sel)
			if (color(line, t) != null)
				g.setColor(color(line, t));

			g.drawString(s, d, y + dy);

			if (sep && t > 0)
				g.drawLine(x, y, x, y+h-1);
			x += width;
		}

		g.setColor(old);

		return XList.LINE_HEIGHT;
	}

	public Color color(ListLine line, int col) {
		return null;
	}

	// All columns should have one width
	public TabsPainter(int tabs) {
		this.tabs = tabs;
		weight 	= new int[tabs];
		align	= new int[tabs];
		for (int t=0;t<tabs;t++) {
			weight[t] = 1;
			align[t] = LEFT;
		}
		weights = tabs;
	}

	// String of weights of column
	public TabsPainter(String s) {
		// A leading L, R or C sets the alignment and the rest is the weight: "L2,R1,C1" gives
		// weights 2,1,1, summing to 4. A bare number is left-aligned, and paint divides by the
		// sum, so it must be above zero.
		StringTokenizer st = new StringTokenizer(s, " ,");
		tabs 	= st.countTokens();
		weight 	= new int[tabs];
		align	= new int[tabs];
		weights = 0;
		for (int t=0;t<tabs;t++) {
			String ss = st.nextToken();
			int a = LEFT;
			switch (ss.charAt(0)) {
				case 'L': ss = ss.substring(1); a = LEFT; break;
				case 'R': ss = ss.substring(1); a = RIGHT; break;
				case 'C': ss = ss.substring(1); a = CENTER; break;
			}
			int w = Integer.parseInt(ss);
			weight[t] = w;
			align[t] = a;
			weights += w;
		}
	}

	public String header(int col) {
		return "Column "+col;
	}

	public int header(Graphics g, int x, int y, int w, int h) {

		FontMetrics fm = g.getFontMetrics();
		int dy = fm.getMaxAscent() + 1; // big letters

		g.setColor(HeaderBack);
		g.fillRect(x, y, w, XList.LINE_HEIGHT);

		g.setColor(HeaderColor);

		for (int t=0;t<tabs;t++) {
			int width = w * weight[t] / weights;

			String s = header(t);
			if (s == null) s = "";

			int wid = fm.stringWidth(s);

			if (width <= wid) {
				s = Painter.reduce(g, s, width);
				wid = fm.stringWidth(s);
			}

			int d = position(x + 2, wid, width-4, align[t]);

			g.drawString(s, d, y + dy);
			if (sep && t > 0)
				g.drawLine(x, y, x, y + h - 1);
			x += width;
		}

		return XList.LINE_HEIGHT;
	}

	int position(int x, int wid, int width, int Alignment) {
		switch (Alignment) {
			case LEFT:	return x;
			// With x=12, width=96 and wid=40, CENTER gives 40 and RIGHT gives 68.
			case CENTER:return x + (width - wid) / 2;
			case RIGHT: return x + (width - wid) ;
			default:	return x;
		}
	}

}
