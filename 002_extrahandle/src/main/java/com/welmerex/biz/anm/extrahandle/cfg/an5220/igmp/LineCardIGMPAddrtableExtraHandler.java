/*
 * Installs a dialog editor on one cell of a configuration table and loads it with the cell's
 * stored bytes each time editing starts. preHandle queries the network element for uplink ports,
 * builds a slot map holding only the current board, and sets a LineCardIGMPAddrtableDialog as the
 * cell model of column 3 in table 1. startEdit retrieves that same model from the field, so it
 * depends on preHandle having run first.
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

public class LineCardIGMPAddrtableExtraHandler extends AbstractExtraHandle {
    private static final int AGGREGATION_CONFIG_ID = 5525;
    private static final int AGGREGATION_GROUP_NO_COL = 0;
    private static final int COL_GROUP_MEMBER_NUMBER = 3;

    @Override
    public int getConfigId() {
        // Configuration id this handler is registered under.
        return 10116;
    }

    @Override
    public boolean preHandle() {

        Map<Integer, String> ports = new HashMap<>();
        Map<Integer, String> slots = new java.util.HashMap<>();
        List<String> aggregationList = new ArrayList<>();
        try {
            AnmObjectAccess.getBoardSlotNoByNeId(business.getNeID());
            // Query failures are logged and swallowed, so the dialog is still installed, with an
            // empty port map if the uplink query did not return.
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
        // Only the current board is offered as a slot, keyed and labelled by its number; for
        // example, board 5 gives {5: "5"}.
        slots.put(boardNO, boardNO + "");
        FieldElement filElement = getFieldElement(1, COL_GROUP_MEMBER_NUMBER);
        filElement.setStyle(FieldStyle.DIALOG);
        // The dialog starts empty; startEdit loads the real rows for each edit.
        filElement.setCellModel(new LineCardIGMPAddrtableDialog(new ArrayList<>(), slots, ports, aggregationList));
        return super.preHandle();
    }

    @Override
    public boolean startEdit(int arrayIndex, int currentRow, int currentCol) {
        if (arrayIndex == 1 && currentCol == COL_GROUP_MEMBER_NUMBER) {
            FieldElement field = this.getFieldElement(arrayIndex, currentCol);
            NodeDataBean nodeDataBean = getNodeDataBean(arrayIndex, currentRow, currentCol);
            if (field.getCellModel() != null) {
                LineCardIGMPAddrtableDialog cellModel = (LineCardIGMPAddrtableDialog) field.getCellModel();
                List<LineCardIGMPAddrtableBean> ruleListItems = cellModel.changeByteDataToBean((byte[]) nodeDataBean.getValue());
                // A null decode result becomes an empty list so initData always receives a list.
                if (ruleListItems == null) {
                    ruleListItems = new java.util.ArrayList<>();
                }
                cellModel.initData(ruleListItems);
            }
        }
        return super.startEdit(arrayIndex, currentRow, currentCol);
    }
}
