/*
 * Post-processes table 1 of another ONT type and version page, bound to two configuration IDs. Its
 * columns are configured type (1), actual type (2) and CPU software version (3). After the parent
 * update it collects drop-down items for the two type columns from the static data provider's ONT
 * types, once per type value found in the rows, and puts them in place of each column's current
 * items. Then any row whose configured type is not 7, 8 or 9 locks the CPU software version
 * column.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.openide.util.Lookup;

public class OnuActualTypeAndVersionGcExtraHandle extends AbstractExtraHandle
{
    // 第二个表格，即表格索引为1
    private int tableIndex2 = 1;
    
    // 配置ONU类型
    private int configedType = 1;
    
    // 实际ONU类型
    private int actualType = 2;
    
    // CPU软件版本
    private int cpuSoftwareVersion = 3;
    
    // ONT类型静态数据提供者接口
    private ICmStaticDataProvider icmStaticDataProvider;
    
    /**
     * The provider is taken from the default Lookup once per handler instance and is used on every
     * update.
     */
    public OnuActualTypeAndVersionGcExtraHandle()
    {
        // 获取ONT类型静态数据提供者接口
        icmStaticDataProvider = Lookup.getDefault()
                .lookup(ICmStaticDataProvider.class);
    }
    
    @Override
    public int[] getConfigIds()
    {
        return new int[] {3117, 3242};
    }
    
    @Override
    public boolean updateData()
    {
        // The parent update runs first, and its result is returned unchanged at the end.
        boolean rtnValue = super.updateData();
        
        // 第二个表格数据行长度
        int rowcount = this.getPageData().getTableData(this.tableIndex2)
                .getRowCount();
        
        // 配置ONT类型指令与实际ONT类型指令下拉框选项
        List<SelectItem> configedList = new ArrayList<SelectItem>();
        List<SelectItem> actualList = new ArrayList<SelectItem>();
        Set<Integer> configedSeen = new HashSet<Integer>();
        Set<Integer> actualSeen = new HashSet<Integer>();
        
        // Configured (column 1) and actual (column 2) type cells hold integer text; an empty cell
        // is skipped.
        for(int i = 0; i < rowcount; i++)
        {
            // 获取配置ONU类型
            NodeDataBean configedNode = this.getNodeDataBean(this.tableIndex2,
                    i, this.configedType, new int[] {});
            
            // 获取实际ONU类型
            NodeDataBean actualNode = this.getNodeDataBean(this.tableIndex2, i,
                    this.actualType, new int[] {});
            
            // 配置ONU类型
            Integer configedValue = (configedNode != null && configedNode.getValue() != null)
                    ? Integer.valueOf(configedNode.getValue().toString()) : null;
            
            // 实际ONU类型
            Integer actualValue = (actualNode != null && actualNode.getValue() != null)
                    ? Integer.valueOf(actualNode.getValue().toString()) : null;
            
            // 获取EC静态数据中的ONT类型数据
            List<OntTypeBean> allOntTypes = icmStaticDataProvider.getAllOntTypes();
            
            // Items collect across all rows, each type value only once. The type list is
            // fetched again for each row.
            boolean newConfiged = configedValue != null && configedSeen.add(configedValue);
            boolean newActual = actualValue != null && actualSeen.add(actualValue);
            for (OntTypeBean bean : allOntTypes)
            {
                // 将配置ONU类型添加到下拉选项中
                if(newConfiged && bean.getDeviceOnuType() == configedValue.intValue())
                {
                    // The item value is the boxed Integer from the cell and its text is the
                    // provider's name for that device type; a value with no match gets no item.
                    configedList.add(new SelectItem(bean.getName(),
                            configedValue));
                }
                
                // 将实际ONU类型添加到下拉选项中
                if(newActual && bean.getDeviceOnuType() == actualValue.intValue())
                {
                    actualList.add(new SelectItem(bean.getName(), actualValue));
                }
            }
            
        }
        
        //设置下拉选项内容
        AbstractCellModel configedCellModel = this.getPageElement()
                .getFieldElement(this.tableIndex2, this.configedType)
                .getCellModel();
        
        // Only a SelectCellModel has its items replaced; any other model is left as it is.
        if(configedCellModel instanceof SelectCellModel)
        {
            SelectCellModel selectCellModel = (SelectCellModel)configedCellModel;
            // Clearing first drops items from an earlier update, so only types found in the
            // current rows remain.
            selectCellModel.getItems().clear();
            selectCellModel.setItems(configedList);
        }
        
        AbstractCellModel actualCellModel = this.getPageElement()
                .getFieldElement(this.tableIndex2, this.actualType)
                .getCellModel();
        
        if(actualCellModel instanceof SelectCellModel)
        {
            SelectCellModel selectCellModel = (SelectCellModel)actualCellModel;
            selectCellModel.getItems().clear();
            selectCellModel.setItems(actualList);
        }
        
        // 根据配置ONU类型对应数值的设置（设置字段编辑性）
        TableDataBean tableDataBean = this.getPageData().getTableData(
                this.tableIndex2);
        
        // A locked column stays locked for all rows, so one row of type 3 makes the CPU version
        // read-only even next to a row of type 8. Rows with no configured value are skipped.
        for(int i = 0; i < tableDataBean.getRowCount(); i++)
        {
            NodeDataBean nodeDataBean = this.getNodeDataBean(this.tableIndex2, i,
                    this.configedType, new int[] {});
            Integer cfgNum = null;
            if(nodeDataBean != null && nodeDataBean.getValue() != null)
            {
                // A value whose text is not an integer makes Integer.valueOf throw
                // NumberFormatException.
                cfgNum = Integer.valueOf(nodeDataBean.getValue().toString());
                
                // CPU软件版本不可编辑
                if(cfgNum != 7 && cfgNum != 8 && cfgNum != 9)
                {
                    this.setColEditable(tableIndex2, cpuSoftwareVersion, false);
                }
            }
        }
        
        return rtnValue;
    }
    
}
