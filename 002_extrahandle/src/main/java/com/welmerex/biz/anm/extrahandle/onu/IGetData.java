package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.component.tree.TristateMutableTreeNode;

import java.util.List;

/**
 * 实现此回调方法使用
 */
public interface IGetData {
	
	/**
	 * 在查询数据之后使用
	 * @param ontNode
	 */
	void afterGetDate(List<TristateMutableTreeNode> ontNode, int curRow);
}
