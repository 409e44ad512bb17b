/*
 * A frame with a menu bar whose menus are created on demand and kept by name. TMenuItem selections
 * are passed to each item's CommandHandler with the item's command code and label. Closing the
 * window hides it rather than disposing of it.
 */
package ilab.awt;

import ilab.unicode.UFrame;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.util.Hashtable;

public class MenuFrame extends UFrame {
    public static final int LAST=0;
    public static final int FIRST=1;
    public static final int PRELAST=2;
    MenuBar bar=new MenuBar();
    Hashtable menus=new Hashtable();

    /**
     * paint and update do nothing, so the frame draws no background of its own.
     */
    public void paint(Graphics g) {
    };

    public MenuFrame(String title) {
        super(title);
        setLayout(new BorderLayout());
        setMenuBar(bar);
    }

    public Menu menu(String id, boolean bind, int pos) {
        Menu m=(Menu)menus.get(id);
        // A menu is made, and attached to the bar if bind is set, only on the first request; later
        // calls return the same Menu whatever bind is.
        if (m == null) {
            menus.put(id,m=new Menu(id));
            if (bind) {
                Menu helpMenu = null;
                bar.add(m);
                if (helpMenu != null)
                    bar.add(helpMenu);
            };
        }
        return m;
    }

    public Menu menu(String id, boolean bind) {
        return menu(id,bind,PRELAST);
    };

    public Menu menu(String id) {
        return menu(id,true);
    }

    public void menu(CommandHandler ch, int com, String name, String item) {
        menu(name).add(new TMenuItem(ch,com,item));
    }

    /**
     * Nests menu under the menu named id, creating and attaching that one if needed.
     */
    public void menu(String id, Menu menu) {
        menu(id).add(menu);
    }

    public void update(Graphics g) {
    }

    public boolean handleEvent(Event e) {
        if (e.id==Event.WINDOW_DESTROY) {
            // The frame is hidden, not disposed, so it can be shown again, as ShopButton.openShop
            // does.
            hide();
            return true;
        }
        if (e.target instanceof TMenuItem) {
            TMenuItem t=(TMenuItem)e.target;
            String arg=e.arg.toString();
            // The event's arg is passed as text, while the command code comes from the item.
            t.cm.command(e.target,t.com,arg);
            return true;
        }
        return super.handleEvent(e);
    }
}
