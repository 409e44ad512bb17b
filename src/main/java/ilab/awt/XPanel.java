package ilab.awt;

import ilab.unicode.UFrame;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;

public class XPanel extends Panel {

	protected  Image	image;

	final static int DRAW=0, CENTER=1, TILE=2;

	int	   mode = TILE;

	public void paint(Graphics g) {clear(g, size().width, size().height); }

	/**
	 * Sums the offsets up to the nearest Frame, if any, then subtracts that frame's insets. As a
	 * side effect, this picks up a UFrame's background image.
	 */
	public Point pos() {
		Point p = location();
		Container c = getParent();

		while ( c != null && (c instanceof Frame) == false) {
			Point pp = c.location();
			p.x += pp.x;
			p.y += pp.y;
			c = c.getParent();
		}

		Insets ins = c == null ? new Insets(0, 0, 0, 0) : c.insets();
		p.x -= ins.left;
		p.y -= ins.top;

		if (c instanceof UFrame) {
			UFrame uf = (UFrame) c;
			image = uf.background();
		}

		return p;
	}

	public void update(Graphics g) {
		paint(g);
	}

	void tile(Graphics g, Image im, int x, int y, int w, int h) {
		int x0 = x;
		int iw = im.getWidth(this);
		int ih = im.getHeight(this);
		// An image still loading has no size yet; it is tiled once it has one.
		if (iw <= 0 || ih <= 0) return;

		while (y < h) {
			x = x0;
			while (x < w) {
				// Tiles lying wholly left of 0 are skipped. Drawing starts from a possibly
				// negative x.
				if (x + iw >= 0)
				g.drawImage(im, x, y, this);
				x += iw;
			}
			y += ih;
		}
	}

	public void clear(Graphics g, int x, int y, int w, int h) {
		Point p = pos();

		if (image == null) {
			g.setColor(getBackground());
			g.fillRect(x, y, w, h);
			return ;
		}

		switch (mode) {
			case DRAW:	{
				// Offsetting by -p keeps nested panel backgrounds aligned with the frame's image.
				g.drawImage(image, x+-p.x, y+-p.y, this);
				break;
			}
			case CENTER:{
				g.drawImage(image, x + (size().width - image.getWidth(this)) / 2,
					y + (size().height - image.getHeight(this)) / 2, this);
				break;
			}
			case TILE:{
				tile(g, image, x+-p.x, y+-p.y, w, h);
				break;
			}
		}
	}

	public void clear(Graphics g, int w, int h) {
		clear(g, 0, 0, w, h);
	}

	public void clear(Graphics g) {
		clear(g, size().width, size().height);
	}

}
