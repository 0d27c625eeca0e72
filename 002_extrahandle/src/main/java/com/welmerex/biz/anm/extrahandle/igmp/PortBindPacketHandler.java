/*
 * Configures config 5306, which binds ports to multicast profiles. preHandle first collects the
 * slot numbers of MSAN boards on the NE into msanSlots. It then runs the superclass and
 * dealRelatedData, which reads config 5304 and turns its profile rows into the choices of table 1,
 * column 0. Rows of table 0 whose slot is an MSAN slot have their ONU and ONU port columns made
 * read-only. This is recomputed for one row when its slot is edited and for every row on update,
 * so msanSlots must be filled by preHandle before afterEdit or updateData run.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * GPON端口绑定多播属性文件配置
 *
 */
public class PortBindPacketHandler extends RelevanceAbstractExtraHandle {

    /**
     * Columns 0, 2 and 3 are in table 0; PROFILEID_COL and PROFILE_NAME_COL index the rows read
     * from config 5304; ATTACH_PROFILE_NAMECOL is in table 1.
     */
    private static final int SLOT_NO_COL = 0;
    private static final int ONU_NO_COL = 2;
    private static final int ONUPORT_NO_COL = 3;
    private static final int PROFILEID_COL = 0;
    private static final int PROFILE_NAME_COL = 1;
    private static final int ATTACH_PROFILE_NAMECOL = 0;
    /**
     * Slot numbers of MSAN boards, rebuilt on each preHandle; it stays empty or partial if the
     * board query fails.
     */
    private List<Integer> msanSlots;

    @Override
    public int getConfigId() {
        return 5306;
    }

    @Override
    public boolean preHandle() {
        getMsanSlots();
        // dealRelatedData runs only when the superclass preHandle returns true, because of the
        // short-circuit.
        return super.preHandle() && dealRelatedData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0
                && curCol == SLOT_NO_COL) {
            updateColsEditable(curRow);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean updateData() {
        // The row count is read again on every pass of the loop.
        for (int i = 0; i < getTableRowCount(0, new int[0]); i++) {
            updateColsEditable(i);
        }
        return super.updateData();
    }

    private void updateColsEditable(int row) {
        Long slotValue = getTableLongValue(0, row, SLOT_NO_COL, new int[0]);
        // Rows with no slot value keep their current editability.
        if (slotValue != null) {
            // Columns are editable only when the slot is not MSAN, e.g. slot 3 in msanSlots makes
            // columns 2 and 3 of that row read-only.
            boolean isMsan = msanSlots.contains(slotValue.intValue());
            setColEditable(0, row, ONU_NO_COL, !isMsan);
            setColEditable(0, row, ONUPORT_NO_COL, !isMsan);
        }
    }

    @Override
    public boolean dealRelatedData() {
        // profileid attachprofilename
        ConfigurationBean cfgBean = new ConfigurationBean();
        // The business object is pointed at the NE itself before config 5304 is fetched for the
        // same NE.
        business.setObjectID(business.getNeID());
        ErrorCode errorcode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(5304, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        // Choices are replaced only when both the code and the type of the result are 0; otherwise
        // table 1 keeps its existing cell model.
        if (errorcode.getCode() == 0
                && errorcode.getType() == 0) {
            SelectCellModel cellModel = new SelectCellModel();
            List<SelectItem> items = new ArrayList<>();
            TableDataBean tableData = cfgBean.getPageData().getTableData(0);
            if (tableData == null) {
                // With no table data the cell model is left untouched.
                return super.dealRelatedData();
            }
            NodeDataBean root = tableData.getNodeData();
            if (root != null) {
                int size = root.getNodes().size();
                for (int i = 0; i < size; i++) {
                    NodeDataBean rowNode = root.getNodes().get(i);
                    NodeDataBean profileIdNode = rowNode.getChildAt(PROFILEID_COL);
                    NodeDataBean profileNameNode = rowNode.getChildAt(PROFILE_NAME_COL);
                    Object profileId = profileIdNode.getValue();
                    Object profileNameValue = profileNameNode.getValue();
                    String profileName = profileNameValue == null ? null : profileNameValue.toString();
                    // Rows missing either the ID or the name are skipped, so the list may be
                    // shorter than the row count, or empty.
                    if (profileId == null || profileName == null) {
                        continue;
                    }
                    // The profile name is shown and the profile ID is the stored value.
                    SelectItem item = new SelectItem(profileName, profileId);
                    items.add(item);
                }
            }
            cellModel.setItems(items);
            FieldElement fieldElement = getPageElement().getTableElement(1).getFieldElement(ATTACH_PROFILE_NAMECOL);
            // A new cell model is set, replacing the earlier one rather than updating its items.
            fieldElement.setCellModel(cellModel);
        }
        return super.dealRelatedData();
    }

    private List<Integer> getMsanSlots() {
        msanSlots = new ArrayList<>();
        try {
            // Walks every shelf of the NE and every board on each shelf, keeping the slot number
            // of each board whose type is MSAN.
            IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
            List<ShelfBean> shelfs = dataModel.queryShelfsByNeId(ClientInfoFactory.create(0), business.getNeID());
            for (ShelfBean shelfBean : shelfs) {
                List<BoardBean> boardBeans = dataModel.queryBoardsByShelfId(ClientInfoFactory.create(0), shelfBean.getShelfId());
                for (BoardBean boardBean : boardBeans) {
                    if (CoreUtils.isMsanBoard(boardBean.getBoardType())) {
                        msanSlots.add(boardBean.getSlotNo());
                    }
                }
            }
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
        return msanSlots;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        // Relates this page to config 5304 on the same NE, the config that supplies the profile
        // choices.
        relevances.add(createRelevanceBean(business.getNeID(), 104,5304));
        return relevances;
    }
}
