/*
 * Controls password display and cell editability for the TR069 remote-management table of config
 * 3882. On updateData, the ACS and connection password columns switch between plain string and
 * fixed-password style according to the parent's showPassword(). Every row of table 0 then has its
 * editability recomputed. afterEdit reruns the same cascade when any of the three enable columns
 * changes. The cascade locks or unlocks columns 6 to 17 by the TR069 switch, then, only when TR069
 * is on, narrows that range by the inform and middleware switches.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class RemoteCfgMgrExtraHandle
        extends DefaultPasswordPreExtraHandle {

    /**
     * Index of the single table every method here reads and edits.
     */
    private int tableIndex = 0;

    /**
     * TR069 enable switch; a value of 0 locks the whole range from the ACS URL column to the
     * reserved column.
     */
    private int tgdTr069EnableCol = 5;

    private int igdAcsserverUrlCol = 6;

    private int igdAcsPasswordCol = 8; // ACS服务器密码

    private int igdInformEnableCol = 9; // 周期性通知

    private int igdInformIntervalCol = 10;

    private int igdConnPasswordCol = 13; // 连接密码

    private int igdMidwareEnableCol = 14; // 中间件

    private int igdMidwareUrlCol = 15; // 中间件URL

    private int igdMidwarePortCol = 16; // 中间件PORT

    /**
     * Upper end of the column range that the TR069 switch locks or unlocks.
     */
    private int resrevedCol = 17;

    @Override
    public int getConfigId() {
        return 3882;
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

    @Override
    public boolean updateData() {
        boolean rtnVal = super.updateData();

        // The password fields are looked up in table 0, the same table tableIndex names.
        FieldElement acsPwdFieldElement = getFieldElement(0,
                igdAcsPasswordCol);
        FieldElement connPwdFieldElement = getFieldElement(0,
                igdConnPasswordCol);
        // 读取密码时修改;密码显示时，设置字段类型；密码隐藏时，设置字段类型；
        if (this.showPassword()) {
            acsPwdFieldElement.setStyle(FieldStyle.STRING);
            connPwdFieldElement.setStyle(FieldStyle.STRING);
        } else {
            acsPwdFieldElement.setStyle(FieldStyle.FIXEDPASSWORD);
            connPwdFieldElement.setStyle(FieldStyle.FIXEDPASSWORD);
        }

        TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
        int rows = tableDataBean.getRowCount();
        // Each row is recomputed from its own enable columns, TR069 first, then inform and
        // middleware when TR069 is on.
        for (int row = 0; row < rows; row++) {
            updateByTgdTr069Enable(row);
        }

        // The parent's update result is returned unchanged; the editability pass cannot change it.
        return rtnVal;
    }

    // 更新可编辑性
    @Override
    public boolean afterEdit(int tableIndex,
                             int nRow,
                             int nCol) {
        boolean rtnValue = true;
        // All three enable columns go through the TR069 method, so editing inform or middleware
        // while TR069 is 0 leaves every dependent column locked.
        if (nCol == tgdTr069EnableCol) {
            updateByTgdTr069Enable(nRow);
        } else if (nCol == igdInformEnableCol) {
            updateByTgdTr069Enable(nRow);
        } else if (nCol == igdMidwareEnableCol) {
            updateByTgdTr069Enable(nRow);
        }
        return rtnValue;
    }

    private void updateByTgdTr069Enable(int nRow) {
        Long tgdTr069EnableValue = this.getTableLongValue(this.tableIndex,
                nRow,
                tgdTr069EnableCol);
        if (tgdTr069EnableValue == 0) {
            this.setColsEditable(this.tableIndex, nRow, igdAcsserverUrlCol, resrevedCol,
                    false);
        } else {
            // Order matters: the whole range is unlocked first and the inform and middleware
            // checks then relock their parts. Example: TR069=1, inform=0, middleware=1 leaves
            // columns 6 to 17 editable except the interval column 10.
            this.setColsEditable(this.tableIndex, nRow, igdAcsserverUrlCol, resrevedCol,
                    true);
            updateByIgdInformEnable(nRow);
            updateByIgdMidwareEnable(nRow);
        }
    }

    private void updateByIgdInformEnable(int nRow) {
        Long igdInformEnableValue = this.getTableLongValue(this.tableIndex,
                nRow,
                igdInformEnableCol);

        if (igdInformEnableValue == 0) {
            this.setColEditable(this.tableIndex,
                    nRow,
                    igdInformIntervalCol,
                    false);
        } else {
            this.setColEditable(this.tableIndex,
                    nRow,
                    igdInformIntervalCol,
                    true);
        }
    }

    private void updateByIgdMidwareEnable(int nRow) {
        Long igdMidwareEnableValue = this.getTableLongValue(this.tableIndex,
                nRow,
                igdMidwareEnableCol);

        if (igdMidwareEnableValue == 0) {
            this.setColsEditable(this.tableIndex,
                    nRow,
                    igdMidwareUrlCol,
                    igdMidwarePortCol,
                    false);
        } else {
            this.setColsEditable(this.tableIndex,
                    nRow,
                    igdMidwareUrlCol,
                    igdMidwarePortCol,
                    true);
        }
    }

}
