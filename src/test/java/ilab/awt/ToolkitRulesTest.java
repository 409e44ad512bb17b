/*
 * Tests three rules of the AWT helpers. Tree leaves with the same parent must stay distinct
 * through next() and delete(). A tab-separated line gives empty strings for empty columns and null
 * past its last column. An XPanel can paint while it has no frame and before its image has loaded.
 */
package ilab.awt;

import static org.junit.Assert.*;

import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ToolkitRulesTest {

  @Test
  public void leafSiblingsAreToldApart() {
    OutNode books = new OutNode("Books");
    OutNode first = books.addLeaf(new OutNode("One"));
    OutNode second = books.addLeaf(new OutNode("Two"));
    OutNode third = books.addLeaf(new OutNode("Three"));
    // Siblings are compared by identity, and after a delete the remaining children close up, so
    // the third leaf moves to index 1.
    assertSame(third, second.next());
    second.delete();
    assertSame(first, books.child(0));
    assertSame(third, books.child(1));
  }

  @Test
  public void tabsPainterGivesBlanksForEmptyAndMissingColumns() {
    TabsPainter painter = new TabsPainter(4);
    // Two tabs in a row make an empty second column, and a fourth column past the last tab gives
    // null, not "".
    ListLine line = new ListLine("Gift\t\t2.50", null, null);
    String[] columns = new String[4];
    for (int c = 0; c < 4; c++) columns[c] = painter.subline(line, c);
    assertArrayEquals(new String[] {"Gift", "", "2.50", null}, columns);
  }

  /**
   * The timeout keeps the test from hanging if paint waits on an image that never completes.
   */
  @Test(timeout = 10000)
  public void panelPaintsOutsideAFrameAndBeforeItsImageHasLoaded() {
    XPanel panel = new XPanel();
    panel.resize(40, 40);
    Graphics g = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB).getGraphics();
    panel.paint(g);
    // An image made from zero bytes never finishes loading.
    panel.image = Toolkit.getDefaultToolkit().createImage(new byte[0]);
    panel.paint(g);
  }
}
