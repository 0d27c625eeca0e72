/*
 * Renders the battery capacity column as a ColorProgressBar inside a padded, transparent panel;
 * other columns fall back to the default text renderer. One panel and one bar serve every row, and
 * the bar is set to the current row's capacity before the panel is returned.
 */
package com.welmerex.biz.anm.extraconfig.staterecall;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import lanmeza.powerstate.PowerInfo;

public class PowerProgressRender extends DefaultTableCellRenderer {

    private JPanel panel;
    private ColorProgressBar colorProgressBar;
    private PowerInfoTableModel tableModel;

    public PowerProgressRender(PowerInfoTableModel tbModel) {
    	tableModel = tbModel;
        // The columns give 3 dialog units left and right and the rows 4 pixels above and below,
        // with the bar filling the center cell at (2, 2).
        FormLayout layout = new FormLayout("3dlu,p:g,3dlu", "4px,p:g,4px");
        CellConstraints cc = new CellConstraints();
        panel = new JPanel(layout);
        panel.setOpaque(false);
        
        colorProgressBar = new ColorProgressBar();
        panel.add(colorProgressBar,cc.xy(2, 2));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
			Object object, boolean isSelected, boolean hasFocus, int selectRow,
			int column) {
    	if(column != PowerInfoTableModel.COLUMN_BACKUP_BATTERY_CAPACITY) {
    		return super.getTableCellRendererComponent(table, object, isSelected, hasFocus, selectRow, column);
    	}
    	
    	// 排序后需将视图行转换为模型中的实际行
    	int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), selectRow);
    	PowerInfo powerInfo = tableModel.getRowData(actualRow);
    	if(powerInfo != null) {
    		// setProgress also picks the color, so capacities below 50 show red and 50 or more
    		// show green.
    		colorProgressBar.setProgress(powerInfo.backupBatteryCapacity);
    	}
    	
    	return panel;
    }
}
