/*
 * Table model that holds each spectrum profile entry as a two-cell row of begin and end tone
 * index. It copies values out of beans on the way in and builds fresh beans from the cells on the
 * way out. The constructor and setVector replace all rows, addBean appends one, and clearData
 * empties the rows in place and notifies listeners.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * ADSL下行VDSL频谱规则表数据模型
 */
public class ADSLDownstreamVDSLSpectrumProfileModel extends DefaultTableModel {
	private String[] columnNames = null;

	public ADSLDownstreamVDSLSpectrumProfileModel(Vector<VDSLSpectrumProfileBean> vector,
			String[] strColumnNames) {
		columnNames = strColumnNames;
		// columnNames has to be assigned before this call, since convertVectorToData sizes rows
		// from it and setDataVector uses it as the headers.
		setVector(vector);// 加载数据
	}

	/**
	 * <p>
	 * 设置原始数据
	 * </p>
	 * 
	 * @param vector 原始数据
	 */
	public void setVector(Vector<VDSLSpectrumProfileBean> vector) {
		setDataVector(convertVectorToData(vector), columnNames);
	}

	/**
	 * <p>
	 * 向VDSLSpectrumProfileModel表中添加数据
	 * </p>
	 * 
	 * @param bean ADSL下行VDSL频谱规则Bean
	 */
	public void addBean(VDSLSpectrumProfileBean bean) {
		addRow(getArrayFromBean(bean));
	}

	/**
	 * <p>
	 * 获取VDSLSpectrumProfileModel全部数据Bean
	 * </p>
	 * 
	 * @return 全部数据Bean
	 */
	@SuppressWarnings("unchecked")
	public List<VDSLSpectrumProfileBean> getAllBeans() {
		Vector vector = getDataVector();
		List<VDSLSpectrumProfileBean> beans = new ArrayList<VDSLSpectrumProfileBean>();
		Vector v;
		for (int index = 0; index < vector.size(); index++) {
			v = (Vector) vector.get(index);
			VDSLSpectrumProfileBean bean = new VDSLSpectrumProfileBean();
			// Parsing the text form accepts both the Integer stored by addBean and a String left
			// by a cell editor; a cell that is not an integer string throws NumberFormatException.
			bean.setADSLDownstreamBeginToneIndex(Integer.valueOf(v.get(0).toString()));
			bean.setADSLDownstreamEndToneIndex(Integer.valueOf(v.get(1).toString()));
			beans.add(bean);
		}
		return beans;
	}

	/**
	 * <p>
	 * 清空表格数据
	 * </p>
	 */
	@SuppressWarnings("unchecked")
	public void clearData() {
		Vector v = getDataVector();
		v.clear();
		// Clearing the live data vector alone would leave views showing the old rows; firing the
		// change makes them refresh.
		this.fireTableDataChanged();
	}

	/**
	 * <p>
	 * 将数据Vector转换成Object[][]
	 * </p>
	 * 
	 * @param vector 数据Vector
	 * @return Object[][]
	 */
	private Object[][] convertVectorToData(Vector<VDSLSpectrumProfileBean> vector) {
		int size = vector.size();
		Object[][] data = new Object[size][columnNames.length];
		for (int i = 0; i < size; i++) {
			// Each preallocated row is replaced by the two-element array from getArrayFromBean.
			data[i] = getArrayFromBean(vector.get(i));
		}

		return data;
	}

	public Object[] getArrayFromBean(VDSLSpectrumProfileBean bean) {
		return new Object[] { bean.getADSLDownstreamBeginToneIndex(),
				bean.getADSLDownstreamEndToneIndex() };
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return TableUtil.getColumnClass(columnIndex, this);
	}

}
