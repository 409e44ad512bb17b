package wl;

import java.awt.Choice;
import java.awt.Component;
import java.awt.TextField;

/**
 * One account field: its key, its input (null in the templates), whether it is required, and its
 * label.
 */
public class FieldDef {
	public String key;
	public Component input;
	public boolean required;
	public String label;

	public FieldDef(String key, Component input, boolean required, String label) {
		this.key = key;
		this.input = input;
		this.required = required;
		this.label = label;
	}

	/**
	 * The trimmed text of a TextField or the selected item of a Choice.
	 */
	public String getValue() {
		if (input instanceof TextField) return ((TextField)input).getText().trim();
		if (input instanceof Choice) return ((Choice)input).getSelectedItem();
		return null;
	}

	/**
	 * Sets the text, or selects the item; a Choice ignores text that is not one of its items.
	 */
	public void setValue(String text) {
		if (input instanceof TextField) ((TextField)input).setText(text);
		if (input instanceof Choice) ((Choice)input).select(text);
	}
}
