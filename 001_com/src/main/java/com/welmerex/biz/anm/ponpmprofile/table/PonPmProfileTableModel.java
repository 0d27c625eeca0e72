/*
 * Read-only three-column table showing profile name, default flag and the count of selected
 * performance codes. Rows are stored twice. addObjects fills the data vector, which sets the row
 * count, while getValueAt and getRowData read templeVector, so callers pass the same vector to
 * setTempleVector and addObjects to keep rows aligned. The data vector stores the flag's name
 * field, but getValueAt returns the flag object itself.
 */
package com.welmerex.biz.anm.ponpmprofile.table;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * PON性能模板表模型类<br>
 * 类PonPmProfileTableModel.java的实现描述：表模型类
 */
public class PonPmProfileTableModel extends DefaultTableModel {
    private final ResourceBundle mapRes = ResourceManager.getBundle(PonPmProfileTableModel.class);
    private final String[] columnNames = {
            mapRes.getString("PonPmProfile.profileName"),
            mapRes.getString("PonPmProfile.defaultFalg"),
            mapRes.getString("PonPmProfile.PMCodeCount"),
    };
    // 数据表存储的数据
    private Vector<PonPmProfileBean> templeVector = new Vector<PonPmProfileBean>();

    /**
     * 构造函数
     */
    public PonPmProfileTableModel() {
        initCols();
    }

    /**
     * 初始化数据表模型类
     */
    private void initCols() {
        setColumnIdentifiers(columnNames);
    }

    /**
     * 获取该数据表模型类的数据集
     *
     * @return 数据集
     */
    public Vector<PonPmProfileBean> getTempleVector() {
        // Returns the live vector, so changes made through it affect getValueAt without a new
        // addObjects call.
        return templeVector;
    }

    /**
     * 设置该数据表现象的数据集
     *
     * @param templeVector 新的数据集
     */
    public void setTempleVector(Vector<PonPmProfileBean> templeVector) {
        // Replacing the vector does not change the row count; calling addObjects with the same
        // beans keeps the two in step.
        this.templeVector = templeVector;
    }

    /**
     * 在数据表中增加新对象
     *
     * @param beans 用于更新的数据集（Vector< PonPmProfileBean >）
     */
    public void addObjects(Vector<PonPmProfileBean> beans) {
        setDataVector(convertVectorToData(beans), columnNames);
    }

    /**
     * 将需要更新的数据集转化成模板对象
     *
     * @param vectorBeans 待转换的数据集
     * @return 模板数据集
     */
    private Object[][] convertVectorToData(Vector<PonPmProfileBean> vectorBeans) {
        int size = vectorBeans.size();
        Object[][] data = new Object[size][columnNames.length];

        for (int i = 0; i < size; i++) {
            data[i] = getArrayFromBean(vectorBeans.get(i));
        }
        return data;
    }

    /**
     * 用于获取指定位置的数据
     *
     * @param row    所在位置的行
     * @param column 所在位置的列
     * @return <pre>
     *         如果列号为 0，则返回所在位置对应的行模型数据的模板名；
     *         如果列号为 1，则返回所在位置对应的行模型数据的默认模板标识；
     *         如果列号为 2，则返回所在位置对应的行模型数据的性能代码数量；
     *         </pre>
     */
    @Override
    public Object getValueAt(int row, int column) {
        // row must be below templeVector's size, otherwise Vector.get throws
        // ArrayIndexOutOfBoundsException.
        PonPmProfileBean bean = templeVector.get(row);

        switch (column) {
            case 0:
                return bean.getProfileName();
            case 1:
                return bean.getDefaultProfileFlag();
            case 2:
                // The count is the size of the selected-code list, for example 4 for a profile
                // with four codes selected.
                return bean.getSelectedPmCodes().size();
            default:
        }

        // Columns beyond 2 render as an empty string.
        return "";
    }

    /**
     * 获取表模型指定行的模板对象
     *
     * @param modelRowIndex 指定行号
     * @return 指定模板对象
     */
    public PonPmProfileBean getRowData(int modelRowIndex) {
        return templeVector.get(modelRowIndex);
    }

    /**
     * 将一个模板数据转换为表格所需的数组形式
     *
     * @param bean 待转换的模板数据
     * @return 转换后的数组
     */
    private Object[] getArrayFromBean(PonPmProfileBean bean) {
        // Fills the stored row; column 1 holds the flag's name string, unlike getValueAt, which
        // returns the flag itself.
        return new Object[] {
                bean.getProfileName(),
                bean.getDefaultProfileFlag().name,
                bean.getSelectedPmCodes().size()
        };
    }

    /**
     * 判断该表格是否可编辑
     *
     * @param row    所在行
     * @param column 所在列
     * @return 是否可编辑
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
