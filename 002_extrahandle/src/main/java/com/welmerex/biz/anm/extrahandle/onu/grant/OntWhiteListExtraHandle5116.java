/*
 * Drives an ONU authorization table (table 0) for one network element. The authentication mode in
 * column 0 decides which cells can be edited. The slot in column 6 narrows the ONT-type dropdown
 * in column 8 to types that fit the board in that slot. preHandle loads the PON-type map, the
 * element's boards and all ONT types into fields that the row handlers read later, so it must
 * succeed before rows are added or edited. afterAddNewRows, afterEdit and updateData re-apply the
 * same mode, slot and lock rules to the affected rows. beforeSend runs validateAll, and
 * beforeDelete asks the user to confirm deletes from the device.
 */
package com.welmerex.biz.anm.extrahandle.onu.grant;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilitySetCache;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class OntWhiteListExtraHandle5116 extends DefaultHandler {

    /**
     * Maps each PON-type key to the board types that belong to it; getPonType searches it in
     * reverse to turn a board type into its PON type.
     */
    private Map<Integer, List<Integer>> ponTypeMap = new HashMap<Integer, List<Integer>>();
    /**
     * Holds the boards of the current network element. It stays null until preHandle has run, and
     * actionSlotEditable reads it to find the board in a row's slot.
     */
    private List<BoardBean> boardBeans;
    /**
     * Holds every ONT type loaded in preHandle; getOntType and actionSlotEditable filter this list
     * to build dropdown items.
     */
    private List<OntTypeBean> ontTypeBeans = new ArrayList<OntTypeBean>();
    /**
     * 认证模式数量限制常量
     */
    private final static int MAX_MODE_NUM = 1024;
    private ResourceBundle bundle = ResourceManager
            .getBundle(OntWhiteListExtraHandle5116.class);
    /**
     * Column of table 0 whose value carries the row's OnuAuthorizeDetailBean, which supplies the
     * values used to prefill cells when the mode changes.
     */
    private static final int ONUAUTHORIZEBEAN_COL = 11;

    @Override
    public int getConfigId() {
        return 10002;
    }

    @Override
    public boolean preHandle() {
        try {
            // All three loads must finish before the column 8 dropdown is built, because
            // getOntType(-1) below reads ontTypeBeans.
            this.ponTypeMap = cmStaticDataProvider.getPonTypeMap();
            this.boardBeans = CmService.queryBoardsByNeId(business.getNeID());
            this.ontTypeBeans = cmStaticDataProvider.getAllOntTypes();
            SelectCellModel selectCellModel = new SelectCellModel();
            // Passing -1 means no PON filter, so the column starts with every type that passes the
            // binding and exclusion checks in getOntType; slot edits later replace the items row
            // by row.
            selectCellModel.setItems(getOntType(-1));
            // 设置ONT型号列的样式和单元模型
            this.getFieldElement(0, 8).setStyle(FieldStyle.FILTERABLESELECT);
            this.getFieldElement(0, 8).setCellModel(selectCellModel);

            return super.preHandle();
        } catch (IceException e) {
            super.handErrorMag(e.getMessage());
            return false;
        } catch (BeanAdaptException e) {
            super.handErrorMag(e.getMessage());
            return false;
        } catch (QueryException e) {
            super.handErrorMag(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // The base class adds the rows first, so the new rows already exist when the rules below
        // are applied to them.
        boolean bool = super.afterAddNewRows(tableIndex, rowCount);
        if (tableIndex == 0) {
            TableDataBean tableDataBean = configuration.getPageData()
                    .getTableData(0);
            // New rows are appended at the end, so they are the last rowCount rows; for example,
            // 10 rows after adding 3 gives rows 7, 8 and 9.
            for (int i = tableDataBean.getRowCount() - rowCount; i < tableDataBean
                    .getRowCount(); i++) {
                this.actionModeEditable(0, i, 0);
                this.actionSlotEditable(0, i, 6);
                this.setDeviceEditAble(0, i);
            }
        }
        return bool;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only two edits trigger a refresh: a mode change (column 0) updates the cell locks, and a
        // slot change (column 6) rebuilds the ONT-type list; other columns go straight to the base
        // class.
        if (tableIndex == 0) {
            if (curCol == 0) {
                this.actionModeEditable(tableIndex, curRow, curCol);
            }
            if (curCol == 6) {
                this.actionSlotEditable(tableIndex, curRow, curCol);
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean updateData() {
        TableDataBean tableDataBean = configuration.getPageData()
                .getTableData(0);
        // Re-applies the mode, slot and lock rules to every row of the refreshed data, so reloaded
        // rows show the right editable cells and dropdown items before the base class handles the
        // update.
        for (int i = 0; i < tableDataBean.getRowCount(); i++) {
            this.actionModeEditable(0, i, 0);
            this.actionSlotEditable(0, i, 6);
            this.setDeviceEditAble(0, i);
        }
        return super.updateData();
    }

    /**
     * Always reads table 0, whatever tableIndex is passed. A row with no attribute counts as not
     * new.
     */
    private boolean isNew(int tableIndex, int curRow) {
        boolean isNew = false;
        TableDataBean tableDataBean = configuration.getPageData()
                .getTableData(0);
        NodeDataBean nodeDataBean = tableDataBean.getNodeData(curRow);

        if (nodeDataBean.getAtrribute() != null
                && nodeDataBean.getAtrribute().getDataSourceType() == DataSourceType.NEW) {
            isNew = true;
        }
        return isNew;
    }

    /**
     * curCol is the mode column (callers pass 0), so the offsets reach columns 1, 2, 4, 8 and 9.
     * For rows that already exist, the only change is that mode 1 locks column 9. For new rows,
     * the mode picks which address cells are open, clears the ones that do not apply, and prefills
     * the open ones from the row's OnuAuthorizeDetailBean when it holds a non-empty value. Modes
     * other than 0, 1 and 2 change nothing.
     */
    private void actionModeEditable(final int tableIndex, final int curRow,
            final int curCol) {

        Long value = super.getTableLongValue(tableIndex, curRow, curCol);
        if (value == null) {
            return;
        }
        long mode = value;
        final boolean isRowNew = isNew(tableIndex, curRow);
        if (!isRowNew) {

            if (mode == 1) {
                this.setEditable(tableIndex, curRow, curCol + 9, false);
            }
        } else {
            OnuAuthorizeDetailBean authorizeBean = getOnuAuthorizeDetailBean(
                    tableIndex, curRow);

            // MAC mode: opens column 1 and locks and clears columns 2 and 4. Columns 8 and 9 are
            // locked but keep their current values.
            if (mode == 0) {
                setEditable(tableIndex, curRow, curCol + 1, true);
                if (!MiscUtils.isNullOrEmpty(authorizeBean.getMacAddr())) {
                    setTableCellValue(tableIndex, curRow, curCol + 1,
                            authorizeBean.getMacAddr());
                }
                setEditable(tableIndex, curRow, curCol + 2, false);
                setTableCellValue(tableIndex, curRow, curCol + 2, null);
                setEditable(tableIndex, curRow, curCol + 4, false);
                setTableCellValue(tableIndex, curRow, curCol + 4, null);
                setEditable(tableIndex, curRow, curCol + 8, false);
                setEditable(tableIndex, curRow, curCol + 9, false);
            } else if (mode == 1) {
                setEditable(tableIndex, curRow, curCol + 1, false);
                setTableCellValue(tableIndex, curRow, curCol + 1, null);
                setEditable(tableIndex, curRow, curCol + 2, true);
                if (!MiscUtils.isNullOrEmpty(authorizeBean.getLogicId())) {
                    setTableCellValue(tableIndex, curRow, curCol + 2,
                            authorizeBean.getLogicId());
                }
                setEditable(tableIndex, curRow, curCol + 4, true);
                if (!MiscUtils.isNullOrEmpty(authorizeBean.getLogicPassword())) {
                    setTableCellValue(tableIndex, curRow, curCol + 4,
                            authorizeBean.getLogicPassword());
                }
                setEditable(tableIndex, curRow, curCol + 8, true);
                setEditable(tableIndex, curRow, curCol + 9, true);
            } else if (mode == 2) {
                setEditable(tableIndex, curRow, curCol + 1, false);
                setTableCellValue(tableIndex, curRow, curCol + 1, null);
                setEditable(tableIndex, curRow, curCol + 2, true);
                if (!MiscUtils.isNullOrEmpty(authorizeBean.getLogicId())) {
                    setTableCellValue(tableIndex, curRow, curCol + 2,
                            authorizeBean.getLogicId());
                }
                setEditable(tableIndex, curRow, curCol + 4, true);
                if (!MiscUtils.isNullOrEmpty(authorizeBean.getLogicPassword())) {
                    setTableCellValue(tableIndex, curRow, curCol + 4,
                            authorizeBean.getLogicPassword());
                }
                setEditable(tableIndex, curRow, curCol + 8, false);
                setEditable(tableIndex, curRow, curCol + 9, false);
            }
        }
    }

    /**
     * 获取当前认证模式下的认证地址名称
     * 
     * @param mode
     * @return
     */
    private String getAddressString(int mode) {
        String modeName = "";
        switch (mode) {
            case 0:
                modeName = bundle.getString("macAdressFiled");
                break;
            case 1:
                modeName = bundle.getString("logicOnuFiled");
                break;
            case 2:
                modeName = bundle.getString("logicOnuFiled");
                break;
            default:
                modeName = bundle.getString("macAdressFiled");
                break;
        }
        return modeName;
    }

    /**
     * Keeps one list of addresses per mode and stops at the first repeat. For example, two rows in
     * mode 1 whose column 2 both hold "A1" fail on the second row. The same value under two
     * different modes is allowed because each mode has its own list. Rows with no cells or no mode
     * are skipped.
     */
    private boolean validateAddressNoRepeat() {
        PageDataBean pageDataBean = getPageData();
        // Never changes; the method returns false directly when it finds a duplicate.
        boolean flag = true;

        TableDataBean tableDataBean = (pageDataBean
                .getTableDatas().get(0));
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData()
                .getNodes();

        // 储存每种认证模式下各个能存在的物理地址或逻辑密码
        Map<Long, List<String>> map = new HashMap<Long, List<String>>();

        for (int j = 0; j < nodeDataBeans.size(); j++) {
            NodeDataBean nodeBean = nodeDataBeans.get(j);
            List<NodeDataBean> rowDatas = nodeBean.getNodes();
            if (rowDatas == null || rowDatas.isEmpty()) {
                continue;
            }
            // Row index j is used as the table row, so node order in table 0 must match row order.
            Long mode = super.getTableLongValue(0, j, 0);
            if (mode == null) {
                continue;
            }

            if (!map.containsKey(mode)) {
                map.put(mode, new ArrayList<String>());
            }

            // A null cell value becomes "", so two empty addresses under one mode count as a
            // repeat. validateAll only runs this check after every row has passed the
            // empty-address check.
            String address = getAddress(mode.intValue(), 0, j);
            if (map.get(mode).contains(address)) {
                this.handErrorMag(bundle.getString("validate.when")
                        + getStringForMode(mode.intValue())
                        + bundle.getString("validate.in")
                        + getAddressString(mode.intValue())
                        + bundle.getString("validate.info1") + address
                        + bundle.getString("validate.repeat"));
                // 如果有重复就退出这个方法
                return false;
            }
            map.get(mode).add(address);
        }

        return flag;
    }

    /**
     * 通过认证类型和行号来获取地址
     * 
     * @param mode
     * @param tableIndex
     * @param curRow
     * @return
     */
    private String getAddress(int mode, int tableIndex, int curRow) {
        switch (mode) {
            case 0: {
                NodeDataBean macBean = super
                        .getNodeDataBean(tableIndex, curRow, 1);
                return macBean.getValue() == null ? "" : macBean
                        .getValue().toString();
            }
            case 1: {
                NodeDataBean passwordBean = super
                        .getNodeDataBean(tableIndex, curRow, 2);
                return passwordBean.getValue() == null ? ""
                        : passwordBean.getValue().toString();
            }
            case 2: {
                NodeDataBean snBean = super.getNodeDataBean(
                        tableIndex, curRow, 2);
                return snBean.getValue() == null ? "" : snBean
                        .getValue().toString();
            }

        }

        return null;
    }

    /**
     * Requires a non-empty address for the row's mode: column 1 for mode 0, column 2 for modes 1
     * and 2, each with its own message. A row with no mode fails with a separate message. Error
     * messages show the row number counted from 1, so curRow 0 is shown as row 1. Modes outside 0
     * to 2 pass.
     */
    private boolean validateAddressForMode(int tableIndex, int curRow) {

        Long mode = super.getTableLongValue(tableIndex, curRow, 0);
        NodeDataBean addressBean = null;
        if (mode != null) {
            int iMode = mode.intValue();
            String address = null;
            switch (iMode) {
                case 0: {
                    addressBean = super.getNodeDataBean(
                            tableIndex, curRow, 1);
                    address = addressBean.getValue() == null ? ""
                            : addressBean.getValue().toString();
                    if (address.equals("")) {
                        this.handErrorMag(ResourceManager.getMessage(
                                this.getClass(), "onuAuth.row")
                                + (curRow + 1)
                                + ","
                                + ResourceManager.getMessage(this.getClass(),
                                        "5116_macValidateStr"));
                        return false;
                    } else {
                        return true;
                    }
                }
                case 1: {
                    addressBean = super.getNodeDataBean(
                            tableIndex, curRow, 2);
                    address = addressBean.getValue() == null ? ""
                            : addressBean.getValue().toString();
                    if (address == null || address.equals("")) {
                        this.handErrorMag(ResourceManager.getMessage(
                                this.getClass(), "onuAuth.row")
                                + (curRow + 1)
                                + ","
                                + ResourceManager.getMessage(this.getClass(),
                                        "5116_snValidateStr"));
                        return false;
                    } else {
                        return true;
                    }
                }
                case 2: {
                    addressBean = super.getNodeDataBean(
                            tableIndex, curRow, 2);
                    address = addressBean.getValue() == null ? ""
                            : addressBean.getValue().toString();
                    if (address == null || address.equals("")) {
                        this.handErrorMag(ResourceManager.getMessage(
                                this.getClass(), "onuAuth.row")
                                + (curRow + 1)
                                + ","
                                + ResourceManager.getMessage(this.getClass(),
                                        "5116_logicSnValidateStr"));
                        return false;
                    } else {
                        return true;
                    }

                }
            }
        } else {
            this.handErrorMag(ResourceManager.getMessage(this.getClass(),
                    "onuAuth.row")
                    + (curRow + 1)
                    + ","
                    + ResourceManager.getMessage(this.getClass(),
                            "auth_must_mac"));
            return false;
        }
        return true;
    }

    /**
     * Rows that came from existing data (they have an attribute that is not NEW) get their mode,
     * MAC, logical ID and password cells locked. Rows with no attribute are left as they are,
     * although isNew also treats those rows as not new.
     */
    private void setDeviceEditAble(int tableIndex, int curRow) {
        TableDataBean tableDataBean = configuration.getPageData()
                .getTableData(0);
        NodeDataBean nodeDataBean = tableDataBean.getNodeData(curRow);

        if (nodeDataBean.getAtrribute() != null
                && nodeDataBean.getAtrribute().getDataSourceType() != DataSourceType.NEW) {
            setEditable(tableIndex, curRow, 0, false);
            setEditable(tableIndex, curRow, 1, false);
            setEditable(tableIndex, curRow, 2, false);
            setEditable(tableIndex, curRow, 4, false);
        }
    }

    /**
     * 根据槽位号获取对应板卡
     * 
     * @param slotNo
     * @return
     */
    private BoardBean getBoardBeanBySlotNo(List<BoardBean> boards, int slotNo) {
        BoardBean boardBean = null;
        for (BoardBean board : boards) {
            if (board.getSlotNo() == slotNo) {
                boardBean = board;
                break;
            }
        }
        return boardBean;
    }

    /**
     * 获取板卡的类型 如G、E、GE，用来进行ONU的过滤
     * 
     * @param boardType
     *            板卡类型
     * @return
     */
    private int getPonType(int boardType) {
        for (Integer type : ponTypeMap.keySet()) {
            for (int key : (ponTypeMap.get(type))) {
                if (key == boardType) {
                    return type;
                }
            }
        }
        return -1;
    }

    /**
     * 根据过滤类型获取相应的ONT列表
     * 
     * @param ponType
     * @return
     */
    private List<SelectItem> getOntType(int ponType) {
        List<SelectItem> list = new ArrayList<SelectItem>();
        // Labels use the Chinese name when the locale is China and the English name otherwise; the
        // item value is always the type number.
        boolean isCN = MiscUtils.isLocalChina();
        // 储存电信能力集ONU到对应网元列表的映射
        Map<Integer, List<Integer>> capOnuBindToOntMap = new HashMap<Integer, List<Integer>>();
        List<Integer> capOnuNOList = new ArrayList<Integer>();

        for (OntTypeBean ontTypeBean : this.ontTypeBeans) {
            if (ontTypeBean.getUniTypeNo() > 50000) {
                capOnuNOList.add(Integer.valueOf(ontTypeBean.getUniTypeNo()));
            }
        }
        // 获取绑定定制ONU的网元列表
        OnuCapabilitySetCache.queryBindingNeByOnuCapabilityId(
                ArrayUtils.toPrimitive(capOnuNOList
                        .toArray(new Integer[capOnuNOList.size()])),
                capOnuBindToOntMap);

        for (OntTypeBean ontTypeBean : this.ontTypeBeans) {
            // ONU型号未绑定网元则跳过此次循环，2081型号也跳过
            if (capOnuIsNotBind(ontTypeBean, capOnuBindToOntMap)
                    || ontTypeBean.getUniTypeNo() == 2081) {
                continue;
            }

            if (ponType == -1) {// 未选择GE/EPON/GPON
                if (isCN) {
                    list.add(new SelectItem(ontTypeBean.getName(),
                            ontTypeBean.getUniTypeNo()));
                } else {
                    list.add(new SelectItem(ontTypeBean.getEname(),
                            ontTypeBean.getUniTypeNo()));
                }
            }
            // 选择XGP型时
            else if (ponType == 16) {
                // 过滤ONT设备类型及固定型号
                if ((ontTypeBean.getDeviceType() & ponType) == ponType
                        || isFixedOnus(ontTypeBean.getUniTypeNo())) {
                    if (isCN) {
                        list.add(new SelectItem(ontTypeBean.getName(),
                                ontTypeBean.getUniTypeNo()));
                    } else {
                        list.add(new SelectItem(ontTypeBean.getEname(),
                                ontTypeBean.getUniTypeNo()));
                    }
                }
            } else {// 选择GE/EPON/GPON
                // 按照单板类型过滤可添加ONT
                if ((ontTypeBean.getDeviceType() & ponType) == ponType) {
                    if (isCN) {
                        list.add(new SelectItem(ontTypeBean.getName(),
                                ontTypeBean.getUniTypeNo()));
                    } else {
                        list.add(new SelectItem(ontTypeBean.getEname(),
                                ontTypeBean.getUniTypeNo()));
                    }
                }
            }
        }
        // 将ONT列表按照名称进行排序
        Collections.sort(list, new Comparator<SelectItem>() {
            @Override
            public int compare(final SelectItem item1, final SelectItem item2) {
                return item1.getName().compareTo(item2.getName());
            }
        });
        return list;
    }

    /**
     * Fixed list of type numbers: always kept for ponType 16, and never added by the extra pass in
     * actionSlotEditable.
     */
    private boolean isFixedOnus(int uniTypeNo) {
        // 判断是否为固定的ONU型号
        if (uniTypeNo == 1144 || uniTypeNo == 1181 || uniTypeNo == 2017
                || uniTypeNo == 9640 || uniTypeNo == 2029 || uniTypeNo == 1500
                || uniTypeNo == 1501) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the dropdown items of one cell. If the cell has no model yet, a new SelectCellModel
     * is attached first. If it already has a model of another kind, nothing changes.
     */
    private void setCellItem(int tableIndex, int curRow, int curCol,
            List<SelectItem> nameValues) {
        NodeAttribute nodeAttribute = getNodeDataBean(tableIndex, curRow,
                curCol).getAtrribute();
        AbstractCellModel cellModel = getNodeDataBean(tableIndex, curRow,
                curCol).getAtrribute().getCellModel();
        if (cellModel == null) {
            cellModel = new SelectCellModel();
            nodeAttribute.setCellModel(cellModel);
        }
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(nameValues);
        }
    }

    /**
     * 根据槽位对应单板刷新ONT型号下拉列表
     * 
     * @param tableIndex
     * @param curRow
     * @param curCol
     */
    private void actionSlotEditable(final int tableIndex, final int curRow,
            final int curCol) {

        Long slotValue = super
                .getTableLongValue(tableIndex, curRow, curCol);
        if (slotValue == null) {
            return;
        }
        int slot = slotValue.intValue();
        BoardBean boardBean = getBoardBeanBySlotNo(boardBeans, slot);
        if (boardBean == null) {
            return;
        }
        int ponType = getPonType(boardBean.getBoardType());
        if (ponType == -1) {
            return;
        }

        // 根据单板PON类型获取ONT型号列表
        List<SelectItem> items = getOntType(ponType);
        // For these two board types, types whose deviceType has bit 2 set are appended after the
        // PON-filtered list, except 1004, 2111 and the fixed types. The combined list is then
        // sorted again.
        if (boardBean.getBoardType() == 0x278F
                || boardBean.getBoardType() == 0xFBC) {
            // 这两种单板额外加入设备类型为2的ONU型号
            boolean isCN = MiscUtils.isLocalChina();
            ponType = 2;
            for (OntTypeBean ontTypeBean : this.ontTypeBeans) {
                int ontUniTypeNo = ontTypeBean.getUniTypeNo();
                if ((ontTypeBean.getDeviceType() & ponType) == ponType
                        && ontUniTypeNo != 1004
                        && ontUniTypeNo != 2111
                        && !isFixedOnus(ontUniTypeNo)) {
                    if (isCN) {
                        items.add(new SelectItem(ontTypeBean.getName(),
                                ontUniTypeNo));
                    } else {
                        items.add(new SelectItem(ontTypeBean.getEname(),
                                ontUniTypeNo));
                    }

                }
            }
            // 将ONT列表按照名称进行排序
            Collections.sort(items, new Comparator<SelectItem>() {
                @Override
                public int compare(final SelectItem item1,
                        final SelectItem item2) {
                    return item1.getName().compareTo(item2.getName());
                }
            });

        }
        this.setCellItem(0, curRow, curCol + 2, items);
    }

    /**
     * Gives the display name of a mode for error messages; unknown modes reuse mode 0's name.
     */
    private String getStringForMode(int mode) {
        switch (mode) {
            case 0:
                return ResourceManager.getMessage(this.getClass(),
                        "auth_mode_5116_1");
            case 1:
                return ResourceManager.getMessage(this.getClass(),
                        "auth_mode_5116_2");
            case 2:
                return ResourceManager.getMessage(this.getClass(),
                        "auth_mode_5116_3");
            default:
                return ResourceManager.getMessage(this.getClass(),
                        "auth_mode_5116_1");
        }
    }

    /**
     * 验证当mode的数量超过1024验证不通过
     * 
     * @return
     */
    private boolean validateMaxForMode() {
        PageDataBean pageDataBean = getPageData();
        boolean flag = true;

        TableDataBean tableDataBean = (pageDataBean
                .getTableDatas().get(0));
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData()
                .getNodes();

        Map<Long, Integer> countMap = new HashMap<Long, Integer>();
        for (int j = 0; j < nodeDataBeans.size(); j++) {
            NodeDataBean nodeBean = nodeDataBeans.get(j);
            List<NodeDataBean> rowDatas = nodeBean.getNodes();
            if (rowDatas == null || rowDatas.isEmpty()) {
                continue;
            }
            Long mode = super.getTableLongValue(0, j, 0);

            if (mode == null) {
                continue;
            }
            if (!countMap.containsKey(mode)) {
                countMap.put(mode, 0);
            }
            countMap.put(mode, countMap.get(mode) + 1);
        }

        // 分别判断每一种模式的数量是否超过上限
        for (Map.Entry<Long, Integer> entry : countMap.entrySet()) {
            int count = entry.getValue();
            if (count > MAX_MODE_NUM) {
                this.handErrorMag(ResourceManager.getMessage(this.getClass(),
                        "auth_mode")
                        + getStringForMode(entry.getKey().intValue())
                        + ResourceManager.getMessage(this.getClass(),
                                "auth_less") + MAX_MODE_NUM
                        + ResourceManager.getMessage(this.getClass(),
                                "auth_item"));
                flag = false;
            }
        }

        return flag;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean flag = this.validateAll();
        if (!flag) {
            return false;
        }
        return true;
    }

    /**
     * Checks run in this order: per-mode row limit, a required address on every row, the row limit
     * again, and then duplicates. The required-address pass does not stop at the first failure, so
     * each bad row reports its own error. Duplicates are only checked when every earlier step has
     * passed.
     */
    private boolean validateAll() {
        PageDataBean pageDataBean = getPageData();
        boolean flag = true;
        if (!validateMaxForMode()) {
            return false;
        }

        List<TableDataBean> list = pageDataBean.getTableDatas();
        for (int i = 0; i < list.size(); i++) {
            TableDataBean tableDataBean = list.get(i);
            List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData()
                    .getNodes();
            for (int j = 0; j < nodeDataBeans.size(); j++) {
                NodeDataBean nodeBean = nodeDataBeans.get(j);
                List<NodeDataBean> rowDatas = nodeBean.getNodes();
                // Every cell of every table is visited, but validateData only acts on table 0,
                // column 1, so each row of table 0 is checked once.
                for (int k = 0; k < rowDatas.size(); k++) {
                    if (!validateData(i, j, k)) {
                        flag = false;
                    }
                }
            }
        }
        if (flag) {
            flag = validateMaxForMode();
        }
        if (flag) {
            flag = validateAddressNoRepeat();
        }
        return flag;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        if ((tableIndex == 0) && (curCol == 1)) {
            if (!validateAddressForMode(0, curRow)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a new, empty bean when column 11 is missing or holds another kind of value. Callers
     * guard each getter with MiscUtils.isNullOrEmpty before prefilling a cell.
     */
    private OnuAuthorizeDetailBean getOnuAuthorizeDetailBean(int tableIndex,
            int curRow) {
        NodeDataBean node = getNodeDataBean(tableIndex, curRow,
                ONUAUTHORIZEBEAN_COL);
        if (node != null && node.getValue() != null
                && node.getValue() instanceof OnuAuthorizeDetailBean) {
            return (OnuAuthorizeDetailBean) node.getValue();
        }
        return new OnuAuthorizeDetailBean();
    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows,
            boolean deleteFromDevice) {
        // When rows are deleted from the device, a modal confirm dialog with no parent decides the
        // result, and super.beforeDelete is skipped. Answering anything other than Yes cancels the
        // delete.
        if (rows.length > 0 && deleteFromDevice) {
            int result = JOptionPane.showConfirmDialog(null, bundle
                    .getString("onu.delete.info"), bundle
                    .getString("onu.delete.title"), JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            return result == JOptionPane.YES_OPTION;
        }
        return super.beforeDelete(tableIndex, rows, deleteFromDevice);
    }

    /**
     * 定制ONU型号是否未绑定网元
     */
    private boolean capOnuIsNotBind(OntTypeBean ontTypeBean,
            Map<Integer, List<Integer>> capOnuBindToOntMap) {
        if (ontTypeBean.getUniTypeNo() > 50000) {
            // ONU型号是否未绑定网元
            boolean isNotBind = true;
            List<Integer> neids = capOnuBindToOntMap.get(ontTypeBean
                    .getUniTypeNo());
            if (neids != null && neids.size() > 0) {
                for (int neid : neids) {
                    if (neid == this.business.getNeID()) {
                        isNotBind = false;
                        break;
                    }
                }
            }
            return isNotBind;
        }
        return false;
    }
}
