package wu;

import ilab.awt.CommandHandler;
import ilab.awt.OutModel;
import ilab.awt.OutNode;

import java.awt.Dimension;
import java.awt.Graphics;

public class LoadingNode extends OutNode implements Runnable {
   // Parent node (category)
   OutNode parent;
   Catalog catalog;
   Category category;
   CommandHandler commandHandler;
   Thread thread;

   /**
    * The first paint starts loading on a background thread. The thread field stops later paints
    * from starting another, unless that load failed.
    */
   public Dimension paint (Graphics g, OutModel md, int x, int y, int scrX) {
      Dimension d = super.paint (g, md, x, y, scrX);
      if (thread == null) {
         thread = new Thread (this);
         thread.start ();
      }
      return d;
   }

   /**
    * On success the parent is emptied, refilled with one ProductNode per product, and CMD_REPAINT
    * is sent. On a refusal or an exception, the error is printed, no command is sent and the next
    * paint tries again.
    */
   public void run () {
      // First, load category from server
      try {
         if (!category.loadFromServer (catalog))
            throw new Exception ("Category not loaded: " + category.getName ());
         ProductNode pn;
         Product p;
         parent.clear ();
         for (int j=0; j < category.size (); j++) {
            p = category.getProduct (j);
            pn = new ProductNode (commandHandler, p);
            parent.addLeaf (pn);
         }
         commandHandler.command (this, ShopPanel.CMD_REPAINT, null);
      } catch (Exception ex) {
         System.out.println ("ERROR: " + ex);
         thread = null;
      }
   }

   public LoadingNode (CommandHandler ch, OutNode parent, Catalog cat, Category category) {
      super ("Loading...", category);
      this.parent = parent;
      this.catalog = cat;
      this.category = category;
      commandHandler = ch;
   }

}
