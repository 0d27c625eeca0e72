/*
 * Action for the Ethernet aggregation page. It uses the plain operation builder, so it gets no
 * modify item and no extra popup actions. Its controller splits each write by the trunk column.
 * Rows whose trunk value is not "0" are marked with operation 1 and written. Rows whose trunk
 * value is "0" are marked with operation 2 and sent to deleteDevice as a separate page before the
 * write.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CommonEthernetAggregationAction extends AbstactSwitchExtraAction {
    
    /**
     * Column indexes within table 0 of the page data: the trunk id and the operation marker.
     */
    private static final int TRUNK_COL = 2;
    private static final int OPR_COL = 3;

    protected int getConfigId() {
        return 17227;
    }

    @Override
    protected int getOperType() {
        return 384;
    }

    public GeneralOperactionBuilder createGeneralOperactionBuilder(
            GeneralConfigComponent generalConfigComponent) {
        // Overrides the switch builder from the base class, so isEdit and getPopmenuActions have
        // no effect here.
        return new GeneralOperactionBuilder(generalConfigComponent);
    }
    
    public ConfiguraController createController(BusinessBean busines) {
        return new CommonEthernetController(busines);
    }
    
    private class CommonEthernetController extends ConfiguraController {

        public CommonEthernetController(BusinessBean business) {
            super(business);
        }

        public ErrorCode writeDeviceConfiguration(ClientInfoBean clientInfoBean,
                PageDataBean pageData, ConfigErrorMessage errorMessage) {
            TableDataBean tableDataBean = pageData.getTableData(0);
            PageDataBean deleteDataBean = new PageDataBean();
            TableDataBean deleteTableDataBean = new TableDataBean();
            deleteDataBean.addTableData(deleteTableDataBean);
            // Every row of table 0 is classified, not only the rows the user selected.
            int seletedCount = tableDataBean.getRowCount();
            List<NodeDataBean> newRowDataBeans = new ArrayList<NodeDataBean>();
            List<NodeDataBean> deleteDataBeans  = new ArrayList<NodeDataBean>();
            for(int i = 0; i< seletedCount; i++){
                // Compared as a string, so only a value whose text is exactly "0" counts as no
                // trunk. For example, trunk values 5, 0, 2 put rows 0 and 2 into the add list and
                // row 1 into the delete list.
                if (!tableDataBean.getNodeData(i, TRUNK_COL).getValue().toString().equals("0")) {// trunck id != 0
                    tableDataBean.getNodeData(i, OPR_COL).setValue(1);// add操作
                    newRowDataBeans.add(tableDataBean.getNodeData(i));
                }else{
                    tableDataBean.getNodeData(i, OPR_COL).setValue(2);// delete操作
                    deleteDataBeans.add(tableDataBean.getNodeData(i));
                }
            }
            
            //如果需要操作的对象中有delete的，单独生成下发
            if(deleteDataBeans.size() > 0) {//有delete的 
                NodeDataBean dataBean = new NodeDataBean();
                dataBean.setNodes(deleteDataBeans);
                deleteTableDataBean.setNodeData(dataBean);
                // The deletions go out first in their own page data. Their return code is not
                // checked, so the write below runs either way.
                super.deleteDevice(clientInfoBean, deleteDataBean, errorMessage);
            }
            // Replaces the rows of the caller's page data with only the add rows, so the inherited
            // write sends just those rows.
            tableDataBean.getNodeData().setNodes(newRowDataBeans);
            return super.writeDeviceConfiguration(clientInfoBean, pageData, errorMessage);
        }
        
    }
}
