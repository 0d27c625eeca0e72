/*
 * Lets the user pick an existing fault detection template to copy, using the template cache and a
 * checkable, sortable table supplied by the DefaultBaseSelectDialog base. getDataVector puts
 * custom templates before default ones, and the sortable model limits sorting to that leading
 * block so the trailing default rows keep their place. getObjectById resolves ids through the
 * cache and remembers the last template it returned. When the owner is a
 * DetectionTemplateEditDialog, closeDialog hands that template to it and switches it into copy
 * mode. All data calls read the cache field, which only the constructors taking a cache set.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.component.controls.BaseSelectTableModel;
import com.welmerex.component.controls.DefaultBaseSelectDialog;
import com.welmerex.interfaces.anm.onu.FaultDetectionTemplate;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * 选择要复制的检测模板。
 */
public class DetectionTemplateCopyDialog extends DefaultBaseSelectDialog<FaultDetectionTemplate> {
	/**
	 * Only the constructors taking a Dialog owner set this; with a Frame owner it stays null and
	 * closeDialog passes nothing back.
	 */
	private Dialog owner;
	/**
	 * Holds the last template returned by getObjectById; closeDialog copies it into the edit
	 * dialog.
	 */
	private FaultDetectionTemplate selectedTemplate;
	private FaultDetectionTemplateCache cache;
	/**
	 * Number of default templates assumed to sit at the end of the data list; they are kept out of
	 * the sort range.
	 */
	private static final int DEFAULT_TEMPLATE_NUM = 4; 

	public DetectionTemplateCopyDialog(Dialog owner, Integer[] selectIds, int selectType,
			FaultDetectionTemplateCache cache) {
		// Passes 0 as the query type, then stores the cache once the chained constructors have
		// returned.
		this(owner, selectIds, 0, selectType);
		this.cache = cache;
	}

	/**
	 * @param owner
	 *            父窗口
	 * @param selectIds
	 *            选中ID数据
	 * @param queryType
	 *            查询类型
	 * @param selectType
	 *            选择类型
	 */
	public DetectionTemplateCopyDialog(Dialog owner, Integer[] selectIds, int queryType, int selectType) {
		this(owner, selectIds, queryType, selectType, 0);
	}

	/**
	 * @功能： 设置选中ID列表及可选最大行数
	 * @param owner
	 *            父窗口
	 * @param selectIds
	 *            选中ID数据
	 * @param queryType
	 *            查询类型
	 * @param selectType
	 *            选择类型
	 * @param maxSelectedCnt
	 *            最大选中数
	 */
	public DetectionTemplateCopyDialog(Frame owner, Integer[] selectIds, int queryType, int selectType,
			int maxSelectedCnt) {
		this(owner, selectIds, queryType, selectType, maxSelectedCnt, null);
	}

	/**
	 * @功能： 设置选中ID列表及可选最大行数
	 * @param owner
	 *            父窗口
	 * @param selectIds
	 *            选中ID数据
	 * @param queryType
	 *            查询类型
	 * @param selectType
	 *            选择类型
	 * @param maxSelectedCnt
	 *            最大选中数
	 */
	public DetectionTemplateCopyDialog(Dialog owner, Integer[] selectIds, int queryType, int selectType,
			int maxSelectedCnt) {
		this(owner, selectIds, queryType, selectType, maxSelectedCnt, null);
	}

	/**
	 * @功能： 设置选中ID列表
	 * @param owner
	 *            父窗口
	 * @param selectIds
	 *            选中ID数据
	 * @param queryType
	 *            查询类型
	 * @param selectType
	 *            选择类型
	 * @param maxSelectedCnt
	 *            最大选中数
	 * @param disabledIds
	 *            失效项
	 */
	public DetectionTemplateCopyDialog(Frame owner, Integer[] selectIds, int queryType, int selectType,
			int maxSelectedCnt, Integer[] disabledIds) {
		super(owner, selectIds, selectType, maxSelectedCnt, disabledIds);
	}

	/**
	 * @功能： 设置选中ID列表
	 * @param owner
	 *            父窗口
	 * @param selectIds
	 *            选中ID数据
	 * @param queryType
	 *            查询类型
	 * @param selectType
	 *            选择类型
	 * @param maxSelectedCnt
	 *            最大选中数
	 * @param disabledIds
	 *            失效项
	 */
	public DetectionTemplateCopyDialog(Dialog owner, Integer[] selectIds, int queryType, int selectType,
			int maxSelectedCnt, Integer[] disabledIds) {
		super(owner, selectIds, selectType, maxSelectedCnt, disabledIds);
		this.owner = owner;

	}
	
	/**
	 * @功能： 设置选中ID列表
	 * @param owner
	 *            父窗口
	 * @param selectIds
	 *            选中ID数据
	 * @param queryType
	 *            查询类型
	 * @param selectType
	 *            选择类型
	 * @param maxSelectedCnt
	 *            最大选中数
	 * @param disabledIds
	 *            失效项
	 * @param cache
	 *            模板缓存
	 */
	public DetectionTemplateCopyDialog(Dialog owner, Integer[] selectIds, int queryType, int selectType,
			int maxSelectedCnt, Integer[] disabledIds, FaultDetectionTemplateCache cache) {
		super(owner, selectIds, selectType, maxSelectedCnt, disabledIds);
		this.owner = owner;
		this.cache = cache;

	}
	
	/**
	 * 对话框标题
	 */
	@Override
	protected String getDialogTitle() {
		return bundle.getString("selectTemplate");
	}
	
	/**
	 * 表格列
	 */
	@Override
	protected String[] getColunmNames() {
		// Five headings, the first being the selection column; getObject fills only the other
		// four.
		return new String[] { bundle.getString("title.select"),bundle.getString("seq"),
				bundle.getString("templateName"), bundle.getString("creator") , bundle.getString("remark")};
	}
	@Override
	protected JTable createTable(BaseSelectTableModel tableModel) {
		// The sortable table repaints after each model change, and its sortable model restricts
		// sorting to the custom templates.
		return new SortableTable(tableModel) {

			@Override
			public void tableChanged(TableModelEvent e) {
				super.tableChanged(e);
				repaint();
			}

			@Override
			protected ISortableTableModel createSortableTableModel(
					TableModel paramTableModel) {
				return new SortableTableModel(paramTableModel) {
					protected int[] getSortRanges() {
						// The sort range ends at the template count minus four. With 10 cached
						// templates, 4 of them defaults, only the rows before index 6 (the custom
						// ones) reorder, and the defaults stay at the bottom.
						return new int[] { 0,
								cache.getFaultDetectionTemplates().size()-DEFAULT_TEMPLATE_NUM };
					}
				};
			}
		};
	}

	@Override
	protected Vector<FaultDetectionTemplate> getDataVector() {
		// Splits the cached templates by isDefaulted and returns the custom ones first, keeping
		// cache order within each group: D1, C1, D2, C2 becomes C1, C2, D1, D2.
		Vector<FaultDetectionTemplate> defaultTemplates = new Vector<FaultDetectionTemplate>();
		Vector<FaultDetectionTemplate> customedTemplates = new Vector<FaultDetectionTemplate>();
		Vector<FaultDetectionTemplate> sortedFaultDetectionTemplates = new Vector<FaultDetectionTemplate>();
		for (FaultDetectionTemplate template : cache.getFaultDetectionTemplates()) {
			if(template.isDefaulted()){
				defaultTemplates.add(template);
			}else{
				customedTemplates.add(template);
			}
		}
		sortedFaultDetectionTemplates.addAll(customedTemplates);
		sortedFaultDetectionTemplates.addAll(defaultTemplates);
		return sortedFaultDetectionTemplates;
	}

	@Override
	protected Object[] getObject(FaultDetectionTemplate obj) {
		// Has one slot fewer than the column names, and the values go to sequence, name, creator
		// and remark, in that order. The template id is what appears in the sequence column.
		Object[] objects = new Object[getColunmNames().length-1];
		objects[0]=obj.getTemplateId();
		objects[1]=obj.getTemplateName();
		objects[2]=obj.getCreator();
		objects[3]=obj.getTemplateRemarks();
		return objects;
	}
	
	@Override
	public FaultDetectionTemplate getObjectById(Number id) {
		// A non-Integer id, such as a Long, returns null and leaves selectedTemplate unchanged.
		if(id instanceof Integer){
			selectedTemplate = cache.getTemplateById((Integer)id);
			return selectedTemplate;
		}
		return null;
	}

	@Override
	public Number getObjectId(FaultDetectionTemplate obj) {
		return obj.getTemplateId();
	}
	
	@Override
	protected void closeDialog() {
		// The base close runs first. The owner is then set to COPY mode, given the type names, set
		// as current template and refilled from selectedTemplate. If no template was looked up,
		// nothing is passed.
		super.closeDialog();
		if(owner instanceof DetectionTemplateEditDialog){
			if(selectedTemplate!=null){
				DetectionTemplateEditDialog dialog = (DetectionTemplateEditDialog)owner;
				dialog.setOperationType(FaultDetectionTemplateOperationTypeEnum.COPY);
				dialog.setCurTemplateTypeNames(selectedTemplate.getTemplateTypeNames());
				dialog.setCurTemplate(selectedTemplate);
				dialog.setInitValue(selectedTemplate);
			}
		}
	}
	
}
