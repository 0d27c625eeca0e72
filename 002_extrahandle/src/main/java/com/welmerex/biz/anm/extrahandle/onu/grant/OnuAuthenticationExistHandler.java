/*
 * Prepares and adjusts an ONU configuration page whose rows come from the ONUs selected on a
 * network element. preHandle loads the element's boards, sets the leaf node to PON and rejects a
 * selection that spans more than one board. It then seeds one table row per selected ONU, builds
 * an MD5-to-type map and puts a selection list on the type column. When the phy-id switch is on,
 * initConfigData gives column 6 a custom editor and a renderer that changes letter case using the
 * board list loaded by preHandle. updateData fills the type column from the MD5 column through
 * that map before the base update runs.
 */
package com.welmerex.biz.anm.extrahandle.onu.grant;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.biz.core.util.ONUCapabilityUtil;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.TextCellEditor;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.CustomCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;

public class OnuAuthenticationExistHandler extends DefaultHandler {
    /**
     * ONU类型列的索引
     */
    public static final int ONU_TYPE_COL = 17;

    /**
     * MD5字符串与设备类型的map映射
     */

    private Map<String, Integer> md5ProfileMap = new HashMap<String, Integer>();

    /**
     * Replaced by the query in preHandle; until then it is empty, so the renderer finds no board
     * and shows values unchanged.
     */
    private List<BoardBean> boardBeans = new ArrayList<BoardBean>();

    @Override
    public int getConfigId() {
        return 3344;
    }

    @Override
    public void initConfigData(PageDataBean pageData,
        PageElement pageElement, BusinessBean bean) {
        // The base setup runs first, and the column 6 changes below are applied on top of it.
        super.initConfigData(pageData, pageElement, bean);
        // 片上ID列使用自定义的编辑器和渲染器.
        if (PlatFormLoaderFilter.isOnuPhyIdSwitchEnabled()) {
            // Only column 6 of table 0 is customised; other columns keep their base settings.
            FieldElement element = getFieldElement(0, 6);
            element.setStyle(FieldStyle.CUSTOM);
            // The tooltip is derived from the element before its style and cell model are replaced
            // below.
            String tooltip = PhyColumnTooltipUtil.getPhyColumnTooltip(element);
            element.getAttribute().setTooltip(tooltip);
            // The editor takes over the element's existing cell model, so editing behaves as
            // before and only display and wrapping change.
            TextCellEditor editor = new TextCellEditor(FieldStyle.STRING);
            // 先给编辑器设置cellModel.
            editor.setCellModel(element.getCellModel());
            // 编辑器设置好后,设置到自定义单元格对象中.
            CustomCellModel customCellModel = new CustomCellModel();
            customCellModel.setCellEditor(editor);
            // 设置渲染器.
            customCellModel.setCellRenderer(new DefaultTableRenderer() {
                /**
                 * 获取渲染类型的组件.
                 */
                @Override
                public Component getTableCellRendererComponent(JTable tb,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
                    // 按板卡的PON类型转换片上ID的大小写显示.
                    if (value instanceof String) {
                        String strPhy = (String) value;
                        // The renderer receives a view row, but the table data is indexed by model
                        // row, so after sorting or filtering the lookup would otherwise read
                        // another row.
                        int iRealRow = tb.convertRowIndexToModel(row);
                        // Case is converted only when column 20 of the row equals 1 and the slot
                        // in column 0 is present; otherwise the value is drawn unchanged.
                        Long mode = getTableLongValue(0, iRealRow, 20);
                        Long slot = getTableLongValue(0, iRealRow, 0);
                        if (mode != null && mode.intValue() == 1 && slot != null) {
                            // GETBOARDCARD
                            BoardBean boardBean = getBoardBeanBySlotNo(
                                boardBeans, slot.intValue());
                            // A slot with no matching board among those loaded is drawn exactly as
                            // stored.
                            if (boardBean == null) {
                                return super.getTableCellRendererComponent(tb,
                                    value, isSelected, hasFocus, row, column);
                            }
                            int ponType = AnmObjectAccess
                                .getPonType(boardBean.getBoardType());
                            // For PON types 1 and 3 the whole string is upper-cased, e.g. "ab12cd"
                            // becomes "AB12CD".
                            if (ponType == 1 || ponType == 3) {
                                value = strPhy.toUpperCase();
                            }
                            // For PON types 2 and 16 the first four characters keep their case and
                            // the rest is upper-cased, e.g. "abcd12ef" becomes "abcd12EF"; strings
                            // shorter than four characters are left alone.
                            if ((ponType == 2 || ponType == 16)
                                && strPhy.length() >= 4) {
                                String strPrev = strPhy.substring(0, 4);
                                String strSufix = strPhy.substring(4,
                                    strPhy.length());
                                value = strPrev + strSufix.toUpperCase();
                            }
                        }
                    }
                    return super.getTableCellRendererComponent(tb,
                        value, isSelected, hasFocus, row, column);
                }
            });
            element.setCellModel(customCellModel);
        }
    }

    /**
     * 生成Table初始值.
     * <p>
     * 
     * @param list
     *            所选的ONT列表,存放格式为:{boardId,acuId,onuId}
     */
    private void addInitRows(List<Integer[]> list) {
        TableDataBean tableData = getPageData().getTableData(0);
        List<NodeDataBean> rowNodes = new ArrayList<NodeDataBean>();
        TableElement tableElement = getPageElement().getTableElement(0);
        List<FieldElement> elements = tableElement.getFieldElements();
        // Each selected entry becomes one row: column 0 takes arr[0], column 1 takes arr[1], and
        // every other column takes its field's default value, so each entry needs at least two
        // elements.
        for (int i = 0; i < list.size(); i++) {
            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            Integer[] arr = list.get(i);
            for (int j = 0; j < elements.size(); j++) {
                FieldElement element = elements.get(j);
                Object value = element.getDefaultValue();
                int dataType = element.getDataStyle().ordinal();
                if (j == 0) {
                    columnNodes.add(new NodeDataBean(arr[0].longValue(),
                        dataType));
                } else if (j == 1) {
                    columnNodes.add(new NodeDataBean(arr[1].longValue(),
                        dataType));
                } else {
                    columnNodes.add(new NodeDataBean(value, dataType));
                }

            }
            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);
            rowNodes.add(rowNode);
        }
        // 需要清空原有NodeData,传入新的nodeData
        tableData.getNodeData().getNodes().clear();
        tableData.getNodeData().setNodes(rowNodes);
    }

    /**
     * 校验所选ONU是否在同一个板上.
     */
    private boolean isSingleBoard(List<Integer[]> list) {
        // Collects distinct board ids from arr[0] and returns false as soon as a second one
        // appears; null entries and entries shorter than two are skipped, so an empty list passes.
        List<Integer> boardIds = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            Integer[] arr = list.get(i);
            if (arr == null || arr.length <= 1) {
                continue;
            }
            if (!boardIds.contains(arr[0])) {
                boardIds.add(arr[0]);
            }
            if (boardIds.size() > 1) {
                return false;
            }

        }
        return true;
    }

    /**
     * Returns the first board whose slot number matches, or null when none does.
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

    @Override
    public boolean preHandle() {
        // 0 查询所有板卡信息
        try {
            // A failed board query shows the error and stops preparation with false, leaving the
            // table unseeded.
            boardBeans = CmService.queryBoardsByNeId(business.getNeID());
        } catch (IceException e) {
            super.handErrorMag(e.getMessage());
            return false;
        } catch (QueryException e) {
            super.handErrorMag(e.getMessage());
            return false;
        }
        // 1. 置节点类型为PON
        List<Integer[]> list = business.getOnuList();
        // The PON leaf node is set before the empty check, so it applies even when no ONUs were
        // passed in.
        getPageElement().setLeafNode(LeafNodeType.PON);

        // With no selection the base preparation runs without seeding rows, loading the MD5 map or
        // setting up the type column.
        if (list == null || list.isEmpty()) {
            return super.preHandle();
        }
        // 2. 校验列表中,是否只有开一个板卡;
        if (!isSingleBoard(list)) {
            List<String> errorList = new ArrayList<String>();
            errorList.add(ResourceManager.getMessage(getClass(),
                "error.grant.onlyoneboard"));
            super.handErrorMag(errorList);
            return false;
        }
        // 3. 根据列表生成表格数据直接可以;
        addInitRows(list);
        // The map is built from the network element and read only by updateData.
        md5ProfileMap = ONUCapabilityUtil.getMD5ToOnuTypeMap(business.getNeID());
        SelectCellModel cellModel = new SelectCellModel();
        cellModel.setItems(ONUCapabilityUtil.getBizOnuTypeSelectItems());
        // The type column's selection list is the same for every row.
        getPageElement().getFieldElement(0, ONU_TYPE_COL).setCellModel(cellModel);
        return super.preHandle();
    }

    @Override
    public boolean updateData() {

        TableDataBean tableDataBean = configuration.getPageData().getTableData(
            0);
        // For each row whose MD5 in column 16 is not empty, the type column is set to the mapped
        // type; an MD5 absent from the map sets null, and rows with an empty MD5 keep their
        // current type.
        for (int i = 0; i < tableDataBean.getRowCount(); i++) {
            NodeDataBean onuNode = getNodeDataBean(0, i, ONU_TYPE_COL);
            NodeDataBean md5Node = getNodeDataBean(0, i, 16);
            Object md5Value = md5Node.getValue();
            if (!ONUCapabilityUtil.isEmptyMD5(md5Value)) {
                onuNode.setValue(md5ProfileMap.get(md5Value.toString()));
            }
        }

        return super.updateData();
    }

}
