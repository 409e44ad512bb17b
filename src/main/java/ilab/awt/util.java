/*
 * Static drawing helpers for 3D borders and for 13-pixel check, plus and minus boxes. Each box
 * helper centres a checksize square in a gap-sized cell, fills it and frames it with draw3D
 * (sunken) or raise3D (raised), then draws its mark in black. fill, draw3D and raise3D put back
 * the caller's color; the others leave a new one set.
 */
package ilab.awt;

import java.awt.Color;
import java.awt.Graphics;

public class util {
	
  	protected static final int checksize = 13;
  	
	public static void minus(Graphics g, int x, int y, int gap) {
		// With gap 16 the box moves (16-13)/2 = 1 pixel on each axis.
		x += (gap-checksize) / 2; y += (gap-checksize) / 2;
		
		util.fill(g, x,y,checksize,checksize, Color.lightGray);
		util.raise3D(g, x,y,checksize,checksize);
	
		g.setColor(Color.black);

		g.drawLine(x+4, y+6, x+8, y+6);
	}
	
	/**
	 * Fills the whole row with the marker color and leaves white set for the text drawn over it.
	 */
	protected static void selection(Graphics g, int x, int y, int w, int h, Color marker) {
		g.getColor();
		g.setColor(marker); g.fillRect(x, y, w, h);
		g.setColor(Color.white);
	}
	
		
	public static void fill(Graphics g, int x, int y, int w, int h, Color c) {
		Color old = g.getColor();
		g.setColor(c);
		g.fillRect(x, y, w, h);
		g.setColor(old);
	}

	public static void checkbox(Graphics g, int x, int y, int gap, boolean bValue, Color c) {
		x += (gap-checksize) / 2; y += (gap-checksize) / 2;
		
		fill(g, x,y,checksize,checksize, c);
		util.draw3D(g, x,y,checksize,checksize);

		g.setColor(Color.black);

		if (bValue) {
			// Three stacked strokes make a check 3 pixels thick: a short drop from x+3 to x+5,
			// then a long rise to x+9.
			g.drawLine(x+3, y+5, x+5, y+7);
			g.drawLine(x+3, y+6, x+5, y+8);
			g.drawLine(x+3, y+7, x+5, y+9);

			g.drawLine(x+5, y+7, x+9, y+3);
			g.drawLine(x+5, y+8, x+9, y+4);
			g.drawLine(x+5, y+9, x+9, y+5);
		}
	}
	public static void checkbox(Graphics g, int x, int y, int gap, boolean bValue) {
		checkbox(g, x, y, gap, bValue,  Color.white);
	}
	
	public static void draw3D(Graphics g, int x, int y, int w, int h) {

		int x1 = x+w-1;
		int y1 = y+h-1;

		Color old = g.getColor();

		g.setColor(Color.gray);
		g.drawLine(x, y, x1-1, y);
		g.drawLine(x, y, x, y1-1);

		g.setColor(Color.black);

		g.drawLine(x+1, y+1, x1-2, y+1);
		g.drawLine(x+1, y+1, x+1, y1-2);

		g.setColor(Color.white);

		g.drawLine(x1, y1, x, y1);
		g.drawLine(x1, y1, x1, y);

		g.setColor(Color.lightGray);

		g.drawLine(x1-1, y1-1, x+1, y1-1);
		g.drawLine(x1-1, y1-1, x1-1, y+1);

		g.setColor(old);
	}
	
	public static void	raise3D(Graphics g, int x, int y, int w, int h) {
		int x1 = x+w-1;
		int y1 = y+h-1;

		Color old = g.getColor();

		g.setColor(Color.white);

		g.drawLine(x, y, x1-1, y);
		g.drawLine(x, y, x, y1-1);

		g.setColor(Color.black);

		g.setColor(Color.black);

		g.drawLine(x1, y1, x, y1);
		g.drawLine(x1, y1, x1, y);

		g.setColor(Color.lightGray.darker());

		g.drawLine(x1-1, y1-1, x+1, y1-1);
		g.drawLine(x1-1, y1-1, x1-1, y+1);

		g.setColor(old);
	}
	
	public static void plus(Graphics g, int x, int y, int gap) {
		x += (gap-checksize) / 2; y += (gap-checksize) / 2;

		util.fill(g, x,y,checksize,checksize, Color.lightGray);
		util.raise3D(g, x,y,checksize,checksize);

		g.setColor(Color.black);

		// Horizontal and vertical bars cross at offset 6, the centre of the 13-pixel box.
		g.drawLine(x+4, y+6, x+8, y+6);
		g.drawLine(x+6, y+4, x+6, y+8);
	}
}
