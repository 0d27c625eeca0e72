/*
 * Wraps a popup menu in a button whose press shows the menu just under the button's left edge.
 */
package com.welmerex.cm.ont;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/** A toolbar button that opens its popup menu below itself when pressed. */
public class PopupButton extends JButton {

    private static final long serialVersionUID = 1L;

    private final JPopupMenu popupMenu;

    public PopupButton(String text, Icon icon, JPopupMenu popupMenu) {
        super(text, icon);
        this.popupMenu = popupMenu;
        addActionListener(e -> {
            // A null menu, or one with no items, leaves the press without effect; y = getHeight()
            // puts the menu's top at the button's bottom edge.
            if (this.popupMenu != null && this.popupMenu.getComponentCount() > 0) {
                this.popupMenu.show(this, 0, getHeight());
            }
        });
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }
}
