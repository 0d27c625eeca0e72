/*
 * Stamps the board and ONU numbers into columns 0 and 1 of row 0 in table 0 for six config ids. It
 * leaves out the PON port, which has no column here. preHandle stamps first. For config 1038 it
 * then limits column 2 to the range 1 to N, where N is the number of ports with business type 1 on
 * the first board view of the ONU type. beforeRead stamps again before delegating to the base read
 * step.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 重设槽位和ONU号的对象值，不设置PON口的值。
 */
public class Reset5116ObjIdsWithNoPonExtraHandle
        extends AbstractExtraHandle {

    public final static int SLOT_NO_COL = 0;

    /**
     * The ONU number sits in column 1 because this table has no PON column.
     */
    public final static int ONU_NO_COL = 1;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1037,
                1065,
                1038,
                1064,
                769,
                724 };
    }

    @Override
    public boolean preHandle() {
        // Stamping happens before the config check, so it is done even when the board-view lookup
        // later fails.
        resetObjValue();
        if (business.getConfigID() == 1038) {
            boolean rtnValue = true;
            IDataModel dataModel = Lookup.getDefault()
                    .lookup(IDataModel.class);
            List<BoardViewBean> views = new ArrayList<BoardViewBean>();
            ErrorCode errorCode = dataModel.getBoardViews(business.getOnuType(),
                    views);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                // A failed board-view lookup returns true at once, so the base preHandle is not
                // called for config 1038 in that case.
                return rtnValue;
            }
            List<PortBean> lstPorts;
            if (views.isEmpty()) {
                lstPorts = new ArrayList<PortBean>();
            } else {
                lstPorts = views.get(0)
                        .getPortBeans();
            }
            List<PortBean> lstVoicePorts = new ArrayList<PortBean>();
            for (PortBean portBean : lstPorts) {
                ICmStaticDataProvider cmProvider = Lookup.getDefault()
                        .lookup(ICmStaticDataProvider.class);
                int portBizType = cmProvider.getONUPortBizType(portBean.getPortTypeId());
                if (portBizType == 1) {
                    lstVoicePorts.add(portBean);
                }
            }
            // The range changes only when at least one port has business type 1. Example: three
            // such ports give "1~3" on the attribute and "(1~3)" on the cell model.
            if (lstVoicePorts.size() > 0) {
                this.getPageElement()
                        .getFieldElement(0, 2)
                        .getAttribute()
                        .setRangeStr("1~" + lstVoicePorts.size());
                NumberCellModel cellModel = (NumberCellModel) this.getPageElement()
                        .getFieldElement(0, 2)
                        .getAttribute()
                        .getCellModel();
                cellModel.setRange("(1~" + lstVoicePorts.size() + ")");
            }
        }
        return super.preHandle();
    }

    @Override
    public boolean beforeRead(boolean readFromDevice) {
        resetObjValue();
        return super.beforeRead(readFromDevice);
    }

    private void resetObjValue() {
        NodeDataBean nodeDataBean = getNodeDataBean(0, 0, SLOT_NO_COL);
        // Missing nodes are skipped, so a table without one of these columns does not fail here.
        if (null != nodeDataBean) {
            nodeDataBean.setValue(business.getBoardNo());
        }

        nodeDataBean = getNodeDataBean(0, 0, ONU_NO_COL);
        if (null != nodeDataBean) {
            nodeDataBean.setValue(business.getOnuNo());
        }
    }

}
