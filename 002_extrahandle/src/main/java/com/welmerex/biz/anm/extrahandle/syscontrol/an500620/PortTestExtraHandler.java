/*
 * Before the page for config 1719 or 1823 loads, caps the row count of table 0 at the number of
 * ports listed for the current board's slot. The slot-to-ports map is fetched by NE ID only while
 * slotPortMap is null, so later calls on the same handler reuse it. A failed fetch logs the
 * exception, adds a localized message to the error list handed to handErrorMag, and leaves the row
 * cap as it was.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol.an500620;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PortTestExtraHandler extends AbstractExtraHandle {

    private int tableIndex1 = 0;
    private Map<Integer, List<Integer>> slotPortMap = null;

    /**
     * 获取页面配置ID，子类必须实现该方法
     * 
     * @return pageID
     */
    @Override
    public int[] getConfigIds() {
        return new int[] { 1719, 1823 };
    }

    /**
     * 初始化前程序处理，由子类具体实现。
     * 
     * @return 处理成功返回true，否则false。
     */
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();

        rtnValue &= this.getPortNumber(errorList);
        // Skipped when the fetch failed or returned null, so the table keeps its configured row
        // limit.
        if (slotPortMap != null) {
            //端口数
            int slotNo = business.getBoardNo();
            List<Integer> ports = slotPortMap.get(slotNo);
            // A slot with no entry in the map gives 0 rows; a slot listing 4 ports allows 4.
            int maxRow = ports == null ? 0 : ports.size();
            TableElement tableElement = this.getPageElement().getTableElement(tableIndex1);
            tableElement.setMaxrows(maxRow);
        }
        this.handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * 查询端口数
     * 
     * @param errorList
     *            错误信息集合
     */
    private boolean getPortNumber(List<String> errorList) {
        // Stays true, so preHandle's result never reflects a failed fetch; only errorList does.
        boolean rtnValue = true;
        if (slotPortMap == null) {
            try {
                slotPortMap = AnmObjectAccess.getSlotDataByNeId(business.getNeID());
            } catch (Exception ex) {
                LogUtil.error(ex);
                String errorMsg = ResourceManager.getMessage(getClass(), "queryBoardFail");
                errorList.add(errorMsg);
            }
        }
        return rtnValue;
    }
}
