package ilab.jfc;

import ilab.awt.CommandHandler;
import ilab.awt.OutModel;
import ilab.awt.OutNode;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

  /**
   * Tree view drawn inside a ViewPanel. It keeps one selected node and, when a handler is set,
   * reports selection with commandId and double-click triggering with altCommandId.
   */
  public class OutView implements Content {
    static int defaultWidth = 580;
    static int defaultHeight = 370;
    String title;
    OutNode root;
    /**
     * Модель вывода отображает на содержимое узла на представление
     */
    OutModel model;
    Applet applet;
    /**
     * Ссылка на выделенный узел
     */
    OutNode selected;
    /**
     * Обработчик команд
     */
    public CommandHandler handler;
    /**
     * Код команды при выделении узла
     */
    public int commandId;
    /**
     * Альтернативный код команды при срабатывании узла
     */
    public int altCommandId;
    ViewPanel view;

    /**
     * Выделить узел на страницу ниже
     */
    public void pageDown() {
        OutNode node = getSelected();
        if (node == null) {
            return;
        }
        OutNode nodeBelow;
        // Target point is one viewport height below the top of the selected row. It is clamped to
        // 5 pixels above the content end so the lookup still lands on the last row. Example: row
        // at 400, view 300, content 600 gives 700, clamped to 595.
        int pos = node.rect.y + view.height;
        Dimension dim = fullSize(view.getGraphics());
        if (pos >= dim.height) {
            pos = dim.height - 5;
        }
        nodeBelow = model.getNode(0, pos);
        if (nodeBelow != null) {
            select(nodeBelow);
            if (handler != null) {
                handler.command(this, commandId, null);
            }
        }
        // The scrollbars are refreshed even when no node was found.
        view.updateScrollbars();
    }

    /**
     * Вывести представление на заданном фрагменте области.
     */
    public boolean paint(Graphics g, int x1, int y1, int w, int h) {
        model.paint(g, x1, y1, w, h);
        return true;
    }

    /**
     * Задать заднику цвет фона.
     */
    public void setBackColor(Color color) {
        model.backColor = color;
    }

    /**
     * Задать фоновое изображение.
     */
    public void setBackImage(Image img) {
        model.back = img;
    }

    /**
     * Перерисовать значения представления.
     */
    public void repaintView() {
        view.repaint();
    }

    /**
     * Возвратить полный размер представления в пиксейлах.
     */
    public Dimension fullSize(Graphics g) {
        return model.fullSize(g);
    }

    public boolean key(int keyCode) {
        OutNode node = getSelected();
        // With nothing selected, no key is handled, and none is passed to a node.
        if (node == null) {
            return false;
        }
        switch(keyCode) {
            case Event.PGUP:
                pageUp();
                break;
            case Event.PGDN:
                pageDown();
                break;
            case Event.UP:
                selectPrevious();
                repaintView();
                break;
            case Event.DOWN:
                selectNext();
                repaintView();
                break;
            // LEFT collapses an expanded node. On a collapsed node it collapses the parent and
            // moves the selection up to it.
            case Event.LEFT: {
                if (node.expanded()) {
                    node.collapse();
                } else {
                    OutNode parentNode = node.parent();
                    if (parentNode != null) {
                        parentNode.collapse();
                        select(parentNode);
                    }
                }
                repaintView();
                break;
            }
            case Event.RIGHT:
                node.expand();
                repaintView();
                break;
            // Any other key goes to the selected node, and its result is returned.
            default: {
                return node.key(keyCode);
            }
        }
        return true;
    }

    /**
     * Обработчик мыши.
     */
    public boolean mouse(int clicks, int x, int y) {
        /* Скрыть редактор, если он открыт */
        if (model.ed.isVisible()) {
            model.ed.hide();
        }
        // Panel coordinates become content coordinates before hit-testing. The node also receives
        // content coordinates.
        x += view.getScrollX();
        y += view.getScrollY();
        /* по заданному в пиксейлах положению определить узел */
        OutNode node = model.getNode(x, y);
        if (node == null) {
            return false;
        }
        // A node that consumes the click itself takes priority over toggling and selecting.
        if (node.mouse(clicks, x, y)) {
            repaintView();
            return true;
        }
        // An even click count counts as a double click. Toggling leaves the selection unchanged.
        if (clicks % 2 == 0
                || model.isSign(node, x)) {
            /*
             * при щелчке на (+)(-) или двойном щелчке
             * переключаем узел
             * и уведомляем обработчик(если есть)
             */
            node.trigger();
            // altCommandId fires only on a double click, not on a sign click. A value of -1
            // disables it.
            if (handler != null
                    && altCommandId != -1
                    && clicks % 2 == 0) {
                handler.command(this, altCommandId, null);
            }
        } else {
            /*
             * при одиночном щелчке
             * выделяем узел
             * и уведомляем обработчик(если есть)
             */
            select(node);
            if (handler != null) {
                handler.command(this, commandId, null);
            }
        }
        repaintView();
        return true;
    }

    /**
     * Возвратить ссылку на корневой узел
     */
    public OutNode getRootNode() {
        return rootNode();
    }

    /**
     * Задает заданному узлу состояние ВЫДЕЛЕНО . 
     * При этом предыдущий выделенный узел переходит в состояние НЕВЫДЕЛЕНО.
     */
    public void select(OutNode node) {
        /**
         * Сделать выделение нового узла при сохранении видимой позиции
         */
        int delta = 0;
        // delta keeps the old selection's offset from the viewport top, so the new node can appear
        // at the same screen height. It stays 0 when there is no view or the old row was off
        // screen.
        if (selected != null) {
            selected.selected(false);
            if (view != null) {
                if (isVisible(selected)) {
                    delta = selected.rect.y - view.getScrollY();
                }
            }
        }
        selected = node;
        // Passing null clears the selection without scrolling.
        if (selected == null) {
            return;
        }
        selected.selected(true);

        /**
         * Открыть путь(вверх) от выделенного узла до корня
         */
        OutNode parentNode = node.parent();
        // Every ancestor is expanded so the selected node is reachable in the drawn tree.
        while (parentNode != null) {
            parentNode.expand();
            parentNode = parentNode.parent();
        }
        // scrollTo does nothing when the node is already fully visible.
        scrollTo(selected, delta);
    }

    /**
     * Выделить следующий узел
     */
    public void selectNext() {
        OutNode node = getSelected();
        if (node == null) {
            return;
        }
        OutNode next = node.next();
        if (next != null) {
            select(next);
            if (handler != null) {
                handler.command(this, commandId, null);
            }
        }
        view.updateScrollbars();
    }

    /**
     * Возвратить ссылку на выделенный узел
     */
    public OutNode getSelected() {
        return selected;
    }

    /**
     * 
     * Возвратить tooltip
     */
    public String tooltip(int x, int y) {
        return getModel().tooltip(x, y);
    }

    /**
     * Определить, виден ли заданный узел при прокрутке представления
     */
    public boolean isVisible(OutNode node) {
        if (view == null) {
            return false;
        }
        // Only a row that fits entirely inside the viewport counts; a partly shown row is treated
        // as hidden.
        int y = node.rect.y - view.getScrollY();
        return y >= 0 && y + node.rect.height <= view.height;
    }

    /**
     * Сделать узел видимым
     */
    public void reveal(OutNode node) {
        scrollTo(node, 0);
    }

    /**
     * Вернуть ссылку на корневой узел
     */
    public OutNode rootNode() {
        return root;
    }

    /**
     * Сделать заданный узел видимым, отступив pos от верха видимой области
     */
    public void scrollTo(OutNode node, int pos) {
        // Before init attaches a view, this does nothing.
        if (view != null) {
            if (isVisible(node)) {
                return;
            }
            /**
             * Открыть путь(вверх) от узла до корня
             */
            OutNode parentNode = node;
            while (parentNode != null) {
                parentNode = parentNode.parent();
                if (parentNode == null) {
                    break;
                }
                parentNode.expand();
            }
            int y = node.depth() - pos;
            if (view != null) {
                // Negative targets are clamped to 0; there is no upper clamp here.
                if (y < 0) {
                    y = 0;
                }
                view.setScroll(view.getScrollX(), y);
                repaintView();
            }
        }
    }

    /**
     * Очистить дерево.
     */
    public void clear() {
        root.clear();
    }

    /**
     * Сделать корень видимым
     */
    public void setRootVisible(boolean value) {
        getModel().root(value);
    }

    /**
     * Выделить предыдущий узел
     */
    public void selectPrevious() {
        OutNode node = getSelected();
        if (node == null) {
            return;
        }
        OutNode previous = node.prev();
        if (previous != null) {
            select(previous);
            if (handler != null) {
                handler.command(this, commandId, null);
            }
        }
        view.updateScrollbars();
    }

    /**
     * Выделить узел на страницу выше
     */
    public void pageUp() {
        OutNode node = getSelected();
        if (node == null) {
            return;
        }
        OutNode nodeAbove;
        // A page above the selected row. If that goes above the content start, the root is
        // selected instead.
        int pos = node.rect.y - view.height;
        if (pos < 0) {
            nodeAbove = rootNode();
        } else {
            nodeAbove = model.getNode(0, pos);
        }
        if (nodeAbove != null) {
            select(nodeAbove);
            if (handler != null) {
                handler.command(this, commandId, null);
            }
        }
        view.updateScrollbars();
    }

    /**
     * 
     * Создает дерево с меткой заданного заголовка.
     * Заданные номера генерируемых обработчиком команд как при выделении,
     * так и при событии, по умолчанию отсутствует событие.
     */
    public OutView(CommandHandler handler, String title, int commandId, int altCommand) {
        this.handler = handler;
        this.commandId = commandId;
        this.title = title;
        this.applet = applet;
        this.altCommandId = altCommand;
        // The root is labelled with the title and starts expanded and selected.
        this.root = new OutNode(title, (Object) null);
        root.model = model;
        root.expand();
        /**
         * можно добавить аргумент для модели
         */
        if (model == null) {
            model = new OutModel();
        }
        this.model = model;
        // This runs before init, so view is still null and select does not scroll.
        select(this.root);
    }

    /**
     * 
     * Создает дерево с меткой заданного заголовка. 
     * Создаваемые обработчику команды при выделении, по умолчанию отсутствует событие.
     */
    public OutView(CommandHandler handler, String title, int commandId) {
        // An alternative command of -1 means double clicks send no command.
        this(handler, title, commandId, -1);
    }

    /**
     * Создает дерево с меткой заданного заголовка.
     * Не генерирует команды
     */
    public OutView(String title) {
        // No handler and commandId -1, so no commands are sent.
        this(null, title, -1);
    }

    public void init(ViewPanel view) {
        this.view = view;
        // The model is bound to the panel and the root before the scroll flag is changed.
        model.init(view, root);
        view.setScrollEnabled(false);
    }

    /**
     * Возвратить модель дерева.
     */
    public OutModel getModel() {
        return model;
    }

    /**
     * Задать отображающую модель.
     */
    public void setModel(OutModel model) {
        this.model = model;
        // This uses the current view, which is still null if called before init.
        model.init(view, root);
    }

    /**
     * Рекурсивный поиск по дереву. 
     * Находит узел, метка которого равна заданному объекту. 
     * Поиск проводится по методу "КОРЕНЬ-ПЕРВЫЙ ПОТОМОК-ВТОРОЙ ПОТОМОК на каждом шаге".
     */
    public OutNode findIn(OutNode node, Object obj) {
        // Identity is checked first, then equals on the node's label. The search is pre-order and
        // the first match wins. A node without an object, such as the root, matches only null.
        if (node.object() == obj || node.object() != null && node.object().equals(obj)) {
            return node;
        }
        for (int i = 0; i < node.count(); i++) {
            OutNode found = findIn(node.child(i), obj);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Найти узел, метка которого равна 
     * заданному объекту.
     */
    public OutNode findNode(Object obj) {
        return findIn(getRootNode(), obj);
    }
  }
