/*
 * Extra handler for the Ethernet aggregation page that prepares the trunk choices and normalizes
 * rows before update. Before the inherited preHandle, initTrunk reads a trunk configuration from
 * the device. It picks the 5800 config id for S5800 devices and NE types 2003, 2031 and 2032, and
 * the 4800 id for all others. Each trunk id read is turned into a select item made of the
 * converter's label and logical index, followed by "N/A" with value 0, for the trunk column's
 * select model. updateData sets the trunk to 0 on every row whose status is not "1". The
 * aggregation action's write then treats those rows as deletions.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.anm.SnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class CommonEthernetAggregationExtraHandler extends AbstractExtraHandle {
      
    /**
     * Both services are resolved once per handler instance through the default Lookup.
     */
    private ISwitchIndexConvertor converter = Lookup.getDefault().lookup(ISwitchIndexConvertor.class);
    private IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
    
    /** 4800交换机trunk配置的configID */
    private final int  trunkConfigId4800 = 17409;
    /** 5800交换机trunk配置的configID */
    private final int  trunkConfigId5800 = 17228;
    /** TRUNK_COL 聚合的列号 */
    private static final int TRUNK_COL = 2;
    /** STATUS_COL 状态的列号 */
    private static final int STATUS_COL = 1;
    

    public int getConfigId() {
        return 17227;
    }

    public boolean preHandle() {
        initTrunk();
        return super.preHandle();
    }
    
    private void initTrunk() {
        // This placeholder is replaced in both branches below.
        BusinessBean bean = new BusinessBean();
        // 5800 及这几种网元类型读取5800的trunk配置，其余读取4800的
        if(SnmObjectAccess.isS5800(business.getNeType())||business.getNeType()==2003||business.getNeType()==2031 ||
                business.getNeType()==2032){
            // The NE id, object id, board type and port number are copied from the current
            // business, so only the config id differs between the two branches.
            bean = buildOtherBusinessBean(trunkConfigId5800,business.getNeID(),business.getObjectID(),business.getBoardType(),business.getPortNO());
        }else{
            bean = buildOtherBusinessBean(trunkConfigId4800,business.getNeID(),business.getObjectID(),business.getBoardType(),business.getPortNO());
        }
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        PageDataBean pageDataBean = new PageDataBean();
        // The result is read into a fresh page data and is not shown on this page.
        ErrorCode errorCode = businessHelper.readDeviceConfiguration(new ClientInfoBean(), bean, pageDataBean, false, errorMessage);
        if(ErrorCodeUtil.isSuccess(errorCode)){
            // The choices are replaced only when the trunk column of table 0 uses a select cell
            // model; otherwise the read result is discarded.
            FieldElement fieldElement = getFieldElement(0,TRUNK_COL);//聚合
            if (fieldElement.getCellModel() instanceof SelectCellModel) {
                SelectCellModel trunkCellModel = ((SelectCellModel) fieldElement.getCellModel());
                List<SelectItem> selectItems = new ArrayList<SelectItem>();
                int rowCount = pageDataBean.getTableData(0).getRowCount();
                // One info object is reused for every row. The NE type and type 2 are set once,
                // and only the virtual number changes per row.
                SwitchInterfaceInfo interfaceInfo = new SwitchInterfaceInfo();
                interfaceInfo.setNeType(business.getNeType());
                interfaceInfo.setType(2L);
                for (int i = 0; i < rowCount; i++) {
                    NodeDataBean nodeDataBean = pageDataBean.getTableData(0).getNodeData(i, 0);
                    // trunk_id
                    if(nodeDataBean != null && nodeDataBean.getValue() != null){
                        int trunkIdValue = Integer.parseInt(nodeDataBean.getValue().toString());
                        interfaceInfo.setVirtualnum(trunkIdValue);
                        selectItems.add(new SelectItem(converter.logicIndexToString(interfaceInfo), converter.phycalToLogicIndex(interfaceInfo)));
                    }
                }
                // Always appended last. Its value 0 matches the "0" that the aggregation action
                // treats as not aggregated.
                selectItems.add(new SelectItem("N/A", Integer.valueOf(0)));
                trunkCellModel.setItems(selectItems);
            }           
        } else {
            // On a failed read, the error text is reported and the trunk choices are left as they
            // were.
            handErrorMag(ErrorCodeUtil.getErrorCodeMsg(errorCode));
        }    
    }

    public boolean updateData() {
        TableDataBean tableDataBean = getPageData().getTableData(0);
        if(tableDataBean.getRowCount() > 0){
            for (int i=0;i < tableDataBean.getRowCount(); i++) {
                // The status is compared as text; any value other than "1", for example "2",
                // clears the trunk.
                String status = tableDataBean.getNodeData(i,STATUS_COL).getValue().toString();
                if(!status.equals("1")){
                    tableDataBean.getNodeData(i,TRUNK_COL).setValue(0);// 状态不为1时聚合置为0
                }
            }
        }
        return super.updateData();
    }

}
