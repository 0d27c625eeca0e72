/*
 * Swing table model for a two-column grid of ingress and egress policy pairs. Each cell stores a
 * NameValue whose name is the policy name and whose value is the id as a string. getArrayFromBean
 * turns beans into rows, either in bulk through setVector or one at a time through addBean, and
 * getAllBeans reverses that by parsing the ids back to integers. The two static lists are shared
 * by every instance.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.interfaces.bean.NameValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class PvcBindingFlowPolicyModel extends DefaultTableModel {

	/**
	 * 输入策略集合
	 */
	public static List<NameValue> ingressPolicyList = new ArrayList<NameValue>();
	/**
	 * 输出策略集合
	 */
	public static List<NameValue> egressPolicyList = new ArrayList<NameValue>();

	/**
	 * setVector rebuilds the data with these headers, so they must be set first; the constructor
	 * assigns them before calling setVector.
	 */
	private String[] columnNames = null;

	/**
	 * @param vector
	 * @param columnNames
	 */
	public PvcBindingFlowPolicyModel(Vector<PvcBindingFlowPolicyBean> vector,
			String[] columnNames) {
		this.columnNames = columnNames;
		this.setVector(vector);
	}

	/**
	 * 
	 * @param vector
	 */
	public void setVector(Vector<PvcBindingFlowPolicyBean> vector) {
		this.setDataVector(convertVectorToData(vector), this.columnNames);
	}

	/**
	 * 添加策略到界面表格
	 * 
	 * @param bean
	 */
	public void addBean(PvcBindingFlowPolicyBean bean) {
		this.addRow(getArrayFromBean(bean));
	}

	/**
	 * 获得表格上的所有数据，用于生成对应的原始数据
	 * 
	 * @return 返回bean
	 */
	public List<PvcBindingFlowPolicyBean> getAllBeans() {
		Vector vector = this.getDataVector();
		List<PvcBindingFlowPolicyBean> beans = new ArrayList<PvcBindingFlowPolicyBean>();
		for (int index = 0; index < vector.size(); index++) {
			Vector v = (Vector) vector.get(index);
			PvcBindingFlowPolicyBean bean = new PvcBindingFlowPolicyBean();
			// Expects every cell to be a NameValue with a numeric value. Any other object throws
			// ClassCastException, and a non-numeric value throws NumberFormatException.
			bean.setIngressPolicyId(Integer.valueOf(((NameValue) v.get(0)).value));
			bean.setEgressPolicyId(Integer.valueOf(((NameValue) v.get(1)).value));
			bean.setIngressPolicyName(((NameValue) v.get(0)).name);
			bean.setEgressPolicyName(((NameValue) v.get(1)).name);
			beans.add(bean);
		}
		return beans;
	}

	/**
	 * 清空表格
	 */
	public void clearData() {
		// Clearing the backing vector directly fires no row events, so fireTableDataChanged is
		// needed for attached views to refresh.
		this.getDataVector().clear();
		fireTableDataChanged();
	}

	/**
	 * 根据vecotr生成对应的数据对象
	 * 
	 * @param vector
	 *            列表
	 * @return 返回objects
	 */
	private Object[][] convertVectorToData(
			Vector<PvcBindingFlowPolicyBean> vector) {
		int size = vector.size();
		Object[][] data = new Object[size][this.columnNames.length];
		for (int i = 0; i < size; i++) {
			// Each row array has two elements, ingress first and egress second, whatever the
			// number of column names.
			data[i] = getArrayFromBean(vector.get(i));
		}
		return data;
	}

	/**
	 * 从bean转变为object数组
	 * 
	 * @param bean
	 * @return 数组列表
	 */
	public Object[] getArrayFromBean(PvcBindingFlowPolicyBean bean) {
		return new Object[] {
				new NameValue(bean.getIngressPolicyName(), 
						String.valueOf(bean.getIngressPolicyId())),
				new NameValue(bean.getEgressPolicyName(), 
						String.valueOf(bean.getEgressPolicyId())) };
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return TableUtil.getColumnClass(columnIndex, this);
	}

}
