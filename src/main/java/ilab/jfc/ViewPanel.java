/*
 * Draws a Content through an offscreen image that is translated by the scroll offsets. The content
 * paints in its own coordinates, the visible part lands at the image origin, and the image is
 * copied to the screen. The panel holds the scroll offsets and the visible size set by
 * ScrollLayout. It forwards mouse and key input to the content, and after each paint asks the
 * ScrollPanel to re-check the content size.
 */
package ilab.jfc;

import ilab.awt.XPanel;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.TextField;

  public class ViewPanel extends XPanel {
    private int scrollX, scrollY;
    /**
     * Предыдущее положение прокрутки для сдвига изображения
     */
    private int prevScrollX, prevScrollY;
    int width, height;
    ScrollPanel scroll;
    Content content;
    int imageWidth = -1, imageHeight = -1;
    TextField textField = new TextField();
    Image image;
    Graphics offscreen;
    Color[] colors = {Color.red, Color.green, Color.white, Color.yellow};
    int mode;

    /**
     * Пересоздать буфер изображения, если изменились его размеры.
     */
    void ensureBuffer(Graphics g, int w, int h) {
        // This runs on the first paint, since the sizes start at -1, and whenever ScrollLayout has
        // changed width or height. The new buffer gets the current offsets as its translation:
        // scrollY 120 puts content row 150 at image row 30.
        if (imageWidth != w || imageHeight != h) {
            if (offscreen != null) offscreen.dispose();
            image = createImage(w, h);
            offscreen = image.getGraphics();
            imageWidth = w;
            imageHeight = h;
            prevScrollX = 0;
            prevScrollY = 0;
            offscreen.translate(-scrollX, -scrollY);
            offscreen.setFont(g.getFont());
        }
    }

    public int getScrollX() {
        return scrollX;
    }

    /**
     * The buffer's translation is undone for the old offsets and set for the new ones, so
     * offscreen must already exist, that is, paint has run at least once.
     */
    public void setScroll(int x, int y) {
        prevScrollX = scrollX;
        prevScrollY = scrollY;
        scrollX = x;
        scrollY = y;
        offscreen.translate(prevScrollX, prevScrollY);
        offscreen.translate(-scrollX, -scrollY);
        repaint();
    }

    /**
     * Вывести видимую область содержимого через буфер изображения.
     */
    public void paint(Graphics g) {
        ensureBuffer(g, width, height);
        // The cleared rectangle and the content's paint area both start at the scroll offsets,
        // which the translated buffer maps to the image's top-left corner.
        clear(offscreen, scrollX, scrollY,
                size().width + scrollX, size().height + scrollY);
        content.paint(offscreen, scrollX, scrollY, width, height);
        g.drawImage(image, 0, 0, this);
        // Re-checking after each paint lets the scrollbars follow content that grew or shrank
        // while drawing.
        scroll.checkSize(g);
    }

    public void updateScrollbars() {
        scroll.updateScrollbars();
    }

    /**
     * Sets only the field, with no repaint and no change to the buffer's translation;
     * checkScrollbars uses this to reset an offset when its bar is hidden.
     */
    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public boolean mouse(int clickCount, int x, int y) {
        return content.mouse(clickCount, x, y);
    }

    public boolean key(int key) {
        return content.key(key);
    }

    public void setScrollEnabled(boolean enabled) {
        scroll.scrollEnabled = enabled;
    }

    public void update(Graphics g) {
        paint(g);
        scroll.checkSize(g);
    }

    /**
     * Создать компонент для связи с содержимым.
     */
    public ViewPanel(ScrollPanel sp, Content c) {
        // scroll and content are assigned before init because the content can call back at once;
        // OutView.init, for one, reaches scroll through setScrollEnabled.
        scroll = sp;
        content = c;
        c.init(this);
    }

    public boolean keyDown(Event evt, int key) {
        return super.keyDown(evt, key);
    }
}
