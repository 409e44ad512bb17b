/*
 * Builds an AWT account window that logs a user in, registers a new user or updates an existing
 * one, and collects shipping and payment details. Field layouts come from app.list descriptor
 * lists, which createFields turns into FieldDef entries in fieldsByKey. getFieldValue,
 * setFieldValue, validation and callServer all read that same table. Buttons and Enter presses go
 * through command to login, onNewUser, onUpdate or copyAddressToCard, and server calls go through
 * a ShopCgi line buffer. The payment Choice picks a CardLayout card and sets selectedFieldDefs and
 * currentTemplate, while an outer handler receives numbered callbacks.
 */
package wl;

import ilab.awt.BagPanel;
import ilab.awt.BorderedPanel;
import ilab.awt.CommandHandler;
import ilab.awt.XPanel;
import ilab.unicode.UButton;
import ilab.unicode.UFrame;
import ilab.unicode.ULabel;
import ilab.unicode.UTextField;
import ilab.util.Lang;
import ilab.util.StrTokenizer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements CommandHandler so its own UButtons deliver the CMD_ ids back to command; it reports
 * in turn to an outer handler, and every callback is skipped while that handler is null.
 */
public class AccountWindow extends UFrame implements CommandHandler {

	// fields and buttons ///////////////////////////////////////////

	Hashtable fieldsByKey = new Hashtable();
		// by key contains field
	Hashtable shipFields = new Hashtable();
		// shipping fields definitions
	Hashtable cardFields = new Hashtable();
		// card payment field definitions
	UTextField statusField = new UTextField(15);
	UTextField userNameField = new UTextField(15);
	UTextField passwordField = new UTextField(15);
	UTextField confirmField = new UTextField(15);
	/**
	 * onlineCheckButton stays null until createOnlineCheckPanel runs, which happens only when
	 * ONLINECHECK is enabled; action compares event targets with it, and a null value simply never
	 * matches.
	 */
	UButton newUserButton, loginButton, updateButton, copyButton, onlineCheckButton;
	Choice cardTypeChoice = new Choice();
	Choice stateChoice = new Choice();
	/**
	 * Kept separate from stateChoice because an AWT component can sit in only one container; both
	 * get a blank first entry followed by t.states.
	 */
	Choice cardStateChoice = new Choice();
	/**
	 * Items are the localized payment names added in addSelectedPayment; the same strings key
	 * fieldDefsByPayment, templateByPayment and the cards of cardPanel.
	 */
	Choice paymentChoice = new Choice();

	// commands ////////////////////////////////////////////////////

	public static final int CMD_LOGIN = 0;
	public static final int CMD_NEW_USER = 1;
	public static final int CMD_UPDATE = 2;
	public static final int CMD_3 = 3;
	public static final int CMD_COPY = 4;

	// status ///////////////////////////////////////////////////////

	public boolean loggedIn; // logged in successfully
	boolean showHeader = true;	// show account panel

	// plumbing  ///////////////////////////////////////////////////
	
	CommandHandler handler; 		// for callbacks
	/**
	 * Set only by a server-accepted login or registration; isLoggedInAs compares it with the
	 * current user name field.
	 */
	String loggedInUser; 				// user name of logged in user
	t app;							// main application
	Panel cardPanel; 					// panel with payment method
	CardLayout cardLayout; 		    // for multiple payment methods
	FieldDef[] userFieldDefs;		    
	FieldDef[] cardFieldDefs;
	FieldDef[] customFieldDefs;		    
	/**
	 * Null when no payment method is enabled or the selected one registered no field list, as with
	 * Online Check; validateInput then skips payment validation.
	 */
	FieldDef[] selectedFieldDefs;			// for currently selectet payment.

	// templates ////////////////////////////////////////////////

	Hashtable fieldDefsByPayment = new Hashtable();
	/**
	 * Maps each payment name to its template tag (CARDTEMPLATE, CHECKTEMPLATE or CUSTOMTEMPLATE),
	 * which becomes currentTemplate when that payment is selected.
	 */
	Hashtable templateByPayment = new Hashtable();
	String currentTemplate;
	String creditCardName;		

	/////////////////////////////////////////////////////////////////

	static final int LAST = BagPanel.LAST;
	
	///////////////////////////////////////////////////////////

	UTextField addTextField(BagPanel panel, String field, String label, boolean r) {

		// add text and textfield to panel

		Component c = new ULabel(label);
		UTextField f = new UTextField(20);
		// The FieldDef is registered under field before the widgets are laid out; a later call
		// with the same key replaces the entry, so lookups reach only the newest widget.
		FieldDef fd = new FieldDef(field, f, r, label);
		fieldsByKey.put(field, fd);
		panel.add(c, 1, 0);
		panel.add(f, LAST, 0);
		c.setFont(new Font("Dialog", r ? Font.BOLD : Font.PLAIN, 12));
		return f;
	}

	void addChoiceField(BagPanel panel, String field, String label, boolean r, Choice f) {

		// add text and choice to panel

		Component c = new ULabel(label);
		// Registers the Choice passed in as the input instead of creating a text field; the label
		// font follows the same required rule as addTextField.
		FieldDef fd = new FieldDef(field, f, r, label);
		fieldsByKey.put(field, fd);
		panel.add(c, 1, 0);
		panel.add(f, LAST, 0);
		c.setFont(new Font("Dialog", r ? Font.BOLD : Font.PLAIN, 12));
	}

	void closeWindow() {
		// Hides before telling the handler, which receives command id 42 with no target or
		// argument.
		hide();
		if (handler != null) handler.command(null, 42, null);
	}

	// status ///////////////////////////////////////////////

	public String getTemplate() {
		return currentTemplate;
	}

	/**
	 * Blue text marks progress or success, and showError writes red into the same status field, so
	 * only the latest message is visible.
	 */
	void showInfo(String s) {
		statusField.setForeground(Color.blue);
		statusField.setText(Lang.str(s));
	}

	// update /////////////////////////////////////////////////


	void onUpdate() {

		// check 

		String err = validateInput();
		// Validation runs before any server call; on failure the error is shown and neither the
		// server nor the handler is contacted.
		if (err != null) {
			showError(err);
			return;
		}
	
		String userName = getFieldValue("username");
		showInfo(Lang.str("Update") + " " + userName + "...");
	
		// send
	
		if (updateUser(userName, getFieldValue("password"))) { 
			loggedIn = true;
		}
		// The handler is notified whether or not the update succeeded; loggedIn only becomes true
		// on success and is never cleared here.
		notifyHandler();
	}

	Panel createCardPanel(String ccName) {
		
		BagPanel p = new BagPanel(true);
		if (t.payment) {
		}

		// CARDFIELD descriptors are resolved against cardFields, so a NAME descriptor becomes the
		// cc_name field; the list and the CARDTEMPLATE tag are stored under ccName for selection
		// in action.
		String[] fn = app.list("CARDFIELD");
		cardFieldDefs = createFields(p, cardFields, fn);
		fieldDefsByPayment.put(ccName, cardFieldDefs);
		templateByPayment.put(ccName, "CARDTEMPLATE");
		return p;
	}

	///////////////////////////////////////////////////////////////

	public boolean login(String userName, String password) {

		// try to login, fill fields on success.

		showInfo(Lang.str("Login") + " " + userName + "...");

		// The request is the user name line followed by the password line; on success the reply
		// lines are read back as name=value pairs.
		ShopCgi sc = t.shopCgi();
		sc.clearLines();
		sc.addLine(userName);
		sc.addLine(password);
		// A refused login shows sc.getError() as the error and leaves loggedIn and loggedInUser
		// unchanged.
		if (!sc.run("LOGIN")) {
			showError(sc.getError());
			return false;
		}
		loggedIn = true;
		loggedInUser = userName;
		// The username field is set before the reply loop, so a username= reply line would
		// overwrite it.
		setFieldValue("username", userName);
		// Lines without '=' are skipped, and a STOP name ends reading early; each other pair goes
		// to setFieldValue, which ignores unregistered names. For example, city=Boston fills the
		// city field, while note=x is dropped unless a field keyed note exists.
		while (sc.hasLines()) {
			String attr = sc.nextLine();
			int i = attr.indexOf('=');
			if (i < 0) continue;
			String name = attr.substring(0, i);
			String value = attr.substring(i + 1);
			if (name.equals("STOP")) break;
			setFieldValue(name, value);
		}
	
		// A login that the server accepts but whose returned fields fail validation keeps loggedIn
		// and loggedInUser set, yet returns false without notifying the handler, so login() leaves
		// the window open for corrections.
		String err = validateInput();
	
		if (err == null) {
			showInfo("Ok");
		}
		else {
			showError(err);
			return false;
		}
		notifyHandler();
		return true;
	}

	public boolean isCardTemplate() {
		return "CARDTEMPLATE".equals(getTemplate());
	}

	void onNewUser() {
		String err = validateInput();
		if (err != null) {
			showError(err);
			return;
		}
	
		String userName = getFieldValue("username");
		showInfo(Lang.str("New User") + " " + userName + "...");
	
		// check passwords
	
		String pass1 = passwordField.getText().trim();
		String pass2 = confirmField.getText().trim();
		if (!pass1.equals(pass2)) {
			showError("Passwords are different, retype please");
			return;
		}
	
		// go
	
		if (registerUser(userName, pass1)) { 
			loggedIn = true;
			loggedInUser =  getFieldValue("username");
			notifyHandler();
			closeWindow();
		}
	}

	boolean registerUser(String userName, String password) {
		return callServer("NEWUSER", userName, password);
	}

	/**
	 * Copies the Vector into an array of the same size in the same order; an element that is not a
	 * FieldDef throws ClassCastException.
	 */
	FieldDef[] toFieldArray(Vector v) {
		int n = v.size();
		FieldDef fd[] = new FieldDef[n];
		for (int i=0; i<n; i++) {
			fd[i] = (FieldDef)v.elementAt(i);
		}
		return fd;
	}

	/**
	 * Returns null for a key with no registered field; username and password are always registered
	 * by the constructor, so callers can dereference those two.
	 */
	public String getFieldValue(String key) {
		FieldDef fd = (FieldDef)fieldsByKey.get(key);
		if (fd == null) return null;
		return fd.getValue();
	}

	public void setFieldValue(String key, String text) {
		FieldDef fd = (FieldDef)fieldsByKey.get(key);
		if (fd == null) return;
		fd.setValue(text);
	}

	///////////////////////////////////////////////////////////////

	public void command(Object target, int commandId, String arg) {
		// Ids other than the four handled ones, CMD_3 included, are ignored.
		switch (commandId) {
			case CMD_LOGIN:
				login();
				break;
			case CMD_NEW_USER:
				onNewUser();
				break;
			case CMD_UPDATE:
				onUpdate();
				break;
			case CMD_COPY:
				copyAddressToCard();
				break;
			default:
				break;
		}
	}

	boolean updateUser(String userName, String password) {
		return callServer("UPDATE", userName, password);
	}

	// main //////////////////////////////////////////////////////////
	
	public AccountWindow(t app, CommandHandler handler, boolean showHeader) {
		
		super(Lang.str("User information"));
		this.showHeader = showHeader;
		this.handler = handler;
		this.app = app;

		// color

		setBackground(t.background);
	
		// buttons
	
		loginButton = new UButton(this, CMD_LOGIN, Lang.str("Login"));
		newUserButton = new UButton(this, CMD_NEW_USER, Lang.str("New User"));
		updateButton = new UButton(this, CMD_UPDATE, Lang.str("Update"));
		copyButton = new UButton(this, CMD_COPY, "Copy (==>)");
	
		// field stuff
	
		statusField.setEditable(false);
	
		passwordField.setEchoCharacter('*');
		confirmField.setEchoCharacter('*');
	
		String[] ct = app.list("CARDTYPE");
		for (int i=0; i<ct.length; i++) cardTypeChoice.addItem(ct[i]);
	
		// The blank entry is added first, so it is the initial selection of both state Choices.
		stateChoice.addItem("");
		cardStateChoice.addItem("");
		for (int i = 0; i<t.states.length; i++) {
			stateChoice.addItem(t.states[i]);
			cardStateChoice.addItem(t.states[i]);
		}
	
		// shipping fields
	
		shipFields.put("NAME", new FieldDef("name", null, true, Lang.str("Name")));
		shipFields.put("COMPANY", new FieldDef("company", null, false, Lang.str("Company")));
		shipFields.put("ADDRESS", new FieldDef("address", null, true, Lang.str("Street")));
		shipFields.put("CITY", new FieldDef("city", null, true, Lang.str("City")));
		shipFields.put("STATE", new FieldDef("state", stateChoice, true, Lang.str("State")));
		shipFields.put("ZIP", new FieldDef("zip", null, true, Lang.str("Zip")));
		shipFields.put("COUNTRY", new FieldDef("country", null, true, Lang.str("Country")));
		shipFields.put("PHONE", new FieldDef("phone", null, false, Lang.str("Phone")));
		shipFields.put("EMAIL", new FieldDef("email", null, true, Lang.str("Email")));
	
		// card fields
	
		cardFields.put("NAME", new FieldDef("cc_name", null, true, Lang.str("Name")));
		cardFields.put("ADDRESS", new FieldDef("cc_address", null, false, Lang.str("Street")));
		cardFields.put("CITY", new FieldDef("cc_city", null, false, Lang.str("City")));
		cardFields.put("STATE", new FieldDef("cc_state", cardStateChoice, false, Lang.str("State")));
		cardFields.put("ZIP", new FieldDef("cc_zip", null, false, Lang.str("Zip")));
		cardFields.put("COUNTRY", new FieldDef("cc_country", null, false, Lang.str("Country")));
		cardFields.put("TYPE", new FieldDef("cc_type", cardTypeChoice, true, Lang.str("Card Type")));
		cardFields.put("NUMBER", new FieldDef("cc_number", null, true, Lang.str("Card Number")));
		cardFields.put("DATE", new FieldDef("cc_date", null, true, Lang.str("Expiration")));

		// content
		
		setLayout(new BorderLayout());
		// createMainPanel must run before addSelectedPayment because it creates cardPanel and
		// cardLayout, which the payment cards are added to; both read the template tables filled
		// above.
		if (showHeader) add("North", createHeaderPanel());
		add("Center", createMainPanel());
		add("South", statusField);
	
		// Login fields are registered after the descriptor lists, so they replace any username or
		// password entries those lists created.
		addLoginFields();
		addSelectedPayment();
	}

	public String getUserName() {
		return userNameField.getText().trim();
	}

	void addLoginFields() {
		FieldDef un = new FieldDef(null, userNameField, true, "User Name");
		FieldDef pd = new FieldDef(null, passwordField, false, "Password");
		fieldsByKey.put("username", un);
		fieldsByKey.put("password", pd);
	}
	
	public FieldDef[] getUserFieldDefs() {
			
		return userFieldDefs;
	}
	
	/**
	 * Stops at the first required field whose value is null or empty, moves focus to its input and
	 * returns a localized message naming its label; for example, a blank required Email gives the
	 * translated "Field required" followed by ': 'Email''.
	 */
	public String validateFields(FieldDef[] fd) {
		
		for (int i=0; i<fd.length; i++) {
			FieldDef f = fd[i];
			// The slot of a blank descriptor is null.
			if (f == null) continue;
			String s = f.getValue();
			if (f.required && (s == null || s.length() == 0)) {
				f.input.requestFocus();
				return Lang.str("Field required") + ": '" + f.label + "'";
			}
		}
		return null;
	}
	
	public String validateInput() {
		
		/// validate user fields and payment fields
	
		String err = null;
		err = validateFields(userFieldDefs);
		if (err != null) return err;
	
		// With no selected payment list, only the user fields are checked.
		if (selectedFieldDefs != null) {
			err = validateFields(selectedFieldDefs);
			if (err != null) return err;
		}
		return null;
	}

	// create panels //////////////////////////

	Panel createHeaderPanel() {
		
		XPanel p = new XPanel();
		p.setLayout(new BorderLayout());
		p.add("North", createAccountPanel());
		return p;
	}

	Panel createMainPanel() {

		BagPanel p = new BagPanel(true);

		// createShipFields runs here and sets userFieldDefs as a side effect, which validateInput
		// depends on.
		Panel shipPanel = wrapPanel(createShipFields(), Lang.str("Ship To"), "North");

		// row 0
		p.add(copyButton, 1, 1, 0, 0);
		p.add(new XPanel(), 1, 1, 1, 0);
		p.add(new XPanel(), 1, 1, 1, 0);
		p.add(paymentChoice, LAST, 1, 0, 0);

		// row 1

		cardPanel = new XPanel();
		cardLayout = new CardLayout();
		cardPanel.setLayout(cardLayout);

		// The payment panels are placed in the layout only when t.payment is true. Otherwise they are
		// still built but not shown.
		if (t.payment) {
			p.add(shipPanel, 2, 1, 1, 1);
			p.add(cardPanel, LAST, 1, 1, 1);
		}
		else {
			p.add(shipPanel, LAST, 1, 1, 1);
		}

		return p;
	}

	public boolean keyDown(Event event, int key) {
		
		return false;
	}

	/**
	 * Sends the user name and password, then one key=value line for each registered field in
	 * Hashtable enumeration order, which is not fixed. Username and password are sent again as
	 * pairs, and a null value is sent as the text null. The status field then shows the server
	 * error or Ok.
	 */
	boolean callServer(String command, String userName, String password) {

		ShopCgi sc = t.shopCgi();
		sc.clearLines();
		sc.addLine(userName);
		sc.addLine(password);
		Enumeration keys = fieldsByKey.keys();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			FieldDef fd = (FieldDef)fieldsByKey.get(key);
			sc.addLine(key + "=" + fd.getValue());
		}
		if (!sc.run(command)) {
			showError(sc.getError());
			return false;
		}
		else 
		showInfo("Ok");
		return true;		
	}

	/**
	 * The username entry always exists, so the length check cannot hit null; a blank name stops
	 * before any server call.
	 */
	void login() {
		String userName = getFieldValue("username");
		if (userName.length() == 0) {
			showError("Enter user name, please");
			return;
		}
		// The window closes only when login(String,String) returns true.
		if (login(userName, getFieldValue("password"))) { 
			closeWindow();
		}
	}

	/**
	 * True only when loggedIn is set and the user name field still equals the name from the last
	 * successful login; editing the field makes this false without logging out.
	 */
	public boolean isLoggedInAs() {
		if (getFieldValue("username").equals(loggedInUser) && loggedIn) return true;
		return false;
	}

	/**
	 * Sends callback id 37, used after updates, logins, registration and window destroy.
	 */
	void notifyHandler() {
		if (handler != null) handler.command(null, 37, null);
	}

	public void setHandler(CommandHandler h) {
		handler = h;
	}

	void addSelectedPayment() {
		
		String key;
		
		// Each method is added only when its app.isYes check passes. One localized string serves as
		// Choice item, panel name and map key.
		if (app.isYes("CREDITCARD", "NO")) {
			key = Lang.str("Credit Card");
			paymentChoice.addItem(key);
			Panel p = createCardPanel(key);
			p = wrapPanel(p, key, "North");
			cardPanel.add(key, p);
			creditCardName = key;
		}
	
		if (app.isYes("ONLINECHECK", "NO")) {
			key = Lang.str("Online Check");
			paymentChoice.addItem(key);
			Panel p = createOnlineCheckPanel(key);
			p = wrapPanel(p, key, "North");
			cardPanel.add(key, p);
		}
	
		if (app.isYes("CUSTOMPAYMENT", "NO")) {
			key = Lang.str("Custom Payment");
			paymentChoice.addItem(key);
			Panel p = createCustomPanel(key);
			p = wrapPanel(p, key, "North");
			cardPanel.add(key, p);
		}
	
		// AWT selects the first item added, so the first enabled method starts active; with none
		// enabled, getSelectedItem returns null and selectedFieldDefs and currentTemplate stay
		// null.
		String selected = paymentChoice.getSelectedItem();
		if (selected != null) {
			selectedFieldDefs = (FieldDef[])
			fieldDefsByPayment.get(selected);
			currentTemplate = (String)templateByPayment.get(selected);
		}
	}

	FieldDef[] createFields(BagPanel p, Hashtable fields, String[] descriptors) {
		
		// One slot per descriptor; a slot stays null when its descriptor has no tokens, and
		// validateFields skips it.
		FieldDef[] fd = new FieldDef[descriptors.length];
		
		for (int i=0; i<descriptors.length; i++) {
			String desc = descriptors[i];
			StrTokenizer st = new StrTokenizer(desc);
			String key = null;
			String needed = null;
			String prompt = null;
			String value = null;
			// Tokens are read in order: key, required flag, prompt, initial value; any missing
			// trailing token stays null.
			if (st.hasMoreTokens()) key = st.next();
			if (st.hasMoreTokens()) needed = st.next();
			if (st.hasMoreTokens()) prompt = st.next();
			if (st.hasMoreTokens()) value = st.next();
			if (key != null) {
				// Only the literal token YES makes a field required; any other explicit token,
				// such as NO, makes it optional, while a missing token falls back to the
				// template's default.
				boolean required = "YES".equals(needed);
				FieldDef template = (FieldDef)fields.get(key);
				// With shipFields, the tokens ZIP and NO give key zip, optional, label Zip and a
				// new text field; a lone token fax, with no template, gives a text field keyed fax
				// labelled No Description.
				if (template != null) { // do extended
					key = template.key;
					if (needed == null) required = template.required; // default
					if (prompt == null) prompt = template.label;
					if (template.input == null) {
						UTextField f = addTextField(p, key, prompt, required);
						// The optional fourth token becomes the initial text; the Choice branch
						// ignores it.
						setFieldText(f, value);
					}
					else {
						addChoiceField(
							p, key, prompt, required, (Choice)template.input);
					}
				}
				else {
					if (prompt == null) prompt = "No Description";
					UTextField f = addTextField(p, key, prompt, required);
					setFieldText(f, value);
				}
				// The entry is read back through fieldsByKey, so a key repeated in any list yields
				// the newest FieldDef for that key.
				fd[i] =  (FieldDef)fieldsByKey.get(key);
			}
		}
		return fd;
	}

	void reserved(String key, FieldDef[] fields) {
	}

	public FieldDef[] getSelectedFieldDefs() {
		return selectedFieldDefs;
	}

	/**
	 * Three rows each pair a label and field with one button, with a stretching spacer between
	 * them; built only when showHeader is true.
	 */
	Panel createAccountPanel() {
		
		BagPanel p = new BagPanel(true);
		
		ULabel s1 = new ULabel(Lang.str("User Name"));
		ULabel s2 = new ULabel(Lang.str("Password"));
		ULabel s3 = new ULabel(Lang.str("Confirm"));
		ULabel s4 = new ULabel(Lang.str("Select your own password"), ULabel.CENTER);

		p.add(s1, 1, 1, 0, 0);
		p.add(userNameField, 1, 1, 0, 0);
		p.add(new XPanel(), 1, 1, 1, 0);
		p.add(loginButton, LAST, 1, 0, 0);

		p.add(s2, 1, 1, 0, 0);
		p.add(passwordField, 1, 1, 0, 0);
		p.add(new XPanel(), 1, 1, 1, 0);
		p.add(newUserButton, LAST, 1, 0, 0); 
	
		p.add(s3, 1, 1, 0, 0);
		p.add(confirmField, 1, 1, 0, 0);
		p.add(new XPanel(), 1, 1, 1, 0);
		p.add(updateButton, LAST, 1, 0, 0);

		return wrapCenterPanel(p, Lang.str("Password"));
	}

	Panel createCustomPanel(String panelKey) {

		BagPanel p = new BagPanel(true);
		if (t.payment) {
		}

		String[] fn = app.list("CUSTOMFIELD");
		// An empty template table means every CUSTOMFIELD key becomes its own text field, taking
		// required and prompt only from its descriptor.
		customFieldDefs = createFields(p, new Hashtable(), fn);
		fieldDefsByPayment.put(panelKey, customFieldDefs);
		templateByPayment.put(panelKey, "CUSTOMTEMPLATE");
		return p;
	}

	/**
	 * setFieldValue skips any cc_ key that CARDFIELD did not register, so only the card fields on
	 * screen are filled.
	 */
	void copyAddressToCard() {
		setFieldValue("cc_name", getFieldValue("name"));
		setFieldValue("cc_address", getFieldValue("address"));
		setFieldValue("cc_city", getFieldValue("city"));
		setFieldValue("cc_state", getFieldValue("state"));
		setFieldValue("cc_zip", getFieldValue("zip"));
		setFieldValue("cc_country", getFieldValue("country"));
	}

	// utils ///////////////////////////////////////////////////

	void setFieldText(UTextField f, String s) {
		// A null value, from a descriptor without a fourth token, leaves the field as created.
		if (s == null) return;
		f.setText(s);
	}

	/**
	 * Puts p inside a titled BorderedPanel at the given BorderLayout position.
	 */
	Panel wrapPanel(Panel p, String label, String loc) {
		BorderedPanel bp = new BorderedPanel(label);
		bp.add(loc, p);
		return bp;
	}

	Panel wrapCenterPanel(Panel p, String label) {
		return wrapPanel(p, label, "Center");
	}

	public void show() {
		// Focus is requested on the user name field before the frame is shown.
		userNameField.requestFocus();
		super.show();
	}

	public boolean action(Event event, Object arg) {

		// Switching payment updates the validated field list, the template and the visible card
		// together; the item string is also the CardLayout card name.
		if (event.target == paymentChoice) {
			String key = paymentChoice.getSelectedItem();
			if (key == null) return true;
			selectedFieldDefs = (FieldDef[])fieldDefsByPayment.get(key);
			currentTemplate = (String)templateByPayment.get(key);
			cardLayout.show(cardPanel, key);
			return true;
		}

		if (event.target == onlineCheckButton) {
			// Needs ONLINE_CHECK_URL from app; the handler gets command 48 with target _blank and
			// the URL as its argument.
			String url = app.get("ONLINE_CHECK_URL", null);
			if (url == null) {
				showError("No URL for online check sysytem");
				return true;
			}
			if (handler != null) handler.command("_blank", 48, url);
			return true;
		}

		// enter in a login field logs in

		if (event.target == passwordField || event.target == confirmField 
			|| event.target == userNameField) {
			command(this, CMD_LOGIN, null);
		}
		// Returning false for other events, including the Enter that triggered login, lets default
		// processing continue.
		return false;
	}

	/////////////////////////////////////////////////////////////

	public void showError(String message) {
		statusField.setForeground(Color.red);
		statusField.setText(Lang.str(message));
	}

	public boolean handleEvent(Event event) {
		// On window destroy the handler first gets id 43, then the window hides and notifyHandler
		// sends 37; the event still reaches super.
		if (event.id == Event.WINDOW_DESTROY) {
			if (handler != null) handler.command(null, 43, null);
			hide();
			notifyHandler();
		}
		return super.handleEvent(event);
	}

	Panel createShipFields() {
		
		BagPanel p = new BagPanel(true);
		if (t.payment) {
		}

		String[] fn = app.list("USERFIELD");
		userFieldDefs = createFields(p, shipFields, fn);
		return p;
	}

	/**
	 * Registers only the CHECKTEMPLATE tag and no field list, so selecting this payment sets
	 * selectedFieldDefs to null; clicks on its button are handled in action.
	 */
	BagPanel createOnlineCheckPanel(String panelKey) {

		BagPanel p = new BagPanel(true);

		onlineCheckButton = new UButton(Lang.str("Online Check Form"));
		p.add(onlineCheckButton, 1, 1, 0, 0);

		templateByPayment.put(panelKey, "CHECKTEMPLATE");
		return p;
	}
}
