/*
 * Opens the shop on a host given CURRENCY Russia, with Russian picked in the language choice. It
 * then checks that the tree root is translated and that order rows use a comma decimal and a
 * trailing rouble sign, as in 12,00 руб.
 */
package wu;

import static org.junit.Assert.*;
import static shoptest.Host.*;

import java.applet.Applet;
import java.awt.Choice;

import org.junit.Test;

import shoptest.Host;

public class LanguageTest {

   @Test
   public void russianTranslationAndCountryPricePattern () throws Exception {
      Applet shop = new Host ("CURRENCY", "Russia").shop ();
      ((Choice)field (shop, "languageChoice")).select ("Russian");
      shop.getClass ().getMethod ("openShop").invoke (shop);
      ShopPanel panel = (ShopPanel)field (shop, "shopPanel");
      assertEquals ("Каталог", panel.view.getRootNode ().name ());
      panel.command (Product.findProduct ("B3"), ShopPanel.CMD_ADD, null);
      assertEquals ("Applet Cookbook\t1\t12,00 руб.\t12,00 руб.", rows (panel.list).get (0));
      assertEquals ("Итого\t1\t0%\t12,00 руб.", rows (panel.list).get (1));
   }
}
