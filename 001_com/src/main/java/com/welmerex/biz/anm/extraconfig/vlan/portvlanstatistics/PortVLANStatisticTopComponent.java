/*
 * Polls the device every ten seconds on a java.util.Timer thread and turns the first table of the
 * page data into per-VLAN speed and bandwidth-utilization records. buildRefreshTask starts the
 * polling, and closeTimer or componentClosed stop it. Each tick reads the device through the
 * builder made by createOperactionBuilder and waits briefly. It then walks the port rows and their
 * VLAN child rows, hands the records to the builder, and refreshes the dialog on the Swing event
 * thread.
 */
package com.welmerex.biz.anm.extraconfig.vlan.portvlanstatistics;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.ShelfConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

public class PortVLANStatisticTopComponent extends GeneralConfigComponent {

    private Timer timer;
    private boolean firstFinishRead = false;

    /**
     * 业务组件的构造方法
     */
    public PortVLANStatisticTopComponent(BusinessDataBox dataBox) {
        super(dataBox);
    }

    /**
     * Each call makes a new Timer whose task first runs at once and then every 10000 ms. Every
     * tick rebuilds the record list from the current page data.
     */
    public void buildRefreshTask() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // operactionBuilder is inherited; while it is null a tick does nothing, but the
                // timer keeps firing.
                final PortVLANStatisticBuilder builder = (PortVLANStatisticBuilder) operactionBuilder;
                if (builder == null) {
                    return;
                }
                //定时器中读取数据
                builder.readDevice(builder.getGeneralComponent(), false);
                //缓冲线程等待200(读取数据完成)
                synchronized (this) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ex) {
                        LogUtil.error(ex);
                    }
                }
                // The page data read here is whatever the data box holds after the pause, so it
                // only reflects this tick's read if that read finished within 200 ms.
                PageDataBean pageDataBean = builder.getGeneralComponent().getDataBox().getPageData();
                int neId = builder.getGeneralComponent().getDataBox().getBusiness().getNeID();
                ConfigTreeNode neNode = CoreUtils.getIObjectTreeManager().find(neId);
                // The first child of the NE node is taken as the shelf; its number is needed to
                // resolve each slot and port into a port node.
                ConfigTreeNode configTreeNode = neNode.getChildAt(0);
                ShelfConfigBean shelfConfigBean = (ShelfConfigBean) configTreeNode;
                TableDataBean tableDataBean = pageDataBean.getTableData(0);
                List<ChartInfoBean> infos = new ArrayList<ChartInfoBean>();
                // Column 0 of each port row is the slot and column 1 is the port. A row with
                // either one null is skipped.
                for (int i = 0; i < tableDataBean.getNodeData().getChildCount(); i++) {
                    NodeDataBean rowDataBean = tableDataBean.getNodeData().getChildAt(i);
                    if (rowDataBean.getChildAt(0).getValue() == null || rowDataBean.getChildAt(1).getValue() == null) {
                        continue;
                    }
                    // Cell values go through String to Long, e.g. a cell holding 3 becomes "3" and
                    // then 3L.
                    Long slotNo = Long.valueOf(String.valueOf(rowDataBean.getChildAt(0).getValue()));
                    Long portNo = Long.valueOf(String.valueOf(rowDataBean.getChildAt(1).getValue()));
                    // Each child of the loop node is one VLAN row. Column 0 is the VLAN id,
                    // columns 5 and 6 are the up and down speed, and columns 7 and 8 are the up
                    // and down utilization.
                    NodeDataBean root = rowDataBean.getFirstLoopNode();
                    for (int j = 0; j < root.getChildCount(); j++) {
                        ChartInfoBean info = new ChartInfoBean();
                        NodeDataBean relRowDataBean = root.getChildAt(j);
                        Long vlanId;
                        float upSpeed;
                        float downSpeed;
                        float upBandwidthUtilization;
                        float downBandwidthUtilization;
                        try {
                            vlanId = Long.valueOf(String.valueOf(relRowDataBean.getChildAt(0).getValue()));
                            upSpeed = Float.valueOf(String.valueOf(relRowDataBean.getChildAt(5).getValue()));
                            downSpeed = Float.valueOf(String.valueOf(relRowDataBean.getChildAt(6).getValue()));
                            upBandwidthUtilization = Float.valueOf(String.valueOf(relRowDataBean.getChildAt(7).getValue()));
                            downBandwidthUtilization = Float.valueOf(String.valueOf(relRowDataBean.getChildAt(8).getValue()));
                        } catch (NumberFormatException ex) {
                            // A VLAN row with an empty or non-numeric cell is skipped.
                            continue;
                        }
                        ConfigTreeNode port = CoreUtils.getPortNodeByNo(neId, shelfConfigBean.getNo(), slotNo, portNo);
                        // The series name joins the port node text and the VLAN id, e.g. port text
                        // "1-1-3" and VLAN 100 give "1-1-3-100".
                        String name = port.toString() + "-" + vlanId;
                        info.setName(name);
                        info.setStrDate(DateTimeUtil.getCurrentTimeStr());
                        info.setUpSpeed(upSpeed);
                        info.setDownSpeed(downSpeed);
                        info.setUpBandwidthUtilization(upBandwidthUtilization);
                        info.setDownBandwidthUtilization(downBandwidthUtilization);
                        infos.add(info);
                    }
                }
                // The records are handed over on the timer thread, but updateDialog is posted with
                // invokeLater so Swing is only touched on the event thread.
                builder.addToList(infos);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        builder.updateDialog();
                    }
                });
            }
        };
        timer.schedule(task, 0, 1000 * 10);
    }

    /**
     * Stops the polling started by buildRefreshTask; a cancelled Timer cannot be scheduled again,
     * so restarting needs buildRefreshTask.
     */
    public void closeTimer() {
        timer.cancel();//关闭timer
    }

    @Override
    protected GeneralOperactionBuilder createOperactionBuilder() {
        return new PortVLANStatisticBuilder(this);
    }

    @Override
    public void componentClosed() {
        // Clearing the field after cancel makes a second close skip the cancel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.componentClosed();
    }

}
