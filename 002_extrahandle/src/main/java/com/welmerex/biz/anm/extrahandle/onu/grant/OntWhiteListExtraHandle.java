/*
 * Drives the ONU authorization whitelist held in table 0 of a configuration page run by
 * DefaultHandler. preHandle loads the NE's boards, the ONT types and the capability-set bindings
 * into fields, and it builds a slot-to-board-id map. The cell renderer, the editability helpers
 * and the validators all read these fields afterwards. Column 0 (mode) and column 6 (slot) decide
 * which cells of a row can be edited, and afterAddNewRows, afterEdit and updateData re-apply those
 * rules. beforeSend validates in a fixed order (cells, required fields, per-mode counts,
 * duplicates, newly added limit, cross-NE MAC repeats, per-PON ONU count), and the first failing
 * stage stops the send.
 */
package com.welmerex.biz.anm.extrahandle.onu.grant;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilitySetCache;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.TextCellEditor;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.IMacAddressRepeatabilityValidatedHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.onu.AddedOnuAuthInfoBean;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.anm.onu.OnuMacAddressRepeatabilityValidatedData;
import com.welmerex.interfaces.anm.onu.OnuMacAddressRepeatedResultData;
import com.welmerex.interfaces.anm.onu.PonOnuNumOverrunBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.CustomCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.collect.Lists;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;

public class OntWhiteListExtraHandle extends DefaultHandler {

    /**
     * Replaced in preHandle with the provider's PON type map.
     */
    private Map<Integer, List<Integer>> ponTypeMap = new HashMap<Integer, List<Integer>>();
    /**
     * Boards of the current NE, loaded in preHandle. Slot lookups in the renderer,
     * actionSlotEditable and validateData search this list, and they get null until preHandle has
     * filled it.
     */
    private List<BoardBean> boardBeans = new ArrayList<BoardBean>();
    /**
     * Every ONT type from the static data provider. getOntType builds the ONU type select items
     * from this list.
     */
    private List<OntTypeBean> ontTypeBeans = new ArrayList<OntTypeBean>();
    /**
     * Per-mode row limit checked by validateMaxForMode. That method overwrites it whenever the NE
     * yields a non-zero whitelist maximum, so the last non-zero value stays for later validations.
     */
    private int maxModeNum = 8192;
    private ResourceBundle bundle = ResourceManager.getBundle(OntWhiteListExtraHandle.class);
    
    /**
     * Column whose value may hold an OnuAuthorizeDetailBean. actionModeEditable reads it to
     * restore identifiers when a new row's mode changes.
     */
    private static final int ONUAUTHORIZEBEAN_COL = 12;

    /**
     * 每种认证模式单次新增下发的最大条数
     */
    private int maxNewlySentItems = 2000;
    /**
     * Resolved through the global Lookup when the handler is built. It supplies the PON type map
     * and the per-board maximum ONU count.
     */
    private ICmStaticDataProvider cmStaticProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

    /**
     * Maps a capability-set ONU type number to the NE ids it is bound to. preHandle fills it
     * before the first getOntType call, because capOnuIsNotBind reads it to hide unbound types.
     */
    Map<Integer, List<Integer>> capOnuBindToOntMap = new HashMap<Integer, List<Integer>>();
    /**
     * Set at the start of beforeSend. The required-field check, both duplicate scans and
     * getValidatedDatas read it, so it must be set before they run.
     */
    private boolean isSendToDevice;
    /**
     * Column layout of table 0: mode 0, physical ID 1, physical password 2, logical ID 3, logical
     * password 4 (written as a literal), slot 6, PON 7, ONU type 8, ONU number 9.
     */
    private static final int AUTH_MODE_COL_INDEX = 0;
    private static final int PHASICAL_IDENTIFIER_COL_INDEX = 1;
    private static final int PASSWORD_IDENTIFIER_COL_INDEX = 2;
    private static final int LOGICAL_IDENTIFIER_COL_INDEX = 3;
    private static final int SLOT_COL_INDEX = 6;
    private static final int PON_COL_INDEX = 7;
    private static final int ONU_TYPE_COL_INDEX = 8;
    private static final int ONU_NO_COL_INDEX = 9;
    private final ResourceBundle res = ResourceManager.getBundle(OntWhiteListExtraHandle.class);

    /**
     * Service used by beforeSend to check physical IDs against ONUs that are already authorized on
     * other NEs.
     */
    private final IMacAddressRepeatabilityValidatedHelper helper
            = Lookup.getDefault().lookup(IMacAddressRepeatabilityValidatedHelper.class);
    /**
     * Read once when the handler is built. When true, both in-table duplicate scans report a
     * repeated identifier as a MAC repeat and fail, and beforeSend also runs the cross-NE check.
     */
    private final boolean isOnuMacRepeatCheck = PlatFormLoaderFilter.isOnuMacRepeatCheck();
    /**
     * Copied from the business bean in preHandle. The duplicate messages and getValidatedDatas use
     * it.
     */
    private int neId;

    /**
     * Slot number to board object id. getSlotNoAndBoardIdMap builds it, and it stays null until
     * preHandle runs.
     */
    private HashMap<Integer, Integer> slotNoAndBoradIdMap;
    
    public static final int ONU_FLAG_COL = 3;
    public static final int ONU_PASSWORD_COL = 4;

    @Override
    public int getConfigId() {
        return 10001;
    }

    @Override
    public boolean preHandle() {
        // Row cap for the NE series detected by NeObjectUtil or NE type 500. A later host-board
        // check in this method may raise it again.
        int neType = business.getNeType();
        if (NeObjectUtil.isAN6000Series(neType) || neType == 500) {
            getTableElement(0).setMaxrows(NeObjectUtil.getMaxOnuNum(neType));
        }

        // Any query failure in the loading block shows the message and returns false, so
        // super.preHandle is not reached.
        try {
            // get ponTypeMap
            ponTypeMap = cmStaticProvider.getPonTypeMap();
            boardBeans = CmService.queryBoardsByNeId(business.getNeID());
            ontTypeBeans = cmStaticDataProvider.getAllOntTypes();
            neId = business.getNeID();
            // Any host board of type 1010 sets the row cap to 8192, overriding the cap set above.
            for (BoardBean boardBean : boardBeans) {
                if (boardBean.getBoardType() == 1010 && AnmObjectAccess.isHostBoard(boardBean, neId)) {
                    getTableElement(0).setMaxrows(8192);
                }
            }
            // Must run after boardBeans is loaded, because the map is built from that list.
            getSlotNoAndBoardIdMap();

            // Collects ONT type numbers above 50000, the same range capOnuIsNotBind treats as
            // capability-set ONUs, so that their NE bindings can be queried in one call.
            List<Integer> capOnuNOList = new ArrayList<Integer>();
            for (OntTypeBean ontTypeBean : ontTypeBeans) {
                if (ontTypeBean.getUniTypeNo() > 50000) {
                    capOnuNOList.add(ontTypeBean.getUniTypeNo());
                }
            }
            // Fills capOnuBindToOntMap in place. It runs before getOntType, which depends on it.
            OnuCapabilitySetCache.queryBindingNeByOnuCapabilityId(ArrayUtils.toPrimitive(capOnuNOList.toArray(new Integer[capOnuNOList.size()])), capOnuBindToOntMap);
            SelectCellModel selectCellModel = new SelectCellModel();
            // With ptype -1 getOntType applies no PON filter, so this column-wide list holds every
            // type except 2081 and unbound capability types. actionSlotEditable later gives each
            // row its own narrower list.
            selectCellModel.setItems(getOntType(0, -1));

            getFieldElement(0, 8).setStyle(FieldStyle.FILTERABLESELECT);
            getFieldElement(0, 8).setCellModel(selectCellModel);

            return super.preHandle();
        } catch (IceException ex) {
            super.handErrorMag(ex.getMessage());
            return false;
        } catch (BeanAdaptException ex) {
            super.handErrorMag(ex.getMessage());
            return false;
        } catch (QueryException ex) {
            super.handErrorMag(ex.getMessage());
            return false;
        }
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);
        // Only when the physical-ID switch is on does column 1 get a custom model. The editor
        // keeps the original cell model's input rules, and the renderer changes only how stored
        // values are shown.
        if (PlatFormLoaderFilter.isOnuPhyIdSwitchEnabled()) {
            FieldElement fieldElement = getFieldElement(0, 1);
            fieldElement.setStyle(FieldStyle.CUSTOM);
            fieldElement.getAttribute().setTooltip(PhyColumnTooltipUtil.getPhyColumnTooltip(fieldElement));
            final TextCellEditor cellEditor = new TextCellEditor(FieldStyle.STRING);
            cellEditor.setCellModel(fieldElement.getCellModel());
            CustomCellModel model = new CustomCellModel();
            model.setCellEditor(cellEditor);
            model.setCellRenderer(new DefaultTableRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    if (value instanceof String) {
                        // The view may be sorted or filtered, so the row is mapped to the model
                        // index before the table data is read.
                        int iRealRow = table.convertRowIndexToModel(row);
                        boolean isRowNew = isNew(0, iRealRow);
                        // New rows are shown exactly as typed. Case changes apply only to existing
                        // mode-0 rows whose slot has a known board.
                        if (isRowNew) {
                            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        }
                        Long mode = getTableLongValue(0, iRealRow, 0);
                        Long slot = getTableLongValue(0, iRealRow, SLOT_COL_INDEX);
                        if (mode != null && mode.intValue() == 0 && slot != null) {
                            String strPhy = (String) value;
                            BoardBean boardBean = getBoardBeanBySlotNo(boardBeans, slot.intValue());
                            if (boardBean == null) {
                                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            }
                            int ponType = AnmObjectAccess.getPonType(boardBean.getBoardType());

                            // EPON板卡的物理ID整体转换为大写显示
                            if (ponType == 1 || ponType == 3) {
                                value = strPhy.toUpperCase();
                            }
                            // GPON板卡保留前4位厂商码，其余十六进制部分转换为大写显示
                            if (ponType == 2 || ponType == 16) {
                                // The value needs at least four characters for substring(0, 4).
                                // For example, "abcd12ef34ab" is shown as "abcd12EF34AB".
                                String strPrev = strPhy.substring(0, 4);
                                String strSufix = strPhy.substring(4, strPhy.length());
                                value = strPrev + strSufix.toUpperCase();
                            }
                        }
                    }
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }
            });
            fieldElement.setCellModel(model);
        }
    }
    
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        boolean bool = super.afterAddNewRows(tableIndex, rowCount);
        // 新建时
        if (tableIndex == 0) {
            // New rows are appended at the end, so the last rowCount indexes are the added ones.
            // For example, 10 rows after adding 3 gives indexes 7 to 9.
            TableDataBean tableDataBean = configuration.getPageData().getTableData(0);
            // 设置新增缺省项的可编辑性
            for (int i = tableDataBean.getRowCount() - rowCount; i < tableDataBean.getRowCount(); i++) {
                // Mode editability must be set before the slot-based lists are filled.
                // setDeviceEditAble then locks nothing on these rows, because they are new.
                actionModeEditable(0, i, 0);
                actionSlotEditable(0, i, SLOT_COL_INDEX);
                setDeviceEditAble(0, i);
            }
        }
        return bool;
    }

    private void actionModeEditable(int tableIndex, int curRow, int curCol) {
        // Acts only on new rows that have a mode. Callers pass column 0, so each offset below
        // equals an absolute column index. Any mode other than 0, 1 or 2 leaves the row unchanged.
        Long value = super.getTableLongValue(tableIndex, curRow, curCol);
        if (value == null) {
            return;
        }

        boolean isRowNew = isNew(tableIndex, curRow);
        if (!isRowNew) {
            return;
        }

        // Never null: when column 12 holds no detail bean, an empty one comes back and no value is
        // restored.
        OnuAuthorizeDetailBean authorizeBean = getOnuAuthorizeDetailBean(tableIndex, curRow);
        // mode 0：物理id-密码 模式
        long mode = value.longValue();
        // Physical ID plus password: columns 1 and 2 open, logical columns 3 and 4 cleared and
        // locked, and column 10 locked. Stored identifiers are copied back only when they are
        // non-empty.
        if (mode == 0) {
            setEditable(tableIndex, curRow, curCol + PHASICAL_IDENTIFIER_COL_INDEX, true);
            if (!MiscUtils.isNullOrEmpty(authorizeBean.getPhyId())) {
                setTableCellValue(tableIndex, curRow, curCol + PHASICAL_IDENTIFIER_COL_INDEX, authorizeBean.getPhyId());
            }
            setEditable(tableIndex, curRow, curCol + PASSWORD_IDENTIFIER_COL_INDEX, true);
            if (!MiscUtils.isNullOrEmpty(authorizeBean.getPhyPassword())) {
                setTableCellValue(tableIndex, curRow, curCol + PASSWORD_IDENTIFIER_COL_INDEX, authorizeBean.getPhyPassword());
            }
            setEditable(tableIndex, curRow, curCol + LOGICAL_IDENTIFIER_COL_INDEX, false);
            setTableCellValue(tableIndex, curRow, curCol + LOGICAL_IDENTIFIER_COL_INDEX, null);
            setEditable(tableIndex, curRow, curCol + 4, false);
            setTableCellValue(tableIndex, curRow, curCol + 4, null);
            setEditable(tableIndex, curRow, curCol + 10, false);
        } else if (mode == 1) { // mode 1：物理密码
            // Password-only mode: the physical ID and both logical columns are cleared and locked,
            // and column 2 stays open.
            setEditable(tableIndex, curRow, curCol + PHASICAL_IDENTIFIER_COL_INDEX, false);
            setTableCellValue(tableIndex, curRow, curCol + PHASICAL_IDENTIFIER_COL_INDEX, null);
            setEditable(tableIndex, curRow, curCol + PASSWORD_IDENTIFIER_COL_INDEX, true);
            if (!MiscUtils.isNullOrEmpty(authorizeBean.getPhyPassword())) {
                setTableCellValue(tableIndex, curRow, curCol + PASSWORD_IDENTIFIER_COL_INDEX, authorizeBean.getPhyPassword());
            }
            setEditable(tableIndex, curRow, curCol + LOGICAL_IDENTIFIER_COL_INDEX, false);
            setTableCellValue(tableIndex, curRow, curCol + LOGICAL_IDENTIFIER_COL_INDEX, null);
            setEditable(tableIndex, curRow, curCol + 4, false);
            setTableCellValue(tableIndex, curRow, curCol + 4, null);

        } else if (mode == 2) { // mode 2：逻辑id-密码

            // Logical ID plus password: both physical columns are cleared and locked, columns 3
            // and 4 open, and stored logical values are restored when present.
            setEditable(tableIndex, curRow, curCol + PHASICAL_IDENTIFIER_COL_INDEX, false);
            setTableCellValue(tableIndex, curRow, curCol + PHASICAL_IDENTIFIER_COL_INDEX, null);
            setEditable(tableIndex, curRow, curCol + PASSWORD_IDENTIFIER_COL_INDEX, false);
            setTableCellValue(tableIndex, curRow, curCol + PASSWORD_IDENTIFIER_COL_INDEX, null);
            setEditable(tableIndex, curRow, curCol + LOGICAL_IDENTIFIER_COL_INDEX, true);
            if (!MiscUtils.isNullOrEmpty(authorizeBean.getLogicId())) {
                setTableCellValue(tableIndex, curRow, curCol + LOGICAL_IDENTIFIER_COL_INDEX, authorizeBean.getLogicId());
            }

            setEditable(tableIndex, curRow, curCol + 4, true);
            if (!MiscUtils.isNullOrEmpty(authorizeBean.getLogicPassword())) {
                setTableCellValue(tableIndex, curRow, curCol + 4, authorizeBean.getLogicPassword());
            }
        }
    }
    
    private boolean isNew(int tableIndex, int curRow) {
        // Always reads table 0, whatever tableIndex is. A row counts as new only when its
        // attribute is present and its data source type is NEW.
        TableDataBean tableDataBean = configuration.getPageData().getTableData(0);
        NodeDataBean nodeDataBean = tableDataBean.getNodeData(curRow);
        if (nodeDataBean.getAtrribute() != null && nodeDataBean.getAtrribute().getDataSourceType() == DataSourceType.NEW) {
            return true;
        }
        return false;
    }

    private void setDeviceEditAble(int tableIndex, int curRow) {
        TableDataBean tableDataBean = configuration.getPageData().getTableData(0);
        tableDataBean.getNodeData(curRow);
        // Rows that already exist keep their mode and identifier columns 0 to 4 locked. New rows
        // are left as actionModeEditable set them.
        if (!isNew(tableIndex, curRow)) {
            // 已存在的记录不可修改认证模式和认证信息
            setEditable(tableIndex, curRow, AUTH_MODE_COL_INDEX, false);
            setEditable(tableIndex, curRow, PHASICAL_IDENTIFIER_COL_INDEX, false);
            setEditable(tableIndex, curRow, PASSWORD_IDENTIFIER_COL_INDEX, false);
            setEditable(tableIndex, curRow, LOGICAL_IDENTIFIER_COL_INDEX, false);
            setEditable(tableIndex, curRow, 4, false);
        }
    }

    private BoardBean getBoardBeanBySlotNo(List<BoardBean> boardBeans1, int slotNo) {
        BoardBean boardBean = null;
        // Returns the first board whose slot matches, or null when no board is in that slot.
        for (BoardBean board : boardBeans1) {
            if (board.getSlotNo() == slotNo) {
                boardBean = board;
                break;
            }
        }
        return boardBean;
    }

    private List<SelectItem> getOntType(int boardType, int ptype) {
        List<SelectItem> list = new ArrayList<SelectItem>();
        final boolean isCN = MiscUtils.isLocalChina();

        // Type 2081 and capability types not bound to this NE are never offered. A ptype of -1
        // skips all board filtering.
        for (OntTypeBean ontTypeBean : ontTypeBeans) {
            if (capOnuIsNotBind(ontTypeBean)) {
                continue;
            }
            if (ontTypeBean.getUniTypeNo() != 2081) {
                if (ptype == -1) {
                    list.add(buildOntSelectItem(isCN, ontTypeBean));
                } else {
                    // Device types 32 and 18 depend only on the board family. Other types match
                    // when their device-type bits overlap ptype; for example, device type 3 with
                    // ptype 2 gives 3 & 2 = 2 and is offered.
                    if (ontTypeBean.getDeviceType() == 32) {
                        if (NeObjectUtil.isXGSPonComboBoard(boardType) || NeObjectUtil.isXGSPonBoard(boardType) || NeObjectUtil.isAgileBoard(boardType)) {
                            list.add(buildOntSelectItem(isCN, ontTypeBean));
                        }
                    } else if (ontTypeBean.getDeviceType() == 18) {
                        if (NeObjectUtil.isXGSPonComboBoard(boardType) || NeObjectUtil.isXGSPonBoard(boardType) || NeObjectUtil.isComboXGPonBoard(boardType) || NeObjectUtil.isAgileBoard(boardType)) {
                            list.add(buildOntSelectItem(isCN, ontTypeBean));
                        }
                    } else if ((ontTypeBean.getDeviceType() & ptype) != 0) {
                        list.add(buildOntSelectItem(isCN, ontTypeBean));
                    } else if (ptype == 16 && ((NeObjectUtil.isComboXGPonBoard(boardType) || NeObjectUtil.isXGSPonComboBoard(boardType) || NeObjectUtil.isAgileBoard(boardType)) ? (ontTypeBean.getDeviceType() & 2) == 2 && ontTypeBean.getUniTypeNo() != 1004 && ontTypeBean.getUniTypeNo() != 2111 : AnmObjectAccess.isHGUOnt(ontTypeBean.getUniTypeNo()) || ontTypeBean.getUniTypeNo() == 2029)) {
                        list.add(buildOntSelectItem(isCN, ontTypeBean));
                    }
                }
            }
        }
        // Empties the static AnmObjectAccess.CAP_TPL_HGU_ONUS collection on every call, and that
        // collection is shared with any other code using it.
        AnmObjectAccess.CAP_TPL_HGU_ONUS.clear();
        // Sorted by display name, so the order follows the locale chosen in buildOntSelectItem.
        Collections.sort(list, new Comparator<SelectItem>() {
            @Override
            public int compare(SelectItem item1, SelectItem item2) {
                return item1.getName().compareTo(item2.getName());
            }
        });
        return list;
    }

    private SelectItem buildOntSelectItem(boolean isCN, OntTypeBean ontTypeBean) {
        // A Chinese locale shows getName and any other locale shows getEname. The item value is
        // always the ONT type number.
        if (isCN) {
            return new SelectItem(ontTypeBean.getName(), ontTypeBean.getUniTypeNo());
        } else {
            return new SelectItem(ontTypeBean.getEname(), ontTypeBean.getUniTypeNo());
        }
    }

    private void setCellItem(int tableIndex, int curRow, int curCol, List<SelectItem> nameValues) {
        NodeAttribute nodeAttribute = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();
        // A cell with no model gets a new SelectCellModel. If the cell already holds a different
        // model type, the items are not applied.
        AbstractCellModel cellModel1 = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute().getCellModel();
        if (cellModel1 == null) {
            cellModel1 = new SelectCellModel();
            nodeAttribute.setCellModel(cellModel1);
        }
        if (cellModel1 instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel1;
            selectCellModel.setItems(nameValues);
        }
    }

    private void actionSlotEditable(int tableIndex, int curRow, int curCol) {
        // Returns without changes when the slot is empty, no board sits in that slot, or the
        // board's PON type is -1.
        Long l = super.getTableLongValue(tableIndex, curRow, curCol);
        if (l == null) {
            return;
        }
        int slot = l.intValue();

        BoardBean boardBean = getBoardBeanBySlotNo(boardBeans, slot);
        if (boardBean == null) {
            return;
        }

        int ponType = AnmObjectAccess.getPonType(boardBean.getBoardType());
        if (ponType == -1) {
            return;
        }

        List<SelectItem> items = getOntType(boardBean.getBoardType(), ponType);
        // Column 8 (slot column + 2) receives the ONU types allowed on this board. Table 0 is
        // written directly, whatever tableIndex is.
        setCellItem(0, curRow, curCol + 2, items);

        NodeAttribute nodeAttribute = getNodeDataBean(tableIndex, curRow, curCol + 3).getAtrribute();
        int onuMaxCount = cmStaticProvider.getPonMaxONUCount(boardBean.getBoardType());// 该板卡PON口支持的最大ONU数

        // Column 9 (slot column + 3) accepts 1 to the board's per-PON maximum. For example, a
        // maximum of 128 makes the tooltip end with "(1~128)".
        NumberCellModel cellModel = new NumberCellModel(1, onuMaxCount);
        nodeAttribute.setCellModel(cellModel);
        nodeAttribute.setTooltip(bundle.getString("paramRangeTip") + String.format("(1~%d)", onuMaxCount));
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Mode changes reset identifier editability and slot changes refresh the type list. The
        // base handler's afterEdit still runs afterwards and gives the result.
        if (tableIndex == 0) {
            // 认证模式变更可编辑项目变化
            if (curCol == 0) {
                actionModeEditable(tableIndex, curRow, curCol);
            }

            // 槽位变更时刷新ONU类型列表和ONU编号范围
            if (curCol == SLOT_COL_INDEX) {
                actionSlotEditable(tableIndex, curRow, curCol);
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    private String getStringForMode(int mode) {
        switch (mode) {
            case 0:
                return ResourceManager.getMessage(this.getClass(), "auth_mode_5516_1");
            case 1:
                return ResourceManager.getMessage(this.getClass(), "auth_mode_5516_2");
            case 2:
                return ResourceManager.getMessage(this.getClass(), "auth_mode_5516_3");
        }
        // Any mode other than 1 or 2 gets the mode-0 label.
        return ResourceManager.getMessage(this.getClass(), "auth_mode_5516_1");
    }

    private boolean validateMaxForMode() {
        PageDataBean pageDataBean = getPageData();
        boolean flag = true;
        TableDataBean tableDataBean = pageDataBean.getTableDatas().get(0);
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();

        Map<Long, Integer> countMap = new HashMap<Long, Integer>();
        // Counts every row in the table per mode, not only the selected rows. Rows with no cells
        // or no mode are not counted.
        for (int j = 0; j < nodeDataBeans.size(); j++) {
            List<NodeDataBean> rowDatas = nodeDataBeans.get(j).getNodes();
            if (rowDatas == null || rowDatas.isEmpty()) {
                continue;
            }

            // i=0表示模式
            Long mode = super.getTableLongValue(0, j, 0);

            if (mode != null) {
                if (!countMap.containsKey(mode)) {
                    countMap.put(mode, 0);
                }
                countMap.put(mode, countMap.get(mode) + 1);
            }
        }

        int neType = business.getNeType();
        // The NE's ONU maximum is narrowed by the whitelist rule for its type. A zero result keeps
        // the previous maxModeNum, which starts at 8192.
        int maxRow = NeObjectUtil.getMaxOnuNum(business);

        // 按网元类型取白名单最大认证数
        maxRow = NeObjectUtil.getWhiteListMaxOnuNum(maxRow, neType);

        if (maxRow != 0) {
            maxModeNum = maxRow;
        }

        // One message is posted per mode over the limit. For example, 8193 mode-0 rows against a
        // limit of 8192 fail.
        for (Map.Entry<Long, Integer> entry : countMap.entrySet()) {
            int count = entry.getValue();
            if (count > maxModeNum) {
                this.handErrorMag(bundle.getString("maxModeNumError"));
                flag = false;
            }
        }

        return flag;
    }

    private boolean validateNewlySent(boolean sendToDevice, int[] rows) {
        boolean flag = true;
        int boardType = 0;
        // When the business bean has no board type, the board type is taken from the board in the
        // first main-card slot. If that lookup fails, boardType stays 0.
        if (business.getBoardType() != 0) {
            boardType = business.getBoardType();
        } else {
            ClientInfoBean info = ClientInfoFactory.create(0);
            List<Integer> mainSlotNoList = new ArrayList<Integer>();
            IBoardStatusHelper help = Lookup.getDefault().lookup(IBoardStatusHelper.class);
            ErrorCode errorCode = help.getMainCardSlotNo(info, business.getNeID(), new ConfigErrorMessage(), mainSlotNoList);
            int slotNo = -1;
            if (ErrorCodeUtil.isSuccess(errorCode) && !mainSlotNoList.isEmpty()) {
                slotNo = mainSlotNoList.get(0);
            }
            if (slotNo != -1) {
                List<BoardBean> boardBeanList = NeObjectUtil.getBoards(business.getNeID());
                for (BoardBean board : boardBeanList) {
                    if (board.getSlotNo().intValue() == slotNo) {
                        boardType = board.getBoardType();
                        break;
                    }
                }
            }
        }
        int neType = business.getNeType();
        // The newly added limit applies only when sending to the device, and only for board types
        // 9620 and 9577, the NE series detected by NeObjectUtil, or NE type 500.
        if ((boardType == 9620 || boardType == 9577 || NeObjectUtil.isAN6000Series(neType) || neType == 500) && sendToDevice) {
            PageDataBean pageDataBean = getPageData();
            TableDataBean tableDataBean = pageDataBean.getTableDatas().get(0);
            List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();

            Map<Long, Integer> countNewMap = new HashMap<Long, Integer>();

            int newCount = 0;
            // A null or empty selection means every row is counted. Otherwise only the selected
            // rows are counted.
            if (rows == null || rows.length == 0) {
                newCount = nodeDataBeans.size();
            } else {
                newCount = rows.length;
            }
            for (int j = 0; j < newCount; j++) {
                int row = (rows == null || rows.length == 0) ? j : rows[j];
                NodeDataBean rowData = nodeDataBeans.get(row);

                // i=0表示模式
                Long mode = super.getTableLongValue(0, row, 0);

                // Only NEW rows with a mode are counted. For example, 2001 new mode-1 rows exceed
                // maxNewlySentItems (2000) and produce a message naming the password mode and the
                // limit.
                if (mode != null && rowData.getAtrribute().getDataSourceType() == DataSourceType.NEW) {
                    if (!countNewMap.containsKey(mode)) {
                        countNewMap.put(mode, 1);
                    } else {
                        countNewMap.put(mode, countNewMap.get(mode) + 1);
                    }
                }
            }

            List<String> errors = new ArrayList<String>();
            for (Map.Entry<Long, Integer> entry : countNewMap.entrySet()) {
                int countNew = entry.getValue();
                if (countNew > maxNewlySentItems) {
                    errors.add(ResourceManager.getMessage(this.getClass(), "auth_mode")
                                                     + getStringForMode(entry.getKey().intValue())
                                                     + ResourceManager.getMessage(this.getClass(), "newly_issued_less")
                                                     + maxNewlySentItems
                                                     + ResourceManager.getMessage(this.getClass(), "auth_item"));
                    flag = false;
                }
                if (!errors.isEmpty()) {
                    this.handErrorMag(errors);
                }
            }
        }
        return flag;
    }

    private boolean validateAll(int[] rows) {
        PageDataBean pageDataBean = getPageData();
        TableDataBean tableDataBean = pageDataBean.getTableData(0);
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();
        List<NodeDataBean> selectedNodeDataBeans = new ArrayList<NodeDataBean>();
        int rowCount = tableDataBean.getRowCount();
        // With no selection, indexes 0 to rowCount-1 are built and the whole table is validated.
        // With a selection, only the chosen rows are passed, and the rows array keeps their real
        // table indexes for validate.
        if (rows == null || rows.length == 0) {
            rows = new int[rowCount];
            for (int index = 0; index < rowCount; index++) {
                rows[index] = index;
            }
            return validate(nodeDataBeans, rows, true);
        } else {
            for (int index = 0; index < rows.length; index++) {
                NodeDataBean nodeDataBean = nodeDataBeans.get(rows[index]);
                selectedNodeDataBeans.add(nodeDataBean);
            }
            return validate(selectedNodeDataBeans, rows, false);
        }
    }

    private boolean validate(List<NodeDataBean> nodeDataBeans, int[] rows, boolean isAllValidated) {
        boolean flag = true;
        // nodeDataBeans and rows are parallel: rows[j] is the table index of the j-th row passed
        // in.
        for (int j = 0; j < nodeDataBeans.size(); j++) {
            List<NodeDataBean> rowDatas = nodeDataBeans.get(j).getNodes();

            // Every cell goes through validateData, and a failure clears flag without stopping the
            // loop. The checks below instead return at the first missing slot, PON, type or
            // number.
            for (int k = 0; k < rowDatas.size(); k++) {
                if (validateData(0, rows[j], k) == false) {
                    flag = false;
                }
            }

            Long slot = getTableLongValue(0, rows[j], SLOT_COL_INDEX);
            if (slot == null) {
                // Row numbers in messages are 1-based, so table index 4 is reported as row 5.
                this.handErrorMag(ResourceManager.getMessage(this.getClass(), "slotBeanEmpty") + ResourceManager.getMessage(this.getClass(), "error.row") + (rows[j] + 1));
                return false;
            }
            Long pon = getTableLongValue(0, rows[j], PON_COL_INDEX);
            if (pon == null) {
                this.handErrorMag(ResourceManager.getMessage(this.getClass(), "ponBeanEmpty") + ResourceManager.getMessage(this.getClass(), "error.row") + (rows[j] + 1));
                return false;
            }

            // i=0表示模式
            Long mode = super.getTableLongValue(0, rows[j], 0);
            NodeDataBean ontTypeBean = getNodeDataBean(0, rows[j], ONU_TYPE_COL_INDEX);
            // ONU type is required only in mode 0.
            if (mode != null && mode.longValue() == 0l && ontTypeBean.getValue() == null) {
                this.handErrorMag(ResourceManager.getMessage(this.getClass(), "ontTypeBeanEmpty") + ResourceManager.getMessage(this.getClass(), "error.row") + (rows[j] + 1));
                return false;
            }

            if (!isSendToDevice) {
                // 仅保存到网管时ONU编号必填
                NodeDataBean ontNoBean = getNodeDataBean(0, rows[j], ONU_NO_COL_INDEX);
                if (ontNoBean.getValue() == null) {
                    this.handErrorMag(ResourceManager.getMessage(this.getClass(), "ontNoBeanEmpty") + ResourceManager.getMessage(this.getClass(), "error.row") + (rows[j] + 1));
                    return false;
                }
            }

        }
        // The per-mode count and the duplicate scans run only after every row has passed. A full
        // validation scans the whole table; a selection uses the row-filtered scan.
        if (flag) {
            // validate max modenum
            flag = validateMaxForMode();
        }

        if (flag) {
            if (isAllValidated) {
                flag = validateAddressNoRepeat();
            } else {
                flag = validateAddressNoRepeat(rows);
            }
        }

        return flag;
    }

    /**
     * get identify field name of the auth mode
     */
    private String getAddressString(int mode) {
        switch (mode) {
            case 0:
                // Any mode other than 1 or 2 gets the physical-ID field label.
                return bundle.getString("phyFiled");
            case 1:
                return bundle.getString("pswFiled");
            case 2:
                return bundle.getString("logicphyFiled");
        }
        return bundle.getString("phyFiled");
    }

    private boolean validateAddressNoRepeat() {
        PageDataBean pageDataBean = getPageData();
        boolean flag = true;
        TableDataBean tableDataBean = pageDataBean.getTableDatas().get(0);
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();

        Map<Long, List<String>> map = new HashMap<Long, List<String>>();
        // Keeps a list of identifiers already seen for each mode. Mode-0 identifiers are stored
        // and compared in lowercase, so "AABBCCDDEEFF" and "aabbccddeeff" count as a repeat.
        for (int j = 0; j < nodeDataBeans.size(); j++) {
            List<NodeDataBean> rowDatas = nodeDataBeans.get(j).getNodes();
            if (rowDatas == null || rowDatas.isEmpty()) {
                continue;
            }

            // i=0表示模式
            Long mode = super.getTableLongValue(0, j, 0);
            if (mode != null) {
                if (!map.containsKey(mode.longValue())) {
                    map.put(mode.longValue(), new ArrayList<String>());
                }

                String address = getAddress(mode.intValue(), 0, j);
                boolean isContains = false;
                if (mode.longValue() == 0) {
                    isContains = map.get(mode).contains(address.toLowerCase());
                } else {
                    isContains = map.get(mode).contains(address);
                }
                if (isContains) {
                    // Repeats in modes 1 and 2 are allowed when the NE has PON-unique enabled.
                    // isPonUnique runs its configuration query on every call and does not cache
                    // the result.
                    if (isPonUnique() && (mode.longValue() == 1 || mode.longValue() == 2)) {
                        continue;
                    }
                    // onu的物理地址不能重复,检查onu批量提交时的MAC地址存在重复
                    if (isOnuMacRepeatCheck) {
                        // When the NE name lookup throws, only the stack trace is printed and the
                        // repeat is then handled by the send-mode rule below.
                        try {
                            String neName = CmService.getNE(neId).getName();
                            this.handErrorMag(res.getString("onuMacRepeatError").replace("{param1}", address).replace("{param2}", neName));
                            return false;
                        } catch (IceException | BeanAdaptException | QueryException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }
                    // When sending to the device a repeat is skipped. When only saving, the first
                    // repeat fails with a message built from the mode label, the field label and
                    // the address.
                    if (isSendToDevice) {
                        continue;
                    } else {
                        this.handErrorMag(bundle.getString("validate.when") + getStringForMode(mode.intValue()) + bundle.getString("validate.in") + getAddressString(mode.intValue()) + bundle.getString("validate.info1") + address + bundle.getString("validate.repeat"));
                        return false;
                    }

                } else {
                    if (mode.longValue() == 0) {
                        map.get(mode).add(address.toLowerCase());
                    } else {
                        map.get(mode).add(address);
                    }

                }
            }
        }

        return flag;
    }

    private boolean validateAddressNoRepeat(int[] rows) {
        PageDataBean pageDataBean = getPageData();
        boolean flag = true;
        TableDataBean tableDataBean = pageDataBean.getTableDatas().get(0);
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();

        Map<Long, List<String>> map = new HashMap<Long, List<String>>();
        ArrayList<Integer> rowList = new ArrayList<Integer>();
        for (int i = 0; i < rows.length; i++) {
            rowList.add(rows[i]);
        }
        // Same scan as the whole-table version, except that mode-0 identifiers are compared
        // exactly as typed and some rows are skipped.
        for (int j = 0; j < nodeDataBeans.size(); j++) {
            List<NodeDataBean> rowDatas = nodeDataBeans.get(j).getNodes();
            if (rowDatas == null || rowDatas.isEmpty()) {
                continue;
            }
            // i=0表示模式
            Long mode = super.getTableLongValue(0, j, 0);

            if (mode != null) {
                if (!map.containsKey(mode.longValue())) {
                    map.put(mode.longValue(), new ArrayList<String>());
                }
                // 节点可编辑 且 所在行未被选中 则不做重复校验
                if (!isNeededValidateAddress(mode.intValue(), 0, j, rowList)) {
                    continue;
                }
                String address = getAddress(mode.intValue(), 0, j);
                if (map.get(mode.longValue()).contains(address)) {
                    if (isPonUnique() && (mode.longValue() == 1 || mode.longValue() == 2)) {
                        continue;
                    }
                    // onu的物理地址不能重复,检查onu批量提交时的MAC地址存在重复
                    if (isOnuMacRepeatCheck) {
                        try {
                            String neName = CmService.getNE(neId).getName();
                            this.handErrorMag(res.getString("onuMacRepeatError").replace("{param1}", address).replace("{param2}", neName));
                            return false;
                        } catch (IceException | BeanAdaptException | QueryException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }
                    if (isSendToDevice) {
                        continue;
                    } else {
                        this.handErrorMag(bundle.getString("validate.when") + getStringForMode(mode.intValue()) + bundle.getString("validate.in") + getAddressString(mode.intValue()) + bundle.getString("validate.info1") + address + bundle.getString("validate.repeat"));
                        return false;
                    }

                } else {
                    map.get(mode.longValue()).add(address);
                }
            }
        }
        return flag;
    }

    private String getAddress(int mode, int tableIndex, int curRow) {
        String address = null;
        // Modes 0, 1 and 2 read columns 1, 2 and 3, and an empty cell gives "". Any other mode
        // returns null.
        switch (mode) {
        // MAC方式
            case 0:
                NodeDataBean bean1 = super.getNodeDataBean(tableIndex, curRow, PHASICAL_IDENTIFIER_COL_INDEX);
                return bean1.getValue() == null ? "" : bean1.getValue().toString();
            case 1:
                NodeDataBean bean2 = super.getNodeDataBean(tableIndex, curRow, PASSWORD_IDENTIFIER_COL_INDEX);
                return bean2.getValue() == null ? "" : bean2.getValue().toString();
            case 2:
                NodeDataBean bean3 = super.getNodeDataBean(tableIndex, curRow, LOGICAL_IDENTIFIER_COL_INDEX);
                return bean3.getValue() == null ? "" : bean3.getValue().toString();
        }
        return address;
    }

    private boolean validateAddressForMode(int tableIndex, int curRow) {
        boolean flag = true;
        Long mode = super.getTableLongValue(tableIndex, curRow, AUTH_MODE_COL_INDEX);
        if (mode != null) {
            int iMode = mode.intValue();

            switch (iMode) {
                // Needs exactly 12 characters, and the eight after the fourth must be hex. For
                // example, "ABCD1234abcd" passes, while "ABCD1234abcz" fails the pattern.
                case 0:// MAC方式
                    NodeDataBean bean1 = super.getNodeDataBean(tableIndex, curRow, PHASICAL_IDENTIFIER_COL_INDEX);
                    String macAddress = bean1.getValue() == null ? "" : bean1.getValue().toString();
                    if (macAddress.length() != 12) {
                        this.handErrorMag(ResourceManager.getMessage(this.getClass(), "onuAuth.row") + (curRow + 1) + "," + ResourceManager.getMessage(this.getClass(), "phSNLengthValidate"));
                        flag = false;
                        return flag;
                    } else if (!macAddress.substring(4).matches("[0-9a-fA-F]{1,}")) {
                        this.handErrorMag(ResourceManager.getMessage(this.getClass(), "onuAuth.row") + (curRow + 1) + "," + ResourceManager.getMessage(this.getClass(), "phSNValidateStrCommon"));
                        flag = false;
                        return flag;
                    }
                    return true;
                case 1:// 密码方式
                    NodeDataBean bean2 = super.getNodeDataBean(tableIndex, curRow, PASSWORD_IDENTIFIER_COL_INDEX);
                    // A null cell is turned into "", so an empty cell fails the non-empty check.
                    String password = bean2.getValue() == null ? "" : bean2.getValue().toString();
                    if (password == null || password.equals("")) {
                        this.handErrorMag(ResourceManager.getMessage(this.getClass(), "onuAuth.row") + (curRow + 1) + "," + ResourceManager.getMessage(this.getClass(), "pwdValidateStr"));
                        flag = false;
                        return flag;
                    }
                    return true;

                case 2:// SN方式
                    NodeDataBean bean3 = super.getNodeDataBean(tableIndex, curRow, LOGICAL_IDENTIFIER_COL_INDEX);
                    String snAddress = bean3.getValue() == null ? "" : bean3.getValue().toString();
                    if (snAddress == null || snAddress.equals("")) {
                        this.handErrorMag(ResourceManager.getMessage(this.getClass(), "onuAuth.row") + (curRow + 1) + "," + ResourceManager.getMessage(this.getClass(), "logicSNValidateStr"));
                        flag = false;
                        return flag;
                    }
                    return true;
                default:
                    break;
            }
        } else {
            // A row with no mode fails with a message naming its 1-based row. A mode outside 0 to
            // 2 passes.
            this.handErrorMag(ResourceManager.getMessage(this.getClass(), "onuAuth.row") + (curRow + 1) + ResourceManager.getMessage(this.getClass(), "auth_must_mac"));
            flag = false;
            return flag;
        }
        return flag;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        // 物理ID与单板（板卡类型）联动
        if (tableIndex == 0 && curCol == PHASICAL_IDENTIFIER_COL_INDEX) {

            if (!validateAddressForMode(0, curRow)) {
                return false;
            }

            // i=0表示模式
            Long mode = super.getTableLongValue(tableIndex, curRow, 0);
            Long slot = super.getTableLongValue(tableIndex, curRow, SLOT_COL_INDEX);
            if (mode != null && slot != null) {
                BoardBean boardBean = getBoardBeanBySlotNo(boardBeans, slot.intValue());
                // With no board in the row's slot, the board-specific format check is skipped and
                // the row passes.
                if (boardBean == null) {
                    return true;
                }

                int ponType = AnmObjectAccess.getPonType(boardBean.getBoardType());
                if (mode.intValue() == 0) { // 物理ID+密码方式

                    NodeDataBean snBean = super.getNodeDataBean(tableIndex, curRow, 1);
                    String snString = snBean.getValue() == null ? "" : snBean.getValue().toString();
                    if (snString.length() != 12) {
                        this.handErrorMag(ResourceManager.getMessage(this.getClass(), "phSNLengthValidate") + ResourceManager.getMessage(
                                this.getClass(), "error.row") + (curRow + 1));
                        return false;
                    } else {

                        switch (ponType) {
                            // EPON falls through to 10G EPON: all 12 characters must be hex.
                            case 1:// EPON

                            case 3:// 10G EPON
                                if (!snString.matches("[0-9a-fA-F]{1,}")) {
                                    this.handErrorMag(ResourceManager.getMessage(this.getClass(), "macValidateStr") + ResourceManager.getMessage(
                                            this.getClass(), "error.row") + (curRow + 1));
                                    return false;
                                }
                                break;
                            // GPON and 10G GPON check only the eight characters after the
                            // four-character prefix.
                            case 2:// GPON
                            case 16: // 10G GPON
                                if (!snString.substring(4).matches("[0-9a-fA-F]{1,}")) {
                                    this.handErrorMag(ResourceManager.getMessage(this.getClass(), "phSNValidateStr") + ResourceManager.getMessage(
                                            this.getClass(), "error.row") + (curRow + 1));
                                    return false;
                                }
                                break;
                            default:
                                break;
                        }
                        // The stored value is normalized after the checks. EPON is lowercased
                        // entirely; GPON keeps the prefix. For example, "ABCD12EF34AB" is stored
                        // as "ABCD12ef34ab".
                        if (ponType == 1 || ponType == 3) {
                            snBean.setValue(snString.toLowerCase());
                        }
                        if (ponType == 2 || ponType == 16) {
                            String strPrev = snString.substring(0, 4);
                            String strSufix = snString.substring(4, snString.length());
                            snBean.setValue(strPrev + strSufix.toLowerCase());
                        }
                    }
                }
            }
        }

        // The logical ID and logical password columns are checked only for their first and last
        // characters, and only in mode 2.
        if (tableIndex == 0 && (curCol == LOGICAL_IDENTIFIER_COL_INDEX || curCol == 4)) {
            if (!valiteDataInput(tableIndex, curRow, curCol)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Must be the first step, because validate, the duplicate scans and getValidatedDatas read
        // this flag.
        isSendToDevice = sendToDevice;
        // ONU type cells holding an empty string are given the value 65535 before validation runs.
        isOnuTypeEmpty(rows);
        boolean flag = validateAll(rows);
        if (!flag) {
            return false;
        }
        flag = validateNewlySent(sendToDevice, rows);
        if (!flag) {
            return false;
        }

        ErrorCode errorCode = null;
        // onu的物理地址不能重复,检查onu批量提交时的MAC地址存在重复
        if (isOnuMacRepeatCheck) {
            HashMap<String, Vector<OnuMacAddressRepeatedResultData>> resultMap
                    = new HashMap<String, Vector<OnuMacAddressRepeatedResultData>>();
            Vector<OnuMacAddressRepeatabilityValidatedData> datas = getValidatedDatas(rows);
            if (!datas.isEmpty()) {
                errorCode = helper.validateOnuMacAddressRepeatability(ClientInfoFactory.create(0), datas, resultMap);
            }
            if (errorCode != null && !ErrorCodeUtil.isSuccess(errorCode)) {
                this.handErrorMag(ErrorCodeUtil.getErrorCodeMsg(errorCode));
                return false;
            }

            if (!resultMap.isEmpty()) {
                List<String> errorList = new ArrayList<String>();
                for (String mac : resultMap.keySet()) {
                    StringBuilder errorNeName = new StringBuilder();
                    for (OnuMacAddressRepeatedResultData data : resultMap.get(mac)) {
                        errorNeName.append(data.getNeName()).append(",");
                    }
                    errorNeName.deleteCharAt(errorNeName.length() - 1);
                    String errorInfo = res.getString("onuMacRepeatError").replace("{param1}", mac).replace("{param2}", errorNeName.toString());
                    errorList.add(errorInfo);
                }
                this.handErrorMag(errorList);
                return false;
            }
        }

        // 单网元单板内校验onu数量是否超出单pon口onu上限
        TableDataBean mainTableData = getPageData().getTableData(0);
        // The per-PON count check covers only new rows. Saving without sending uses every new row;
        // sending uses the selected new rows, or all new rows when none are selected.
        if (mainTableData != null && mainTableData.getRowCount() > 0) {
            List<NodeDataBean> newRowDatas = Lists.newArrayList();
            if (!sendToDevice) {
                for (int i = 0; i < mainTableData.getRowCount(); i++) {
                    if (isNew(0, i)) {
                        newRowDatas.add(mainTableData.getNodeData(i));
                    }
                }
            } else {
                if (rows.length > 0) {
                    for (int i = 0; i < rows.length; i++) {
                        if (isNew(0, rows[i])) {
                            newRowDatas.add(mainTableData.getNodeData(rows[i]));
                        }
                    }
                } else {
                    for (int i = 0; i < mainTableData.getRowCount(); i++) {
                        if (isNew(0, i)) {
                            newRowDatas.add(mainTableData.getNodeData(i));
                        }
                    }
                }
            }

            if (newRowDatas.size() > 0) {
                StringBuilder errorBuilder = new StringBuilder();
                // On overrun the collected text is shown and beforeSend returns false.
                flag &= validateOnuNumUnderPon(errorBuilder, newRowDatas);
                if (!flag) {
                    this.handErrorMag(errorBuilder.toString());

                }
            }
        }

        return flag;
    }

    private boolean validateOnuNumUnderPon(StringBuilder errorBuilder, List<NodeDataBean> rowDatas) {
        boolean isValidate = true;

        IOntBizHelper ontHelper = Lookup.getDefault().lookup(IOntBizHelper.class);
        List<AddedOnuAuthInfoBean> authInfo = Lists.newArrayList();
        // 逐行组装新增的认证信息
        for (NodeDataBean rowData : rowDatas) {
            AddedOnuAuthInfoBean bean = new AddedOnuAuthInfoBean();
            bean.setNeId(business.getNeID());
            bean.setSlotNo(getIntVal(rowData.getChildAt(SLOT_COL_INDEX)));
            bean.setPonNo(getIntVal(rowData.getChildAt(PON_COL_INDEX)));
            int authMode = getIntVal(rowData.getChildAt(0));
            bean.setAuthType(authMode);
            int identifierCol;
            switch (authMode) {
            case 0:
                identifierCol = 1;
                break;
            case 1:
                identifierCol = 2;
                break;
            default:
                identifierCol = 3;
                break;
            }
            NodeDataBean identifierData = rowData.getChildAt(identifierCol);
            // An empty identifier cell leaves the bean's identifier unset rather than empty.
            if (identifierData != null && identifierData.getValue() != null) {
                bean.setAuthIdentifier(identifierData.getValue().toString());
            }
            authInfo.add(bean);
        }
        List<PonOnuNumOverrunBean> resultBeans = Lists.newArrayList();
        ErrorCode errorCode = ontHelper.getOnuNumOverrunInfo(authInfo, resultBeans);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            // Each overrun PON adds one message filled with slot, PON, current count, added count
            // and maximum, followed by ";". The final semicolon is removed, so two overruns give
            // "msgA;msgB".
            for (PonOnuNumOverrunBean result : resultBeans) {
                if (result.isIsOverrun()) {
                    isValidate &= false;
                    errorBuilder.append(res.getString("onuNumLimitError")
                                           .replace("{param1}", result.getSlotNo() + "")
                                           .replace("{param2}", result.getPonNo() + "")
                                           .replace("{param3}", result.getCurrentNum() + "")
                                           .replace("{param4}", result.getAddNum() + "")
                                           .replace("{param5}", result.getMaxNum() + "")).append(";");
                }
            }
            if (errorBuilder.length() > 0) {
                errorBuilder.deleteCharAt(errorBuilder.length() - 1);
            }
        } else {
            // When the service call fails, its own alert is shown and false is returned.
            isValidate &= false;
            ErrorCodeUtil.showAlertMsg(errorCode);
        }
        return isValidate;
    }

    @Override
    public boolean updateData() {
        TableDataBean tableDataBean = configuration.getPageData().getTableData(0);

        // 设置各行的可编辑性
        for (int i = 0; i < tableDataBean.getRowCount(); i++) {
            actionModeEditable(0, i, 0);
            actionSlotEditable(0, i, SLOT_COL_INDEX);
            setDeviceEditAble(0, i);
        }
        return super.updateData();
    }

    private OnuAuthorizeDetailBean getOnuAuthorizeDetailBean(int tableIndex, int curRow) {
        NodeDataBean node = getNodeDataBean(tableIndex, curRow, ONUAUTHORIZEBEAN_COL);

        // Returns the column-12 value only when it is an OnuAuthorizeDetailBean. Otherwise a
        // fresh, empty bean is returned, so callers never get null.
        if (node != null && node.getValue() != null) {

            if (node.getValue() instanceof OnuAuthorizeDetailBean) {
                return (OnuAuthorizeDetailBean) node.getValue();
            }
        }
        return new OnuAuthorizeDetailBean();
    }

    /**
     * 逻辑id-密码模式下，校验输入的首尾字符不能为特殊字符。
     *
     * @param tableIndex
     * @param curRow
     * @param curCol
     */
    public boolean valiteDataInput(int tableIndex, int curRow, int curCol) {
        boolean retValue = true;
        // i=0表示模式
        Long mode = super.getTableLongValue(tableIndex, curRow, 0);
        if (mode != null) {
            int iMode = mode.intValue();
            // Only mode 2 is checked. Other modes and empty values pass.
            switch (iMode) {
                case 2:// SN方式
                    String value = super.getTableStrValue(tableIndex, curRow, curCol);
                    if (value != null && value.length() > 0) {
                        char chValue = value.charAt(0);

                        // Rejects characters from \0 to '/', from ':' to '@', and DEL, so digits
                        // and letters are accepted. For example, "-abc" fails, while "abc_" passes
                        // because '_' is outside these ranges.
                        if ('\0' <= chValue && chValue <= '/' || ':' <= chValue && chValue <= '@' || '\u007F' == chValue) {
                            this.handErrorMag(ResourceManager.getMessage(this.getClass(), "5116_LogicSnInputValidateStr"));
                            return false;
                        }
                        // The last character is checked with the same ranges, so "abc@" fails.
                        char chEndValue = value.charAt(value.length() - 1);
                        if ('\0' <= chEndValue && chEndValue <= '/' || ':' <= chEndValue && chEndValue <= '@' || '\u007F' == chEndValue) {
                            this.handErrorMag(ResourceManager.getMessage(this.getClass(), "5116_LogicSnInputValidateStr"));
                            return false;
                        }
                        return retValue;
                    }
                    break;
                default:
                    break;
            }
        }
        return retValue;
    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        // Deleting rows from the device asks for a yes/no confirmation and returns the answer
        // directly, without calling the base beforeDelete. All other deletes use the base rule.
        if (rows.length > 0 && deleteFromDevice) {
            int result = JOptionPane.showConfirmDialog(null, bundle.getString("onu.delete.info"), bundle.getString("onu.delete.title"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            return result == JOptionPane.YES_OPTION;
        }
        return super.beforeDelete(tableIndex, rows, deleteFromDevice);
    }

    private boolean capOnuIsNotBind(OntTypeBean ontTypeBean) {
        // 表示为能力集解绑的能力集onu，不显示在ont下拉列表中
        if (ontTypeBean.getUniTypeNo() > 50000) {

            boolean isNotBind = true;

            List<Integer> neids = this.capOnuBindToOntMap.get(ontTypeBean.getUniTypeNo());
            if (neids != null && neids.size() > 0) {
                for (int neid : neids) {
                    if (neid == business.getNeID()) {
                        isNotBind = false;
                        return isNotBind;
                    }
                }
            }
            return isNotBind;
        }
        return false;
    }

    private boolean hasPonUniqueCap() {
        int ponUnique = 0;
        // With no open NM frame for the NE, the capability counts as absent and false is returned.
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
        if (frame != null) {
            DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
            ponUnique = capabilityBean.getCapability().getPonUnique();
        }

        return ponUnique == 1;
    }

    private boolean isPonUnique() {
        if (!hasPonUniqueCap()) {
            return false;
        }

        ConfigurationBean configurationBean = new ConfigurationBean();
        // Reads configuration 10096 for this NE. PON-unique is on only when the first cell of its
        // first row holds 1. A failed read shows the error and returns false.
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(10096, 
                        business.getNeID(), business.getNeID(), -1, -1),
                configurationBean);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            PageDataBean pageBean = configurationBean.getPageData();
            if (pageBean != null) {
                TableDataBean tableDataBean = pageBean.getTableData(0);
                if (tableDataBean != null && tableDataBean.getNodeData(0) != null) {
                    NodeDataBean enableDataBean = tableDataBean.getNodeData(0, 0);
                    if (1 == getNodeLongValue(enableDataBean)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void isOnuTypeEmpty(int[] rows) {
        int count = 0;
        // A null array covers every row of table 0. An empty array covers none.
        if (rows == null) {
            count = this.getTableRowCount(0);
        } else {
            count = rows.length;
        }

        for (int i = 0; i < count; i++) {
            int row = i;
            if (rows != null) {
                row = rows[i];
            }

            Object value = this.getNodeDataBean(0, row, ONU_TYPE_COL_INDEX).getValue();
            // Only empty strings are replaced. Non-empty strings and non-string values are left as
            // they are.
            if (value instanceof String) {
                String valueStr = (String) value;
                if (valueStr != null && valueStr.isEmpty()) {
                    this.getNodeDataBean(0, row, ONU_TYPE_COL_INDEX).setValue(65535);
                }

            }
        }
    }

    private Integer getIntVal(NodeDataBean node) {
        if (node != null) {
            if (node.getValue() != null) {
                Object value = node.getValue();
                Integer result = null;
                String valueString = value.toString();
                // Integer is returned as it is. Long is converted through its decimal text, so
                // only values within int range convert. Boolean gives 1 or 0.
                if (value instanceof Integer) {
                    result = (Integer) value;
                } else if (value instanceof Long) {
                    result = Integer.valueOf(value.toString());
                } else if (value instanceof Boolean) {
                    result = (Boolean) value ? 1 : 0;
                } else {
                    valueString = value.toString();
                    // Other values are parsed from their untrimmed text. "12" gives 12, while "
                    // 12", blank text or "x" give null.
                    if (!valueString.trim().isEmpty()) {
                        try {
                            result = Integer.valueOf(valueString);
                        } catch (NumberFormatException ex) {
                            result = null;
                        }
                    }

                }
                return result;
            }
        }

        return null;
    }

    /**
     * 认证标识节点可编辑且所在行未被选中时不需要做重复校验
     */
    private boolean isNeededValidateAddress(int mode, int tableIndex, int curRow, ArrayList<Integer> rowList) {
        // For example, with rows {2} selected, new row 5 (identifier editable) is skipped, while
        // locked existing row 0 and selected row 2 are checked. Modes outside 0 to 2 are always
        // checked.
        switch (mode) {
        case 0:
            NodeDataBean bean1 = super.getNodeDataBean(tableIndex, curRow, PHASICAL_IDENTIFIER_COL_INDEX);
            if (bean1.isEditable() && !rowList.contains(curRow)) {
                return false;
            } else {
                return true;
            }
        case 1:
            NodeDataBean bean2 = super.getNodeDataBean(tableIndex, curRow, PASSWORD_IDENTIFIER_COL_INDEX);
            if (bean2.isEditable() && !rowList.contains(curRow)) {
                return false;
            } else {
                return true;
            }
        case 2:
            NodeDataBean bean3 = super.getNodeDataBean(tableIndex, curRow, LOGICAL_IDENTIFIER_COL_INDEX);
            if (bean3.isEditable() && !rowList.contains(curRow)) {
                return false;
            } else {
                return true;
            }
        default:
            break;
        }
        return true;
    }

    /**
     * 根据选中的行获得要校验的数据。 如果没有选中的行，默认获得整个表格中的所有行数据。
     *
     * @param rows
     *            选中的行索引
     * @return
     */
    private Vector<OnuMacAddressRepeatabilityValidatedData> getValidatedDatas(int[] rows) {
        Vector<OnuMacAddressRepeatabilityValidatedData> datas = new Vector<OnuMacAddressRepeatabilityValidatedData>();
        PageDataBean pageDataBean = getPageData();
        TableDataBean tableDataBean = pageDataBean.getTableDatas().get(0);
        List<NodeDataBean> nodeDataBeans = new ArrayList<NodeDataBean>();
        // An empty selection sends every row. The mode cell must hold a value, because its text is
        // parsed.
        if (rows.length > 0) {
            for (int row : rows) {
                nodeDataBeans.add(tableDataBean.getNodeData(row));
            }
        } else {
            nodeDataBeans = tableDataBean.getNodeData().getNodes();
        }

        for (NodeDataBean node : nodeDataBeans) {
            OnuMacAddressRepeatabilityValidatedData data = new OnuMacAddressRepeatabilityValidatedData();
            List<NodeDataBean> rowDatas = node.getNodes();
            int mode = Integer.valueOf(rowDatas.get(0).getValue().toString());
            // Only mode-0 rows with an editable physical ID (new rows) are sent for the cross-NE
            // check.
            if (mode != 0) {
                continue;
            }
            // 物理ID+密码模式 不可编辑 不做校验
            NodeDataBean onuMacBean = rowDatas.get(PHASICAL_IDENTIFIER_COL_INDEX);
            if (!onuMacBean.isEditable()) {
                continue;
            }
            int slotNo = Integer.valueOf(rowDatas.get(SLOT_COL_INDEX).getValue().toString());
            int ponNo = Integer.valueOf(rowDatas.get(PON_COL_INDEX).getValue().toString());
            // The ONU number is sent only when saving without sending. Otherwise it stays 0.
            int onuNo = 0;
            if (!isSendToDevice) {
                onuNo = Integer.valueOf(rowDatas.get(ONU_NO_COL_INDEX).getValue().toString());
            }
            String macAddress = rowDatas.get(PHASICAL_IDENTIFIER_COL_INDEX).getValue().toString();

            data.setNeId(neId);
            // The slot is turned into a board id through the map built in preHandle. The MAC is
            // sent as typed, plus a lowercase copy for the query.
            data.setBoardId(slotNoAndBoradIdMap.get(slotNo));
            data.setPonNo(ponNo);
            data.setOnuAuthorizationNo(onuNo);
            data.setMacAddress(macAddress);
            data.setQueryMacAddress(macAddress.toLowerCase());
            datas.add(data);
        }
        return datas;
    }

    private void getSlotNoAndBoardIdMap() {
        slotNoAndBoradIdMap = new HashMap<Integer, Integer>();
        // When two boards report the same slot, the later one in boardBeans overwrites the
        // earlier.
        for (BoardBean bean : boardBeans) {
            slotNoAndBoradIdMap.put(bean.getSlotNo(), bean.getObjId());
        }
    }
}
