/*
 * Feeds hand-written catalog text through a LineReader into Product.read and Catalog.load, and
 * checks both parsing and failure. A bad number fails only its own product record and leaves the
 * reader usable. A settings line without an equals sign is refused, and so is an HTML page in
 * place of the catalog.
 */
package wu;

import static org.junit.Assert.*;

import ilab.util.LineReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

public class CatalogRulesTest {

   static LineReader reader (String text) {
      // getBytes uses the platform default charset, which is harmless here because every test text
      // is ASCII.
      return new LineReader (new ByteArrayInputStream (text.getBytes ()));
   }

   @Test
   public void badPriceFailsThatRecordOnlyAndLaterRecordsStillRead () throws Exception {
      LineReader lr = reader ("X1\nBroken\n1.2.3\nTAX=1\n\nX2\nFine\n4.5 6\nTAX=2\n\n");
      try {
         Product.read (lr);
         fail ();
      } catch (IOException e) {
         assertTrue (e.getMessage (), e.getMessage ().startsWith ("3Bad number"));
      }
      // This read can only start at X2 if the failed read above already consumed the broken record
      // through its blank line.
      Product p = Product.read (lr);
      assertEquals ("X2", p.getId ());
      assertEquals (6f, p.getPriceAt (2), 0);
      assertEquals (2f, p.getTax (), 0);
   }

   @Test
   public void catalogLoadsSettingsAndSectionsAndRefusesBadSettingsOrHtml () throws Exception {
      Catalog c = new Catalog ();
      c.load (reader ("PRICECOLS=2\n[A]\nA1\nOne\n1 2\n\n[B]\n"));
      assertEquals (2, c.getPriceColumns ());
      assertEquals (2, c.categories.size ());
      assertEquals ("One", c.findCategory ("A").getProduct (0).getName ());
      assertEquals (0, c.findCategory ("B").size ());
      try {
         new Catalog ().load (reader ("no equals sign\n[A]\n"));
         fail ();
      } catch (Exception e) {
         assertTrue (e.getMessage ().startsWith ("format error"));
      }
      try {
         new Catalog ().load (reader ("<HTML><HEAD>Not Found</HEAD>\n"));
         fail ();
      } catch (Exception e) {
         assertEquals ("File not found", e.getMessage ());
      }
   }
}
