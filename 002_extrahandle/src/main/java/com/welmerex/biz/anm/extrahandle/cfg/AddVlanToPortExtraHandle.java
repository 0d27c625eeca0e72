/*
 * Extra handle for the two configurations that follow the local VLAN table. In these, table 0
 * lists VLAN numbers and column 0 of table 1 picks an interface. preHandle records the NE kind and
 * widens limits on AN6000 series or in test mode. It then fills the interface choices through
 * dealRelatedData unless the business is a global template, and updateData refills them. The
 * choice list merges trunks, an all-slots entry, AN5000 line slots, free uplink ports, entries
 * from configuration 4141 and protection groups, sorted by value. beforeSend checks the VLANs
 * against the local VLAN ranges.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.collect.Range;
import com.google.common.collect.TreeRangeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AddVlanToPortExtraHandle extends RelevanceAbstractExtraHandle
{

    /**
     * Index of the interface table whose row cap dealRelatedData raises.
     */
    private final int tableIndex2 = 1;

    /**
     * Column 0 of table 0 for the VLAN field, and column 0 of table 1 for the interface field.
     */
    private static final int VLAN_NO = 0;
    private static final int INTERFACE_NO = 0;

    /**
     * Prefix used to name the items built from the rows of configuration 4141.
     */
    private String prefixTrunk = ResourceManager.getMessage(this.getClass(), "trunkGroup");
    private String prefixUpbak = ResourceManager.getMessage(this.getClass(), "upbakGroup");

    /**
     * Config id of the local VLAN table: getConfigIds returns the next two ids, and beforeSend
     * reads the ranges of this one.
     */
    private static final int LOCAL_VLAN_INDEX = 2896;

    /**
     * Columns of the local VLAN table that hold the start and end of each range.
     */
    private static final int VLAN_BEGIN_COL = 3;
    private static final int VLAN_END_COL = 4;

    /**
     * Slots probed for line cards on AN5000 series.
     */
    private static final int AN5516_LINE_CARD_MIN_NO = 1;
    private static final int AN5516_LINE_CARD_MAX_NO = 18;

    /**
     * Set in preHandle; while true, dealRelatedData does nothing and createRelevanceBeans returns
     * an empty list.
     */
    boolean isGlobalTemplate;

    // 1277:上行端口配置 ;1281:双上行协议
    private int dualUplink = 1281;

    /**
     * Chooses the VLT trunk query in handPortCol, and is passed negated to getOtherCfgByConfigId
     * and directly to updateTrunkUpbakPortSelectItems.
     */
    private boolean isVolt;

    @Override
    public int[] getConfigIds()
    {
        // Yields 2897 and 2898.
        return new int[] { LOCAL_VLAN_INDEX + 1 , LOCAL_VLAN_INDEX + 2 };
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean)
    {
        super.initConfigData(pageData, pageElement, bean);
    }

    @Override
    public boolean preHandle()
    {
        boolean rtnValue = true;
        // Must be set before dealRelatedData runs below, because handPortCol reads it.
        isVolt = NeObjectUtil.isBusinessVolt(business.getNeID());
        if(NeObjectUtil.isAN6000Series(business.getNeType()))//适应AN6000不同的最大数支持
        {
            dualUplink = 3281;//3281:双上行协议（AN6000）

            // On this series, table 0 may hold up to 4095 rows and table 1 up to 1096.
            TableElement mainElement = getTableElement(0);
            mainElement.setMaxrows(4095);

            TableElement subElement = getTableElement(1);
            subElement.setMaxrows(1096);

            FieldElement field = this.getFieldElement(0, VLAN_NO);
            field.setMaxValue(4095L);

            FieldElement fieldElement = this.getFieldElement(1, INTERFACE_NO);

            // NE type 505 labels the interface column with the InterfaceNO message; other AN6000
            // types use the Ethernet/trunk label.
            if(505 == this.business.getNeType())
            {
                fieldElement.setName(ResourceManager.getMessage(this.getClass(), "InterfaceNO"));
                fieldElement.setEName("Interface NO");
            }
            else
            {
                fieldElement.setName(ResourceManager.getMessage(this.getClass(), "EthernetNo"));
                fieldElement.setEName("Ethernet Interface No.\\Trunk ID");
            }

        }
        // Set before dealRelatedData is called, because that method returns early for global
        // templates.
        isGlobalTemplate = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        if(isGlobalTemplate)
        {
            this.initUpLinkInterface();
        }
        else
        {
            rtnValue &= dealRelatedData();
        }
        // AN6000或测试模式下，VLAN号取值范围设为1～4095
        boolean pstStandard = NeObjectUtil.isAN6000Series(business.getNeType());
        // For AN6000 the row cap repeats the value set above. In both cases the VLAN cell gets a
        // number model limited to 1..4095, and the range is appended to its tooltip.
        if(pstStandard||PlatFormLoaderFilter.isTestEnabled())
        {
            TableElement element=this.getTableElement(0);
            element.setMaxrows(4095);

            FieldElement field=getFieldElement(0,VLAN_NO);
            NumberCellModel cellModel=new NumberCellModel(1, 4095);
            field.setCellModel(cellModel);
            String toolTip=ResourceManager.getMessage(this.getClass(), "tip.number");
            toolTip=toolTip + "(1～4095)";
            field.getAttribute().setTooltip(toolTip);
        }
        // 65535 equals the value of the allSlots item that handPortCol adds.
        this.getFieldElement(1, INTERFACE_NO).setDefaultValue(new Long(0xFFFF));
        return rtnValue;
    }

    @Override
    public boolean dealRelatedData()
    {
        // 全局模板直接忽略处理
        if(this.isGlobalTemplate)
        {
            return true;
        }
        List<String> errorList = new ArrayList<String>();
        // NE type 500 shares the AN6000 cap of 1096 rows on table 1.
        if(NeObjectUtil.isAN6000Series(business.getNeType()) || this.business.getNeType() == 500)
        {
            this.getTableElement(this.tableIndex2).setMaxrows(1096);
        }
        boolean rtnValue = handPortCol(errorList);
        // Query errors are shown even when handPortCol succeeds, because it records them without
        // failing.
        this.handErrorMag(errorList);

        // super.dealRelatedData runs only when the choice list was built.
        return rtnValue && super.dealRelatedData();
    }

    private void initUpLinkInterface()
    {

    }

    public int[] getTemplateCols()
    {
        return new int[0];
    }

    /**
     * Rebuilds the choices for column 0 of table 1. A failed uplink or trunk query only adds a
     * message to errorList and leaves its map null. The method returns false only when
     * configuration 4141 cannot be read, and in that case the column keeps its earlier items.
     */
    private boolean handPortCol(List<String> errorList)
    {
        boolean rtnValue = true;
        int neId = this.business.getNeID();
        int neType = this.business.getNeType();
        String errorMsg = "";
        Map<Integer, PortBean> portMap = null;//上行端口
        try
        {
            portMap = AnmObjectAccess.getUplinkPortBeansWithEthernetAllPorts(neId);
        }
        catch(Exception ex)
        {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorMsg = ResourceManager.getMessage(this.getClass(), "qureyUplinkPortErrorMsg") + msg;
        }

        if(!errorMsg.isEmpty())
        {
            errorList.add(errorMsg);
            // Cleared so the trunk check below does not repeat the uplink error.
            errorMsg = "";//每个异常消息重新定义
        }

        Map<Integer, List<Integer>> trunkMap = null;
        try
        {
            if(NeObjectUtil.isAN6000Series(neType) && isVolt) // 设备是AN6000且是Volt版本
            {
                trunkMap = AnmObjectAccess.getVoltTrunks(neId);
            }
            else// 其它版本
            {
                trunkMap = AnmObjectAccess.getTrunkPorts(neId);
            }
        }
        catch(Exception ex)
        {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorMsg = ResourceManager.getMessage(this.getClass(), "qureyTrunkPortErrorMsg") + msg;
        }
        if(!errorMsg.isEmpty())// 查询Trunk异常
        {
            errorList.add(errorMsg);
        }
        // 组装Trunk的选择项
        List<Integer> portSet = new ArrayList<Integer>();//端口池
        // portSet starts empty; any ports it holds after this call are dropped from the uplink
        // entries below.
        List<SelectItem> ports = AnmObjectAccess.getTrunkSelectItems(trunkMap, portSet);
        ports.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "allSlots"), new Long(65535L)));
        // 如为AN5000设备，添加板卡选择项
        if(NeObjectUtil.isAN5000Series(neType))
        {
            // 添加1槽到18槽中的业务槽位
            for(int slotNo = AN5516_LINE_CARD_MIN_NO; slotNo <= AN5516_LINE_CARD_MAX_NO; slotNo++)
            {
                // Only slots that isBusinessSlot accepts become items, each valued at the slot
                // times 100, so slot 7 gives 700.
                if(AnmObjectAccess.isBusinessSlot(neType, slotNo))
                {
                    ports.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "slotNo") + slotNo,
                            new Long(slotNo * 100)));
                }
            }
        }
        if(portMap != null)
        {
            for(Integer portNo : portSet)
            {
                portMap.remove(portNo);
            }
            for(Map.Entry<Integer, PortBean> entry : portMap.entrySet())
            {
                // Items are named board:portName, or board:portNo when is04B holds; is04B queries
                // the shelves again for each entry. Each item's value is the map key.
                String portName = entry.getValue().getBoardNo() + ":" + entry.getValue().getPortName();
                if(this.is04B(this.business.getNeID()))
                {
                    portName = entry.getValue().getBoardNo() + ":" + entry.getValue().getPortNo();
                }
                ports.add(new SelectItem(portName, Long.valueOf(entry.getKey().intValue())));
            }
        }
        // 上下行端口的配置
        ConfigurationBean newConfiguration = new ConfigurationBean();
        // Reads configuration 4141 of the same NE; on failure the message is shown and false is
        // returned before any item reaches the cell.
        ErrorCode errorCode = this.getOtherCfgByConfigId(!isVolt, this.buildOtherBusinessBean(4141, this.business
                .getNeID(), this.business.getNeID(), -1, -1), newConfiguration);
        if(!ErrorCodeUtil.isSuccess(errorCode))
        {
            this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }
        // Holds the values present so far; a 4141 entry whose value is already here is skipped.
        List<Long> valueList = new ArrayList<Long>();
        for(SelectItem item : ports)
        {
            valueList.add(Long.valueOf(item.getValue().toString()));
        }

        PageDataBean pageBean = newConfiguration.getPageData();
        TableDataBean dataBean = pageBean.getTableData(0);

        for(int i = 0; i < dataBean.getRowCount(); i++)
        {
            NodeDataBean nodeData = dataBean.getNodeData(i, 0);
            if(null != nodeData)
            {
                // 上下行端口
                String name = prefixTrunk + nodeData.getValue().toString();
                // The row value plus 50 becomes the item value, so a row value of 2 gives the name
                // prefixTrunk + "2" with value 52.
                Long value = (long)(Integer.valueOf(nodeData.getValue().toString()).intValue() + 50);
                SelectItem selectItem = new SelectItem(name, value);
                if(!valueList.contains(value))
                {
                    ports.add(selectItem);
                }
            }
        }
        // 上下行保护组的配置
        List<SelectItem> items = AnmObjectAccess.updateTrunkUpbakPortSelectItems(ports, neType, neId, isVolt);
        Collections.sort(items, new ItemComparetor());
        // The items are applied only when column 0 of table 1 exists and uses a SelectCellModel.
        FieldElement fieldElement1 = getFieldElement(1, 0);
        if(fieldElement1 != null)
        {
            if(fieldElement1.getCellModel() instanceof SelectCellModel)
            {
                SelectCellModel cell = (SelectCellModel)fieldElement1.getCellModel();
                cell.setItems(items);
            }
        }

        return rtnValue;
    }

    /**
     * 判断是否为04B
     */
    private boolean is04B(int neId)
    {
        // A query exception is logged and leaves shelfBeans null, which yields false, as an empty
        // list does; otherwise only the first shelf's type is compared with 317.
        List<ShelfBean> shelfBeans = null;
        try
        {
            shelfBeans = CmService.queryShelfsByNeId(neId);
        }
        catch(IceException ex)
        {
            LogUtil.error(ex);
        }
        catch(BeanAdaptException ex)
        {
            LogUtil.error(ex);
        }
        catch(QueryException ex)
        {
            LogUtil.error(ex);
        }
        if(shelfBeans == null || shelfBeans.isEmpty())
        {
            return false;
        }
        return shelfBeans.get(0).getShelfType().intValue() == 317;
    }

    private class ItemComparetor implements Comparator<SelectItem>
    {

        @Override
        public int compare(SelectItem o1, SelectItem o2)
        {
            // Orders by number when both values are Long, so 53 comes before 700; otherwise it
            // orders by name.
            if(o1.getValue() instanceof Long && o2.getValue() instanceof Long)
            {
                Long first = (Long)o1.getValue();
                Long second = (Long)o2.getValue();
                return first.compareTo(second);
            }
            return o1.getName().compareTo(o2.getName());
        }

    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans()
    {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

        // For an NE, the three beans pair the NE id with (556, 1277), (4141, 4141) and (928,
        // dualUplink); dualUplink is 3281 after preHandle on AN6000.
        if(!isGlobalTemplate)
        {
            relevances.add(this.createRelevanceBean(this.business.getNeID(), 556, 1277));
            relevances.add(this.createRelevanceBean(this.business.getNeID(), 4141, 4141));
            relevances.add(this.createRelevanceBean(this.business.getNeID(), 928, dualUplink));
        }

        return relevances;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows)
    {
        boolean rtnValue = true;
        // 下发到设备时检查VLAN是否在本地VLAN范围内
        if(sendToDevice)
        {
            ConfigurationBean localVlanConfig = new ConfigurationBean();
            // Reads the local VLAN configuration of the same NE; if that fails the send is
            // refused.
            ErrorCode errorCode = getOtherCfgByConfigId(false, buildOtherBusinessBean(LOCAL_VLAN_INDEX,
                    business.getNeID(), business.getNeID(), -1, -1), localVlanConfig);
            if(!ErrorCodeUtil.isSuccess(errorCode))
            {
                handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
                return false;
            }
            
            // Each local row adds a closed range from column 3 to column 4, and overlapping ranges
            // merge. For example, rows 100..200 and 150..300 accept 250 but not 301.
            TreeRangeSet<Long> set = TreeRangeSet.create();
            PageDataBean localVlanPage = localVlanConfig.getPageData();
            TableDataBean localVlanTable = localVlanPage.getTableData(0);
            for(int i = 0; i < localVlanTable.getRowCount(); i++)
            {
                NodeDataBean beginVlanNode = localVlanTable.getNodeData(i, VLAN_BEGIN_COL);
                NodeDataBean endVlanNode = localVlanTable.getNodeData(i, VLAN_END_COL);
                set.add(Range.closed(getLongValue(beginVlanNode), getLongValue(endVlanNode)));
            }
            
            TableDataBean addVlanTable = getPageData().getTableData(0);
            List<Long> outRangeList = new ArrayList<Long>();
            // With no rows given, every row of table 0 is checked; otherwise only the listed row
            // indexes are.
            if(rows == null || rows.length == 0)
            {
                for(int i = 0; i < addVlanTable.getRowCount(); i++)
                {
                    Long vlanNo = getLongValue(addVlanTable.getNodeData(i, 0));
                    if(! set.contains(vlanNo))
                    {
                        outRangeList.add(vlanNo);
                    }
                }
            }
            else
            {
                for(int i = 0; i < rows.length; i++)
                {
                    Long vlanNo = getLongValue(addVlanTable.getNodeData(rows[i], 0));
                    if(! set.contains(vlanNo))
                    {
                        outRangeList.add(vlanNo);
                    }
                }
            }

            if(!outRangeList.isEmpty())
            {
                String tipMsg = ResourceManager.getMessage(this.getClass(), "addVlanCheck");
                StringBuilder builder = new StringBuilder();
                //超过10个选项做“...”处理
                if(outRangeList.size() > 10){
                    // With more than ten values, the first nine are comma-separated and the tenth
                    // gets "..." plus the msg text with the total count. With 12 values, ten are
                    // shown followed by the count 12.
                    builder.append("<br />");
                    for(int i=0;i<outRangeList.size();i++){
                        if(i == outRangeList.size()-1){
                            builder.append(outRangeList.get(i));
                        }else if((i+1)%10 ==0){
                            builder.append(outRangeList.get(i)).append("...");
                            String showMsg = ResourceManager.getMessage(this.getClass(), "msg");
                            showMsg = showMsg.replace("{param1}", outRangeList.size()+"");
                            builder.append(showMsg);
                            break;
                        }
                        else{
                            builder.append(outRangeList.get(i)).append(",");
                        }
                    }
                    builder.append("<br />");
                }else{
                    for(int i=0;i<outRangeList.size();i++){
                        if(i == outRangeList.size()-1){
                            builder.append(outRangeList.get(i));
                        }else{
                            builder.append(outRangeList.get(i)).append(",");
                        }
                    }
                }
                
                List<String> errorList = new ArrayList<String>();
                // The value list replaces {param1} in addVlanCheck; any result but 0 cancels with
                // the opeCancelled message.
                int option = JideOptionPaneFactory.createConfirmDialog("<html><body>"+tipMsg.replace("{param1}", builder.toString())+"</body></html>");
                if(option != 0)
                {
                    errorList.add(ResourceManager.getMessage(this.getClass(), "opeCancelled"));
                    handErrorMag(errorList);
                    rtnValue = false;
                }
            }
        }
        
        // Returns true only when the base check passes and the user did not cancel.
        return super.beforeSend(sendToDevice, rows) && rtnValue;
    }

    @Override
    public boolean updateData()
    {
        List<String> errorList = new ArrayList<String>();
        // Rebuilds the interface choices on every refresh, global template or not;
        // super.updateData runs only if that succeeded.
        boolean rtnValue = handPortCol(errorList);
        this.handErrorMag(errorList);

        return rtnValue && super.updateData();
    }
    
}
