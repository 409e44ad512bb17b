/*
 * Wraps a Content in a ViewPanel with a vertical and a horizontal scrollbar, decides when each bar
 * is needed, and keeps the bars and the view's scroll offsets in step. Painting drives the size
 * check: paint calls checkSize, which asks the content for its full size, shows or hides bars
 * through ScrollLayout and reloads the bar values. Scrollbar events become pixel moves through
 * setVertPos and setHorzPos, which clamp the offset and hand it to the view. Mouse and key events
 * go on to the view and from there to the content.
 */
package ilab.jfc;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;

  public class ScrollPanel extends Panel {
    static boolean initialized;
    static boolean isJdk11;
    ScrollLayout layout = new ScrollLayout();
    /** Содержимое просматривается */
    Content content;
    /**  
     * скроллбары теперь инкапсулированы
     */
    Scrollbar vertBar;
    Scrollbar horzBar;
    ViewPanel view;
    /**
     * Полный размер содержимого в пиксейлах.
     */
    Dimension contentSize;
    /**
     * Знчение размера панели на момент последней корректировки
     */
    Dimension lastSize;
    /**
     * Прокрутка содержимого разрешена
     */
    public boolean scrollEnabled = true;
    /**
     * SCROLL_MAX is only the visible amount of the probe scrollbar; SCROLL_LINE is the pixel step
     * for one arrow click.
     */
    static final int SCROLL_MAX = 100;
    static final int SCROLL_LINE = 14;

    static {
        // The scrollbar behaviour is probed once per class load. With a visible amount of 100 and
        // a maximum of 1000, a scrollbar that caps its value at maximum minus visible returns 900
        // instead of 1000, and isJdk11 becomes true.
        if (!initialized) {
            Scrollbar sb = new Scrollbar(Scrollbar.HORIZONTAL, 0, SCROLL_MAX, 0, 1000);
            sb.setValue(1000);
            isJdk11 = sb.getValue() != 1000;
            initialized = true;
            if (isJdk11) {
                System.out.println("Browser uses JDK 1.1x");
            }
        }
    }

    /**
     * Установить значения скроллбаров в соответствии с параметрами 
     * видимой области.
     */
    public void updateScrollbars() {
        // Under the capping behaviour the full content size is passed as maximum, so the value can
        // reach content size minus view size; otherwise that difference is passed as the maximum
        // itself. For content 500 high and a 184-pixel view, the highest offset is 316 in both
        // branches. contentSize must already be set, which checkSize does before it calls this.
        if (isJdk11) {
            vertBar.setValues(view.getScrollY(), view.height, 0,
                    contentSize.height);
            horzBar.setValues(view.getScrollX(), view.width, 0,
                    contentSize.width);
            vertBar.setValues(view.getScrollY(), view.height, 0,
                    contentSize.height);
            horzBar.setValues(view.getScrollX(), view.width, 0,
                    contentSize.width);
        } else {
            vertBar.setValues(view.getScrollY(), view.height, 0,
                    contentSize.height - view.height);
            horzBar.setValues(view.getScrollX(), view.width, 0,
                    contentSize.width - view.width);
            vertBar.setValues(view.getScrollY(), view.height, 0,
                    contentSize.height - view.height);
            horzBar.setValues(view.getScrollX(), view.width, 0,
                    contentSize.width - view.width);
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        checkSize(g);
    }

    void setHorzPos(int pos) {
        if (pos < 0) {
            pos = 0;
        }
        // The upper clamp runs after the lower one: for content 500 wide, a 284-pixel view and pos
        // 300, the offset becomes 216.
        if (pos + view.width >= contentSize.width) {
            pos = contentSize.width - view.width;
        }
        view.setScroll(pos, view.getScrollY());
        updateScrollbars();
    }

    void setVertPos(int pos) {
        if (pos < 0) {
            pos = 0;
        }
        // Same clamp vertically; the bars are then reloaded so the thumb follows positions set
        // from code as well as from the bar.
        if (pos + view.height >= contentSize.height) {
            pos = contentSize.height - view.height;
        }
        view.setScroll(view.getScrollX(), pos);
        updateScrollbars();
    }

    /**
     * Прокрутить вертикально ниже/выше на заданное число пикселей.
     */
    public void scrollVert(int delta) {
        setVertPos(view.getScrollY() + delta);
    }

    /**
     * Прокрутить горизонтально вправо/влево на заданное число пикселей.
     */
    public void scrollHorz(int delta) {
        setHorzPos(view.getScrollX() + delta);
    }

    /**
     * Paints straight away instead of going through the default update, which clears the
     * background first.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Задать видимость скроллбара
     */
    void setVertVisible(boolean visible) {
        layout.setVertVisible(visible);
    }

    void setHorzVisible(boolean visible) {
        layout.setHorzVisible(visible);
    }

    /**
     * Создать панель со скроллбарами для заданного содержимого.
     */
    public ScrollPanel(Content content) {
        this.content = content;
        view = new ViewPanel(this, content);
        // The layout must be installed before the adds so that ScrollLayout receives each child
        // together with its name.
        setLayout(layout);
        vertBar = new Scrollbar(Scrollbar.VERTICAL);
        horzBar = new Scrollbar(Scrollbar.HORIZONTAL);
        add("VERT", vertBar);
        add("HORZ", horzBar);
        add("COMP", view);
    }

    public boolean mouseDown(Event evt, int x, int y) {
        // A panel that holds components gets no focus from a click, so keys would not reach the view.
        view.requestFocus();
        return view.mouse(evt.clickCount, x, y);
    }

    public boolean handleEvent(Event e) {
        // Only scrollbar events are handled here. Line steps move by SCROLL_LINE pixels, page
        // steps move by the view's height or width, and an absolute drag takes the bar's value as
        // the new offset. Every scrollbar event returns true, including ids not listed below.
        if (!(e.target instanceof Scrollbar)) {
            return super.handleEvent(e);
        }
        Object target = e.target;
        requestFocus();
        switch(e.id) {
            case Event.SCROLL_LINE_UP:
                if (target == vertBar) {
                    scrollVert(-SCROLL_LINE);
                }
                if (target == horzBar) {
                    scrollHorz(-SCROLL_LINE);
                }
                break;
            case Event.SCROLL_LINE_DOWN:
                if (target == vertBar) {
                    scrollVert(SCROLL_LINE);
                }
                if (target == horzBar) {
                    scrollHorz(SCROLL_LINE);
                }
                break;
            case Event.SCROLL_PAGE_UP:
                if (target == vertBar) {
                    scrollVert(-view.height);
                }
                if (target == horzBar) {
                    scrollHorz(-view.width);
                }
                break;
            case Event.SCROLL_PAGE_DOWN:
                if (target == vertBar) {
                    scrollVert(view.height);
                }
                if (target == horzBar) {
                    scrollHorz(view.width);
                }
                break;
            case Event.SCROLL_ABSOLUTE:
                if (target == vertBar) {
                    setVertPos(vertBar.getValue());
                }
                if (target == horzBar) {
                    setHorzPos(horzBar.getValue());
                }
                break;
        }
        return true;
    }

    public void checkSize(Graphics g) {
        Dimension sz = content.fullSize(g);
        Dimension exsize = size();
        // contentSize and lastSize start as null, so the first call always recomputes. Later calls
        // do work only when the content's full size or the panel's own size has changed.
        if (!sz.equals(contentSize)
                || !exsize.equals(lastSize)) {
            contentSize = sz;
            checkScrollbars(sz);
            updateScrollbars();
            lastSize = exsize;
        }
    }

    /**
     * Определить, актуален ли скроллбар.
     */
    public void checkScrollbars(Dimension sz) {
        // The bars are decided from the whole panel size. With a 300x200 panel and 290x250
        // content, height 250 > 200 gives the vertical bar and leaves a width of 284; 290 > 284
        // then needs the horizontal bar too.
        Dimension size = size();
        int clientWidth = size.width;
        int clientHeight = size.height;
        int width = sz.width;
        int height = sz.height;
        boolean horz = false;
        boolean vert = false;
        if (height > clientHeight) {
            vert = true;
            clientWidth -= 16;
        }
        if (width > clientWidth) {
            horz = true;
            clientHeight -= 16;
            // The horizontal bar's 16 pixels can make the content too tall after all, so the
            // vertical test is repeated. With 310x190 content in 300x200, there is first no
            // vertical bar; the width then needs a horizontal bar, and 190 > 184 adds the vertical
            // one.
            if (height > clientHeight
                    && !vert) {
                vert = true;
                clientWidth -= 16;
            }
        }
        // Relayout happens only when a bar's visibility changes. An offset is reset to 0 when its
        // bar goes away, so hidden bars leave the content at its origin.
        if (vert != layout.vertVisible || horz != layout.horzVisible) {
            setVertVisible(vert);
            setHorzVisible(horz);
            if (!vert) {
                view.setScrollY(0);
            }
            if (!horz) {
                view.setScrollX(0);
            }
            layout();
        }
    }

    public boolean keyDown(Event evt, int key) {
        // Only keys aimed at the view reach the content; others follow the default handling.
        if (evt.target == view) {
            return view.key(key);
        } else {
            return super.keyDown(evt, key);
        }
    }
  }
