/*
 * Keeps the port-type-dependent columns of table 0 consistent for configurations 10113 and 10114.
 * changeByPorttype rebuilds the drop-down choices for a row when its port type is edited, and for
 * every row before an update. Port type 0 offers the NE's uplink ports as ports, offers only the
 * current board as slot/trunk, and enables frame and port. Port type 1 loads aggregation
 * configuration 5525, offers its group numbers as slot/trunk, and locks frame and port. The
 * relevance list declares the dependency on that same configuration.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MulticastUplinkPortExtraHandler extends RelevanceAbstractExtraHandle {
    private static final int COL_PORTTYPE = 0;
    private static final int COL_FRAME = 3;
    private static final int COL_SLOT_TRUNK = 4;
    private static final int COL_PORT = 5;
    private static final int AGGREGATION_CONFIG_ID = 5525;
    private static final int AGGREGATION_GROUP_NO_COL = 0;

    @Override
    public int[] getConfigIds() {
        return new int[]{10113, 10114};
    }

    @Override
    public boolean preHandle() {
        // The && short-circuits, so if dealRelatedData fails, super.preHandle is never called and
        // false is returned.
        return dealRelatedData() && super.preHandle();
    }

    @Override
    public boolean updateData() {
    TableDataBean tableData = getPageData().getTableData(0);
    // COL_PORTTYPE is passed as the column so that every row gets past the guard in
    // changeByPorttype and has its lists refreshed before saving.
    for (int i = 0; i < tableData.getRowCount(); i++) {
        changeByPorttype(i, COL_PORTTYPE);
    }
    return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only edits to column 0 change anything; edits to other columns return at once from
        // changeByPorttype.
        changeByPorttype(curRow, curCol);
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    private void changeByPorttype(int curRow, int curCol) {
        if (curCol != COL_PORTTYPE) {
            return;
        }
        NodeDataBean porttypeDataBean = getNodeDataBean(0, curRow, 0);
        NodeDataBean slottrunkDataBean = getNodeDataBeanByGeneralIndex(0, curRow, COL_SLOT_TRUNK);
        NodeDataBean portDataBean = getNodeDataBeanByGeneralIndex(0, curRow, COL_PORT);
        NodeDataBean frameDataBean = getNodeDataBean(0, curRow,COL_FRAME);

        // A null or empty port type leaves the row's cell models and editability untouched.
        if (porttypeDataBean.getValue() == null || porttypeDataBean.getValue().toString().equals("")) {
            return;
        }
        // A non-numeric value throws NumberFormatException, which is not caught here. Values other
        // than 0 and 1 leave the row as it is.
        int porttypeValue = Integer.parseInt(porttypeDataBean.getValue() + "");
        if (porttypeValue == 0) {
            try {
                Map<Integer, String> uplinkPorts = AnmObjectAccess.getUpLinkPorts(business.getNeID());
                List<SelectItem> items = new ArrayList<SelectItem>();
                // Each uplink-port entry becomes one item, built from its text and its integer
                // key.
                for (Map.Entry<Integer,String> entry : uplinkPorts.entrySet()){
                    items.add(new SelectItem(entry.getValue(), entry.getKey()));
                }
                // An existing select model has its items replaced in place; otherwise a new select
                // model is installed so the cell becomes a drop-down.
                AbstractCellModel cellModel = portDataBean.getAtrribute().getCellModel();
                if (cellModel instanceof SelectCellModel){
                    SelectCellModel selectCellModel =(SelectCellModel) cellModel;
                    selectCellModel.setItems(items);
                }else{
                    SelectCellModel selectCellModel = new SelectCellModel();
                    selectCellModel.setItems(items);
                    portDataBean.getAtrribute().setCellModel(selectCellModel);
                }
                int boardNO = business.getBoardNo();
                List<SelectItem> boardItems = new ArrayList<SelectItem>();
                // Slot/trunk is limited to a single choice, this business's board number; board 3
                // gives the one item ("3", 3).
                boardItems.add(new SelectItem(boardNO + "", boardNO));
                AbstractCellModel slotCellModel = slottrunkDataBean.getAtrribute().getCellModel();
                if (slotCellModel instanceof SelectCellModel){
                    SelectCellModel selectCellModel =(SelectCellModel) slotCellModel;
                    selectCellModel.setItems(boardItems);
                }else{
                    SelectCellModel selectCellModel =new SelectCellModel();
                    selectCellModel.setItems(boardItems);
                    slottrunkDataBean.getAtrribute().setCellModel(selectCellModel);
                }
                frameDataBean.setEditable(true);
                portDataBean.setEditable(true);
            } catch (IceException ex) {
                LogUtil.error(ex);
            } catch (BeanAdaptException ex) {
                LogUtil.error(ex);
            } catch (QueryException ex) {
                LogUtil.error(ex);
            } catch (NullValueException ex) {
                LogUtil.error(ex);
            }
        } else if (porttypeValue == 1) {
            ConfigurationBean newConfiguration = new ConfigurationBean();
            // Loads configuration 5525 for the same NE into newConfiguration.
            ErrorCode errorCode = getOtherCfgByConfigId(true,
                                                        buildOtherBusinessBean(AGGREGATION_CONFIG_ID,
                                                                               business.getNeID(), business.
                                                                               getNeID(), -1, -1),
                                                        newConfiguration);
            // Only error type 0 counts as success. On any other result the slot/trunk list keeps
            // its old items, but frame and port are still locked below.
            if (errorCode.getType() == 0) {
                PageDataBean pageDataBean = newConfiguration.getPageData();
                List<String> aggregationList = pageDataBean.getTableStrColValue(0, AGGREGATION_GROUP_NO_COL);
                List<SelectItem> items = new ArrayList<SelectItem>();
                for (String aggregationValue : aggregationList) {
                    // Empty or null group numbers map to 0, so ["1","","4"] gives the values 1, 0
                    // and 4. Any other non-numeric text throws.
                    items.add(new SelectItem(aggregationValue,
                                             (aggregationValue == null || aggregationValue.isEmpty()) ? 0
                            : Integer.valueOf(aggregationValue)));
                }
                AbstractCellModel cellModel = slottrunkDataBean.getAtrribute().getCellModel();
                if (cellModel instanceof SelectCellModel){
                    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                    selectCellModel.setItems(items);
                }else{
                    SelectCellModel selectCellModel = new SelectCellModel();
                    selectCellModel.setItems(items);
                    slottrunkDataBean.getAtrribute().setCellModel(selectCellModel);
                }
            }
            // In aggregation mode frame and port become read-only whether or not the query
            // succeeded.
            frameDataBean.setEditable(false);
            portDataBean.setEditable(false);
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        // Ties this handler to configuration 5525 on the same NE, the configuration whose group
        // numbers fill the slot/trunk list.
        relevances.add(createRelevanceBean(business.getNeID(), AGGREGATION_CONFIG_ID,
                                         AGGREGATION_CONFIG_ID));
        return relevances;
    }
}
