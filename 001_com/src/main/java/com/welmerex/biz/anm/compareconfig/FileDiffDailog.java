/*
 * Shows two files' lines side by side in a four-column table (old number, new number, spacer,
 * content), colouring each row by its FileLine status. Four check boxes act as mutually exclusive
 * filters: checking one swaps a new Vector holding only the matching rows into the table model,
 * and unchecking it puts the full list back. The previous and next buttons scan the full `lines`
 * list for the neighbouring run of non-zero-status rows, select it and wrap around at either end.
 * A filter disables both buttons, so while they work, table row indexes equal `lines` indexes.
 */
package com.welmerex.biz.anm.compareconfig;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.topo.component.buttons.IconButton;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * File Diff Dialog
 */
public class FileDiffDailog extends JFrame
{
	
	private JTable fileDiffTable;
	/**
	 * Full, unfiltered list. The model may hold a filtered copy, but hasDifferences and both
	 * navigation buttons always read this list.
	 */
	private List<FileLine> lines;
	private FileDiffTableModel fileDiffTableModel;
	private String filePath1;
	private String filePath2;
	/**
	 * Picks the label for the second file: "curConfig" when true, "File2" otherwise.
	 */
	private boolean isCompCurConfig;
	
	private JCheckBox showDelCheckBox;
	private JCheckBox showAddCheckBox;
	private JCheckBox showChangeCheckBox;
	private JCheckBox showDiffCheckBox;
	private IconButton preDiffBtn;
	private IconButton nextDiffBtn;
	
	private final ResourceBundle bundle = ResourceManager.getBundle(FileDiffDailog.class);
	
	public FileDiffDailog(List<FileLine> lines, String filePath1,String filePath2, boolean isCompCurConfig)
	{
		this.lines = lines;
		this.filePath1 = filePath1;
		this.filePath2 = filePath2;
		this.isCompCurConfig = isCompCurConfig;
		setContentPane(createContentPanel());
	}
	
	private JComponent createContentPanel()
	{
		// The model starts with this same list object, so setLinesWithAll can restore the view by
		// passing `lines` back.
		fileDiffTableModel = new FileDiffTableModel(lines);
		fileDiffTable = new JTable(fileDiffTableModel);
		initTable();
		JScrollPane scrollPane = new JScrollPane(fileDiffTable);
		scrollPane.getViewport().setBackground(Color.white);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(createNorthPanel(),BorderLayout.NORTH);
		panel.add(scrollPane,BorderLayout.CENTER);
		return panel;
	}
	
	private void initTable()
	{
		// A disabled table ignores mouse input, so rows are selected only by the previous and next
		// buttons.
		fileDiffTable.setEnabled(false);
		fileDiffTable.setDragEnabled(false);
		fileDiffTable.setShowHorizontalLines(false);
		fileDiffTable.setShowVerticalLines(false);
		fileDiffTable.setIntercellSpacing(new Dimension(0,0));
		fileDiffTable.setRowSelectionAllowed(true);
		// Hides the header and gives it a zero-size renderer so it takes no height. The model's
		// header names never appear.
		fileDiffTable.getTableHeader().setVisible(false);
		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
		cellRenderer.setPreferredSize(new Dimension(0,0));
		fileDiffTable.getTableHeader().setDefaultRenderer(cellRenderer);
		
		// Column indexes 0 to 3 match FileDiffTableModel's COL_OLD_LINE_NO, COL_NEW_LINE_NO,
		// COL_LINE_NONE and COL_LINE_CONTENT.
		TableColumn oldColumn = fileDiffTable.getColumnModel().getColumn(0);
		TableColumn newColumn = fileDiffTable.getColumnModel().getColumn(1);
		TableColumn noneColumn = fileDiffTable.getColumnModel().getColumn(2);
		TableColumn contentColumn = fileDiffTable.getColumnModel().getColumn(3);
		
		// One right-aligned renderer instance serves both number columns. The spacer and content
		// columns each get their own instance with default alignment.
		ContentTableCellRender tableCellRenderer = new ContentTableCellRender();
		tableCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		oldColumn.setCellRenderer(tableCellRenderer);
		newColumn.setCellRenderer(tableCellRenderer);
		contentColumn.setCellRenderer(new ContentTableCellRender());
		noneColumn.setCellRenderer(new ContentTableCellRender());
		noneColumn.setMaxWidth(20);
		oldColumn.setMaxWidth(50);
		newColumn.setMaxWidth(50);
		fileDiffTable.setRowHeight(30);
		fileDiffTable.setSelectionForeground(Color.BLACK);
	}
	
	private Component createNorthPanel()
	{
		FormLayout lbLayout = new FormLayout("12dlu,p,9dlu,p,12dlu","2dlu,p,2dlu");
		CellConstraints cellConstraints = new CellConstraints();
		JPanel labelPanel = JPanelFactory.createPanel(lbLayout);
		JLabel lbFile1 = JLabelFactory.createLabel(bundle.getString("File1"));
		lbFile1.setToolTipText(filePath1);
		labelPanel.add(lbFile1,cellConstraints.xy(2,2));
		JLabel lbFile2 = JLabelFactory.createLabel(isCompCurConfig ? bundle.getString("curConfig") : bundle.getString("File2"));
		lbFile2.setToolTipText(filePath2);
		labelPanel.add(lbFile2,cellConstraints.xy(4,2));
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel1.add(labelPanel);
		
		FormLayout checkLayout = new FormLayout("12dlu,p,1dlu,p,10dlu,p,1dlu,p,10dlu,p,1dlu,p,12dlu,p,12dlu","2dlu,p,2dlu");
		CellConstraints cc = new CellConstraints();
		JPanel checkBoxPanel = JPanelFactory.createPanel(checkLayout);
		
		showDelCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("showDel"));
		showDelCheckBox.setSelected(false);
		// All four check boxes share this pattern. Checking one clears the other three, turns off
		// row selection and both buttons, filters to one status and scrolls to the top. Unchecking
		// turns the buttons on only if differences exist, restores the full list and scrolls back
		// to the selected row.
		showDelCheckBox.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) {
				if (showDelCheckBox.isSelected()) 
				{
					showAddCheckBox.setSelected(false);
					showChangeCheckBox.setSelected(false);
					showDiffCheckBox.setSelected(false);
					enableBtn(false);
					setLinesByStatus(2);
					// getCellRect for row -1 gives a rectangle at y = 0, so this scrolls to the
					// top.
					scrollRect(-1);
				}
				else
				{
					enableBtn(hasDifferences());
					setLinesWithAll();
					scrollRect(fileDiffTable.getSelectedRow());
				}
			}
		});
		checkBoxPanel.add(showDelCheckBox,cc.xy(2, 2));
		
		// This swatch uses the background colour the renderer gives status 2 rows.
		JLabel redLabel = new JLabel("    ");
		redLabel.setOpaque(true);
		redLabel.setBackground(new Color(255, 224, 224));
		checkBoxPanel.add(redLabel,cc.xy(4, 2));
		
		showAddCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("showAdd"));
		showAddCheckBox.setSelected(false);
		showAddCheckBox.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) {
				if (showAddCheckBox.isSelected()) 
				{
					showDelCheckBox.setSelected(false);
					showChangeCheckBox.setSelected(false);
					showDiffCheckBox.setSelected(false);
					enableBtn(false);
					setLinesByStatus(1);
					scrollRect(-1);
				}
				else
				{
					enableBtn(hasDifferences());
					setLinesWithAll();
					scrollRect(fileDiffTable.getSelectedRow());
				}
			}
		});
		checkBoxPanel.add(showAddCheckBox,cc.xy(6, 2));
		
		JLabel greenLabel = new JLabel("    ");
		greenLabel.setOpaque(true);
		greenLabel.setBackground(new Color(224, 255, 224));
		checkBoxPanel.add(greenLabel,cc.xy(8, 2));
		
		showChangeCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("showChange"));
		showChangeCheckBox.setSelected(false);
		showChangeCheckBox.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				if (showChangeCheckBox.isSelected()) 
				{
					showDelCheckBox.setSelected(false);
					showAddCheckBox.setSelected(false);
					showDiffCheckBox.setSelected(false);
					enableBtn(false);
					setLinesByStatus(3);
					scrollRect(-1);
				}
				else
				{
					enableBtn(hasDifferences());
					setLinesWithAll();
					scrollRect(fileDiffTable.getSelectedRow());
				}
			}
		});
		checkBoxPanel.add(showChangeCheckBox,cc.xy(10, 2));
		
		
		JLabel orangeLabel = new JLabel("    ");
		orangeLabel.setOpaque(true);
		orangeLabel.setBackground(new Color(255, 255, 224));
		checkBoxPanel.add(orangeLabel,cc.xy(12, 2));
		
		showDiffCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("showDiff"));
		showDiffCheckBox.setSelected(false);
		showDiffCheckBox.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) {
				if (showDiffCheckBox.isSelected()) 
				{
					showDelCheckBox.setSelected(false);
					showAddCheckBox.setSelected(false);
					showChangeCheckBox.setSelected(false);
					enableBtn(false);
					// Status 0 is the one value setLinesByStatus inverts. It keeps every row whose
					// status is not 0.
					setLinesByStatus(0);
					scrollRect(-1);
				}
				else
				{
					enableBtn(hasDifferences());
					setLinesWithAll();
					scrollRect(fileDiffTable.getSelectedRow());
				}
			}
		});
		checkBoxPanel.add(showDiffCheckBox,cc.xy(14, 2));
		
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		panel.add(panel1,BorderLayout.WEST);
		panel.add(checkBoxPanel,BorderLayout.CENTER);
		panel.add(createBtnPanel(),BorderLayout.EAST);
		return panel;
	}
	
	private Component createBtnPanel()
	{
		preDiffBtn = new IconButton(IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/incupload.png"), bundle.getString("preDiff"));
		preDiffBtn.setEnabled(hasDifferences());
		// Walks backward from the row above the selection to find the previous run of rows with
		// non-zero status, then selects that run.
		preDiffBtn.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Set when the search starts from, or wraps to, the last line. It flips the scroll
				// offset below.
				boolean flag = false;
				int selectStart = fileDiffTable.getSelectedRow();
				int preDiffStart = -1;
				int preDiffEnd = -1;
				FileLine endFileLine;
				//getSelectedRow=当前选择的第一行：－1为未选中；
				//从最后一行开始往前找最后一个存在的差异点的起始和终止行号
				int start = lines.size()-1;
				// With 100 lines, no selection or a selection at row 0 starts the search at row
				// 99. A selection starting at row 40 starts it at row 39.
				if (selectStart == 0 || selectStart == -1) 
				{
					//没有选择行或选中第0行时，从最后一行开始往前找
					flag = true;
				} else 
				{
					start = selectStart-1;
				}
				
				// Example: rows 30 to 33 are non-zero and the selection starts at 40. Rows 39 to
				// 34 are skipped, row 33 sets both ends, rows 32 to 30 move preDiffStart down, and
				// row 29 breaks the loop, so rows 30 to 33 get selected.
				for (int i=start; i>-1;i--) 
				{
					endFileLine = lines.get(i);
					//判断数据的差异状态
					if (endFileLine.getLineStatus() != 0) 
					{
						if (preDiffEnd == -1) 
						{
							preDiffEnd = preDiffStart = i;
						} else 
						{
							preDiffStart = i;
						}
					} 
					else if (preDiffEnd != -1 && preDiffStart != -1) 
					{
						//已找到一个完整的差异块
						break;
					}
					//找到开头仍无差异时，从最后一行重新开始找
					if (i-1==-1 && preDiffStart == -1 && preDiffEnd ==-1) 
					{
						// Setting i to lines.size() makes the loop's i-- resume at the last line.
						// The buttons are enabled only when hasDifferences is true, so the wrapped
						// pass has a run to find.
						i = lines.size();
						flag = true;
					}
				}
				fileDiffTable.getSelectionModel().setSelectionInterval(preDiffStart, preDiffEnd);
				Rectangle cellRect;
				// Aims 10 rows off the run's start so some context shows around it. getCellRect
				// clamps rows below 0 to the top and rows past the end to the table's bottom edge.
				if (flag) 
				{
					cellRect = fileDiffTable.getCellRect(preDiffStart+10, 0, true);
				}else
				{
					cellRect = fileDiffTable.getCellRect(preDiffStart-10, 0, true);
				}
				fileDiffTable.scrollRectToVisible(cellRect);
			}
		});
		
		nextDiffBtn = new IconButton(IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/incdownload.png"), bundle.getString("nextDiff"));
		nextDiffBtn.setEnabled(hasDifferences());
		// Mirror of the previous-difference search. It walks forward from just past the current
		// selection, wrapping to row 0 at the end.
		nextDiffBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				boolean flag = false;
				int selectStart = fileDiffTable.getSelectedRow();
				// This is one past the last selected row. A selection of rows 30 to 33 gives 4 +
				// 30 = 34, and the search begins at 35. With no selection it is -1 + 0 = -1, and
				// the search begins at 0.
				int seletctEnd = fileDiffTable.getSelectedRowCount()+selectStart;
				int nextDiffStart = -1;
				int nextDiffEnd = -1;
				FileLine endFileLine;
				int start = 0;
				
				// A block ending on, or just before, the last line wraps the search back to row 0.
				if (seletctEnd + 1 >= lines.size()) 
				{
					flag = true;
				} else 
				{
					start = seletctEnd+1;
				}
				
				// Grows nextDiffEnd while statuses stay non-zero. The loop stops at the first
				// status-0 row after a run has started.
				for (int i=start; i<lines.size(); i++) 
				{
					endFileLine = lines.get(i);
					if (endFileLine.getLineStatus() != 0) 
					{
						if (nextDiffStart == -1) 
						{
							nextDiffStart = nextDiffEnd = i;
						} else 
						{
							nextDiffEnd = i;
						}
					} 
					else if (nextDiffStart != -1 && nextDiffEnd !=-1) 
					{
						break;
					}
					//找到末尾仍无差异时，从第0行重新开始找
					if (i+1 == lines.size() && nextDiffStart==-1 && nextDiffEnd==-1) 
					{
						// Setting i to -1 makes the loop's i++ resume at row 0.
						i=-1;
						flag = true;
					}
				}
				fileDiffTable.getSelectionModel().setSelectionInterval(nextDiffStart, nextDiffEnd);
				Rectangle cellRect;
				// A wrapped search aims 10 rows above the run and a normal one 10 rows below, so
				// the run lands with context in the viewport.
				if (flag) 
				{
					cellRect = fileDiffTable.getCellRect(nextDiffStart-10, 0, true);
				}else
				{
					cellRect = fileDiffTable.getCellRect(nextDiffStart+10, 0, true);
				}
				fileDiffTable.scrollRectToVisible(cellRect);
			}
		});
		 
		FormLayout btnLayout = new FormLayout("12dlu,p,6dlu,p,12dlu","2dlu,p,2dlu");
		CellConstraints cc = new CellConstraints();
		JPanel btnPanel = JPanelFactory.createPanel(btnLayout);
		btnPanel.add(preDiffBtn,cc.xy(2, 2));
		btnPanel.add(nextDiffBtn,cc.xy(4, 2));
		return btnPanel;
	}
	
	private void scrollRect(int row)
	{
		Rectangle cellRect = fileDiffTable.getCellRect(row, 0, true);
		fileDiffTable.scrollRectToVisible(cellRect);
	}
	
	/**
	 * Also toggles row selection, so a filtered view shows no highlighted run even though the
	 * selection model keeps it.
	 */
	private void enableBtn(boolean flag)
	{
		fileDiffTable.setRowSelectionAllowed(flag);
		preDiffBtn.setEnabled(flag);
		nextDiffBtn.setEnabled(flag);
	}
	
	
	/**
	 * Builds a new Vector and leaves `lines` untouched. Status 0 keeps every differing row, and
	 * any other value keeps only rows with exactly that status.
	 */
	private void setLinesByStatus(int status)
	{
		Vector<FileLine> fileLines = new Vector<FileLine>();
		if (status == 0) {
			for (FileLine line : lines) 
			{
				if(line.getLineStatus() != status)
				{
					fileLines.add(line);
				}
			}
		} 
		else
		{
			for (FileLine line : lines) 
			{	
				if (line.getLineStatus() == status) 
				{
					fileLines.add(line);
				}
			}
		}
		fileDiffTableModel.setLines(fileLines);
		// setLines only swaps the list reference and fires no model event, so updateUI makes the
		// table pick up the new row count and repaint.
		fileDiffTable.updateUI();
	}
	
	private void setLinesWithAll()
	{
		fileDiffTableModel.setLines(lines);
		fileDiffTable.updateUI();
	}
	
	
	/**
	 * pack runs before centring so the final size is known. A JFrame does not block in setVisible,
	 * so this returns true as soon as the window is shown.
	 */
	public boolean showDialog()
	{
		pack();
		setLocationRelativeTo(null);
		setTitle(bundle.getString("diffDialog"));
		setMinimumSize(new Dimension(800,600));
		setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());
		setVisible(true);
		requestFocusInWindow();
		return true;
	}
	
	/**
	 * True as soon as the full list holds one line with non-zero status. It drives whether the
	 * navigation buttons are enabled.
	 */
	private boolean hasDifferences()
	{
		Vector<FileLine> diffLines = new Vector<FileLine>();
		for (FileLine line : lines) 
		{
			if(line.getLineStatus() != 0)
			{
				diffLines.add(line);
			}
		}
		if (diffLines.size() == 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Paints each cell by its line's status: statuses 1, 2 and 3 get green, red and yellow
	 * backgrounds and coloured number text, and status 0 gets white with grey numbers. Every
	 * branch overrides the background, so selection colour never shows; the selected run is
	 * instead boxed with black matte lines.
	 */
	private class ContentTableCellRender extends DefaultTableCellRenderer 
	{
		
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// The superclass returns this renderer with its border reset, so borders set for one
			// selected cell do not carry over to the next cell painted.
			Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			FileDiffTableModel model = (FileDiffTableModel) table.getModel();
			FileLine line = model.getRowData(row);
			if (line == null)
				return component;
			if (line.getLineStatus() == 1) {
				if (column == FileDiffTableModel.COL_OLD_LINE_NO
						|| column == FileDiffTableModel.COL_NEW_LINE_NO) {
					this.setForeground(Color.green);
				}
				this.setBackground(new Color(224, 255, 224));
			} else if (line.getLineStatus() == 2) {
				if (column == FileDiffTableModel.COL_OLD_LINE_NO
						|| column == FileDiffTableModel.COL_NEW_LINE_NO)
					this.setForeground(Color.RED);
				this.setBackground(new Color(255, 224, 224));
			} else if (line.getLineStatus() == 3) {
				if (column == FileDiffTableModel.COL_OLD_LINE_NO
						|| column == FileDiffTableModel.COL_NEW_LINE_NO) 
				{
					this.setForeground(new Color(251, 140, 19));
				}
				this.setBackground(new Color(255, 255, 224));
			} 
			else {
				if (column == FileDiffTableModel.COL_OLD_LINE_NO
						|| column == FileDiffTableModel.COL_NEW_LINE_NO) {
					this.setForeground(Color.GRAY);
				} else
					this.setForeground(Color.BLACK);
				this.setBackground(Color.WHITE);
			}
			
			if (isSelected) {
				// The first and last model rows are handled apart because there is no row above
				// the first, and getRowData returns null past the last.
				if (row == 0 && line.getLineStatus() != 0) 
				{
					this.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
							new Color(0, 0, 0)));
				} else if (row + 1 == model.getRowCount() && line.getLineStatus() != 0) 
				{
					this.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
							new Color(0, 0, 0)));
				}else
				{
					FileLine lineBefore = model.getRowData(row-1);
					FileLine nextBefore = model.getRowData(row+1);
					// Top line when the row above is unchanged, bottom line when the row below is
					// unchanged, and both for a one-row run. Rows inside a run get no border.
					if (lineBefore.getLineStatus()==0
							&& nextBefore.getLineStatus() == 0) 
					{
						this.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0,
								new Color(0, 0, 0)));
					}else if (lineBefore.getLineStatus()==0
							&& nextBefore.getLineStatus() != 0) 
					{
						this.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
								new Color(0, 0, 0)));
					}else if(lineBefore.getLineStatus()!=0 && 
							nextBefore.getLineStatus() == 0)
					{
						this.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
								new Color(0, 0, 0)));
					}
				}
			}
			return component;
		}
	}
}
