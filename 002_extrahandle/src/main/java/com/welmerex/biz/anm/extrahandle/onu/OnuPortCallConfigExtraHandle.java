/*
 * Controls whether the PBX digit-count column can be edited on a telephone service page (config id
 * 4342). When column 9 holds 0, column 10 of that row is locked; otherwise it is unlocked. This
 * rule is applied to the edited row after each edit and to every row after each data update.
 * Before a read into an empty main table, the business is given a one-entry ONU list built from
 * its board, port and ONU numbers if it has none, and then initOnuList is called.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：表示onu@pot级电话服务-电话服务配置处理句柄扩展类
 */
public class OnuPortCallConfigExtraHandle extends AbstractExtraHandle {

    public static final int CONFIG_ID = 4342;//	ONU@POT级电话服务-电话服务配置
    public static final int PBX_DIALING = 9;//适用PBX拨号
    public static final int NUMBER_OF_PBX_DIALING = 10;//PBX拨号位数

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if(curCol==PBX_DIALING){
            NodeDataBean pbxDailingBean = getNodeDataBean(0, curRow, curCol);
            // The value is parsed from its string form, so it must be integer text. For example,
            // "0" locks column 10 and "1" unlocks it.
            if(0 == Integer.valueOf(pbxDailingBean.getValue().toString()))
                setColEditable(0, curRow, NUMBER_OF_PBX_DIALING, false);
            else
                setColEditable(0, curRow, NUMBER_OF_PBX_DIALING, true);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean updateData() {
        int tableRows = getTableRowCount(0);
        for (int i = 0; i < tableRows; i++) {
            NodeDataBean pbxDailingBean = getNodeDataBean(0, i, PBX_DIALING);
            if(0 == Integer.valueOf(pbxDailingBean.getValue().toString()))
                setColEditable(0, i, NUMBER_OF_PBX_DIALING, false);
            else
                setColEditable(0, i, NUMBER_OF_PBX_DIALING, true);
        }
        return super.updateData();
    }

    @Override
    public boolean beforeRead(boolean readFromDevice) {
        int maintableRowCount = getTableRowCount(0);
        // Only an empty main table triggers this setup; a table that already has rows is read as
        // it is.
        if(0 == maintableRowCount)
        {
            List<Integer[]> onuList = business.getOnuList();
            if(null == onuList)
            {
                onuList = new ArrayList<Integer[]>(1);
                int boardNo = business.getBoardNo();
                int ponNo = business.getPortNO();
                int onuNo = business.getOnuNo();
                Integer[] onu = new Integer[4];
                onu[0] = boardNo;
                onu[1] = ponNo;
                onu[2] = onuNo;
                onu[3] = 0xffff;
                onuList.add(onu);
                business.setOnuList(onuList);
            }
            initOnuList();
        }
        return super.beforeRead(readFromDevice);
    }


}
