/*
 * Stamps the board, PON port and ONU numbers from the business bean into columns 0 to 2 of row 0
 * in table 0 for a set of ONT config ids. This happens in preHandle and again before each read.
 * For config 3855, preHandle also limits column 3 to the range 1 to N. N is the number of ports
 * with business type 1 on the first board view of the ONU type. updateData rewrites only the PON
 * column before delegating to the base update.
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
 * 重设槽位、PON口和ONU号的对象值。
 */
public class Reset5116ObjIdsExtraHandle
        extends AbstractExtraHandle {
    public final static int SLOT_NO_COL = 0;

    public final static int PON_NO_COL = 1;

    public final static int ONU_NO_COL = 2;
    /**
     * Same index as the column whose range preHandle narrows for config 3855.
     */
    public final static int COL_PORT_NO = 3;

    @Override
    public int[] getConfigIds() {
        int configIds[] = { 798, 789, 796, 811, 810, 799, 850, 3459, 1381, 3855, 3762, 800, 803, 1381, 3459, 2611,
                2607, 2608, 2609, 3853 };

        return configIds;
    }

    @Override
    public boolean preHandle() {
        if (business.getConfigID() == 3855) {
            IDataModel dataModel = Lookup.getDefault()
                    .lookup(IDataModel.class);
            List<BoardViewBean> views = new ArrayList<BoardViewBean>();
            ErrorCode errorCode = dataModel.getBoardViews(business.getOnuType(),
                    views);
            // When the board views cannot be fetched, this returns early. That skips both the
            // range change and resetObjValue.
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return super.preHandle();
            }
            List<PortBean> lstPorts;
            // With no board view the port list is empty, no port qualifies, and the column keeps
            // its existing range.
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
                // Only ports whose business type is 1 are counted. Example: four ports, two of
                // type 1, give the range string "1~2" and the cell model range "(1~2)".
                if (portBizType == 1) {
                    lstVoicePorts.add(portBean);
                }
            }
            // The range string on the attribute and the range on the cell model are set together,
            // so validation and display agree.
            if (lstVoicePorts.size() > 0) {
                this.getPageElement()
                        .getFieldElement(0, 3)
                        .getAttribute()
                        .setRangeStr("1~" + lstVoicePorts.size());
                NumberCellModel cellModel = (NumberCellModel) this.getPageElement()
                        .getFieldElement(0, 3)
                        .getAttribute()
                        .getCellModel();
                cellModel.setRange("(1~" + lstVoicePorts.size() + ")");
            }

        }
        resetObjValue();
        return super.preHandle();
    }

    @Override
    public boolean beforeRead(boolean readFromDevice) {
        // The location cells are refreshed before every read so the request targets the current
        // board, port and ONU.
        resetObjValue();
        return super.beforeSend(readFromDevice, null);
    }

    /**
     * Each column is filled only if its node exists, so a table missing some of these columns is
     * left as is.
     */
    private void resetObjValue() {
        NodeDataBean nodeDataBean = getNodeDataBean(0, 0, SLOT_NO_COL);
        if (null != nodeDataBean) {
            nodeDataBean.setValue(business.getBoardNo());
        }

        nodeDataBean = getNodeDataBean(0, 0, PON_NO_COL);
        if (null != nodeDataBean) {
            nodeDataBean.setValue(business.getPortNO());
        }

        nodeDataBean = getNodeDataBean(0, 0, ONU_NO_COL);
        if (null != nodeDataBean) {
            nodeDataBean.setValue(business.getOnuNo());
        }
    }

    @Override
    public boolean updateData() {
        // Only the PON column is rewritten before the base update; the slot and ONU cells keep
        // their earlier values.
        NodeDataBean nodeDataBean = getNodeDataBean(0, 0, PON_NO_COL);
        nodeDataBean.setValue(business.getPortNO());
        return super.updateData();
    }

}
