/*
 * Dialog that lists PM profiles in a single-selection table so the user can pick one to copy. OK
 * stores the bean of the selected row and hides the dialog; Close hides and disposes it without
 * storing anything. Callers call showDialog and then read getSelectedBean, which stays null until
 * OK is pressed.
 */
package com.welmerex.biz.anm.ponpmprofile.component;

import com.welmerex.biz.anm.ponpmprofile.table.PonPmProfileCopyTableModel;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.openide.util.NbBundle;

public class CopyProfileDialog extends StandardDialog {

    private final ResourceBundle mapRes = NbBundle.getBundle(CopyProfileDialog.class);

    /**
     * Written only by the OK handler; stays null when the dialog is closed with Close.
     */
    private PonPmProfileBean selectedBean;

    private JButton btnOk;
    private JButton btnCancel;
    private JTable table;

    public CopyProfileDialog(Dialog parent, String title) {
        super(parent, title);
        initButton();
    }

    @Override
    public JComponent createContentPanel() {
        JPanel panel = new JPanel();
        JScrollPane jsp = new JScrollPane();
        jsp.setBorder(BorderFactory.createTitledBorder(mapRes.getString("chooseProfile")));
        table = new JTable();
        PonPmProfileCopyTableModel model = new PonPmProfileCopyTableModel();

        table.setModel(model);
        // Single selection makes getSelectedRow identify the one profile to copy.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jsp.setViewportView(table);
        panel.add(jsp);
        return panel;
    }

    private void initButton() {
        btnOk = JButtonFactory.createButton(mapRes.getString("btn.ok"));
        btnCancel = JButtonFactory.createButton(mapRes.getString("btn.close"));

        btnOk.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // getSelectedRow gives the first selected row, or -1 when nothing is selected, and
                // that value goes straight to getRowData.
                int row = table.getSelectedRow();
                PonPmProfileCopyTableModel model = (PonPmProfileCopyTableModel) table.getModel();
                selectedBean = model.getRowData(row);
                // OK only hides the dialog; unlike Close, it does not dispose it.
                setVisible(false);
            }
        });

        btnCancel.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
    }

    public PonPmProfileBean getSelectedBean() {
        return selectedBean;
    }

    @Override
    public JComponent createBannerPanel() {
        return null;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel btnPanel = new ButtonPanel(11, 1);
        // The layout has eleven columns with 3dlu gaps. Column 4 grows and takes the spare width,
        // so OK at column 6 and Close at column 8 sit toward the right edge, on row 3 below a
        // blank first row.
        FormLayout layout = new FormLayout("3dlu,pref,3dlu,pref:grow,3dlu,pref,3dlu,pref,3dlu,pref,3dlu",
                "pref,3dlu,pref,3dlu");
        btnPanel.setLayout(layout);
        CellConstraints cc = new CellConstraints();

        btnPanel.addButton(btnOk, cc.xy(6, 3));
        btnPanel.addButton(btnCancel, cc.xy(8, 3));
        this.setDefaultAction(btnOk.getAction());
        this.setDefaultCancelAction(btnCancel.getAction());
        // Makes Enter press OK.
        this.getRootPane().setDefaultButton(btnOk);

        btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return btnPanel;
    }

    public boolean showDialog() {
        // The 500x400 preferred size is also fixed as the minimum, so the dialog cannot be shrunk
        // below it.
        setPreferredSize(new Dimension(500, 400));
        pack();
        setLocationRelativeTo(null);
        setMinimumSize(this.getPreferredSize());
        setVisible(true);
        requestFocusInWindow();
        // Always returns true, so callers learn whether a profile was chosen only from
        // getSelectedBean.
        return true;
    }

}
