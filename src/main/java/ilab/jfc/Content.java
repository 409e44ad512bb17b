package ilab.jfc;

import java.awt.Dimension;
import java.awt.Graphics;

  /**
   * Contract between a ViewPanel and what it shows. init is called from the ViewPanel constructor,
   * before any layout.
   */
  interface Content {
    /**
     * Вывести представление на заданном фрагменте области.
     * Координаты(в пиксейлах) - относительные точки пересечения.
     */
    boolean paint(Graphics g, int x1, int y1, int w, int h);

    /**
     * Возвратить полный размер представления в пиксейлах.
     */
    public Dimension fullSize(Graphics g);

    public boolean key(int key);

    public boolean mouse(int clicks, int x, int y);

    public String tooltip(int x, int y);

    abstract void init(ViewPanel view);
  }
