package com.welmerex.component.topcomponent;

import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * A table window whose rows can be added and modified: the detail component
 * ({@link DefaultDetailComponent}) is the form, the status bar's Add and Modify buttons hand its bean to
 * {@link #addData} or {@link #editData} and reload the rows on success; without a form, Add shows the
 * beans that addData puts in its list.
 */
public abstract class DefaultAddTopComponent<T extends DefaultBean<K>, K> extends DefaultTableTopComponent<T, K> {

    /** Stores new rows; returns the result of the device or server. */
    public abstract ErrorCode addData(List<T> vecRow);

    /** Stores changed rows. */
    public abstract ErrorCode editData(List<T> vecRow);

    protected boolean canAdd() {
        return true;
    }

    protected boolean canUpdate() {
        return true;
    }

    protected boolean canDelete() {
        return true;
    }

    public boolean hasAddPrivilege() {
        return true;
    }

    public boolean hasEditPrivilege() {
        return true;
    }

    /** Whether the window shows a message area for server reports. */
    protected boolean hasMessageReport() {
        return false;
    }

    /** Whether the toolbar offers a quick filter. */
    protected boolean needQuickFilter() {
        return false;
    }

    /** Whether the toolbar offers the column chooser. */
    protected boolean isShowColSetting() {
        return false;
    }

    /** Whether a query shows a progress bar. */
    protected boolean showProgressbar() {
        return false;
    }

    /** The Delete button of the status bar (null when the window cannot delete). */
    protected JButton btnDelete;

    /** The Add, Modify and Delete buttons sit in the status bar, so they stay when the toolbar is hidden. */
    @Override
    protected List<JButton> getBottomButtons() {
        List<JButton> buttons = new ArrayList<JButton>(super.getBottomButtons());
        if (canAdd() && hasAddPrivilege()) {
            buttons.add(new JButton(getAddAction()));
        }
        if (canUpdate() && hasEditPrivilege()) {
            buttons.add(new JButton(new AbstractAction(text("modify")) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    store(false);
                }
            }));
        }
        if (canDelete()) {
            btnDelete = new JButton(new AbstractAction(text("delete")) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    deleteSelectedRows();
                }
            });
            buttons.add(btnDelete);
        }
        return buttons;
    }

    /** Removes the selected rows from the table. */
    protected void deleteSelectedRows() {
        List<K> ids = new ArrayList<K>();
        for (int row : table.getSelectedRows()) {
            ids.add(getTableModel().getObjectIdByRow(table.convertRowIndexToModel(row)));
        }
        getTableModel().removeByIds(ids);
    }

    /** Shows the beans that addData put in the list as rows when it succeeded, else its error. */
    public void endAdd(ErrorCode errorCode, List<T> beans) {
        if (errorCode != null && !ErrorCodeUtil.isSuccess(errorCode)) {
            ErrorCodeUtil.showAlertMsg(errorCode);
            return;
        }
        for (T bean : beans) {
            endAdd(bean);
        }
    }

    /** Shows a bean just added as a row, or replaces the row of its id. */
    public void endAdd(T bean) {
        getTableModel().updateByBeanIdIncrement(bean);
    }

    /** The action of the Add button. */
    public AbstractAction getAddAction() {
        return new AbstractAction(text("add")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (detailComponent instanceof DefaultDetailComponent) {
                    store(true);
                } else {
                    List<T> beans = new ArrayList<T>();
                    endAdd(addData(beans), beans);
                }
            }
        };
    }

    /** Hands the form's bean to addData or editData and reloads after success. */
    @SuppressWarnings("unchecked")
    private void store(boolean add) {
        if (!(detailComponent instanceof DefaultDetailComponent)) {
            return;
        }
        DefaultDetailComponent<K> form = (DefaultDetailComponent<K>) detailComponent;
        Object bean = add ? form.getAddValue() : form.getEditValue();
        if (bean == null) {
            return;
        }
        List<T> rows = Collections.singletonList((T) bean);
        ErrorCode errorCode = add ? addData(rows) : editData(rows);
        if (errorCode == null || ErrorCodeUtil.isSuccess(errorCode)) {
            refreshData();
        } else {
            ErrorCodeUtil.showAlertMsg(errorCode);
        }
    }
}
