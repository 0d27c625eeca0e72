/*
 * Provides a configuration panel that starts and stops a simulation test on a device by writing
 * configuration through the business helper. The table panel is shown without its west component
 * and with table 1 selected. getTableBottomPanel builds a tip label plus start and stop buttons,
 * which initButtonListener later wires up. Start sends the component's own business bean and page
 * data; stop sends a copy of the business bean with its config ID swapped to the matching stop ID,
 * plus a fixed one-row page. Both writes run on a SwingWorker and report through printMessage,
 * bracketed by startProcess and stopProcess.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.api.ClientInfoFactory;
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

public class SimulationTestComponent extends GeneralConfigComponent {

    private final ResourceBundle bundle = ResourceManager.getBundle(SimulationTestComponent.class);

    private final IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    private JButton startTestBtn;
    private JButton stopTestBtn;

    /**
     * Start config IDs paired with their stop counterparts: createStopBusinessBean maps 5345 to
     * 5351 and 5346 to 5352.
     */
    private static final int PPPOE_START_CONFIGID = 5345;
    private static final int PPPOE_STOP_CONFIGID = 5351;
    private static final int DHCP_PING_START_CONFIGID = 5346;
    private static final int DHCP_PING_STOP_CONFIGID = 5352;

    /**
     * initButtonListener runs after super(box) returns and dereferences startTestBtn and
     * stopTestBtn, so getTableBottomPanel must already have created both buttons by then, or
     * construction fails with a NullPointerException.
     */
    public SimulationTestComponent(BusinessDataBox box) {
        super(box);
        initButtonListener();
    }

    @Override
    protected void initTablePanel() {
        // Selects table 1, the table whose row count the start button checks.
        super.initTablePanel();
        getContent().getWestComponent().setVisible(false);
        setSelectTable(1);
    }

    protected JComponent getTableBottomPanel() {
        final JPanel panel = JPanelFactory.createPanel();
        final CellConstraints cc = new CellConstraints();
        final FormLayout formLayout = new FormLayout(
                "left:pref:grow, 2dlu, right:pref, 2dlu", "1dlu, pref, 1dlu");
        // The gray line on the top edge alone separates this strip from the table; the tip label
        // takes the growing left column and the buttons sit right-aligned in column 3.
        panel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        panel.setLayout(formLayout);

        final JPanel btnPanel = JPanelFactory.createPanel(new BorderLayout(5, 0));

        startTestBtn = JButtonFactory.createButton(resource.getString("startTest"));
        startTestBtn.setMargin(new Insets(1, 15, 1, 15));
        stopTestBtn = JButtonFactory.createButton(resource.getString("stopTest"));
        stopTestBtn.setMargin(new Insets(1, 15, 1, 15));
        btnPanel.add(startTestBtn, BorderLayout.CENTER);
        btnPanel.add(stopTestBtn, BorderLayout.EAST);

        panel.add(getTipLabel(), cc.xy(1, 2));
        panel.add(btnPanel, cc.xy(3, 2));
        return panel;
    }

    private void initButtonListener() {

        // One client info is created here and shared by both listeners for every write they issue.
        final ClientInfoBean clientInfo = ClientInfoFactory.create(0);
        startTestBtn.addActionListener(e -> {
            // Refuses to start when table 1 has no rows, reporting an error without starting the
            // progress display or contacting the device.
            if (getTable(1).getRowCount() < 1) {
                printMessage(bundle.getString("tableEmptyError"), IMessageBox.ERROR_TYPE);
                return;
            }

            printMessage(bundle.getString("startSimulationTest"), IMessageBox.SEND);
            startProcess(bundle.getString("startSimulationTest"));
            // A fresh error holder for each click, filled by the write call and read in done() to
            // judge success and build the error text.
            final ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
            //创建线程调用配置接口
            (new SwingWorker<ErrorCode, Void>() {
                @Override
                protected ErrorCode doInBackground() throws Exception {
                    // The business bean and page data are read from the component here on the
                    // worker thread, not at the moment the button was pressed.
                    return businessHelper.writeDeviceConfiguration(clientInfo, dataBox.getBusiness(), getPageData(),
                            configErrorMessage);
                }

                @Override
                protected void done() {
                    try {
                        // get() rethrows a failure from doInBackground as an ExecutionException;
                        // stopProcess is called on both the normal path and that path.
                        ErrorCode errorCode = get();
                        //stopProcess
                        stopProcess();

                        if (ErrorCodeUtil.isSuccess(errorCode, configErrorMessage)) {
                            printMessage(bundle.getString("startSimulationTestSuccess"));

                        } else {
                            printMessage(ErrorCodeUtil.getErrorMsg(errorCode, configErrorMessage), IMessageBox.ERROR_TYPE);
                        }
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException ex) {
                        Exceptions.printStackTrace(ex);
                        stopProcess();
                        // String.valueOf prints the underlying cause, or the text null when the
                        // exception has none.
                        printMessage(String.valueOf(ex.getCause()), IMessageBox.ERROR_TYPE);
                    }

                }

            }).execute();

        });

        stopTestBtn.addActionListener(e -> {
            printMessage(bundle.getString("stopSimulationTest"), IMessageBox.SEND);
            startProcess(bundle.getString("stopSimulationTest"));
            final ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
            // Both stop objects are built on the event thread before the worker starts, so the
            // config ID used is the one current at click time.
            final PageDataBean stopDataBean = createStopPageDataBean();
            final BusinessBean stopBusiness = createStopBusinessBean();

            //创建线程调用配置接口
            (new SwingWorker<ErrorCode, Void>() {
                @Override
                protected ErrorCode doInBackground() throws Exception {
                    return businessHelper.writeDeviceConfiguration(clientInfo, stopBusiness, stopDataBean,
                            configErrorMessage);
                }

                @Override
                protected void done() {
                    try {
                        ErrorCode errorCode = get();
                        //stopProcess
                        stopProcess();

                        if (ErrorCodeUtil.isSuccess(errorCode, configErrorMessage)) {
                            printMessage(bundle.getString("stopSimulationTestSuccess"));
                        } else {
                            printMessage(ErrorCodeUtil.getErrorMsg(errorCode, configErrorMessage), IMessageBox.ERROR_TYPE);
                        }
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException ex) {
                        Exceptions.printStackTrace(ex);
                        stopProcess();
                        printMessage(String.valueOf(ex.getCause()), IMessageBox.ERROR_TYPE);
                    }
                }

            }).execute();

        });
    }

    /**
     * Builds a page with one table whose root node holds a single row of two nodes: the first made
     * with NodeDataBean(0, 1), the second with the default constructor. Its content does not
     * depend on what the table shows.
     */
    private PageDataBean createStopPageDataBean() {
        final PageDataBean pageDataBean = new PageDataBean();

        final TableDataBean tableData = new TableDataBean();
        pageDataBean.addTableData(tableData);

        tableData.setNodeData(new NodeDataBean());

        final NodeDataBean rowNode = new NodeDataBean();
        tableData.getNodeData().addNode(rowNode);

        rowNode.addNode(new NodeDataBean(0, 1));
        rowNode.addNode(new NodeDataBean());

        return pageDataBean;

    }

    /**
     * Copies NE ID, NE type, object ID and board number from the current business bean. The config
     * ID is set only when it is one of the two start IDs, e.g. 5345 becomes 5351; for any other ID
     * the copy keeps whatever config ID a new BusinessBean has.
     */
    private BusinessBean createStopBusinessBean() {
        final BusinessBean stopBusiness = new BusinessBean();
        final BusinessBean businessBean = dataBox.getBusiness();

        stopBusiness.setNeID(businessBean.getNeID());
        stopBusiness.setNeType(businessBean.getNeType());
        stopBusiness.setObjectID(businessBean.getObjectID());
        stopBusiness.setBoardNo(businessBean.getBoardNo());
        if (businessBean.getConfigID() == PPPOE_START_CONFIGID) {
            stopBusiness.setConfigID(PPPOE_STOP_CONFIGID);
        } else if (businessBean.getConfigID() == DHCP_PING_START_CONFIGID) {
            stopBusiness.setConfigID(DHCP_PING_STOP_CONFIGID);
        }

        return stopBusiness;
    }

}
