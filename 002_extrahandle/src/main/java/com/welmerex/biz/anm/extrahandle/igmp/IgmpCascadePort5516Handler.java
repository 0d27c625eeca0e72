/*
 * Fills the cascade-port drop-down in column 0 of table 0 and rejects duplicate picks.
 * dealRelatedData merges trunk entries from AnmObjectAccess.getTrunkPorts with uplink physical
 * ports from getUpLinkPorts. It sorts them and sets them on an existing SelectCellModel, reporting
 * query exceptions through handErrorMag. afterEdit compares the chosen port with every other row.
 * The row limit depends on the NE series.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class IgmpCascadePort5516Handler extends RelevanceAbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        return new int[] { 3021 };
    }

    @Override
    public boolean preHandle() {
        TableElement mainElement = this.getTableElement(0);
        // The two checks are independent, so when both series tests hold the later limit of 18
        // wins.
        if (NeObjectUtil.isAN6000Series(business.getNeType())) {
            mainElement.setMaxrows(40);
        }
        if (NeObjectUtil.isAN5000Series(business.getNeType())) {
            mainElement.setMaxrows(18);
        }

        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        List<String> errorList = new ArrayList<>();

        handleCascadePortCol(errorList);

        // Errors are reported here, so handleCascadePortCol's return value is not consulted.
        handErrorMag(errorList);
        return super.dealRelatedData();
    }

    private boolean handleCascadePortCol(List<String> errorList) {
        boolean rtnValue = true;
        try {
            Map<Integer, List<Integer>> trunkMap = AnmObjectAccess.getTrunkPorts(business.getNeID());
            Map<Integer, String> portMap = AnmObjectAccess.getUpLinkPorts(business.getNeID());

            List<Integer> portUplink = new ArrayList<>();
            // Trunk entries come first. portUplink collects each trunk's member ports but is not
            // read afterwards.
            List<SelectItem> lstUpLinkPorts = getTrunkSelectItems(trunkMap,portUplink);
            // 添加物理端口
            if (portMap != null) {
                for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
                    lstUpLinkPorts.add(new SelectItem(entry.getValue(), Long.valueOf(entry.getKey())));
                }
            }
            // Example: trunk 1 has value 91 and physical port 5 has value 5, so after sorting port
            // 5 precedes trunk 1.
            Collections.sort(lstUpLinkPorts, new ItemComparetor());

            FieldElement fieldElement = this.getFieldElement(0, 0);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            // Items are applied only if the cell already has a SelectCellModel; otherwise the list
            // is discarded.
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel)cellModel;
                selectCellModel.setItems(lstUpLinkPorts);
            }

        } catch (IceException | BeanAdaptException | QueryException| NullValueException ex) {
            // The listed exceptions are logged and turned into messages. The list may still be set
            // partially, and the method still returns true.
            LogUtil.error(ex);
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorList.add(msg);
        }
        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == 0) {
            List<String> errorList = new ArrayList<>();
            NodeDataBean port = this.getNodeDataBean(tableIndex, curRow, 0);
            // The edited row's value is read once and compared against every other row. Rows
            // without a node are skipped.
            Long portno = getLongValue(port);
            for (int row = 0; row < this.getTableRowCount(tableIndex); row++) {
                if (row == curRow) {
                    continue;
                }
                NodeDataBean existPort = this.getNodeDataBean(tableIndex, row, 0);
                if (existPort == null) {
                    continue;
                }
                // Objects.equals treats two null values as equal, so two empty cells also trigger
                // the duplicate tip. The edit is rejected with false after the first match.
                if (Objects.equals(getLongValue(existPort), portno)) {
                    String msg = ResourceManager.getMessage(getClass(), "igmpCascadeTip");
                    errorList.add(msg);
                    break;
                }
            }
            if (!errorList.isEmpty()) {
                handErrorMag(errorList);
                return false;
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    private List<SelectItem> getTrunkSelectItems(Map<Integer, List<Integer>> map, List<Integer> list) {
        List<SelectItem> items = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<Integer, List<Integer>> entry : map.entrySet()) {
                String prefix = ResourceManager.getMessage(AnmObjectAccess.class, "trunkprefix");
                String name = prefix + entry.getKey();
                // Trunk IDs are offset by 90 so they sort after physical ports and are
                // distinguishable from them: trunk key 2 becomes value 92, labelled "trunkprefix"
                // text plus 2.
                Long value = Long.valueOf(entry.getKey()) + 90;
                list.addAll(entry.getValue());
                items.add(new SelectItem(name, value));
            }
        }
        return items;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        relevances.add(this.createRelevanceBean(business.getNeID(), 556, 1277));
        return relevances;
    }

    private class ItemComparetor implements Comparator<SelectItem> {
        @Override
        public int compare(SelectItem o1, SelectItem o2) {
            // Two Long values compare numerically. Any other pairing falls back to comparing names
            // as strings.
            if (o1.getValue() instanceof java.lang.Long && o2.getValue() instanceof java.lang.Long) {
                Long a = (Long)o1.getValue();
                Long b = (Long)o2.getValue();
                return a.compareTo(b);
            }
            return o1.getName().compareTo(o2.getName());
        }

    }
}
