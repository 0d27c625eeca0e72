/*
 * Adds a check for configuration 10121: each SVLAN id entered in column 6 must fall inside one of
 * the VLAN ranges read for the same network element. preHandle first loads those ranges into
 * svlanData through dealRelatedData. validateData then tests each edited SVLAN cell with
 * isOutOfRange and shows a bundled error message when the check fails. createRelevanceBeans
 * registers one relevance for the same element, with ids 1251 and 2896.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class IUALinkConfigExtraHandler extends RelevanceAbstractExtraHandle {
        
    private Logger logger = Logger.getLogger(IUALinkConfigExtraHandler.class);
    private ResourceBundle resource = NbBundle.getBundle(IUALinkConfigExtraHandler.class);

    private static final int CONFIG_INDEX = 10121;
    
    private static final int SVLAN_ID_COL = 6;
    
    //vlan开始数据id
    private static final int START_VLAN_ID_COL = 3;
    
    //vlan结束数据id
    private static final int END_VLAN_ID_COL = 4;
    
    //svlan下拉框业务数据
    private List<Object[]> svlanData;
    
    @Override
    public int getConfigId() {
        return CONFIG_INDEX;
    }
    
    @Override
    public boolean preHandle() {
        // dealRelatedData runs first and short-circuits the chain: if the range list cannot be
        // loaded, super.preHandle is never reached and false is returned.
        return dealRelatedData() && super.preHandle();
    }
    
    @Override
    public boolean dealRelatedData() {
        try {
            // If this throws, the error is logged and false is returned, so preHandle stops rather
            // than validating SVLAN ids against a missing or stale list.
            svlanData = AnmObjectAccess.getVLanServiceByNeId(business.getNeID(), 2896);
        } catch (Exception ex) {
            logger.error(ex, ex);
            return false;
        }
        return super.dealRelatedData();
    }
    
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        if (curCol == SVLAN_ID_COL) {
            // Only the SVLAN column is checked here; every other cell goes straight to the base
            // validation. A failed check returns false before the base class sees the cell.
            Long slvanId = getPageData().getTableLongValue(tableIndex, curRow, curCol);
            if (isOutOfRange(slvanId)) {
                handleErrorMsg(tableIndex, curRow, curCol, resource.getString("svlanIdOutOfRange"));
                return false;
            }
        }
        return super.validateData(tableIndex, curRow, curCol);
    }
    
    /**
     * 检验svlanId在不在svlan下拉框业务数据中
     * @param svlanId vlanID
     * @return 若在,返回false,反之,返回true
     */
    private boolean isOutOfRange(Long svlanId) {
        // A null id or an unloaded range list counts as out of range, so an empty SVLAN cell is
        // rejected as well.
        if (svlanId == null || svlanData == null) {
            return true;
        }
        
        for (Object[] dataRow : svlanData) {
            // Rows too short to hold the end column (index 4) are skipped. Bounds are inclusive:
            // with start 100 and end 200, both 100 and 200 are accepted but 201 is rejected.
            if (dataRow == null || dataRow.length <= END_VLAN_ID_COL) {
                continue;
            }
            try {
                Long startId = (Long) dataRow[START_VLAN_ID_COL];
                Long endId = (Long) dataRow[END_VLAN_ID_COL];
                if (svlanId >= startId && svlanId <= endId) {
                    return false;
                }
            } catch (Exception ex) {
                // A row whose bounds are not Long values, or are null, throws on the cast or on
                // unboxing. That row is logged and skipped, so only a later matching row can still
                // accept the id.
                logger.error(ex, ex);
            }
        }
        return true;
    }
    
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(),
                1251, 2896));
        return relevances;
    }
    
    
}
