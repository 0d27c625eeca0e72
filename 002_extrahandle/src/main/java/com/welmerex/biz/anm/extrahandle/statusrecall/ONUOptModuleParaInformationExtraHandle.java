/*
 * Post-processes an optical module diagnostics page made of two tables: a main table (index 0)
 * whose rows each own a sub table (index 1) of per-ONT readings. preHandle returns false when the
 * business object's ONU list is null or empty. updateData visits every sub row under every main
 * row. For each one it first locks the power columns of an offline ONT, then fills the two ODN
 * attenuation cells from the OLT transmit power in the main row and three powers in the sub row.
 * An offline ONT, a missing reading, or any reading at or below -40 dBm gives the "--" item
 * instead of a number.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.SelectItem;

import java.util.List;

/**
 * 
 * @category ONT光模块诊断信息页面操作处理
 */
public class ONUOptModuleParaInformationExtraHandle extends AbstractExtraHandle
{
    /** 用于记录ONT在线离线状态列的index */
    private static final int ONU_STATE_COL = 1;
    
    /** 用于记录OLT发送光功率值的index */
    private static final int OLT_TX_POWER_COL = 7;
    
    /** 用于记录OLT接收ONT发送光功率值的index */
    private static final int OLT_RECEIVE_OPTPOWER_COL = 2;
    
    /** 用于记录ONT发送光功率值的index */
    private static final int ONU_TX_POWER_COL = 7;
    
    /** 用于记录ONT接收OLT发送光功率值的index */
    private static final int ONU_RX_OPTPOWER_COL = 8;
    
    /** 用于记录下行ODN衰减的index */
    private static final int DOWNLINK_ODN_ATTENUATION_COL = 9;
    
    /** 用于记录上行ODN衰减的index */
    private static final int ASCEDING_ODN_ATTENUATION_COL = 10;
    
    @Override
    public int[] getConfigIds()
    {
        return new int[]{3547};
    }
    @Override
    public boolean preHandle()
    {
        List<Integer[]> onuList = this.business.getOnuList();
        
        // 预处理
        if(MiscUtils.isNullOrEmpty(onuList))
        {
            return false;
        }
        return true;
    }
    @Override
    public boolean updateData()
    {
        // rtvalue is never changed, so updateData always returns true.
        boolean rtvalue = true;
        // 获取主表行数
        int mainRowCount = getTableRowCount(0, new int[0]);
        // The sub table row count is fetched again on each inner pass, and the path {i} selects
        // the sub table that belongs to main row i.
        for(int i = 0; i < mainRowCount; i++)
        {
            // 获取子表行数
            for(int row = 0; row < getTableRowCount(1, new int[] {i}); row++)
            {
                // 根据ont在线离线状态参数控制表格列的编辑性
                updateSubTableDate(i, row);
                // 计算下行ODN衰减和上行ODN衰减
                updateODNAttenuationData(i, row);
            }
        }
        return rtvalue;
    }
    /**
     * 根据ont在线状态参数控制表格列的编辑性。
     * @param mainRow 主表行下标
     * @param row 子表行下标
     */
    private void updateSubTableDate(int mainRow, int row)
    {
        TableElement subTableElement = getPageElement().getTableElement(1);
        Long onuStateValue = this.getTableLongValue(1, row, ONU_STATE_COL, new int[]{mainRow});
        // 根据ont在线运营状态值控制编辑性： 0:ont离线   1:ont在线    2:----- 
        if(onuStateValue.intValue() == 0)
        {
            // Every displayed column from index 2 to the last is made read-only, while columns 0
            // and 1, including the state column itself, are not touched.
            for(int i = OLT_RECEIVE_OPTPOWER_COL; i < subTableElement.getDisplayFieldCount(); i++)
            {
                NodeDataBean changeColNode = this.getNodeDataBean(1, row, i, new int[]{mainRow});
                changeColNode.setEditable(false);
            }
        }
    }
    /**
     * 计算下行ODN衰减和上行ODN衰减。
     * @param mainRow 主表格当前行下标
     * @param subRow 子表格当前行下标
     */
    private void updateODNAttenuationData(int mainRow, int subRow)
    {
        // The OLT transmit power is read from column 7 of the main row (path {}), while column 7
        // of the sub row holds the ONT transmit power; one index serves both because the tables
        // differ.
        NodeDataBean oltTXData = this.getNodeDataBean(0, mainRow, OLT_TX_POWER_COL, new int[]{});
        NodeDataBean oltRecData = this.getNodeDataBean(1, subRow, OLT_RECEIVE_OPTPOWER_COL, new int[]{mainRow});
        NodeDataBean onuTxData = this.getNodeDataBean(1, subRow, ONU_TX_POWER_COL, new int[]{mainRow});
        NodeDataBean onuRxData = this.getNodeDataBean(1, subRow, ONU_RX_OPTPOWER_COL, new int[]{mainRow});
        Long onuStateValue = this.getTableLongValue(1, subRow, ONU_STATE_COL, new int[]{mainRow});
        // ont离线运营状态时下行和上行ODN衰减都显示：--
        SelectItem item = new SelectItem("--", 0);
        // The Double casts below need non-null values, so any missing reading must be caught here
        // first.
        if(oltTXData.getValue() == null || oltRecData.getValue() == null || onuTxData.getValue() == null 
            || onuRxData.getValue() == null || onuStateValue.intValue() == 0)              
        {
            // 若某个数据离线或未刷新时下行和上行ODN衰减都显示：--
            this.getNodeDataBean(1, subRow, DOWNLINK_ODN_ATTENUATION_COL, new int[]{mainRow}).setValue(item);
            this.getNodeDataBean(1, subRow, ASCEDING_ODN_ATTENUATION_COL, new int[]{mainRow}).setValue(item);
        }
        else
        {
            // 若某个数据小于等于-40dBm则显示：--
            double oltTXValue = ((Double)oltTXData.getValue()).doubleValue();
            double oltRecValue =  ((Double)oltRecData.getValue()).doubleValue();
            double onuTxValue = ((Double)onuTxData.getValue()).doubleValue();
            double onuRxValue =  ((Double)onuRxData.getValue()).doubleValue();
            // Any one of the four readings at or below -40 blanks both results, not only the
            // result it feeds.
            if(oltTXValue <= -40 || oltRecValue <= -40 || onuTxValue <= -40 || onuRxValue <= -40)
            {
                // 两个-40值相减就是0，所以此时必须显示“--”
                this.getNodeDataBean(1, subRow, DOWNLINK_ODN_ATTENUATION_COL, new int[]{mainRow}).setValue(item);
                this.getNodeDataBean(1, subRow, ASCEDING_ODN_ATTENUATION_COL, new int[]{mainRow}).setValue(item);
            }
            else
            {
                // Downlink loss is what the OLT sends minus what the ONT receives, and uplink loss
                // is what the ONT sends minus what the OLT receives. For example, OLT TX 3.0 and
                // ONT RX -18.5 give 21.5, and ONT TX 2.0 and OLT RX -20.0 give 22.0.
                this.getNodeDataBean(1, subRow, DOWNLINK_ODN_ATTENUATION_COL, new int[]{mainRow}).setValue(oltTXValue - onuRxValue);
                this.getNodeDataBean(1, subRow, ASCEDING_ODN_ATTENUATION_COL, new int[]{mainRow}).setValue(onuTxValue - oltRecValue);
            }
        }
    }
}
