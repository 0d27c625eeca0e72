/*
 * Writes the reset-by-PON page to the device one top-level row at a time. writeDevice first lets
 * the controller's beforeSend veto the send. It then splits table 0 into one-row pages, sends each
 * page through the controller, and prints each failing slot through the component. Finally it
 * refreshes the data. A failure on one page, whether an error code or an exception, makes the
 * result false but does not stop the pages after it.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.IMessageBox;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ResetONUBasedonPONDatabox extends BusinessDataBox {

    AbstractConfigComponent component;

    public ResetONUBasedonPONDatabox(BusinessBean business) {
        super(business);
    }

    @Override
    public boolean writeDevice(ClientInfoBean clientInfo, int[] rowIndexs) {
        // When the check rejects the send, nothing is written.
        boolean state = controller.beforeSend(true, rowIndexs);
        if (state == false) {
            return false;
        }
        ConfigErrorMessage errMessage = new ConfigErrorMessage();
        boolean flag = true;
        ErrorCode errCode = null;
        List<PageDataBean> pageList = getPagDataBeans();
        for (PageDataBean page : pageList) {
            try {
                errCode = controller.writeDeviceConfiguration(clientInfo, page, errMessage);
                if (!ErrorCodeUtil.isSuccess(errCode, errMessage)) {
                    flag = false;
                    putErrorMessage(errCode, errMessage);
                    NodeDataBean nodeDataBean = page.getTableData(0).getNodeData();
                    // The page's only row sits under the table's root node, and that row's first
                    // column holds the slot number, so two getChildAt(0) calls reach the slot.
                    int slot = (int) nodeDataBean.getChildAt(0).getChildAt(0).getValue();
                    component.printMessage(MessageFormat.format(ResourceManager.getMessage(this.getClass(), "errorMsg"), slot + ""), IMessageBox.ERROR_TYPE);
                }
            } catch (Exception e) {
                // The exception is logged and not rethrown. The write is reported as failed, and
                // the pages after the failing one are still written.
                flag = false;
                LogUtil.error(e);
            }
        }
        // updateData runs first and runs even after failures, so the data is refreshed either way.
        // The result is true only when the refresh and every page write succeeded.
        return controller.updateData() && flag;
    }

    /**
     * For example, if table 0 holds rows for slots 2 and 5, two pages come back, each with one
     * table whose root holds one of those rows.
     */
    private ArrayList<PageDataBean> getPagDataBeans() {
        ArrayList<PageDataBean> list = new ArrayList<>();
        TableDataBean tableDataBean = getPageData().getTableData(0);
        NodeDataBean nodeDataBean = tableDataBean.getNodeData();
        for (int i = 0; i < nodeDataBean.getChildCount(); i++) {
            PageDataBean page = new PageDataBean();
            TableDataBean table = new TableDataBean();
            page.addTableData(table);
            table.setNodeData(new NodeDataBean());
            table.getNodeData().addNode(nodeDataBean.getChildAt(i));
            list.add(page);
        }
        return list;
    }

    void setComponet(AbstractConfigComponent comp) {
        this.component = comp;
    }
}
