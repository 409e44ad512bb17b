/*
 * Runs the shop window: a catalog tree, the order list with a totals row, the product picture and
 * a status line. Ordered counts live on the Product objects of the catalog's main and extra
 * categories, and order() collects them into a fresh Order each time. After any change, refresh
 * rebuilds the list from that Order. Commands from the tree, the menus and the account window all
 * arrive at command(Object, int, String). When a send cannot go ahead because of the account,
 * pending is set and the account window opens; its command 42 on closing after a login resumes the
 * send, and command 43 drops it.
 */
package wu;

import ilab.awt.BorderedPanel;
import ilab.awt.CommandHandler;
import ilab.awt.MenuFrame;
import ilab.awt.OutNode;
import ilab.awt.SplitPanel;
import ilab.awt.TabsPainter;
import ilab.awt.XList;
import ilab.awt.XPanel;
import ilab.jfc.OutView;
import ilab.jfc.ScrollPanel;
import ilab.unicode.UEditor;
import ilab.unicode.UTextField;
import ilab.util.Lang;
import ilab.webshop.plugin.PlugIn;
import ilab.webshop.plugin.PluginKernel;
import ilab.webshop.plugin.PrivateKernel;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.net.URL;

import wl.AccountWindow;
import wl.FieldDef;
import wl.ShopCgi;
import wl.t;

/**
 * Shop window panel: the catalog tree, the order list, the product picture and a status line. It
 * handles the tree's, the account window's and the menus' commands and hosts the plug-ins.
 */
public class ShopPanel extends XPanel implements CommandHandler, PrivateKernel {
   /**
    * 42 and 43 match what AccountWindow sends when it closes after a login or new user and when
    * its frame is closed; 48 matches its online check request.
    */
   static final int CMD_ADD = 7, CMD_REMOVE = 8, CMD_SEND_PENDING = 42, CMD_DROP_PENDING = 43;
   static final int CMD_REPAINT = 47, CMD_OPEN_URL = 48;
   static final int CMD_SELECT = 50, CMD_SEND = 51, CMD_ACCOUNT = 52, CMD_SETUP = 53;
   static final String[] TITLES = {"Name", "Count", "Price", "Total"};

   Applet host;
   t core;
   AccountWindow account;
   OutView view;
   XList list;
   ImagePanel imagePanel;
   UTextField statusField = new UTextField ();
   /**
    * True while an order send waits on the account window; set by sendOrder and cleared by a send
    * or by command 43.
    */
   boolean pending;

   public ShopPanel (Applet host, t core, MenuFrame frame, AccountWindow loginDialog) {
      this.host = host;
      this.core = core;
      // Without a supplied window, one is made with the header panel. Either way setHandler
      // replaces its handler, so its 42, 43 and 48 commands reach this panel.
      account = loginDialog;
      if (account == null)
         account = new AccountWindow (core, null, true);
      account.setHandler (this);
      // order(), ClearOrder and addToOrder all use the extra category, so it must exist before the
      // first refresh.
      if (core.catalog.extraCategory == null)
         core.catalog.extraCategory = new Category ("Extra");

      view = new OutView (this, Lang.str ("Catalog"), CMD_SELECT);
      buildTree ();
      list = new XList (null, -1, new TabsPainter ("L4,R1,R2,R2") {
         public String header (int col) {
            return Lang.str (TITLES[col]);
         }
      });
      imagePanel = new ImagePanel (this, 150, 150);
      statusField.setEditable (false);

      setLayout (new BorderLayout ());
      add ("Center", new SplitPanel (new ScrollPanel (view), list));
      add ("East", new BorderedPanel (imagePanel, Lang.str ("Picture")));
      add ("South", statusField);

      frame.menu (this, CMD_SEND, Lang.str ("Order"), Lang.str ("Send order"));
      frame.menu (this, CMD_ACCOUNT, Lang.str ("Order"), Lang.str ("User information"));
      frame.menu (this, CMD_SETUP, Lang.str ("Options"), Lang.str ("Russian setup"));
      // refresh needs both list and view, so it runs after they exist; plug-ins start last, on a
      // fully built panel.
      refresh ();
      startPlugins ();
   }

   public Dimension preferredSize () {
      return new Dimension (600, 400);
   }

   /**
    * One node per category: its products as leaves, or a LoadingNode while it is empty.
    */
   void buildTree () {
      // Each category node gets at least one child, either a LoadingNode or a product leaf, and
      // orderProduct relies on this when it reads child(0).
      OutNode root = view.getRootNode ();
      CategoryList categories = core.catalog.categories;
      for (int j=0; j < categories.size (); j++) {
         Category cat = categories.getCategory (j);
         OutNode node = root.addChild (new OutNode (cat.getName (), cat));
         if (cat.size () == 0)
            node.addLeaf (new LoadingNode (this, node, core.catalog, cat));
         for (int k=0; k < cat.size (); k++)
            node.addLeaf (new ProductNode (this, cat.getProduct (k)));
      }
   }

   void startPlugins () {
      // Class names come from PLUGIN1, PLUGIN2 and so on, up to the first gap. A false start or
      // any Throwable, such as a missing class or one that is not a PlugIn, is shown in the status
      // line and the next name is tried; each message replaces the one before.
      String[] names = core.list ("PLUGIN");
      for (int j=0; j < names.length; j++) {
         try {
            PlugIn plugin = (PlugIn)Class.forName (names[j]).newInstance ();
            if (!plugin.start (new PluginKernel (this), names[j]))
               err (Lang.str ("Plug-in failed") + ": " + names[j]);
         } catch (Throwable e) {
            err (Lang.str ("Plug-in failed") + ": " + names[j] + ": " + e);
         }
      }
   }

   /**
    * The ordered products: those of the catalog once each, then those added by plug-ins.
    */
   Order order () {
      Order order = new Order ();
      // The main category comes first and then the extra one that addToOrder fills, so added items
      // follow catalog items.
      Category[] sources = {core.catalog.mainCategory, core.catalog.extraCategory};
      for (int s=0; s < sources.length; s++) {
         for (int j=0; j < sources[s].size (); j++) {
            Product p = sources[s].getProduct (j);
            // listed compares by reference, so a product reached twice gets only its first line.
            if (p.orderedCount > 0 && !listed (order, p))
               order.addElement (new OrderLine (order, p, p.orderedCount));
         }
      }
      return order;
   }

   static boolean listed (Order order, Product p) {
      for (int j=0; j < order.size (); j++)
         if (((OrderLine)order.elementAt (j)).product == p)
            return true;
      return false;
   }

   /**
    * Rebuilds the order list and repaints the tree.
    */
   void refresh () {
      Order order = order ();
      float sum = 0;
      list.clear ();
      for (int j=0; j < order.size (); j++) {
         OrderLine line = (OrderLine)order.elementAt (j);
         sum += line.getTotal ();
         list.add (line.getName () + "\t" + line.getQuantity () + "\t"
            + Lang.price (line.getPrice ()) + "\t" + Lang.price (line.getTotal ()));
      }
      // With DISCOUNT entries "100 0 5" and "200 3 10", a list total of 250 over 2 items meets
      // only the first entry, giving 5.
      float discount = t.discount (order.getListTotal (), order.getItemCount ());
      // A whole percent prints without decimals, so 5.0 shows as "5%" and 7.5 as "7.5%"; the last
      // column is the sum of the line totals.
      list.add (Lang.str ("Total") + "\t" + order.getItemCount () + "\t"
         + (discount == (int)discount ? "" + (int)discount : "" + discount) + "%\t"
         + Lang.price (sum));
      view.repaintView ();
   }

   void showPicture (Product p) {
      // The image handle is loaded before getImage reads it; a product without an image name
      // clears the picture.
      if (p.hasImageName ()) {
         p.loadImageHandle ();
         imagePanel.setImage (p.getImageName (), p.getImage ());
      } else
         imagePanel.setImage (null, null);
   }

   /**
    * Command ids without a case, such as 37 from the account window, are ignored.
    */
   public void command (Object from, int command, String arg) {
      switch (command) {
         // For add and remove, from must be the Product itself; removing stops at zero.
         case CMD_ADD:
            ((Product)from).orderedCount++;
            refresh ();
            break;
         case CMD_REMOVE:
            if (((Product)from).orderedCount > 0)
               ((Product)from).orderedCount--;
            refresh ();
            break;
         case CMD_REPAINT:
            view.repaintView ();
            break;
         // Only product leaves change the picture; selecting a category leaves the picture as it
         // was.
         case CMD_SELECT:
            OutNode node = view.getSelected ();
            if (node instanceof ProductNode)
               showPicture (((ProductNode)node).product);
            break;
         // This arrives when the account window closes after a login or registration, and it sends
         // only if a send was waiting, so an ordinary login sends nothing.
         case CMD_SEND_PENDING:
            if (pending)
               sendOrder ();
            break;
         case CMD_DROP_PENDING:
            pending = false;
            break;
         // from is the target frame name and arg the document, in the order the online check
         // button passes them.
         case CMD_OPEN_URL:
            showDocument ((String)from, arg);
            break;
         case CMD_SEND:
            sendOrder ();
            break;
         case CMD_ACCOUNT:
            account.pack ();
            account.show ();
            break;
         case CMD_SETUP:
            SetupFrame setup = new SetupFrame ();
            setup.pack ();
            setup.show ();
            break;
      }
   }

   /**
    * Enter in the quantity editor sets the count of the product it is open on.
    */
   public boolean action (Event e, Object arg) {
      UEditor ed = view.getModel ().ed;
      // Other events, and an editor open on a node that is not a product, go to the superclass.
      if (e.target != ed || !(ed.active instanceof ProductNode))
         return super.action (e, arg);
      Product p = ((ProductNode)ed.active).product;
      try {
         // A count such as " 3 " sets 3, while "-1" or "x" shows "Bad count" and keeps the old
         // count. Either way the editor closes and the list refreshes, and refresh leaves the
         // error in the status line.
         int count = Integer.parseInt (ed.getText ().trim ());
         if (count < 0)
            throw new NumberFormatException ();
         p.orderedCount = count;
      } catch (NumberFormatException ex) {
         err ("Bad count");
      }
      ed.hide ();
      refresh ();
      return true;
   }

   /**
    * Orders count of product id, loading the categories not loaded yet until it is found.
    */
   public void orderProduct (String id, int count) {
      OutNode root = view.getRootNode ();
      // An empty root means the tree was never built.
      if (root.count () == 0)
         buildTree ();
      Product p = Product.findProduct (id);
      // While the product is still unknown, each category whose first child is a LoadingNode is
      // loaded in turn and the lookup is retried; categories after the one holding it stay
      // unloaded.
      for (int j=0; p == null && j < root.count (); j++) {
         OutNode first = root.child (j).child (0);
         if (first instanceof LoadingNode) {
            ((LoadingNode)first).run ();
            p = Product.findProduct (id);
         }
      }
      if (p == null) {
         err (Lang.str ("Unknown product") + ": " + id);
         return;
      }
      // count is added to what was already ordered; the product is then selected, pictured and the
      // list refreshed.
      p.orderedCount += count;
      view.select (view.findNode (p));
      showPicture (p);
      refresh ();
   }

   void sendOrder () {
      Order order = order ();
      if (order.size () == 0) {
         err ("Your order is empty");
         return;
      }
      // Sending needs a login under the name now shown and no empty required field. validateInput
      // also focuses the first empty field before the window opens with the send marked pending.
      if (!account.isLoggedInAs () || account.validateInput () != null) {
         pending = true;
         command (this, CMD_ACCOUNT, null);
         return;
      }
      // Cleared before sending, so a later command 42 does not send again.
      pending = false;
      ShopCgi sc = t.shopCgi ();
      sc.clearLines ();
      // Request lines, in order: user name, password, the template name or an empty line, user
      // fields and selected payment fields as key=value, one ITEM line per order line with
      // tab-separated id, name, quantity, price and total, then TOTAL. Unlike
      // AccountWindow.callServer, only these two field sets are sent, keyed by FieldDef.key.
      sc.addLine (account.getUserName ());
      sc.addLine (account.getFieldValue ("password"));
      String template = account.getTemplate ();
      sc.addLine (template == null ? "" : template);
      addFields (sc, account.getUserFieldDefs ());
      addFields (sc, account.getSelectedFieldDefs ());
      float sum = 0;
      for (int j=0; j < order.size (); j++) {
         OrderLine line = (OrderLine)order.elementAt (j);
         sum += line.getTotal ();
         sc.addLine ("ITEM=" + line.getId () + "\t" + line.getName () + "\t"
            + line.getQuantity () + "\t" + line.getPrice () + "\t" + line.getTotal ());
      }
      sc.addLine ("TOTAL=" + sum);
      // On success the first reply line is the order number and the order is cleared; on failure
      // the order stays.
      if (sc.run ("ORDER")) {
         msg (Lang.str ("Order number") + ": " + sc.nextLine ());
         ClearOrder ();
      } else
         err (sc.getError ());
   }

   static void addFields (ShopCgi sc, FieldDef[] fields) {
      // A payment with no field definitions, such as the online check, gives null, and null slots
      // come from blank descriptors.
      if (fields == null)
         return;
      for (int j=0; j < fields.length; j++)
         if (fields[j] != null)
            sc.addLine (fields[j].key + "=" + fields[j].getValue ());
   }

   public void showDocument (String target, String name) {
      try {
         // name resolves against the code base, so a relative "check.html" means a document beside
         // the applet, while an absolute URL stands as given; any failure shows its text in the
         // status line.
         host.getAppletContext ().showDocument (new URL (t.codeBase, name), target);
      } catch (Exception e) {
         err ("" + e);
      }
   }

   // PrivateKernel //////////////////////////////////////////////

   public void msg (String message) {
      // Messages pass through Lang.str, so callers may give keys rather than translated text.
      statusField.setForeground (Color.blue);
      statusField.setText (Lang.str (message));
   }

   public void err (String message) {
      statusField.setForeground (Color.red);
      statusField.setText (Lang.str (message));
   }

   public String price (float price) {
      return Lang.price (price);
   }

   public String localize (String key) {
      return Lang.str (key);
   }

   public String username () {
      return account.getUserName ();
   }

   /**
    * Changing the name makes isLoggedInAs false until a login under the new name.
    */
   public void username (String name) {
      account.setFieldValue ("username", name);
   }

   /**
    * order() reads only the main and extra categories, so clearing these two empties the order.
    */
   public void ClearOrder () {
      for (int j=0; j < core.catalog.mainCategory.size (); j++)
         core.catalog.mainCategory.getProduct (j).orderedCount = 0;
      core.catalog.extraCategory.clearProducts ();
      refresh ();
   }

   /**
    * name is passed for both of the first two arguments, and the product lands in the extra
    * category, after catalog items in the order.
    */
   public void addToOrder (String name, float price, int count) {
      Product p = new Product (name, name, price);
      p.catalog = core.catalog;
      p.orderedCount = count;
      core.catalog.extraCategory.addProduct (p);
      refresh ();
   }

   public URL baseURL () {
      return t.codeBase;
   }

   /**
    * Null when the config URL could not be built.
    */
   public URL ConfigURL () {
      return core.configURL;
   }

   /**
    * Sends name with each argument as a line; the reply lines, or null after showing the error.
    */
   public Object command (String name, Object[] args) {
      // Unlike sendOrder, no user name or password is added. Each argument becomes one line
      // through string concatenation, so a null element sends "null", and a null array sends no
      // lines.
      ShopCgi sc = t.shopCgi ();
      sc.clearLines ();
      for (int j=0; args != null && j < args.length; j++)
         sc.addLine ("" + args[j]);
      if (!sc.run (name)) {
         err (sc.getError ());
         return null;
      }
      String[] reply = new String[sc.lineCount ()];
      for (int j=0; j < reply.length; j++)
         reply[j] = sc.nextLine ();
      return reply;
   }
}
