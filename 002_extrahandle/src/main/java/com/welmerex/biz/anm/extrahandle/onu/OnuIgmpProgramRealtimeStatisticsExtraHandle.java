/*
 * Fills the ONU port drop-down of an IGMP program statistics page (config id 10333) before the
 * page opens. preHandle asks the data model for the board views of the business's ONU type and
 * takes the ports of the first view. It keeps only the ports whose business type from the static
 * data provider is 0. The kept ports become select items numbered from 1 in list order, and these
 * are set on the select cell model of column 3 in table 0.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 功能描述：IGMP节目实时统计处理句柄
 */
public class OnuIgmpProgramRealtimeStatisticsExtraHandle extends AbstractExtraHandle {
    private static final int CONFIG_ID = 10333;
    // 字段列索引
    private static final int ONU_PORT_COL = 3;//ONU端口列;
    /**
     * Both services are looked up once per handler instance from the global Lookup.
     */
    private ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    private IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
    private List<SelectItem> onuPortList;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    /**
     * 界面初始下拉框赋值
     */
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        FieldElement onuPortFieldElement = getFieldElement(0, ONU_PORT_COL);
        onuPortList = new ArrayList<SelectItem>();
        List<PortBean> portBeanList = getPortBeans();
        // Values are assigned only to kept ports, so a skipped port leaves no gap. For example,
        // ports A, B (business type not 0) and C give A=1 and C=2.
        int selectValue = 1;
        AbstractCellModel onuPortCellModel = onuPortFieldElement.getAttribute().getCellModel();

        // When no port list is available, the cell model is left untouched and the method still
        // returns true.
        if (portBeanList != null && !portBeanList.isEmpty()) {
            for (PortBean portBean : portBeanList) {
                int portBizType = cmProvider.getONUPortBizType(portBean.getPortTypeId());
                if (portBizType == 0) {
                    onuPortList.add(new SelectItem(portBean.getPortName(), selectValue));
                    selectValue++;
                }
            }
            if (onuPortCellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) onuPortCellModel;
                selectCellModel.setItems(onuPortList);
            }
        }
        return rtnValue;
    }

    /**
     * Returns null when the board view query fails and an empty list when it succeeds with no
     * views. Otherwise it returns the ports of the first view only.
     */
    private List<PortBean> getPortBeans() {
        List<BoardViewBean> views = new ArrayList<BoardViewBean>();
        ErrorCode errorCode = dataModel.getBoardViews(business.getOnuType(), views);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return null;
        }
        List<PortBean> lstPorts;
        if (views.isEmpty()) {
            lstPorts = new ArrayList<PortBean>();
        } else {
            lstPorts = views.get(0).getPortBeans();
        }
        return lstPorts;
    }
}
