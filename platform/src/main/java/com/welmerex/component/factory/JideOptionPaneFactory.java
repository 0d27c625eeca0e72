package com.welmerex.component.factory;

import com.jidesoft.dialog.JideOptionPane;
import com.welmerex.component.util.WindowUtil;
import java.awt.Component;
import java.util.List;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Message, confirm and error dialogs; an error dialog can carry details that the user may unfold.
 */
public class JideOptionPaneFactory {

    /** Shows the error message and returns its (closed) dialog, which can be shown again. */
    public static JDialog createDetailsDialog(String message) {
        return createDetailsDialog(message, null, null);
    }

    /** Shows the error messages, one a line. */
    public static JDialog createDetailsDialog(List<String> messages) {
        return createDetailsDialog(String.join("\n", messages), null, null);
    }

    public static JDialog createDetailsDialog(String message, String details) {
        return createDetailsDialog(message, details, null);
    }

    /** Shows the error message, with the details to unfold where there are any, over the parent. */
    public static JDialog createDetailsDialog(String message, String details, Component parent) {
        JideOptionPane pane = new JideOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        if (details != null && !details.isEmpty()) {
            pane.setDetails(details);
        }
        JDialog dialog = pane.createDialog(owner(parent), UIManager.getString("OptionPane.messageDialogTitle"));
        dialog.setResizable(true);
        dialog.setVisible(true);
        return dialog;
    }

    public static void createMessageDialog(String message, Component parent) {
        createMessageDialog(message, UIManager.getString("OptionPane.messageDialogTitle"), parent,
                JOptionPane.INFORMATION_MESSAGE);
    }

    public static void createMessageDialog(String message, String title, Component parent, int messageType) {
        show(new JideOptionPane(message, messageType, JOptionPane.DEFAULT_OPTION), title, parent);
    }

    public static int createConfirmDialog(String message) {
        return createConfirmDialog(message, UIManager.getString("OptionPane.titleText"));
    }

    public static int createConfirmDialog(String message, String title) {
        return createConfirmDialog(message, title, null);
    }

    public static int createConfirmDialog(String message, String title, Component parent) {
        return show(new JideOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION), title,
                parent);
    }

    public static int createConfirmDialog(String message, String title, Component parent, int optionType) {
        return createConfirmDialog(message, title, parent, optionType, JOptionPane.QUESTION_MESSAGE);
    }

    public static int createConfirmDialog(String message, String title, Component parent, int optionType,
            int messageType) {
        return createConfirmDialog(message, title, parent, optionType, messageType, null);
    }

    /**
     * Asks over the parent with the options and message type (and icon, where given); a blank title reads the default.
     */
    public static int createConfirmDialog(String message, String title, Component parent, int optionType,
            int messageType, Icon icon) {
        JideOptionPane pane = new JideOptionPane(message, messageType, optionType);
        if (icon != null) {
            pane.setIcon(icon);
        }
        return show(pane, title == null || title.isEmpty() ? UIManager.getString("OptionPane.titleText") : title,
                parent);
    }

    /** Asks with the given options (e.g. YES_NO_CANCEL_OPTION) and returns the chosen one. */
    public static int createConfirmDialog(String message, String title, int optionType) {
        return show(new JideOptionPane(message, JOptionPane.QUESTION_MESSAGE, optionType), title, null);
    }

    /** Shows the pane modally and returns the chosen option, CLOSED_OPTION where none was. */
    private static int show(JideOptionPane pane, String title, Component parent) {
        JDialog dialog = pane.createDialog(owner(parent), title);
        dialog.setVisible(true);
        dialog.dispose();
        Object value = pane.getValue();
        return value instanceof Integer ? (Integer) value : JOptionPane.CLOSED_OPTION;
    }

    private static Component owner(Component parent) {
        return parent != null ? parent : WindowUtil.getCurrentFrame();
    }
}
