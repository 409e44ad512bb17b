/*
 * A Vector of Product that is also a named category, with an id taken from a static counter. read
 * takes a "[name]" header and then products until Product.read returns null, linking each product
 * to this category and the catalog and also adding it to the catalog's mainCategory.
 * loadFromServer sends catalog.dbName and the category name as a DB_GETCATEGORY request and feeds
 * the reply to read. The loaded flag is set only when read succeeds.
 */
package wu;

import ilab.util.LineReader;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import wl.ShopCgi;
import wl.t;

public class Category extends Vector {
   // Source of the ids given to new categories
   static int nextId;

   String name;
   public int id = -1;
   boolean loaded;

   public Category (String name) {
      this.name = name;
      // Ids count up from 0 with each construction, including categories that are later discarded.
      id = nextId++;
   }

   /**
    * Returns true at the first product with a positive orderedCount; an empty category gives
    * false.
    */
   public boolean hasOrdered () {
      for (int j=0; j < size (); j++)
         if (getProduct (j).orderedCount > 0)
            return true;
      return false;
   }

   public boolean isLoaded () {
      return loaded;
   }

   public void setLoaded (boolean b) {
      loaded = b;
   }

   public void addProduct (Product product) {
      addElement (product);
   }

   public Product findProduct (String id) {
      Product p = null;
      for (int i=0; i < size (); i++) {
         p = getProduct (i);
         if (p.getId().equals (id))
            return p;
      }
      return null;
   }

   public boolean loadFromServer (Catalog catalog) throws IOException {
      ShopCgi conn = t.shopCgi ();
      conn.clearLines ();
      conn.addLine (catalog.dbName);
      conn.addLine (name);
      DataInputStream in;
      if (conn.execute ("DB_GETCATEGORY", false)) {
         in = conn.getInput ();
         return read (new LineReader(in), catalog);
      } else {
         System.out.println ("ERROR: " + conn.getError ());
         return false;
      }
   }

   /**
    * Uses the line the reader already holds before reading a new one, which is how a header
    * consumed by an earlier reader is seen. A line such as "[Tea]" sets name to "Tea"; a line that
    * is not wrapped in brackets makes the method return false.
    */
   public boolean read (LineReader lr, Catalog catalog) throws IOException {
      Product product;
      String line = lr.current ();
      if (line == null)
         line = lr.line ();
      if (line == null)
         return false;
      int pos = line.length ();
      if (line.charAt(0) != '[' || line.charAt (pos-1) != ']')
         return false;
      name = line.substring (1, pos-1);
      while ( (product=Product.read (lr)) != null) {
         // The EMPTY sentinel is skipped rather than stored.
         if (product != Product.EMPTY) {
            catalog.mainCategory.addProduct (product);
            addProduct (product);
            product.category = this;
            product.catalog = catalog;
         }
      }
      setLoaded (true);
      return true;
   }

   public void clearProducts () {
      removeAllElements ();
   }

   public Product getProduct (int j) {
      return (Product)elementAt (j);
   }

   public String getName () {
      return name;
   }

}
