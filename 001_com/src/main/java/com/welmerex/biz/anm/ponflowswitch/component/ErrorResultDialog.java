/*
 * Modal dialog that lists batch-configuration failures, one row per entry of a map from NE name to
 * error message, in a two-column read-only table. Its only button is Close, which hides and
 * disposes the dialog and is also triggered by Enter and Escape.
 */
package com.welmerex.biz.anm.ponflowswitch.component;

import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.table.NormalTableModel;
import com.welmerex.component.util.CommonBundle;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * 批量配置错误结果对话框
 * 
 */
public class ErrorResultDialog extends StandardDialog {
    
    private NormalTableModel model = null;
    
    private ResourceBundle resBundle = ResourceManager.getBundle(ErrorResultDialog.class);
    
    private Map<String, String> neErrMsgMap = null;
    
    public ErrorResultDialog(Window parent, String title, Map<String, String> neErrMsgMap){
        super(parent, title);
        // The map is stored before init() because createTableModel reads it when the content panel
        // is built.
        this.neErrMsgMap = neErrMsgMap;
        init();
    }
    
    protected void initSettings() {
        setModal(true);
        setPreferredSize(new Dimension(500, 350));
        setResizable(true);
        pack();
        setLocationRelativeTo(null);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        validate();
    }
    
    protected JComponent createContentPanel() {
        createTableModel();
        NormalTable table = new NormalTable(model);
        return new JScrollPane(table);
    }
    
    protected JComponent createButtonPanel() {
        ButtonPanel btnPanel = new ButtonPanel();
        JButton btnClose = JButtonFactory.createButton(new AbstractAction(
                CommonBundle.getString("close")) {
            private static final long serialVersionUID = -223455665434L;
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // Hiding before disposing removes the window from screen at once.
                setVisible(false);
                dispose();
            }
        });
        btnPanel.add(btnClose, "CANCEL");
        // Enter fires Close while focus is inside the dialog, and Escape fires it from anywhere in
        // the window, so the keyboard can dismiss the dialog without clicking.
        getRootPane().registerKeyboardAction(btnClose.getAction(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        getRootPane().registerKeyboardAction(btnClose.getAction(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Close is also the default button, so Enter reaches it through the root pane as well.
        getRootPane().setDefaultButton(btnClose);
        btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return btnPanel;
    }
    
    private void createTableModel() {
        // An existing model is kept, so building the content more than once does not rebuild or
        // duplicate the rows.
        if (model != null) {
            return;
        }
        Vector<Vector<Object>> datas = new Vector<Vector<Object>>();
        // A null map gives an empty table with headers only; row order follows the map's iteration
        // order.
        if (neErrMsgMap != null) {
            for (Entry<String, String> entry : neErrMsgMap.entrySet()) {
                Vector<Object> row = new Vector<Object>();
                row.add(entry.getKey());
                row.add(entry.getValue());
                datas.add(row);
            }
        }
        Vector<Object> cols = new Vector<Object>();
        // Column 0 holds the map key (NE name) and column 1 holds the value (error text), matching
        // the order each row is filled.
        cols.add(resBundle.getString("column.neName"));
        cols.add(resBundle.getString("column.errResult"));
        model = new NormalTableModel();
        model.setDataVector(datas, cols);
    }
    
}
