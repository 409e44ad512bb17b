package ilab.awt;

import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Painter
	{
	protected static Color marker=new Color(0,0,128);
	public Color HeaderBack=Color.gray;
	public Color HeaderColor=Color.white;
	
	// Make string shorter

	static String reduce(Graphics g, 
		String s, int mx)
		{
		FontMetrics fm=g.getFontMetrics();
		int j=s.length();
		while(j>0 && fm.stringWidth(s)>mx)
			s=s.substring(0,--j);
		return(s);
		}

	// Draw line
	public int paint(Graphics g,
		ListLine l,
		int x, int y, int dx, int dy)
		{
		Color c=g.getColor();
		FontMetrics fm=g.getFontMetrics();
		int h=fm.getMaxAscent()+1;
		// The selection box is drawn before the text, so the text stays on top.
		if (l.sel) util.selection(g,x,y,dx,dy,marker);
		g.drawString(l.s,x,y+h);
		g.setColor(c);
		// The line height is fixed at XList.LINE_HEIGHT whatever the font, and the caller advances
		// by it.
		return(XList.LINE_HEIGHT);	// Height of line
		}

	// Draw header
	public int header(Graphics g, int x, int y, int dx, int dy)
		{
		return(0);	// Height of header
		}

	// Process mouse
	public boolean mouse(Event e,ListLine l,int i, int j)
		{
		return(false);	// false = not processed
		}

	}
