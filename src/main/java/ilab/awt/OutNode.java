/*
 * Represents one row of an outline tree; the node is itself a Vector holding its child nodes. Each
 * node keeps its parent, name, attached object, the expanded, leaf and selected flags, and the row
 * and sign rectangles that OutModel fills in while painting and later hit-tests. addChild and
 * addLeaf set the parent and share the model, and the next and prev methods walk the tree in
 * preorder. The methods synchronize on the node they are called on.
 */
package ilab.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

public class OutNode extends Vector
{
OutNode parent;
String name;
Object obj;
private boolean expanded;    // expanded or not
boolean selected,leaf; 
public OutModel model;
int id;
public int textShift;
public Rectangle rect=new Rectangle(0,0,0,0);
public Rectangle sign=new Rectangle(0,0,0,0);

public synchronized OutNode child(int n)
{
if (n<0 || n>=size()) return(null);
return((OutNode)elementAt(n));
}

public synchronized Object object() 
{
return(obj); 
}

public synchronized void	object(Object obj1)
{
obj=obj1;
}

public synchronized String name() 
{
return(name); 
}

public synchronized boolean	expanded() 
{
// A node without a parent always reports expanded, whatever its flag is, so the root's children
// are always shown.
if (!expanded) 
	{
	if (parent!=null) return(false);
	}
return(true); 
}

public synchronized int index() 
{
if(parent==null) return(-1); 
else return(parent.indexOf(this)); 
}

void drawNotExp(Graphics g0, int x0, int y0, OutModel model)
{
}

public synchronized void collapse() 
{
// Only a node with children can collapse. expand and trigger follow the same rule, so a childless
// node keeps its state.
if (count()>0) expanded=false; 
}

public synchronized OutNode parent() 
{
return(parent); 
}

public synchronized boolean	selected() 
{
return(selected); 
}

public synchronized boolean leaf() 
{
return(leaf); 
}

public synchronized void	selected(boolean f) 
{ 
selected=f; 
}

void drawLeaf(Graphics g0, int x0, int y0, OutModel model)
{
}


public synchronized OutNode addChild(OutNode c, int z)
{
// The parent link is set here; the constructor's parent argument only fills the field and does not
// insert the node.
c.parent=this;
insertElementAt(c,z); 
c.model=this.model;
return(c);
}

public synchronized OutNode addChild(OutNode c)
{
c.model=this.model;
return(addChild(c,size()));
}

public synchronized OutNode delChild(OutNode z)
{
removeElement(z);
return(z);
}

public synchronized int paintIcon(Graphics g, OutModel model, int x, int y)
{
int w=0;
if (leaf()) {
	Image im=getLeafImage(model);
	if (im!=null) {
		g.drawImage(im,x,y,model.host());
		// The icon width plus the 4-pixel label gap becomes textShift; with no image the text
		// starts at x.
		w=im.getWidth(model.host())+model.getLeafLabelShift();
		}
	}
else {
	Image im=expanded()?getOpenedImage(model):getClosedImage(model);
	if (im!=null)  {
		g.drawImage(im,x,y,model.host());
		w=im.getWidth(model.host())+model.getLeafLabelShift();
		}
	}
	
return(w);
}

public synchronized Image getLeafImage(OutModel model)
{
return(model.getLeafImage(this));
}

public synchronized int level()
{
OutNode t=this;
int j=0;
while((t=t.parent)!=null) j++;
return(j);
}

public synchronized OutNode addLeaf(OutNode c, int z)
{
addChild(c,z);
c.leaf=true; 
c.model=this.model;
return(c);
}

public synchronized OutNode	addLeaf(OutNode c)
{
c.model=this.model;
return addLeaf(c,size());
}

public synchronized int paintText(Graphics goff, OutModel model, int x, int y, int x1)
{
// Draw text at x,y
FontMetrics fm=goff.getFontMetrics(goff.getFont());
int w=fm.stringWidth(text());
int h=fm.getAscent();
String s=text();
if (selected()) {
	goff.setColor(model.selBackColor);
	// The selection band is exactly as wide as the text and one row high.
	goff.fillRect(x,y,w,getHeight());
	goff.setColor(model.selForeColor);
	}
else 	goff.setColor(getForeColor());
goff.drawString(s,x,y+h);
return(w);
}

public synchronized void trigger() 
{ 
if (count()>0) expanded=!expanded;
}

public synchronized Dimension paint(Graphics g0, OutModel om, int x, int y, int xmax)
{
if (this.model==null) this.model=om;
this.id=om.id;
int wi=paintIcon(g0,om,x,y);
// w is the right edge x + icon + text, not a width measured from x; OutModel keeps the largest of
// these as the subtree extent.
int w=x+wi+paintText(g0,om,x+wi,y,xmax);
int h=getHeight();
// Store rectangle
textShift=wi;
rect.x=x; rect.y=y; rect.width=w; rect.height=h;
return(new Dimension(w,h));
}

public synchronized void expand() { if (count()>0) expanded=true; }

public Color getForeColor() { return(model.foreColor); }

void drawExp(Graphics g0, int x0, int y0, OutModel model)
{
}

public synchronized boolean	mouse(int x, int y, int k)
	{ return(false); }

public synchronized boolean	key(int k)
	{ return(false); }

public synchronized Image getClosedImage(OutModel model)
{
return(model.getClosedImage(this));
}

public synchronized Image getOpenedImage(OutModel model)
{
return(model.getOpenedImage(this));
}

public synchronized String tooltip(int x, int y)
{
return(null);
}

// Construct parent,name node
public OutNode (String s, OutNode prt, Object o)
{
name=s; parent=prt; obj=o; 
expanded=false;
}

public OutNode (String s) { this(s,null,null); }
public OutNode (String s, OutNode a) { this(s,a,null); }
public OutNode (String s, Object o) { this(s,null,o); }

// Find a node that follows a 
// in leaf->parent->parents travers-
// al

public synchronized OutNode next(OutNode a)
{
int i=indexOf(a);
// After a comes its next sibling. After the last child, the traversal climbs to this node's own
// next sibling through next(false).
if	(i<0) return(null);
if (i<size()-1) return(child(i+1));
return(next(false));
}

// Find first node in leaf->parent->
// ->parents traversal
public synchronized OutNode next(boolean deep)
{
// With deep set, an expanded node with children steps into its first child. Otherwise, or at the
// end of a sibling list, the search moves up and returns null once it passes the root.
if (deep && expanded() && size()>0) 
	return(child(0));
OutNode n=parent();
if (n==null) return(null);
  else return(n.next(this));
}

// Find next node in complete traversal
public synchronized OutNode next()
{
return(next(true));
}


public synchronized String text() 
{
return(name());  
}

public synchronized int getHeight()
{
return(14);
}

public synchronized void clear() 
{ 
// Children are cleared first, so the whole subtree is emptied and not only this level.
for(int i=0;i<count();i++) child(i).clear();
removeAllElements();
}

public synchronized void delete() 
{ 
if (parent==null) return; else parent.delChild(this); 
}

// A node equals only itself, so indexOf and removeElement find that very child, not an equal
// list of children.
public boolean equals(Object o)
{
return(o==this);
}

public int hashCode()
{
return(System.identityHashCode(this));
}

public synchronized int count() 
{ 
return(size()); 
}

public synchronized OutNode prev(OutNode a, boolean deep)
{
int i=indexOf(a);
// Before a comes its previous sibling, or that sibling's last child if the sibling is expanded. A
// first child, or a node not in this list, gets this parent.
if (i>0) {
	OutNode r=child(i-1);
	if (deep && r.expanded() && r.size()>0) // Go deep
		return(r.child(r.size()-1));
	else return(r);
	}
else return(this);
}

// Traverse up
public synchronized OutNode prev(boolean deep)
{
OutNode n=parent();
if (n==null) return(null);
  else return(n.prev(this,deep));
}

// Traverse preorder
public synchronized OutNode prev()
{
return(prev(true));
}

public synchronized int depth()
{
OutNode t=this;
int h=0;
// Counts the preorder steps back to the root, times the row height: the root gives 0 and its first
// child gives 14.
while(t!=null) {
	h++; t=t.prev();
	}
return (h-1)*getHeight();
}

public synchronized void name(String s)
	{ name=s; }

}
