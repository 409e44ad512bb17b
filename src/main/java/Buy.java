/*
 * Shows a buy control on a page: the IMAGE picture when it loads, otherwise a button labelled
 * TEXT. A click on either calls load, which reuses a ShopButton found among the page's applets or
 * in the static shop field, or else builds one with this applet as host and runs init, start and
 * openShop on it. It then orders one unit of the ID product. The shop field is static, so every
 * Buy in the same class space shares one shop, and ShopButton.init also writes itself into it.
 */
import ilab.awt.Icons;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

public class Buy extends Applet {
    String id,imageName;
    Image image;
    String text;
    Button button;
    public static ShopButton shop;

    public void paint(Graphics g) {
        if (image == null) return;
        g.drawImage(image,0,0,this);
    }

    public void load() {
        button.setLabel("Load...");
        button.enable(false);
        AppletContext ac = getAppletContext();
        if (ac == null) return;
        // If several ShopButton applets are on the page, the last one enumerated is kept.
        if (shop == null) {
            Enumeration applets = ac.getApplets();
            while (applets.hasMoreElements()) {
                Applet app = (Applet)applets.nextElement();
                if (app instanceof ShopButton) {
                    shop = (ShopButton)app;
                }
            }
        }
        if (shop == null) try {
            shop = new ShopButton(this);
            shop.init();
            shop.start();
            shop.openShop();
        }
        catch(Throwable t) {
            t.printStackTrace();
            System.out.println("SHOP IS NOT LOADED!");
            // Reset so that a later click tries again instead of using a half-started shop.
            shop = null;
        }
        // Orders a quantity of 1 of the product named by the ID parameter.
        if (shop!=null) shop.open(id,1);
        button.setLabel(text);
        button.enable(true);
    }

    String getParam(String name,String def) {
        String str = getParameter(name);
        if (str==null) str=def;
        return str;
    }

    public boolean action(Event e,Object arg) {
        if(e.target == button) load();
        return true;
    }

    public boolean mouseDown(Event e, int x, int y) {
        // Without an image the button takes the clicks, so this click goes to the default handler.
        if (image==null) return super.mouseDown(e,x,y);
        load();
        return true;
    }

    /**
     * Only "." (the document base) or a value starting with "http" in any case is accepted;
     * anything else throws Error. A trailing slash is added so relative icon paths resolve beneath
     * it.
     */
    URL getShopBase()
        throws IOException
    {
        String base = getParameter("ShopBase");
        if (base==null)
            throw new Error("ShopBase parameter missed");
        base=base.trim();
        if (base.equals(".")) {
            String u = getDocumentBase().toString();
            if (!u.endsWith(".html")) {
                if (!u.endsWith("/")) u += "/";
                return new URL(u);
            }
            else return new URL(u);
        }
        else if (base.toLowerCase().startsWith("http")) {
            if (!base.endsWith("/")) base = base+'/';
            return new URL(base);
        }
        else throw new Error("ShopBase must be absolute URL");
    }

    public void init() {
        try {
            setLayout(new BorderLayout());
            text = getParam("TEXT","Buy");
            button = new Button(text);
            id = getParam("ID","None");
            imageName = getParam("IMAGE",null);
            // The icon base is set before Icons.handle so that the IMAGE path resolves against
            // ShopBase.
            Icons.applet(this, getShopBase());
            if (imageName != null) {
                image = Icons.image(Icons.handle(imageName));
                if (image == null) button.setLabel("Image not found");
            }
            // When the image loads, the button is never added; the picture itself is the click
            // target through mouseDown.
            if (image != null) return;
            add("Center",button);
        }
        catch(Throwable e) {
            System.out.println("Buy Button: "+e);
        }
    }
}
