/*
 * Sets per-column upper limits on the bandwidth cells of table 1 according to the type of board
 * being configured, and clears and locks the cells that board cannot use. updateData picks a
 * branch by board type: most branches change column-level cell models and range strings, or blank
 * whole column pairs through the two updateStreamBandwidth helpers. For board type 4042 it first
 * reads each port's PON mode from the device through getGfoaPonModel and then sets limits row by
 * row in updateBandwidthByPonModel. All changes are made before the inherited updateData runs.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.table.NumberCellModel;
import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.openide.util.Lookup;

//该类使用动态监听每一列所支持的最大值
public class PonSpeedLimitExtraHandle extends AbstractExtraHandle {
    private final int configId = 6122;
    /**
     * Config id of the device read that returns each port's PON mode, used only by
     * getGfoaPonModel; configId above is what getConfigId reports.
     */
    private final int queryPonModelCfgId = 5070;
    private final int ponNoCol = 0;//端口号
    private final int upstreamBandwidth1GCol = 1;//上行带宽（1G）
    private final int downstreamBandwidth1GCol = 2;//下行带宽（1G）
    private final int upstreamBandwidth10GCol = 3;//上行带宽（10G）
    private final int downstreamBandwidth10GCol = 4;//下行带宽（10G）

    /**
     * updateData tests these sets in if-else order, so the first set holding the board type wins;
     * a type in none of them and not 4042 leaves every column untouched.
     */
    private static final Set<Integer> GPONBOARDS = Sets.newHashSet(new Integer[]{10281});//1G
    private static final Set<Integer> EPONBOARDS = Sets.newHashSet(new Integer[]{4008});
    //Epon尤指10G带宽单板
    private static final Set<Integer> EPON10GBOARDS = Sets.newHashSet(new Integer[]{4017, 4000});
    //Xgpon单板
    private static final Set<Integer> XGPONBOARDS = Sets.newHashSet(new Integer[]{4018, 9658});
    //组合Xgpon单板
    private static final Set<Integer> XGCOMBOPONBOARDS = Sets.newHashSet(new Integer[]{4019, 4001, 4027});
    //XgSpon单板
    private static final Set<Integer> XGSPONBOARDS = Sets.newHashSet(new Integer[]{4002});
    //组合XgSpon单板
    private static final Set<Integer> XGSCOMBOPONBOARDS = Sets.newHashSet(new Integer[]{4003});

    /**
     * One instance of each model is shared by every field and cell it is given to, and each is
     * paired below with a range string of the same bounds, e.g. 0 to 1250000 with "0~1250000".
     */
    private final NumberCellModel gponNumCellModel = new NumberCellModel(0, 1250000);
    private final NumberCellModel xgponNumCellModel = new NumberCellModel(0, 2500000);
    private final NumberCellModel xgs10gNumCellModel = new NumberCellModel(0, 10000000);

    @Override
    public boolean updateData() {
        int boardType = business.getBoardType();
        // Only downstream 1G and upstream 10G get column-level limits in updateData; upstream 1G
        // and downstream 10G keep whatever they already had unless a branch clears them.
        FieldElement downBandwidth1GField = this.getFieldElement(1, downstreamBandwidth1GCol);
        FieldElement upBandwidth10GField = this.getFieldElement(1, upstreamBandwidth10GCol);
        if (GPONBOARDS.contains(boardType)) {//1G带宽
            // Blanks and locks both 10G columns in every row before capping downstream 1G at
            // 2500000.
            this.updateStreamBandwidth10GValue(false);
            downBandwidth1GField.getAttribute().setCellModel(this.xgponNumCellModel);
            downBandwidth1GField.setRangeStr("0~2500000");
        } else if (EPONBOARDS.contains(boardType)) {
            this.updateStreamBandwidth10GValue(false);
            downBandwidth1GField.getAttribute().setCellModel(this.gponNumCellModel);
            downBandwidth1GField.setRangeStr("0~1250000");
        } else if (EPON10GBOARDS.contains(boardType)) {
            // Nothing is cleared here, so both the 1G and 10G column pairs stay in use with
            // 1250000 and 10000000 caps.
            downBandwidth1GField.getAttribute().setCellModel(this.gponNumCellModel);
            downBandwidth1GField.setRangeStr("0~1250000");
            upBandwidth10GField.getAttribute().setCellModel(this.xgs10gNumCellModel);
            upBandwidth10GField.setRangeStr("0~10000000");
        } else if (XGPONBOARDS.contains(boardType)) {
            // Both 1G columns are blanked and locked, so only the upstream 10G column gets a new
            // cap.
            this.updateStreamBandwidth1GValue(false);
            upBandwidth10GField.getAttribute().setCellModel(this.xgponNumCellModel);
            upBandwidth10GField.setRangeStr("0~2500000");
        } else if (XGCOMBOPONBOARDS.contains(boardType)) {
            // Combo boards keep all four bandwidth columns; this branch and the next differ only
            // in the upstream 10G cap.
            downBandwidth1GField.getAttribute().setCellModel(this.xgponNumCellModel);
            downBandwidth1GField.setRangeStr("0~2500000");
            upBandwidth10GField.getAttribute().setCellModel(this.xgponNumCellModel);
            upBandwidth10GField.setRangeStr("0~2500000");
        } else if (XGSPONBOARDS.contains(boardType)) {//10G带宽
            this.updateStreamBandwidth1GValue(false);
            upBandwidth10GField.getAttribute().setCellModel(this.xgs10gNumCellModel);
            upBandwidth10GField.setRangeStr("0~10000000");
        } else if (XGSCOMBOPONBOARDS.contains(boardType)) {
            downBandwidth1GField.getAttribute().setCellModel(this.xgponNumCellModel);
            downBandwidth1GField.setRangeStr("0~2500000");
            upBandwidth10GField.getAttribute().setCellModel(this.xgs10gNumCellModel);
            upBandwidth10GField.setRangeStr("0~10000000");
        } else if (boardType == 4042) {//GFOA
            // The mode map comes from a fresh device read each time updateData runs for this board
            // type.
            Map<Integer, Integer> gfoaPonModel = this.getGfoaPonModel();
            // An empty map comes from a failed read or one with no usable rows, and falls back to
            // the same handling as the GPON set.
            if (gfoaPonModel.isEmpty()) {
                this.updateStreamBandwidth10GValue(false);
                downBandwidth1GField.getAttribute().setCellModel(this.xgponNumCellModel);
                downBandwidth1GField.setRangeStr("0~2500000");
            } else {
                // Per-port modes need per-cell limits, so here models are set on each row's cells
                // rather than on the column fields.
                int tableRowCount = getTableRowCount(1);
                this.updateBandwidthByPonModel(gfoaPonModel, tableRowCount);
            }
        }

        // The limits and cleared cells must be in place before the inherited updateData runs; its
        // result is what this method returns.
        return super.updateData();
    }

    @Override
    public int getConfigId() {
        return this.configId;
    }

    /**
     * 设置1G带宽列编辑，或者不编辑，并清空其值
     *
     * @param isEditAble 是否可编辑
     */
    private void updateStreamBandwidth1GValue(boolean isEditAble) {
        // Every row of table 1 is touched, so with 8 rows all 16 upstream and downstream 1G cells
        // end up blank with the given editability; the shown callers always pass false.
        int tableRowCount = this.getTableRowCount(1);
        for (int row = 0; row < tableRowCount; row++) {
            NodeDataBean upstreamBandwidth1GNode = getNodeDataBean(1, row, upstreamBandwidth1GCol);
            upstreamBandwidth1GNode.setEditable(isEditAble);
            upstreamBandwidth1GNode.setValue(null);

            NodeDataBean downstreamBandwidth1GNode = getNodeDataBean(1, row, downstreamBandwidth1GCol);
            downstreamBandwidth1GNode.setEditable(isEditAble);
            downstreamBandwidth1GNode.setValue(null);
        }
    }

    /**
     * 设置10G带宽列编辑，或者不编辑，并清空其值
     *
     * @param isEditAble 是否可编辑
     */
    private void updateStreamBandwidth10GValue(boolean isEditAble) {
        int tableRowCount = this.getTableRowCount(1);
        for (int row = 0; row < tableRowCount; row++) {
            NodeDataBean upstreamBandwidth10GNode = getNodeDataBean(1, row, upstreamBandwidth10GCol);
            upstreamBandwidth10GNode.setEditable(isEditAble);
            upstreamBandwidth10GNode.setValue(null);
            NodeDataBean downstreamBandwidth10GNode = getNodeDataBean(1, row, downstreamBandwidth10GCol);
            downstreamBandwidth10GNode.setEditable(isEditAble);
            downstreamBandwidth10GNode.setValue(null);
        }
    }

    // 按每个端口的PON模式设置各带宽列的取值范围
    private void updateBandwidthByPonModel(Map<Integer, Integer> ponModelMap, int rowCount) {
        // Each row is handled on its own, so ports with different modes end up with different
        // limits in the same table.
        for (int row = 0; row < rowCount; row++) {
            NodeDataBean ponNoNode = this.getNodeDataBean(1, row, ponNoCol);
            NodeDataBean upstreamBandwidth1GNode = this.getNodeDataBean(1, row, upstreamBandwidth1GCol);
            NodeDataBean downstreamBandwidth1GNode = this.getNodeDataBean(1, row, downstreamBandwidth1GCol);
            NodeDataBean upstreamBandwidth10GNode = this.getNodeDataBean(1, row, upstreamBandwidth10GCol);
            NodeDataBean downstreamBandwidth10GNode = this.getNodeDataBean(1, row, downstreamBandwidth10GCol);


            Object ponNoObj = ponNoNode.getValue();
            // A null or empty port number is looked up as port 0. A port the map holds no mode for,
            // as a blank cell, is taken as GPON (mode 0), as a board whose read gives no mode is.
            int portNo = 0;
            if (!(ponNoObj == null) && !ponNoObj.equals("")) {
                // Non-numeric port text makes parseInt throw NumberFormatException, which is not
                // caught here.
                portNo = Integer.parseInt(ponNoObj.toString());
            }
            int ponModel = ponModelMap.getOrDefault(portNo, 0);

            // Mode 0 caps upstream 1G at 1250000 and downstream 1G at 2500000 through cell models
            // only; no range string is set on these cells.
            if (ponModel == 0) {
                upstreamBandwidth1GNode.getAtrribute().setCellModel(this.gponNumCellModel);
                downstreamBandwidth1GNode.getAtrribute().setCellModel(this.xgponNumCellModel);
                // This clears and locks this row's 10G cells only; the other ports keep theirs.
                upstreamBandwidth10GNode.setEditable(false);
                upstreamBandwidth10GNode.setValue(null);
                downstreamBandwidth10GNode.setEditable(false);
                downstreamBandwidth10GNode.setValue(null);
            } else {
                // This clears and locks this row's 1G cells only, before the per-mode caps are set.
                upstreamBandwidth1GNode.setEditable(false);
                upstreamBandwidth1GNode.setValue(null);
                downstreamBandwidth1GNode.setEditable(false);
                downstreamBandwidth1GNode.setValue(null);
                // Example: map {1=4} and a row with port "1" gives mode 4: the 1G cells are
                // blanked and locked, upstream 10G is capped at 10000000 and downstream 10G below
                // also at 10000000. Modes other than 1, 3 and 4 only get the 1G clearing and the
                // downstream 10G cap.
                switch (ponModel) {
                    case 1:
                        downstreamBandwidth1GNode.getAtrribute().setCellModel(this.xgponNumCellModel);
                        downstreamBandwidth1GNode.getAtrribute().setRangeStr("0~2500000");
                        upstreamBandwidth10GNode.getAtrribute().setCellModel(this.xgponNumCellModel);
                        upstreamBandwidth10GNode.getAtrribute().setRangeStr("0~2500000");
                        break;
                    case 3:
                        upstreamBandwidth10GNode.getAtrribute().setCellModel(this.xgponNumCellModel);
                        upstreamBandwidth10GNode.getAtrribute().setRangeStr("0~2500000");
                        break;
                    case 4:
                        downstreamBandwidth1GNode.getAtrribute().setCellModel(this.xgponNumCellModel);
                        downstreamBandwidth1GNode.getAtrribute().setRangeStr("0~2500000");
                        upstreamBandwidth10GNode.getAtrribute().setCellModel(this.xgs10gNumCellModel);
                        upstreamBandwidth10GNode.getAtrribute().setRangeStr("0~10000000");
                        break;
                }
                // Every nonzero mode caps downstream 10G at 10000000, set after the switch so it
                // applies whatever the case.
                downstreamBandwidth10GNode.getAtrribute().setCellModel(this.xgs10gNumCellModel);
            }
        }
    }

    private Map<Integer, Integer> getGfoaPonModel() {
        Map<Integer, Integer> ponModelMap = new HashMap<>();
        IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
        ClientInfoBean client = ClientInfoFactory.create(0);
        PageDataBean ponModelPage = new PageDataBean();
        // The request page carries table 0 of the current page as input, and the read is expected
        // to append its result as table index 1.
        ponModelPage.getTableDatas().add(pageData.getTableData(0));
        BusinessBean ponModelBusiness = buildOtherBusinessBean(queryPonModelCfgId, business.getNeID(), business.getNeID(), -1, -1);
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = helper.readDeviceConfiguration(client, ponModelBusiness, ponModelPage, false, errorMessage);
        // A failed read is reported through handErrorMag but the method carries on; with no result
        // table the map is returned empty.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        }
        //从ponModelPage中取每个端口的模式
        if (ponModelPage.getTableDatas().size() > 1) {
            TableDataBean dataBean = ponModelPage.getTableData(1);
            for (int i = 0; i < dataBean.getRowCount(); i++) {
                Object ponNoObj = dataBean.getNodeData(i, 0).getValue();
                Object modelObj = dataBean.getNodeData(i, 1).getValue();
                if (ponNoObj != null && modelObj != null) {
                    int ponNo = Integer.valueOf(ponNoObj.toString());
                    int model = Integer.valueOf(modelObj.toString());
                    ponModelMap.put(ponNo, model);
                }
            }
        }
        return ponModelMap;
    }
}
