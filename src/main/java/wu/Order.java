package wu;

import java.util.Vector;

/**
 * An order: a list of OrderLine.
 */
public class Order extends Vector {
   /**
    * Total at list price.
    */
   public float getListTotal () {
      float sum = 0;
      for (int j=0; j < size (); j++)
         sum += ((OrderLine)elementAt (j)).getListTotal ();
      return sum;
   }

   /**
    * Number of items.
    */
   public int getItemCount () {
      int n = 0;
      for (int j=0; j < size (); j++)
         n += ((OrderLine)elementAt (j)).getQuantity ();
      return n;
   }
}
