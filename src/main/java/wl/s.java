/*
 * Shows a registration dialog with serial, password and confirmation fields. Register, or Enter in
 * any field, runs doRegister, which validates the input and passes the serial and password to t.ŀ.
 * A null result leads to finish, which stores the serial in t.ŵ, updates t flags and reports the
 * constructor's commandId to the handler. Close disposes the frame without any callback.
 */
package wl;

import ilab.awt.BagPanel;
import ilab.awt.BorderedPanel;
import ilab.awt.CommandHandler;
import ilab.awt.XPanel;
import ilab.unicode.UButton;
import ilab.unicode.UCheckbox;
import ilab.unicode.UFrame;
import ilab.unicode.ULabel;
import ilab.unicode.UTextField;
import ilab.util.Lang;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Toolkit;

public class s extends UFrame implements CommandHandler {
	
	CommandHandler handler;
	/**
	 * Id echoed back to handler by finish; it is chosen by whoever opens the dialog.
	 */
	int commandId;
	UTextField serialField = new UTextField(20);
	UTextField passwordField = new UTextField(20);
	UTextField confirmField = new UTextField(20);
	UTextField statusField = new UTextField(20);
	UCheckbox demoBox;
	
	public static final int CMD_REGISTER = 0;
	public static final int CMD_CLOSE = 1;
	public static final int CMD_2 = 2;

	static int LAST = BagPanel.LAST;

	void showMessage(String s) {
		setMessage(s, Color.black);
	}

	void setMessage(String s, Color c) {
		statusField.setForeground(c);
		statusField.setText(s);
	}

	void finish() {

		// Stores the trimmed serial, clears t.ų in both cases and also clears t.Ŵ for a non-demo
		// serial, then notifies the handler with this dialog as target.
		t.ŵ = serialField.getText().trim();
		if (isDemo()) {
			t.ų = false;
		} else {
			t.ų = false;
			t.Ŵ = false;
		}
		if (handler != null) {
			handler.command(this, commandId, null);
		}
	}
	
	public void command(Object target, int commandId, String arg) {
		
		// CMD_CLOSE disposes without notifying the handler; only a successful doRegister reaches
		// finish.
		switch (commandId) {
			case CMD_REGISTER:
					doRegister();
					break;
			case CMD_CLOSE:
					dispose();
					break;
		}
	}

	public s() {
		super(Lang.str("Registering", true));
	}
	
	public s(CommandHandler handler, int commandId) {
		
		this();
		
		this.handler = handler;
		this.commandId = commandId;
	
		setLayout(new BorderLayout());
	
		String prevSerial = t.ŵ;
	
		// init
	
		passwordField.setEchoCharacter('*');
		confirmField.setEchoCharacter('*');
	
		// A serial stored by an earlier finish prefills the field.
		if (prevSerial != null) serialField.setText(prevSerial);
	
		statusField.setEditable(false);
	
		// layout
	
		add("Center", createFormPanel());
		add("South", statusField);
	
		pack();
	
		Dimension sd = 
			Toolkit.getDefaultToolkit().getScreenSize();
		// The first pack gives the frame its size so it can be centred; for example, a 300x200
		// frame on a 1024x768 screen moves to (362, 284).
		Dimension cs = size();
		move((sd.width - cs.width) / 2, (sd.height - cs.height) / 2);
	
		passwordField.setText("");
		pack();
	}
	
	/////////////////////////////////////////////////////////
	
	public boolean action(Event event, Object arg) {
	
		// Enter in any of the three fields registers; returning true reports every action event as
		// handled.
		if (event.target == serialField) command(this, CMD_REGISTER, null);
		if (event.target == passwordField) command(this, CMD_REGISTER, null);
		if (event.target == confirmField) command(this, CMD_REGISTER, null);
	
		return true;
	}

	////////////////////////////////////////////////////////////
	
	void doRegister() {
	
		// validate
	
		String license = serialField.getText().trim();
		// Checks run in order: serial, then password, then confirmation. Both password checks are
		// skipped for the demo serial, so a demo registration may send an empty password.
		if (license.length() == 0) {
			showError("Enter serial, please");
			serialField.requestFocus();
			return;
		}
		String psw1 = passwordField.getText().trim();
		if (!isDemo() && psw1.length() == 0) {
			showError("Type your old password or select new one, please");
			passwordField.requestFocus();
			return;
		}
		String psw2 = confirmField.getText().trim();
		if (!isDemo() && !psw1.equals(psw2)) {
			showError("Password typed wrong, retype please");
			// A mismatch clears both password fields before focus returns to the first one.
			passwordField.setText("");
			confirmField.setText("");
			passwordField.requestFocus();
			return;
		}
	
		failErrors:{
	
			// request license
	
			showMessage("Requesting license");
			String serial = serialField.getText().trim();
			String err = t.ŀ(serial, psw1);
			// A non-null result from t.ŀ is shown as the error, and finish is not called.
			if (err != null) {
				showError(err);
				return;
			}
	
			showMessage("Thank you");
		}
	
		finish();
	}

	void showError(String message) {
	
		setMessage(message, Color.red);
	}

	// panels //////////////////////////////////////////

	Panel createButtonPanel() {
		
		BagPanel p = new BagPanel(true);
		
		p.add(new UButton(this, CMD_REGISTER, Lang.str("Register")), 1, 0);
		p.add(new XPanel(), 1, 1, 1, 0);
		p.add(new UButton(this, CMD_CLOSE, Lang.str("Close")), LAST, 0);
		return p;
	}

	boolean isDemo() {
	
		// Compares the trimmed serial with the fixed demo serial exactly, case included.
		return "ILAB-DEMO".equals(serialField.getText().trim());
	}
	
	Panel createFormPanel() {
		
		BagPanel p = new BagPanel(true);
	
		ULabel s1, s2, s3;
		s1 = new ULabel(Lang.str("Serial"));
		s2 = new ULabel(Lang.str("License"));
		s3 = new ULabel(Lang.str("Password"));
	
		s2 = new ULabel("Test");
		s3 = new ULabel(Lang.str("Confirm"));
		
		p.add(s1, 1, 1, 1, 1);
		p.add(serialField, LAST, 1, 1, 0);
	
		p.add(s2, 1, 1, 0, 0);
		p.add(passwordField, LAST, 1, 1, 0);
	
		p.add(s3, 1, 1, 0, 0);
		p.add(confirmField, LAST, 1, 1, 0);
	
		// An empty XPanel row separates the input fields from the button row.
		p.add(new XPanel(), LAST, 1, 1, 0);
		p.add(createButtonPanel(), LAST, 1, 1, 0);
	
		return new BorderedPanel(p, null);
	}
}
