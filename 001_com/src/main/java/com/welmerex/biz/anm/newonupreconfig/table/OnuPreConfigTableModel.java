/*
 * Table model for the pre-configuration tabs, holding AbstractDataBean rows in the superclass's
 * vecObjs and in its own dataBeans vector. The reserved, delete and update methods point dataBeans
 * back at vecObjs after changing it. Cell values are read per tab: the element's tab index picks
 * which bean accessor supplies each column, and results are normalized so nulls show as empty
 * text. Column headers and widths come from the element's property list. The reserved-data methods
 * reverse incoming lists so the newest bean comes first, and they trim rows against a 50000-row
 * limit.
 */
package com.welmerex.biz.anm.newonupreconfig.table;

import com.welmerex.biz.anm.newonupreconfig.beans.OnuPreConfigProperty;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigProvider;
import com.welmerex.component.tabletopcomponent.AbstractTableTCModelEx;
import com.welmerex.interfaces.anm.newonuprefonfig.AbstractDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.OnuAuthorizDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.QinqDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.VeipDataBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 *
 * @description 未上报表格数据模型
 */
public class OnuPreConfigTableModel extends AbstractTableTCModelEx<AbstractDataBean> {

    private OnuPreConfigTableElement tableElement;
    private Vector<AbstractDataBean> dataBeans = new Vector<>();
    /**
     * Column index compared in isCellEditable; -1 matches no column, so no cell is editable until
     * setEditableRow is called.
     */
    private int editableRow = -1;// 设置可编辑的单元格在第几列

    /**
     * 构造方法
     * 
     * @param element 表格元素值
     */
    public OnuPreConfigTableModel(OnuPreConfigTableElement element) {
        this.tableElement = element;
        this.initialCols();
    }

    /**
     * 构造方法
     * 
     * @param element   表格元素值
     * @param dataBeans 数据集
     */
    public OnuPreConfigTableModel(OnuPreConfigTableElement element, Vector<AbstractDataBean> dataBeans) {
        super(dataBeans);
        this.tableElement = element;
        this.dataBeans = dataBeans;
        this.initialCols();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == editableRow? true : false;
    }

    @Override
    public Object getValueAtColumn(AbstractDataBean object, int column) {
        // Tabs are tested in order with case-insensitive matching. The bean must be the type its
        // branch casts to, and unmatched tabs fall back to the generic accessor.
        if(tableElement.getTabIndex().equalsIgnoreCase(OnuPreConfigProvider.ONU_UNAUTH_NAME)){
            OnuAuthorizDataBean dataBean = (OnuAuthorizDataBean) object;
            return convertNullToEmpty(dataBean.getUnAuthTableCellValue(column));// 未认证未上报表格的单元格值
        }
        if(tableElement.getTabIndex().equalsIgnoreCase(OnuPreConfigProvider.EXECUTING_NAME)) {
            OnuAuthorizDataBean dataBean= (OnuAuthorizDataBean) object;
            return convertNullToEmpty(dataBean.getDoingTableCellValue(column));
        }
        if(tableElement.getTabIndex().equalsIgnoreCase(OnuPreConfigProvider.HISTORICAL_NAME)) {
            OnuAuthorizDataBean dataBean = (OnuAuthorizDataBean) object;
            return convertNullToEmpty(dataBean.getHistoricalTableCellValue(column));
        }
        if(tableElement.getTabIndex().equalsIgnoreCase(OnuPreConfigProvider.SUB_OLT_QINQ_DOMAIN_NAME)) {
            QinqDataBean dataBean = (QinqDataBean) object;
            return convertNullToEmpty(dataBean.getSubQinqTableCellValue(column));
        }
        if(tableElement.getTabIndex().equalsIgnoreCase(OnuPreConfigProvider.SUB_VEIP_CONFIG_NAME)) {
            VeipDataBean dataBean = (VeipDataBean) object;
            return convertNullToEmpty(dataBean.getSubVeipTableCellValue(column));
        }
        return convertNullToEmpty(object.getTableCellValue(column));
    }

    @Override
    public Object getObjectId(AbstractDataBean obj) {
        // The bean object itself serves as the row id.
        return obj;
    }

    public Object getRowValue(int row) {
        // Indexes dataBeans by model row; callers holding a view row convert it first, as
        // onHyperLink does with getRealRow.
        return this.getDataBeans().get(row);
    }

    /**
     * 给表格设置数据
     * 
     * @param databeans 数据集
     */
    public void setDatas(List<? extends AbstractDataBean> databeans) {
        // Adds the beans as rows and appends them to dataBeans in the given order, with no
        // reversal and no row limit.
        this.addRow(databeans.toArray());
        this.dataBeans.addAll(databeans);
        this.fireTableDataChanged();
    }

    /**
     * 给表格数据设置倒序
     * 
     * @param databeans 历史管理数据
     */
    public void setReservedData(List<? extends AbstractDataBean> databeans) {
        int dataSize = databeans.size();
        // Example: 30000 beans are reversed and added whole, while 50003 beans first lose their
        // first three entries, so the last 50000 remain and the final bean becomes row 0.
        if(dataSize<=50000) {
            List<AbstractDataBean> reservedDatas = reserveData(databeans);
            this.addRow(reservedDatas.toArray());
            // Points dataBeans at the superclass rows, so getRowValue sees the same order as the
            // table.
            this.dataBeans = this.vecObjs;
            this.fireTableDataChanged();
            return;
        }
        int dValue = dataSize-50000;
        // Removes from the caller's list in place, so that list must support remove(0).
        for (int i = 0; i < dValue; i++) {
            if(databeans.get(0)!=null) {
                removeFirstElement(databeans);
            }
        }
        List<AbstractDataBean> reservedDatas = reserveData(databeans);
        this.addRow(reservedDatas.toArray());
        this.dataBeans = this.vecObjs;
        this.fireTableDataChanged();
    }

    private void removeFirstElement(List<? extends AbstractDataBean> databeans) {
        if (!databeans.isEmpty()) {
            databeans.remove(0);
        }
    }
    /**
     * 表格添加数据
     * 
     * @param databeans 数据集
     */
    public void addReservedDatas(List<? extends AbstractDataBean> databeans) {
        int rowCount = this.getRowCount();
        // At or over the limit, one trailing row is dropped per incoming bean; then the row count
        // is set to 0 and the reversed beans are added.
        if (rowCount >= 50000) {
            int dValue = databeans.size();
            for (int i = 0; i < dValue; i++) {
                this.vecObjs.remove(this.vecObjs.size() - 1);
                removeRow(this.vecObjs.size());
            }
            List<AbstractDataBean> reservedDatas = reserveData(databeans);
            this.setRowCount(0);
            this.addRow(reservedDatas.toArray());
            this.dataBeans = this.vecObjs;
            this.fireTableDataChanged();
            return;
        }

        if (rowCount < 50000) {
            int dValue = 50000 - rowCount;
            // When the new beans fit in the remaining room, for example 49990 rows and 10 beans,
            // they are reversed and added after the row count is set to 0.
            if (databeans.size() <= dValue) {
                List<AbstractDataBean> reservedDatas = reserveData(databeans);
                this.setRowCount(0);
                this.addRow(reservedDatas.toArray());
                this.dataBeans = this.vecObjs;
                this.fireTableDataChanged();
                return;
            }
            // Otherwise, as many trailing rows as the overflow are dropped and the beans are added
            // in their given order; for example, 49990 rows and 15 beans drop 5 rows.
            int subDValue = databeans.size() - dValue;
            for (int i = 0; i < subDValue; i++) {
                this.vecObjs.remove(this.vecObjs.size() - 1);
                removeRow(this.vecObjs.size());
            }
            this.addRow(databeans.toArray());
            this.dataBeans = this.vecObjs;
        }
        this.fireTableDataChanged();
    }
    public void deletData(AbstractDataBean dataBean){
        // Matches by getNumber with Objects.equals, so two null numbers match. Only the first
        // match is removed, and the break is needed because size was read before the vector
        // shrinks.
        int size = this.dataBeans.size();
        for (int i = 0; i < size; i++) {
            if(Objects.equals(this.dataBeans.get(i).getNumber(), dataBean.getNumber())) {
               this.vecObjs.remove(i);
               this.dataBeans = this.vecObjs;
               this.removeRow(i);
               this.setRowCount(this.vecObjs.size());
               this.fireTableDataChanged();
               break;
            }
        }
    }

    public void updateData(AbstractDataBean dataBean){
        int size = this.dataBeans.size();
        for(int i =0;i<size;i++){
            if(Objects.equals(this.dataBeans.get(i).getNumber(),dataBean.getNumber())) {
                // The matched row is replaced by the new bean at index 0, which moves the updated
                // entry to the top.
                this.vecObjs.remove(i);
                this.vecObjs.add(0,dataBean);
                this.dataBeans = this.vecObjs;
                this.removeRow(i);
                this.setRowCount(this.vecObjs.size());
                this.fireTableDataChanged();
                break;
            }
        }
    }

    private List<AbstractDataBean> reserveData(List<? extends AbstractDataBean> databeans) {
        List<AbstractDataBean> datas = new ArrayList<>();
        for (AbstractDataBean databean : databeans) {
            // Inserting each bean at index 0 reverses the order, so [a, b, c] becomes [c, b, a].
            datas.add(0, databean);
        }
        return datas;
    }

    @Override
    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        List<OnuPreConfigProperty> propertyList = tableElement.getPropertyList();
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        // LinkedHashMap keeps property order as column order; a repeated property name keeps its
        // first position but takes the later width.
        for (OnuPreConfigProperty onuProperty : propertyList) {
            map.put(onuProperty.getPropertyName(), onuProperty.getWidth());
        }
        return map;
    }

    public OnuPreConfigTableElement getTableElement() {
        return tableElement;
    }

    public void setTableElement(OnuPreConfigTableElement tableElement) {
        this.tableElement = tableElement;
    }

    public Vector<AbstractDataBean> getDataBeans() {
        return dataBeans;
    }

    public void setDataBeans(Vector<AbstractDataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    /**
     * 设置可编辑的列位置
     * 
     * @param editableRow 列值
     */
    public void setEditableRow(int editableRow) {
        this.editableRow = editableRow;
    }

    /**
     * 将空值转换为空字符串，整数原样返回，其余转为字符串
     */
    private Object convertNullToEmpty(Object value){
        if(value==null){
            return "";
        }
        // For example, an Integer 5 stays numeric, while a Long 5 becomes the string "5".
        if(value instanceof Integer){
            return value;
        }else{
            return String.valueOf(value);
        }
    }
}
