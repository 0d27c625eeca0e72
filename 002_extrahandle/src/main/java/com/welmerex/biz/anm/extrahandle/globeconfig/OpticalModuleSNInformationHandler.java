/*
 * Prepares the optical module SN table for config 8113. preHandle fills the slot choices and, on
 * 04B devices, swaps the PON column for a board-port list. When PlatFormLoaderFilter reports the
 * project flag enabled, it also renames three entries of the supported-wavelength choice list from
 * the resource bundle. Before each save, updateData turns zero wavelengths in four columns into
 * null and then hands off to the base update. change repeats the 04B shelf check, so the PON
 * follow-up is applied only on other devices.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.api.CmService;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 光模块SN信息
 */
public class OpticalModuleSNInformationHandler extends DefaultHandler
{

    /** 槽位号 0表槽位号,null表“全部” */
    private static final int SLOT_NO = 0;

    /** PON口号 0表端口号,null表“全部” */
    private static final int PON_NO = 1;

    /** 光模块支持的波长 */
    private static final int OPT_MODE = 8;
    
    /** 波长1 15 */
    private static final int TX1 = 15;
    
    /** 波长1 16 */
    private static final int RX1 = 16;
    
    /** 波长2 17 */
    private static final int TX2 = 17;
    
    /** 波长2 18 */
    private static final int RX2 = 18;

    /**
     * 获取本策略处理脚本对应的配置号.
     * @return 配置ID数组
     */
    @Override
    public int[] getConfigIds()
    {
        return new int[]
                {
                        8113
                };
    }

    /**
     * 初始化前执行函数.
     *
     * @return true表示继续初始化,false表示停止初始化.
     */
    @Override
    public boolean preHandle()
    {
        boolean rtnValue = super.preHandle();
        
        // // 槽位号下拉列表框
        setSelectPair(0, SLOT_NO, 1, getIntegerSelectItem(1, 8, 11, 18, 19, 19, 20, 20));
        
        // This runs after the slot choices are set and before the wavelength list is renamed; it
        // touches only the PON column's cell model.
        initUplinkPortFor04B();
        
        if (PlatFormLoaderFilter.isCMCCProjectEnabled())//当前业务分支代码适配中移动产品，在单板配置界面适配中移动文案显示
        {
            AbstractCellModel cellModel = getFieldElement(0, OPT_MODE).getCellModel();
            if (cellModel instanceof SelectCellModel)
            {
                SelectCellModel selectCellModel = (SelectCellModel)cellModel;
                List<Serializable> items = selectCellModel.getItems();
                for (Serializable item : items)
                {
                    if (item instanceof SelectItem)
                    {
                        SelectItem selectItem = (SelectItem)item;
                        // Each item value is cast to Long, so the select items must carry Long
                        // values; items of other types are passed over by the instanceof check.
                        long value = (Long)selectItem.getValue();
                        //GE_LWDM，修改文案
                        if (value == 3)
                        {
                            // Names are changed on the existing SelectItem objects inside the
                            // column's own cell model, so no new model is installed.
                            selectItem.setName(ResourceManager.getBundle(OpticalModuleSNInformationHandler.class).getString("module3"));
                        }
                        //10GE_LWDM，修改文案
                        if (value == 13)
                        {
                            selectItem.setName(ResourceManager.getBundle(OpticalModuleSNInformationHandler.class).getString("module13"));
                        }
                        //25GE_LWDM，增加文案
                        if (value == 35)
                        {
                            selectItem.setName(ResourceManager.getBundle(OpticalModuleSNInformationHandler.class).getString("module35"));
                        }
                    }                               
                }              
            } 
        }
        
        
        return rtnValue;
    }
    
    @Override
    public boolean updateData()
    {
    	//波长为0的节点置空后再更新
    	for (int row=0; row<getTableRowCount(0, new int[]
    		{getSelectMainRow()}); row++)
    	{
    		// Rows are counted in table 0 for the selected main row, and the count is read again
    		// on each pass. Each of the row's four wavelength cells goes through
    		// setNodeValueAndEditable.
    		NodeDataBean tx1Node = getNodeDataBean(0, row, TX1);
    		setNodeValueAndEditable(tx1Node);
    		
    		NodeDataBean rx1Node = getNodeDataBean(0, row, RX1);
    		setNodeValueAndEditable(rx1Node);
    		
    		NodeDataBean tx2Node = getNodeDataBean(0, row, TX2);
    		setNodeValueAndEditable(tx2Node);
    		
    		NodeDataBean rx2Node = getNodeDataBean(0, row, RX2);
    		setNodeValueAndEditable(rx2Node);
    	}
    	
        // The base update runs only after all rows are cleaned, so zero wavelengths reach it as
        // null.
        return super.updateData();
    }
    
    /**
     * node 节点的值为0时设置为null，
     * node 节点的值不为0 设置其原值
     * @param node 波长节点
     */
    private void setNodeValueAndEditable(NodeDataBean node)
    {
        Object obj = node.getValue();
        Optional<Object> opt = Optional.ofNullable(obj);
        
        if (opt.isPresent())
        {
            // The value is parsed from its text form and written back as a boxed int: a stored
            // 1310 is rewritten as Integer 1310, while 0 becomes null. A null value is left as it
            // is, and only the value is changed.
            int value = Integer.parseInt(obj.toString());
            node.setValue(value == 0 ? null : value);
        }
    }
    

    
    private void initUplinkPortFor04B()
    {
        //04B设备时以单板端口作为PON口号下拉项
        List<SelectItem> items = new ArrayList<>();
        if (is04B())
        {
            // Ports come from the static data provider for the current board type; each becomes an
            // item labelled with its port number as text and valued with that number.
            List<PortBean> portBeans = cmStaticDataProvider.getPortsByType(business.getBoardType());
            for (PortBean port : portBeans)
            {
                String portNoText = port.getPortNo().toString();
                Integer portNo = port.getPortNo();
                items.add(new SelectItem(portNoText, portNo));
            }
            // With no ports, the PON column keeps its existing cell model.
            if (items.size() > 0)
            {
                SelectCellModel model = new SelectCellModel();
                model.setItems(items);
                getFieldElement(0, PON_NO).setCellModel(model);
            }
        }
    }
    
    /**
     * 判断是否为04B
     * @return 首个机框类型为317时为true
     */
    private boolean is04B()
    {
        try
        {
            List<ShelfBean> shelfBeans = CmService.queryShelfsByNeId(business.getNeID());
            // Only the first shelf of the NE is checked; the three caught query exceptions are
            // logged and lead to false.
            return shelfBeans.get(0).getShelfType() == 317;
        }
        catch (IceException ex)
        {
            LogUtil.error(ex);
        }
        catch (BeanAdaptException ex)
        {
            LogUtil.error(ex);
        }
        catch (QueryException ex)
        {
            LogUtil.error(ex);
        }
        return false;
    }
    
    @Override
    protected void change(int tableIndex, int curRow, int curCol)
    {
        super.change(tableIndex, curRow, curCol);
        // On 04B devices the PON column lists the board ports set up in initUplinkPortFor04B and
        // changePon is not called; each call here runs a new shelf query.
        if (!is04B())
        {
            super.changePon(tableIndex, curRow, 0, 0, 0, 1);
        }
    }
    
}
