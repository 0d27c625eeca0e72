/*
 * Installs a MainCardIGMPAddrtableDialog as the editor of one configuration cell and reloads it
 * from the cell's bytes each time editing of that cell starts. preHandle queries the network
 * element for uplink ports, builds a slot map with only the current board, and sets the dialog as
 * cell model of column 3 in table 1; startEdit reuses that same model, so preHandle must run
 * before it.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainCardIGMPAddrtableExtraHandler extends AbstractExtraHandle {
    private static final int AGGREGATION_CONFIG_ID = 5525;
    private static final int AGGREGATION_GROUP_NO_COL = 0;
    private static final int COL_GROUP_MEMBER_NUMBER = 3;
    @Override
    public int getConfigId() {
        // Configuration id for this handler; the line-card handler uses 10116.
        return 10115;
    }
    @Override
    public boolean preHandle() {
        
        Map<Integer, String> ports = new HashMap<>();
        Map<Integer, String> slots = new HashMap<>();
        List<String> aggregationList = new ArrayList<>();
        try {
            AnmObjectAccess.getBoardSlotNoByNeId(business.getNeID());
            // Any listed query failure is only logged, leaving the port map empty if the port
            // query did not complete.
            ports = AnmObjectAccess.getUpLinkPorts(business.getNeID());
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        } catch (NullValueException ex) {
            LogUtil.error(ex);
        }
        int boardNO = business.getBoardNo();
        // Board 7, for example, gives the slot map {7: "7"}.
        slots.put(boardNO,boardNO+"");
        FieldElement filElement = getFieldElement(1, COL_GROUP_MEMBER_NUMBER);
        filElement.setStyle(FieldStyle.DIALOG);
        filElement.setCellModel(new MainCardIGMPAddrtableDialog(new ArrayList<MainCardIGMPAddrtableBean>(), slots ,ports , aggregationList));
        return super.preHandle();
    }

    
    
    @Override
    public boolean startEdit(int arrayIndex, int currentRow, int currentCol) {
        if (arrayIndex == 1 && currentCol == COL_GROUP_MEMBER_NUMBER) {
            FieldElement field = this.getFieldElement(arrayIndex, currentCol);
            NodeDataBean nodeDataBean = getNodeDataBean(arrayIndex, currentRow, currentCol);
            if (field.getCellModel() != null) {
                MainCardIGMPAddrtableDialog cellModel = (MainCardIGMPAddrtableDialog) field.getCellModel();
                // The cell value must be a byte array or null; the static decoder returns null
                // only for null, which becomes an empty list, so a blank cell opens with no rows.
                List<MainCardIGMPAddrtableBean> ruleListItems = cellModel.changeByteDataToBean((byte[]) nodeDataBean.getValue());
                if (ruleListItems == null) {
                    ruleListItems = new java.util.ArrayList<>();
                }
                cellModel.initData(ruleListItems);
            }
        }

        return super.startEdit(arrayIndex, currentRow, currentCol);
    }
    
}
