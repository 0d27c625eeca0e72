/*
 * Builds one read-only table for a single ONU, where each column is one configuration page shown
 * as a nested table, and lets the user read each page's live values from the device. loadPage must
 * run first, since it sets ontBean and the menu-filtered pages that combinTable reads. combinTable
 * drops pages the user hid in a per-user file, pages on a fixed exclusion list and pages with no
 * single-table layout. The column it builds for each remaining page holds that page's layout from
 * IBusinessHelper. Its CallBackCommandSender later queries the device for one cell, reusing the
 * extra handlers cached per config ID by findExtraHandle.
 */
package com.welmerex.biz.anm.onu.callback;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.core.extrahandle.ExtraHandleCreater;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.BlockPath;
import com.welmerex.component.table.block.CallBackBlockTable;
import com.welmerex.component.table.block.DefaultTableBlock;
import com.welmerex.component.table.block.ICommandSender;
import com.welmerex.component.table.block.ITableBlockModel;
import com.welmerex.component.table.block.TableBlockEvent;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.FileUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.TableStyle;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JTable;

import org.openide.util.Lookup;

public class CallBackController {
	/**
	 * Resolved once through the global Lookup; serves both the layout reads in combinTable and the
	 * device reads in sendCommand.
	 */
	private IBusinessHelper businessHelper;
	/**
	 * Path of the popup menu that OnuCallBackPanel loads for this table and its tab.
	 */
	public static final String POPMENU_PATH = "Popup/cm/onu/detail/callback";
	/**
	 * Joined with the current user ID to name a file in the user home that holds the IDs of hidden
	 * pages; CallBackCustomDialog writes the same file.
	 */
	public static final String CACHEFILE_PREFIX = "callbackDisenableIds_";
	/**
	 * A config item survives CallBackMenuFilter only if one of its groups is a child group of this
	 * one, as judged by the menu provider.
	 */
	private static final int GROUP_ID = 1;

	/**
	 * Set by loadPage and read by combinTable and by every later sendCommand call.
	 */
	private OntBean ontBean;
	/**
	 * Replaced on every loadPage, trimmed in place by combinTable, indexed by sendCommand, and
	 * handed to CallBackCustomDialog through getPages.
	 */
	private List<CmdPageBean> pages;
	/**
	 * Page indexes that are always left out, whatever the user's saved choice.
	 */
	private List<Integer> excludeConfigPages = Arrays.asList(1337, 3152, 3495, 4180);
	// 额外的处理器
	private Map<Integer, IExtraHandle> extraHanelMap;

	public CallBackController() {
		businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		// Values may be null for config IDs without a handler, so findExtraHandle tests
		// containsKey rather than the value to know a creation was already tried.
		extraHanelMap = new HashMap<Integer, IExtraHandle>();
	}

	/**
	 * Only the business bean reaches the helper; the client info argument is not used.
	 */
	public PageElement readPageElement(ClientInfoBean clientInfoBean, BusinessBean bean) {
		return businessHelper.readPageElement(bean);
	}

	public List<CmdPageBean> getPages() {
		return pages;
	}

	/**
	 * Must run before combinTable; a new call rebuilds pages from the menu provider, undoing the
	 * trimming done by an earlier combinTable.
	 */
	public void loadPage(OntBean ont) {
		this.ontBean = ont;
		NEBean neBean = (NEBean) Lookup.getDefault().lookup(IPropertyBeanManager.class).find(ontBean.getNeId());
		IBuzMenuProvider menuProvider = Lookup.getDefault().lookup(IBuzMenuProvider.class);
		pages = menuProvider.getPagesByDevType(neBean.getNeType(), this.ontBean.getType(), 8, new CallBackMenuFilter(neBean, menuProvider), false);
	}

	/**
	 * 需要初始化查询的数据，由于页面只有一个表，所以这里只考虑第一个表的情况
	 * 
	 * @param pageElement
	 * @param pageData
	 * @param bean
	 */
	private void initQueryData(PageElement pageElement, PageDataBean pageData, BusinessBean bean) {
		// 取出第一个表数据，所有页面都只有一个table
		// 如果需要取出多个，调用getTableData(int index)参数为索引
		// 传递ItemNode,，项目中有些需要ItemNode，在获取时需要
		// 调用了本方法如果数据只有一部分，梯级的节点没有数据，需要调用ConfigUtils.createNewRowDataBean()
		// 可回显多级表的数据
		if (pageData.getTableDatas().isEmpty()) {
			// 没有初始化数据
			List<TableElement> elements = pageElement.getTableElements();
			// Runs only when pageData has no tables yet, adding one empty table data per table
			// element, carrying the element's index and a fresh node tree.
			for (int i = 0; i < elements.size(); i++) {
				TableElement element = elements.get(i);
				TableDataBean tableData = new TableDataBean();
				tableData.setNodeData(new NodeDataBean());
				tableData.setIndex(element.getIndex());
				tableData.setItemNode(new NodeDataBean(0, 2));
				pageData.addTableData(tableData);
			}
		}
		// Only the first table gets a generated row, created from its element for the given
		// business bean.
		TableDataBean tableData = pageData.getTableData(0);
		TableElement tableElement = pageElement.getTableElement(0);
		tableData.getNodeData().setNodes(ConfigUtils.createNewRowDataBean(tableElement, tableData, 1, bean));
	}

	/**
	 * 将计算出的数据封装到一个表中
	 * 
	 * @return
	 */
	public JTable combinTable() {
		// No pages gives a null table; OnuCallBackPanel then shows an empty viewport.
		if (MiscUtils.isNullOrEmpty(pages)) {
			return null;
		}
		List<FieldElement> fields = new ArrayList<FieldElement>();
		// root holds exactly one row; each kept page adds its node data as one cell of that row,
		// in the same order its column is added to fields.
		NodeDataBean root = new NodeDataBean();
		NodeDataBean rowBean = new NodeDataBean();
		root.addNode(rowBean);

		// One bean is reused for every page; configID and configName are overwritten on each pass,
		// so the handlers and readers see the current page.
		BusinessBean bean = new BusinessBean();
		// 业务Bean
		bean.setNeID(ontBean.getNeId());
		bean.setObjectID(ontBean.getId());
		bean.setBoardNo(ontBean.getSlotNo());
		bean.setPortNO(ontBean.getPonId());
		bean.setOnuNo(ontBean.getGrantNo()); // ID
		bean.setOnuType(ontBean.getType()); // 设备类型

		NEBean neBean = (NEBean) Lookup.getDefault().lookup(IPropertyBeanManager.class).find(ontBean.getNeId());
		bean.setNeType(neBean.getNeType());
		String fileName = CACHEFILE_PREFIX + CurrentUser.getCurrentUserInfo().getUserInfo().getUserId();

		// 获取不支持的configId列表
		List<Long> ids = FileUtil.getSavedIdsInUserHome(fileName);
		List<CmdPageBean> excludePages = new ArrayList<CmdPageBean>();
		for (CmdPageBean page : pages) {
			if (ids.contains((long) page.getPageIndex()) || excludeConfigPages.contains(page.getPageIndex())) {
				// 排除用户屏蔽的和固定排除的配置项
				excludePages.add(page);
				continue;
			}
			bean.setConfigID(page.getPageIndex());
			// Column titles use the Chinese name only when the default locale is exactly
			// Locale.CHINA; any other locale gets the English name.
			if (Locale.getDefault().equals(Locale.CHINA)) {
				bean.setConfigName(page.getName());
			} else {
				bean.setConfigName(page.getEnName());
			}
			PageElement pageElement = readPageElement(ClientInfoFactory.create(0), bean);
			TableElement tableElement = null;
			// A page is kept only with exactly one table; a null element or two or more tables
			// sends it to excludePages.
			if (pageElement != null && pageElement.getTableSize() == 1) {
				tableElement = pageElement.getTableElement(0);
				// 隐藏前三个可见列，所有列只读
				int index = 0;
				// The count covers visible fields only: for fields [hidden A, B, C, D, E], B, C
				// and D become hidden, E stays visible and A stays hidden.
				for (FieldElement field : tableElement.getFieldElements()) {
					if (!field.isHide() && index < 3) {
						field.setHide(true);
						index++;
					}
					field.setEditable(false);
					// 去除范围信息
					field.getAttribute().setRangeStr(null);
					field.setDefaultValue(null);
				}
				PageDataBean pageData = new PageDataBean();
				initQueryData(pageElement, pageData, bean);
				// Looked up after the page data is filled so a new handler is created with that
				// data; the cached handler is reused by sendCommand for the same config ID.
				IExtraHandle extraHandle = findExtraHandle(pageData, pageElement, bean);
				if (extraHandle != null) {
					extraHandle.preHandle();
				}
				TableDataBean tableData = pageData.getTableData(0);
				// Falls back to an empty table so the row still gets one cell for this column.
				if (tableData == null) {
					tableData = new TableDataBean();
					tableData.setNodeData(new NodeDataBean());
				}
				// Outer column for this page: a read-only string cell titled with the page name,
				// whose nested table is the page's own layout.
				FieldElement fieldElement = new FieldElement();
				fieldElement.setStyle(FieldStyle.STRING);
				fieldElement.setEditable(false);
				fieldElement.setName(bean.getConfigName());
				fieldElement.setNestedTable(tableElement);
				fields.add(fieldElement);
				rowBean.addNode(tableData.getNodeData());
			} else {
				excludePages.add(page);
			}
		}
		// From here on, sendCommand reads table row r as pages.get(r), so pages must keep the same
		// order as the columns built above. A page skipped because its element was null or had
		// more than one table is removed from the list as well.
		pages.removeAll(excludePages);
		TableElement tableElement = new TableElement();
		tableElement.setFieldElements(fields);
		// Sets add-row and style on the outer table and every nested table before the block is
		// built.
		fixTableElement(tableElement);
		// 构建塞入的数据
		TableDataBean tableData = new TableDataBean();
		tableData.setIndex(tableElement.getIndex());
		tableData.setNodeData(root);
		// 构建表格组件
		DefaultTableBlock block = new DefaultTableBlock(tableElement, tableData);
		block.setEditable(false);
		// 创建command sender
		CallBackCommandSender sender = new CallBackCommandSender();
		// The sender is what the block table calls to run a device read for one cell.
		return new CallBackBlockTable(block, sender);
	}

	/**
	 * Inner class reading ontBean, pages and businessHelper of the enclosing controller at call
	 * time.
	 */
	private class CallBackCommandSender implements ICommandSender {

		@Override
		public ErrorCode sendCommand(DefaultTableBlock block, BlockPath path) {
			ITableBlockModel parent = block.getParent();
			// View indexes are turned into model indexes so a reordered or sorted view still
			// addresses the right node.
			int row = parent.convertRowIndexToModel(path.getRow());
			int column = parent.convertColumnIndexToModel(path.getColumn());
			final NodeDataBean nodeDataBean = parent.getNodeDataBean(row, column);
			
			// The cell shows a querying message, and the event makes the parent refresh before the
			// device read starts.
			nodeDataBean.setValue(ResourceManager.getMessage(CallBackController.class, "msg.querying"));
			block.fireChildBlockChange(new TableBlockEvent(block));

			ErrorCode errorCode = null;
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			// 在提取数据时需要对页面进行再回填
			BusinessBean bizBean = new BusinessBean();

			bizBean.setNeID(ontBean.getNeId());
			bizBean.setObjectID(ontBean.getId());
			bizBean.setBoardNo(ontBean.getSlotNo());
			bizBean.setPortNO(ontBean.getPonId());
			bizBean.setOnuNo(ontBean.getGrantNo()); // ID
			bizBean.setOnuType(ontBean.getType()); // 设备类型
			// When row has no matching page, the bean keeps no config ID.
			if (row < pages.size()) {
				CmdPageBean page = pages.get(row);
				bizBean.setConfigID(page.getPageIndex());
			}

			// 构建数据
			PageElement pageElement = new PageElement();
			PageDataBean pageData = new PageDataBean();

			// The block's own table element and data are wrapped, so the device read and any extra
			// handler fill that block's data directly.
			pageElement.addTableElement(block.getTableElement());
			pageData.addTableData(block.getTableData());

			IExtraHandle extraHandler = findExtraHandle(pageData, pageElement, bizBean);

			errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), bizBean, pageData, false, errorMessage);
			// Three outcomes: a successful call that still reports a config error shows that
			// message in red; full success shows blue; a failed call shows its error code text in
			// red.
			if (ErrorCodeUtil.isSuccess(errorCode) && !ErrorCodeUtil.isSuccess(errorMessage)) {
				nodeDataBean.getAtrribute().setForeground(Color.RED);
				nodeDataBean.setValue(ErrorCodeUtil.getErrorMsg(errorMessage));
			} else if (ErrorCodeUtil.isSuccess(errorCode)) {
				// 调用额外的处理
				if (extraHandler != null) {
					extraHandler.updateData();
				}

				List<NodeDataBean> datas = pageData.getTableData(0).getNodeData().getNodes();
				nodeDataBean.getAtrribute().setForeground(Color.BLUE);
				// Exactly one row is expected: one row is attached under the cell with the code
				// message, none shows the empty-data message, two or more the illegal-data
				// message.
				if (datas.size() == 1) {
					nodeDataBean.setNodes(datas);
					nodeDataBean.setValue(ErrorCodeUtil.getErrorCodeMsg(errorCode));
				} else if (datas.isEmpty()) {
					nodeDataBean.setValue(ResourceManager.getMessage(CallBackController.class, "msg.dataNull"));
				} else {
					nodeDataBean.setValue(ResourceManager.getMessage(CallBackController.class, "msg.dataIllegal"));
				}
			} else {
				nodeDataBean.getAtrribute().setForeground(Color.RED);
				nodeDataBean.setValue(ErrorCodeUtil.getErrorCodeMsg(errorCode));
			}
			block.fireChildBlockChange(new TableBlockEvent(block));
			return errorCode;
		}

	};

	/**
	 * Tables with index 0 get no add-row and the vertical style; any other index gets add-row and
	 * the default style. Nested tables of every field are handled the same way, recursively.
	 */
	private static void fixTableElement(TableElement te) {
		te.setCanAddRow(te.getIndex() != 0);

		if (te.canAddRow()) {
			te.setStyle(TableStyle.DEFAULT);
		} else {
			te.setStyle(TableStyle.VERTICAL);
		}

		for (FieldElement fe : te.getFieldElements()) {
			if (fe.getNestedTable() != null) {
				fixTableElement(fe.getNestedTable());
			}
		}
	}

	/**
	 * The first call for a config ID asks ExtraHandleCreater and caches the result, even null.
	 * Later calls reuse the cached handler and re-init it with the new data, page and bean; a
	 * cached null is returned with no new attempt.
	 */
	private IExtraHandle findExtraHandle(PageDataBean pageData, PageElement pageElement, BusinessBean bizBean) {
		IExtraHandle extraHandler = null;
		if (extraHanelMap.containsKey(bizBean.getConfigID())) {
			extraHandler = extraHanelMap.get(bizBean.getConfigID());
			if (extraHandler != null) {
				extraHandler.initConfigData(pageData, pageElement, bizBean);
			}
		} else {
			extraHandler = ExtraHandleCreater.createExtraHandler(pageData, pageElement, bizBean);
			extraHanelMap.put(bizBean.getConfigID(), extraHandler);
		}
		return extraHandler;
	}

	private static class CallBackMenuFilter implements IBuzMenuFilter {
		private NEBean neBean;
		private IBuzMenuProvider menuProvider;

		private CallBackMenuFilter(NEBean neBean, IBuzMenuProvider menuProvider) {
			this.neBean = neBean;
			this.menuProvider = menuProvider;
		}

		@Override
		public boolean shouldFilterByContext(CmdItemBean configItem) {
			// 只保留属于指定菜单组的配置项
			int[] groupsIds = ArrayUtils.stringToArr(configItem.getStrGroupId());
			for (int groupId : groupsIds) {
				if (menuProvider.isChildMenuGroup(GROUP_ID, groupId)) {
					return false;
				}
			}
			// 未通过上下文过滤
			return true;
		}

		@Override
		public boolean isHasPrivilege(int operationId) {
			// Checks the current user's device permission against the network element's type and
			// object ID.
			return CurrentUser.isHasDevPermission(operationId, neBean.getNeType(), neBean.getObjId());
		}

		@Override
		public DeviceCapabilityBean getDeviceCapability() {
			// Capability data comes from the NM frame opened for this network element's object ID.
			return NmWindowManager.getDefault().getNmFrame(neBean.getObjId()).getObjectService().getData(DeviceCapabilityBean.class);
		}

	}

}
