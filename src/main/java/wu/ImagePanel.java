/*
 * Draws one product image centered on a white background with a black border, shrinking it to fit
 * when it is larger than the panel. The scaled flag recorded during paint decides what a later
 * mouse click does.
 */
package wu;

import ilab.awt.XPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

class ImagePanel extends XPanel {
   int prefWidth = 100;
   int prefHeight = 100;
   Image image;
   String imageName;
   ShopPanel console;
   boolean scaled;

   public void paint (Graphics g) {
      Dimension d = size ();
      int width, height;
      double s, sx, sy;
      g.setColor (Color.white);
      g.fillRect (0, 0, size ().width, size ().height);
      if (image == null) {
         g.drawRect (0, 0, d.width-1, d.height-1);
      } else {
         width = image.getWidth (this);
         height = image.getHeight (this);
         // A negative size means the image's size is not known yet, so it is laid out as 100 by
         // 100 until a later repaint.
         if (width < 0 ||height < 0) {
            width = height = 100;
         }
         if (width <= d.width && height <= d.height) {
            g.drawImage (image, (d.width-width)/2, (d.height-height)/2, this);
            scaled = false;
         } else {
            // The larger ratio keeps the aspect. A 400x200 image in a 100x100 panel gives sx=4 and
            // sy=2, so s=4, and it is drawn at 100x50 at (0,25).
            sx = (double)width/d.width;
            sy = (double)height/d.height;
            s = Math.max (sy, sx);
            width = (int)(width/s);
            height = (int)(height/s);
            g.drawImage (image, (d.width-width)/2, (d.height-height)/2, width, height, this);
            scaled = true;
         }
      }
      g.setColor (Color.black);
      g.drawRect (0, 0, d.width-1, d.height-1);
   }

   public Dimension minimumSize () {
      return preferredSize ();
   }

   public void setImage (String imageName, Image img) {
      image = img;
      this.imageName = imageName;
      repaint ();
   }

   /**
    * Calls paint directly without the default clear, since paint fills its own background.
    */
   public void update (Graphics g) {
      paint (g);
   }

   /**
    * A click on a scaled image passes its name to console.showDocument, and a click on an unscaled
    * one reports an error. Every click is consumed.
    */
   public boolean mouseDown (Event e, int x, int y) {
      if (imageName != null) {
         if (scaled)
            console.showDocument ("image", imageName);
         else
            console.err ("No large picture for this item");
      }
      return true;
   }

   public Dimension preferredSize () {
      return new Dimension (prefWidth, prefHeight);
   }

   /**
    * The given width and height become both the preferred and the minimum size.
    */
   public ImagePanel (ShopPanel console, int width, int height) {
      super ();
      prefWidth = width;
      prefHeight = height;
      this.console = console;
   }
}
