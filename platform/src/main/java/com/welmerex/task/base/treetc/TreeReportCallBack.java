package com.welmerex.task.base.treetc;

import com.welmerex.interfaces.AbstractPullCallBack;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import java.util.List;
import java.util.Map;
import javax.swing.SwingUtilities;
import org.apache.log4j.Logger;

/**
 * Takes in the beans that the server reports as added, changed or deleted while a task tree is
 * open, hands them to the tree's data provider and refreshes the tree.
 */
public class TreeReportCallBack<T extends DefaultBean<K>, K> extends AbstractPullCallBack {

    private static final Logger LOGGER = Logger.getLogger(TreeReportCallBack.class);

    private final DefaultTreeTcTopComponent<T, K> topComponent;
    private final Object treeLock = new Object();

    public TreeReportCallBack(DefaultTreeTcTopComponent<T, K> topComponent) {
        this.topComponent = topComponent;
    }

    public DefaultTreeTcTopComponent<T, K> getTopComponent() {
        return topComponent;
    }

    /** Held while the tree's nodes are changed. */
    public Object getTreeLock() {
        return treeLock;
    }

    /** Decodes a bean's extend bytes; the data provider knows their layout. */
    public Object getExtendsBeanFromIce(Object object, byte[] extend) {
        return topComponent.getDataProvider().getExtendsBeanFromIce(object, extend);
    }

    public void onAdd(List<T> beans, String topic) {
        for (T bean : beans) {
            onAdd(bean);
        }
    }

    public void onUpdate(List<T> beans, String topic) {
        for (T bean : beans) {
            onUpdate(bean);
        }
    }

    public void onDelete(List<K> ids, String topic) {
        for (K id : ids) {
            onDelete(id);
        }
    }

    public void onAdd(T bean) {
        topComponent.getDataProvider().onAdd(bean);
        rebuild();
    }

    /** Adds beans listed under the id of their parent node (-1: the root). */
    public void onAdd(Map<Long, List<T>> beansByParent) {
        for (List<T> beans : beansByParent.values()) {
            for (T bean : beans) {
                topComponent.getDataProvider().onAdd(bean);
            }
        }
        rebuild();
    }

    public void onUpdate(T bean) {
        topComponent.getDataProvider().onUpdate(bean);
        synchronized (treeLock) {
            DefaultTcNode node = topComponent.findNode(bean.getId());
            if (node != null) {
                node.setUserObject(bean);
            }
        }
        update();
    }

    public void onUpdateIncremental(List<T> beans) {
        for (T bean : beans) {
            topComponent.getDataProvider().onUpdateIncremental(bean);
        }
        update();
    }

    public void onDelete(K id) {
        topComponent.getDataProvider().onDelete(id);
        rebuild();
    }

    /** Repaints the tree and the shown right component on the event thread. */
    public void update() {
        SwingUtilities.invokeLater(topComponent::repaintTree);
    }

    private void rebuild() {
        SwingUtilities.invokeLater(topComponent::rebuildTree);
    }

    @Override
    public void onPullCallEnd(ErrorCode stRetCode, String strExtInfo) {
        LOGGER.debug("Report of topic " + strExtInfo + " ended with " + stRetCode.getType() + "/" + stRetCode.getCode());
    }
}
