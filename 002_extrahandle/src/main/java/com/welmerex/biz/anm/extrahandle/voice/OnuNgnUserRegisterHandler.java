/*
 * Restricts the port number column of an ONU NGN user register page to the ONU's voice port count
 * and caps how many rows may be added. preHandle counts voice ports, those of business type 1,
 * among the ports of the first board view for the ONU type. It stores the count in itemCount and
 * sets the range of column 3 to 1 through that count. addRowsCount then uses itemCount, so
 * preHandle must run first for the limit to reflect the device.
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
 * 3439配置，根据ONU端口号设置端口号使用范围为ONU语音端口范围
 * 
 * 
 * 
 */
public class OnuNgnUserRegisterHandler extends AbstractExtraHandle {

    /**
     * 功能模块ID
     */
    public static final int CONFIG_ID = 3439;

    /**
     * 端口号列号
     */
    public static final int COL_PORT_NO = 3;
    
    /**
     * Stays 0 when the board view query fails or no voice ports are found, which makes
     * addRowsCount fall back to 64 rows.
     */
    private int itemCount = 0;
    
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
        // On a failed query true is still returned, and itemCount keeps its previous value.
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
        itemCount = lstVoicePorts.size();  // 预置语音端口数，供计算可添加行数使用
        
        if (lstVoicePorts.size() > 0) {
        	this.getPageElement().getFieldElement(0, COL_PORT_NO).getAttribute()
            .setRangeStr("1~" + lstVoicePorts.size());
            NumberCellModel cellModel = (NumberCellModel)this.getPageElement().getFieldElement(0, COL_PORT_NO).getAttribute().getCellModel();
            cellModel.setRange("(1~" + lstVoicePorts.size() + ")");
        }
        return rtnValue;
    }
    
    /**
     * 表0按语音端口数加满行，未查到语音端口时按64行计算
     */
    @Override
    public int addRowsCount(int tableIndex) {
        
        int rows = 0;
        if (tableIndex == 0) {
            //加满
            if (itemCount == 0) {
                // Gives the rows still addable to fill the table: for example, 8 voice ports and 3
                // existing rows give 5, and with no voice port count, 64 minus 3 gives 61.
                rows =  64 - getTableRowCount(0);
            } else {
                rows = itemCount - getTableRowCount(0);
            }
            
            return rows;
        }
        
        // Other tables use the parent's row count.
        return super.addRowsCount(tableIndex);
    }
}
