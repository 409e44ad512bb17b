/*
 * Stacks two panels one above the other, separated by a blue line at row sep that the user drags
 * with the mouse. A sep of 0 or less means unset, and layout then places it at half the height. A
 * press within 2 pixels of sep starts a drag, the release moves sep to the release row, and moving
 * the mouse near the line switches the top frame's cursor.
 */
package ilab.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;

// Panel with interactively changeable size of upper and lower panels

public class SplitPanel extends Panel
{
int sep=-1;
Panel p1,p2;
boolean cursor,splitting;

public void paint(Graphics g)
{
g.setColor(Color.blue);
g.drawLine(0,sep,size().width,sep);
if (sep<=0) layout();
}

public boolean mouseUp(Event e, int x, int y)
{
if (!splitting) return false;
splitting=false;
sep=y;
invalidate();
validate();
cursor(true);
layout();
repaint();
p1.validate(); p2.validate();
p1.invalidate(); p2.invalidate();
p1.layout(); p2.layout();
p1.repaint(); p2.repaint(); 
return true;
}

public void update(Graphics g)
{
paint(g);
}

public SplitPanel(Panel a1, Panel a2)
{
sep=-1;
setLayout(new DummyLayout());
p1=a1; p2=a2;
add(p1);
add(p2);
}

public boolean mouseDown(Event e, int x, int y)
{
int dy=2;
splitting=Math.abs(y-sep)<=dy;
return true;
}

public Dimension preferredSize()
{
Dimension d1=p1.preferredSize();
Dimension d2=p2.preferredSize();
return new Dimension(300, d1.height+d2.height+5);
}

public void layout()
{
int dy=2;
// For a 200-pixel panel sep is 100: p1 gets rows 0-97, and p2 starts at 103 with height 97. This
// leaves the 5-pixel gap that preferredSize also adds.
if (sep<=0) sep=size().height/2;
Dimension d1=p1.preferredSize();
Dimension d2=p2.preferredSize();
int w=Math.max(Math.max(d1.width,d2.width),size().width);
p1.reshape(0, 0, w, sep-dy);
p2.reshape(0, sep+dy+1, w, size().height-(sep+dy+1));
invalidate();
repaint();
super.layout();
}

// Set new cursor

void cursor(boolean f)
{
if (cursor==f) return;
Component c=getParent();
// Locate top level frame to cursor attach
while(c!=null && !(c instanceof Frame)) c=c.getParent();
if (c==null) return;
cursor=f;
Frame top=(Frame)c;
if (cursor) top.setCursor(Frame.N_RESIZE_CURSOR);
else top.setCursor(Frame.DEFAULT_CURSOR);
}

// Set/reset cursor
public boolean mouseMove(Event e, int x, int y)
{
int dy=2;
if (Math.abs(y-sep)<=dy) cursor(true);
else cursor(false);
return true;
}

}
