/*
 * Backs the default MD level dialog's table, keeping a vector of beans in step with the Swing rows
 * by index. Each row has five cells: MD index, VLAN ID, level, and two SelectItem cells built from
 * the bean's MHF creation and send ID codes. addBean and removeRow change both lists at the same
 * index, and updateBeans copies an edited row back into the bean at that index.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.interfaces.table.SelectItem;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * <p>Title:DefaultMdLevelConfigModel.java</p>
 * <p>Description:默认层/层配置表格数据模型</p>
 */
public class DefaultMdLevelConfigModel extends DefaultTableModel {
	/**
	 * 表格的title
	 */
	private String[] columnNames = null;
	/**
	 * bean的vector,表格的数据由它获得
	 */
	private Vector<DefaultMdLevelConfigBean> beans = new Vector<>();

	/**
	 * 构造器
	 * 
	 * @param vector
	 *            数据
	 * @param strColumnNames
	 *            列名
	 */
	public DefaultMdLevelConfigModel(Vector<DefaultMdLevelConfigBean> vector, String[] strColumnNames) {
		// columnNames must be set before setVector, because convertVectorToData reads its length
		// and setDataVector uses it as the header.
		this.columnNames = strColumnNames;
		setVector(vector);
	}

	/**
	 * 设置数据
	 * 
	 * @param vector
	 */
	public void setVector(Vector<DefaultMdLevelConfigBean> vector) {
		// The caller's vector itself is kept, so later addBean and removeRow calls also change
		// that vector.
		this.beans = vector;
		this.setDataVector(convertVectorToData(vector), columnNames);
	}

	/**
	 * 添加一行
	 * 
	 * @param bean
	 */
	public void addBean(DefaultMdLevelConfigBean bean) {
		// The row is appended before the bean, so both end up at the same index.
		this.addRow(getArrayFromBean(bean));
		beans.add(bean);
	}

	@Override
	public void removeRow(int row) {
		// The row must exist, since Vector.remove throws for an index outside the list.
		beans.remove(row);
		super.removeRow(row);
	}

	/**
	 * 更新一行数据对应的bean的值
	 * 
	 * @param row
	 */
	public void updateBeans(int row) {
		Vector v = getDataVector().get(row);
		DefaultMdLevelConfigBean bean = new DefaultMdLevelConfigBean();
		// Cells 0 to 2 are read back through toString and Integer.valueOf, so a non-numeric edit
		// throws NumberFormatException; cells 3 and 4 must hold SelectItem values.
		bean.setMdIndex(Integer.valueOf(v.get(0).toString()));
		bean.setVlanId(Integer.valueOf(v.get(1).toString()));
		bean.setLevel(Integer.valueOf(v.get(2).toString()));
		SelectItem mhfRule = (SelectItem) v.get(3);
		bean.setMhfCreation(Integer.valueOf(mhfRule.getValue().toString()));
		SelectItem sendId = (SelectItem) v.get(4);
		bean.setSendId(Integer.valueOf(sendId.getValue().toString()));
		// Values are copied into the existing bean rather than swapping in the new one, so lists
		// returned earlier by getAllBeans see the change.
		DefaultMdLevelConfigBean oldBean = beans.get(row);
		oldBean.setLevel(bean.getLevel());
		oldBean.setMdIndex(bean.getMdIndex());
		oldBean.setMhfCreation(bean.getMhfCreation());
		oldBean.setSendId(bean.getSendId());
		oldBean.setVlanId(bean.getVlanId());
	}

	/**
	 * 获得所有的bean
	 * 
	 * @return bean列表
	 */
	public List<DefaultMdLevelConfigBean> getAllBeans() {
		// Returns the live vector, not a copy.
		return beans;
	}
	
	/**
	 * 根据索引获取bean
	 * 
	 * @param row
	 * @return
	 */
	public DefaultMdLevelConfigBean getBeanByRow(int row) {
		// A row at or past the size gives null, for example row 3 with three beans.
		if (beans.size() > row) {
			return beans.get(row);
		}
		return null;
	}

	/**
	 * 清理数据
	 */
	public void clearData() {
		beans.clear();
		getDataVector().clear();
		this.fireTableDataChanged();
	}

	/******************************* 辅助方法********************************/
	/**
	 * 转换数据为表格模型可以接受的格式。
	 * 
	 * @param vector
	 *            向量
	 * @return Object[][] 数据
	 */
	private Object[][] convertVectorToData(Vector<DefaultMdLevelConfigBean> vector) {
		int size = vector.size();
		// The inner arrays made here are replaced by the five-element arrays from
		// getArrayFromBean.
		Object[][] data = new Object[size][this.columnNames.length];
		for (int i = 0; i < size; i++) {
			data[i] = getArrayFromBean(vector.get(i));
		}
		return data;
	}

	/**
	 * 从bean构造数组
	 * 
	 * @param bean
	 *            bean
	 * @return 数组
	 */
	public Object[] getArrayFromBean(DefaultMdLevelConfigBean bean) {
		
		// The numeric codes are turned into the same SelectItem objects the dialog offers, so the
		// select cells show their labels.
		SelectItem mhfRule = DefaultMdLevelConfigDialog.getMHFRule(bean.getMhfCreation());
		SelectItem sendId = DefaultMdLevelConfigDialog.getSendId(bean.getSendId());
		return new Object[] { bean.getMdIndex(), bean.getVlanId(), bean.getLevel(), mhfRule,
				sendId };
	}

    /**
     * 得到指定列的类型
     *
     * @param columnIndex
     *            表格的列的索引
     * @return Class
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        return TableUtil.getColumnClass(columnIndex, this);
    }
}
