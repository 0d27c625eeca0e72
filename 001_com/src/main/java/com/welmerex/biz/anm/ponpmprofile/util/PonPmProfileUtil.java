/*
 * Offers static helpers for a profile table and its result dialogs. It maps the selected view row
 * of a sortable table back to its profile bean and checks the profile-to-NE binding map held by
 * PonPmProfileCache. It also builds a checkbox tree of network elements with every checkbox
 * disabled, and assembles localized result messages. Each message builder joins bundle fragments
 * in a fixed order (operation, profile name, target, result), picking the success or failure text
 * from an error-code check. No instance state exists; the only shared state is the resource bundle
 * loaded once with the class.
 */
package com.welmerex.biz.anm.ponpmprofile.util;

import com.welmerex.biz.anm.ponpmprofile.table.PonPmProfileTableModel;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.SimpleTreeRender;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.tree.checkboxtree.CheckBoxTreeCellRenderer;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.bean.PmProfileErrMsgBean;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTree;
import javax.swing.table.TableModel;

public class PonPmProfileUtil {

	/**
	 * Loaded once when the class loads; every key read below must exist in this bundle, or
	 * getString throws MissingResourceException.
	 */
	private static final ResourceBundle MAP_RES = ResourceManager
			.getBundle(PonPmProfileUtil.class);

	/**
	 * The private constructor leaves the class usable only through its static methods.
	 */
	private PonPmProfileUtil() {

	}

	/**
	 * 获取表格中选中行的模板数据
	 * 
	 * @param table
	 *            SortableTable对象
	 * @return PonPmProfileBean，无选中行时返回null
	 */
	public static PonPmProfileBean getSelectedTemplateBean(SortableTable table) {
		// getSelectedRow gives -1 when no row is selected, and the check below turns that into a
		// null result.
		int selectedRow = table.getSelectedRow();
		if (selectedRow < 0)
			return null;

		TableModel model = table.getModel();
		// The table's model can be wrapped by sorting or filtering layers, so it is unwrapped to
		// reach the underlying model; if that model is not a PonPmProfileTableModel, the cast
		// throws ClassCastException.
		PonPmProfileTableModel templateTableModel = (PonPmProfileTableModel) TableModelWrapperUtils
				.getActualTableModel(model);
		// Converts the view row to the model row; for example, after a sort view row 0 may be
		// model row 3, and reading row 0 directly would return the wrong bean.
		int actualRow = TableModelWrapperUtils.getActualRowAt(model,
				selectedRow);
		return templateTableModel.getRowData(actualRow);
	}

	/**
	 * 判断模板是否关联了NE
	 * 
	 * @param bean
	 *            PonPmProfileBean
	 * @return boolean
	 */
	public static boolean isBindToNe(PonPmProfileBean bean) {
		if (bean == null)
			return false;
		// A profile with no entry in the map and a profile mapped to an empty list both count as
		// unbound.
		List<Integer> neIds = PonPmProfileCache.getProfileBindNeMap().get(
				bean.getProfileId());
		return neIds != null && !neIds.isEmpty();
	}

	/**
	 * 根据网元ID获取网元CheckBoxTree
	 * 
	 * @param neIds
	 *            int[]
	 * @return CheckBoxTree
	 */
	public static CheckBoxTree getNeTreeByIds(int[] neIds) {
		// The tree from the helper gets a renderer that draws each node with a checkbox.
		CheckBoxTree tree = getCheckBoxTreeBySourceTree(neIds);
		tree.setCellRenderer(new CheckBoxTreeCellRenderer(
				new SimpleTreeRender(null)));
		return tree;
	}

	/**
	 * 根据ID构建的JTree生成CheckBoxTree.
	 * 
	 * @param ids
	 *            int[]，为null时使用空树
	 * @return CheckBoxTree
	 */
	private static CheckBoxTree getCheckBoxTreeBySourceTree(int[] ids) {
		JTree sourceTree;
		// A null id array yields an empty tree instead of failing, so callers can still show a
		// tree.
		if (ids == null) {
			sourceTree = DualTreeUtils.createEmptyTree();
		} else {
			sourceTree = CmTreeHelper.getTreeByIds(ids);
		}
		// The source tree's root must be a DefaultDualTreeNode, or this cast throws.
		CheckBoxTree checkBoxTree = new CheckBoxTree(
				(DefaultDualTreeNode) sourceTree.getModel().getRoot());
		checkBoxTree.setAllCheckBoxEnabled(false); // 禁用所有复选框
		return checkBoxTree;
	}

	/**
	 * 获取新增、修改模板操作返回错误消息 .
	 * 
	 * @param operationName
	 *            String
	 * @param errorBean
	 *            PmProfileErrMsgBean
	 * @return String
	 */
	public static String getErrorMsgForAddAndModify(String operationName,
			PmProfileErrMsgBean errorBean) {
		// Builds: operation text, operation name, profile label and name, target label, the local
		// NM text, result label, then success or failure.
		StringBuilder errString = new StringBuilder();

		errString.append(MAP_RES.getString("operation"));
		errString.append(operationName);
		errString.append(MAP_RES.getString("templateName"));
		errString.append(errorBean.getProfileName());
		errString.append(MAP_RES.getString("operationNe"));
		// The target here is always the local NM text, unlike the bind/unbind message, which names
		// the NE.
		errString.append(MAP_RES.getString("localNm"));
		errString.append(MAP_RES.getString("result"));
		// The bean's separate error type and code are wrapped in an ErrorCode so the same success
		// test applies as in the overload below.
		if (ErrorCodeUtil.isSuccess(new ErrorCode(errorBean.getErrorType(),
				errorBean.getErrorCode()))) {
			errString.append(MAP_RES.getString("success"));
		} else {
			errString.append(MAP_RES.getString("failure"));
		}

		return errString.toString();
	}

	/**
	 * 获取新增、修改模板操作返回错误消息 .
	 * 
	 * @param operationName
	 *            String
	 * @param profileName
	 *            String
	 * @param err
	 *            ErrorCode
	 * @return String
	 */
	public static String getErrorMsgForAddAndModify(String operationName,
			String profileName, ErrorCode err) {
		// Produces the same text as the bean overload, but from a caller-supplied profile name and
		// ErrorCode.
		StringBuilder errString = new StringBuilder();

		errString.append(MAP_RES.getString("operation"));
		errString.append(operationName);
		errString.append(MAP_RES.getString("templateName"));
		errString.append(profileName);
		errString.append(MAP_RES.getString("operationNe"));
		errString.append(MAP_RES.getString("localNm"));
		errString.append(MAP_RES.getString("result"));
		if (ErrorCodeUtil.isSuccess(err)) {
			errString.append(MAP_RES.getString("success"));
		} else {
			errString.append(MAP_RES.getString("failure"));
		}

		return errString.toString();
	}

	/**
	 * 获取绑定解绑操作返回错误消息 .
	 * 
	 * @param operationName
	 *            String
	 * @param errorBean
	 *            PmProfileErrMsgBean
	 * @return String
	 */
	public static String getErrorMsgForBindAndUnbindNe(String operationName,
			PmProfileErrMsgBean errorBean) {
		StringBuilder errString = new StringBuilder();

		errString.append(MAP_RES.getString("operation"));
		errString.append(operationName);
		errString.append(MAP_RES.getString("templateName"));
		errString.append(errorBean.getProfileName());
		errString.append(MAP_RES.getString("operationNe"));
		// 获得网元名称
		NEBean neBean = (NEBean) CmUtil.getDetailNeBean(errorBean.getNeId());
		errString.append(neBean.getName());
		errString.append(MAP_RES.getString("result"));
		// Success is judged from the configuration command's error message, not from the bean's
		// error type and code.
		if(ErrorCodeUtil.isSuccess(errorBean.getCfgCmdErrorInfoBean().getConfigErrorMessage())){
			errString.append(MAP_RES.getString("success"));
		}else{
			errString.append(MAP_RES.getString("failure"));
		}

		return errString.toString();
	}

	/**
	 * 获取导入个数错误显示消息 .
	 * 
	 * @param operationName
	 *            String
	 * @param maxCount
	 *            int
	 * @return String
	 */
	public static String getErrorMsgForImportCountError(String operationName,
			int maxCount) {
		StringBuilder errString = new StringBuilder();

		errString.append(MAP_RES.getString("operation"));
		errString.append(operationName);
		errString.append(MAP_RES.getString("result"));
		errString.append(MAP_RES.getString("failure"));
		// The newline puts the detail text on its own line below the summary.
		errString.append("\n");
		errString.append(MAP_RES.getString("detailErrorMsg"));
		// The "{count}" placeholder in the bundle text is replaced by maxCount; for example, 50
		// puts "50" where "{count}" stood.
		errString.append(MAP_RES.getString("importCount").replace("{count}",
				String.valueOf(maxCount)));
		return errString.toString();
	}

	/**
	 * 获取导入已新增个数错误显示消息 .
	 * 
	 * @param operationName
	 *            String
	 * @param maxCount
	 *            int
	 * @return String
	 */
	public static String getErrorMsgForAddedCountError(String operationName,
			int maxCount) {
		StringBuilder errString = new StringBuilder();

		errString.append(MAP_RES.getString("operation"));
		errString.append(operationName);
		errString.append(MAP_RES.getString("result"));
		errString.append(MAP_RES.getString("failure"));
		errString.append("\n");
		errString.append(MAP_RES.getString("detailErrorMsg"));
		// Reads the same "importCount" key as getErrorMsgForImportCountError, so both methods
		// return identical text for the same arguments.
		errString.append(MAP_RES.getString("importCount").replace("{count}",
				String.valueOf(maxCount)));
		return errString.toString();
	}

}
