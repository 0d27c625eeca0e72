/*
 * Table model for count-limit rules. It keeps a bean list in parallel with the row vectors of
 * DefaultTableModel, so index i in list always describes table row i. Adding, deleting, refreshing
 * and clearing update both together. Rule ids in column 0 are kept as 1..n in row order.
 */
package com.welmerex.biz.anm.onu.numlimit;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.onu.OnuNumLimitRuleBean;
import com.welmerex.component.util.MiscUtils;
import com.google.common.collect.Lists;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 数量限制配置Table模型
 */
public class ONUNumLimitConfigTableModel extends DefaultTableModel {
    private final ResourceBundle res = ResourceManager.getBundle(ONUNumLimitConfigTableModel.class);
    private final String[] colNames = { res.getString("ruleIndex"), res.getString("limitType"),
            res.getString("limitNum"), res.getString("objInfo") };
    private final int[] colWidths = { 30, 80, 50, 120 };

    /**
     * Must stay the same length as the row data vector and in the same order, because getData and
     * refreshData index into both.
     */
    private final List<OnuNumLimitRuleBean> list = Lists.newArrayList(); // 缓存Dialog参数

    public ONUNumLimitConfigTableModel() {
        super();
        setColumnIdentifiers(colNames);
    }

    /**
     * 添加行
     * 
     * @param bean
     */
    public void addRow(OnuNumLimitRuleBean bean) {
        // The id is taken from the count before the row is added: with 3 rows, the new rule gets
        // id 4.
        bean.setRuleId(getRowCount() + 1);
        list.add(bean);
        addRow(convertData(bean));
    }

    /**
     * 删除行
     * 
     * @param rowIndexs
     */
    public void deleteRows(int[] rowIndexs) {
        // Removes from the last index down, so earlier indexes stay valid. This assumes rowIndexs
        // is in ascending order.
        for (int i = rowIndexs.length - 1; i >= 0; i--) {
            list.remove(rowIndexs[i]);
            removeRow(rowIndexs[i]);
        }
        Vector<Vector> data = getDataVector();
        // Both collections are sorted by their current ids so they stay aligned. Then they are
        // renumbered: ids 1, 3 and 4 left after deleting 2 become 1, 2 and 3.
        data.sort(new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                int a = Integer.valueOf(((Vector) o1).get(0).toString());
                int b = Integer.valueOf(((Vector) o2).get(0).toString());
                return a - b;
            }
        });
        list.sort(new Comparator<OnuNumLimitRuleBean>() {
            @Override
            public int compare(OnuNumLimitRuleBean o1, OnuNumLimitRuleBean o2) {
                return o1.getRuleId() - o2.getRuleId();
            }
        });
        for (int i = 0; i < data.size(); i++) {
            data.get(i).set(0, i + 1);
            list.get(i).setRuleId(i + 1);
        }

        fireTableDataChanged();
    }

    /**
     * 所有单元格均不可编辑
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void clear() {
        list.clear();
        int rowCount = getRowCount();
        if (rowCount > 0) {
            // The vector is cleared directly, so the deletion event is fired by hand over the old
            // row range.
            getDataVector().clear();
            fireTableRowsDeleted(0, rowCount - 1);
        }
    }

    public OnuNumLimitRuleBean getData(int index) {
        return list.get(index);
    }
    
    public List<OnuNumLimitRuleBean> getAllData(){
        return list;
    }

    /**
     * 刷新Model中的数据和表格中的数据
     * 
     * @param map 行索引到规则的映射
     */
    public void refreshData(Map<Integer, OnuNumLimitRuleBean> map) {
        for (Map.Entry<Integer, OnuNumLimitRuleBean> entry : map.entrySet()) {
            int rowIndex = entry.getKey();
            OnuNumLimitRuleBean rule = entry.getValue();
            // The map keys are row indexes. Column 0 keeps its old id while the bean in list is
            // replaced by the new rule.
            list.set(rowIndex, rule);
            Vector rowData = getDataVector().get(rowIndex);
            rowData.set(1, rule.getType());
            rowData.set(2, rule.getLimitNum());
            rowData.set(3, getObjInfoStr(rule.getObjInfo()));
        }
        fireTableDataChanged();
    }

    public int[] getColWidths() {
        return colWidths;
    }

    /**
     * 转化成Vector对象
     */
    private Vector convertData(OnuNumLimitRuleBean bean) {
        Vector rowData = new Vector();
        rowData.add(0, bean.getRuleId());
        rowData.add(1, bean.getType());
        rowData.add(2, bean.getLimitNum());
        rowData.add(3, getObjInfoStr(bean.getObjInfo()));
        return rowData;
    }

    /**
     * 根据objInfo获取ponType字符串表示 objInfo格式:逗号分隔
     * 
     * @param objInfo
     */
    private String getObjInfoStr(String objInfo) {
        // For example, "1093,1100" is shown as "EPON,GPON". Null or empty input gives null, which
        // leaves the cell blank.
        StringBuilder builder = new StringBuilder();
        if (!MiscUtils.isNullOrEmpty(objInfo)) {
            String[] objIds = objInfo.split(",");
            for (String objId : objIds) {
                builder.append(getObjStr(Integer.valueOf(objId)));
                builder.append(",");
            }
            return builder.substring(0, builder.length() - 1);
        } else {
            return null;
        }
    }

    private String getObjStr(int ponId) {
        String objStr;
        switch (ponId) {
        case 1093:
            objStr = "EPON";
            break;
        case 1100:
            objStr = "GPON";
            break;
        case 1126:
            objStr = "10G_EPON";
            break;
        case 2078:
            objStr = "XGPON";
            break;
        case 9687:
            objStr = "XGSPON";
            break;
        // Any id that matches no case above is shown as "XGS-PON Combo".
        default:
            objStr = "XGS-PON Combo";
            break;
        }
        return objStr;
    }

}
