/*
 * Holds a catalog's categories and its shared settings. load first has checkFormat read settings
 * lines, then lets a fresh Category read itself from the same LineReader, appending each one,
 * until a read reports that no bracketed header follows. addProduct puts a product into the
 * category with that name, creating the category if none matches. The column count lives in
 * settings under PRICECOLS, which starts at 1, while priceIndex picks the stored price that
 * Product uses.
 */
package wu;

import ilab.util.LineReader;

import java.io.FileNotFoundException;

import wl.Settings;

public class Catalog {
   Category mainCategory;
   CategoryList categories;
   Category extraCategory;
   Settings settings = new Settings();
   public boolean ready;
   public String label, dbName;

   /**
    * Index passed to Product price lookups. It stays 0 until setPriceIndex is called.
    */
   private int priceIndex;

   public void setPriceIndex (int index) {
       priceIndex = index;
   }

   /**
    * Reads settings lines up to the first line starting with '['. Settings.setLine must accept
    * each line, or loading stops with an exception. An empty line throws at charAt(0).
    */
   void checkFormat (LineReader lr) throws Exception {
      String line = null;
      while ((line = lr.line ()) != null && line.charAt (0) != '[') {
         if (!settings.setLine (line))
            throw new Exception ("format error(probably '=' missed)");
      }
   }

   void print (String s) {
       System.out.println(s);
   }

   /**
    * Looks the name up through CategoryList's exact-name search. On a miss a new Category is
    * appended, so a later call with the same name returns that same object.
    */
   public Category getOrCreateCategory (String name) {
      Category cat = findCategory (name);
      if (cat == null) {
         cat = new Category (name);
         categories.addCategory (cat);
      }
      return cat;
   }
   // return array of category names
   String [] categoryNames () {
      // The array is sized from the list, so names come out in the order the categories were
      // added.
      String [] cns = new String [categories.size ()];
      for (int i=0; i < categories.size (); i++) {
         cns [i] = categories.getCategory (i).name;
      }
      return cns;
   }

   /**
    * checkFormat stops on the first '[' line, and Category.read picks that line up through
    * lr.current(), so the first header is not lost.
    */
   public void load (LineReader lr) throws Exception {
       if (!lr.test()) {
           throw new FileNotFoundException ("File not found");
       }

      // First try load attributes
      checkFormat (lr);
      Category cat = new Category ("");
      // The Category built for the final, failed read is dropped, but it has still taken an id
      // from the static counter.
      while (cat.read (lr, this)) { // read until returns false
         categories.addCategory (cat);
         cat = new Category ("");
      }
   }

   public void addProduct (String category, Product prod) {
      Category cat = getOrCreateCategory (category);
      cat.addProduct (prod);
   }

   Category findCategory (String name) {
      return categories.findCategory (name);
   }

   /**
    * mainCategory is not in categories. Category.read adds every product it reads to mainCategory
    * as well.
    */
   public Catalog () {
      categories = new CategoryList ();
      mainCategory = new Category ("Main");
      settings.setInt ("PRICECOLS", 1);
   }

   public int getPriceColumns () {
      return settings.getInt ("PRICECOLS");
   }

   public void setPriceColumns (int x) {
      settings.setInt ("PRICECOLS", x);
   }

   public void addCategory (String name) {
      Category c = new Category (name);
      categories.addCategory (c);
   }

    public int getPriceIndex() {
        return priceIndex;
    }
}
