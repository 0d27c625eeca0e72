/*
 * Adds bind and domain-search buttons to the QinQ page toolbar, and binds the domains selected in
 * the table to ONUs chosen in a tree. Binding reads the element's boards, builds an ONU checkbox
 * tree and gathers each checked ONU as a sorted slot/PON/ONU triple. It then reads column 1 of the
 * selected table rows as domain names or indexes, depending on the config id. A SwingWorker writes
 * one record per ONU off the event thread, stops at the first failure and reports the last result
 * on the page.
 */
package com.welmerex.biz.anm.extraconfig.qinqbindonu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.biz.core.page.AbstractPageConfigComponent;
import com.welmerex.biz.core.page.PageOperactionBuilder;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.OntNode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.openide.util.Lookup;

import lanmeza.onuunauthlist.Onu_Attach_Domain_Index;
import lanmeza.onuunauthlist.Onu_Attach_Domain_Name;
import lanmeza.onuunauthlist.Onu_Attach_Domain_V3;
import lanmeza.onuunauthlist.Onu_Attach_Domain_V4;

/**
 * QinQ绑定Onu配置构造器
 *
 */
public class QinqBindOnuBuilder extends PageOperactionBuilder {

	/**
	 * 绑定ONU动作
	 */
	private BindQinqAction bindQinqAction;

	/**
	 * Looked up from the global Lookup in the constructor and used for every device write; Lookup
	 * returns null when no implementation is registered.
	 */
	private IExtraBusinessHelper businessHelper;
	

	/**
	 * 搜索动作
	 */
	private QinqDomainSearchAction searchAction;

	/**
	 * Opens the domain search dialog and scrolls the QinQ table to the chosen domain; it does
	 * nothing for components that are not a QinqBizComponent.
	 */
	class QinqDomainSearchAction extends AbstractOperactionBuilder.Operation {

		/**
		 * 
		 * Construction method
		 *
		 */
		public QinqDomainSearchAction() {
			super(bundle.getString("searchAction"), IconFactory
					.getImageIcon("resource/image/search.png"), null, true);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			AbstractConfigComponent comp = getComponent(e);
			if (comp instanceof QinqBizComponent) {
				QinqBizComponent qinqComponent=(QinqBizComponent)comp;
				QinqDomainSearchDialog dialog = new QinqDomainSearchDialog(qinqComponent);
				dialog.showDialog();
				// Locating happens only when the dialog reports it; a null domain name ends the
				// action silently.
				if (dialog.needLocate()) {
					String locateDomain=dialog.getLocateDomain();
					if(locateDomain==null)
						return;
					qinqComponent.locateByDomainName(locateDomain);
				}
			}
		}

	}

	/**
	 * 国际化工具类
	 */
	private static ResourceBundle bundle = ResourceManager
			.getBundle(QinqBindOnuBuilder.class);
	/**
	 * 绑定 ONU图标
	 */
	private final  String bindOnuIcon="com/welmerex/biz/anm/extraconfig/vlan/icons/bindonu.png";
	
	/**
	 * 构造方法
	 */
	public QinqBindOnuBuilder(AbstractPageConfigComponent component) {
		super(component);
		businessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
	}

	/**
	 * Reuses the copy-operation hook to surround the inherited copy items with popup separators,
	 * then appends the bind button and the search button to the toolbar in that order.
	 */
	@Override
	protected void initFieldCopyOperation() {
		popupMenu.addSeparator();
		super.initFieldCopyOperation();
		popupMenu.addSeparator();

		toolBar.addSeparator();
		// 绑定ONU按钮
		bindQinqAction = new BindQinqAction();
		// The bind button is marked as a device write and the search button as a device read.
		bindQinqAction.setOperationType(OperationType.WRITE_DEVICE);
		this.addToolBarButton(bindQinqAction);
		
		searchAction=new QinqDomainSearchAction();
		searchAction.setOperationType(OperationType.READ_DEVICE);
		this.addToolBarButton(searchAction);
	}


	/**
	 * 绑定Qinq动作
	 */
	class BindQinqAction extends AbstractOperactionBuilder.Operation {

		/**
		 * 构造方法
		 */
		protected BindQinqAction() {
			super(bundle.getString("QingBindOnu"), IconFactory.getImageIcon(bindOnuIcon), null, true);
		}

		/**
		 * 执行动作
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			AbstractConfigComponent comp = getComponent(e);
			BusinessBean business=comp.getBusinessBean();
			int configID=business.getConfigID();
			int neId = business.getNeID();
			List<Integer> boardTypes = new ArrayList<Integer>();
			List<BoardBean> queryBoards = new ArrayList<BoardBean>();
			// A failed board query is only logged, so queryBoards stays empty and the tree is
			// built from an empty board-type list.
			try {
				queryBoards = CmService.queryBoardsByNeId(neId);
			} catch (IceException e1) {
				LogUtil.error(e1);
			} catch (BeanAdaptException e1) {
				LogUtil.error(e1);
			} catch (QueryException e1) {
				LogUtil.error(e1);
			}
			for (BoardBean boardBean : queryBoards) {
				boardTypes.add(boardBean.getBoardType());
			}
			LeafNodeType leafType = comp.getPageElement().getLeafNode();
			NodeType type = NodeType.ONT;
			CheckBoxTree selTree = QinqBindOnuDialog.createSelectTree(
					neId, type, boardTypes, comp.getBusinessBean());
			String configName=bundle.getString("QingBindOnu");
			BatchOperactionTreeDialog selectDialog = new BatchOperactionTreeDialog(
					configName, selTree, leafType,
					neId, comp.getBusinessBean().getSelLimit());
			// Nothing is bound unless showDialog returns true.
			if (selectDialog.showDialog()) {
				List<Integer[]> onus=this.queryBindOnus(selTree);
				// Ten or more ONUs are rejected with a message, so one bind covers at most nine
				// ONUs; with 10 checked, nothing is written.
				if(onus.size()>=10){
					JideOptionPaneFactory.createDetailsDialog(ResourceManager.getMessage(this.getClass(), "selOnuNumError"));
					return ;
				}
				// Both read column 1: config 1283 binds by the domain name, 2900 by the domain
				// index. Any other config id writes nothing.
				if(configID==1283){
					// The domain values come from the table selection as it stands after the tree
					// dialog closes.
					List<String> names=getSelectDomainName(comp);
					excuteBindQinqName(onus,names,business,comp);
				}else if(configID==2900){
					List<Integer> indexs=getSelectDomainIndex(comp);
					excuteBindQinqIndex(onus,indexs,business,comp);
				}
				
			}
		}

		/**
		 * 获取选中行的路径
		 * 
		 * @param tree
		 * @return
		 */
		private TreePath[] getSelectedTreePaths(CheckBoxTree tree) {
			return tree.getCheckBoxTreeSelectionModel()
					.getSelectionPaths();
		}

		/**
		 * 查询ONU
		 * 
		 * @param list
		 * @param node
		 */
		private void queryOnus(List<Integer[]> list, TreeNode node) {
			if (node instanceof OntNode) {
				OntNode ontNode = (OntNode) node;
				Integer[] array = new Integer[3];
				array[0] = (((BoardNode) ontNode.getParent()
						.getParent())).getNo();
				array[1] = ((PortNode) ontNode.getParent()).getNo();
				array[2] = ontNode.getNo();
				list.add(array);
			} else {
				for (Enumeration<?> en = node.children(); en.hasMoreElements();) {
					TreeNode nextNode = (TreeNode) en.nextElement();
					queryOnus(list, nextNode);
				}
			}
		}

		/**
		 * 查询关联ONU
		 * 
		 * @param checkBoxTree
		 * @return
		 */
		private List<Integer[]> queryBindOnus(CheckBoxTree checkBoxTree) {
			List<Integer[]> list = new ArrayList<Integer[]>();
			TreePath[] paths = this.getSelectedTreePaths(checkBoxTree);
			for (TreePath treePath : paths) {
				TreeNode node = (TreeNode) treePath.getLastPathComponent();
				queryOnus(list, node);
			}
			// Sorting with listComparator sends the writes out in slot, then PON, then ONU order;
			// for example, [2,1,5] is written before [2,3,1].
			Collections.sort(list, listComparator);
			return list;
		}

		/**
		 * Integer array comparator
		 */
		private Comparator<Integer[]> listComparator = new Comparator<Integer[]>() {
			@Override
			public int compare(Integer[] o1, Integer[] o2) {
				int len1 = o1 == null ? 0 : o1.length;
				int len2 = o1 == null ? 0 : o1.length;
				int min = Math.min(len1, len2);
				for (int i = 0; i < min; i++) {
					if (o1[i] != o2[i])
						return o1[i] - o2[i];
				}
				return len1 - len2;
			}
		};
	}
	
	/**
	 * Converts view row indexes to model indexes so that a sorted or filtered table still yields
	 * the right data rows; for example, view row 0 may be model row 4 after a sort. An empty
	 * selection gives an empty array.
	 */
	private int[] getSelecteRows(JTable table) {
		int[] rows = table.getSelectedRows();
		int[] selectRows = new int[rows.length];
		for (int i = 0; i < selectRows.length; i++) {
			selectRows[i] = table.convertRowIndexToModel(rows[i]);
		}
		return selectRows;
	}
	
	/**
	 * Reads the domain index from column 1 of each selected row. A value that is not numeric
	 * throws NumberFormatException.
	 */
	private List<Integer> getSelectDomainIndex(AbstractConfigComponent com){
		List<Integer> indexs=new ArrayList<Integer>();
		// Walks, in order, the rows of table 0 in the page data built from the selected model
		// rows.
		PageDataBean selectedPageData = getSelectedPageData(com,
				getSelecteRows(com.getSelectTable()));
		TableDataBean tableData = selectedPageData.getTableData(0);
		for (int i = 0; i < tableData.getRowCount(); i++) {
			NodeDataBean domainIndexBean=tableData.getNodeData(i, 1);
			Integer domainIndex=Integer.valueOf(domainIndexBean.getValue().toString());
			indexs.add(domainIndex);
		}
		return indexs;
	}
	
	/**
	 * Same walk as getSelectDomainIndex, but each value in column 1 is kept as its string form; a
	 * null value throws NullPointerException.
	 */
	private List<String> getSelectDomainName(AbstractConfigComponent com){
		List<String> names=new ArrayList<String>();
		PageDataBean selectedPageData = getSelectedPageData(com,
				getSelecteRows(com.getSelectTable()));
		TableDataBean tableData = selectedPageData.getTableData(0);
		for (int i = 0; i < tableData.getRowCount(); i++) {
			NodeDataBean domainNameBean=tableData.getNodeData(i, 1);
			String domainName=domainNameBean.getValue().toString();
			names.add(domainName);
		}
		return names;
	}

	/**
	 * Writes one V3 record per ONU with action 1. The item field holds the count of names and the
	 * domains array holds every name, so each ONU gets the full list; for example, 3 ONUs and 2
	 * names give 3 writes, each carrying 2 names.
	 */
	private void excuteBindQinqName(final List<Integer[]> onuList,
			final List<String> nameList, final BusinessBean businessBean,
			final AbstractConfigComponent com) {
		SwingWorker swingWorker = new SwingWorker() {
			// The single errorMessage is shared by all writes and read in done(); errorCode keeps
			// the result of the last write that ran.
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();

			ErrorCode errorCode = null;

			@Override
			protected Object doInBackground() throws Exception {

				// An empty ONU list means no writes, so errorCode stays null when it reaches
				// printErrorMessage.
				for (Integer[] arr : onuList) {
					int slotNo = arr[0];
					int ponNo = arr[1];
					int onuNo = arr[2];
					// Slot, PON and ONU numbers are narrowed to short for the record.
					BaseDataBean onuBindQinqBean = new Onu_Attach_Domain_V3();
					((Onu_Attach_Domain_V3) onuBindQinqBean).slotNO = (short) slotNo;
					((Onu_Attach_Domain_V3) onuBindQinqBean).ponNo =(short) ponNo;
					((Onu_Attach_Domain_V3) onuBindQinqBean).onuNo = (short) onuNo;
					((Onu_Attach_Domain_V3) onuBindQinqBean).action = 1;
					((Onu_Attach_Domain_V3) onuBindQinqBean).item = nameList
							.size();
					Onu_Attach_Domain_Name[] domainNames = new Onu_Attach_Domain_Name[nameList
							.size()];
					for (int i = 0; i < nameList.size(); i++) {
						Onu_Attach_Domain_Name domainName = new Onu_Attach_Domain_Name();
						domainName.setdomainName(nameList.get(i));
						domainNames[i] = domainName;
					}
					((Onu_Attach_Domain_V3) onuBindQinqBean).domains = domainNames;

					// Both record kinds are written with the same fixed message arguments and the
					// same shared errorMessage.
					errorCode = businessHelper.write(
							ClientInfoFactory.create(0), businessBean, false,
							287, HardCodingMsgType.ANM_UNAUTH_ONU_LIST,
							"TW0101", onuBindQinqBean, errorMessage);

					// The loop stops at the first failing code or error message, so later ONUs are
					// not written and that failure is what gets reported.
					if (!ErrorCodeUtil.isSuccess(errorCode))
						break;
					if (!ErrorCodeUtil.isSuccess(errorMessage))
						break;
				}
				// The return value is not read; get() in done() only serves to surface exceptions.
				return errorCode;

			}

			@Override
			protected void done() {
				// get() rethrows anything thrown in doInBackground, wrapped; the exception is
				// logged and shown, and the normal result report is skipped.
				try {
					get();
				} catch (Exception ex) {
					LogUtil.error(ex);
					JideOptionPaneFactory.createDetailsDialog(ex.toString());
					return;
				}
				// Runs on the event thread and reports using the last error code and the
				// accumulated message.
				printErrorMessage(com, bundle.getString("QingBindOnu"),
						errorCode, errorMessage);

			}
		};
		// execute returns at once, so actionPerformed finishes before any write completes.
		swingWorker.execute();

	}
	
	/**
	 * Same flow as excuteBindQinqName, but with V4 records carrying domain index entries; the
	 * stop-on-first-failure and reporting rules are identical.
	 */
	private void excuteBindQinqIndex(final List<Integer[]> onuList,
			final List<Integer> indexList, final BusinessBean businessBean,
			final AbstractConfigComponent com) {

		SwingWorker swingWorker = new SwingWorker() {
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();

			ErrorCode errorCode = null;

			@Override
			protected Object doInBackground() throws Exception {

				for (Integer[] arr : onuList) {
					int slotNo = arr[0];
					int ponNo = arr[1];
					int onuNo = arr[2];
					BaseDataBean onuBindQinqBean = new Onu_Attach_Domain_V4();
					((Onu_Attach_Domain_V4) onuBindQinqBean).slotNO = (short) slotNo;
					((Onu_Attach_Domain_V4) onuBindQinqBean).ponNo =(short) ponNo;
					((Onu_Attach_Domain_V4) onuBindQinqBean).onuNo = (short) onuNo;
					((Onu_Attach_Domain_V4) onuBindQinqBean).action = 1;

					((Onu_Attach_Domain_V4) onuBindQinqBean).item = indexList
							.size();
					Onu_Attach_Domain_Index[] domainIndexs = new Onu_Attach_Domain_Index[indexList
							.size()];
					for (int i = 0; i < indexList.size(); i++) {
						Onu_Attach_Domain_Index domainIndex = new Onu_Attach_Domain_Index();
						domainIndex.domainIndex=indexList.get(i);
					
						domainIndexs[i] = domainIndex;
					}
					((Onu_Attach_Domain_V4) onuBindQinqBean).domains = domainIndexs;

					errorCode = businessHelper.write(
							ClientInfoFactory.create(0), businessBean, false,
							287, HardCodingMsgType.ANM_UNAUTH_ONU_LIST,
							"TW0101", onuBindQinqBean, errorMessage);
					// Either a failed code or a failed message ends the loop early, leaving the
					// remaining ONUs unbound.
					if (!ErrorCodeUtil.isSuccess(errorCode))
						break;
					if (!ErrorCodeUtil.isSuccess(errorMessage))
						break;
				}
				return errorCode;

			}

			@Override
			protected void done() {
				try {
					get();
				} catch (Exception ex) {
					LogUtil.error(ex);
					JideOptionPaneFactory.createDetailsDialog(ex.toString());
					return;
				}
				printErrorMessage(com, bundle.getString("QingBindOnu"),
						errorCode, errorMessage);
			}
		};
		swingWorker.execute();
	}

}
