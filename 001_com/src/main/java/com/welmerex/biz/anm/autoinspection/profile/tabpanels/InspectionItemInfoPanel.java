/*
 * Shows and edits the parameters and suggestions of the check item picked in the tree.
 * update(nodeId) is the tree's callback: it looks up the CheckItem in InspectionProfileCache and
 * rebuilds the centre of the panel. A null item gives a default hint panel; otherwise a split pane
 * holds a description, a suggestion table for type 0 items and a parameter table. Working copies
 * of each item live in cacheData, keyed by item index, so returning to an item shows its edited
 * values; initData clears them for a new bean. Table edits and reset fire "valueChanged".
 * templateBean must be set before an item is shown, because the building code reads it.
 */
package com.welmerex.biz.anm.autoinspection.profile.tabpanels;

import com.welmerex.biz.anm.autoinspection.AutoInspectionTopComponent;
import com.welmerex.biz.anm.autoinspection.profile.InspectionProfileCache;
import com.welmerex.biz.anm.autoinspection.profile.ProfileTabComponent;
import com.welmerex.biz.anm.autoinspection.profile.action.IItemSelectCallBack;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.interfaces.anm.inspection.CheckItem;
import com.welmerex.interfaces.anm.inspection.CheckItemParam;
import com.welmerex.interfaces.anm.inspection.CheckTemplateError;
import com.welmerex.interfaces.anm.inspection.CheckTemplateItem;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

@SuppressWarnings("serial")
public class InspectionItemInfoPanel extends JPanel implements IItemSelectCallBack {

	private JPanel defaultPanel;

	private JLabel label;

	private JButton reset;

	private CheckItem checkItem;

	private SuggestionTable suggestionTable;

	private ParamTable paramTable;

	private InspectionProfileBean templateBean;

	private HandlerListener handlerListener;

	/**
	 * Working item data per item index. Entries are clones of the template bean's items or new
	 * items built from defaults, and the tables edit these entries.
	 */
	private Map<Integer, CheckTemplateItem> cacheData = new HashMap<Integer, CheckTemplateItem>(); // <itemId,datas>

	/**
	 * Loaded through InspectionItemTreePanel's class, so this panel reads its keys from the tree
	 * panel's resource bundle.
	 */
	private ResourceBundle bundle = NbBundle.getBundle(InspectionItemTreePanel.class);

	public InspectionItemInfoPanel() {
		super(new BorderLayout());
		defaultPanel = createDefaultPanel();
		this.add(defaultPanel, BorderLayout.CENTER);
		label = JLabelFactory.createLabel(bundle.getString("parameter.config"));
		Border border = BorderFactory.createEmptyBorder(4, 0, 3, 0);
		label.setBorder(border);
		reset = JButtonFactory.createButton(bundle.getString("button.reset"));
		this.add(label, BorderLayout.NORTH);
		handlerListener = new HandlerListener();
		// Reset acts on whichever item is shown now; before any item is shown checkItem is null
		// and recoverData returns at once.
		reset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				recoverData(checkItem);
			}
		});
	}

	/**
	 * 初始化model,checkitem 为空时显示默认model
	 * @param checkItem
	 */
	private void initPanel(CheckItem checkItem) {
		// The field is set before createDataPanel runs because initItemData reads this.checkItem
		// rather than taking the item as a parameter.
		this.checkItem = checkItem;
		if (checkItem != null) {
			this.removeAll();
			this.add(label, BorderLayout.NORTH);
			this.add(createDataPanel(checkItem), BorderLayout.CENTER);
		}
		else {
			this.removeAll();
			this.add(label, BorderLayout.NORTH);
			this.add(defaultPanel, BorderLayout.CENTER);
		}
		// The children were swapped after layout, so the panel is refreshed to show the new
		// content.
		this.updateUI();
	}

	private JPanel createDefaultPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		JTextArea textArea = new JTextArea(bundle.getString("parameter.defaultSuggestion"));
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setMargin(new Insets(10, 5, 0, 0));
		textArea.setBackground(null);
		contentPanel.add(textArea, BorderLayout.NORTH);
		contentPanel.setBorder(BorderFactory.createEtchedBorder());
		return contentPanel;
	}

	private JTextArea createTextArea(boolean editable) {
		JTextArea textArea = new JTextArea("");
		textArea.setEditable(editable);
		textArea.setLineWrap(true);
		textArea.setRows(5);
		textArea.setBorder(BorderFactory.createLoweredBevelBorder());
		return textArea;
	}

	/**
	 * 创建模板数据面板，有巡检分析信息和巡检建议两种模板，按不同的数据结构显示数据
	 * @param checkItem
	 * @return
	 */
	@SuppressWarnings("unused")
	private Splitpane createDataPanel(CheckItem checkItem) {

		// The profile tab of the activated top component is used only to size the split pane
		// dividers.
		TopComponent tc = TopComponent.getRegistry().getActivated();

		ProfileTabComponent ptc = null;
		if (tc != null && tc instanceof AutoInspectionTopComponent) {
			ptc = ((AutoInspectionTopComponent) tc).getProfileTabComponent();
		}

		Splitpane contentPanel = new Splitpane();

		// Dividers are placed relative to the tab height less 180. For example, a height of 680
		// with a divider size of 5 gives 495 usable pixels, so the north divider goes at 99 and
		// the south divider at 247.
		int paneHight = ptc.getHeight() - 180;
		contentPanel.setNorthDriverLocation((int) ((paneHight - contentPanel.getDriverSize()) * 0.2));
		contentPanel.setSouthDriverLocation((int) ((paneHight - contentPanel.getDriverSize()) * 0.5));

		JPanel tablePanel = new JPanel(new BorderLayout(10, 5));
		tablePanel.add(JLabelFactory.createLabel(bundle.getString("parameter.parameters")), BorderLayout.NORTH);
		// A new table is built each time an item is shown; reset and validateData use this field,
		// so they always act on the tables currently on screen.
		paramTable = new ParamTable();
		JScrollPane scrollPane = new JScrollPane(paramTable);
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		JPanel btnPanel = JideSwingUtilities.createRightPanel(reset);
		tablePanel.add(btnPanel, BorderLayout.SOUTH);
		contentPanel.setSouthComponent(tablePanel);
		contentPanel.setBorder(BorderFactory.createEtchedBorder());

		List<CheckItemParam> checkParams = checkItem.getItemParams();
		// Returns the cached working copy, or builds and caches one, so the tables below edit the
		// cached item.
		CheckTemplateItem cti = initItemData(checkParams);
		if (checkItem.getType() == 0) {// 巡检建议
			JPanel itemPanel = new JPanel(new BorderLayout(5, 5));
			itemPanel.add(JLabelFactory.createLabel(bundle.getString("parameter.rules")), BorderLayout.NORTH);
			JTextArea itemRule = createTextArea(false);
			itemRule.setBackground(Color.LIGHT_GRAY);
			itemPanel.add(itemRule, BorderLayout.CENTER);
			contentPanel.setNorthComponent(itemPanel);

			JPanel sugPanel = new JPanel(new BorderLayout(5, 5));
			sugPanel.add(JLabelFactory.createLabel(bundle.getString("parameter.suggestions")), BorderLayout.NORTH);
			suggestionTable = new SuggestionTable();
			JScrollPane suggestionScrollPane = new JScrollPane(suggestionTable);
			sugPanel.add(suggestionScrollPane, BorderLayout.CENTER);
			contentPanel.setCenterComponent(sugPanel);
			itemRule.setText(checkItem.getStrDesp());
			itemPanel.setVisible(true);
			sugPanel.setVisible(true);

			// Suggestions come from the working copy; the second argument passes whether the
			// profile is the default template.
			suggestionTable.initData(cti.getCheckTemplateErrors(), templateBean.isDefaultTempl());
			suggestionTable.getModel().addTableModelListener(handlerListener);
		}
		else { // 巡检分析信息
			JPanel statisticsPanel = new JPanel(new BorderLayout(5, 5));
			statisticsPanel.add(JLabelFactory.createLabel(bundle.getString("parameter.statistics")), BorderLayout.NORTH);
			JTextArea itemStatistics = createTextArea(false);
			statisticsPanel.add(itemStatistics, BorderLayout.CENTER);
			itemStatistics.setBackground(Color.LIGHT_GRAY);
			contentPanel.setNorthComponent(statisticsPanel);
			itemStatistics.setText(checkItem.getStrDesp());
		}

		if (checkItem.getiIndex() == 17170436) {// 电压告警页签paramTable用PowerParamTableModel
			paramTable.initData(new PowerParamTableModel(cti, checkParams, templateBean.isDefaultTempl()));
		}
		else {
			paramTable.initData(new ParamTableModel(cti, checkParams, templateBean.isDefaultTempl()));
		}
		paramTable.updateUI();

		// Any cell edit in the parameter table reaches HandlerListener and is reported as
		// "valueChanged".
		paramTable.getModel().addTableModelListener(handlerListener);
		/**
		 * 参数表状态变化时结束巡检建议表的编辑
		 */
		paramTable.setStatusListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {	
				// The suggestion table is created only when a type 0 item is shown, so it can
				// still be null here.
				if (suggestionTable == null)
					return;
				// Stopping the edit on column 1 commits the value the user is typing before the
				// parameter table's state changes.
				Integer row =suggestionTable.getEditingRow();
				if(row != null && row >= 0){
					suggestionTable.getCellEditor(row, 1).stopCellEditing();
				}
			}
			
		});

		return contentPanel;
	}

	@Override
	public void update(int nodeId) {
		initPanel(InspectionProfileCache.getCheckItemByIndex(nodeId));
	}

	public InspectionProfileBean getTemplateBean() {
		return templateBean;
	}

	public void setTemplateBean(InspectionProfileBean templateBean) {
		this.templateBean = templateBean;
	}

	/**
	 * Loads a new profile: drops all working copies and shows the default hint panel until a tree
	 * node is selected.
	 */
	void initData(InspectionProfileBean bean) {
		this.templateBean = bean;
		if (cacheData != null)
			cacheData.clear();
		initPanel(null);
	}

	/**
	 * Commits any in-progress edit in column 1 of either table so typed values reach the models
	 * before saving. It never rejects input and always returns true.
	 */
	public boolean validateData() {
		if (suggestionTable != null && suggestionTable.isVisible()) {
			int sugEditingRow = suggestionTable.getEditingRow();
			if (sugEditingRow >= 0)
				suggestionTable.getCellEditor(sugEditingRow, 1).stopCellEditing();
		}
		if (paramTable != null) {
			int paramEditingRow = paramTable.getEditingRow();
			if (paramEditingRow >= 0)
				paramTable.getCellEditor(paramEditingRow, 1).stopCellEditing();
		}
		return true;
	}

	public class HandlerListener implements TableModelListener {
		@Override
		public void tableChanged(TableModelEvent e) {
			// Old and new values always differ, so every table model change reaches the property
			// listeners.
			firePropertyChange("valueChanged", false, true);
		}
	}

	public Map<Integer, CheckTemplateItem> getCacheData() {
		return cacheData;
	}

	public void setCacheData(Map<Integer, CheckTemplateItem> cacheData) {
		this.cacheData = cacheData;
	}

	/**
	 * 获取模板数据
	 * @param checkItem
	 * @return
	 */
	private List<CheckTemplateError> getTemplateErrors(CheckItem checkItem) {
		// Each error is cloned so the working copy does not share error objects with the cached
		// CheckItem.
		List<CheckTemplateError> errors = new ArrayList<CheckTemplateError>();
		for (CheckTemplateError checkTemplateError : checkItem.getCheckTemplateErrors()) {
			errors.add(checkTemplateError.clone());
		}
		return errors;
	}

	/**
	 * 恢复默认数据
	 * @param item
	 */
	private void recoverData(CheckItem item) {
		// Restores defaults into the existing working copy, or a new one if none exists. For type
		// 0 items the suggestions are replaced with fresh clones of the item's errors. Every
		// parameter is then reset to its default and the level to the item's level, the parameter
		// table gets a new model, and "valueChanged" is fired.
		if (item == null)
			return;
		CheckTemplateItem checkTemplateItem = null;
		if (!cacheData.isEmpty() && cacheData.containsKey(item.getiIndex()))
			checkTemplateItem = cacheData.get(item.getiIndex());
		else
			checkTemplateItem = initItemData(item.getItemParams());

		if (item.getType() == 0) {
			checkTemplateItem.setCheckTemplateErrors(getTemplateErrors(item));
			suggestionTable.initData(checkTemplateItem.getCheckTemplateErrors(), templateBean.isDefaultTempl());
			// initData gives the table a new model, so the change listener must be added again or
			// later edits would go unreported.
			suggestionTable.getModel().addTableModelListener(handlerListener);
		}

		for (CheckItemParam itemParam : item.getItemParams())
			checkTemplateItem.getValueMap().put(itemParam.getiParamId(), itemParam.getDefaultValue());
		checkTemplateItem.setLevelType(item.geteLevel());
		paramTable.initData(new ParamTableModel(checkTemplateItem, item.getItemParams(), templateBean
				.isDefaultTempl()));
		paramTable.getModel().addTableModelListener(handlerListener);
		firePropertyChange("valueChanged", false, true);
	}

	/**
	 * 初始化模板数据
	 * @param checkParams
	 * @return
	 */
	private CheckTemplateItem initItemData(List<CheckItemParam> checkParams) {
		// Resolution order: cached copy, then a clone of the template item with the same index,
		// then a new item. For example, index 5 with no cache entry and no template match gives a
		// new item holding the CheckItem's selected flag, level, cloned errors and each
		// parameter's default value, stored under 5.
		Map<Integer, String> paramValues = new HashMap<Integer, String>();
		CheckTemplateItem cti = null;

		if (cacheData.containsKey(checkItem.getiIndex()))
			cti = cacheData.get(checkItem.getiIndex());
		else {
			List<CheckTemplateItem> checkTemplateItems = templateBean.getTemplateItems();
			if (checkTemplateItems != null) {
				for (CheckTemplateItem checkTemplateItem : checkTemplateItems) {
					if (checkTemplateItem.getItemIndex() == checkItem.getiIndex()) {
						cti = checkTemplateItem.clone();
						break;
					}
				}
			}

			if (cti == null) {
				cti = new CheckTemplateItem(checkItem.getiIndex(), checkItem.isSelected(), checkItem.geteLevel(),
						getTemplateErrors(checkItem), paramValues);
				// The new item is built with the empty paramValues map, so this branch fills it
				// with every parameter's default value.
				if (cti.getValueMap() == null || cti.getValueMap().isEmpty()) {
					cti.setValueMap(paramValues);
					for (CheckItemParam checkItemParam : checkParams) {
						cti.getValueMap().put(checkItemParam.getiParamId(), checkItemParam.getDefaultValue());
					}
				}
			}
			cacheData.put(checkItem.getiIndex(), cti);
		}
		return cti;
	}

}
