/*
 * Shows inspection results in two tabs: a table-based executed-result view and a text log of raw
 * results. Almost every IDefaultDetailComponent method forwards only to the executed-result tab.
 * Closing the component is the only path that also reaches the raw-result tab.
 * printPrimitiveResult turns one real-time check result into log lines, sending successes to
 * printMessage and failures to printErrorMessage.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.biz.anm.autoinspection.profile.InspectionProfileCache;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.anm.expansiontool.CheckItemResultBean;
import com.welmerex.interfaces.anm.expansiontool.CheckRealTimeResultBean;
import com.welmerex.interfaces.anm.expansiontool.SingleRowResultBean;
import com.welmerex.interfaces.anm.inspection.CheckItem;
import com.welmerex.interfaces.anm.inspection.ResultType;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * 巡检结果Component，由巡检执行结果和原始执行结果组成
 */
public class InspectionResultComponent extends TopComponent implements IDefaultDetailComponent {
    private TaskType taskType;
    private ExecuteResultTabComponent executeResultTabComponent;
    private PrimitiveResultTabComponent primitiveResultTabComponent;
    /**
     * Labels come from the bundle of ExecuteResultTableModel, so the tab titles and log prefixes
     * use that bundle's keys.
     */
    private static ResourceBundle thisBundle = NbBundle.getBundle(ExecuteResultTableModel.class);

    private JTabbedPane tabbedPane;

    public InspectionResultComponent(TaskType type) {
        this.taskType = type;
        initComponent();
    }

    private void initComponent() {
        executeResultTabComponent = new ExecuteResultTabComponent(this.taskType);
        // The executed-result tab starts with no object before its first init() call. init() below
        // calls init() on it again.
        executeResultTabComponent.setObjectToShow(null);
        executeResultTabComponent.init();

        primitiveResultTabComponent = new PrimitiveResultTabComponent();

        tabbedPane = new JTabbedPane();
        // The executed-result tab contributes its main component. The raw-result component is
        // added directly.
        tabbedPane.addTab(thisBundle.getString("executeResult"), executeResultTabComponent.getMainComponent());
        tabbedPane.addTab(thisBundle.getString("primitiveResult"), primitiveResultTabComponent);
        // 布局管理器
        setLayout(new BorderLayout());
        // 把两个TABLE面板放JTABBEDPANE中
        add(tabbedPane, BorderLayout.CENTER);
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    @Override
    public void setObjectToShow(DefaultBean obj) {
        executeResultTabComponent.setObjectToShow(obj);
    }

    @Override
    public DefaultBean getSelectObject() {
        return executeResultTabComponent.getSelectObject();
    }

    @Override
    public Object getSelectObjectId() {
        return executeResultTabComponent.getSelectObjectId();
    }

    @Override
    public void setComponentValueByObject(DefaultBean obj) {
        executeResultTabComponent.setComponentValueByObject(obj);
    }

    @Override
    public void reset() {
        executeResultTabComponent.reset();

    }

    @Override
    public Container getMainComponent() {
        // The component itself is the main container, holding the tabbed pane.
        return this;
    }

    @Override
    public void onOpen() {
        executeResultTabComponent.onOpen();

    }

    @Override
    protected void componentClosed() {
        super.componentClosed();
        // Both tabs are notified on close, after the TopComponent's own closing logic.
        executeResultTabComponent.onClose();
        primitiveResultTabComponent.onClose();

    }

    @Override
    public void enableButtons() {
        executeResultTabComponent.enableButtons();
    }

    @Override
    public void init() {
        executeResultTabComponent.init();
    }

    public PrimitiveResultTabComponent getPrimitiveResultTabComponent() {
        return primitiveResultTabComponent;
    }

    public ExecuteResultTabComponent getExecuteResultTabComponent() {
        return executeResultTabComponent;
    }

    /**
     * Builds a common prefix of object, item and result labels, then appends the outcome for the
     * whole item or for each row.
     */
    public void printPrimitiveResult(CheckRealTimeResultBean checkRealTimeResultBean) {
        // 设置checkItemResultBean的值
        CheckItemResultBean checkItemResultBean = checkRealTimeResultBean.getCheckItemResultBean();
        // The check item is looked up by the result's item index. Its name goes into the prefix,
        // and it is also needed to format each row's output parameters.
        CheckItem checkItem = InspectionProfileCache.getCheckItemByIndex(checkItemResultBean.getItemIndex());
        StringBuilder builder = new StringBuilder();
        builder.append(thisBundle.getString("object"));
        // A NE id of -1 means the result has no network element, so the fixed default name is
        // shown.
        String neName = "UNM2000";
        if (checkRealTimeResultBean.getNeId() != -1) {
            neName = InspectionUtil.getNeName(checkRealTimeResultBean.getNeId());
        }
        builder.append(neName).append("  ");// ne
        builder.append(thisBundle.getString("item"));
        builder.append(checkItem.getStrName()).append(" ");// item name
        builder.append(thisBundle.getString("result"));
        // With no row results, a single line reports the overall result type. Only
        // INSPECTION_SUCESS is printed as a normal message, and every other type is printed as an
        // error.
        if (checkItemResultBean.getSingleRowResultBeans().length == 0) {
            if (checkItemResultBean.getResultType() == ResultType.INSPECTION_SUCESS) {// success
                builder.append(InspectionUtil.getResultString(checkItemResultBean.getResultType()));
                primitiveResultTabComponent.printMessage(builder.toString());
            } else {// fail
                builder.append(InspectionUtil.getResultString(checkItemResultBean.getResultType()));// result
                primitiveResultTabComponent.printErrorMessage(builder.toString());
            }
        } else {
            // Each row gets its own line with the same prefix, since the builder is not changed
            // inside the loop. Error code 0 means success, Integer.MIN_VALUE means a single-row
            // check error, and any other code means an inspection failure. For example, rows with
            // codes 0 and 5 give one normal line and one error line.
            for (SingleRowResultBean singleRowResultBean : checkItemResultBean.getSingleRowResultBeans()) {
                if (singleRowResultBean.getErrorCode() == 0) {
                    // 成功
                    primitiveResultTabComponent.printMessage(builder.toString()//
                            + InspectionUtil.getResultString(ResultType.INSPECTION_SUCESS)// result
                            + " " + InspectionUtil.getRowObjectStr(singleRowResultBean.getRowObject().getObjectName())// row object
                            + " (" + InspectionUtil.getOutputParaInfo(checkItem, singleRowResultBean) + ")");
                } else if (singleRowResultBean.getErrorCode() == Integer.MIN_VALUE) {
                    // 单行校验错误
                    primitiveResultTabComponent
                            .printErrorMessage(builder.toString() + InspectionUtil.getResultString(ResultType.INSPECTION_SINGLE_ERROR) + " "
                                    + InspectionUtil.getRowObjectStr(singleRowResultBean.getRowObject().getObjectName()) + " ("
                                    + InspectionUtil.getOutputParaInfo(checkItem, singleRowResultBean) + ")");
                } else {
                    // 巡检失败
                    primitiveResultTabComponent.printErrorMessage(builder.toString() + InspectionUtil.getResultString(ResultType.INSPECTION_FAIL) + " "
                            + InspectionUtil.getRowObjectStr(singleRowResultBean.getRowObject().getObjectName()) + " ("
                            + InspectionUtil.getOutputParaInfo(checkItem, singleRowResultBean) + ")");
                }
            }
        }

    }
}
