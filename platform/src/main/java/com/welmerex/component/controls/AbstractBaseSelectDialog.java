package com.welmerex.component.controls;

import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A modal dialog to pick rows of a table, shown as soon as it is made: the subclass fills the
 * table in {@link #initData}; {@link #submitFlag} tells afterwards whether the choice was
 * confirmed, and {@link #getSelectBeans()} gives it.
 */
public abstract class AbstractBaseSelectDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    protected final ResourceBundle bundle = ResourceManager.getBundle(getClass());
    protected JTable table;

    /** True where the user confirmed the choice. */
    public boolean submitFlag;

    public AbstractBaseSelectDialog(Frame owner, Object[] ids, int groupType, int groupId) {
        super(owner, true);
        initData(ids, groupType, groupId);
        if (table == null) {
            table = getTable();
        }
        initTableSetting();
        setTitle(getDialogTitle());
        JButton ok = JButtonFactory.createButton(CommonBundle.getString("ok"));
        ok.addActionListener(e -> {
            submitFlag = true;
            dispose();
        });
        JButton cancel = JButtonFactory.createButton(CommonBundle.getString("cancel"));
        cancel.addActionListener(e -> dispose());
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(JPanelFactory.createButtonPanel(this, ok, cancel), BorderLayout.SOUTH);
        setSize(500, 400);
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    public static Object[] convertIntArrayToObjectArray(int[] values) {
        Object[] objects = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            objects[i] = values[i];
        }
        return objects;
    }

    /** Loads the rows to choose from (the given ids are the subclass's to read). */
    public abstract void initData(Object[] ids, int groupType, int groupId);

    /** The table cells of the objects. */
    public abstract Object[][] getDataObject(Vector<?> vector, Object[] ids);

    /** The table showing the rows. */
    public abstract JTable getTable();

    public abstract String getDialogTitle();

    /** The objects of the chosen rows. */
    public abstract Object[] getSelectBeans();

    /** The look of the table's columns. */
    public abstract void initTableSetting();
}
