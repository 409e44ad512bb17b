/*
 * Drives one shop panel, opened once for the whole class, through user actions. These are
 * expanding and loading catalog nodes, clicking and typing on product rows, opening pictures,
 * sending an order via the account window, and toggling input modes in the setup frame. The order
 * is cleared before each test, but all other panel state carries over between tests. Steps that
 * wait on painting or on the server are polled with until.
 */
package wu;

import static org.junit.Assert.*;
import static shoptest.Host.*;

import ilab.awt.OutNode;
import ilab.unicode.UButton;
import ilab.unicode.UEditor;
import ilab.unicode.UTextField;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.EventQueue;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import shoptest.Host;
import wl.AccountWindow;

public class ShopWindowTest {
   /**
    * Also read by the picture test, which checks what the shop asked the host to show.
    */
   static Host host;
   static ShopPanel panel;

   @BeforeClass
   public static void openShop () throws Exception {
      host = new Host ();
      Applet shop = host.shop ();
      shop.getClass ().getMethod ("openShop").invoke (shop);
      panel = (ShopPanel)field (shop, "shopPanel");
   }

   @Before
   public void clearOrder () {
      panel.ClearOrder ();
   }

   static String status () {
      return panel.statusField.getText ();
   }

   /** The node of a category, expanded and painted. */
   static OutNode category (int index) throws Exception {
      // After the repaint, until polls until the first child has a model, because callers click at
      // node rectangles as soon as this returns.
      OutNode node = panel.view.getRootNode ().child (index);
      node.expand ();
      panel.view.repaintView ();
      until (() -> node.child (0).model != null);
      return node;
   }

   static void click (OutNode node, int dx) {
      // Presses mouse button 1 at dx pixels from the node's left edge and 5 below its top. The
      // offset picks which part of the row is hit; these tests use 18, 35, 50 and 120.
      panel.view.mouse (1, node.rect.x + dx, node.rect.y + 5);
   }

   /** Types text and Enter on the event thread, as a user does: a repaint resets the editor's text. */
   static void enter (UEditor ed, String text) throws Exception {
      EventQueue.invokeAndWait (() -> {
         ed.setText (text);
         ed.postEvent (new Event (ed, Event.ACTION_EVENT, text));
      });
   }

   @Test
   public void treeShowsCatalogAndLoadsEmptyCategoryFromServer () throws Exception {
      OutNode root = panel.view.getRootNode ();
      assertEquals ("Books Music Software",
         root.child (0).name () + " " + root.child (1).name () + " " + root.child (2).name ());
      assertEquals (3, root.child (0).count ());
      assertTrue (root.child (0).child (2) instanceof ProductNode);
      // Before expanding, Software's only child is a LoadingNode, which fetches the category's
      // products from the server when run.
      assertTrue (root.child (2).child (0) instanceof LoadingNode);
      OutNode software = category (2);
      until (() -> software.count () == 2 && software.child (1) instanceof ProductNode);
      assertEquals ("Chess Program", software.child (1).name ());
      // The tree view is expected to add no AWT Button to its host container.
      for (Component c : ((Container)panel.view.getModel ().host ()).getComponents ())
         assertFalse (c instanceof Button);

      OutNode unknown = new OutNode ("Games");
      LoadingNode loading = new LoadingNode (panel, unknown, panel.core.catalog, new Category ("Games"));
      unknown.addLeaf (loading);
      // For a category the server has no data for, run is expected to leave the loading node as
      // the only child.
      loading.run ();
      assertSame (loading, unknown.child (0));
   }

   @Test
   public void plusMinusKeysAndEditorChangeTheOrder () throws Exception {
      ProductNode java = (ProductNode)category (0).child (0);
      click (java, 35);
      click (java, 35);
      click (java, 18);
      panel.view.select (java);
      panel.view.key (' ');
      panel.view.key (' ');
      panel.view.key (Event.DELETE);
      // The expected 2 is the net result of the three clicks and three keys above, all on the same
      // node.
      assertEquals (2, java.product.orderedCount);

      UEditor ed = panel.view.getModel ().ed;
      click (java, 50);
      assertSame (java, ed.active);
      // A count that is not a number is rejected with a status message and leaves the ordered
      // count at 2.
      enter (ed, "x");
      assertEquals ("Bad count", status ());
      assertEquals (2, java.product.orderedCount);
      click (java, 50);
      enter (ed, "4");
      // The total row shows 5% off at 4 copies: 25.00 less 5% is 23.75 a copy, and 4 × 23.75 is
      // 95.00.
      assertEquals (List.of ("Java in a Nutshell\t4\t$23.75\t$95.00", "Total\t4\t5%\t$95.00"),
         rows (panel.list));
      panel.list.paint (panel.list.getGraphics ());
      panel.list.mouseDown (new Event (panel.list, Event.MOUSE_DOWN, null), 10, 5);
      assertEquals (-1, panel.list.selected ());
   }

   @Test
   public void scaledPictureOpensLargeOneAndUnscaledShowsError () throws Exception {
      OutNode books = category (0);
      click (books.child (0), 120);
      until (() -> panel.imagePanel.scaled);
      panel.imagePanel.mouseDown (null, 5, 5);
      assertEquals (List.of ("image " + url ("wsicons/product.gif")), host.shown);

      click (books.child (1), 120);
      // speaker.gif is shown unscaled, so a click on it has no larger picture to open and only
      // sets the status.
      until (() -> panel.imagePanel.imageName.endsWith ("speaker.gif") && !panel.imagePanel.scaled);
      panel.imagePanel.mouseDown (null, 5, 5);
      assertEquals ("No large picture for this item", status ());
   }

   @Test
   public void sendOrderAsksForAccountThenStoresTheOrder () throws Exception {
      panel.command (null, ShopPanel.CMD_SEND, null);
      assertEquals ("Your order is empty", status ());
      Product java = Product.findProduct ("B1");
      panel.command (java, ShopPanel.CMD_ADD, null);
      panel.command (java, ShopPanel.CMD_ADD, null);
      panel.command (null, ShopPanel.CMD_SEND, null);
      // A non-empty order is not sent at once; the account window opens first.
      AccountWindow account = panel.account;
      assertTrue (account.isShowing ());

      String[] fields = {"username", "carol", "password", "pw", "name", "Carol", "address", "2 Oak St",
         "city", "Dover", "state", "NY", "zip", "2", "country", "US", "email", "carol@example.com",
         "cc_number", "4111", "cc_date", "1/30", "cc_name", "Carol"};
      for (int j=0; j < fields.length; j += 2)
         account.setFieldValue (fields[j], fields[j+1]);
      textFields (account).get (2).setText ("pw");
      account.command (null, AccountWindow.CMD_NEW_USER, null);

      assertFalse (account.isShowing ());
      // The ShopServer stub numbers orders as 1000 plus the stored order count plus 1, so this
      // prefix fits orders 1001 to 1099.
      assertTrue (status (), status ().startsWith ("Order number: 10"));
      assertEquals (List.of ("Total\t0\t0%\t$0.00"), rows (panel.list));
      String orders = Files.readString (Host.work.resolve ("orders.txt"));
      // Two copies carry no discount, unlike four above, so 2 × 25.0 gives 50.0 for both the item
      // line and the total.
      assertTrue (orders, orders.contains ("ITEM=B1\tJava in a Nutshell\t2\t25.0\t50.0\nTOTAL=50.0"));
   }

   @Test
   public void russianSetupSwitchesTheTextFieldAndButtonModes () throws Exception {
      panel.command (null, ShopPanel.CMD_SETUP, null);
      SetupFrame setup = showing (SetupFrame.class);
      setup.inputTextBox.setState (false);
      setup.inputTextBox.postEvent (new Event (setup.inputTextBox, Event.ACTION_EVENT, Boolean.FALSE));
      assertFalse (UTextField.unicode ());
      setup.inputTextBox.setState (true);
      setup.inputTextBox.postEvent (new Event (setup.inputTextBox, Event.ACTION_EVENT, Boolean.TRUE));
      assertTrue (UTextField.unicode ());
      setup.buttonBox.setState (false);
      setup.buttonBox.postEvent (new Event (setup.buttonBox, Event.ACTION_EVENT, Boolean.FALSE));
      // Reads the uni field of a freshly made button, so the toggle must affect buttons created
      // after it.
      assertEquals (false, field (new UButton ("Buy"), "uni"));
      setup.buttonBox.setState (true);
      setup.buttonBox.postEvent (new Event (setup.buttonBox, Event.ACTION_EVENT, Boolean.TRUE));
   }

   @Test
   public void orderingAnUnknownIdShowsAnError () {
      panel.orderProduct ("NO-SUCH", 1);
      assertEquals ("Unknown product: NO-SUCH", status ());
   }
}
