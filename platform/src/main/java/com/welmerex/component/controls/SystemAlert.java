package com.welmerex.component.controls;

import com.welmerex.component.util.WindowUtil;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import org.openide.util.NbBundle;

/**
 * The window of system messages: each message added is listed with its time and the window is
 * brought up.
 */
public class SystemAlert {

    private static SystemAlert instance;

    private final DefaultListModel<String> messages = new DefaultListModel<String>();
    private JDialog dialog;

    public static synchronized SystemAlert getInstance() {
        if (instance == null) {
            instance = new SystemAlert();
        }
        return instance;
    }

    /** Adds the message (from the given source, which may be null) and shows the window. */
    public void addMessage(Object source, String message) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "  "
                + (source == null ? "" : source + ": ") + message;
        SwingUtilities.invokeLater(() -> {
            messages.addElement(line);
            showWindow();
        });
    }

    private void showWindow() {
        if (dialog == null) {
            dialog = new JDialog(WindowUtil.getMainFrame(), NbBundle.getMessage(SystemAlert.class, "systemAlert"),
                    false);
            dialog.getContentPane().add(new JScrollPane(new JList<String>(messages)), BorderLayout.CENTER);
            dialog.setSize(new Dimension(480, 240));
            dialog.setLocationRelativeTo(dialog.getOwner());
        }
        dialog.setVisible(true);
    }
}
