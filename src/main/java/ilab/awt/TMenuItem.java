/*
 * Menu item that passes its command code and label to a handler when it is chosen.
 */
package ilab.awt;

import java.awt.Event;
import java.awt.MenuItem;

public class TMenuItem extends MenuItem
{
CommandHandler cm;
int com;

public TMenuItem(CommandHandler c, int command, String name)
{
super(name);
cm=c;
com=command;
}

public boolean action(Event e, Object o)
{
cm.command(this,com,getLabel());
return true;
}
}
