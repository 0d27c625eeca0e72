/*
 * Handles configs 4216, 4217 and 4218. preHandle counts the ports of the first board view for the
 * ONU type whose port business type is 0. It then limits the ONU port column 3 to 1 through that
 * count, on both the field attribute and its number cell model. updateData changes rows only for
 * config 4218: a state of 1 in column 23 forces the test conclusion in column 6 to 0. A state of 1
 * or a conclusion of 1 sets the failure reason in column 9 to 21.
 */
package com.welmerex.biz.anm.extrahandle.testfunction;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.openide.util.Lookup;

/**
 * PPPoE测试
 * 
 */
public class PPPoETestExtraHandle extends AbstractExtraHandle {
	/**
	 * Column indexes in table 0.
	 */
	private int onuPortCol = 3;
    private int testConclCol = 6;
    private int failureReasonCol = 9;
    private int stateCol = 23;

	@Override
	public int[] getConfigIds() {
		return new int[]{4216, 4217, 4218};
	}
	
    @Override
    public boolean preHandle() {
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        List<BoardViewBean> views = new ArrayList<BoardViewBean>();
        ErrorCode errorCode = dataModel.getBoardViews(business.getOnuType(), views);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            // If the board views cannot be read, the range stays as configured.
            return super.preHandle();
        }
        List<PortBean> lstPorts;
        if (views.isEmpty()) {
            lstPorts = new ArrayList<PortBean>();
        } else {
            lstPorts = views.get(0).getPortBeans();
        }
        List<PortBean> lstVoicePorts = new ArrayList<PortBean>();
        for (PortBean portBean : lstPorts) {
            ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
            int portBizType = cmProvider.getONUPortBizType(portBean.getPortTypeId());
            if (portBizType == 0) {
                lstVoicePorts.add(portBean);
            }
        }
        // Example: three matching ports give "1~3". No matching ports give "1~0".
        getPageElement().getFieldElement(0, onuPortCol).getAttribute().setRangeStr("1~"+lstVoicePorts.size());


        FieldElement fieldElement = getPageElement().getFieldElement(0, onuPortCol);
        // The cast assumes the port column has a NumberCellModel. Its range text is wrapped in
        // parentheses, for example "(1~3)".
        NumberCellModel cellModel = (NumberCellModel)fieldElement.getAttribute().getCellModel();
        cellModel.setRange("(1~"+lstVoicePorts.size()+")");

        return super.preHandle();
    }
    
    @Override
    public boolean updateData() {
        // Configs 4216 and 4217 go straight to the base updateData.
        if (business.getConfigID() != 4218) {
            return super.updateData();
        }
        int tableRowCount = getTableRowCount(0);
        for (int row = 0; row < tableRowCount; row++) {
            NodeDataBean stateNode = getNodeDataBean(0, row, stateCol);
            NodeDataBean testNode = getNodeDataBean(0, row, testConclCol);
            Long state = getLongValue(stateNode);
            // Objects.equals returns false for a null state. The boxed 1L matches only a Long
            // value of 1.
            if (Objects.equals(1L, state)) {
                testNode.setValue(0);
            }
            // The conclusion is read after the possible overwrite above.
            Long test = getLongValue(testNode);
            if (Objects.equals(1L, state) 
                || Objects.equals(1L, test)) {
                NodeDataBean failureNode = getNodeDataBean(0, row, failureReasonCol);
                // Example: state 0 with conclusion 1 sets reason 21. State 1 with conclusion 1
                // changes the conclusion to 0 and sets reason 21. State 0 with conclusion 0 leaves
                // the row unchanged.
                failureNode.setValue(21);
            }
        }
        return super.updateData();
    }
}
