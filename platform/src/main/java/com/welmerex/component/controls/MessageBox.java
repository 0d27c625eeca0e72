package com.welmerex.component.controls;

import com.welmerex.interfaces.core.IMessageBox;
import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import org.apache.log4j.Logger;
import org.openide.awt.Mnemonics;

/**
 * The output area of a screen: each message goes on its own line with the time, coloured by its
 * type ({@link IMessageBox}: errors red, sent commands blue, received answers green) or by the
 * colour given.
 */
public class MessageBox implements IMessageBox {

    private static final Color RECEIVE_COLOR = new Color(0, 128, 0);

    private static final String NOTICE = "{NOTICE}";

    private final JTextPane textPane = new JTextPane();
    private final JScrollPane contentPane = new JScrollPane(textPane);
    private final JPopupMenu popup = new JPopupMenu();

    public MessageBox() {
        textPane.setEditable(false);
        JMenuItem clear = new JMenuItem();
        Mnemonics.setLocalizedText(clear, org.openide.util.NbBundle.getMessage(MessageBox.class, "clear"));
        clear.addActionListener(e -> clearAll());
        popup.add(clear);
        textPane.setComponentPopupMenu(popup);
    }

    /** The scroll pane that shows the messages. */
    public JScrollPane getContentPane() {
        return contentPane;
    }

    public JTextPane getTextPane() {
        return textPane;
    }

    /** The popup menu of the message area; callers may add items. */
    public JPopupMenu getPopup() {
        return popup;
    }

    public void showMessage(String message) {
        showMessage(message, DEFAULT_TYPE);
    }

    public void showMessage(String message, String type) {
        showMessage(message, colorOf(type), type);
    }

    public void showMessage(String message, Color color) {
        showMessage(message, color, DEFAULT_TYPE);
    }

    public void showMessage(String message, Color color, String type) {
        if (message != null && message.startsWith(NOTICE)) {
            // a handle marks a notice by this prefix (OnuIdentifyWayHandler), as others pass it as the type
            message = message.substring(NOTICE.length());
        }
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "  " + message + "\n";
        Runnable append = () -> {
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            StyleConstants.setForeground(attrs, color == null ? colorOf(type) : color);
            StyledDocument doc = textPane.getStyledDocument();
            try {
                doc.insertString(doc.getLength(), line, attrs);
            } catch (BadLocationException ex) {
                Logger.getLogger(MessageBox.class).error(ex.getMessage(), ex);
            }
            textPane.setCaretPosition(doc.getLength());
        };
        if (SwingUtilities.isEventDispatchThread()) {
            append.run();
        } else {
            SwingUtilities.invokeLater(append);
        }
    }

    public void clearAll() {
        if (SwingUtilities.isEventDispatchThread()) {
            textPane.setText("");
        } else {
            SwingUtilities.invokeLater(() -> textPane.setText(""));
        }
    }

    private static Color colorOf(String type) {
        if (ERROR_TYPE.equals(type)) {
            return Color.RED;
        }
        if (SEND.equals(type)) {
            return Color.BLUE;
        }
        if (RECEIVE.equals(type)) {
            return RECEIVE_COLOR;
        }
        return Color.BLACK;
    }
}
