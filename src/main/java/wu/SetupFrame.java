/*
 * A window of checkboxes that switch the static unicode flag of the ilab.unicode UTextField,
 * UButton, ULabel and UFrame classes. The constructor sets each box from the current flag of its
 * class, action writes a toggled box back to its class, and closing the window disposes it.
 */
package wu;

import ilab.awt.BorderedPanel;
import ilab.unicode.UButton;
import ilab.unicode.UFrame;
import ilab.unicode.ULabel;
import ilab.unicode.UTextField;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;

public class SetupFrame extends Frame {
   Checkbox windowTitleBox = new Checkbox ("Window Title");
   Checkbox menuBox = new Checkbox ("Menu");
   Checkbox buttonBox = new Checkbox ("Button");
   Checkbox inputTextBox = new Checkbox ("Input Text");
   Checkbox textLabelBox = new Checkbox ("Text Label");
   Checkbox borderTextBox = new Checkbox ("Border Text");

   /**
    * Each box that matches the event target sets its class's flag from the box's new state; the
    * event then goes to Frame's own handling.
    */
   public boolean action (Event e, Object obj) {
      if (e.target == inputTextBox)
         UTextField.unicode (inputTextBox.getState ());
      if (e.target == buttonBox)
         UButton.unicode (buttonBox.getState ());
      if (e.target == textLabelBox)
         ULabel.unicode (textLabelBox.getState ());
      if (e.target == windowTitleBox)
            UFrame.unicode (windowTitleBox.getState ());
      return super.action (e, obj);
   }

   public SetupFrame () {
      super ("Russian Setup");
      setLayout (new BorderLayout ());
      add ("Center", new BorderedPanel (buildPanel (), null));
      windowTitleBox.setState (UFrame.unicode ());
      buttonBox.setState (UButton.unicode ());
      inputTextBox.setState (UTextField.unicode ());
      textLabelBox.setState (ULabel.unicode ());
   }

   public boolean handleEvent (Event e) {
      // Closing the window disposes it, and the event is still passed on to Frame.
      if (e.id == Event.WINDOW_DESTROY)
         dispose ();
      return super.handleEvent (e);
   }

   public Panel buildPanel () {
      Panel p = new Panel ();
      // The 2x2 grid holds the four boxes added below, in row order.
      p.setLayout (new GridLayout (2, 2));
      p.add (windowTitleBox);
      p.add (buttonBox);
      p.add (textLabelBox);
      p.add (inputTextBox);
      return p;
   }
}
