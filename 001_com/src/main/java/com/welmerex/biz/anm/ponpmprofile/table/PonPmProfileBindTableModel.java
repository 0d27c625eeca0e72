/*
 * Swing table model for binding profiles: for each row of table 0 in a ConfigurationBean's page
 * data it shows a row number, a device-type label and an editable profile name.
 * setConfigurationBean must come before addObjects or refreshTable, because each row's device type
 * is read from that stored bean's page data rather than from the node passed in. refreshTable
 * rebuilds the rows from the stored bean. getConfigurationBean writes the edited names back into
 * node column 2 of the same table and returns that bean.
 */
package com.welmerex.biz.anm.ponpmprofile.table;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 类PonPmProfileBindTableModel.java的实现描述：PON性能模板;   PON性能模板绑定页
 */
public class PonPmProfileBindTableModel extends DefaultTableModel {
    /**
     * Keys are read from the bundle of PonPmProfileTableModel, so the bind labels share that
     * resource file.
     */
    private ResourceBundle mapRes = ResourceManager.getBundle(PonPmProfileTableModel.class);
    private final String[] columnNames = {
            mapRes.getString("PonPmProfileBind.id"),
            mapRes.getString("PonPmProfileBind.devType"),
            mapRes.getString("PonPmProfileBind.profileName")
    };
    private ConfigurationBean cfgBean;

    /**
     * Maps the numeric device type found in page-data column 0 to its label; a code not listed
     * here, for example 3, yields a null cell.
     */
    private static final Map<Long, String> DEV_TYPE_MAP = new HashMap();
    static {
        DEV_TYPE_MAP.put(0L, "OLT");
        DEV_TYPE_MAP.put(1L, "ONU LAN + PON");
        DEV_TYPE_MAP.put(2L, "ONU WIFI");
    }
    private static final int PROFILE_NAME_COL = 2;

    /**
     * 构造函数
     */
    public PonPmProfileBindTableModel() {
        initCols();
    }

    /**
     * 初始化表格
     */
    private void initCols() {
        setColumnIdentifiers(columnNames);
    }

    public void addObjects(PageDataBean bean) {
        setDataVector(convertPageData(bean), columnNames);
    }

    /**
     * 将模板集合转换为表格所需的对象数组
     *
     * @param bean 待转换的模板数据集
     * @return 转换后的表格所需的数组
     */
    private Object[][] convertPageData(PageDataBean bean) {
        // Only table 0 of the page data is used, and its row count sets the number of model rows.
        int size = bean.getTableData(0).getRowCount();
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            data[i] = getArrayFromBean(i, bean.getTableData(0).getNodeData(i));
        }

        return data;
    }

    /**
     * 将一个模块的数据转换为表格所需的数组形式
     *
     * @param i    行号
     * @param bean 待转换的模块
     * @return 转换后的数组
     */
    private Object[] getArrayFromBean(int i, NodeDataBean bean) {
        // Row index i shows as i + 1, so the first row reads 1; the device type comes from cfgBean
        // at table 0, row i, column 0, and the name comes from child 2 of the passed node.
        return new Object[] {
                i + 1,
                DEV_TYPE_MAP.get(cfgBean.getPageData().getTableLongValue(0, i, 0)),
                bean.getChildAt(2).getValue()
        };
    }

    /**
     * 判断对应行列的单元格是否可编辑
     *
     * @param row    单元格所在行
     * @param column 单元格所在列
     * @return 是否可编辑的 true: 可编辑 false: 不可编辑
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        // 模板名称列
        if (column == PROFILE_NAME_COL) {
            return true;
        }
        // Only the profile-name column accepts edits, which is the one column getConfigurationBean
        // copies back.
        return false; // 其余单元格均不可编辑
    }

    /**
     * 获得表格导入到配置数据后的模板数据集
     *
     * @return 模板配置数据集
     */
    public ConfigurationBean getConfigurationBean() {
        Vector v = getDataVector();
        TableDataBean tableBean = cfgBean.getPageData().getTableData(0);
        int rowCount = tableBean.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            // Copies each row's profile-name cell back into node column 2 of the same table row;
            // this expects the data vector to hold at least as many rows as table 0, which is the
            // case when the rows were built from this same bean.
            tableBean.getNodeData(i, 2).setValue(((Vector) v.get(i)).get(PROFILE_NAME_COL));
        }
        return cfgBean;
    }

    /**
     * 将模板配置数据集更新到表格中来
     *
     * @param configurationBean 模板配置数据集
     */
    public void setConfigurationBean(ConfigurationBean configurationBean) {
        cfgBean = configurationBean;
    }

    /**
     * 由于模板进行了增、删、改等操作后，重新刷新表格数据
     */
    public void refreshTable() {
        getDataVector().clear();
        addObjects(cfgBean.getPageData());
        fireTableDataChanged();
    }
}
