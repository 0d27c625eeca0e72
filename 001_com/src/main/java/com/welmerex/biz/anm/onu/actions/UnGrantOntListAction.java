/*
 * Opens the list of unauthorized ONUs for the selected network element and lets the user move
 * entries into the grant list. actionPerformed finds or opens the grant view tab in the element's
 * frame workspace, then selects its unauthorized-list sub tab or builds one. To build it,
 * getPageIndex picks the configuration page, getBusinessBean describes the request, and
 * getTopComponent creates the config component with a submenu and toolbar button of grant-mode
 * actions. When the platform filter enables ONU capability, the inner builder also adds a
 * capability-set button that reads the single selected row.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.onu.OntGrantViewTopComponent;
import com.welmerex.biz.anm.onu.UnGrantConfigComponent;
import com.welmerex.biz.anm.onu.UnGrantOntController;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.cm.ont.PopupButton;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.IReadyListener;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OnuBaseInfoBean;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

public class UnGrantOntListAction extends AbstractOnuGrantAction {
	private Logger logger = Logger.getLogger(UnGrantOntListAction.class);
	private ResourceBundle bundle = ResourceManager.getBundle(UnGrantOntListAction.class);
	/**
	 * Mode labels for AN5516-series elements; index 0 is paired with grant mode -1 and indexes 1
	 * to 3 with modes 0 to 2 in the menus below.
	 */
	private String[] modeArr1 = {
			bundle.getString("an5516.mode1"),
			bundle.getString("an5516.mode2"),
			bundle.getString("an5516.mode3"),
			bundle.getString("an5516.mode4"),};
	/**
	 * Mode labels for element types 99 and 103, indexed the same way as modeArr1.
	 */
	private String[] modeArr2 = {
			bundle.getString("an5116.mode1"),
			bundle.getString("an5116.mode2"),
			bundle.getString("an5116.mode3"),
			bundle.getString("an5116.mode4"),};
	/**
	 * Looked up once per action instance and used only to test whether an element type is in the
	 * AN5516 series.
	 */
	private ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

	public UnGrantOntListAction(){
		putValue(NAME, ResourceManager.getMessage(getClass(), "UnGrantOntListAction"));
		 
		putValue(Action.LARGE_ICON_KEY, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/onu_ungrantlist.png"));
	}
	
	/**
	 * The context-aware copy also gets the image as its small icon, so menus that show SMALL_ICON
	 * display the same picture as the large icon.
	 */
	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		Action action = super.createContextAwareInstance(actionContext);
		if(action != null && action instanceof UnGrantOntListAction){
			((UnGrantOntListAction)action).putValue(Action.SMALL_ICON, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/onu_ungrantlist.png"));
		}
			
		return action;
	}
	

	/**
	 * Used both by accept and as the permission code the current user must hold.
	 */
	public int getOperationId() {
		return 800166;
	}
	
	@Override
	public Boolean accept(AbstractBean obj) {
		return super.accept(obj) && CurrentUser.isHasPermission(getOperationId());
	}
	
	/**
	 * Types other than 99 and 103 return 3343 without touching the frame. For type 99 with
	 * haveAuthorizeOnu 2 the result is 3320, and with 0 it is 813. Exceptions propagate to
	 * actionPerformed, which logs them.
	 */
	private int getPageIndex(int neId, int neType) throws Exception {
		int pageIndex = 3343;
		if (neType != 99
			&& neType != 103) {
			return pageIndex;
		}
		// The frame and capability bean are read only for types 99 and 103.
		AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(neId);
		DeviceCapabilityBean cap = nmFrame.getObjectService().getData(DeviceCapabilityBean.class);
		int canSetType = cap.getCapability().getHaveAuthorizeOnu();
		// the page depends on whether the device can authorize ONUs
		if (canSetType >= 1) {
			pageIndex = 3320;
		} else {
			pageIndex = 813;
		}
		return pageIndex;
	}
	
	/**
	 * Toolbar variant: its popup holds three items, for modes 0, 1 and 2 (labels arr[1] to
	 * arr[3]). The mode -1 action supplies only the icon and tooltip.
	 */
	private PopupButton getPopupButton(int neType,final UnGrantConfigComponent component){
		JPopupMenu popupMenu = new JPopupMenu();
		UnGrantAddToGrantOntListAction action = new UnGrantAddToGrantOntListAction(component,-1);
		UnGrantAddToGrantOntListAction action1 = new UnGrantAddToGrantOntListAction(component,0);
		UnGrantAddToGrantOntListAction action2 = new UnGrantAddToGrantOntListAction(component,1);
		UnGrantAddToGrantOntListAction action3 = new UnGrantAddToGrantOntListAction(component,2);
		NEBean nebean = getNe();
		action.setNe(nebean);
		action1.setNe(nebean);
		action2.setNe(nebean);
		action3.setNe(nebean);
		// The AN5516 check runs first. Any other type leaves arr null, and the button then opens
		// an empty menu.
		String[] arr = null;
		if(cmProvider.isAN5516Series(neType)){
			arr = modeArr1;
		}else if(neType == 99 || neType == 103){
			arr = modeArr2;
		}
		if(arr != null){
			JMenuItem miAbsurd = new JMenuItem(bundle.getString("as")+" \""+arr[1]+"\" "+bundle.getString("waytowhitepaper"));//设置为 白名单
			final UnGrantAddToGrantOntListAction finalAction11 = action1;
			miAbsurd.addActionListener(finalAction11);
			
			JMenuItem miInternal = new JMenuItem(bundle.getString("as")+" \""+arr[2]+"\" "+bundle.getString("waytowhitepaper"));//设置为 白名单
			final UnGrantAddToGrantOntListAction finalAction2 = action2;
			miInternal.addActionListener(finalAction2);
			
			JMenuItem miExternal = new JMenuItem(bundle.getString("as")+" \""+arr[3]+"\" "+bundle.getString("waytowhitepaper"));//设置为 白名单
			final UnGrantAddToGrantOntListAction finalAction3 = action3;
			miExternal.addActionListener(finalAction3);
			
			popupMenu.add(miAbsurd);
			popupMenu.add(miInternal);
			popupMenu.add(miExternal);
		}
		PopupButton popupButton =  new PopupButton("", action.getIcon(),popupMenu);
		popupButton.setToolTipText(action.getName());
		// The button's enabled state depends only on permission 800186, whether or not the menu
		// has items.
		popupButton.setEnabled(CurrentUser.isHasPermission(800186));
		return popupButton;
	}
	
	/**
	 * Context-menu variant: a submenu named and iconed after the mode -1 action, holding all four
	 * modes in label order arr[0] to arr[3].
	 */
	private JMenu getPopupMenu(int neType,final UnGrantConfigComponent component){
		UnGrantAddToGrantOntListAction action = new UnGrantAddToGrantOntListAction(component,-1);
		UnGrantAddToGrantOntListAction action1 = new UnGrantAddToGrantOntListAction(component,0);
		UnGrantAddToGrantOntListAction action2 = new UnGrantAddToGrantOntListAction(component,1);
		UnGrantAddToGrantOntListAction action3 = new UnGrantAddToGrantOntListAction(component,2);
		NEBean nebean = getNe();
		action.setNe(nebean);
		action1.setNe(nebean);
		action2.setNe(nebean);
		action3.setNe(nebean);
		
		JMenu popupMenu = new JMenu(action.getName());
		popupMenu.setIcon(action.getIcon());
		
		String[] arr = null;
		if(cmProvider.isAN5516Series(neType)){
			arr = modeArr1;
		}else if(neType == 99 || neType == 103){
			arr = modeArr2;
		}
		if(arr != null){
			JMenuItem miWe = new JMenuItem(bundle.getString("as")+" \""+arr[0]+"\" "+bundle.getString("waytowhitepaper"));//设置为 白名单
			final UnGrantAddToGrantOntListAction finalAction = action;
			miWe.addActionListener(finalAction);
			
			JMenuItem miAbsurd = new JMenuItem(bundle.getString("as")+" \""+arr[1]+"\" "+bundle.getString("waytowhitepaper"));//设置为 白名单
			final UnGrantAddToGrantOntListAction finalAction1 = action1;
			miAbsurd.addActionListener(finalAction1);
			
			JMenuItem miInternal = new JMenuItem(bundle.getString("as")+" \""+arr[2]+"\" "+bundle.getString("waytowhitepaper"));//设置为 白名单
			final UnGrantAddToGrantOntListAction finalAction2 = action2;
			miInternal.addActionListener(finalAction2);
			
			JMenuItem miExternal = new JMenuItem(bundle.getString("as")+" \""+arr[3]+"\" "+bundle.getString("waytowhitepaper"));//设置为 白名单
			final UnGrantAddToGrantOntListAction finalAction3 = action3;
			miExternal.addActionListener(finalAction3);
			
			popupMenu.add(miWe);
			popupMenu.add(miAbsurd);
			popupMenu.add(miInternal);
			popupMenu.add(miExternal);
			// The permission check applies only when items were added. An empty submenu keeps
			// Swing's default enabled state.
			popupMenu.setEnabled(CurrentUser.isHasPermission(800186));
		}
		
		return popupMenu;
	}

	/**
	 * Builds the config component for the unauthorized list and adds the grant-mode submenu and
	 * toolbar button to its operation builder.
	 */
	private TopComponent getTopComponent(BusinessBean businessBean) {
		UnGrantOntController controller = new UnGrantOntController(businessBean);
		final UnGrantConfigComponent component = new UnGrantConfigComponent(controller) {
			@Override
			protected DefaultBizOperactionBuilder createOperactionBuilder() {
				if (PlatFormLoaderFilter.isOnuCapabileyEnabled()) {
					return new UnGrantOperactionBuilder(this);
				}
				return super.createOperactionBuilder();
			}
		};
		
		UnGrantAddToGrantOntListAction action = new UnGrantAddToGrantOntListAction(component,0);
		action.setNe(getNe());
		// The builder is obtained here, so createOperactionBuilder has already chosen between the
		// default and capability-aware builder.
		component.getOperactionBuilder().getPopupMenu().add(getPopupMenu(businessBean.getNeType(),component));
		
		PopupButton popupButton = getPopupButton(businessBean.getNeType(), component);
		component.getOperactionBuilder().getToolBar().add(popupButton);

		component.componentOpened();

		// Once the component reports ready, the listener refreshes the top component and repaints
		// its UI.
		component.getReadyListeners().add(new IReadyListener() {
			@Override
			public void actionReady(EventObject e) {
				component.updateTopComponent();
				component.updateUI();
			}
		});
		return component;
	}

	/**
	 * Object ID and element ID are both the element's ID. The request asks for all data and allows
	 * selecting several objects.
	 */
	protected BusinessBean getBusinessBean(int neId, int neType, int pageIndex, String pageName, int operType) {
		BusinessBean businessBean = new BusinessBean();
		businessBean.setConfigType(ConfigType.GENERAL_CONFIG);
		businessBean.setObjectID(neId);
		businessBean.setNeID(neId);
		businessBean.setNeType(neType);
		businessBean.setConfigID(pageIndex);
		businessBean.setConfigName(pageName);
		businessBean.setOperType(operType);
		businessBean.setIncrementalType(IncrementalType.ALL_DATA);
		businessBean.setIsObjectMutiSelect(true);
		return businessBean;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The element type comes from the tree helper by ID rather than from the selected bean.
		int neId = getNe().getObjId();
		int neType = CmTreeHelper.getNeTypeByNeId(neId);
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
		TabbedContainer tabbedContainer = frame.getTopWorkSpace();
		String tabName = ResourceManager.getMessage(getClass(), "OntGrantViewTopComponent"); //$NON-NLS-1$
		int tabIndex = TabbConUtil.getTabIndexByTitle(tabbedContainer, tabName);

		OntGrantViewTopComponent ontGrantViewTopComponent = null;
		// An existing grant view tab is reused and brought to front. Otherwise a new one is opened
		// for this element.
		if (tabIndex >= 0) {
			Component component = tabbedContainer.getModel().getTab(tabIndex).getComponent();
			if (component != null && component instanceof OntGrantViewTopComponent) {
				ontGrantViewTopComponent = (OntGrantViewTopComponent) component;
			}
			tabbedContainer.getSelectionModel().setSelectedIndex(tabIndex);
		} else {
			ontGrantViewTopComponent = new OntGrantViewTopComponent(neId);
			TabbConUtil.openTab(tabbedContainer, tabName, ontGrantViewTopComponent);
		}
		
		// The same name is the sub tab's title and the page name put into the business bean.
		tabName = ResourceManager.getMessage(getClass(), "UnGrantOntList");
		tabIndex = OntGrantViewTopComponent.getTabIndexByTitle(ontGrantViewTopComponent.getTabbedContainer(), tabName);
		
		// An existing unauthorized-list sub tab is only reselected, so its page is not rebuilt or
		// reloaded.
		if (tabIndex >= 0) {
			ontGrantViewTopComponent.setSelectTopComponent(tabName);
		} else {
			try {
				// Operation type 128 goes into the business bean. If the page lookup or component
				// build throws, the error is logged and no sub tab is added.
				TopComponent topComponent = getTopComponent(getBusinessBean(neId, neType, getPageIndex(neId,neType), tabName, 128));
				ontGrantViewTopComponent.addTab(topComponent, tabName);
			} catch (Exception e1) {
				logger.error(e1, e1);
			}
		}
	}
	
	/**
	 * Operation builder that adds an ONU capability-set button when the element supports
	 * capability sets, and keeps that button's enabled state in step with the table selection.
	 */
	class UnGrantOperactionBuilder extends DefaultBizOperactionBuilder{
		
		private JButton onuCapSetButton;

		public UnGrantOperactionBuilder(DefaultBizComponent component) {
			super(component);
		}

		@Override
		public void updateOperations(AbstractConfigComponent configComponent) {
			super.updateOperations(configComponent);
			if (updataStatus ) {
				DefaultBizComponent component = (DefaultBizComponent) configComponent;
				JTable selectTable = component.getSelectTable();
				if (selectTable != null) {
					int selectRowCount = selectTable.getSelectedRowCount();
					updateAddOnuCapOperaction(selectTable, selectRowCount);
				}
			}
		}
		
		/**
		 * The button is enabled only when the table has rows and exactly one is selected. For
		 * example, 5 rows with 2 selected, or 0 rows, leaves it disabled.
		 */
		private void updateAddOnuCapOperaction(JTable selectTable,int selectRowCount){
			// the button only exists when the device supports ONU capability sets
			if(onuCapSetButton == null){
				return;
			}
			int rowCount = selectTable.getRowCount();
			if(rowCount == 0){
				onuCapSetButton.setEnabled(false);
			}else{
				if(selectRowCount != 1){
					onuCapSetButton.setEnabled(false);
				}else{
					onuCapSetButton.setEnabled(true);
				}
			}	
			
		}
		
		@Override
		protected void initObjectOperation(final DefaultBizComponent component) {
			super.initObjectOperation(component);
			
			AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(UnGrantOntListAction.this.getNe().getObjId());
			DeviceCapabilityBean cap = nmFrame.getObjectService().getData(DeviceCapabilityBean.class);
			
			int hasCapability = -1;
			if(cap != null && cap.getCapability() != null){
				hasCapability = cap.getCapability().getLanPortServiceCfgVersion();
			}
			
			IOnuCapabilitySetHelper onuCapSetHelper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
			if(!onuCapSetHelper.supportOnuCapSet(UnGrantOntListAction.this.getNe().getNeType(), hasCapability)){
				return;
			}
			
			onuCapSetButton = JButtonFactory.createButton(IconFactory.getImageIcon("resource/image/add.png"));
			onuCapSetButton.setEnabled(false);
			// The button's action comes from the layer path. The first registered action is used,
			// and with none the method returns before the button reaches the toolbar.
			List<? extends Action> lstActions = Utilities.actionsForPath("ungrant/onu/table/addOnuCapSet");
			if(lstActions == null || lstActions.isEmpty()){
				return;
			}
			final Action action= lstActions.get(0);
			onuCapSetButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// The view row is converted to a model row so that sorting or filtering of
					// table 0 does not pick the wrong data row.
					int selectRowIndex = component.getTable(0).getSelectedRow();
					int modelRowIndex = component.getTable(0).convertRowIndexToModel(selectRowIndex);
					
					PageDataBean pageDataBean = component
							.getConfiguration().getPageData();
					TableDataBean tableDataBean = pageDataBean.getTableData(0);
					NodeDataBean rowDataBean = tableDataBean.getNodeData(modelRowIndex);
					
					OnuBaseInfoBean onuInfo = new OnuBaseInfoBean();
					int neId = UnGrantOntListAction.this.getNe().getObjId();
					onuInfo.setNeId(neId);
					// Columns 1, 2 and 3 of the row node are read as slot number, PON number and
					// physical address, and cast to Integer, Integer and String.
					onuInfo.setSlotNo((Integer)rowDataBean.getChildAt(1).getValue());
					onuInfo.setPonNo((Integer)rowDataBean.getChildAt(2).getValue());
					onuInfo.setPhysicAddr((String)rowDataBean.getChildAt(3).getValue());
					// The ONU info is stored as a client property on the button before the
					// registered action runs, so the action can read it from there.
					onuCapSetButton.putClientProperty("onuBaseInfo", onuInfo);
 
					action.actionPerformed(e);
					
				}
			});
			
			onuCapSetButton.setToolTipText(UnGrantOntListAction.this.bundle.getString("addProfile"));
			// Without permission 120108 the button is hidden, but it is still added to the
			// toolbar.
			if(! CurrentUser.isHasPermission(120108)){
				onuCapSetButton.setVisible(false);
			}
			toolBar.add(onuCapSetButton);
		}
	}

}
