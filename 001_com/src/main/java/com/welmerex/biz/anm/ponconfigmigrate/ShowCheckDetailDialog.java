/*
 * Shows a list of PonTransferCheckBean results in a sortable, single-selection table inside a
 * modal dialog. The constructor builds the button and content panels first, because
 * createContentPanel creates checkResultTable and the column widths and renderer set afterwards
 * need it. Column 5 gets a renderer that shows longer text as a tooltip. OK, Escape, Ctrl+F4 and
 * the window close button all just close the dialog, and no result is returned to the caller.
 */
package com.welmerex.biz.anm.ponconfigmigrate;

import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.anm.northinterface.PonTransferCheckBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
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

public class ShowCheckDetailDialog extends JDialog {

	private JButton okButton;
	private JTable checkResultTable;
	private CheckResultTableModel checkResultTableModel;
	private Vector<PonTransferCheckBean> checkBeans;

	public ShowCheckDetailDialog(Frame frame, String title, Vector<PonTransferCheckBean> beans) {
		super(frame, true);
		checkBeans = beans;
		setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());
		setBounds(100, 100, 595, 385);
		setLocationRelativeTo(null);
		setTitle(title);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(createButtonJPanel(), BorderLayout.SOUTH);
		getContentPane().add(createContentPanel(), BorderLayout.CENTER);
		// Reads model column 5 of the same row through its current view index, so the tooltip
		// follows even after the columns are reordered. Text of five characters or fewer clears
		// the tooltip, which matters because the renderer label is reused for every cell.
		DefaultTableCellRenderer defaultTableCellRenderer = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

				Object failedReason = jtable.getValueAt(row, jtable.convertColumnIndexToView(5));
				JLabel label = (JLabel) super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, row, column);
				if (failedReason != null && failedReason.toString().length() > 5) {
					label.setToolTipText(failedReason.toString());
				} else {
					label.setToolTipText("");
				}
				return label;
			}
		};
		// Six widths for six columns; the model must have at least six columns or getColumn
		// throws.
		int[] colWidths = { 150, 65, 65, 65, 175 ,215};
		int columCount = colWidths.length;
		TableColumnModel columnModel = checkResultTable.getColumnModel();
		for (int col = 0; col < columCount; col++) {
			columnModel.getColumn(col).setPreferredWidth(colWidths[col]);
		}
		// The tooltip renderer is installed on column 5 only.
		columnModel.getColumn(5).setCellRenderer(defaultTableCellRenderer);
		//注册esc键
		InputMap map = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK), "cancel");
		getRootPane().getActionMap().put("cancel",getCancelAction());
		// 在单击x时关闭窗口
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Creates the model and table that the constructor configures afterwards. The mouse adapter is
	 * added to both the table and its scroll pane, so clicks below the last row are handled too.
	 * The north panel is an empty, bordered spacer.
	 */
	private JPanel createContentPanel() {
		checkResultTableModel = new CheckResultTableModel(checkBeans);
		checkResultTable = TableFactory.createSortableTable(checkResultTableModel);
		checkResultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		checkResultTable.putClientProperty("tableTitle", ResourceManager.getMessage(getClass(), "checkDetail"));
		JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(checkResultTable);
		TreeTableMouseAdapter mouseAdapter = new TreeTableMouseAdapter(checkResultTable, "popup/checkResult");
		scrollPaneTable.addMouseListener(mouseAdapter);
		checkResultTable.addMouseListener(mouseAdapter);
		JPanel panelTop = JPanelFactory.createPanel(new BorderLayout());
		checkResultTable.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		panelTop.add(scrollPaneTable, BorderLayout.CENTER);
		JPanel northPanel = JPanelFactory.createPanel(new BorderLayout());
		northPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panelTop.add(northPanel, BorderLayout.NORTH);
		return panelTop;

	}

	private JPanel createButtonJPanel() {
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(getOkButton());
		southPanel.add(buttonPanel, BorderLayout.EAST);
		southPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		return southPanel;
	}
	
	/**
	 * Created lazily, so repeated calls return the same button.
	 */
	protected JButton getOkButton() {
		if (okButton == null) {
			okButton = JButtonFactory.createButton(CommonBundle.getString("ok"), getOkAction());
		}
		return okButton;
	}
	/**
	 *确定
	 */
	protected Action getOkAction(){
		// Same effect as the cancel action: hide and dispose, recording nothing.
		return new AbstractAction() {
			private static final long serialVersionUID = 8030776856230467166L;
			public void actionPerformed(ActionEvent e) {	
                setVisible(false);
				dispose();
			}
		};
	}
	
	//关闭
	private Action getCancelAction() {
		return new AbstractAction() {
			private static final long serialVersionUID = 8030776883230467166L;
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		};
	}
}
