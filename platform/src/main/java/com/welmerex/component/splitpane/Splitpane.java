/*
 * Lays out up to five region components with SplitLayout, placing a SplitDiver between each
 * present side and the center. setRegion keeps the regions map and the panel's children in step,
 * adding or removing the side's divider with its component. For each side, the layout reads the
 * divider's minimize state and a size stored in either ratios (a fraction) or locations (pixels);
 * with neither, it uses the preferred size. A divider reads getDriverLocation when pressed and
 * calls setDriverLocation while dragged. With focus tracking, a listener is kept on the keyboard
 * focus manager from addNotify to removeNotify, and changeFocus reports each new focused region.
 */
package com.welmerex.component.splitpane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A border-style panel whose north, south, west and east regions are parted from the center by
 * draggable dividers ({@link SplitDiver}, named "NorthDriver", "SouthDriver", ...). A driver
 * location is the size of its side in pixels, or a fraction of the pane when given as a double.
 * A pane built with {@code new Splitpane(true)} tracks which region holds the keyboard focus
 * ({@link #getFocusComponent()}) and tells its {@link ISplitSelectionChangeListner}s when it changes.
 */
public class Splitpane extends JPanel {

    /**
     * The center has no divider: drivers holds only these four keys, so drivers.get("Center") is
     * null.
     */
    private static final String[] SIDES = {BorderLayout.NORTH, BorderLayout.SOUTH, BorderLayout.WEST, BorderLayout.EAST};

    private final boolean trackFocus;
    /**
     * Keyed by BorderLayout constraint strings; SplitLayout places components from this map, not
     * from add constraints.
     */
    private final Map<String, Component> regions = new HashMap<String, Component>();
    private final Map<String, SplitDiver> drivers = new HashMap<String, SplitDiver>();
    /**
     * A side has an entry in at most one of locations and ratios: each setter removes the other,
     * and a fraction wins in size() if both were present.
     */
    private final Map<String, Integer> locations = new HashMap<String, Integer>();
    private final Map<String, Double> ratios = new HashMap<String, Double>();
    private final List<ISplitSelectionChangeListner> listeners = new ArrayList<ISplitSelectionChangeListner>();
    private int driverSize = 5;
    /**
     * Lower bound for a drag only; setDriverLocation itself only clamps at 0.
     */
    private int minDragSize = 10;
    private boolean slideable = true;
    private boolean showDriverBorder;
    private boolean showFocusBorder;
    private Component focusComponent;
    /**
     * Set only while the pane is displayable and tracks focus.
     */
    private PropertyChangeListener focusListener;

    public Splitpane() {
        this(false);
    }

    /**
     * @param trackFocus whether the pane follows the focused region and reports its changes
     */
    public Splitpane(boolean trackFocus) {
        this.trackFocus = trackFocus;
        setLayout(new SplitLayout());
        // Each divider is made once; it joins the panel's children only when its side gets a
        // component.
        for (String side : SIDES) {
            drivers.put(side, new SplitDiver(this, side));
        }
    }

    public void setNorthComponent(Component c) {
        setRegion(BorderLayout.NORTH, c);
    }

    public void setSouthComponent(Component c) {
        setRegion(BorderLayout.SOUTH, c);
    }

    public void setWestComponent(Component c) {
        setRegion(BorderLayout.WEST, c);
    }

    public void setEastComponent(Component c) {
        setRegion(BorderLayout.EAST, c);
    }

    public void setCenterComponent(Component c) {
        setRegion(BorderLayout.CENTER, c);
    }

    public Component getNorthComponent() {
        return regions.get(BorderLayout.NORTH);
    }

    public Component getSouthComponent() {
        return regions.get(BorderLayout.SOUTH);
    }

    public Component getWestComponent() {
        return regions.get(BorderLayout.WEST);
    }

    public Component getEastComponent() {
        return regions.get(BorderLayout.EAST);
    }

    public Component getCenterComponent() {
        return regions.get(BorderLayout.CENTER);
    }

    /** Removes the component of a region, given as a {@link BorderLayout} constraint ("East", ...). */
    public void removeComponent(String region) {
        setRegion(region, null);
    }

    /** The divider or region component of this name ("SouthDriver", "Center", ...). */
    public Component getComponent(String name) {
        for (SplitDiver d : drivers.values()) {
            if (name.equals(d.getName())) {
                return d;
            }
        }
        return regions.get(name);
    }

    private void setRegion(String region, Component c) {
        Component old = regions.remove(region);
        if (old != null) {
            super.remove(old);
            // The focus is cleared without telling the listeners.
            if (old == focusComponent) {
                focusComponent = null;
            }
        }
        SplitDiver driver = drivers.get(region);
        // The divider is taken out first and re-added after the new component, so a side set to
        // null leaves no divider behind.
        if (driver != null && driver.getParent() == this) {
            super.remove(driver);
        }
        if (c != null) {
            // a component moved here from another region leaves that one, as in a BorderLayout
            for (String side : SIDES) {
                if (regions.get(side) == c) {
                    super.remove(drivers.get(side));
                }
            }
            // Drops the component's entry under any other key, so a component is mapped under one
            // region only.
            regions.values().remove(c);
            regions.put(region, c);
            add(c);
            if (driver != null) {
                add(driver);
            }
        }
        revalidate();
        repaint();
    }

    @Override
    public void removeAll() {
        // Stored sizes and minimize states stay, and a side set again gets its divider back
        // through setRegion.
        super.removeAll();
        regions.clear();
        focusComponent = null;
    }

    public void setNorthDriverLocation(int location) {
        setDriverLocation(BorderLayout.NORTH, location);
    }

    public void setSouthDriverLocation(int location) {
        setDriverLocation(BorderLayout.SOUTH, location);
    }

    public void setWestDriverLocation(int location) {
        setDriverLocation(BorderLayout.WEST, location);
    }

    public void setEastDriverLocation(int location) {
        setDriverLocation(BorderLayout.EAST, location);
    }

    /** The west side takes this fraction (0..1) of the pane's width. */
    public void setWestDriverLocation(double proportion) {
        setDriverProportion(BorderLayout.WEST, proportion);
    }

    public void setEastDriverLocation(double proportion) {
        setDriverProportion(BorderLayout.EAST, proportion);
    }

    public void setNorthDriverLocation(double proportion) {
        setDriverProportion(BorderLayout.NORTH, proportion);
    }

    public void setSouthDriverLocation(double proportion) {
        setDriverProportion(BorderLayout.SOUTH, proportion);
    }

    /**
     * Package-private so SplitDiver's drag can call it; a negative value becomes 0, and the pixel
     * size replaces any fraction.
     */
    void setDriverLocation(String side, int location) {
        ratios.remove(side);
        locations.put(side, Math.max(0, location));
        revalidate();
        repaint();
    }

    /**
     * The fraction is not range-checked; size() caps the result, e.g. 0.25 of an 800-pixel width
     * gives 200.
     */
    private void setDriverProportion(String side, double proportion) {
        locations.remove(side);
        ratios.put(side, proportion);
        revalidate();
        repaint();
    }

    /** The current size of a side in pixels. */
    int getDriverLocation(String side) {
        // Reads the laid-out size, not the stored value, so a drag after a fractional setting
        // starts from the real pixels.
        Component c = regions.get(side);
        if (c == null) {
            return 0;
        }
        boolean horizontal = side.equals(BorderLayout.WEST) || side.equals(BorderLayout.EAST);
        return horizontal ? c.getWidth() : c.getHeight();
    }

    public int getDriverSize() {
        return driverSize;
    }

    public void setDriverSize(int driverSize) {
        this.driverSize = driverSize;
        revalidate();
    }

    public boolean isSlideable() {
        return slideable;
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public int getMinDragSize() {
        return minDragSize;
    }

    public void setMinDragSize(int minDragSize) {
        this.minDragSize = minDragSize;
    }

    public boolean isShowDriverBorder() {
        return showDriverBorder;
    }

    public void setShowDriverBorder(boolean showDriverBorder) {
        this.showDriverBorder = showDriverBorder;
        repaint();
    }

    public void setShowFocusBorder(boolean showFocusBorder) {
        this.showFocusBorder = showFocusBorder;
        repaint();
    }

    /** The region component that last held the focus (or was set), or null. */
    public JComponent getFocusComponent() {
        return focusComponent instanceof JComponent ? (JComponent) focusComponent : null;
    }

    public void setFocusComponent(JComponent component) {
        changeFocus(component);
    }

    private void changeFocus(Component component) {
        // Setting the same component again neither repaints nor notifies.
        if (component == focusComponent) {
            return;
        }
        focusComponent = component;
        repaint();
        // Iterates over a copied array, so a listener may add or remove listeners while being
        // notified.
        for (ISplitSelectionChangeListner l : getSelectionChangeListners()) {
            l.selectionChanged();
        }
    }

    public void addSelectionChangeListner(ISplitSelectionChangeListner l) {
        listeners.add(l);
    }

    public void removeSelectionChangeListner(ISplitSelectionChangeListner l) {
        listeners.remove(l);
    }

    public ISplitSelectionChangeListner[] getSelectionChangeListners() {
        return listeners.toArray(new ISplitSelectionChangeListner[0]);
    }

    public void removeAllSelectionChangeListners() {
        listeners.clear();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The null test stops a second registration if addNotify runs again.
        if (trackFocus && focusListener == null) {
            focusListener = evt -> {
                // A null new owner (focus leaving the window) is ignored, and so is focus outside
                // every region; the last focused region stays.
                if (evt.getNewValue() instanceof Component) {
                    Component owner = (Component) evt.getNewValue();
                    for (Component c : regions.values()) {
                        if (c == owner || SwingUtilities.isDescendingFrom(owner, c)) {
                            changeFocus(c);
                            return;
                        }
                    }
                }
            };
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner", focusListener);
        }
    }

    @Override
    public void removeNotify() {
        if (focusListener != null) {
            // Removed here so the global focus manager does not keep the pane after it leaves the
            // hierarchy.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("focusOwner", focusListener);
            focusListener = null;
        }
        super.removeNotify();
    }

    @Override
    protected void paintChildren(Graphics g) {
        // The border is drawn after the children so it lies on top; the region's bounds serve as
        // they are because regions are direct children.
        super.paintChildren(g);
        if (showFocusBorder && focusComponent != null && focusComponent.isVisible()) {
            Color c = UIManager.getColor("textHighlight");
            g.setColor(c == null ? Color.BLUE : c);
            Rectangle r = focusComponent.getBounds();
            g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
        }
    }

    /** Lays out the regions like a BorderLayout, with a divider between each side and the center. */
    private class SplitLayout implements LayoutManager {

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        /**
         * Size of a side along its axis: 0 when absent, hidden or minimized, else fraction ×
         * total, stored pixels or preferred size, capped so the divider fits. For example, 0.3 of
         * 600 with driverSize 5 gives 180, and a stored 700 gives 595.
         */
        private int size(String side, int total) {
            Component c = regions.get(side);
            if (c == null || !c.isVisible() || drivers.get(side).isMinimize()) {
                return 0;
            }
            boolean horizontal = side.equals(BorderLayout.WEST) || side.equals(BorderLayout.EAST);
            int size;
            if (ratios.containsKey(side)) {
                size = (int) (total * ratios.get(side));
            } else if (locations.containsKey(side)) {
                size = locations.get(side);
            } else {
                Dimension p = c.getPreferredSize();
                size = horizontal ? p.width : p.height;
            }
            return Math.max(0, Math.min(size, total - driverSize));
        }

        /**
         * Ignores minimize, so a minimized side keeps its divider and can be restored by
         * double-clicking it.
         */
        private int driver(String side) {
            Component c = regions.get(side);
            return c != null && c.isVisible() ? driverSize : 0;
        }

        /**
         * Adds the preferred sizes of the visible sides and their dividers to the center's; stored
         * sizes and minimize states are not considered.
         */
        public Dimension preferredLayoutSize(Container parent) {
            Dimension d = new Dimension();
            Component center = regions.get(BorderLayout.CENTER);
            if (center != null) {
                d.setSize(center.getPreferredSize());
            }
            for (String side : new String[]{BorderLayout.WEST, BorderLayout.EAST}) {
                Component c = regions.get(side);
                if (c != null && c.isVisible()) {
                    d.width += c.getPreferredSize().width + driverSize;
                    d.height = Math.max(d.height, c.getPreferredSize().height);
                }
            }
            for (String side : new String[]{BorderLayout.NORTH, BorderLayout.SOUTH}) {
                Component c = regions.get(side);
                if (c != null && c.isVisible()) {
                    d.height += c.getPreferredSize().height + driverSize;
                    d.width = Math.max(d.width, c.getPreferredSize().width);
                }
            }
            java.awt.Insets in = parent.getInsets();
            d.width += in.left + in.right;
            d.height += in.top + in.bottom;
            return d;
        }

        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(0, 0);
        }

        /**
         * North takes the full width first, then south takes part of what height is left, and west
         * and east share the middle band, with the rest going to the center. For example, at
         * 800×600 with a north region of preferred height 100 and driverSize 5, north gets rows
         * 0–99, its divider rows 100–104, and 495 rows remain.
         */
        public void layoutContainer(Container parent) {
            java.awt.Insets in = parent.getInsets();
            int x = in.left;
            int y = in.top;
            int w = parent.getWidth() - in.left - in.right;
            int h = parent.getHeight() - in.top - in.bottom;
            int n = size(BorderLayout.NORTH, h);
            place(BorderLayout.NORTH, x, y, w, n, x, y + n, w, driver(BorderLayout.NORTH));
            y += n + driver(BorderLayout.NORTH);
            h -= n + driver(BorderLayout.NORTH);
            int s = size(BorderLayout.SOUTH, h);
            int sd = driver(BorderLayout.SOUTH);
            // South sits at the bottom of the remaining band, with its divider just above it.
            place(BorderLayout.SOUTH, x, y + h - s, w, s, x, y + h - s - sd, w, sd);
            h -= s + sd;
            int west = size(BorderLayout.WEST, w);
            int wd = driver(BorderLayout.WEST);
            place(BorderLayout.WEST, x, y, west, h, x + west, y, wd, h);
            x += west + wd;
            w -= west + wd;
            int east = size(BorderLayout.EAST, w);
            int ed = driver(BorderLayout.EAST);
            // The east divider sits just left of the east region, as the west one sits just right
            // of the west region.
            place(BorderLayout.EAST, x + w - east, y, east, h, x + w - east - ed, y, ed, h);
            w -= east + ed;
            Component center = regions.get(BorderLayout.CENTER);
            if (center != null) {
                // Widths and heights go negative when the sides take more than the pane, so they
                // are clamped to 0.
                center.setBounds(x, y, Math.max(0, w), Math.max(0, h));
            }
        }

        private void place(String side, int x, int y, int w, int h, int dx, int dy, int dw, int dh) {
            Component c = regions.get(side);
            // An absent side places nothing; for a hidden region, driver() gives 0, so its divider
            // gets zero thickness.
            if (c != null) {
                c.setBounds(x, y, Math.max(0, w), Math.max(0, h));
                drivers.get(side).setBounds(dx, dy, Math.max(0, dw), Math.max(0, dh));
            }
        }
    }
}
