/*
 * Builds the combined master and sub-table configuration view. It installs NgnConfigOperBuilder
 * for the toolbar operations. After each table is created, it hooks a selection listener on the
 * master table that refreshes the combined sub-table whenever every master row is selected.
 */
package com.welmerex.biz.anm.extraconfig.combine;

import com.welmerex.biz.anm.biz.CombineConfigComponent;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.component.table.event.TableSelectionEvent;
import com.welmerex.interfaces.bean.biz.TableElement;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NgnConfigComponent extends CombineConfigComponent {

	public NgnConfigComponent(DefaultBizController controller) {
		super(controller);
	}

	/**
	 * 创建操作构造类对象（该类负责按钮等相关控件初始化及启用和禁用）
	 * @return 操作构造类对象
	 */
	@Override
	protected DefaultBizOperactionBuilder createOperactionBuilder() {
		return new NgnConfigOperBuilder(this);
	}

	@Override
	protected TableEntity createTable(TableElement element, int index, boolean isMaster) {
		TableEntity tableEntity = super.createTable(element, index, isMaster);

		JTable table = getTable(0);
		final CombineListener listener = new CombineListener();
		// 主表全选时刷新组合子表
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Events fired while the selection is still being dragged are skipped, so the
				// refresh runs once per settled selection.
				if (e.getValueIsAdjusting()) {
					return;
				}
				int selectCount = table.getSelectedRowCount();
				// Only a full selection triggers the refresh. For example, 5 of 5 rows selected
				// refreshes, while 4 of 5 returns without doing anything.
				if (selectCount != table.getRowCount()) {
					return;
				}
				TableSelectionEvent event = new TableSelectionEvent(table, 0, 0, 0, 0);
				listener.afterRowColChange(event);
			}
		});
		return tableEntity;
	}

}
