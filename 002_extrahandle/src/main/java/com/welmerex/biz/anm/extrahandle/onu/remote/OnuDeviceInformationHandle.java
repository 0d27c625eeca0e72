/*
 * After the base load, appends the text of column 9 of each table-0 row to column 4, so that one
 * column shows the full device information.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
* ONU管理、设备信息，需依次合并表格中编号4和9列的数据;
 *
 ***/
public class OnuDeviceInformationHandle extends AbstractExtraHandle{

    public OnuDeviceInformationHandle() {

    }

    @Override
    public int getConfigId() {
        return 3495;
    }

    //更新表格的数据方法    
    @Override
    public boolean updateData() {
        boolean retValue;
        retValue = super.updateData();

        // Column 4 is overwritten with the joined text: "ab" and "cd" give "abcd", "ab" and null
        // give "ab", and rows where both are null keep their loaded value.
        int rowCount = this.getTableRowCount(0);

        for (int i = 0; i < rowCount; i++)
        {
            String devInformation = this.getTableStrValue(0, i, COL_DEVINFORMATION);
            String devInformationExt = this.getTableStrValue(0, i, COL_DEVINFORMATION_EXT);

            if (null == devInformation && null == devInformationExt) {
                continue;
            }

            String newInformation = "";
            if (null != devInformation && !devInformation.isEmpty()) {
                newInformation = newInformation.concat(devInformation);
            }

            if (null != devInformationExt && !devInformationExt.isEmpty()) {
                newInformation = newInformation.concat(devInformationExt);
            }

            this.setTableCellValue(0, i, COL_DEVINFORMATION, newInformation);
        }

        // Returns the base class result; the merge runs even when that result is false.
        return retValue;
    }
    
    public final static int COL_DEVINFORMATION = 4;
    public final static int COL_DEVINFORMATION_EXT = 9;
}
