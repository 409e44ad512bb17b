/*
 * A product is either fixed, with id, name and price given to the constructor, or read from text
 * lines into a Settings map. read parses an ID line, a NAME line and a line of prices, then key
 * lines up to a blank line. A static table keyed by id keeps the first product read for each id,
 * and later reads of that id return the stored object. Prices come from the catalog's priceIndex,
 * and for products that are not fixed they are multiplied by t.rate.
 */
package wu;

import ilab.awt.Icons;
import ilab.util.Lang;
import ilab.util.LineReader;

import java.awt.Image;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

import wl.Settings;
import wl.t;

public class Product {
   /**
    * Maps an id to the first product read with it. Entries are only added here, never removed.
    */
   static Hashtable products = new Hashtable ();
   Category category;
   Catalog catalog;
   int orderedCount;
   Settings props;
   String fixedId;
   String fixedName;
   float fixedPrice;
   public String sound;
   private String imageHandle;
   private String imageName;

   public String getImageName () {
      return imageName;
   }

   /**
    * Unlike getPriceAt, this returns the stored price without the t.rate factor.
    */
   public float getRawPrice () {
       if (isFixed()) {
           return fixedPrice;
       } else {
           return props.getFloat ("PRICE", catalog.getPriceIndex());
       }
   }

   public boolean hasImageName () {
      if (imageName == null)
         return false;
      else
         return true;
   }

   static Product EMPTY = new Product ();

   public String getId () {
      if (fixedId != null)
         return fixedId;
      else
         return props.getString ("ID");
   }

   public Product () {
      props = new Settings ();
   }

   public Product (String id, String name, float price) {
      this ();
      fixedId = id;
      fixedName = name;
      fixedPrice = price;
   }

   /**
    * A product without a TAX key has a tax of 0.
    */
   public float getTax () {
      if (props.getString ("TAX") == null)
         return 0;
      else
         return props.getFloat ("TAX");
   }

   /**
    * Gives an image only after loadImageHandle has produced a handle for a named image and
    * Icons.check accepts it.
    */
   public Image getImage () {
      if (imageName == null)
         return null;
      if (imageHandle == null)
         return null;
      if (!Icons.check (imageHandle))
         return null;
      return Icons.image (imageHandle, false);
   }

   /**
    * True only when a handle was obtained but no image is available for it.
    */
   public boolean hasMissingImage () {
      if (imageHandle != null && getImage () == null)
         return true;
      else
         return false;
   }

   /**
    * Returns null at end of input, at a '[' header, or when input ends after the ID or NAME line.
    */
   static Product read (LineReader lr) throws IOException {
      String line;
      boolean success = false;
      Product product = new Product ();
      float fp;
      try {
         line = lr.line ();
         // success is set here so the finally block does not skip lines past the header.
         if (line == null || line.charAt (0) == '[') {
            success = true;
            return null;
         }
         product.props.setString ("ID", line);
         line = lr.line ();
         if (line == null)
            return null;
         product.props.setString ("NAME", line);
         line = lr.line ();
         if (line == null)
            return null;
         StringTokenizer st = new StringTokenizer (line);
         // A price line "10 12.5" stores PRICE 1=10 and PRICE 2=12.5. A token that is not a number
         // throws NumberFormatException, which is rethrown below as an IOException.
         for (int i=1; st.hasMoreTokens (); i++) {
            fp = Float.valueOf (st.nextToken ()).floatValue();
            product.props.setFloat ("PRICE", i, fp);
         }
         lr.skip (false);
         while ((line = lr.line ()) != null && line.length() > 0) {
            product.props.setLine (line);
         }
         product.sound = (String) product.props.get ("SOUND");
         success = true;
         // Now check global product list
         if (products.get (product.getId ()) == null) {
            products.put (product.getId (), product);
         }
         else {
            // Found product is loaded already,
            // so it is replaced with its prototype from the global product list
            product = findProduct (product.getId ());
         }
      } catch (NumberFormatException ex) {
         throw new IOException (Lang.str ("3Bad number") + ": " + ex.getMessage ());
      } finally {
         lr.skip (false);
         // After a truncated record or an exception, the rest of the record up to the next blank
         // line is consumed, so the next read starts at the next record.
         if (!success) {
            while ((line = lr.line ()) != null && line.length() > 0)
               ;
         }
         lr.skip (true);
      }
      // Load the product's image, if it has one
      product.imageName = product.props.getString ("IMAGE");
      return product;
   }

   public void loadImageHandle () {
      if (imageHandle == null)
         imageHandle = Icons.handle (imageName);
   }

   /**
    * Products are equal when their ids are equal. Passing an object that is not a Product throws
    * ClassCastException.
    */
   public boolean equals (Object obj) {
      Product p = (Product)obj;
      return getId ().equals (p.getId ());
   }

   public String getProperty (String key) {
      return props.getString (key);
   }

   public boolean isFixed () {
      if (fixedId == null)
         return false;
      else
         return true;
   }

   static Product findProduct (String id) {
      return (Product)products.get (id);
   }

   public float getPriceAt (int index) {
       if (isFixed()) {
           return fixedPrice;
       } else {
           // Non-fixed prices are scaled by t.rate. The index counts from 1, as stored by read.
           return props.getFloat ("PRICE", index) * t.rate;
       }
   }

   /**
    * Needs catalog to be set, which Category.read does. Fixed products ignore the index.
    */
   public float getPrice () {
      return getPriceAt (catalog.getPriceIndex ());
   }

   public String getName () {
      if (fixedId != null) {
         return fixedName;
      } else {
         return props.getString ("NAME");
      }
   }
}
