/*
 * Handles configuration 6025, a two-level table where each row of table 0 owns a nested list shown
 * in table 1. preHandle stops direct row adds in table 1, so child records are created only
 * through afterAddNewRows. That method fills every newly added table 0 row with three child
 * records. Each child record gets its position 0, 1 or 2 in the first field and the field's
 * default value in the other fields.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * 配置ID：6025  基于vlan的优先级转发规则
 */
public class VLANBasedPacketForwardingPolicyExtraHandle extends AbstractExtraHandle{

	/**
	 * 国际化字符串对应的资源文件
	 */
	private ResourceBundle resource = ResourceManager
	        .getBundle(VLANBasedPacketForwardingPolicyExtraHandle.class);
	/**
	 * tableIndex为0的表
	 */
	private final int tableIndex0 = 0;
	
	/**
	 * tableIndex为1的表
	 */
	private final int tableIndex1 = 1;
	
	@Override
	public int getConfigId() {
		return 6025;
	}

	@Override
	public boolean preHandle() {
		// 表格一行新增 新增三个子标记
		TableElement tableElement = getTableElement(tableIndex1);
		tableElement.setCanAddRow(false);
		return super.preHandle();
	}
	
	/**
	 * The row count is read after the add, so the new rows are taken to be the last rowCount rows;
	 * for example, with 5 rows after adding 2, rows 4 and 3 are filled.
	 */
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		// 表格一行新增 新增三个子标记
		if (tableIndex == tableIndex0) {
			// 得到已存在的data行数
			int dataCount = getTableRowCount(tableIndex0);
			// 当前可添加的rowCount行
			for (int i = 0; i < rowCount; i++) {
				// 获取当前可添加的行数
				int index = dataCount - i - 1;
				// 新建默认数据
				this.addInitRows(index);
			}
		}
		return super.afterAddNewRows(tableIndex, rowCount);
	}
	
	/**
     * 子表中默认添加3条数据，标记分别为0、1、2
     * 
     * @param row 当前添加的行
     */
    @SuppressWarnings("unchecked")
    private void addInitRows(int row) {
        // 获取表格元素处理方法
        TableDataBean tableData = this.getPageData().getTableData(tableIndex0);
        // 获取表格顶层元素
        NodeDataBean root = tableData.getNodeData();
        // 从获取表格顶层元素里，得到第row行的子表记录节点
        NodeDataBean parentNode = root.getNodes().get(row).getFirstLoopNode();
        // 创建子节点属性值
        List<NodeDataBean> rowNodes = new ArrayList<NodeDataBean>();
        // 将子节点属性相同值存储在columnNodes中
        TableElement tableElement = this.getPageElement().getTableElement(tableIndex1);
        // Table 1's column layout sets how many fields each child record gets and the data style
        // of each.
        List<FieldElement> elements = tableElement.getFieldElements();
        // 初始化三行记录
        for (int i = 0; i < 3; i++) {
            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            for (int j = 0; j < elements.size(); j++) {
                FieldElement element = elements.get(j);
                Object defaultValue = element.getDefaultValue();
                int dataStyle = element.getDataStyle().ordinal();
                if (j == 0) {
                    // The first field holds the record's mark i as a Long, so the three records
                    // get 0, 1 and 2.
                    columnNodes.add(new NodeDataBean(Long.valueOf(i), dataStyle));
                } else {
                    columnNodes.add(new NodeDataBean(defaultValue, dataStyle));
                }
            }
            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);
            rowNodes.add(rowNode);
            // The parent's child list is replaced by the growing list on each pass; after the
            // third pass it holds all three records.
            parentNode.setNodes(rowNodes);
        }
    }
}
