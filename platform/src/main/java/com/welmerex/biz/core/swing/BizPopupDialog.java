package com.welmerex.biz.core.swing;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.table.DialogCellModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Edits the value of a {@link BizDialogTextField} in the dialog of a dialog cell model: the
 * model is loaded with the field's value; on OK (when the model validates) the model's data
 * becomes the field's value and its text the model's display of it.
 */
public class BizPopupDialog {

    private final BizDialogTextField field;

    private DialogCellModel model;

    public BizPopupDialog(BizDialogTextField field) {
        this.field = field;
    }

    public void setModel(DialogCellModel model) {
        this.model = model;
    }

    public void showDialog() {
        model.setData(field.getNodeValue());
        JDialog dialog = new JDialog(WindowUtil.getCurrentFrame(), model.getDialogTitle(), true);
        JButton ok = new JButton(ResourceManager.getMessage(BizPopupDialog.class, "confirm"));
        JButton cancel = new JButton(ResourceManager.getMessage(BizPopupDialog.class, "cancel"));
        ok.addActionListener(e -> {
            if (model.validate()) {
                model.doOkAction();
                Object value = model.getData();
                field.setNodeValue(value);
                Object shown = model.setData(value);
                field.setText(shown == null ? "" : shown.toString());
                field.setCaretPosition(0);
                dialog.dispose();
            }
        });
        cancel.addActionListener(e -> {
            model.doCancelAction();
            dialog.dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(model.getPanel(), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setSize(new Dimension(model.getDialogWidth(), model.getDialogHeight()));
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }
}
