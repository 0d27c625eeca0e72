/*
 * Adds start and stop test buttons below the table of a general configuration page for WAN or LAN
 * port simulation tests. Start writes the business and current page data to the device. Stop
 * builds a separate business bean with the matching stop config id, plus a page whose single row
 * keeps the leading fields of the current row and ends with two empty fields. Each write runs on a
 * SwingWorker, and done reports success or the error text back on the event thread. The buttons
 * are created in getTableBottomPanel, so they must exist before initButtonListener runs in the
 * constructor.
 */
package com.welmerex.biz.anm.onu.dhcp;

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

public class WanPortSimulationTestComponent extends GeneralConfigComponent {

    /**
     * Instance fields are assigned only after super(box) returns, so code that runs during the
     * superclass constructor sees this bundle as null.
     */
    private final ResourceBundle bundle = ResourceManager.getBundle(WanPortSimulationTestComponent.class);
    private final IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    private JButton startTestBtn;
    private JButton stopTestBtn;

    /**
     * Start and stop ids come in pairs, 5353 with 5354 and 5355 with 5356; the start ids match the
     * getConfigId values of the two actions.
     */
    private static final int WAN_PORT_CONFIGID = 5353;
    private static final int STOP_WAN_PORT_CONFIGID = 5354;
    private static final int LAN_PORT_CONFIGID = 5355;
    private static final int STOP_LAN_PORT_CONFIGID = 5356;

    public WanPortSimulationTestComponent(BusinessDataBox box) {
        super(box);
        initButtonListener();
    }

    @Override
    protected JComponent getTableBottomPanel() {
        JPanel panel = JPanelFactory.createPanel();
        CellConstraints cc = new CellConstraints();
        // Column 1 grows and holds the tip label on the left, while column 3 keeps the buttons
        // right-aligned; the content sits in row 2 between two 1dlu gaps.
        FormLayout formLayout = new FormLayout(
                "left:pref:grow, 2dlu, right:pref, 2dlu",
                "1dlu, pref, 1dlu");
        panel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        panel.setLayout(formLayout);

        JPanel btnPanel = JPanelFactory.createPanel(new BorderLayout(5, 0));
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
        // Created once and shared by both listeners for every write.
        ClientInfoBean clientInfo = ClientInfoFactory.create(0);
        startTestBtn.addActionListener(e -> {
            printMessage(bundle.getString("startSimulationTest"), IMessageBox.SEND);
            startProcess(bundle.getString("startSimulationTest"));
            // A new holder on each click; the write fills it and done reads it to decide success
            // and build the error text.
            final ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
            new SwingWorker<ErrorCode, Void>() {
                @Override
                protected ErrorCode doInBackground() throws Exception {
                    return businessHelper.writeDeviceConfiguration(clientInfo,
                            dataBox.getBusiness(), getPageData(), configErrorMessage);
                }

                @Override
                protected void done() {
                    try {
                        // Called in done, so it does not block, and the progress indicator is
                        // stopped before the result is reported.
                        ErrorCode errorCode = get();
                        stopProcess();
                        if (ErrorCodeUtil.isSuccess(errorCode, configErrorMessage)) {
                            printMessage(bundle.getString("startSimulationTestSuccess"));
                        } else {
                            printMessage(ErrorCodeUtil.getErrorMsg(errorCode, configErrorMessage),
                                    IMessageBox.ERROR_TYPE);
                        }
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException ex) {
                        Exceptions.printStackTrace(ex);
                        stopProcess();
                        // String.valueOf prints "null" if the exception carries no cause.
                        printMessage(String.valueOf(ex.getCause()), IMessageBox.ERROR_TYPE);
                    }
                }
            }.execute();
        });

        stopTestBtn.addActionListener(e -> {
            printMessage(bundle.getString("stopSimulationTest"), IMessageBox.SEND);
            startProcess(bundle.getString("stopSimulationTest"));
            final ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
            // Built on the event thread from the page data as it is at the moment of the click,
            // before the worker starts.
            final PageDataBean stopDataBean = createStopPageDataBean();
            final BusinessBean stopBusiness = createStopBusinessBean();
            new SwingWorker<ErrorCode, Void>() {
                @Override
                protected ErrorCode doInBackground() throws Exception {
                    return businessHelper.writeDeviceConfiguration(clientInfo, stopBusiness, stopDataBean, configErrorMessage);
                }

                @Override
                protected void done() {
                    try {
                        ErrorCode errorCode = get();
                        stopProcess();
                        if (ErrorCodeUtil.isSuccess(errorCode, configErrorMessage)) {
                            printMessage(bundle.getString("stopSimulationTestSuccess"));
                        } else {
                            printMessage(ErrorCodeUtil.getErrorMsg(errorCode, configErrorMessage),
                                    IMessageBox.ERROR_TYPE);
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
     * Builds the structure page, one table, root node, one row node. Example: a WAN business
     * (5353) copies children 0 to 2 of the first row and adds two empty nodes, five children in
     * all; LAN (5355) copies four, giving six; any other config id copies none. The current page
     * must have table 0 with a first row holding at least that many children.
     */
    private PageDataBean createStopPageDataBean() {
        PageDataBean baseBean = getPageData();
        BusinessBean businessBean = dataBox.getBusiness();
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableData = new TableDataBean();
        pageDataBean.addTableData(tableData);
        tableData.setNodeData(new NodeDataBean());
        NodeDataBean rowNode = new NodeDataBean();
        tableData.getNodeData().addNode(rowNode);
        // Copy the leading fields of the current row, then append two empty fields
        int row = 0;
        if (businessBean.getConfigID() == WAN_PORT_CONFIGID) {
            row = 3;
        } else if (businessBean.getConfigID() == LAN_PORT_CONFIGID) {
            row = 4;
        }
        for (int i = 0; i < row; i++) {
            rowNode.addNode(baseBean.getTableData(0).getNodeData().getChildAt(0).getChildAt(i));
        }
        rowNode.addNode(new NodeDataBean());
        rowNode.addNode(new NodeDataBean());
        return pageDataBean;
    }

    /**
     * Copies only the element, type, object and board identifiers from the current business. For a
     * config id other than the two start ids, setConfigID is not called.
     */
    private BusinessBean createStopBusinessBean() {
        BusinessBean stopBusiness = new BusinessBean();
        BusinessBean businessBean = dataBox.getBusiness();

        stopBusiness.setNeID(businessBean.getNeID());
        stopBusiness.setNeType(businessBean.getNeType());
        stopBusiness.setObjectID(businessBean.getObjectID());
        stopBusiness.setBoardNo(businessBean.getBoardNo());
        if (businessBean.getConfigID() == WAN_PORT_CONFIGID) {
            stopBusiness.setConfigID(STOP_WAN_PORT_CONFIGID);
        } else if (businessBean.getConfigID() == LAN_PORT_CONFIGID) {
            stopBusiness.setConfigID(STOP_LAN_PORT_CONFIGID);
        }
        return stopBusiness;
    }
}
