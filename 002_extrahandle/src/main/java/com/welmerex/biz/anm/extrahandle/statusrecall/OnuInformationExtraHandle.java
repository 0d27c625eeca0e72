/*
 * Post-processes table 1 of an ONU information page. preHandle loads, for the current network
 * element, a map from capability MD5 values to ONU type numbers. It also gives the configured type
 * (column 2) and actual type (column 4) drop-downs the same list of type items. updateData
 * replaces a type of 65535 in either column with the type that the row's MD5 column (3 or 5) maps
 * to. It then locks the CPU software, IAD software and hardware, and TDM hardware version columns
 * for any row whose configured type is outside their sets. preHandle must run before updateData,
 * or the map is still empty.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.ONUCapabilityUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ONU信息：配置ONU类型与实际的ONU类型使用MD5码比较。
 * 
 */
public class OnuInformationExtraHandle extends AbstractExtraHandle
{
    // 配置ONU信息配置ID
    private int configeId = 6891;
    
    // 配置的ONU类型
    private int configedType = 2;

    // 配置的CS Profile ID
    private int configedTypecsProfileId = 3;
    
    // 实际ONU类型
    private int actualType = 4;
    
    // 实际ONU的CS Profile ID
    private int actualTypecsProfileId = 5;

    // 软件版本
    private int cpuSoftwareVersion = 6;
    
    // IAD软件版本
    private int iadSoftareVersion = 10;
    
    // IAD硬件版本
    private int iadHardwareVersion = 11;
    
    // TDM硬件版本
    private int tdmHardwareVersion = 12;
    
    // 存放EC侧ONT型号能力中获取到的MD5值与ONT类型的对应关系
    private Map<String, Integer> md5ProfileMap = new HashMap<String, Integer>();
    
    @Override
    public int getConfigId()
    {
        return configeId;
    }
    
    @Override
    public boolean preHandle()
    {
        boolean rtnValue = true;
        
        // 系统应支持对ONT型号能力的MD5值和ONT类型对比，若存在则更新ONT型号为对应的ONT类型
        md5ProfileMap = ONUCapabilityUtil.getMD5ToOnuTypeMap(business.getNeID());
        
        // 设置配置ONT类型与实际ONT类型的下拉框选项
        List<SelectItem> onuTypeItems = ONUCapabilityUtil.getBizOnuTypeSelectItems();

        FieldElement cfgFieldElement = this.getFieldElement(1, configedType);
 
        FieldElement actFieldElement = this.getFieldElement(1, actualType);
        
        // Both casts require these columns to use a SelectCellModel.
        SelectCellModel cfgCellModel = (SelectCellModel)cfgFieldElement.getCellModel();
 
        SelectCellModel actCellModel = (SelectCellModel)actFieldElement.getCellModel();
        
        // 设置配置类型下拉框的显示内容
        cfgCellModel.setItems(onuTypeItems);
        
        // 初始化单元格
        cfgFieldElement.setCellModel(cfgCellModel);
        
        // 设置实际类型下拉框的显示内容
        actCellModel.setItems(onuTypeItems);
        
        // 初始化单元格
        actFieldElement.setCellModel(actCellModel);
         
        return rtnValue;
    }
    
    @Override
    public boolean updateData()
    {
        boolean rtnValue = true;
        
        // 单板第二个表格数据行长度
        int rowcount = this.getPageData().getTableData(1).getRowCount();
        
        // Every row's configured and actual type cells must hold integer text, because both are
        // parsed before the test for 65535.
        for(int i = 0; i < rowcount; i++)
        {
            // 获取配置ONU类型
            NodeDataBean configedNode = this.getNodeDataBean(1, i,
                    configedType, new int[] {});
            
            // 获取实际ONU类型
            NodeDataBean actualNode = this.getNodeDataBean(1, i,
                    actualType, new int[] {});
            
            // 获取配置MD5值
            NodeDataBean configedTypeMD5 = this.getNodeDataBean(1, i,
                    configedTypecsProfileId, new int[] {});
            
            // 获取实际MD5值
            NodeDataBean actualMD5 = this.getNodeDataBean(1, i,
                    actualTypecsProfileId, new int[] {});
            
            // 配置ONU类型
            int configedValue = Integer.parseInt(configedNode.getValue().toString());
            
            // 实际ONU类型
            int actualValue = Integer.parseInt(actualNode.getValue().toString());
            
            // 类型值为65535时，根据MD5码查找对应的ONU类型
            if(configedValue == 65535)
            {
                Object cfgMd5Value = configedTypeMD5.getValue();
                // When isEmptyMD5 accepts the value, 65535 stays in the cell.
                if( !ONUCapabilityUtil.isEmptyMD5(cfgMd5Value))
                {
                    // If the map has no entry for the MD5 text, get returns null and the cell
                    // becomes null, which the editability loop below then skips.
                    configedNode.setValue(md5ProfileMap.get(cfgMd5Value.toString()));
                }
            }
            if(actualValue == 65535)
            {
                Object actMd5Value = actualMD5.getValue();
                if( !ONUCapabilityUtil.isEmptyMD5(actMd5Value))
                {
                    actualNode.setValue(md5ProfileMap.get(actMd5Value.toString()));                    
                }
            }
        }
        
        // 根据配置ONU类型对应数值的设置（设置字段编辑性）
        TableDataBean tableDataBean = this.getPageData().getTableData(1);
        for(int i =0; i < tableDataBean.getRowCount(); i++)
        {
            NodeDataBean nodeDataBean = this.getNodeDataBean(1, i, configedType, new int[] {});
            if(nodeDataBean != null && nodeDataBean.getValue() != null)
            {
                // The configured type used here is the value after any MD5 replacement above.
                int cfgNum = Integer.valueOf(nodeDataBean.getValue().toString());
                // 根据配置ONU类型对应数值的设置（字段编辑性）
                // CPU软件版本出现
                boolean isDisplay1 = cfgNum == 7 || cfgNum == 8 || cfgNum == 9 || cfgNum == 10 || cfgNum == 11 ;
                boolean isDisplay2 = cfgNum == 12 || cfgNum == 23 || cfgNum == 24 || cfgNum == 25|| cfgNum == 31;
                // For example, type 12 is in both the CPU and IAD sets, so those columns stay
                // editable while TDM, open only for 7 and 30, is locked. Type 7 keeps CPU and TDM
                // editable and locks both IAD columns.
                boolean isDisplay3 = cfgNum == 33 || cfgNum == 762; 
                
                // IAD软件版本和硬件版本出现
                boolean isDisplay4 = cfgNum == 4 || cfgNum == 20
                        || cfgNum == 5|| cfgNum == 6 || cfgNum == 22;
                boolean isDisplay5 = cfgNum == 12 || cfgNum == 24
                        || cfgNum == 31;
                
                // CPU软件版本不可编辑
                if(isDisplay1 || isDisplay2 || isDisplay3)
                {
                }
                else
                {
                    // setColEditable takes a whole column, so a single row outside the set locks
                    // it for all rows; nothing here unlocks it.
                    this.setColEditable(1, cpuSoftwareVersion, false);
                }
                // IAD软件版本/硬件版本不可编辑
                if(isDisplay4 || isDisplay5)
                {
                }
                else
                {
                    this.setColEditable(1, iadSoftareVersion, false);                    
                    this.setColEditable(1, iadHardwareVersion, false); 
                }
                
                // TDM硬件版本不可编辑
                if(cfgNum == 7 || cfgNum == 30)
                {
                }
                else
                {
                    this.setColEditable(1, tdmHardwareVersion, false);
                }
            }
        }
        
        return rtnValue;
    }
}
