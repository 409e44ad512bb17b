/*
 * Starts the shop with one loadable plug-in class and one missing one, then drives the kernel
 * handed to the loadable one. Its status messages, price formatting, localization, user name,
 * URLs, order rows and server commands all show up in the shop panel.
 */
package wu;

import static org.junit.Assert.*;
import static shoptest.Host.*;

import ilab.webshop.plugin.PlugIn;
import ilab.webshop.plugin.PluginKernel;

import java.applet.Applet;
import java.util.List;

import org.junit.Test;

import shoptest.Host;

public class PluginTest {

   public static class Recorder implements PlugIn {
      /**
       * This is static because the shop creates the plug-in instance itself, so a static field is
       * how the test reaches the kernel afterwards.
       */
      static PluginKernel kernel;

      public boolean start (PluginKernel kernel, String name) {
         Recorder.kernel = kernel;
         // Returns true only when started under its own binary class name, spelled with the dollar
         // sign as in the PLUGIN1 entry.
         return name.equals ("wu.PluginTest$Recorder");
      }
   }

   @Test
   public void configuredPluginGetsAWorkingKernel () throws Exception {
      Applet shop = new Host ().config ("PLUGIN1=wu.PluginTest$Recorder", "PLUGIN2=no.such.Plugin").shop ();
      shop.getClass ().getMethod ("openShop").invoke (shop);
      ShopPanel panel = (ShopPanel)field (shop, "shopPanel");
      assertTrue (panel.statusField.getText ().startsWith ("Plug-in failed: no.such.Plugin"));
      PluginKernel k = Recorder.kernel;

      k.msg ("Hello");
      assertEquals ("Hello", panel.statusField.getText ());
      assertEquals ("$1.50", k.price (1.5f));
      assertEquals ("Total", k.localize ("Total"));
      k.username ("dave");
      assertEquals ("dave", k.username ());
      assertEquals (url ("shop/"), k.baseURL ().toString ());
      assertTrue (k.ConfigURL ().toString ().endsWith ("/webshop.conf"));

      panel.command (Product.findProduct ("B3"), ShopPanel.CMD_ADD, null);
      k.addToOrder ("Gift wrap", 2.5f, 2);
      // Row 0 already holds B3, so the plug-in's line is row 1, and 2 at 2.50 gives 5.00.
      assertEquals ("Gift wrap\t2\t$2.50\t$5.00", rows (panel.list).get (1));
      k.ClearOrder ();
      assertEquals (List.of ("Total\t0\t0%\t$0.00"), rows (panel.list));

      // The reply lines begin with the category's own section header.
      String[] reply = (String[])k.command ("DB_GETCATEGORY", new Object[] {"webshop", "Software"});
      assertEquals ("[Software]", reply[0]);
      assertNull (k.command ("NO_SUCH_COMMAND", new Object[0]));
      assertEquals ("Unknown command", panel.statusField.getText ());
      k.err ("Oops");
      assertEquals ("Oops", panel.statusField.getText ());
   }
}
