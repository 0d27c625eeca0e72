/*
 * Creates configured Swing buttons: texts passed in go through setText, and tool bar, toggle, icon
 * and drop-down buttons go through toolButton for a shared non-focusable, small-margin look. A
 * button built from an Action takes its listener and enabled state from it, and a text or icon
 * given here replaces the action's own.
 */
package com.welmerex.component.factory;

import java.awt.Insets;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import org.openide.awt.Mnemonics;

/**
 * Buttons; an "&amp;" in the text marks the mnemonic.
 */
public class JButtonFactory {

    public static JButton createButton(String text) {
        JButton button = new JButton();
        setText(button, text);
        return button;
    }

    public static JButton createButton(Action action) {
        JButton button = new JButton(action);
        // The action's name is applied again so its marker becomes the mnemonic instead of showing
        // in the label.
        setText(button, (String) action.getValue(Action.NAME));
        return button;
    }

    public static JButton createButton(String text, Action action) {
        JButton button = new JButton(action);
        setText(button, text);
        return button;
    }

    public static JButton createButton(Icon icon) {
        return new JButton(icon);
    }

    public static JButton createButton(String text, Icon icon) {
        JButton button = createButton(text);
        button.setIcon(icon);
        return button;
    }

    public static JButton createButton(String text, Icon icon, Action action) {
        JButton button = new JButton(action);
        // Clearing the action's text first means a null text leaves no label at all, since setText
        // skips null.
        button.setText(null);
        setText(button, text);
        button.setIcon(icon);
        return button;
    }

    /** An icon-only tool bar button with a tool tip. */
    public static JButton createToolButton(ImageIcon icon, String toolTip) {
        return toolButton(new JButton(icon), toolTip);
    }

    public static JButton createToolButton(ImageIcon icon, String toolTip, Action action) {
        JButton button = toolButton(new JButton(action), toolTip);
        // The action's text is cleared and its icon replaced, so only the given icon shows.
        button.setText(null);
        button.setIcon(icon);
        return button;
    }

    /** A tool bar button of the action: its icon, with its name as tool tip. */
    public static JButton createToolButton(Action action) {
        JButton button = new JButton(action);
        // The name is hidden only when the action supplies an icon; without one, the name stays as
        // the label.
        button.setHideActionText(button.getIcon() != null);
        return toolButton(button, (String) action.getValue(Action.NAME));
    }

    public static JToggleButton createToggleButton(ImageIcon icon, String toolTip) {
        return toolButton(new JToggleButton(icon), toolTip);
    }

    public static JButton createIconButton(Icon icon, String toolTip) {
        return toolButton(new JButton(icon), toolTip);
    }

    public static JRadioButton createRadioButton(String text) {
        JRadioButton button = new JRadioButton();
        setText(button, text);
        return button;
    }

    public static JButton createDropDownToolButton(ImageIcon icon, JPopupMenu menu) {
        return createDropDownToolButton(icon, menu, 0);
    }

    /** A tool bar button that opens the menu below itself, {@code gap} pixels away. */
    public static JButton createDropDownToolButton(ImageIcon icon, JPopupMenu menu, int gap) {
        JButton button = toolButton(new JButton(icon), null);
        // The menu opens at the button's left edge, gap pixels below its bottom; a gap of 0 makes
        // it touch the button.
        button.addActionListener(e -> menu.show(button, 0, button.getHeight() + gap));
        return button;
    }

    private static <T extends AbstractButton> T toolButton(T button, String toolTip) {
        button.setToolTipText(toolTip);
        // Not focusable, so clicking a tool button leaves keyboard focus where it was; margins of
        // 2 keep icons compact.
        button.setFocusable(false);
        button.setMargin(new Insets(2, 2, 2, 2));
        return button;
    }

    private static void setText(AbstractButton button, String text) {
        // A null text leaves whatever text the button already has.
        if (text != null) {
            Mnemonics.setLocalizedText(button, text);
        }
    }
}
