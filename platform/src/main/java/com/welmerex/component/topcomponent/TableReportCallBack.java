package com.welmerex.component.topcomponent;

import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.AbstractPullCallBack;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import java.util.Collections;
import java.util.List;
import javax.swing.SwingUtilities;

/**
 * Receives what the server reports for the rows of a table window (beans added or changed, beans
 * deleted, the end of the report) and keeps the table in step.
 */
public class TableReportCallBack<T extends DefaultBean<K>, K> extends AbstractPullCallBack {

    private final DefaultTableTopComponent<T, K> topComponent;

    public TableReportCallBack(DefaultTableTopComponent<T, K> topComponent) {
        this.topComponent = topComponent;
    }

    public DefaultTableTopComponent<T, K> getTopComponent() {
        return topComponent;
    }

    private static void onEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /** Adds the beans, or replaces the rows of those already shown. */
    public void onUpdate(final List<T> beans) {
        onEdt(() -> {
            for (T bean : beans) {
                topComponent.getTableModel().updateByBeanIdIncrement(bean);
            }
        });
    }

    /** Removes the row of the bean with this id. */
    public void onDelete(final K id) {
        onEdt(() -> topComponent.getTableModel().removeByIds(Collections.singletonList(id)));
    }

    /** The report ended; a failure shows in the window's status bar. */
    @Override
    public void onPullCallEnd(final ErrorCode stRetCode, String strExtInfo) {
        onEdt(() -> {
            if (stRetCode != null && !ErrorCodeUtil.isSuccess(stRetCode)) {
                topComponent.showRedTip(ErrorCodeUtil.getErrorCodeMsg(stRetCode));
            }
        });
    }
}
