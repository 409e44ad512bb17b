package ilab.awt;

import java.awt.Component;
import java.awt.Event;
import java.awt.TextComponent;

// Panel with inter-field TAB switch

public class TabPanel extends XPanel
{

// Index of component in this panel

int index(Component c)
{
int j=countComponents();
for(int i=0;i<j;i++) 
	if (getComponent(i)==c) return(i);
return(-1);
}

// Return next text component, ring-like
// detect cycle error - return null

Component next(Component c)
{
int k=index(c),k0=k;
int n=countComponents();
// null when c is not a direct child of this panel.
if (k<0) return(null);
// Scans forward with wraparound. If c is the only text field, c itself is returned.
do {
	k++;
	if (k>=n) k=0;
	if (getComponent(k) instanceof TextComponent) 
		return(getComponent(k));
	} while(k!=k0);
// Cycle error, return default value
return(null);
}

// Return prev text component, ring-like
// detect cycle error - return null

Component prev(Component c)
{
int k=index(c),k0=k;
int n=countComponents();
if (k<0) return(null);
do {
	k--;
	if (k<0) k=n-1;
	if (getComponent(k) instanceof TextComponent) 
		return(getComponent(k));
	} while(k!=k0);
// Cycle error, return default value
return(null);
}

public boolean keyDown(Event e, int key)
{
Component c=(Component)e.target;
// Only a tab typed in a text component is handled, and other keys propagate.
if (key!='\t' || !(c instanceof TextComponent)) return false;

// Check shift state
Component c1;
if (( e.modifiers & Event.SHIFT_MASK)!=0)
	c1=prev(c);
else	c1=next(c);
if (c1!=null) c1.requestFocus();
// The tab is consumed even when no target is found.
return true;
}
}
