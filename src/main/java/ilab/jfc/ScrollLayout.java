/*
 * Lays out a scrolling panel's three children. The view fills the container inside its insets, and
 * 16-pixel scrollbars take the right and bottom edges when their flags are set. addLayoutComponent
 * sorts the children by the name they were added under, so all three must be added before
 * layoutContainer runs. ScrollPanel sets the visibility flags and then asks for a new layout.
 */
package ilab.jfc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Scrollbar;

  class ScrollLayout implements LayoutManager {
    Scrollbar vertBar;
    Scrollbar horzBar;
    ViewPanel view;
    /**
     * Вертикальный скроллбар действительно видим
     */
    boolean vertVisible;
    /**
     * Горизонтальный скроллбар действительно видим
     */
    boolean horzVisible;

    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }

    public void removeLayoutComponent(Component comp) {
    }

    public void setVertVisible(boolean vertVisible) {
        this.vertVisible = vertVisible;
    }

    public void setHorzVisible(boolean horzVisible) {
        this.horzVisible = horzVisible;
    }

    public Dimension preferredLayoutSize(Container target) {
        return new Dimension(200, 100);
    }

    /**
     * Выбрать все под-окна и позиционировать их соответствующим образом
     * по заданным границам.
     */
    public void layoutContainer(Container target) {
        Insets insets = target.insets();
        int w = target.size().width - (insets.left + insets.right);
        int h = target.size().height - (insets.top + insets.bottom);
        // Start from the full inner size; each visible bar then takes 16 pixels, so a 300x200
        // container with both bars gives a 284x184 view.
        view.width = w;
        view.height = h;
        /**  
         * длины скроллбаров, укорачиваемые при видимости обоих
         */
        int hbs = w, vbs = h;
        if (vertVisible) {
            view.width -= 16;
        }
        if (horzVisible) {
            view.height -= 16;
        }
        // With both bars shown, each is shortened by 16 so they do not overlap in the corner. In
        // the 300x200 case the vertical bar is 184 tall at x=284, and the horizontal bar is 284
        // wide at y=184.
        if (vertVisible && horzVisible) {
            hbs -= 16;
            vbs -= 16;
        }
        view.reshape(insets.left, insets.top, view.width, view.height);
        view.repaint();
        vertBar.show(vertVisible);
        horzBar.show(horzVisible);
        vertBar.reshape(insets.left + w - 16, insets.top, 16, vbs);
        horzBar.reshape(insets.left, insets.top + h - 16, hbs, 16);
    }

    public void addLayoutComponent(String name, Component component) {
        // Any name other than VERT or HORZ is taken as the view and cast to ViewPanel.
        if ("VERT".equals(name)) {
            vertBar = (Scrollbar) component;
        } else if ("HORZ".equals(name)) {
            horzBar = (Scrollbar) component;
        } else {
            view = (ViewPanel) component;
        }
    }
  }
