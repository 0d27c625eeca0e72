/*
 * Shows one network element as a checkbox tree of boards, ONTs and voice ports, next to a table of
 * phone rows with a toolbar and a search box. When the component opens it clears the tree and
 * rebuilds it. Only ONTs whose type appears in the voice-capable type lists for the element's type
 * are kept. They are grouped under their boards, which are ordered by slot number. Callers read
 * the checked port nodes through getSelectedOntPorts. The search combo works from a snapshot of
 * rendered row texts that updateFilterComboBox rebuilds; picking an entry selects and scrolls to
 * that row.
 */
package com.welmerex.biz.anm.onuport.phone;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.OnuFunctionLoader;
import com.welmerex.biz.anm.onuport.phone.actions.AbstractTableAction;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.jcombobox.JFilterComboBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.tree.SimpleTreeRender;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.tree.checkboxtree.CheckBoxTreeCellRenderer;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ITransfer;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.SearchableUtils;
import com.welmerex.interfaces.IStaticDataModel;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

public class PhoneTopComponent extends TopComponent {
	private Logger logger = Logger.getLogger(PhoneTopComponent.class);
	
	private static ResourceBundle bundle = ResourceManager.getBundle(PhoneTopComponent.class);
	
	private Splitpane splitpane = new Splitpane();
	private DefaultDualTreeNode rootNode;
	private CheckBoxTree onuTree;
	
	private NEBean neBean;

	private PhoneTableModel tableModel = new PhoneTableModel();
	/**
	 * Built at field initialisation, before the constructor body runs, so createToolBar, called
	 * from getTopPanel, can already hand this table to each toolbar action.
	 */
	private JTable table = TableFactory.createTable(tableModel);
	// 数据模型
	private IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class); 
	private ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
	private IStaticDataModel staticDataModel = Lookup.getDefault().lookup(IStaticDataModel.class);
	
	/**
	 * 搜索
	 */
	protected JFilterComboBox filterComboBox;
	private JLabel toolbarTextLabel;
	/**
	 * Snapshot of rendered rows, rebuilt by updateFilterComboBox; position i in this vector is the
	 * view row i at the time of the snapshot, and the search listener relies on that.
	 */
	private Vector<TableRowContent> tableDataVector = new Vector<TableRowContent>();
	private ImageIcon searchIcon;
	private String searchTooltip;
	
	/**
	 * Builds the top panel first, then the tree, which holds only the element root until
	 * componentOpened loads its children. It then installs the table popup menu, search, tooltips
	 * and the port-name sorter.
	 */
	public PhoneTopComponent(NEBean neBean) {
		this.neBean = neBean;
		
		setLayout(new BorderLayout());
		JComponent topPanel = getTopPanel();
		
		add(topPanel, BorderLayout.NORTH);
		add(this.splitpane, BorderLayout.CENTER);
		
		this.rootNode = new DefaultDualTreeNode(neBean);
		this.onuTree = new CheckBoxTree(new DefaultTreeModel(this.rootNode));
		this.onuTree.setCellRenderer(new CheckBoxTreeCellRenderer(new SimpleTreeRender(null)));
		
		this.splitpane.setWestComponent(new JScrollPane(this.onuTree));
		this.splitpane.setCenterComponent(new JScrollPane(table));
		TreeTableMouseAdapter tableMouseAdapter = new TreeTableMouseAdapter(this.table,"Popup/Cm/Biz/VoicePhone/Table/PopupMenu");
		SearchableUtils.installSearchable(this.table);
		this.table.addMouseListener(tableMouseAdapter);
		this.table.addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				int column = table.columnAtPoint(e.getPoint());
				// View column 5 is the phone-number column, the one editable cell, so it shows a
				// fixed hint instead of the cell value.
				if(row > -1 && column == 5){
					table.setToolTipText(ResourceManager.getMessage(this.getClass(),"table.phone.tooltips"));
				}else if(row > -1 && column > -1){
					table.setToolTipText(table.getValueAt(row, column).toString());
				}
			}
		});
		
		// 端口名按非数字部分排序，相同时再按数字部分排序
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(tableModel);
		// Column 4 holds voice port names. Letters are compared first, then the digits as one
		// number, so "FE2" sorts before "FE10": both reduce to "FE", then 2 < 10. A name with no
		// digits sorts before one with digits.
		sorter.setComparator(4, new Comparator<String>(){
			@Override
			public int compare(String o1, String o2) {
				if(o1 == null){
					return -1;
				}

				if(o2 == null){
					return 1;
				}

				String s1 = o1.replaceAll("\\d+", "");
				String s2 = o2.replaceAll("\\d+", "");

				if(s1.equals(s2)){
					// Digits are joined before comparing, so "1/2" and "1/10" become 12 and 110
					// and keep numeric order.
					return compareNumber(o1.replaceAll("\\D+", ""),o2.replaceAll("\\D+", ""));
				}
				return s1.compareTo(s2);
			}

			private int compareNumber(String o1,String o2){
				if(o1 == null || o1.equals("")){
					return -1;
				}

				if(o2 == null || o2.equals("")){
					return 1;
				}

				int val1 = Integer.valueOf(o1);
				int val2 = Integer.valueOf(o2);

				return val1 < val2 ? -1 : (val1 == val2 ? 0 : 1);
			}
		});
		table.setRowSorter(sorter);
		
		this.splitpane.setWestDriverLocation(200);
	}
	
	public DefaultTableModel getTableModel() {
		return tableModel;
	}

	/**
	 * Replaces only the field; the JTable and the row sorter keep the model they were built with
	 * in the field initialisers and constructor.
	 */
	public void setTableModel(PhoneTableModel tableModel) {
		this.tableModel = tableModel;
	}		

	/**
	 * 初始化树
	 */
	private void initTree(List<OntBean> ontBeans) throws IceException, BeanAdaptException, QueryException, NullValueException{
		//把属于同一个板的ONT挂到板上
		List<Integer> boardIds = new ArrayList<Integer>();
		// LinkedHashMap and the boardIds list record each board once, in first-seen order, with
		// its ONTs; board ids are sorted before the board query.
		Map<Integer,List<OntBean>> map = new LinkedHashMap<Integer, List<OntBean>>();
		for(OntBean ontBean : ontBeans){
			if(!boardIds.contains(ontBean.getBoardId())){
				boardIds.add(ontBean.getBoardId());
				map.put(ontBean.getBoardId(),new ArrayList<OntBean>(Arrays.asList(ontBean)));
			}else{
				map.get(ontBean.getBoardId()).add(ontBean);
			}
		}
		Collections.sort(boardIds);
		List<BoardBean> boardBeans = dataModel.getBoards(ClientInfoFactory.create(0), boardIds);
		
		//按槽位号排序
		Collections.sort(boardBeans, new Comparator<BoardBean>(){
			@Override
			public int compare(BoardBean o1, BoardBean o2) {
				// Sorts boards by ascending slot number using the slot difference.
				return o1.getSlotNo()-o2.getSlotNo();
			}});
		
		for(int i=0;i<boardBeans.size();i++){
			DefaultDualTreeNode boardNode = new DefaultDualTreeNode(boardBeans.get(i));
			this.rootNode.add(boardNode);
			
			// Looks up the board's ONTs by the board's object id, so this expects getBoards to
			// return boards whose object ids equal the ONTs' board ids.
			for (OntBean ontBean : map.get(boardBeans.get(i).getObjId())) {
				DefaultDualTreeNode ontNode = new DefaultDualTreeNode(ontBean);
				ontNode.setUserObject(ontBean);
				boardNode.add(ontNode);
				
				// The port list depends only on the ONT type, so every ONT of one type gets the
				// same voice port nodes.
				List<PortBean> portBeans = cmProvider.getPortsByType(ontBean.getType());
				for (PortBean portBean : portBeans) {
					final int portBizType = cmProvider.getONUPortBizType(portBean.getPortTypeId());
					// 只挂语音业务端口
					if(portBizType == 1){
						UserPortDualTreeNode portNode = new UserPortDualTreeNode(ontBean,portBean);
						ontNode.add(portNode);
					}
				}
			}
		}
	}
	
	
	
	/**
	 * An empty ONT list, including the case where the type lists failed to load, shows the
	 * initDataFail dialog instead of building a tree. Any exception is only logged, leaving
	 * whatever nodes were added before it.
	 */
	private void load(){
		try {
			List<OntBean> ontBeans = getSupportOntBean();
			if(ontBeans.isEmpty()){
				JideOptionPaneFactory.createDetailsDialog(ResourceManager.getMessage(this.getClass(),"initDataFail"));
			}else{
				initTree(ontBeans);
			}
		} catch (Exception ex) {
			logger.error(ex,ex);
		}
	}
	
	/**
	 * 获取所有选中的端口节点
	 */
	public List<UserPortDualTreeNode> getSelectedOntPorts(){
		// Collects checked voice port nodes across all boards and ONTs; board and ONT nodes are
		// never returned even when checked.
		List<DefaultDualTreeNode> list = new ArrayList<DefaultDualTreeNode>();
		//rootNode为业务板节点的父节点
		getAllSelectedNode(rootNode, list);
		List<UserPortDualTreeNode> retList = new ArrayList<PhoneTopComponent.UserPortDualTreeNode>();
		
		for(DefaultDualTreeNode node : list){
			if(node != null && node instanceof UserPortDualTreeNode){
				retList.add((UserPortDualTreeNode)node);
			}
		}
		return retList;
	}



	/**
	 * The callback adds each checked UserPortDualTreeNode it receives from
	 * ConfigTreeUtil.transferNode to a local list, then appends that list to the caller's list.
	 */
	private void getAllSelectedNode(DefaultDualTreeNode root,List<DefaultDualTreeNode> list) {	
		final List<DefaultDualTreeNode> targetNodeList = new ArrayList<DefaultDualTreeNode>();//子树中处于选中状态的端口节点列表
		ConfigTreeUtil.transferNode(root, new ITransfer<DefaultDualTreeNode>(){
			@Override
			public boolean transfer(DefaultDualTreeNode node) {
				if(node.isChecked() && (node instanceof UserPortDualTreeNode) ){
					targetNodeList.add(node);
				}
				return false;
			}
		});
		list.addAll(targetNodeList);
	}	

	
	@Override
	protected void componentOpened() {
		// Clearing first keeps a reopened component from stacking a second copy of the tree;
		// reload then tells the tree to redraw from the rebuilt root.
		this.rootNode.removeAllChildren();
		load();
		((DefaultTreeModel) this.onuTree.getModel()).reload();
	}

	@Override
	protected void componentClosed() {
	}
	
	/**
	 * A null or empty path gives an empty list; otherwise actions come from the NetBeans layer
	 * folder at that path.
	 */
	private List<? extends Action> getActions(String path){
		List<? extends Action> actions = null;
		if (MiscUtils.isNullOrEmpty(path)) {
			actions = new ArrayList<Action>();
		}else{
			actions = Utilities.actionsForPath(path);
		}
		return actions;
	}

	/**
	 * 去除助记符
	 */
	private String getNoMnemonic(String text){
		// Handles only the first "&". "&Add" becomes "Add" and "Sa&ve" becomes "Save". When "&"
		// follows "(", as in "Delete(&D)", the "(" plus the three characters starting at "&" are
		// cut, giving "Delete".
		if(text == null || text.trim().equals("")){
			return text;
		}
		int index = text.indexOf("&");
		if(index == 0){
			return text.substring(1, text.length());
		}else if(index > 0){
			if(text.charAt(index-1) == '('){
				text = text.substring(0, index-1)+text.substring(index+3, text.length());
			}else{
				text = text.substring(0, index)+text.substring(index+1, text.length());
			}
		}
		return text;
	}	

	/**
	 * 表格工具栏
	 */
	private JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		List<? extends Action> actions = getActions("Popup/Cm/Biz/VoicePhone/Table/ToolBar");
		for(Action action : actions){
			// Only AbstractTableAction instances become buttons. Each gets the table so it can act
			// on its rows, and its mnemonic-free name as tooltip.
			if(action != null && action instanceof AbstractTableAction){
				JButton button = toolBar.add(action);
				button.setToolTipText(getNoMnemonic(action.getValue(Action.NAME).toString()));
				((AbstractTableAction)action).setTable(table);
			}
		}
		return toolBar;
	}

	/**
	 * 获取顶部面板
	 */
	private JComponent getTopPanel() {
		toolbarTextLabel = JLabelFactory.createLabel();
		toolbarTextLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// The icon must be set before initFilterComboBox, because the combo's overridden getInsets
		// and paint read searchIcon.
		this.searchIcon = IconFactory.getImageIcon("resource/image/search.png");
		this.searchTooltip = ResourceManager.getMessage(this.getClass(), "searchTooltip");

		JPanel filterPanel = new JPanel();
		initFilterComboBox();
		initFilterComboBoxListener();
		filterPanel.add(filterComboBox);

		// Three columns: toolbar at left, status label taking the spare width, search combo at
		// right.
		FormLayout layout = new FormLayout("left:pref,pref:grow,right:pref", "pref");
		JPanel toolPanel = new JPanel(layout);
		CellConstraints cc = new CellConstraints();	
		toolPanel.add(createToolBar(), cc.xy(1, 1));	
		toolPanel.add(toolbarTextLabel, cc.xy(2, 1));
		toolPanel.add(filterPanel, cc.xy(3, 1));

		return toolPanel;
	}
	
	private void initFilterComboBox() {
		this.filterComboBox = new JFilterComboBox(){
			private int padding = 8;
			public void paint(Graphics g) {
				super.paint(g);

				// The left inset is widened to icon width plus 8, and the icon is centred in it.
				// With a 16-pixel icon the inset is 24, so x = 12 - 8 = 4, leaving 4 pixels on
				// each side.
				int x = getInsets().left/2 - searchIcon.getIconWidth()/2;
				int y = getSize().height/2 - searchIcon.getIconHeight()/2;
				g.drawImage(searchIcon.getImage(), x, y, null);
			}
			public Insets getInsets() {
				Insets insets = super.getInsets();
				insets.left = searchIcon.getIconWidth() + padding;
				return insets;
			}
		};
		filterComboBox.setPreferredSize(new Dimension(200, 20));
		filterComboBox.setToolTipText(searchTooltip);
	}

	private void initFilterComboBoxListener() {
		this.filterComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				JFilterComboBox filter = (JFilterComboBox)e.getSource();
				// Items are TableRowContent objects without an equals override, so the loop finds
				// the entry by identity and uses its vector index as the view row to select.
				TableRowContent item = (TableRowContent)filter.getSelectedItem();
				if(table == null || tableDataVector.isEmpty()){
					return;
				}

				for(int i=0; i<tableDataVector.size(); i++){
					if(!tableDataVector.get(i).equals(item)){
						continue;
					}
					table.setRowSelectionInterval(i, i);// 选中该行
					table.scrollRectToVisible(table.getCellRect(i, 0, true));// 将选中行滚动显示
				}
			}
		});
	}
	
	/**
	 * 刷新FilterComboBox 数据栏
	 */
	public void updateFilterComboBox(){
		// Does nothing until the search combo exists. Otherwise it queues the rebuild on the Swing
		// event thread, because it reads renderers and changes the combo.
		if(this.filterComboBox == null){
			return;
		}

		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				tableDataVector.removeAllElements();
				filterComboBox.removeAllItems();
				if(table == null){
					return;
				}

				int rowNumber = table.getRowCount();
				if(rowNumber == 0){
					return;
				}

				for(int rowIndex=0; rowIndex<rowNumber; rowIndex++){
					StringBuilder rowContents = new StringBuilder();
					for(int colIndex=0; colIndex<table.getColumnCount(); colIndex++){
						// Uses the text the cell renderer would show, so a row searches as it
						// looks. Cells whose renderer is not a DefaultTableCellRenderer, or whose
						// component is not a JLabel, add empty text.
						Object cellObject = table.getValueAt(rowIndex, colIndex);
						String cellContent = "";
						TableCellRenderer cellRenderer = table.getCellRenderer(rowIndex, colIndex);
						if(cellRenderer != null && cellRenderer instanceof DefaultTableCellRenderer){
							Component component = cellRenderer.getTableCellRendererComponent(
									table, cellObject, true, true, rowIndex, colIndex);
							if(component != null && component instanceof JLabel){
								cellContent = ((JLabel)component).getText();
							}
						}
						rowContents.append(cellContent);
						// Every cell is followed by "|", so cells "1", "A" give "1|A|".
						rowContents.append("|");
					}
					tableDataVector.add(new TableRowContent(rowIndex, rowContents.toString()));
				}

				for(TableRowContent line : tableDataVector){
					filterComboBox.addItem(line);
				}
				// Clears the editor text so the combo does not show the first added row as typed
				// text.
				filterComboBox.getEditor().setItem(null);
			}
		});
	}

	
	/**
	 * Fetches all ONTs of this element and keeps those whose type appears in the supported voice
	 * type list; an empty list makes load show its failure dialog.
	 */
	private List<OntBean> getSupportOntBean() throws IceException, QueryException {
		OntBean[] ontBeans = dataModel.getONTByNe(ClientInfoFactory.create(0), neBean.getObjId());
		List<Integer> supportOntTypes = getSupportVoiceOntType(neBean.getNeType());
		final List<OntBean> retOntBeans = new ArrayList<>();
		for(OntBean ontBean : ontBeans){
			if(supportOntTypes.contains(ontBean.getType())){
				retOntBeans.add(ontBean);
			}
		}
		return retOntBeans;
	}
	
	/**
	 * Returns an empty list when OnuFunctionLoader.load does not report success. Otherwise it
	 * merges the type numbers parsed from every value of the function map for this element type.
	 */
	private List<Integer> getSupportVoiceOntType(int neType) {
		List<Integer> list = new ArrayList<Integer>();
		ErrorCode errorCode = OnuFunctionLoader.load();
		if(ErrorCodeUtil.isSuccess(errorCode)){
			Map<Integer, String> map = OnuFunctionLoader.getFunction(neType, 2);
			Iterator<Map.Entry<Integer,String>> entries = map.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<Integer, String> entry = entries.next();
				String onutypes = entry.getValue();
				list.addAll(getOntTypesForSplit(onutypes));
			}
		}
		return list;
	}
	
	private List<Integer> getOntTypesForSplit(String onutypes) {
		List<Integer> list = new ArrayList<Integer>();
		if(onutypes != null){
			// Keeps only pieces made entirely of digits, so "12,abc, 13" yields just 12: " 13" has
			// a leading space.
			String[] arr = onutypes.split(",");
			for(String str : arr){
				if(str.matches("\\d{1,}")){
					list.add(Integer.parseInt(str));
				}
			}
		}
		return list;
	}

	/**
	 * 用户口树节点
	 */
	public static class UserPortDualTreeNode extends DefaultDualTreeNode{
		private OntBean ontBean;
		private PortBean portBean;
		
		
		
		public UserPortDualTreeNode(OntBean ontBean, PortBean portBean) {
			super(portBean.getPortName());
			this.ontBean = ontBean;
			this.portBean = portBean;
		}
		
		public OntBean getOntBean() {
			return ontBean;
		}
		public PortBean getPortBean() {
			return portBean;
		}
	}
	
	/**
	 * Six fixed columns in this order; only column 5, the phone number, can be edited. getMapCols
	 * exposes one ColumnInfo entry, under key 0, built with the phone-number title.
	 */
	private static class PhoneTableModel extends DefaultTableModel implements IColumnInfoProvider {
		private static final long serialVersionUID = 1L;
		private Map<Integer, ColumnInfo> mapCols;
		public PhoneTableModel() {
			mapCols = new LinkedHashMap<Integer, ColumnInfo>();
			addColumn(bundle.getString("slot"));
			addColumn(bundle.getString("ponNo"));
			addColumn(bundle.getString("onuId"));
			addColumn(bundle.getString("onuType"));
			addColumn(bundle.getString("voicePortName"));
			addColumn(bundle.getString("phoneNum"));
			mapCols.put(0, new ColumnInfo(0, bundle.getString("phoneNum"), 78, 0L, Long.MAX_VALUE));
		}
		
		@Override
		public boolean isCellEditable(int row, int col) {
			return col == 5;
		}
		
		@Override
		public Map<Integer, ColumnInfo> getMapCols() {
			return mapCols;
		}
	}
	
	/**
	 * One snapshot row for the search combo; toString supplies the text the combo shows and
	 * matches against.
	 */
	private class TableRowContent {

		private int row;
		private String content;

		public TableRowContent(int row, String content) {
			this.row = row;
			this.content = content;
		}

		@Override
		public String toString() {
			return content;
		}
	}
}
