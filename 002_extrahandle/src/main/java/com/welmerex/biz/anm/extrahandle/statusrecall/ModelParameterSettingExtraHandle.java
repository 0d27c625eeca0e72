/*
 * Seeds row 0 of the first table with the selected board, port and ONU numbers and limits the port
 * column's numeric input by ONU type. preHandle writes the three identifiers, then sets the range
 * text from getPortRange on column PORT_NO's number cell model and appends it to the tooltip.
 * updateData writes the port number again before the inherited update.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

/**
 * 	模板参数设置，单板默认值处理类
 */
public class ModelParameterSettingExtraHandle extends AbstractExtraHandle {

    public static final int SLOT_NO_COL = 0;
    public static final int PON_NO_COL = 1;
    public static final int ONU_NO_COL = 2;
    private static final int PORT_NO = 3;

    @Override
    public int[] getConfigIds() {
        return new int[] { 3854, 3954, 4007, 4008,4006 };
    }

    @Override
    public boolean updateData() {
        NodeDataBean nodeDataBean = this.getNodeDataBean(0, 0, PON_NO_COL);
        // Reapplies the selected port, so whatever column PON_NO_COL holds is replaced before
        // saving.
        nodeDataBean.setValue(business.getPortNO());
        return super.updateData();
    }

    @Override
    public boolean preHandle() {
        NodeDataBean nodeDataBean = this.getNodeDataBean(0, 0, SLOT_NO_COL);
        nodeDataBean.setValue(business.getBoardNo());

        nodeDataBean = this.getNodeDataBean(0, 0, PON_NO_COL);
        nodeDataBean.setValue(business.getPortNO());

        nodeDataBean = this.getNodeDataBean(0, 0, ONU_NO_COL);
        nodeDataBean.setValue(business.getOnuNo());
        TableElement tableElement = configuration.getPageElement().getTableElement(0);
        // Returns false with the three identifiers already written; the normal path returns true
        // without calling super.preHandle.
        if(tableElement == null){
            return false;
        }
        FieldElement fieldElement = tableElement.getFieldElements().get(PORT_NO);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // A missing model is replaced with a NumberCellModel so the range can be set; an existing
        // one is cast to that type.
        if(cellModel == null) {
            cellModel = new NumberCellModel();
            fieldElement.setCellModel(cellModel);
        }
        int onuType = business.getOnuType();
        String ontRange = getPortRange(onuType);
        ((NumberCellModel)cellModel).setRange(ontRange);
        fieldElement.getAttribute().setTooltip(
                ResourceManager.getMessage(getClass(), "tip.number") + ontRange);

        return true;
    }
    // 按ONU类型返回端口范围
	private String getPortRange(int onuType){
		// Range texts are grouped by ONU type through case fall-through: every type listed from
		// 932 down to 9697 yields "(1~2)", unlisted types get "(1~24)", and 980, for example,
		// gives "(1~8)".
		switch (onuType) {
		case 978:
		case 980:
		case 992:
		case 1140:
			return "(1~8)";
		case 982:
		case 996:
		case 1137:
		case 1138:
		case 2014:
			return "(1~16)";	
		case 1003:
		case 1141:
		case 1142:
		case 1179:
			return "(1~24)";	
		case 932:
		case 987:
		case 989:
		case 999:
		case 1001:
		case 1005:
		case 1136:
		case 1144:
		case 1145:
		case 1148:
		case 1181:
		case 1182:
		case 1500:
		case 1501:
		case 2029:
		case 2082:
		case 2106:
		
		case 943:
	    case 2030:
	    case 4012:
	    case 4013:
	    
	    case 942:
	    case 1146:
		case 9615:
		case 9640:
		case 9670:
		case 9672:
		case 9691:
		case 9692:
		case 9697:
			return "(1~2)";
		case 2017:
		case 2113:
		case 3101:
		case 9694:
		case 9695:
			return "(1)";
			default:
				return "(1~24)";
		}
	}
}
