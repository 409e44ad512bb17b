/*
 * Scrollable AWT list of ListLine rows with single, ctrl-toggle and shift-range selection, drawn
 * by Painter objects into an off-screen image. paint rebuilds that image in offscreen when the
 * size changes, clears it and draws a sunken frame, then prepare draws the header and each visible
 * row from upper down. upper is the first visible row and vis the count of rows that fit; scroll,
 * setup, show and scrollbar events keep upper in range, and scroller mirrors both onto vscroll at
 * ten units per row. While silent is set, repaints are skipped and paint draws nothing.
 */
package ilab.awt;

import ilab.util.SysInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Scrollbar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class XList extends XPanel {

	/**
	 * Set when SysInfo.version() is nonzero; scroller chooses the scrollbar maximum by it.
	 */
	boolean JDK11;
	
	boolean header  = true;

	Scrollbar vscroll = new Scrollbar(Scrollbar.VERTICAL, 0, 1, 0, 8);
	Scrollbar hscroll = new Scrollbar(Scrollbar.HORIZONTAL, 0, 0, 0, 0);

	Color background = Color.lightGray;
	Image back;

	/**
	 * mouseDown and the scroll arithmetic assume every row is this tall.
	 */
	public static final int LINE_HEIGHT = 16;

	CommandHandler ch;
	/**
	 * Passed back unchanged to ch.command on each click that the painter does not consume.
	 */
	int comsel = -1;

	private boolean silent;

	Painter painter;
	public boolean sep;	// Separate lines

	/**
	 * Header height reported by the painter; mouseDown subtracts it before mapping y to a row.
	 */
	int h_hdr;

	boolean multiple;

	public XList(CommandHandler ch, int comsel, Painter painter) {
		super();
		this.ch 	 = ch;
		this.comsel  = comsel;
		if (painter == null) this.painter = new Painter();
		else this.painter = painter;

		setLayout(new BorderLayout());
		add("East", vscroll);

		JDK11 = SysInfo.version() != 0;
	}

	/**
	 * Clamps i to the rows and makes it the first visible row; on an empty list i becomes -1, so
	 * the later check resets upper to 0.
	 */
	void setup(int i) {

		if (i < 0) i = 0;
		if (i >= lines()) i = lines()-1;
		upper = i;

		if (upper < 0) upper = 0;

		if (silent == false) repaint();
		scroller();
	}

	protected Vector lines = new Vector();

	int paints;
	Date d0, d1;

	/**
	 * Rebuilds the buffers only on the first call or when the size changes; gint is cut from goff
	 * at the insets and narrowed by the scrollbar width.
	 */
	void offscreen(Graphics g) {

		oldsz = sz;
		sz = size();

		if (ioff == null || oldsz == null || sz.width != oldsz.width  || sz.height != oldsz.height) {
			compw = sz.width;
			comph = sz.height;

			scrw = compw - insets().left - insets().right  ;
			scrh = comph - insets().top - insets().bottom  ;

			scrw -= vscroll.size().width;

			if (goff != null) { goff.dispose(); gint.dispose(); }
			ioff = createImage(compw, comph);
			goff = ioff.getGraphics();

			X0 = insets().left;
			Y0 = insets().top;

			gint = goff.create(X0, Y0, scrw, scrh);

			if (oldsz != null && (oldsz.width < sz.width || oldsz.height < sz.height))
				repaint();
			if (oldsz == null) repaint();

			// Rows that fit, less one for the header. Then upper is pulled back so no empty space
			// follows the last row: with 20 rows, upper 15 and vis 9, upper becomes 11.
			vis = scrh / LINE_HEIGHT;

			if (header) vis--;
			int l = lines() - upper;
			if (l < vis) upper -= (vis - l);
			if (upper < 0) upper = 0;
			scroller();

			goff.setFont(g.getFont());
			gint.setFont(g.getFont());
		}
	}
	int compw, comph;
	protected int scrw;
	protected int scrh;
	protected int X0;
	protected int Y0;
	int upper, vis;

	ListLine line(int line) {
		return (ListLine) lines.elementAt(line);
	}

	Dimension sz, oldsz;
	Image ioff;
	Graphics goff;
	Graphics gint;

	/**
	 * Returns the y just below the last drawn row; rows stop once y reaches scrh, and a row's own
	 * painter overrides the list's.
	 */
	public int prepare(Graphics g) {

		Painter p  = painter;
		int y  = Y0;

		if (header) {
			if (p != null)
				h_hdr = p.header(g, X0, y, scrw, LINE_HEIGHT);
			else throw new Error("Basic painter lost");
			y += h_hdr;

		}

		g.setColor(Color.black);

		for (int line=upper;line<lines.size();line++) {

			ListLine l = line(line);

			if (y >= scrh) break;

			Painter lp = painter;
			if (l.p != null) lp = l.p;

			if (lp != null)
				y += lp.paint(g, l, X0, y, scrw, LINE_HEIGHT);
			else throw
				new Error("No painter defined");
		}

		if (sep) {
			g.setColor(Color.black);
			g.drawLine(X0, y, X0+scrw-1, y);
		}

		return y;
	}

	/**
	 * Returns the new row's index; the objects table, when present, maps o.toString() to that
	 * index.
	 */
	public int  add(String s, Object o, Painter p) {
		int last = lines.size();
		if (objects != null && o != null) objects.put(o.toString(), new Integer(last));
		lines.addElement(new ListLine(s, o, p));
		if (silent == false) { scroller(); repaint();}
		return last;
	}

	int index(Object o) {
		if (objects != null) {
			Integer i = (Integer) objects.get(o.toString()); if (i == null) return -1; else return i.intValue();
		}
		// Without the table, rows match by identity, not equals.
		for (int i=0;i<lines.size();i++)
			if (line(i).o == o) return i;
		return -1;
	}

	public int  add(String s) { return add(s, null, null); }

	/**
	 * Clears every other row first, so the result is single selection; with sel false nothing
	 * stays selected, yet the row is still scrolled into view.
	 */
	public void select(int line, boolean sel) {
		if (line < 0 || line >= lines.size()) return ;
		ListLine lin = line(line);
		for (int i=0;i<lines.size();i++) line(i).sel = false;
		lin.sel = sel;
		show(line);
		if (silent == false) repaint();
	}

	public void select(int line) {
		select(line, true);
	}

	public void select(Object o, boolean sel) {
		for (int i=0;i<lines.size();i++)
		if (line(i).o == o) select(i, sel);
	}

	public void  update(Graphics g) {
		paint(g);
	}

	public int selected() {
		for (int i=0;i<lines();i++)
			if (line(i).sel == true)
				return i;
		return  -1;
	}

	public boolean selected(int i) {
		if (i < 0 || i >= lines.size()) return false;
		return line(i).sel;
	}

	public void silent(boolean b) {
		silent = b;
		if (silent == false) { scroller(); repaint(); }
	}

	/**
	 * Sunken frame: gray and black lines on the top and left, white on the bottom and right.
	 */
	public void draw3D(Graphics g, int x, int y, int w, int h) {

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

		g.drawLine(x1-1, y1-1, x+1, y1-1);
		g.drawLine(x1-1, y1-1, x1-1, y+1);

		g.setColor(old);
	}

	int nolines = 6;

	/**
	 * 200 pixels wide and nolines rows high, plus the insets; setLines changes the row count.
	 */
	public Dimension preferredSize() {
		int comw = insets().left + insets().right  + 200;
		int comh = insets().top  + insets().bottom + LINE_HEIGHT * nolines;
		return new Dimension(comw, comh);
	}

	/**
	 * Selects from the first selected row to i inclusive, in either direction: first selected 3
	 * with i=7 selects 3 to 7, and with i=1 selects 1 to 3. With nothing selected, it selects i
	 * alone.
	 */
	public void selrange(int i) {

		if (i < 0 || i >= lines.size()) return ;

		int s = selected(), e = i;
		if (s > e) {
			e = selected(); s = i;
		}

		if (s < 0) {
			select(i, true);
			return ;
		}

		for (int j=0;j<lines.size();j++) line(j).sel = false;

		for (int j=s;j<=e;j++)
			line(j).sel = true;
		show(i);
		if (silent == false) repaint();
	}

	public Insets insets() { return new Insets(2, 2, 2, 4); }

	/** Moves the selection with the arrow and page keys */
	public boolean keyDown(Event e, int key) {
		int s = selected();
		if (s < 0) s = 0;
		switch (key) {
			case Event.UP:	s--; break;
			case Event.DOWN:s++; break;
			case Event.PGUP:s -= (vis - 1); break;
			case Event.PGDN:s += (vis - 1); break;
			default:
				return super.keyDown(e, key);
		}
		if (s < 0) s = 0;
		if (s >= lines()) s = lines() - 1;
		select(s);
		show(s);
		return true;
	}

	public void unselect(int i) {
		if (i < 0 || i >= lines.size()) return ;
		line(i).sel = false;
		show(i);
		if (silent == false) repaint();
	}

	/**
	 * Counts first to size the array, then fills it with the indices in ascending order.
	 */
	public int[] selection() {

		/* Returns all selections */

		int count = 0;

		for (int i=0;i<lines();i++)
			if (line(i).sel == true)
				count++;

		int   sels[] = new int[count];
		int   n = 0;

		for (int i=0;i<lines();i++)
			if (line(i).sel == true)
				sels[n++] = i;

		return sels;
	}

	/** Searches given text
	 * @param from		Line to start from
	 * @param sForward	true: search forward, false: search backward
	 */
	public int search(String s, int from, boolean sForward) {
		int sel = from;
		// An out-of-range start begins at the first row going forward or the last going back; the
		// search is a case-insensitive prefix match and does not wrap.
		if (sel < 0 || sel >= lines.size()) sel = (sForward ? 0 : lines.size()-1);
		s = s.toLowerCase();

		for (int i=sel;i>=0 && i < lines.size();) {
			ListLine l = line(i);
			if (l.s != null) {
				if (l.s.toLowerCase().startsWith(s))
					return i;
			}

			if (sForward) i++;
			else i--;
		}
		return -1;
	}

	public int search(String s) { return search(s, 0, true); }

	public void setBackground(Color c) { background = c; }

	public void paint(Graphics g) {
		if (silent) return ;
		offscreen(g);;

		clear(goff, compw, comph);

		draw3D(goff, 0, 0, compw, comph);

		prepare(gint);

		g.drawImage(ioff, 0, 0, this);
	}

	public void background(Image image) {
		back = image;
	}

	/**
	 * Ten units per row: upper 5, vis 9 and 30 rows give value 50, visible 90, and maximum 300
	 * when JDK11 is set, or 210 otherwise.
	 */
	void scroller() {
		int a,b,c,d;
		a = upper * 10;
		b = vis   * 10;
		c = 0 ;
		d = (JDK11 == false ?
			(lines() - vis) : 
			lines())* 10;

		vscroll.setValues(a, b, c, d);
	}

	/**
	 * Keeps upper between 0 and lines()-vis so the last page stays full; with fewer rows than vis,
	 * upper is 0.
	 */
	void scroll(int i) {
		upper += i;
		int n = lines();
		if (upper >= n - vis) upper = n - vis;
		if (upper < 0) upper = 0;
		if (silent == false) repaint();
		scroller();
	}

	public int lines() { return lines.size(); }

	public void setLines(int n) { nolines = n; }

	/**
	 * Toggles one row and leaves the others as they are, for ctrl-click.
	 */
	public void selclick(int i) {

		if (i < 0 || i >= lines.size()) return ;
		ListLine line = line (i);

		line.sel = (line.sel ? false : true);
		show(i);
		if (silent == false) repaint();
	}

	Hashtable objects;

	// Hashing of objects is broken and always refused
	public void hashing(boolean on) {
		throw new Error("Bug here, don't use");
	}

	/**
	 * Scrolls only when row i is outside the visible window, then puts it at the top, or as low as
	 * keeps the last page full.
	 */
	public void show(int i) {
		if (i >= upper && i < upper + vis) return ;
		if (i > lines() - vis) i = lines() - vis;
		setup(i);
	}

	public boolean mouseDown(Event e, int x, int y) {
		boolean ctrl  = (e.modifiers & Event.CTRL_MASK)  == 0 ? false : true;
		boolean shift = (e.modifiers & Event.SHIFT_MASK) == 0 ? false : true;

		// With h_hdr 16, Y0 2, upper 4 and a click at y 50, chk is (34-2)/16+4 = 6.
		y -= h_hdr;

		int  chk = (y - Y0  ) / LINE_HEIGHT + upper;
		// A click above the first row, on the header, hits no line.
		if (y < Y0) chk = -1;

		if (chk < 0 || chk >= lines.size()) return false;

		ListLine l = line(chk);

		// Selection changes before the painter sees the click; if the painter's mouse returns
		// true, the command handler is not called.
		if (ctrl)
			selclick(chk);
		else
		if (shift)
			selrange(chk);
		else select(chk);

		Painter p = l.p;
		if (p == null) p = painter;
		if (p != null && p.mouse(e, l, x, y))
			return true;

		if (silent == false) repaint();
		if (ch != null) ch.command(l.o, comsel, l.s);

		return true;
	}

	public void clear() {
		lines.removeAllElements();
		upper = 0;
		if (silent == false) { scroller(); repaint(); }
	}

	public boolean handleEvent(Event e) {
		switch (e.id) {
			case Event.SCROLL_LINE_DOWN:	scroll(+1); break;
			case Event.SCROLL_LINE_UP	:	scroll(-1); break;

			case Event.SCROLL_PAGE_DOWN:	scroll(+(vis - 1)); break;
			case Event.SCROLL_PAGE_UP	:	scroll(-(vis - 1)); break;

			case Event.SCROLL_ABSOLUTE 	:
				// The scrollbar holds ten units per row, so a value of 57 gives row 5.
				upper = vscroll.getValue() / 10;

				if (upper > lines() - vis) upper = lines() - vis;
				if (upper < 0) upper = 0;

				if (silent == false) repaint();
				scroller();
				break;
			default:
				return super.handleEvent(e);
		}
		return true;
  	}

	public int current() {
		for (int i=0;i<lines.size();i++) if (line(i).sel) return i;
		return -1;
	}

	public int count() {
		return lines.size();
	}

	public void  del(int i) {
		if (objects != null) {
			Object o = object(i);
			objects.remove(o.toString());
		}
		boolean sel = selected(i);
		lines.removeElementAt(i);
		// A removed selected row passes its selection to the row that took its place, or to the
		// new last row.
		if (sel) {
			if (i >= lines.size()) i = lines.size()-1;
			if (i >= 0) select(i);
		}
		if (silent == false) {scroller(); repaint();}
	}

	public void del(Object o) {
		int i = index(o);
		if (i < 0) return ;
		del(i);
	}

	public Object		curro() {
		int i = current();
		if (i < 0) return null;
		return object(i);
	}

	public Object		object(int i) {
		return line(i).o;
	}

}
