/*
 * Tests ShopButton's entry panel. Its language choice, enter button and optional login fields come
 * from the webshop config. The enter button stays disabled until the catalog is loaded; these
 * tests call loadCatalog directly, except the last one, which runs the applet's own loader thread.
 * A login is checked against a user created through the CGI before the shop frame is opened, and
 * the loader stays blocked behind the licence window until that window closes.
 */
import static org.junit.Assert.*;
import static shoptest.Host.*;

import java.awt.Event;
import java.awt.TextField;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import shoptest.Host;
import wl.ShopCgi;
import wl.s;
import wl.t;

public class ShopButtonTest {

    /**
     * action() receives an AWT 1.0 action event, and this one is aimed at the enter button, as a
     * real click would be.
     */
    static Event click(ShopButton shop) {
        return new Event(shop.enterButton, Event.ACTION_EVENT, null);
    }

    @Test
    public void entryPanelReadsConfigAndEnterOpensShop() throws Exception {
        ShopButton shop = new Host().start(new ShopButton());
        // The shipped config lists two languages, with Russian second.
        assertEquals(2, shop.languageChoice.getItemCount());
        assertEquals("Russian", shop.languageChoice.getItem(1));
        assertEquals("Enter Shop", shop.enterButton.getLabel());
        assertFalse(shop.enterButton.isEnabled());
        // Loading the catalog directly stands in for the loader thread, so the button can be used
        // without going through the licence window.
        shop.core.loadCatalog();
        shop.action(click(shop), null);
        assertTrue(shop.frame.isShowing());
    }

    @Test
    public void badBackgroundColourIsShownAndThePanelStillBuilt() throws Exception {
        ShopButton shop = new Host().config("BACKGROUND=purple").start(new ShopButton());
        // The status text doubles as the failure message, so a failed assertion shows what the
        // panel reported.
        assertTrue(shop.statusField.getText(), shop.statusField.getText().contains("purple"));
        assertEquals("Enter Shop", shop.enterButton.getLabel());
    }

    @Test
    public void loginFieldsRefuseWrongPassword() throws Exception {
        ShopButton shop = new Host().config("LOGIN=YES").start(new ShopButton());
        shop.core.loadCatalog();
        assertNotNull(shop.userField.getParent());
        ShopCgi sc = t.shopCgi();
        sc.clearLines();
        // The CGI reads these lines in order: user name, then password, then key=value account
        // fields.
        for (String line : new String[] {"bob", "pw", "name=Bob", "address=1 Elm St", "city=Dover",
                "state=CA", "zip=1", "country=US", "email=bob@example.com", "cc_type=Visa",
                "cc_number=4111", "cc_date=1/30", "cc_name=Bob"})
            sc.addLine(line);
        // On failure, getError becomes the assertion message.
        assertTrue(sc.getError(), sc.run("NEWUSER"));
        shop.userField.setText("bob");
        shop.passwordField.setText("wrong");
        shop.action(click(shop), null);
        assertEquals("Sorry, wrong password", shop.statusField.getText());
        // A refused login never builds the frame, so it stays null until a correct password is
        // entered.
        assertNull(shop.frame);
        shop.passwordField.setText("pw");
        shop.action(click(shop), null);
        assertTrue(shop.frame.isShowing());
    }

    @Test
    public void licenceGateHoldsWhileRegistrationIsRefused() throws Exception {
        ShopButton shop = new Host().start(new ShopButton());
        // Running the applet as a Runnable starts its loader, which shows the licence window and
        // waits behind it.
        Thread loader = new Thread(shop);
        loader.start();
        s window = showing(s.class);
        // Fields come back in the order they were added: serial, password, confirmation, status.
        List<TextField> f = textFields(window);
        TextField status = f.get(3);
        // Each register attempt is checked in turn: serial present, then both passwords matching,
        // then acceptance by the server.
        window.command(null, s.CMD_REGISTER, null);
        assertEquals("Enter serial, please", status.getText());
        f.get(0).setText("ABC-1");
        f.get(1).setText("one");
        f.get(2).setText("two");
        window.command(null, s.CMD_REGISTER, null);
        assertEquals("Password typed wrong, retype please", status.getText());
        f.get(1).setText("pw");
        f.get(2).setText("pw");
        window.command(null, s.CMD_REGISTER, null);
        assertEquals("Serial ABC-1 is not accepted", status.getText());
        window.command(null, s.CMD_CLOSE, null);
        // The join is capped at 10 seconds, and isAlive confirms that closing the window let the
        // loader return.
        loader.join(10000);
        assertFalse(loader.isAlive());
        assertTrue(t.ų);
        assertFalse(shop.enterButton.isEnabled());
        // The categories Vector is still empty, so the catalog was never loaded.
        assertEquals(0, ((Vector<?>)field(shop.core.catalog, "categories")).size());
    }
}
