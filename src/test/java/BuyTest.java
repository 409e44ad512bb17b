/*
 * Tests the Buy applet through the Host harness. The applet shows a button labelled by TEXT, or a
 * picture when an IMAGE parameter is given. A click on it opens an already loaded shop, and the
 * shop's list then starts at the ID item. The static Buy.shop field is shared by every instance in
 * the JVM, so the later tests clear it before calling load(): load() builds a shop only when none
 * exists, and leaves the field null when the config cannot be read.
 */
import static org.junit.Assert.*;
import static shoptest.Host.*;

import org.junit.Test;

import shoptest.Host;
import wl.s;

public class BuyTest {

    @Test
    public void buyShowsPictureOrButtonAndOpensShopAtItsId() throws Exception {
        // Parameters are given as name/value pairs.
        Host host = new Host("ShopBase", ".", "ID", "M1", "TEXT", "Buy it");
        Buy withButton = host.start(new Buy());
        assertSame(withButton.button, withButton.getComponent(0));
        assertEquals("Buy it", withButton.button.getLabel());
        host.params.put("IMAGE", "../wsicons/product.gif");
        Buy withImage = host.start(new Buy());
        assertNotNull(withImage.image);
        assertEquals(0, withImage.getComponentCount());

        // host.shop() loads the catalog, so the list has rows to check once the picture is
        // clicked.
        ShopButton shop = (ShopButton)host.shop();
        withImage.mouseDown(null, 1, 1);
        assertTrue(shop.frame.isShowing());
        // Rows are tab-separated, so the first row is the item's title, then 1, then the next
        // column.
        assertTrue(rows(field(shop.shopPanel, "list")).get(0).startsWith("Piano Sonatas\t1\t"));
    }

    @Test
    public void buyOnPageWithoutShopBuildsOneBehindLicenceGate() throws Exception {
        Buy buy = new Host("ShopBase", ".", "ID", "M1").start(new Buy());
        // The field is static and may hold a shop from an earlier test, which load() would reuse
        // instead of building one.
        Buy.shop = null;
        buy.load();
        assertNotNull(Buy.shop);
        // Closing the licence window without registering keeps the enter button disabled.
        showing(s.class).command(null, s.CMD_CLOSE, null);
        assertFalse(Buy.shop.enterButton.isEnabled());
    }

    @Test
    public void shopThatFailsToLoadLeavesTheButtonUsable() throws Exception {
        // A RATE that does not parse as a number makes the config fail to load.
        Buy buy = new Host("ShopBase", ".", "ID", "M1").config("RATE=abc").start(new Buy());
        Buy.shop = null;
        buy.load();
        assertNull(Buy.shop);
        assertTrue(buy.button.isEnabled());
        assertEquals("Buy", buy.button.getLabel());
    }
}
