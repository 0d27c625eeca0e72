/*
 * Builds ONT grant configuration pages for a network element from lookup tables that the private
 * constructor fills once, using resource messages and a platform flag. There are two page sets.
 * One is shared by NE types 113, 220, 119, 244, 253, 256 and 500 to 505, and the other by types 99
 * and 103. For each page the tables hold a display name, an operation type and a privilege
 * operation id. The two-argument getBusinessTopComponent resolves the NE type, looks up the name
 * and operation type, attaches a listener that adds popup menu items, and delegates to the
 * six-argument overload, which builds the bean, picks the component class and opens it.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.biz.anm.onu.actions.UnGrantOntListAction;
import com.welmerex.biz.anm.onu.capabilityset.actions.AutoSelectOnuCapabilityAction;
import com.welmerex.biz.anm.onu.capility.OnuCapilityController;
import com.welmerex.biz.anm.onu.capility.OnuCapilityTopComponent;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.factory.JMenuItemFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.TextAndMnemonicUtil;
import com.welmerex.interfaces.IReadyListener;
import com.welmerex.interfaces.bean.AbstractTypeBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.openide.windows.TopComponent;

/**
 * Only one instance exists; it is created eagerly in the static field, and callers reach it
 * through getInstance because the constructor is private.
 */
public class OntGrantTopComponentFactory {
	
	/**
	 * Maps each NE type to an ordered list of page indices; both levels keep insertion order, and
	 * page 10235 is appended only when the ONU capability flag is on.
	 */
	private Map<Integer, List<Integer>> pageIndexMap = new LinkedHashMap<Integer, List<Integer>>();
	
	/**
	 * Maps each NE type to a page-index-to-name table; several types point at the same inner map
	 * object, so a put into it shows for all of them.
	 */
	private Map<Integer, Map<Integer, String>> operationNameMap = new LinkedHashMap<Integer, Map<Integer, String>>();
	
	private static OntGrantTopComponentFactory instance = new OntGrantTopComponentFactory();
	
	private Map<Integer, Integer> operTypeMap = new HashMap<Integer, Integer>();
	
	/**
	 * Maps each page index to a single privilege operation id, which is later used for read, write
	 * and delete alike.
	 */
	private Map<Integer, Integer> operationIdMap = new HashMap<Integer, Integer>();
	
	private OntGrantTopComponentFactory() {
		//页面索引 -> 页面名称
		Map<Integer, String> greenOperationNameMap = new LinkedHashMap<Integer, String>();
		// Each name comes from ResourceManager, keyed by the page index as a string and looked up
		// against this class.
		greenOperationNameMap.put(10001, ResourceManager.getMessage(this.getClass(), "10001"));
		operTypeMap.put(10001, 5022);
		greenOperationNameMap.put(4058, ResourceManager.getMessage(this.getClass(), "4058"));
		operTypeMap.put(4058, 920);
		greenOperationNameMap.put(3342, ResourceManager.getMessage(this.getClass(), "3342"));
		operTypeMap.put(3342, 920);
		greenOperationNameMap.put(4059, ResourceManager.getMessage(this.getClass(), "4059"));
		operTypeMap.put(4059, 5022);
		greenOperationNameMap.put(3344, ResourceManager.getMessage(this.getClass(), "3344"));
		operTypeMap.put(3344, 0);
		greenOperationNameMap.put(3764, ResourceManager.getMessage(this.getClass(), "3764"));
		operTypeMap.put(3764, 920);

		//网元类型 -> 页面名称表
		operationNameMap.put(113, greenOperationNameMap);
		// Every type below receives this same greenOperationNameMap object, not a copy.
		operationNameMap.put(220, greenOperationNameMap);
		operationNameMap.put(119, greenOperationNameMap);
		operationNameMap.put(244, greenOperationNameMap);
		operationNameMap.put(253, greenOperationNameMap);
		operationNameMap.put(503, greenOperationNameMap);
		operationNameMap.put(504, greenOperationNameMap);
		operationNameMap.put(505, greenOperationNameMap);
		operationNameMap.put(500, greenOperationNameMap);
		operationNameMap.put(502, greenOperationNameMap);
		operationNameMap.put(501, greenOperationNameMap);
		operationNameMap.put(256, greenOperationNameMap);

		Map<Integer, String> epOperationNameMap = new LinkedHashMap<Integer, String>();

		epOperationNameMap.put(10002, ResourceManager.getMessage(this.getClass(), "10002"));
		operTypeMap.put(10002, 5022);
		epOperationNameMap.put(3317, ResourceManager.getMessage(this.getClass(), "3317"));
		operTypeMap.put(3317, 926);
		epOperationNameMap.put(3782, ResourceManager.getMessage(this.getClass(), "3782"));
		operTypeMap.put(3782, 920);
		epOperationNameMap.put(3310, ResourceManager.getMessage(this.getClass(), "3310"));
		operTypeMap.put(3310, 920);

		epOperationNameMap.put(3313, ResourceManager.getMessage(this.getClass(), "3313"));
		operTypeMap.put(3313, 920);

		epOperationNameMap.put(3783, ResourceManager.getMessage(this.getClass(), "3783"));
		operTypeMap.put(3783, 5022);
		// Pages 714 and 3316 reuse the "3344" message key, so they show the same label as page
		// 3344, and like it they have operation type 0.
		epOperationNameMap.put(714, ResourceManager.getMessage(this.getClass(), "3344"));
		operTypeMap.put(714, 0);
		epOperationNameMap.put(3316, ResourceManager.getMessage(this.getClass(), "3344"));
		operTypeMap.put(3316, 0);
		// Both branches register the same NE types with identical lists, except that with the flag
		// on each type of the first set also ends with page 10235. Types 99 and 103 get the same
		// eight pages either way.
		if (PlatFormLoaderFilter.isOnuCapabileyEnabled()) {//带ONU能力集页面
			pageIndexMap.put(113, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764, 10235)));
			pageIndexMap.put(220, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764, 10235)));
			pageIndexMap.put(119, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764, 10235)));
			pageIndexMap.put(253, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764, 10235)));
			pageIndexMap.put(503, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764, 10235)));
			pageIndexMap.put(504, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764, 10235)));
			pageIndexMap.put(505, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764, 10235)));
			pageIndexMap.put(500, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764, 10235)));
			pageIndexMap.put(244, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764, 10235)));
			pageIndexMap.put(256, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764, 10235)));
			pageIndexMap.put(99, new ArrayList<Integer>(Arrays.asList(10002,
					3317, 3782,
					3310, 3313,
					3783, 714, 3316)));
			pageIndexMap.put(103, new ArrayList<Integer>(Arrays.asList(10002,
					3317, 3782,
					3310, 3313,
					3783, 714, 3316)));
			pageIndexMap.put(502, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764, 10235)));
			pageIndexMap.put(501, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764, 10235)));
			// Because greenOperationNameMap is shared, this one put gives every type of the first
			// set a name for 10235. With the flag off, operTypeMap has no entry for 10235, and the
			// two-argument getBusinessTopComponent would throw when it unboxes that null.
			greenOperationNameMap.put(10235, ResourceManager.getMessage(this.getClass(), "10235"));
			operTypeMap.put(10235, 128);
		}else {
			pageIndexMap.put(113, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764)));
			pageIndexMap.put(220, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764)));
			pageIndexMap.put(119, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764)));
			pageIndexMap.put(253, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764)));
			pageIndexMap.put(503, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764)));
			pageIndexMap.put(504, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764)));
			pageIndexMap.put(505, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764)));
			pageIndexMap.put(500, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764)));
			pageIndexMap.put(244, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764)));
			pageIndexMap.put(256, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764)));
			pageIndexMap.put(99, new ArrayList<Integer>(Arrays.asList(10002,
					3317, 3782,
					3310, 3313,
					3783, 714, 3316)));
			pageIndexMap.put(103, new ArrayList<Integer>(Arrays.asList(10002,
					3317, 3782,
					3310, 3313,
					3783, 714, 3316)));
			pageIndexMap.put(502, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764)));
			pageIndexMap.put(501, new ArrayList<Integer>(Arrays.asList(10001,
					4058, 3342,
					4059, 3344,
					3764)));
		}

		// Types 99 and 103 share epOperationNameMap in the same way the first set shares
		// greenOperationNameMap.
		operationNameMap.put(99, epOperationNameMap);
		operationNameMap.put(103, epOperationNameMap);
		
		//页面索引 -> 权限操作ID
		operationIdMap.put(10001, 800159);
		operationIdMap.put(4058, 800158);
		operationIdMap.put(3342, 800157);
		operationIdMap.put(4059, 800160);
		operationIdMap.put(3344, 10019000);
		operationIdMap.put(3764, 1383000);
		operationIdMap.put(10235, 120101);
		
		operationIdMap.put(10002, 800167);
		operationIdMap.put(3317, 800165);
		operationIdMap.put(3782, 800163);
		operationIdMap.put(3310, 800161);
		operationIdMap.put(3313, 800162);
		operationIdMap.put(3783, 800164);
		operationIdMap.put(714, 800167);
		operationIdMap.put(3316, 800167);
	}

	/**
	 * Returns the live map, so a caller's changes alter what later lookups in this class see.
	 */
	public Map<Integer, Map<Integer, String>> getOperationNameMap() {
		return operationNameMap;
	}

	public void setOperationNameMap(Map<Integer, Map<Integer, String>> operationNameMap) {
		this.operationNameMap = operationNameMap;
	}

	/**
	 * The instance already exists from class initialisation, so synchronization here only guards
	 * the read.
	 */
	public synchronized static OntGrantTopComponentFactory getInstance() {
		return instance;
	}

	public Map<Integer, List<Integer>> getPageIndexMap() {
		return pageIndexMap;
	}

	/**
	 * Within this class, pageIndexMap is read only by its getter, so replacing it affects only
	 * callers of getPageIndexMap.
	 */
	public void setPageIndexMap(Map<Integer, List<Integer>> pageIndexMap) {
		this.pageIndexMap = pageIndexMap;
	}
	
	/**
	 * Builds a full-data, general-configuration bean for one page, using neId as both object id
	 * and NE id, then wraps it in a controller and component and opens it. Example: page 3344 on a
	 * type-113 NE, reached through the two-argument overload, gets operation type 0, multi-select
	 * on, privilege id 10019000 for read, write and delete, and a plain DefaultBizComponent.
	 */
	public TopComponent getBusinessTopComponent(int neId, int neType, int pageIndex, String name, int operType, IReadyListener l) {
		BusinessBean businessBean = new BusinessBean();
		businessBean.setConfigType(ConfigType.GENERAL_CONFIG);
		businessBean.setObjectID(neId);
		businessBean.setNeID(neId);
		businessBean.setNeType(neType);
		businessBean.setConfigID(pageIndex);
		businessBean.setConfigName(name);
		businessBean.setOperType(operType);
		businessBean.setIncrementalType(IncrementalType.ALL_DATA);
		// Only these five page indices allow selecting several objects at once; every other page
		// keeps the bean's default.
		if(pageIndex == 3344 ||
				pageIndex == 4058 ||
				pageIndex == 3782 ||
				pageIndex == 714 ||
				pageIndex == 3316) {//支持多选的页面
			businessBean.setIsObjectMutiSelect(true);
		}
		CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
		cmdPrivOperId.setDeleteOperId(operationIdMap.get(pageIndex));
		cmdPrivOperId.setReadOperId(operationIdMap.get(pageIndex));
		cmdPrivOperId.setWriteOperId(operationIdMap.get(pageIndex));
		businessBean.setCmdPrivOperId(cmdPrivOperId);
		DefaultBizController controller = new DefaultBizController(businessBean);
		DefaultBizComponent component = new DefaultBizComponent(controller);
		// Grant pages 10001 and 10002 use GrantOntConfigComponent. Page 10235 uses a capability
		// component with its own OnuCapilityController built from the same bean. All other pages
		// keep the default component.
		if(10001 == pageIndex
				|| 10002 == pageIndex) {
			component = new GrantOntConfigComponent(controller);
		}
		if(pageIndex == 10235) {
			OnuCapilityController capilityController = new OnuCapilityController(businessBean);
			component = new OnuCapilityTopComponent(capilityController);
		}
		// The page element is taken from the default controller created above, whichever component
		// was chosen; a null page element skips the row-limit step.
		PageElement pe = controller.getPageElement();
		if(pe != null) {
			// With the Anhui flag, the first table is capped at 60000 rows. Otherwise the cap
			// comes from NeObjectUtil.getMaxOnuNum, and a result of 0 leaves the table's existing
			// limit unchanged.
			if(PlatFormLoaderFilter.isAnhui20KEnabled()){//将授权界面最大行数设置为60000行
				pe.getTableElement(0).setMaxrows(60000);
			}else{
				int maxRows = NeObjectUtil.getMaxOnuNum(businessBean);
				if(maxRows != 0) {
					pe.getTableElement(0).setMaxrows(maxRows);
				}
			}

		}
		// The listener is added before componentOpened, so it is already registered when opening
		// starts.
		if(l != null) {
			component.getReadyListeners().add(l);
		}
		component.componentOpened();
		return component;
	}
	
	/**
	 * Unlike the overloads, this wraps a caller-built bean as it is, with no page-specific
	 * component, privilege ids or row limit, and returns the component without calling
	 * componentOpened.
	 */
	public TopComponent getTopComponent(BusinessBean businessBean, IReadyListener l) {
		DefaultBizController controller = new DefaultBizController(businessBean);
		DefaultBizComponent component = new DefaultBizComponent(controller);
		if(l != null) {
			component.getReadyListeners().add(l);
		}
		return component;
	}
	
	/**
	 * The NE's type must be a key of operationNameMap and pageIndex a key of operTypeMap;
	 * otherwise the nested get or the unboxing of the operation type throws NullPointerException.
	 */
	public TopComponent getBusinessTopComponent(final int neId, int pageIndex) {
		final int neType = CmTreeHelper.getNeTypeByNeId(neId);
		// The listener branches on the ready component's configuration id, so this one listener
		// works for whichever page is opened.
		IReadyListener l = new IReadyListener() {
			
			@Override
			public void actionReady(EventObject evt) {
				// Events with no source, or whose source is not a DefaultBizComponent, are
				// ignored.
				if(evt.getSource() == null) {
					return;
				}else if(evt.getSource() instanceof DefaultBizComponent) {
					DefaultBizComponent component = (DefaultBizComponent)evt.getSource();
					if(10001 == component.getController().getBusinessBean().getConfigID()||
							10002 == component.getController().getBusinessBean().getConfigID()) {
						UnGrantOntListAction action = new UnGrantOntListAction();
						// The NE is looked up again by id; if it is missing or not an NEBean, the
						// action is added without an NE set.
						AbstractTypeBean neBean = CoreUtils.getIPropertyBeanManager().find(neId);
						if(neBean != null && neBean instanceof NEBean) {
							action.setNe((NEBean)neBean);
						}					
						JPopupMenu popupMenu = component.getOperactionBuilder().getPopupMenu();
						// Inserting at the item count minus 2 places the new item ahead of the
						// menu's last two entries; in a five-item menu it lands at index 3. The
						// menu needs at least two items, since JPopupMenu.insert rejects a
						// negative index.
						popupMenu.insert(JMenuItemFactory.createMenuItem(action), popupMenu.getComponentCount()-2);
					}
					// The capability page gets its own item, whose text and mnemonic come from the
					// gotoCap message, inserted at the same position.
					if(10235 == component.getController().getBusinessBean().getConfigID()) {
						AutoSelectOnuCapabilityAction action = new AutoSelectOnuCapabilityAction();
						JPopupMenu popupMenu = component.getOperactionBuilder().getPopupMenu();
						JMenuItem item = new JMenuItem(action);
						TextAndMnemonicUtil.setTextAndMnemonic(item, ResourceManager.getMessage(this.getClass(), "gotoCap"));
						popupMenu.insert(item, popupMenu.getComponentCount()-2);
					}
				}
				
			}
		};
		
		// Passes the page's name and operation type from the tables. For page 3317 on a type-99
		// NE, that is the 3317 message and operation type 926, with privilege id 800165 applied
		// inside the overload.
		return getBusinessTopComponent(neId, neType, pageIndex, operationNameMap.get(neType).get(pageIndex), operTypeMap.get(pageIndex), l);
	}
	
	
}
