/*
 * Wraps the add/edit form in a modal dialog owned by the main window, with OK and Cancel buttons
 * below it.
 */
package com.welmerex.task.base.action;

import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.components.AddTaskDialog;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * The modal window of the add/edit task form: OK saves the task and closes the window when the
 * server accepted it.
 */
public class TaskDialog extends JDialog {

    public TaskDialog(AddTaskDialog content, String title) {
        super(WindowManager.getDefault().getMainWindow(), title, true);
        JButton okButton = new JButton(NbBundle.getMessage(TaskDialog.class, "ok"));
        JButton cancelButton = new JButton(NbBundle.getMessage(TaskDialog.class, "cancel"));
        okButton.addActionListener(e -> {
            // Invalid input leaves the dialog open and sends nothing.
            if (!content.validateInput()) {
                return;
            }
            // save calls the task service right here on the event thread, so the dialog waits for
            // the answer.
            ErrorCode errorCode = content.save();
            // On failure the alert is shown and the dialog stays open with the entered values, so
            // the user can correct them and retry.
            if (ErrorCodeUtil.isSuccess(errorCode)) {
                dispose();
            } else {
                ErrorCodeUtil.showAlertMsg(errorCode);
            }
        });
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in the form acts as OK.
        getRootPane().setDefaultButton(okButton);
        pack();
        // Centred on the main window after pack has fixed the size.
        setLocationRelativeTo(getOwner());
    }
}
