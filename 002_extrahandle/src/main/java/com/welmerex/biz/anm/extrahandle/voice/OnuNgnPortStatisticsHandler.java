/*
 * Limits the ONU port number column on a page to the number of voice ports of the current ONU
 * type. preHandle looks up the board views for the ONU type, takes the port list of the first
 * view, and counts ports whose business type from the static data provider is 1, marked as voice.
 * With N voice ports, both the field range text and the number cell model range are set to 1
 * through N.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 页面ID:1339
 * ONU Voice端口统计：ONU端口编号列可配置的范围根据ONU类型查找语音端口的数量确定，如果能查到N个语音端口，配置范围为1~N
 * 
 */
public class OnuNgnPortStatisticsHandler extends AbstractExtraHandle {
    /**
     * 页面id
     */
    public static final int CONFIG_ID = 1339;
    
    /**
     * Column of table 0 whose range is rewritten.
     */
    public static final int COL_PORT_NO = 3;

    @Override
    public int getConfigId() {

        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        List<BoardViewBean> views = new ArrayList<BoardViewBean>();
        ErrorCode errorCode = dataModel.getBoardViews(business.getOnuType(),
                views);
        // A failed board view query is not treated as an error: true is returned and the column
        // keeps its configured range.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return rtnValue;
        }

        List<PortBean> lstPorts = null;
        if (views.isEmpty()) {
            lstPorts = new ArrayList<PortBean>();
        } else {
            lstPorts = views.get(0).getPortBeans();
        }
        List<PortBean> lstVoicePorts = new ArrayList<PortBean>();
        for (PortBean portBean : lstPorts) {
            ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(
                    ICmStaticDataProvider.class);
            int portBizType = cmProvider.getONUPortBizType(portBean
                    .getPortTypeId());
            if (portBizType == 1) { // 语音端口
                lstVoicePorts.add(portBean);
            }
        }
        
        // With 4 voice ports the range text becomes "1~4" and the cell model gets "(1~4)"; with
        // none, nothing changes.
        if (lstVoicePorts.size() > 0) {
        	this.getPageElement().getFieldElement(0, COL_PORT_NO).getAttribute()
            .setRangeStr("1~" + lstVoicePorts.size());
            NumberCellModel cellModel = (NumberCellModel)this.getPageElement().getFieldElement(0, COL_PORT_NO).getAttribute().getCellModel();
            cellModel.setRange("(1~" + lstVoicePorts.size() + ")");
        }
        return rtnValue;
    }
    
    
}
