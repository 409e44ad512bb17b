/*
 * Tests AccountWindow against the shop server. A window is opened on a core built from the shipped
 * config, and the test itself acts as the command handler. The tests cover login, new-user and
 * update replies, copying shipping fields into card fields, and the field set each payment choice
 * brings. A second window then logs in to check that an update was stored.
 */
package wl;

import static org.junit.Assert.*;

import ilab.awt.CommandHandler;

import java.applet.Applet;
import java.awt.Event;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import shoptest.Host;

public class AccountTest implements CommandHandler {
	final List<String> commands = new ArrayList<>();

	public void command(Object from, int command, String arg) {
		// Recording command, sender and argument as one string lets a test compare the exact
		// callbacks with a list.
		commands.add(command + " " + from + " " + arg);
	}

	/** The core as ShopButton builds it, with the shipped config and these lines. */
	static t core(String... config) throws Exception {
		Applet page = new Host().config(config).start(new Applet());
		t.setBases(page);
		return new t(page, "WebShop");
	}

	static void fill(AccountWindow a, String... pairs) {
		for (int j = 0; j < pairs.length; j += 2) a.setFieldValue(pairs[j], pairs[j + 1]);
	}

	static void select(AccountWindow a, String payment) {
		a.paymentChoice.select(payment);
		// select() alone posts no event, so an action event is posted for the window to react to
		// the change.
		a.paymentChoice.postEvent(new Event(a.paymentChoice, Event.ACTION_EVENT, payment));
	}

	@Test
	public void accountWindowLogsInCreatesAndUpdatesUsers() throws Exception {
		AccountWindow a = new AccountWindow(core(), this, true);
		a.pack();
		a.show();
		// Login checks the user name first and gives its own message when it is empty.
		a.command(null, AccountWindow.CMD_LOGIN, null);
		assertEquals("Enter user name, please", a.statusField.getText());
		fill(a, "username", "erin", "password", "pw");
		a.command(null, AccountWindow.CMD_LOGIN, null);
		assertEquals("Wrong user name or password", a.statusField.getText());
		// A new user needs the confirmation to match the password, and then needs every required
		// field.
		a.confirmField.setText("pw");
		a.command(null, AccountWindow.CMD_NEW_USER, null);
		assertEquals("Field required: 'Name'", a.statusField.getText());

		fill(a, "name", "Erin", "address", "3 Pine St", "city", "Dover", "state", "TX", "zip", "3",
			"country", "US", "email", "erin@example.com", "cc_number", "4111", "cc_date", "1/30");
		// Copy fills the cc_ fields from the matching shipping fields.
		a.command(null, AccountWindow.CMD_COPY, null);
		assertEquals("3 Pine St", a.getFieldValue("cc_address"));
		assertEquals("TX", a.getFieldValue("cc_state"));
		a.command(null, AccountWindow.CMD_NEW_USER, null);
		assertFalse(a.isShowing());
		// Exactly two commands reach the handler, both with a null sender and a null argument.
		assertEquals(List.of("37 null null", "42 null null"), commands);
		assertTrue(a.isLoggedInAs());
		fill(a, "city", "Salem");
		a.command(null, AccountWindow.CMD_UPDATE, null);
		assertEquals("Ok", a.statusField.getText());

		// A separate window with no handler logs in again, so the values shown come back from the
		// server.
		AccountWindow b = new AccountWindow(a.app, null, true);
		fill(b, "username", "erin", "password", "pw");
		b.command(null, AccountWindow.CMD_LOGIN, null);
		assertEquals("Ok", b.statusField.getText());
		assertEquals("Salem", b.getFieldValue("city"));
		// cc_name was never typed, yet it comes back equal to the name field.
		assertEquals("Erin", b.getFieldValue("cc_name"));
	}

	@Test
	public void paymentChoiceSwitchesFieldsAndOnlineCheckOpensItsUrl() throws Exception {
		AccountWindow a = new AccountWindow(core(), this, true);
		assertEquals("CARDTEMPLATE", a.getTemplate());
		select(a, "Online Check");
		assertEquals("CHECKTEMPLATE", a.getTemplate());
		// Online Check brings no field definitions, so null is returned.
		assertNull(a.getSelectedFieldDefs());
		a.onlineCheckButton.postEvent(new Event(a.onlineCheckButton, Event.ACTION_EVENT, null));
		// The button's command carries a _blank target and check.html.
		assertEquals(List.of("48 _blank check.html"), commands);

		select(a, "Custom Payment");
		assertEquals("CUSTOMTEMPLATE", a.getTemplate());
		fill(a, "name", "Erin", "address", "3 Pine St", "city", "Dover", "state", "TX", "zip", "3",
			"country", "US", "email", "erin@example.com");
		assertEquals("Field required: 'Account number'", a.validateInput());
		// The bank field starts with its value from the config.
		assertEquals("First Bank", a.getFieldValue("bank"));
	}

	@Test
	public void blankFieldDescriptorIsSkippedByValidation() throws Exception {
		// A blank USERFIELD1 is skipped, so the first missing required field is Street.
		AccountWindow a = new AccountWindow(core("USERFIELD1="), this, true);
		assertEquals("Field required: 'Street'", a.validateInput());
	}
}
