package com.welmerex.component.topcomponent;

import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.IPullCallable;
import java.util.Collections;
import javax.swing.SwingUtilities;

/**
 * Receives what the server reports for the rows of a table window and keeps the table in step;
 * holds the server call whose results it receives.
 */
public class TableReportCallBack<T extends DefaultBean<K>, K> {

    private final DefaultTableTopComponent<T, K> topComponent;
    private IPullCallable pullCallable;

    public TableReportCallBack(DefaultTableTopComponent<T, K> topComponent) {
        this.topComponent = topComponent;
    }

    public DefaultTableTopComponent<T, K> getTopComponent() {
        return topComponent;
    }

    public IPullCallable getPullCallable() {
        return pullCallable;
    }

    public void setPullCallable(IPullCallable pullCallable) {
        this.pullCallable = pullCallable;
    }

    /** Removes the row of the bean with this id. */
    public void onDelete(final K id) {
        Runnable remove = () -> topComponent.getTableModel().removeByIds(Collections.singletonList(id));
        if (SwingUtilities.isEventDispatchThread()) {
            remove.run();
        } else {
            SwingUtilities.invokeLater(remove);
        }
    }
}
