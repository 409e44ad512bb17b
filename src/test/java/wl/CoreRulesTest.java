/*
 * Tests core rules. Settings lines split at the first '=' and are trimmed, and indexed values are
 * stored per index. Config lists, yes/no flags and discount tiers are read from the shipped
 * config. An unreadable config or an unexpected CGI reply is reported instead of thrown. FieldDef
 * reads trimmed text or the selected item, and field descriptors take defaults from the shipping
 * template.
 */
package wl;

import static org.junit.Assert.*;

import ilab.awt.BagPanel;

import java.applet.Applet;
import java.awt.Choice;
import java.awt.TextField;
import java.net.URL;

import org.junit.Test;

import shoptest.Host;

public class CoreRulesTest {

	@Test
	public void settingsLinesSplitAtFirstEqualsAndKeepIndexedValues() {
		Settings g = new Settings();
		// Only the first '=' splits the line, so the value keeps a=b, and both sides are trimmed.
		assertTrue(g.setLine(" NAME = a=b "));
		assertEquals("a=b", g.getString("NAME"));
		// A line without '=' is refused.
		assertFalse(g.setLine("no value"));
		// PRICE at index 2 is stored and read back separately from other indexes.
		g.setFloat("PRICE", 2, 1.5f);
		assertEquals(1.5f, g.getFloat("PRICE", 2), 0);
		g.setInt("PRICECOLS", 3);
		assertEquals(3, g.getInt("PRICECOLS"));
	}

	@Test
	public void configListsFlagsAndDiscountTiers() throws Exception {
		t core = AccountTest.core();
		assertTrue(core.isRead());
		assertArrayEquals(new String[] {"CA", "NY", "TX"}, core.list("STATE"));
		assertEquals(0, core.list("NOTHING").length);
		assertTrue(core.isYes("PAYMENT", "NO"));
		assertFalse(core.isYes("LOGIN", "YES"));
		// MISSING is not in the config, so this result depends only on the second argument.
		assertTrue(core.isYes("MISSING", "yes"));
		assertEquals(0, t.discount(99.99f, 9), 0);
		assertEquals(5, t.discount(100, 0), 0);
		assertEquals(10, t.discount(50, 10), 0);
		assertEquals(15, t.discount(250, 12), 0);
		assertEquals(5, t.discount(250, 5), 0);
	}

	@Test
	public void configThatCannotBeReadIsReportedNotThrown() throws Exception {
		Host host = new Host();
		// Points the config at a path the server does not serve, so reading it fails.
		host.documentBase = new URL(Host.url("missing/"));
		Applet page = host.start(new Applet());
		t.setBases(page);
		t core = new t(page, "WebShop");
		assertFalse(core.isRead());
		// The database keeps the name given to the constructor.
		assertEquals("WebShop", t.database);
	}

	@Test
	public void repliesThatAreNotOkOrNotTheProtocolBecomeErrors() throws Exception {
		AccountTest.core();
		assertEquals("Serial X-1 is not accepted", t.ŀ("X-1", "pw"));
		// catalog.txt is a plain file, not a CGI reply, so run fails and the error names the URL.
		ShopCgi page = new ShopCgi(new URL(Host.url("shop/catalog.txt")));
		assertFalse(page.run("LOGIN"));
		assertEquals("Web Server couldn't execute: " + Host.url("shop/catalog.txt"), page.getError());
		ShopCgi unknown = t.shopCgi();
		assertFalse(unknown.run("NO_SUCH_COMMAND"));
		assertEquals("Unknown command", unknown.getError());
	}

	@Test
	public void fieldReadsTrimmedTextOrSelectedItem() {
		Choice c = new Choice();
		c.addItem("");
		c.addItem("NY");
		FieldDef state = new FieldDef("state", c, true, "State");
		state.setValue("NY");
		// A value that is not among the Choice's items leaves NY selected.
		state.setValue("Nowhere");
		assertEquals("NY", state.getValue());
		// Text fields are trimmed when read.
		assertEquals("Dover", new FieldDef("city", new TextField(" Dover "), true, "City").getValue());
	}

	@Test
	public void fieldDescriptorsTakeTemplateDefaultsOrTheirOwn() throws Exception {
		AccountWindow a = new AccountWindow(AccountTest.core(), null, true);
		FieldDef[] fd = a.createFields(new BagPanel(true), a.shipFields,
			new String[] {"CITY NO", "ZIP", "code YES \"Promo code\" XMAS"});
		assertEquals("city", fd[0].key);
		assertFalse(fd[0].required);
		assertEquals("City", fd[0].label);
		assertTrue(fd[1].required);
		assertEquals("code", fd[2].key);
		assertTrue(fd[2].required);
		assertEquals("Promo code", fd[2].label);
		assertEquals("XMAS", fd[2].getValue());
	}
}
