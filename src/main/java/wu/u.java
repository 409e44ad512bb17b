package wu;

import java.util.Vector;

/**
 * An order: a list of OrderLine.
 */
public class u extends Vector {
   /**
    * Total at list price.
    */
   public float ā () {
      float sum = 0;
      for (int j=0; j < size (); j++)
         sum += ((OrderLine)elementAt (j)).Ř ();
      return sum;
   }

   /**
    * Number of items.
    */
   public int Ċ () {
      int n = 0;
      for (int j=0; j < size (); j++)
         n += ((OrderLine)elementAt (j)).Œ ();
      return n;
   }
}
