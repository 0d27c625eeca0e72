/*
 * Shows a PON PM profile binding table for one network element and writes its configuration to the
 * device when the user asks. The table is backed by a PonPmProfileBindTableModel and wrapped in a
 * quick-filter field. The filter row sits above the table, and the table panel carries a single
 * write button. Before that button is pressed, the owning top component must be set through
 * setProfileBindTc, because the click handler reports every result through that component's
 * message box. Callers supply the profile choices for the table through setProfileCellModel.
 */
package com.welmerex.biz.anm.ponpmprofile.component;

import com.welmerex.biz.anm.ponpmprofile.table.PonPmProfileBindTableModel;
import com.welmerex.biz.anm.ponpmprofile.util.PmProfileBindObjUtil;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.core.IMessageBox;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.openide.util.NbBundle;

class NeBindPmProfileTablePanel extends JPanel {
	private final ResourceBundle bundle = NbBundle.getBundle(NeBindPmProfileTablePanel.class); 
	/**
	 * This is the unfiltered model. After getTablePanel runs, the table itself shows the filter
	 * field's display model, so data should be read and set through this field rather than through
	 * the table's getModel.
	 */
	private PonPmProfileBindTableModel ponPmProfileBindTableModel;
	private SortableTable ponPmProfileBindTable; 
	private JButton btnWriteDev;
	private PonPmProfileBindTopComponent profileBindTc;
	/**
	 * The element id passed to the device write; it stays 0 until setNeId is called.
	 */
	private int neId;

	public NeBindPmProfileTablePanel() {
		initComponents();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		
		ponPmProfileBindTableModel = new PonPmProfileBindTableModel();
		ponPmProfileBindTable = TableFactory.createSortalble();
		ponPmProfileBindTable.setModel(ponPmProfileBindTableModel);
		
		btnWriteDev = JButtonFactory.createButton(bundle.getString("writeDev"), new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {	
				ConfigErrorMessage errorMessage = new ConfigErrorMessage(); 
				// Writes the model's configuration bean for neId; detailed failure text is
				// collected in errorMessage and combined with the returned code below.
				ErrorCode errCode = PmProfileBindObjUtil.writeDevice(neId,ponPmProfileBindTableModel.getConfigurationBean(),errorMessage);
				// The action label is shown first in every case, and the outcome message follows
				// it.
				profileBindTc.getMessageBox().showMessage(bundle.getString("writeDev"));
				if(!ErrorCodeUtil.isSuccess(errCode, errorMessage)){
					profileBindTc.getMessageBox().showMessage(bundle.getString("fail")+ErrorCodeUtil.getErrorMsg(errCode, errorMessage),Color.red,IMessageBox.ERROR_TYPE);
				}else{
					// On success only the message for the returned code is shown, without the
					// errorMessage details.
					profileBindTc.getMessageBox().showMessage(ErrorCodeUtil.getErrorMsg(errCode));
				}
				
			}
		});
		btnWriteDev.setSize(50, 50);
		JButton[] buttons = {btnWriteDev};
		this.add(getTablePanel(ponPmProfileBindTable, "bind_pon_pm_profile", buttons));
	}

	/**
	 * Sets a combo box editor listing the given profiles on the profile column.
	 * @param profileVector
	 */
	public void setProfileCellModel(Vector<String> profileVector){
		// Index 2 is counted in the column model, so it is the third column. getTablePanel
		// disables column reordering, so that index always names the same column. Each call
		// replaces the editor with a new combo box over the given vector.
		ponPmProfileBindTable.getColumnModel().getColumn(2).setCellEditor(new SelectCellEditor(new JComboBox<String>(profileVector)));
	}

	private JPanel getTablePanel(JTable table, String popMenuPath, JButton... buttons) {
		// Keeps column positions fixed, which setProfileCellModel relies on when it addresses the
		// profile column by index.
		table.getTableHeader().setReorderingAllowed(false);
		JPanel tablePanel = JPanelFactory.createTablePanel(table, popMenuPath, false, buttons);
		JPanel panTxtFilter = JPanelFactory.createPanel(new BorderLayout());
		panTxtFilter.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		QuickTableFilterField txtQuickFilter = new MyQuickTableFilterField();
		// The order matters: the filter must take the table's original model before the table is
		// switched to the filter's display model, so that text typed in the field narrows the rows
		// shown.
		txtQuickFilter.setTableModel(table.getModel());
		table.setModel(txtQuickFilter.getDisplayTableModel());
		panTxtFilter.add(txtQuickFilter, BorderLayout.EAST);

		JPanel pan = JPanelFactory.createPanel(new BorderLayout());
		pan.add(tablePanel, BorderLayout.CENTER);
		// The filter field sits on the right of a row above the table panel.
		pan.add(panTxtFilter, BorderLayout.NORTH);
		return pan;
	}
	
	public void setProfileBindTc(
			PonPmProfileBindTopComponent profileBindTc) {
		this.profileBindTc = profileBindTc;
	}
	
	public PonPmProfileBindTableModel getPonPmProfileBindTableModel() {
		return ponPmProfileBindTableModel;
	}
	
	public SortableTable getPonPmProfileBindTable() {
		return ponPmProfileBindTable;
	}

	public JButton getBtnWriteDev() {
		return btnWriteDev;
	}
	public PonPmProfileBindTopComponent getProfileBindTc() {
		return profileBindTc;
	}

	public int getNeId() {
		return neId;
	}

	public void setNeId(int neId) {
		this.neId = neId;
	}
}
