package wl;

import java.awt.Choice;
import java.awt.Component;
import java.awt.TextField;

/**
 * One account field: its key, its input (null in the templates), whether it is required, and its
 * label.
 */
public class i {
	public String î;
	public Component ï;
	public boolean ð;
	public String ñ;

	public i(String key, Component input, boolean required, String label) {
		î = key;
		ï = input;
		ð = required;
		ñ = label;
	}

	/**
	 * The trimmed text of a TextField or the selected item of a Choice.
	 */
	public String v() {
		if (ï instanceof TextField) return ((TextField)ï).getText().trim();
		if (ï instanceof Choice) return ((Choice)ï).getSelectedItem();
		return null;
	}

	/**
	 * Sets the text, or selects the item; a Choice ignores text that is not one of its items.
	 */
	public void w(String text) {
		if (ï instanceof TextField) ((TextField)ï).setText(text);
		if (ï instanceof Choice) ((Choice)ï).select(text);
	}
}
