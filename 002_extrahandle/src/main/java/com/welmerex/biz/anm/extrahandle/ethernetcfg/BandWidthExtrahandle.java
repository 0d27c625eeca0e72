/*
 * Sets bandwidth limits for PON ports on config 3111. preHandle chooses the range and default of
 * the third field of table 1 from the board type. In test mode it also makes the second field
 * editable and builds sub-rows for each port of that board type. afterEdit acts only in test mode:
 * it widens a row's bandwidth cell to 160000~10000000 when the direction column is 1, and
 * otherwise restores the field's own cell model.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.ontcfg.VoiceStreamConfigExtraHandle;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.List;

import org.openide.util.Lookup;

/**
 * 
 * 此类描述的是 PON口带宽配置
         业务ID：3111
         数据解析后处理
         下发前处理
 * 
 * 
 */
public class BandWidthExtrahandle extends AbstractExtraHandle {

    public BandWidthExtrahandle() {
        super();
    }

    @Override
    public int getConfigId() {
        return 3111;
    }
    /**
     * Gets the static-data provider through the NetBeans Lookup and returns the ports of the given
     * board type.
     */
    private List<PortBean> getPon(int boardType){
    	ICmStaticDataProvider dataProvider = Lookup.getDefault()
                .lookup(ICmStaticDataProvider.class);
    	return dataProvider.getPortsByType(boardType);
    }
    /**
     * Each table node among the children of the first row of table 0 gets one new child row per
     * port, with one cell per field of table 1. The first cell holds the port number and the rest
     * take the field defaults. With 2 table nodes and 4 ports, 8 rows are added. Rows are appended
     * to the existing children, so a second call adds them again.
     */
    protected void addSubInitRows(List<PortBean> portBeans){
    	TableDataBean tableData = getPageData().getTableData(0);
    	TableElement tableElement = getPageElement().getTableElement(1);
        List<NodeDataBean> actualIFbean = tableData.getNodeData(0).getNodes();
        for(NodeDataBean bean :actualIFbean){
        	if(bean.isTableNode()){
        		for(PortBean bean1:portBeans){
        			NodeDataBean nodeDataBean = new NodeDataBean();
        			bean.getNodes().add(nodeDataBean);
        			for(int i = 0;i < tableElement.getFieldElements().size();i ++){
        			  	FieldElement element = tableElement.getFieldElements().get(i);
        			  	Object defaultValue = element.getDefaultValue();
        			  	NodeDataBean nodeDataBean1 = new NodeDataBean(defaultValue,element.getDataStyle().ordinal());
        			  	if(i == 0){
        			  		nodeDataBean1 = new NodeDataBean(bean1.getPortNo(), element.getDataStyle().ordinal());
        			  	}
        			  	nodeDataBean.getNodes().add(nodeDataBean1);
        			}
        		}
        	}
        }
    }
    @Override
    public boolean preHandle() {
    	int iBoardType = business.getBoardType();
    	TableElement tableElement = getPageElement().getTableElement(1);
    	FieldElement fieldElement = tableElement.getFieldElements().get(2);
    	AbstractCellModel portCellModel = null;
    	// The first two case groups set the same 160000~2500000 range with default 2500000. Boards
    	// 4002 and 4003 raise the upper bound and default to 10000000. 9634 instead limits the
    	// second field of table 0 to 1~2. Other board types keep the page values.
    	switch (iBoardType) {
    	case 2076:
    	case 9658:
    	case 4019:
    	case 4018:
    		portCellModel = new NumberCellModel(new Integer(160000), new Integer(2500000));
    		fieldElement.getAttribute().setCellModel(portCellModel);
    		fieldElement.getAttribute().setTooltip("160000"+ "-" + "2500000");
    		fieldElement.setDefaultValue(2500000);
    		break;
    	case 4001:
    	case 4010:
    	case 4029:
    	case 4042:
    	case 9686:
    	case 9685:
    	case 9608:
    		portCellModel = new NumberCellModel(new Integer(160000), new Integer(2500000));
    		fieldElement.getAttribute().setCellModel(portCellModel);
    		fieldElement.getAttribute().setTooltip("160000"+ "-" + "2500000");
    		fieldElement.setDefaultValue(2500000);
    		break;
    	case 9634:
    		FieldElement field = getFieldElement(0, 1);
    		NumberCellModel cellModel = new NumberCellModel(new Integer(1), new Integer(2));
    		field.setCellModel(cellModel);
    		field.setRangeStr("(1~2)");
    		break;
    	case 4002:
    	case 4003:
    		portCellModel = new NumberCellModel(new Integer(160000), new Integer(10000000));
    		fieldElement.getAttribute().setCellModel(portCellModel);
    		fieldElement.getAttribute().setTooltip("160000"+ "-" + "10000000");
    		fieldElement.setDefaultValue(10000000);
    		break;
    	default:
    		break;
		}
    	// The test-mode setup runs after the switch, so the new sub-rows pick up the default set
    	// above.
    	if(PlatFormLoaderFilter.isTestEnabled()) {
    		FieldElement fieldElementFirst = tableElement.getFieldElements().get(1);
    		fieldElementFirst.setEditable(true);
    		List<PortBean> portBeans = getPon(iBoardType);
    		addSubInitRows(portBeans);
    	}
        return super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	if (!PlatFormLoaderFilter.isTestEnabled()) {
    		return true;
    	}
    	// Only the direction column of table 1 is handled, and a null direction bean leaves the
    	// row unchanged. The range string goes both to the cell model and to the end of the
    	// localized number tip.
    	if (tableIndex == 1 && curCol == 1) {
    		NodeDataBean directionBean = getNodeDataBean(tableIndex, curRow, curCol);
    		NodeDataBean bandwidthonBean = getNodeDataBean(tableIndex, curRow, curCol + 1);
    		if (directionBean != null) {
    			if ((directionBean.getValue() + "").equals("1")) {
    	    		AbstractCellModel portCellModel = new NumberCellModel(new Integer(160000), new Integer(10000000));
    	    		bandwidthonBean.getAtrribute().setCellModel(portCellModel);
    	    		bandwidthonBean.getAtrribute().setDefaultValue(2500000);
    	    		String rangeStr = "(160000~10000000)";
    	    		((NumberCellModel)portCellModel).setRange(rangeStr);
    	    		bandwidthonBean.getAtrribute().setTooltip(
    	                    ResourceManager.getMessage(VoiceStreamConfigExtraHandle.class, "tip.number") + rangeStr);
    	    		
				}else{
					// Any direction other than 1 restores the bandwidth field's own cell model,
					// which undoes an earlier widening for this row.
					bandwidthonBean.getAtrribute().setCellModel(getFieldElement(tableIndex, curCol + 1).getCellModel());
				}
    		}
    	}
        return true;
    }
}
