/*
 * Layout manager that never moves or resizes children and always reports 100 by 100 as both
 * preferred and minimum size, so children keep whatever bounds they were given.
 */
package ilab.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class DummyLayout implements LayoutManager {
    public Dimension minimumLayoutSize(Container x) {
        return preferredLayoutSize(x);
    }
    public void removeLayoutComponent(Component c) {};
    public Dimension preferredLayoutSize(Container x) {
        return new Dimension(100,100);
    }
    public void layoutContainer(Container x) {};
    public void addLayoutComponent(String list, Component c) {};
}
