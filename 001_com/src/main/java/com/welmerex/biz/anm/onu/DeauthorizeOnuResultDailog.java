/*
 * Shows a modal dialog listing per-ONU deauthorization results. A summary label and quick filter
 * field sit on top, a sortable read-only table built from DeauthorizeOnuResultTableModel fills the
 * centre, and an OK button sits at the bottom. The constructor builds the content panel before
 * setting column widths and the column-4 tooltip renderer, because those steps need the table that
 * createContentPanel creates. OK, Escape, Ctrl+F4 and the window close button all end by disposing
 * the dialog.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.cm.DeauthorizeBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class DeauthorizeOnuResultDailog extends JDialog {
	private JButton okButton;
	private JTable deauthorizeResultTable;
	private MyQuickTableFilterField tableFilterField;
	private DeauthorizeOnuResultTableModel deauthorizeResultTableModel;
	private Vector<DeauthorizeBean> beans;
	/**
	 * Create the dialog.
	 */
	public DeauthorizeOnuResultDailog(final Frame frame, String title, String result,Vector<DeauthorizeBean> beans) {
		// The owner comes from WindowUtil.getCurrentFrame(), and true makes the dialog modal.
		super(WindowUtil.getCurrentFrame(), true);
		this.beans = beans;
		setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());
		setBounds(100, 100, 595, 385);
		// The 595x385 size from setBounds is kept, but setLocationRelativeTo(null) then centres
		// the dialog on screen, replacing the 100,100 origin.
		setLocationRelativeTo(null);
		setTitle(title);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(createButtonJPanel(), BorderLayout.SOUTH);
		// This must run before the column setup below, since createContentPanel is what assigns
		// deauthorizeResultTable.
		getContentPane().add(createContentPanel(result), BorderLayout.CENTER);
		
		DefaultTableCellRenderer defaultTableCellRenderer = new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {  
				// Column 4 is the name column in the model's order (NE, slot, PON, ONU number,
				// name, detail), and this renderer is installed only on that column. The full text
				// becomes the tooltip only when it is longer than 10 characters. Otherwise the
				// tooltip is reset to empty, because one renderer label is reused for every cell
				// and would keep the last row's tooltip.
				Object failedReason = table.getValueAt(row, 4);
				JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);  
				if(failedReason != null && failedReason.toString().length() > 10) {
					label.setToolTipText(failedReason.toString());
				}else {
					label.setToolTipText("");
				}
				return label;
			}  
		};  
		// There are six preferred widths, one per model column in order. columCount is taken from
		// this array, so it has to stay the same length as the model's column list.
		int[] colWidths = new int[] { 150, 65, 65,65,150, 215}; 
		int columCount = colWidths.length;
		TableColumnModel columnModel = deauthorizeResultTable.getColumnModel();
		for (int col = 0; col < columCount; col++) {
			columnModel.getColumn(col).setPreferredWidth(colWidths[col]);
		}
		columnModel.getColumn(4).setCellRenderer(defaultTableCellRenderer);
		// WHEN_IN_FOCUSED_WINDOW makes Escape and Ctrl+F4 work wherever focus is inside the
		// dialog, routing both to the "cancel" entry in the root pane's action map.
		final InputMap iMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW); 
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");  
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK), "cancel"); 
		getRootPane().getActionMap().put("cancel", getCancelAction());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
	}
	private JPanel createContentPanel(String result){
		// The table is first built on the full model and then switched to the filter field's
		// display model, so the rows shown follow the text typed into the filter above the table.
		deauthorizeResultTableModel = new DeauthorizeOnuResultTableModel(beans);
		deauthorizeResultTable = TableFactory
				.createSortableTable(deauthorizeResultTableModel);
		tableFilterField = new MyQuickTableFilterField();
		tableFilterField.setTableModel(deauthorizeResultTableModel);
		deauthorizeResultTable.setModel(tableFilterField.getDisplayTableModel());
		deauthorizeResultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		deauthorizeResultTable.putClientProperty("tableTitle", ResourceManager
				.getMessage(getClass(), "deauthorizeResultDetail")); //$NON-NLS-1$
		JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(deauthorizeResultTable);
		// The same adapter, given the popup path "popup/deauthorizeResult", is attached to both
		// the scroll pane and the table. Clicks on the scroll area outside the rows are therefore
		// handled as well as clicks on rows.
		TreeTableMouseAdapter mouseAdapter = new TreeTableMouseAdapter(
				deauthorizeResultTable, "popup/deauthorizeResult"); //$NON-NLS-1$
		scrollPaneTable.addMouseListener(mouseAdapter);
		deauthorizeResultTable.addMouseListener(mouseAdapter);

		JPanel panelTop = JPanelFactory.createPanel(new BorderLayout());
		deauthorizeResultTable.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		panelTop.add(scrollPaneTable, BorderLayout.CENTER);
		JPanel northPanel = JPanelFactory.createPanel(new BorderLayout());
		// result is the caller's summary text, shown to the left of the filter field.
		JLabel label = new JLabel(result);
		northPanel.add(label,BorderLayout.WEST);
		northPanel.add(tableFilterField,BorderLayout.EAST);
		northPanel.setBorder(BorderFactory.createEmptyBorder(5,5, 5, 5));
		panelTop.add(northPanel,BorderLayout.NORTH);
		
		return panelTop;
	}
	
	private JPanel createButtonJPanel(){
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(getOkButton());
		southPanel.add(buttonPanel, BorderLayout.EAST);
		southPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		return southPanel;
	}
	/**
	 * 取得确定按钮。
	 * 
	 * @return javax.swing.JButton 确定按钮。
	 */
	protected JButton getOkButton() {
		// Created on first call and reused afterwards, so the button panel and any later caller
		// share one button.
		if (okButton == null) {
			okButton = JButtonFactory.createButton(CommonBundle.getString("ok"),
					getOkAction());
		}
		return okButton;
	}
	/**
	 * 进行确定按钮操作。
	 * 
	 * @return javax.swing.Action 确定按钮操作。
	 */
	protected Action getOkAction() {
		return new AbstractAction() {
			/**
	     * serial version uid.
	     */
	    private static final long serialVersionUID = 8030776856230467166L;

			public void actionPerformed(ActionEvent e) {
				// Hiding and then disposing releases the dialog's window resources. The cancel
				// action below does the same thing, so OK and cancel end the dialog identically.
				setVisible(false);
				dispose();
			}
		};
	}
	private Action getCancelAction() {
		return new AbstractAction() {
			/**
	     * serial version uid.
	     */
	    private static final long serialVersionUID = 8030776883230467166L;

			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		};
	}

}
