/*
 * Builds the Wi-Fi host view. A toolbar with an object chooser and a filter field sits above a
 * sortable table, and a status bar with a stop button sits below. Choosing ONUs clears the table
 * and asks the parent WiFiHostInfoTopComponent to query them; results come back row by row through
 * addARow. The parent drives the progress bar through startProcessHandle, setProcessValue and
 * stopProcessHandle, and the stop button ends the parent's query.
 */
package com.welmerex.biz.anm.extraconfig.wifihostinfo;

import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.biz.core.swing.SelectTreeCreator;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.StatusBarFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.table.filter.TableFilterComponent;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class WiFiHostInfoPanel extends JPanel {
	
	private final ResourceBundle bundle = NbBundle.getBundle(WiFiHostInfoPanel.class);

	/**
	 * Choosing 50 or more ONUs shows a message before the query, e.g. 50 does and 49 does not. The
	 * query runs either way.
	 */
	private static final int MAX_DOWNLOAD_ONCE = 50;
    
	private final JTable table;
	private final WiFiHostInfoTableModel tableModel;
	private final JPanel btnPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));

	/**
	 * Stays null until startProcessHandle first runs.
	 */
	private ProgressHandle processHandle;
	
	private JButton btnStop;
	
	protected JButton btnChoose;

	private final WiFiHostInfoTopComponent parent;
	private final MessageBox msgBox;
	
	// 右键菜单实现
	private final String tablePopupMenuPath = "Popup/WiFiHost";
    private final TreeTableMouseAdapter mouseAdapter;
    
	/**
	 * tc must be a WiFiHostInfoTopComponent or the cast fails. btnStop is only made inside
	 * createBottomPanel, so initListeners must run after the panels are added.
	 */
	public WiFiHostInfoPanel(TopComponent tc, MessageBox box) {
		parent = (WiFiHostInfoTopComponent)tc;
		msgBox = box;
		
		table = TableFactory.createSortalble();
		// With auto-resize off, the preferred widths set in initTableStyle take effect and wide
		// tables scroll sideways.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableModel = new WiFiHostInfoTableModel();
		table.setModel(tableModel);	
		
		// 右键菜单实现
		mouseAdapter = new TreeTableMouseAdapter(table, tablePopupMenuPath);
		table.addMouseListener(mouseAdapter);
		
		setLayout(new BorderLayout());
		add(createTopPanel(), BorderLayout.NORTH);
		add(createContetenPanel(), BorderLayout.CENTER);
		add(createBottomPanel(), BorderLayout.SOUTH);
		
		initListeners();
		initTableStyle();
		btnStop.setEnabled(true);
	}
	
	private JComponent createTopPanel() {
        JToolBar panToolbar = (JToolBar) createToolbar();
        TableFilterComponent searcher = new TableFilterComponent(table);
        // The toolbar spans columns 1 to 3, and the filter field has a fixed 105dlu width in
        // column 4.
        PanelBuilder builder = new PanelBuilder(new FormLayout("pref,pref,fill:pref:grow,105dlu", "pref"));
        JPanel topPanel = builder.getPanel();
        CellConstraints cc = new CellConstraints();
        topPanel.add(panToolbar, cc.xyw(1, 1, 3));
        topPanel.add(searcher, cc.xy(4, 1));        
        return topPanel;
    }
	
	private JComponent createContetenPanel() {
		return JScrollPaneFactory.createScrollPane(table, MatteBorderFactory
				.createMatteBorder(5));
	}
	
	private JComponent createBottomPanel() {
		btnStop = JButtonFactory.createButton(bundle.getString("stop"));
		btnPanel.add(btnStop);
		
		// 面板布局，分为4列
		FormLayout formLayout = new FormLayout("p, p, fill:pref:grow, p", "p");

		// 创建单元格式的面板
		PanelBuilder builder = new PanelBuilder(formLayout);

		// jgoodies类，用来定位和合并单元格
		CellConstraints cc = new CellConstraints();

		// 设置边框空
		builder.setBorder(new EmptyBorder(0, 0, 0, 0));

		// 添加状态栏
		builder.add(StatusBarFactory.createEmptyBorderStatusBar(null, null, table), cc.xyw(1, 1, 3));
		// 添加按钮面板
		builder.add(btnPanel, cc.xy(4, 1));

		return builder.getPanel();
	}
	
	/**
	 * 创建工具条
	 */
	private JComponent createToolbar() {
		JToolBar panToolbar = ToolBarFactory.createToolBar("");
		List<JComponent> toolAllButtons = getToolBarButtons();
		if (toolAllButtons != null) {
			for (int i = 0; i < toolAllButtons.size(); ++i) {
				panToolbar.add(toolAllButtons.get(i));
			}
		}
		return panToolbar;
	}
	
	/**
	 * Also assigns btnChoose. The chooser uses the parent's business bean, so the chosen ONU list
	 * is stored where parent.queryData reads it.
	 */
	protected List<JComponent> getToolBarButtons() {
        List<JComponent> lstBtn = new ArrayList<JComponent>();

        btnChoose = JButtonFactory.createToolButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/selectObject.png"),
                bundle.getString("chooseObject"));
        btnChoose.addActionListener(e -> {
            BusinessBean business = parent.getBusinessBean();
            int neId = business.getNeID();
            List<Integer> boardTypes = Arrays.asList(CollectionOnu.SUPPORT_ONU_LIST);
            CheckBoxTree ontTree = SelectTreeCreator.createSelectOntTree(neId, NodeType.ONT, boardTypes, business);
            String strLimit = "type:ONU,max:500,same:false";
            String configName = business.getConfigName();
            BatchOperactionTreeDialog dlg = new BatchOperactionTreeDialog(configName, ontTree, LeafNodeType.ONU, neId, strLimit);
            if (dlg.showDialog()) {
                List<Integer[]> list = dlg.getExpandedOnuList();
                business.setOnuList(list);
                if (list.size() >= MAX_DOWNLOAD_ONCE) {
                    JideOptionPaneFactory.createMessageDialog(bundle.getString("confirm.download"), this);
                }

                // Old rows are cleared first so results of the new query do not mix with earlier
                // ones.
                tableModel.clearAddDatas();
                // 查询数据
                parent.queryData(business);
            }
        });
        lstBtn.add(btnChoose);

        return lstBtn;
    }
	
	public void addARow(WiFiHostInfoBean info) {
		tableModel.addARow(info);
	}
	
	private void initListeners() {
		btnStop.addActionListener(e -> {
			// Only a running query is stopped and the button greyed out. The blank row below is
			// added even when nothing is running.
			if (parent.isQuering()) {
				// 停止查询的线程
				parent.stopQuery();

				// 按钮置灰
				btnStop.setEnabled(false);

				// 提示框提示已停止
				String strResult = bundle.getString("stopquering");
				msgBox.showMessage(strResult, MessageBox.DEFAULT_TYPE);
			}		
			
			// 添加新数据的换行
			tableModel.addARow(new WiFiHostInfoBean());
		});
	}
	
	/**
	 * 初始化表格style
	 */
	private void initTableStyle() {
		// The model's width list must have at least one entry per column, or get fails for the
		// missing ones.
		List<Integer> widthCache = tableModel.getColWidth();
		int iColCnts = tableModel.getColumnCount();
		for (int col = 0; col < iColCnts; col++) {			
			table.getColumnModel().getColumn(col).setPreferredWidth(widthCache.get(col));		
		}
	}
	
	/**
	 * Any earlier bar is removed first so only one shows. The new bar goes at index 0, left of the
	 * stop button. start(100) makes it determinate with 100 units.
	 */
	public void startProcessHandle(String strTip) {
        stopProcessHandle();
        processHandle = ProgressHandleFactory.createHandle(strTip, null, null);
        JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
        pComponent.setPreferredSize(new Dimension(200, 15));
        JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);
        JComponent processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        processComponent.putClientProperty("processBar", true);
        btnPanel.add(processComponent, 0);
        btnPanel.revalidate();
        btnPanel.repaint();
        processHandle.start(100);
	}
	
	/**
	 * 停止处理球
	 */
	public void stopProcessHandle() {
		if (processHandle != null) {
			processHandle.finish();
			Component[] components = btnPanel.getComponents();
			// 去掉进度条
			for (Component component : components) {
				if (component instanceof JComponent) {
					JComponent comp = (JComponent) component;
					// Only components tagged with the processBar property are removed, so the stop
					// button stays.
					if (comp.getClientProperty("processBar") != null) {
						btnPanel.remove(component);
					}
				}
			}
			// 重新校验
			btnPanel.validate();
			btnPanel.repaint();
		}
	}

	/**
	 * 设置按钮的是否可用
	 * 
	 * @param b
	 *            按钮是否可用
	 */
	public void setButtonEnable(boolean b) {
		btnStop.setEnabled(b);
	}

	/**
	 * 设置进度条进度值
	 * 
	 * @param value
	 *            进度值
	 */
	public void setProcessValue(int value) {
		// Requires startProcessHandle to have run. Values count against the 100 units, e.g. 50
		// shows half done.
		processHandle.progress(value);
	}
	
}
