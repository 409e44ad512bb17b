/*
 * A Vector of Category with typed access. findCategory returns the first category whose name
 * equals the given one, or null if none does.
 */
package wu;

import java.util.Vector;

class CategoryList extends Vector {
   public Category getCategory (int j) {
      return (Category)elementAt (j);
   }

   public void addCategory (Category category) {
      addElement (category);
   }


   public Category findCategory (String name) {
      for (int i=0; i < size (); i++) {
         Category c = (Category)elementAt (i);
         if (c.name.equals (name))
            return c;
      }
      return null;
   }
}
