/*
 * Sets the ONU port number column range to the ONU's voice port count on the ONU POTS status page
 * and the current voice server query page, both handled by this class. preHandle reads the board
 * views for the ONU type, takes the first view's ports and keeps those whose business type from
 * the static data provider is 1, marked as voice. The field range text and the number cell model
 * range are then rewritten for column 3. Password-related behaviour and the rest of the lifecycle
 * come from the parent handler.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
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
 * 页面ID：3855、10100
 * 页面信息：ONU POTS状态查询
 * 特殊处理：根据ONU类型查询ONU的语音端口个数，如果能查到N个语音端口，端口号列的范围为1至N
 * 
 */
public class OnuPotsStatusExtraHandler extends
        DefaultPasswordPreExtraHandle {

    /**
     * 功能配置编号
     */
    public static final int ONUPOTS_STATUS_CONFIG_ID = 3855;
    
    /**
     * 功能配置编号
     */
    public static final int CURRENT_VOICE_SERVER_QUERY_CONFIG_ID = 10100;

    /**
     * ONU端口号所在表格列号
     */
    public static final int COL_PORT_NO = 3;
    
    public static final int COL_SIPUSERPWD = 17;
    
    @Override
    public int[] getConfigIds() {
        return new int[]{ONUPOTS_STATUS_CONFIG_ID,CURRENT_VOICE_SERVER_QUERY_CONFIG_ID};
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        List<BoardViewBean> views = new ArrayList<BoardViewBean>();
        ErrorCode errorCode = dataModel.getBoardViews(business.getOnuType(),
                views);
        // A failed query returns true without touching the column, so the page still opens with
        // its configured range.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return rtnValue;
        }

        List<PortBean> lstPorts = null;
        if (views.isEmpty()) {
            lstPorts = new ArrayList<PortBean>();
        } else {
            // Only the first board view is used; an empty result gives an empty port list and
            // leaves the range unchanged.
            lstPorts = views.get(0).getPortBeans();
        }
        List<PortBean> lstVoicePorts = new ArrayList<PortBean>();
        // The provider is looked up again for every port, and each port's type ID is mapped to a
        // business type.
        for (PortBean portBean : lstPorts) {
            ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(
                    ICmStaticDataProvider.class);
            int portBizType = cmProvider.getONUPortBizType(portBean
                    .getPortTypeId());
            if (portBizType == 1) { // 语音端口
                lstVoicePorts.add(portBean);
            }
        }
                // With no voice ports the default range is kept. With 2 voice ports it gives
                // "1~2" and "(1~2)".
                if (!lstVoicePorts.isEmpty()) {
                this.getPageElement().getFieldElement(0, COL_PORT_NO).getAttribute()
                .setRangeStr("1~" + lstVoicePorts.size());
                NumberCellModel cellModel = (NumberCellModel)this.getPageElement().getFieldElement(0, COL_PORT_NO).getAttribute().getCellModel();
                cellModel.setRange("(1~" + lstVoicePorts.size() + ")");
                }
        return rtnValue;
    }
    
    @Override
    public boolean updateData() {
        // Only delegates to the parent handler.
        return super.updateData();
    }
    
}
