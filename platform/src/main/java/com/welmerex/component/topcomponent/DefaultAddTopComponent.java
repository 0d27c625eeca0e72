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
 * ({@link DefaultDetailComponent}) is the form, the toolbar's Add and Modify buttons hand its bean to
 * {@link #addData} or {@link #editData} and reload the rows on success.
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
        return false;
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

    @Override
    protected List<JComponent> getToolBarButtons() {
        List<JComponent> buttons = new ArrayList<JComponent>(super.getToolBarButtons());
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
        return buttons;
    }

    /** The action of the Add button. */
    public AbstractAction getAddAction() {
        return new AbstractAction(text("add")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                store(true);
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
