/*
 * Provides a configuration view whose bottom bar holds start and stop buttons for a PPPoE
 * simulation test, and sends each request to the device through
 * IBusinessHelper.writeDeviceConfiguration. Start writes the current business bean and page data
 * as they stand. Stop builds a reduced business bean with config id 4217 and a page with one
 * nine-column row taken from the current first row. Each click logs the request, calls
 * startProcess and runs the write on a SwingWorker; back on the event thread, done calls
 * stopProcess and prints success or error text. getTableBottomPanel must run before the listeners
 * are attached, since it is the only place the buttons are created.
 */
package com.welmerex.biz.anm.onu.pppoe;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onu.dhcp.WanPortSimulationTestComponent;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.IMessageBox;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

/**
 * 描述:仿真测试
 */
@SuppressWarnings("serial")
public class PPPoESimulationTest2Component extends GeneralConfigComponent {

    /**
     * Log texts come from the bundle of WanPortSimulationTestComponent, while button labels come
     * from the inherited resource.
     */
    private final ResourceBundle bundle = ResourceManager
            .getBundle(WanPortSimulationTestComponent.class);
    /**
     * Resolved once per instance from the global Lookup, then used by both workers from background
     * threads.
     */
    private final IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
    private JButton startTestBtn;
    private JButton stopTestBtn;

    public PPPoESimulationTest2Component(BusinessDataBox dataBox) {
        super(dataBox);
        // Needs startTestBtn and stopTestBtn to be non-null, which only getTableBottomPanel
        // ensures; if it has not run by now, addActionListener throws NullPointerException.
        initButtonListener();
    }

    /**
     * One form row: the tip label stretches in column 1 and the buttons sit right-aligned in
     * column 3, with 2dlu gaps and 1dlu padding above and below; the gray top line separates the
     * bar from the table.
     */
    protected JComponent getTableBottomPanel() {
        JPanel bottomPane = JPanelFactory.createPanel();
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(
                "left:pref:grow, 2dlu, right:pref, 2dlu", "1dlu, pref, 1dlu");
        bottomPane
                .setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        bottomPane.setLayout(layout);

        JPanel buttonPane = JPanelFactory.createPanel(new BorderLayout(5, 0));
        // The button fields are assigned here and nowhere else, so calling this again replaces the
        // buttons that the listeners were attached to.
        startTestBtn = JButtonFactory.createButton(resource.getString("startTest"));
        startTestBtn.setMargin(new Insets(1, 15, 1, 15));
        stopTestBtn = JButtonFactory.createButton(resource.getString("stopTest"));
        stopTestBtn.setMargin(new Insets(1, 15, 1, 15));

        buttonPane.add(startTestBtn, BorderLayout.CENTER);
        buttonPane.add(stopTestBtn, BorderLayout.EAST);

        bottomPane.add(getTipLabel(), cc.xy(1, 2));
        bottomPane.add(buttonPane, cc.xy(3, 2));

        return bottomPane;
    }

    private void initButtonListener() {
        // One ClientInfoBean created with 0 is shared by both listeners and by every write they
        // start.
        ClientInfoBean clientInfo = ClientInfoFactory.create(0);
        startTestBtn.addActionListener(e -> {
            printMessage(bundle.getString("startSimulationTest"), IMessageBox.SEND);
            // The same text goes to the log as a SEND entry and to startProcess; the matching
            // stopProcess runs in done, on success, failure or ExecutionException.
            startProcess(bundle.getString("startSimulationTest"));
            // Each click gets a fresh ConfigErrorMessage, which the write fills and ErrorCodeUtil
            // reads in done, so clicks never share error details.
            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
            new SwingWorker<ErrorCode, Void>() {

                @Override
                protected ErrorCode doInBackground() throws Exception {
                    // Runs off the event thread, and reads the business bean and page data when
                    // the worker runs, not at click time.
                    return businessHelper.writeDeviceConfiguration(clientInfo, dataBox.getBusiness(),
                            getPageData(), configErrorMessage);
                }

                @Override
                protected void done() {
                    try {
                        // done runs on the event thread after doInBackground finishes, so get
                        // returns at once with the code, or throws ExecutionException wrapping
                        // what the write threw.
                        ErrorCode errorCode = get();
                        stopProcess();
                        // Success depends on both the returned code and what the write put into
                        // configErrorMessage.
                        if (ErrorCodeUtil.isSuccess(errorCode, configErrorMessage)) {
                            printMessage(bundle.getString("startSimulationTestSuccess"));
                        } else {
                            printMessage(
                                    ErrorCodeUtil.getErrorMsg(errorCode, configErrorMessage), IMessageBox.ERROR_TYPE);
                        }
                    } catch (InterruptedException ex) {
                        // Only the interrupt flag is restored on this path; nothing is printed and
                        // stopProcess is not called.
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException ex) {
                        Exceptions.printStackTrace(ex);
                        stopProcess();
                        // String.valueOf shows the underlying cause, or the text null if there is
                        // none.
                        printMessage(String.valueOf(ex.getCause()), IMessageBox.ERROR_TYPE);
                    }
                }
            }.execute();
        });

        stopTestBtn.addActionListener(e -> {
            printMessage(bundle.getString("stopSimulationTest"), IMessageBox.SEND);
            startProcess(bundle.getString("stopSimulationTest"));
            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
            // Both stop inputs are built on the event thread before the worker starts, so they
            // capture the page as it is at the click.
            PageDataBean stopDataBean = createStopPageDataBean();
            BusinessBean stopBusiness = createStopBusinessBean();
            new SwingWorker<ErrorCode, Void>() {

                @Override
                protected ErrorCode doInBackground() throws Exception {
                    return businessHelper.writeDeviceConfiguration(clientInfo, stopBusiness,
                            stopDataBean, configErrorMessage);
                }

                @Override
                protected void done() {
                    try {
                        ErrorCode errorCode = get();
                        stopProcess();
                        if (ErrorCodeUtil.isSuccess(errorCode, configErrorMessage)) {
                            printMessage(bundle.getString("stopSimulationTestSuccess"));
                        } else {
                            printMessage(
                                    ErrorCodeUtil.getErrorMsg(errorCode, configErrorMessage), IMessageBox.ERROR_TYPE);
                        }
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException ex) {
                        Exceptions.printStackTrace(ex);
                        stopProcess();
                        printMessage(String.valueOf(ex.getCause()), IMessageBox.ERROR_TYPE);
                    }
                }
            }.execute();
        });
    }

    /**
     * 创建停止仿真测试叶子结点
     */
    private PageDataBean createStopPageDataBean() {
        // Precondition: the current page has a table at index 0 whose node data has a first row
        // with at least four children; otherwise these lookups fail.
        PageDataBean baseBean = getPageData();
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableData = new TableDataBean();
        pageDataBean.addTableData(tableData);
        tableData.setNodeData(new NodeDataBean());
        NodeDataBean rowNode = new NodeDataBean();
        tableData.getNodeData().addNode(rowNode);
        //  添加当前配置首行的前4个参数
        for (int i = 0; i < 4; i++) {
            // Children 0 to 3 of the current first row are added as they are, so the stop row
            // begins with the same four values as the current configuration.
            rowNode.addNode(baseBean.getTableData(0).getNodeData().getChildAt(0).getChildAt(i));
        }
        //  添加5个空叶子结点
        for (int i = 0; i < 5; i++) {
            // Five blank nodes pad the row to nine columns in all: 4 copied plus 5 empty.
            rowNode.addNode(new NodeDataBean());
        }
        // The returned page holds exactly one table with one row.
        return pageDataBean;
    }

    /**
     * 创建停止仿真测试配置
     */
    private BusinessBean createStopBusinessBean() {
        // Only NE id, NE type, object id and board number are copied; every other field keeps the
        // value a new BusinessBean has.
        BusinessBean stopBusiness = new BusinessBean();
        BusinessBean businessBean = dataBox.getBusiness();
        stopBusiness.setNeID(businessBean.getNeID());
        stopBusiness.setNeType(businessBean.getNeType());
        stopBusiness.setObjectID(businessBean.getObjectID());
        stopBusiness.setBoardNo(businessBean.getBoardNo());
        // The stop request is written under config id 4217, not 4216, which is the id the actions
        // in this package return from getConfigId.
        stopBusiness.setConfigID(4217);
        return stopBusiness;
    }
}
