package com.welmerex.biz.anm.extrahandle.qoscfg.flowclass;

import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.util.List;

/**
 * 流分类规则扩展属性对话框Model层对象抽象类.
 */
public abstract class AbstractFlowClassRuleExDialogCellModel<T> extends
		DefaultDialogCellModel {
	/**
	 * 从初始化规则列表<code>ruleList</code>初始化数据(并可传入其它附加参数 <code>args</code>).
	 */
	public abstract void initData(List<T> ruleList, Object... args);

	/**
	 * 从字节数组<code>valueArray</code>获取规则列表对象.
	 */
	public abstract List<T> getBeanListFromValueArray(byte[] valueArray);

	/**
	 * 获取规则列表对象所对应的字节数组.
	 */
	public abstract byte[] getValueArrayFromBeanList(List<T> beanList);

	/**
	 * Get the instance of flow classification rule extended properties data
	 * source provider.
	 * 
	 * @return the data source provider
	 * 
	 * @see FlowClassRuleExDataProvider
	 */
	public abstract FlowClassRuleExDataProvider<T> getDataSourceProvider();

}
