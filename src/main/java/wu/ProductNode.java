/*
 * A tree leaf for one product, drawn as a minus icon, a plus icon, a quantity box, then the name
 * and a right-aligned price. Clicks and keys on those areas send CMD_ADD or CMD_REMOVE to the
 * handler, with the product as the source. The quantity box opens the model's shared text editor.
 * paintText records the box's screen position in edX and edY, which showEditor uses, so the editor
 * is placed correctly only after a paint.
 */
package wu;

import ilab.awt.CommandHandler;
import ilab.awt.Icons;
import ilab.awt.OutModel;
import ilab.awt.OutNode;
import ilab.awt.util;
import ilab.jfc.ViewPanel;
import ilab.util.Colors;
import ilab.util.Lang;
import ilab.util.etc;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;

public class ProductNode extends OutNode {
   Product product;
   CommandHandler commandHandler;
   // Textfield coordinates
   int edX, edY;

   /**
    * Fills the editor with the current orderedCount and shows it 30x18, two pixels above the
    * recorded box position.
    */
   static void showEditor (ProductNode pn) {
      pn.model.ed.setText (etc.str (pn.product.orderedCount));
      pn.model.ed.show (pn, pn.edX, pn.edY-2, 30, 18);
   }

   /**
    * Hit zones relative to rect.x: 14..24 sends CMD_REMOVE, 30..40 sends CMD_ADD, and 40..70 opens
    * the quantity editor. Anywhere else, only an even click count acts, and it sends CMD_ADD.
    */
   public boolean mouse (int clicks, int x, int y) {
      if (x > rect.x+14 && x < rect.x+24) {
         commandHandler.command (product, ShopPanel.CMD_REMOVE, null);
         return true;
      } else if (x > rect.x + 14+16 && x < rect.x + 24+16) {
         commandHandler.command (product, ShopPanel.CMD_ADD, null);
         return true;
      } else if (x > rect.x+24+16  && x < rect.x+54+16) {
         showEditor (this);
         return false;
      }
      // Outside the zones, an even click count acts, so a double click adds one item.
      if (clicks % 2 == 0) {
         commandHandler.command (product, ShopPanel.CMD_ADD, null);
         return true;
      }
      return false;
   }

   /**
    * Enter opens the quantity editor and reports the key as handled. Space and Delete send
    * CMD_ADD and CMD_REMOVE but still return false.
    */
   public synchronized boolean key (int k) {
      // Only Enter returns true; the other handled keys fall through to return false.
      switch (k) {
         case KeyEvent.VK_ENTER:
            showEditor (this);
            return true;
         case ' ':
            commandHandler.command (product, ShopPanel.CMD_ADD, null);
            break;
         case KeyEvent.VK_DELETE:
            commandHandler.command (product, ShopPanel.CMD_REMOVE, null);
            break;
      }
      return false;
   }

   public ProductNode (CommandHandler ch, Product p) {
      super (p.getName(), p);
      product = p;
      commandHandler = ch;
   }

   /**
    * Products with a positive orderedCount get the item.ordered icon instead of the model's usual
    * leaf image.
    */
   public Image getLeafImage (OutModel md) {
      if (product.orderedCount > 0) {
         return Icons.image ("item.ordered");
      }
      return md.getLeafImage (this);
   }

   public int paintText (Graphics g, OutModel md, int x, int y, int width) {
      Color textColor = Colors.color ("item.text");
      if (textColor == null)
         textColor = Color.black;
      int n, i;
      // Width shrinks by 16 here, by 16 more for each of the minus and plus icons, and by 30 for
      // the quantity box.
      width-=16;
      FontMetrics fm = g.getFontMetrics (g.getFont());
      int ascent = fm.getAscent ();
      util.minus (g, x, y, 16);
      x += 16; width -= 16;
      util.plus (g, x, y, 16);
      x += 16; width -= 16;
      // Calculate screen coordinates of the quantity editor
      ViewPanel frame = (ViewPanel)md.host ();
      // Removing the scroll offsets turns the painted position into the visible panel's
      // coordinates used by the editor.
      edX = x - frame.getScrollX ();
      edY = y - frame.getScrollY ();
      // If the editor is attached to this node, move it along
      if (md.ed.active == this) {
         showEditor (this);
      }
      g.setColor (textColor);
      g.drawString (etc.str (product.orderedCount), x+2, y+ascent);
      g.setColor (Color.gray);
      g.drawRect (x, y, 28, getHeight ());
      x += 30; width -= 30;
      if (selected ()) {
         g.setColor (md.selBackColor);
         g.fillRect (x, y, width, getHeight ());
         g.setColor (md.selForeColor);
      } else
         g.setColor (textColor);
      String price;
      // A price of 0 shows "Free", a negative price shows "None", and any other price is formatted
      // by Lang.price.
      if (product.getPrice() == 0)
         price = Lang.str ("Free");
      else if (product.getPrice() < 0)
         price = Lang.str ("None");
      else
         price = Lang.price (product.getPrice ());
      int w = fm.stringWidth (price);
      int strWidth = fm.stringWidth (product.getName ());
      g.drawString (price, x+width-w, y+ascent);
         width -= w;
         width -= 16;
         // Drops characters from the end until the rest fits. If only "Coff" of "Coffee" fits,
         // "Coff" is drawn; if nothing fits, i reaches 0 and no text is drawn.
         if (strWidth > width) {
            char [] ca = product.getName ().toCharArray ();
            n = ca.length;
            for (i=n; i > 0 && fm.charsWidth (ca, 0, i) > width; i--)
               ;
            g.drawChars (ca, 0, i, x, y+ascent);
         } else {
            g.drawString (product.getName (), x, y+ascent);
         }
      // Returns the width left over after the price and the 16-pixel gap.
      return width;
   }
}
