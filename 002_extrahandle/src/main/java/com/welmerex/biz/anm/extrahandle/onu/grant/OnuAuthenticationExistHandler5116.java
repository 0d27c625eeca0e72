/*
 * Serves config ids 714 and 3316, which share this class. preHandle sets the leaf node to BOARD
 * and loads every ONT type. For 714 it also rejects selections that span more than one board and
 * locks column 0. It then seeds one row per selected ONU with its board id. updateData gives each
 * row's type cell a selection list holding a blank entry plus the ONT type that matches the row's
 * numeric device type. For 3316 the cell is column 10 of table 0; for 714 it is column 1 of table
 * 1.
 */
package com.welmerex.biz.anm.extrahandle.onu.grant;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class OnuAuthenticationExistHandler5116 extends DefaultHandler {
    /**
     * Filled in preHandle on every path that reaches the base preparation, and read by getOntType;
     * while empty, lists hold only the blank entry.
     */
    private List<OntTypeBean> ontTypeBeans = new ArrayList<OntTypeBean>();

    @Override
    public int[] getConfigIds() {
        return new int[]{714, 3316};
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
        // Unlike the other handlers, only column 0 takes a value from the entry (arr[0]); all
        // other columns take their field defaults.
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
     * Reuses the node's own cell model and creates a SelectCellModel when there is none; when an
     * existing model is not a SelectCellModel, the items are not applied.
     */
    private void setCellItem(int tableIndex, int curRow, int curCol,
        List<SelectItem> nameValues) {
        NodeAttribute nodeAttribute = getNodeDataBean(tableIndex, curRow,
            curCol).getAtrribute();
        AbstractCellModel cellModel = getNodeDataBean(
            tableIndex, curRow, curCol).getAtrribute().getCellModel();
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
     * The list always starts with a blank label whose value is 65535. A device type of -1 returns
     * only that entry; otherwise the first ONT type with the same device type is appended, e.g.
     * type 5 with a matching bean gives two items.
     */
    private List<SelectItem> getOntType(int deviceType) {
        List<SelectItem> list = new ArrayList<SelectItem>();
        list.add(new SelectItem("", Integer.valueOf(65535)));

        if (deviceType == -1)
            return list;

        System.out.println("deviceType:" + deviceType);
        for (OntTypeBean ontTypeBean : ontTypeBeans) {
            if (deviceType == ontTypeBean.getDeviceOnuType()) {
                list.add(new SelectItem(ontTypeBean.getName(), ontTypeBean
                    .getDeviceOnuType()));
                break;
            }
        }
        return list;
    }

    @Override
    public boolean updateData() {

        if (this.business.getConfigID() == 3316) {
            TableDataBean tableDataBean = this.configuration.getPageData()
                .getTableData(0);
            for (int i = 0; i < tableDataBean.getRowCount(); i++) {
                Object obj = tableDataBean.getNodeData(i).getChildAt(10)
                    .getValue();
                int deviceType = -1;
                // Only an all-digit value is parsed; null, empty or non-numeric values leave -1,
                // so the cell offers just the blank entry.
                if (obj != null && obj.toString().matches("\\d{1,}")) {
                    deviceType = Integer.parseInt(obj.toString());
                }
                setCellItem(0, i, 10, getOntType(deviceType));
            }
        } else if (this.business.getConfigID() == 714
            && this.configuration.getPageData().getTableDatas().size() > 1) {
            TableDataBean tableDataBean = this.configuration.getPageData()
                .getTableData(1);
            for (int i = 0; i < tableDataBean.getRowCount(); i++) {
                Object obj = tableDataBean.getNodeData(i).getChildAt(1)
                    .getValue();
                int deviceType = -1;
                if (obj != null && obj.toString().matches("\\d{1,}")) {
                    deviceType = Integer.parseInt(obj.toString());
                }
                setCellItem(1, i, 1, getOntType(deviceType));
            }
        }

        return super.updateData();
    }

    /**
     * Skips null or empty entries and returns false once a second distinct board id from arr[0] is
     * seen; an empty list passes.
     */
    private boolean isSingleBoard(List<Integer[]> list) {
        List<Integer> boardIds = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            Integer[] arr = list.get(i);
            if (arr == null || arr.length < 1)
                continue;
            if (!boardIds.contains(arr[0])) {
                boardIds.add(arr[0]);
            }
            if (boardIds.size() > 1) {
                return false;
            }

        }
        return true;
    }

    @Override
    public boolean preHandle() {
        List<Integer[]> list = business.getOnuList();
        getPageElement().setLeafNode(LeafNodeType.BOARD);

        // With no selection the ONT types are still loaded so updateData can build lists, but no
        // rows are seeded.
        if (list == null || list.isEmpty()) {
            ontTypeBeans = cmStaticDataProvider.getAllOntTypes();
            return super.preHandle();
        }

        // Only config 714 checks for a single board and locks column 0; 3316 seeds rows straight
        // away.
        if (this.business.getConfigID() == 714) {
            if (list == null || list.isEmpty()) {
                return super.preHandle();
            }
            if (!isSingleBoard(list)) {
                List<String> errorList = new ArrayList<String>();
                errorList.add(ResourceManager.getMessage(getClass(),
                    "error.grant.onlyoneboard"));
                super.handErrorMag(errorList);
                return false;
            }
            // 设置第一列不可编辑
            getPageElement().getTableElement(0).getFieldElement(0).setEditable(
                false);
        }
        // Types are loaded before rows are seeded, so later updates can build full lists.
        ontTypeBeans = cmStaticDataProvider.getAllOntTypes();
        // 3. 根据列表生成表格数据直接可以;
        addInitRows(list);
        return super.preHandle();
    }
}
