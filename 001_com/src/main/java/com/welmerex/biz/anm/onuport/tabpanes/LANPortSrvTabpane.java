/*
 * Builds a tabbed detail pane for configuring a LAN port service. Tab 0 holds the basic-info panel
 * plus caller-supplied controls in a scroll pane, tab 1 a business table and tab 2 a binding-rule
 * table, each with add/edit/delete buttons. Subclasses fill tabPane by calling buildTabOne,
 * buildTabTwo and buildTabThree, and call regPortEnableRelated only afterwards, because it reads
 * the tab count and panTabOneContent that those builders create. When the data provider reports
 * RMS state enabled, the config controls and both tables are disabled.
 */
package com.welmerex.biz.anm.onuport.tabpanes;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.actions.AddLANPortBizAction;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.panels.PortBindRulePanel;
import com.welmerex.biz.anm.onuport.panels.PortBizPanel;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.controls.TableButtonSelectionListener;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tabletopcomponent.AbstractTableTCModelEx;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.treetopcomponent.AbstractDetailTabbedPane;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public abstract class LANPortSrvTabpane <T extends BaseDataBean> extends AbstractDetailTabbedPane {
	/**
	 * Supplies the tab titles; bundleAction supplies the add/edit/delete button labels.
	 */
	protected ResourceBundle bundle= ResourceManager.getBundle(LANPortSrvBasicPanel.class);
	protected ResourceBundle bundleAction= ResourceManager.getBundle(AddLANPortBizAction.class);
	
	protected LANPortSrvBasicPanel basicInfoPanel;

    //业务绑定panel的table
	protected LANPortBizTableModel portBizTableModel;
	protected JTable portBizTable;
	
	protected LANPortBindRuleTableModel portBindRuleModel;
	protected JTable portBindRuleTable;
	
	//业务通用panel的content panel
	protected JPanel panTabOneContent;
	
	//业务通用panel的config panel
	protected JPanel panTabOneConfig;

	protected ONUBizDataProvider dataProvider;
	
	public LANPortSrvTabpane(int displayMode, AbstractDataProvider dataProvider) {
		super(displayMode);
		// The provider is cast straight away, so a provider of another type fails here with
		// ClassCastException, while null passes and leaves the RMS checks in the builders skipped.
		this.dataProvider = (ONUBizDataProvider) dataProvider;
		
		// Created in the constructor so that buildTabOne and regPortEnableRelated can both rely on
		// it being non-null.
		basicInfoPanel = new LANPortSrvBasicPanel();
	}
	
	public void setComponentValue(Object obj) {
	}

	@Override
	public BaseDataBean getObject() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	public JTextField getNameTextField() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public boolean checkValidation() {
		return true;
	}

	public String getTName() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void clear() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	public abstract Class<? extends PortBizPanel> getPortBizPanelClass();
	
	/**
	 * Returns null unless a subclass overrides it.
	 */
	public Class<? extends PortBindRulePanel> getPortBindRulePanelClass(){
		return null;
	}
	
	/**
	 * Ties the enable checkbox, and optionally a use checkbox, to the sub-checkboxes and tab
	 * contents through ONUPortUtils. Needs at least one tab already added, or comps[0] is out of
	 * bounds.
	 */
	protected void regPortEnableRelated(final JCheckBox cbxUse, JToggleButton[] subCbxs){
		final JCheckBox cbxEnable= basicInfoPanel.getCbxEnabled();
		
		// With three tabs, comps is {panTabOneContent, tab 1 component, tab 2 component}. Slot 0
		// takes the inner content panel rather than the tab's outer wrapper, so the basic panel's
		// padding wrapper is left out.
		JComponent[] comps= new JComponent[tabPane.getTabCount()];
		comps[0]= panTabOneContent;
		for(int i=1; i<comps.length; i++){
		   comps[i]= (JComponent)tabPane.getComponentAt(i);
		}
		
		//勾选状态变化时刷新各表格按钮的可用状态
		final ActionListener enableActionListener= new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Re-firing the button selection listener makes each table recompute its
				// add/edit/delete button states after a checkbox toggles.
				TableButtonSelectionListener listener= findTableButtonSelectionListener(portBizTable);
				if(listener!=null){
					listener.fireValueChanged();
				}
				listener= findTableButtonSelectionListener(portBindRuleTable);
				if(listener!=null){
					listener.fireValueChanged();
				}
				
			}
			
			// Returns the first matching listener, or null for a table that is not built yet. The
			// cast assumes the table keeps a DefaultListSelectionModel.
			private TableButtonSelectionListener findTableButtonSelectionListener(JTable table){
				if(table == null){return null;}
				DefaultListSelectionModel mol = (DefaultListSelectionModel) table.getSelectionModel();
				ListSelectionListener[] listSelectionListeners = mol.getListSelectionListeners();
				for (ListSelectionListener listSelectionListener : listSelectionListeners) {
					if(listSelectionListener instanceof TableButtonSelectionListener){
						return (TableButtonSelectionListener) listSelectionListener;
					}
				}
				return null;
			}
		};
		
		if(cbxUse!=null){
			JToggleButton[] newSubCbxs;
			// The use checkbox always drives the enable checkbox. For example, two sub-checkboxes
			// give a three-element array with cbxEnable appended last.
			if(subCbxs== null) {newSubCbxs= new JToggleButton[]{cbxEnable};}
			else{
			    newSubCbxs= new JToggleButton[subCbxs.length+1];
				System.arraycopy(subCbxs, 0, newSubCbxs, 0, subCbxs.length);
				newSubCbxs[newSubCbxs.length-1]= cbxEnable;
			}
			
			cbxUse.addActionListener(enableActionListener);
			ONUPortUtils.setCheckBoxsRelated(cbxUse, newSubCbxs, new JComponent[]{cbxUse, basicInfoPanel.getTxtPortNO()}, comps);
		}
		
		cbxEnable.addActionListener(enableActionListener);
		// The enable checkbox drives only the original subCbxs, not itself. cbxUse is placed in
		// the array even when it is null.
		ONUPortUtils.setCheckBoxsRelated(cbxEnable, subCbxs, new JComponent[]{cbxUse, cbxEnable, basicInfoPanel.getTxtPortNO()}, comps);
	}
	
	/**
	 * 构建tab0,基本配置面板
	 * @param components 业务相关的设置控件
	 */
	protected void buildTabOne(JComponent... components){
		// Without a provider the controls stay editable.
		boolean enable= true;
		if(dataProvider!= null){
			enable = !dataProvider.isRmsStateEnable();
		}
		// coms holds basicInfoPanel first, then the given components in order. For example, two
		// components give a length of 3. Each one is disabled while RMS state is enabled.
		JComponent[] coms= new JComponent[components.length+1];
		coms[0]= basicInfoPanel;
		
		//RMS状态启用时不可编辑
		basicInfoPanel.setEnabled(enable);
		for(int i=1; i<coms.length; i++){
			coms[i]= components[i-1];
			components[i-1].setEnabled(enable);
		}
		
		panTabOneConfig= JPanelFactory.createVeticalContinuousComponentPanel(true, coms);
		
		panTabOneContent= new JPanel(new BorderLayout());
		panTabOneContent.add(panTabOneConfig, BorderLayout.CENTER);
		
		// The scroll pane sits in the NORTH of a padded panel, so its preferred height, set below,
		// decides how much of the tab it fills.
		final JScrollPane scrollPane = new JScrollPane(panTabOneContent);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setPreferredSize(new Dimension(300, 300));
		JPanel pan= new JPanel(new BorderLayout());
		pan.add(scrollPane, BorderLayout.NORTH);
		pan.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		addComponentListener(new ComponentListener() {
			@Override
			public void componentResized(ComponentEvent e) {
				Dimension dimension = getSize();
				// Keeps the scroll pane 50 pixels shorter than this pane, with its width fixed at
				// 300. For example, a pane 400 high gives a 350-high scroll area.
				scrollPane.setPreferredSize(new Dimension(300, (int) dimension.getHeight()-50));
				panTabOneContent.updateUI();
		     }              
		          
		     @Override
		     public void componentMoved(ComponentEvent e) {
		     }

		     @Override
		     public void componentShown(ComponentEvent e) {
		     }

		     @Override
		     public void componentHidden(ComponentEvent e) {
		     }
		});
		
		// Must be the first tab added, because regPortEnableRelated treats index 0 as this
		// content.
		tabPane.addTab(bundle.getString("tab.basic"), pan);
	}
	
	/**
	 * 构建port biz table
	 */
	protected void buildTabTwo(){
		// The model receives the provider, while the binding-rule model starts from an empty
		// Vector.
		portBizTableModel= new LANPortBizTableModel(dataProvider);
		// The cast below assumes the factory returns a SortableTable.
		portBizTable= TableFactory.createSortableTable(portBizTableModel);
		
		//如果是CTCC业务，则不支持按照列排序
		if(PlatFormLoaderFilter.isCTCCEnabled()){
			((SortableTable)portBizTable).setSortable(false);
		}
		
		JButton[] tableButs= new JButton[]{
			JButtonFactory.createButton(bundleAction.getString("add")),	
			JButtonFactory.createButton(bundleAction.getString("edit")),
			JButtonFactory.createButton(bundleAction.getString("delete"))
		};
		
		//初始化table
		BizComUtil.initalBizTable(portBizTable);
		// Column 0 is hidden after the shared initialisation, so that initialisation still sees
		// the full column set.
		TableUtil.hideColumn(portBizTable, 0);
		
		if(dataProvider!= null && dataProvider.isRmsStateEnable()){
			portBizTable.setEnabled(false);
		}
		
		// The string is the key for the table's popup menu, and the three buttons are attached to
		// the table panel.
		tabPane.addTab(bundle.getString("tab.biz"), JPanelFactory.createTablePanel(portBizTable, 
				"Popup/biz/anm/onuport/lanbizTable", false, tableButs));
	}
	
	/**
	 * 构建绑定规则table
	 */
	protected void buildTabThree(boolean isCTC){
		// The isCTC flag is passed to the model, which starts with no rows.
		portBindRuleModel= new LANPortBindRuleTableModel(new Vector<>(), isCTC);
		portBindRuleTable= TableFactory.createSortableTable(portBindRuleModel);
		
		JButton[] tableButs= new JButton[]{
			JButtonFactory.createButton(bundleAction.getString("add")),	
			JButtonFactory.createButton(bundleAction.getString("edit")),
			JButtonFactory.createButton(bundleAction.getString("delete"))
		};
		
		
		//初始化table
		BizComUtil.initalBizTable(portBindRuleTable);
		// Makes only the last column absorb extra width, so the preferred widths set next hold for
		// the other columns.
		portBindRuleTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		//设置各个列的尺寸
		setColumnWidth(portBindRuleTable);
		
		if(dataProvider!= null && dataProvider.isRmsStateEnable()){
			portBindRuleTable.setEnabled(false);
		}
		
		tabPane.addTab(bundle.getString("tab.banding"), JPanelFactory.createTablePanel(portBindRuleTable, 
				"Popup/biz/anm/onuport/lanBindRuleTable", false, tableButs));
	}
	
	/**
	 * Unwraps the sortable wrapper to reach the real model. When that model is an
	 * AbstractTableTCModelEx, it assigns the widths to columns 0, 1, 2… in the iteration order of
	 * getColNameAndWidth. A map with more entries than the table has columns makes getColumn
	 * throw.
	 */
	private void setColumnWidth(JTable table){
		TableColumnModel colModel= table.getColumnModel();
		TableModel tableModel=TableModelWrapperUtils.getActualTableModel(table.getModel());
		if(tableModel instanceof AbstractTableTCModelEx){
			Collection<Integer> colWidths= ((AbstractTableTCModelEx)tableModel).getColNameAndWidth().values();
			int i=0;
			for (Integer integer : colWidths) {
				colModel.getColumn(i).setPreferredWidth(integer);
				i++;
			}
		}
	}
}
