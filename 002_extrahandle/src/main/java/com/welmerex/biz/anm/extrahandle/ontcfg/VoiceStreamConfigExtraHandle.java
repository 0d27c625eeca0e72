package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.extrahandle.common.util.DataRange;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 语音流配置
 */
public class VoiceStreamConfigExtraHandle extends RelevanceAbstractExtraHandle {
    /**
     * The page ID queried for the uplink VLAN data, on the slot of the main control board.
     */
    private int vlanPageIndex = 3040;
    private int tableIndex = 0;
    private static final int VLANNAME = 4;
    private static final int RTPCFG = 6;
    private static final int SVLANTPID = 7;
    private static final int SVLANID = 8;

    private static final int RTPIP = 14;
    private static final int RTPMASK = 15;
    private static final int RTPGATEWAY = 16;
    /**
     * Each choice uses the VLAN name as both its label and its value.
     */
    private List<SelectItem> vlans = new ArrayList<>();
    /**
     * Maps a VLAN name to its start..end range. Names whose bounds are not both Long have no
     * entry.
     */
    private HashMap<String, DataRange> vlanMap = new HashMap<>();
    private static final String SPECIALIP = "255.255.0.0";
    private static final int SPECIALIPMASK = 16;

    @Override
    public int getConfigId() {
        return 3450;
    }

    @Override
    public boolean preHandle() {
        setIPv6HeadData();
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        // Both collections are emptied first, so a reload does not add duplicate choices or keep
        // stale ranges.
        vlans.clear();
        vlanMap.clear();
        PageDataBean pageDataBean = quaryNgnUplinkData();
        // With no uplink data, the method returns false before the choice list is installed and
        // before super.dealRelatedData runs.
        if (pageDataBean == null || !pageDataBean.hasTableData() || pageDataBean.getTableSize() == 0) {
            return false;
        }

        final NodeDataBean rootData = pageDataBean.getTableData(0).getNodeData();

        if (rootData != null && rootData.getNodes() != null) {
            for (NodeDataBean rowDataBean : rootData.getNodes()) {
                // A usable row needs at least four children: the name at 0, the start VLAN at 2
                // and the end VLAN at 3. Child 1 is not read.
                if (rowDataBean == null || rowDataBean.getChildCount() < 4) {
                    continue;
                }
                Object vlanName = rowDataBean.getChildAt(0).getValue();
                Object startVlan = rowDataBean.getChildAt(2).getValue();
                Object endVlan = rowDataBean.getChildAt(3).getValue();
                if (vlanName != null && vlanName instanceof String) {
                    vlans.add(new SelectItem(vlanName.toString(), vlanName.toString()));
                    // For example, a row {"voip", _, 100L, 200L} adds the choice "voip" and maps
                    // it to the range 100..200. A row with non-Long bounds still adds the choice
                    // but gets no range.
                    if (startVlan instanceof Long && endVlan instanceof Long) {
                        vlanMap.put(vlanName.toString(), new DataRange((Long) startVlan, (Long) endVlan));
                    }

                }

            }

        }

        FieldElement fieldElement1 = getFieldElement(tableIndex, VLANNAME);
        AbstractCellModel cellModel = fieldElement1.getCellModel();
        // The model is created only if none exists. An existing model must be a SelectCellModel,
        // or the cast below throws.
        if (cellModel == null) {
            cellModel = new SelectCellModel();
            fieldElement1.setCellModel(cellModel);
        }
        ((SelectCellModel) cellModel).setItems(vlans);


        return super.dealRelatedData();
    }

    @Override
    public boolean updateData() {
        // The choice list is installed again here, so a reload that replaces field models still
        // shows the current VLAN names.
        FieldElement fieldElement1 = getFieldElement(tableIndex, VLANNAME);
        AbstractCellModel cellModel = fieldElement1.getCellModel();
        if (cellModel == null) {
            cellModel = new SelectCellModel();
            fieldElement1.setCellModel(cellModel);
        }
        ((SelectCellModel) cellModel).setItems(vlans);

        // 设置行是否可编辑与row行字段的值有关
        NodeDataBean rootBean = getNodeDataBean(tableIndex);
        if (rootBean != null) {
            // Both rules are applied to every row, so loaded rows get the same lock state and
            // SVLAN range that an edit would give them.
            for (int rowIndex = 0; rowIndex < rootBean.getChildCount(); rowIndex++) {
                updateRowStateByCellValue(tableIndex, rowIndex, RTPCFG);
                updateRowStateByCellValue(tableIndex, rowIndex, VLANNAME);
            }
        }

        return true;
    }

    @Override
    public boolean afterEdit(int tbIndex, int curRow, int curCol) {
        // Edits in any other table are ignored and return true.
        if (tableIndex != tbIndex) {
            return true;
        }
        updateRowStateByCellValue(tbIndex, curRow, curCol);
        return true;
    }

    private void updateRowStateByCellValue(int tbIndex, int curRow, int curCol) {
        // An RTP config of 0 disables every column from 7 through 16 inclusive. Any other value
        // enables them all. A null value leaves them unchanged.
        if (curCol == RTPCFG) {
            Long value = getTableLongValue(tbIndex, curRow, curCol);
            if (value != null) {
                if (MiscUtils.isZero(value)) {
                    setColsEnable(tbIndex, curRow, SVLANTPID, RTPGATEWAY, false);
                } else {
                    setColsEnable(tbIndex, curRow, SVLANTPID, RTPGATEWAY, true);
                }
            }
        } else if (curCol == VLANNAME) {
            String vlanName = getTableStrValue(tbIndex, curRow, curCol);
            // An unknown name, or a name with no stored range, leaves the SVLAN ID range as it
            // was.
            if (vlanName != null && vlanMap.containsKey(vlanName)) {
                setRange(tbIndex, curRow, SVLANID, vlanMap.get(vlanName));
            }

        }

    }

    /**
     * Sets the number range on a single cell's attribute, not on the whole column, so each row can
     * have its own range.
     */
    private void setRange(int tbIndex, int rowInex, int colIndex, DataRange range) {
        NodeDataBean vlanIDData = getNodeDataBean(tbIndex, rowInex, colIndex);
        if (vlanIDData == null || range == null) {
            return;
        } else {
            NodeAttribute attribute = vlanIDData.getAtrribute();
            AbstractCellModel cellModel = attribute.getCellModel();
            if (cellModel == null) {
                cellModel = new NumberCellModel();
                attribute.setCellModel(cellModel);
            }

            // A range of 100..200 gives "(100~200)". That text becomes the cell's range and is
            // appended to the "tip.number" tooltip message.
            String rangeStr = "(" + range.getMinValue() + "~" + range.getMaxValue() + ")";
            ((NumberCellModel) cellModel).setRange(rangeStr);
            attribute.setTooltip(ResourceManager.getMessage(this.getClass(), "tip.number") + rangeStr);
        }
    }

    /**
     * Both column bounds are inclusive.
     */
    private void setColsEnable(int tbIndex, int rowInex, int startColIndex, int endColIndex, boolean enable) {
        for (int i = startColIndex; i <= endColIndex; i++) {
            setColEditable(tbIndex, rowInex, i, enable);
        }
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        TableDataBean tableData = getPageData().getTableData(tableIndex);
        if (tableData == null) {
            return rtnValue;
        }

        for (int i = 0; i < tableData.getRowCount(); i++) {
            String ipStr = getTableStrValue(tableIndex, i, RTPIP);
            // A null IP does not match, so that row's mask is left as it is.
            if (SPECIALIP.equals(ipStr)) {
                setTableCellValue(tableIndex, i, RTPMASK, SPECIALIPMASK);
            }

        }

        return rtnValue;
    }

    /**
     * 查询NGN对应的上行配置以及VLAN等相关信息
     * @return
     */
    public PageDataBean quaryNgnUplinkData() {
        // Stays null unless a main control board is found. Any exception while listing boards is
        // logged and also leaves the bean null, which makes the method return null.
        BusinessBean objBean = null;
        try {
            List<BoardBean> boardBeans = CmService.queryBoardsByNeId(this.business.getNeID());
            if (boardBeans == null) {
                return null;
            }
            for (BoardBean board : boardBeans) {
                if (board == null) {
                    continue;
                }
                // The first main control board in the list is used. Its slot number becomes the
                // board number of the query.
                if (CoreUtils.getICmStaticDataProvider().isMainControlBoard(board.getBoardType())) {
                    objBean = new BusinessBean();
                    objBean.setNeID(business.getNeID());
                    objBean.setNeType(business.getNeType());
                    objBean.setBoardNo(board.getSlotNo());
                    objBean.setObjectID(this.business.getNeID());
                    objBean.setConfigID(vlanPageIndex);
                    break;
                }
            }

        } catch (Exception ex) {
            LogUtil.error(ex);
        }

        if (objBean == null) {
            return null;
        }

        ConfigurationBean resultBean = new ConfigurationBean();
        ErrorCode error = getOtherCfgByConfigId(true, objBean, resultBean);
        // A failed query reports the error but still returns whatever page data the result bean
        // holds.
        if (!ErrorCodeUtil.isSuccess(error)) {
            handErrorMag(error.toString());
        }
        return resultBean.getPageData();

    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        relevances.add(createRelevanceBean(business.getNeID(), 3049, 3040));
        return relevances;
    }

}
