/*
 * Fills the drop-down choices for one editable cell from a separate database read and otherwise
 * defers to DefaultHandler. When column 1 of table 0 starts editing, startEdit looks up an
 * IBusinessHelper through Lookup and reads config 3040 for the same NE and object as the inherited
 * `business` field. It then takes column 0 of table 0 from the result, sorts the strings and sets
 * the non-empty ones as the cell's choices.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

public class VoiceMediaFlowHandler extends DefaultHandler {

    //EditableTableIndexs
    private static final int SLOT                     =0;


    //EditableCloumnIndex
    private static final int PON                      =1;
    private static final int ONU                      =1;
    private static final int SERVICE_NAME             =1;
    private static final int RTP_ENABLE               =1;
    private static final int SVLAN_TPID               =1;
    private static final int SVLAN_ID                 =1;
    private static final int SVLAN_COS                =1;
    private static final int CVLAN_TPID               =1;
    private static final int CVLAN_ID                 =1;
    private static final int CVLAN_COS                =1;
    private static final int RTP_IP                   =1;
    private static final int RTP_MASK                 =1;
    private static final int RTP_GATEWAY              =1;





    @Override
    public int[] getConfigIds() {
        // Declares a single config ID, 0, for this handler.
        return new int[]{0};
    }

    @Override
    public boolean preHandle() {

        return super.preHandle();
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        // The base edit setup runs before the branch for every cell, and its return value is
        // ignored.
        super.startEdit(tableIndex, curRow, curCol);
        // Only column 1 of table SLOT (0) gets its choices rebuilt; any other cell returns true
        // straight after base handling.
        if (tableIndex==SLOT && curCol==1){
            //业务数据bean 编辑ONU.单板索引码
            final IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
            BusinessBean businessBean = new BusinessBean();
            PageDataBean pageDataBean = new PageDataBean();
            // The NE and object IDs are copied from the inherited business bean, so the read
            // targets the object being edited.
            businessBean.setNeID(business.getNeID());
            businessBean.setObjectID(business.getObjectID());
            businessBean.setConfigID(3040);//读取onu单板
            // The result comes back through pageDataBean, which readDatabase fills in place.
            ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0),businessBean,pageDataBean);
            // The alert is shown before the success check; on failure the method returns false, so
            // the edit is refused.
            ErrorCodeUtil.showAlertMsg(errorCode);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return false;
            }
            //设置值
            List<SelectItem> items = new ArrayList();
            List<String> nameSet = new LinkedList<String>();
            // Table 0 of the read result is used, with column 0 of each row as the candidate name.
            TableDataBean tableDataBean = pageDataBean.getTableData(SLOT);
            for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
                NodeDataBean nameDataBean = getNodeDataBean(tableDataBean, i, 0);
                nameSet.add(getNodeStringValue(nameDataBean));
            }
            // Names sort in plain String order, so "10" comes before "2".
            Collections.sort(nameSet);
            for (String name : nameSet) {
                // Empty names are skipped, so there can be fewer choices than rows. Each choice
                // uses the name as both value and label.
                if (!MiscUtils.isNullOrEmpty(name)) {
                    items.add(new SelectItem(name, name));
                }
            }
            // Replaces the choice list for this table and column.
            setSelectPair(tableIndex, curCol, items);
        }
        return true;
    }

}
