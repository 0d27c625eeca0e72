package com.welmerex.biz.core.page;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseCacheBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.SwingWorker;

/**
 * Operations of a paged config screen: reads stream the rows into the screen's cache through the
 * page controller (the read ends when the callback reports the end), a database write sends all
 * cached rows.
 */
public class PageOperactionBuilder extends GeneralOperactionBuilder {

    /** The read running (its name, shown again with its outcome when the rows have streamed in). */
    private volatile String reading = "";

    /** Whether the read running is the read-back of a send (a write that tells the relevant pages once it succeeded). */
    private volatile boolean sending;

    public PageOperactionBuilder(AbstractPageConfigComponent<?> component) {
        super(component);
    }

    @Override
    public void initData(GeneralConfigComponent component) {
        if (!component.getConfigController().preHandle()) {
            component.printErrorInfos(component.getConfigController().getErrorInfos());
            return;
        }
        if (hasOperation(component, OperationType.READ_DEVICE)) {
            readDevice(component, false);
        } else {
            readDatabase(component);
        }
    }

    @Override
    public void readDevice(GeneralConfigComponent component, boolean readReturn) {
        sending = readReturn;
        read(component, resource.getString("readDevice"), true, controller -> controller.readPageDeviceConfigruation(
                ClientInfoFactory.create(0), component.getPageElement(), component.getPageData(),
                component.getBusinessBean(), readReturn));
    }

    @Override
    public void readDatabase(GeneralConfigComponent component) {
        sending = false;
        read(component, resource.getString("readDataBase"), false, controller -> controller.readPageDataBaseConfiguration(
                ClientInfoFactory.create(0), component.getPageElement(), component.getPageData(),
                component.getBusinessBean()));
    }

    private void read(GeneralConfigComponent component, String operName, boolean fromDevice,
            Function<PageConfiguraController, ErrorCode> read) {
        AbstractPageConfigComponent<?> page = (AbstractPageConfigComponent<?>) component;
        page.setFromDevice(fromDevice);
        setCanceled(false);
        reading = operName + "[" + getConfigName(component) + "]";
        component.prepareOperation(reading, true);
        excuteWorker(new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() {
                return read.apply((PageConfiguraController) component.getDataBox().getController());
            }

            @Override
            protected void done() {
                try {
                    ErrorCode code = get();
                    if (!ErrorCodeUtil.isSuccess(code)) {
                        component.printErrorCode(code);
                        component.completeOperation(false, false);
                    }
                } catch (Exception e) {
                    component.printMessage(reading + resource.getString("executeFail") + " " + e,
                            MessageBox.ERROR_TYPE);
                    component.completeOperation(false, false);
                }
            }
        });
    }

    /** Shows the outcome of the read that ended, as the other config screens do; a send done tells the relevant pages. */
    void readEnded(GeneralConfigComponent component, boolean ok) {
        component.printMessage(reading + resource.getString(ok ? "executeSuccess" : "executeFail"),
                ok ? MessageBox.RECEIVE : MessageBox.ERROR_TYPE);
        if (ok && sending) {
            notifyRelevantPages(component);
        }
    }

    /**
     * Sends the shown page's rows to the device once the handles allowed it: the device read that
     * writes them first (read-back after a write) and shows what the device then holds.
     */
    @Override
    public boolean writeDevice(GeneralConfigComponent component) {
        if (!allowSend(component, true, null)) {
            return false;
        }
        readDevice(component, true);
        return true;
    }

    /** Sends every cached row to the database, then reads the database back. */
    @Override
    public void writeDatabase(GeneralConfigComponent component) {
        AbstractPageConfigComponent<?> page = (AbstractPageConfigComponent<?>) component;
        PageNavigatorPanel navigator = page.getPageNavigatorPanel();
        List<BaseCacheBean> rows = page.getNavigatorController().loadTableData(1, navigator.getTotalRowCount(), 0,
                navigator.getTotalRowCount() - 1);
        Object obj = ((AbstractPageConfigComponent<Object>) page).convertCacheToObj(rows);
        ErrorCode code = ((PageConfiguraController) component.getDataBox().getController())
                .writePageDataBaseConfigruation(ClientInfoFactory.create(0), component.getBusinessBean(), 0, obj);
        boolean ok = ErrorCodeUtil.isSuccess(code);
        component.printMessage(resource.getString("writeDatabase") + resource.getString(ok ? "executeSuccess" : "executeFail")
                + (ok ? "" : " " + ErrorCodeUtil.getErrorMsg(code)), ok ? MessageBox.RECEIVE : MessageBox.ERROR_TYPE);
        if (ok) {
            notifyRelevantPages(component);
            readDatabase(component);
        }
    }

    /** Tells the pages relevant to the screen's page that its data changed. */
    private void notifyRelevantPages(GeneralConfigComponent component) {
        if (relevanceHelper != null && component.getBusinessBean() != null) {
            relevanceHelper.notifyRelevantDataChanged(component.getBusinessBean(), true);
        }
    }

    /** A page holding only the given rows (model indexes of the shown page) of table 0. */
    public PageDataBean getSelectedPageData(AbstractConfigComponent component, int[] rows) {
        TableDataBean source = component.getPageData().getTableData(0);
        List<NodeDataBean> selected = new ArrayList<NodeDataBean>();
        for (int row : rows) {
            selected.add(source.getNodeData().getChildAt(row));
        }
        NodeDataBean root = new NodeDataBean();
        root.setNodes(selected);
        TableDataBean table = new TableDataBean();
        table.setNodeData(root);
        table.setIndex(source.getIndex());
        PageDataBean page = new PageDataBean();
        page.addTableData(table);
        return page;
    }
}
