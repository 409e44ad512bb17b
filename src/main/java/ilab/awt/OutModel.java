/*
 * Draws an expandable outline tree and answers hit tests against it. init binds the host container
 * and the root, and it must run before paint. paint walks the expanded tree recursively: each
 * OutNode draws its icon and text and records its row rectangle, then gray connector lines and
 * [+]/[-] boxes are added, and their bounds are stored in each node's sign rectangle. find, isSign
 * and tooltip rely on the rectangles from the latest paint. The id counter is bumped on each
 * top-level paint and stamped on every node drawn.
 */
package ilab.awt;

import ilab.unicode.UEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class OutModel
{
Component host;
OutNode root;
// graphic attributes
public Image back;
public Color foreColor=Color.black;
public Color backColor=Color.lightGray;
public Color selBackColor=new Color(0,0,128);
public Color selForeColor=Color.white;

// visualisation attributes
boolean showRoot=true;
boolean dashed;
int look=WIN95;
public static final int SIMPLE=0;
public static final int WIN95=1;
public static final int MOTIF=2;
public static final int JLF=3;

public UEditor ed;
public int id; 	// id of active visualisation

Image ioff;
Graphics goff;
Dimension sz,full;
static final int xshift=8;

/**
 * Height in pixels of a node plus all rows visible below it, where a collapsed subtree counts only
 * its own row; an expanded node with two collapsed children is 3 x 14 = 42.
 */
public int height(OutNode a)
{
int h=a.getHeight();
if (!a.expanded()) return(h);
for(int i=0;i<a.count();i++)
	h+=height(a.child(i));
return(h);
}

void offscreen()
{
boolean check=false;
// The buffer is rebuilt only when none exists yet or the host has changed size.
if (goff==null) check=true;
else {
	Dimension sz1=host.size();
	if (sz.width!=sz1.width || sz.height!=sz1.height) 
		check=true;
	}
if (!check) return;
sz=host.size();
ioff=host.createImage(sz.width,sz.height);
goff=ioff.getGraphics();
}

void drawLine(Graphics g, int x0,int y0,int x1,int y1)
{
if (!isDashed()) g.drawLine(x0,y0,x1,y1);
else {
	if (x0==x1) {
		// The dashed helpers draw from the smaller to the larger coordinate, so the endpoints are
		// swapped here. Slanted lines are always drawn solid.
		if (y1>y0) 
			drawDashedVerticalLine(g,x0,y0,y1);
		else 	drawDashedVerticalLine(g,x0,y1,y0);
		}
	else if (y0==y1) {
		if (x1>x0)
			drawDashedHorizontalLine(g,y0,x0,x1);
		else	drawDashedHorizontalLine(g,y0,x1,x0);
		}
	else 	g.drawLine(x0,y0,x1,y1);
	}
}

public void setDashed(boolean dashed)
{
this.dashed=dashed;
}

public void paint(Graphics g, int xc,int yc,int w,int h)
{
id++;
offscreen();
g.setColor(Color.yellow);
g.setColor(Color.black);
full=paint(g,root,0,0);
}

// Paint root and all its expanded children

public Dimension paint(Graphics goff, OutNode root1,int xx,int yy) 
{
int x=xx;
int y=yy;
int w=0;
Dimension sz=root1.paint(goff,this,x,y,host.size().width-x);
y+=sz.height;
// Children are indented by this node's icon width, so their icons line up under this node's text.
int x0=x+root1.textShift;
if (w<sz.width) w=sz.width;
boolean children=false;
// x2 puts the vertical trunk half a sign box (4 pixels) right of x. y2 starts at the bottom of
// this row and then follows the middle of the last child drawn.
int x2=signSize()/2,y2=y;
int y0=0,h0=0;
boolean exp2exp=false;
OutNode ed1=null;
int hc=signSize();
root1.id=id;
if (!root1.expanded()) 
	return(new Dimension(w,root1.rect.height));
for(int i=0;i<root1.size();i++)
	{
	OutNode a=root1.child(i);
	// Write subnode 
	sz=paint(goff,a,x0,y);
	int h1=sz.height;
	goff.setColor(Color.gray);
	goff.drawLine(x+x2,y2, x+x2,y+a.rect.height/2);
	y2=y+a.rect.height/2;
	y+=h1;
	goff.setColor(Color.gray);
	goff.drawLine(x+x2,y2, x0-2,y2);

	// Sign of the previous child
	if (i>0 && children) {
		drawSign(goff,x-2,y0,hc,h0,!exp2exp);
		ed1.sign=new Rectangle(x,y0,h0,h0);
		}
	y0=y-h1;

	h0=a.rect.height;
	children=!a.leaf() && a.size()>0;
	exp2exp=a.expanded();

	ed1=a;
	if (w<sz.width) w=sz.width;
	}
// Check last
if (!root1.leaf())
	{
	goff.setColor(Color.gray);
	if (children) {
		drawSign(goff,x-2,y0,hc,h0,!exp2exp);
		ed1.sign=new Rectangle(x,y0,h0,h0);
		}
	}
return(new Dimension(w,y-yy));
}

void drawDashedVerticalLine(Graphics goff, int x, int y0, int y1)
{
// Rounding the start up to an even coordinate keeps the dots on a fixed grid: y0=5 becomes 6, and
// then pixels 6, 8, 10 and so on up to y1 are set.
y0+=y0%2;
for(int y=y0;y<=y1;y+=2)
	goff.drawLine(x,y,x,y); 
}

public boolean isDashed()
{
return dashed;
}

public OutNode getNode(int x, int y)
{
return find(root,x,y);
}

public int getLeafLabelShift()
{
return(4);
}

//
// Return preferred dimension of full tree 
//

public Dimension fullSize(Graphics g)
{
if (full==null) return(new Dimension(200,100));
else return full;
}

public Image image(String name)
{
return Icons.image(name);
}

public Image getOpenedImage(OutNode node)
{
return image("folder.open");
}

public Image getClosedImage(OutNode node)
{
return image("folder.close");
}

//
// Draw sign of x,y,w,h as [+] or [-]
//

void drawSign(Graphics g, int x, int y, int w1, int h1, boolean sign)
{
int w=signSize();
// The box is signSize wide and centred in the row, so for a 14-pixel row it starts 3 pixels down.
// The bars are inset 2 pixels, and the vertical bar turns the minus into a plus.
x+=2; y+=(h1-w)/2;
g.setColor(Color.white);
g.fillRect(x,y,w,w);	
g.setColor(Color.gray);
g.drawRect(x,y,w,w);	
x+=2; y+=2;
w-=4;
g.setColor(Color.black);
g.drawLine(x,y+w/2,x+w,y+w/2);
if (sign)
	g.drawLine(x+w/2,y,x+w/2,y+w);
}

void drawDashedHorizontalLine(Graphics goff, int y, int x0, int x1)
{
x0+=x0%2;
for(int x=x0;x<=x1;x+=2)
	goff.drawLine(x,y,x,y); 
}

public String tooltip(int x, int y)
{
OutNode top=getNode(x,y);
if (top==null) return(null);
return top.tooltip(x,y);
}

public int signSize()
{
return(8);
}

public Image getLeafImage(OutNode node)
{
return(image("leaf.none"));
}

public Component host()
{
return(host);
}

public boolean isSign(OutNode node, int x)
{
if (node.leaf()) return(false);
// Only x is really tested, because y is taken from inside the stored box, so any point in the
// sign's column counts.
return node.sign.inside(x,node.sign.y+1);
}

public void root(boolean show)
{
showRoot=show;
}

public void init(Component host, OutNode root)
{
this.host=host;
this.root=root;
root.expand();
ed=new UEditor(host);
((Container)host).setLayout(new DummyLayout());
((Container)host).add(ed);
}

public OutNode find(OutNode node, int x, int y)
{
// Lookup inside rectangle or sign
Rectangle r=node.rect;
// A row matches on y alone, from its top pixel line to its last. The search is preorder, and the
// first match wins.
if (r.y<=y && y<r.y+r.height || node.sign.inside(x,y)) 
	return(node);
// If not expanded avoid inner find
if (!node.expanded()) return(null);
// Lookup children
for(int i=0;i<node.count();i++)
	{
	OutNode edi=find(node.child(i),x,y);
	if (edi!=null) return(edi);
	}
// Not found
return(null);
}

}
