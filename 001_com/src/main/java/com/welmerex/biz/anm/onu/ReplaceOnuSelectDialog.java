/*
 * A modal dialog that lists unauthorized ONUs on the same slot and PON as a given ONU and lets the
 * user pick one, whose physical ID becomes the replacement ID. showDialog starts a background
 * query through IOntBizHelper, then blocks in setVisible until OK or cancel closes the dialog, and
 * returns true only after OK. The query fills unAuthBeans. updateTable filters those beans into
 * the table and preselects the row whose physical ID matches replaceId. Selection changes write
 * the chosen physical ID back into replaceId, except while updateTable is running, and callers
 * read it through getReplaceId once showDialog returns.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.NormalTableModel;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.TableUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class ReplaceOnuSelectDialog extends JDialog {

    private ResourceBundle resource = ResourceManager.getBundle(ReplaceOnuSelectDialog.class);
    private Logger logger = Logger.getLogger(ReplaceOnuSelectDialog.class);
    private IOntBizHelper ontBizHelper;
    private ICmStaticDataProvider cmStaticDataProvider;
    private static final String CANCEL = "CANCEL";
    /**
     * The physical ID is the first entry in both getTableColumns and the row arrays that
     * updateTable builds.
     */
    private static final int PHY_ID_COL = 0;
    private JTable table;
    private JCheckBox typeCheckBox;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Filled on the worker thread by getUnGrantOntList and read on the event thread by updateTable
     * once done() runs; the checkbox filter reuses it without querying again.
     */
    private final List<OnuAuthorizeDetailBean> unAuthBeans = new ArrayList<OnuAuthorizeDetailBean>();
    private OntBean onuBean;
    private String replaceId;
    private boolean isOKClicked;
    /**
     * Set while updateTable removes and re-adds rows, so the selection events that causes don't
     * rewrite replaceId through updateReplaceId.
     */
    private boolean isTableUpdating;

    public ReplaceOnuSelectDialog(Dialog owner, OntBean onu, String replaceId) {
        super(owner);

        this.ontBizHelper = Lookup.getDefault().lookup(IOntBizHelper.class);
        this.cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

        this.onuBean = onu;
        // Trimmed and stripped of dashes, as updateTable does to physical IDs, so the two compare
        // equal; " AB-CD-12 " becomes "ABCD12".
        this.replaceId = (replaceId == null) ? null : replaceId.trim().replace("-", "");
        this.isOKClicked = false;

        initComponents();
    }

    public boolean showDialog() {
        // The query starts first because setVisible on a modal dialog blocks until the dialog
        // hides. The worker's done() runs on the event thread while the dialog is open.
        queryData();
        setVisible(true);
        return isOKClicked;
    }

    public String getReplaceId() {
        return replaceId;
    }

    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(resource.getString("replaceOnuSelectTitle"));
        setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());
        setSize(500, 400);
        setMinimumSize(new Dimension(300, 200));
        setLocationRelativeTo(null);
        setModal(true);

        // Esc and Ctrl+F4 close the dialog.
        InputMap map = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK), CANCEL);
        // Both keystrokes map to the CANCEL key, which is bound to the same action as the cancel
        // button.
        this.getRootPane().getActionMap().put(CANCEL, createCancelAction());

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createContentPanel(), BorderLayout.CENTER);
        panel.add(createButtonsPanel(), BorderLayout.SOUTH);
        this.getContentPane().add(panel);
    }

    private JPanel createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        this.table = createTable();
        if (table != null)
        {
        	// Fires on every selection change, including the ones updateTable makes while
        	// rebuilding rows.
        	table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
            	public void valueChanged(ListSelectionEvent lse)
            	{
            		onTableRowSelected();
            	}
			});
        }
        JScrollPane tablePane = JScrollPaneFactory.createScrollPane(table);
        panel.add(tablePane, BorderLayout.CENTER);
        return panel;
    }
    
    private void onTableRowSelected()
    {
    	// replaceId is updated first. OK is then enabled only when the selected row has a
    	// non-empty physical ID.
    	updateReplaceId();
    	// initComponents builds the table before the buttons, so a selection event during
    	// construction finds okButton still null.
    	if(okButton == null || table == null)
    		return;
    	int selectedRow = table.getSelectedRow();
    	if(selectedRow >= 0)
    	{
    		Object phyId = ((NormalTableModel)table.getModel()).getValueAt(selectedRow, PHY_ID_COL);
        	if(phyId != null && !phyId.toString().isEmpty())
        	{
        		okButton.setEnabled(true);
        	}else
        	{
        		okButton.setEnabled(false);
        	}
    	}else
    	{
    		okButton.setEnabled(false);
    	}
    }

    private JPanel createButtonsPanel() {

        // The checkbox sits in column 1, then a growing gap, then OK in column 3, a 5dlu gap and
        // cancel in column 5. The column group {3, 5} gives the two buttons equal widths.
        FormLayout layout = new FormLayout("p, m:g, p, 5dlu, p", "p");
        layout.setColumnGroups(new int[][]{{3, 5}});
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        // Checked by default. Toggling it rebuilds the table from unAuthBeans without a new query.
        typeCheckBox = JCheckBoxFactory.createCheckBox(resource.getString("displaySameTypeOnu"), true);
        typeCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                updateTable();
            }
        });
        builder.add(typeCheckBox, cc.xy(1, 1));

        okButton = JButtonFactory.createButton(CommonBundle.getString("ok"), createOKAction());
        okButton.setEnabled(false);
        builder.add(okButton, cc.xy(3, 1));

        cancelButton = JButtonFactory.createButton(CommonBundle.getString("cancel"), createCancelAction());
        builder.add(cancelButton, cc.xy(5, 1));

        builder.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return builder.getPanel();
    }

    private JTable createTable() {
        NormalTableModel model = new NormalTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        String[] columns = getTableColumns();
        if (columns != null) {
            // An empty model with zero rows and one column per header.
            model.setDataVector(new Object[0][columns.length], columns);
        }
        FHTable newTable = new FHTable(model);
        newTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        newTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        TableUtils.autoResizeAllColumns(newTable);
        TableFactory.initialTableSetting(newTable);
        return newTable;
    }

    private String[] getTableColumns() {
        return new String[]{resource.getString("phyAddress"),
            resource.getString("password"),
            resource.getString("logicSn"),
            resource.getString("logicPassword"),
            resource.getString("onuType")};
    }

    private AbstractAction createOKAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // replaceId is read from the selection at the moment OK is pressed. isOKClicked is
                // set before hiding, because hiding returns control to showDialog, which reads it.
                updateReplaceId();
                isOKClicked = true;
                setVisible(false);
                dispose();
            }
        };
    }

    private AbstractAction createCancelAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // replaceId is not restored on cancel; it keeps whatever the last selection set.
                isOKClicked = false;
                setVisible(false);
                dispose();
            }
        };
    }

    private void queryData() {
        // Without an ONU or permission 800166, nothing is queried and the table stays empty and
        // enabled.
        if (onuBean == null || 
                !CurrentUser.isHasPermission(800166)) {
            return;
        }

        // The table and checkbox stay disabled during the query and are re-enabled only on
        // success. After a failure they remain disabled.
        table.setEnabled(false);
        typeCheckBox.setEnabled(false);
        SwingWorker queryWorker = new SwingWorker<ConfigErrorMessage, Object>() {
            @Override
            protected ConfigErrorMessage doInBackground() throws Exception {
                // Cleared on the worker thread so a repeated query doesn't add duplicate rows.
                unAuthBeans.clear();
                int slotNo = onuBean.getSlotNo();
                int ponNo = onuBean.getPonId();
                // Asks for a single slot/PON pair, the one the ONU sits on.
                List<Integer[]> onuList = new ArrayList<Integer[]>();
                onuList.add(new Integer[]{slotNo, ponNo});
                ConfigErrorMessage errorMessage = new ConfigErrorMessage();
                // Results come back through the unAuthBeans and errorMessage arguments, not
                // through a return value.
                ontBizHelper.getUnGrantOntList(
                        ClientInfoFactory.create(0), onuList, onuBean.getNeId(), unAuthBeans, errorMessage);
                return errorMessage;
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows any exception from doInBackground. The catch below shows its
                    // message in a details dialog and logs it.
                    ConfigErrorMessage errorMessage = get();
                    if (!ErrorCodeUtil.isSuccess(errorMessage)) {
                        ErrorCodeUtil.showAlertDevMsg(errorMessage);
                        return;
                    }
                    updateTable();
                    table.setEnabled(true);
                    typeCheckBox.setEnabled(true);
                } catch (Exception ex) {
                    JideOptionPaneFactory.createDetailsDialog(ex.getMessage());
                    logger.error(ex, ex);
                }
            }
        };
        queryWorker.execute();
    }

    private synchronized void updateTable() {
    	try
    	{
	    	isTableUpdating = true;
	        // Returning here still runs the finally block, so isTableUpdating is reset.
	        if ((table == null) || (unAuthBeans == null) || (onuBean == null)) {
	            return;
	        }
	        NormalTableModel model = (NormalTableModel) table.getModel();
	        model.removeAllRows();
	        for (OnuAuthorizeDetailBean unAuthBean : unAuthBeans) {
	            // Beans from another slot or PON are skipped. When the checkbox is checked, beans
	            // of a different ONU type are skipped as well.
	            if (unAuthBean.getSlotNo() != onuBean.getSlotNo()
	                    || unAuthBean.getPonNo() != onuBean.getPonId()) {
	                continue;
	            }
	            if ((typeCheckBox != null) && (typeCheckBox.isSelected())
	                    && (unAuthBean.getOnuType() != onuBean.getType())) {
	                continue;
	            }
	
	            String phyId = null;
	            if (unAuthBean.getPhyId() != null) {
	                // Normalized the same way as replaceId so the match below can succeed.
	                phyId = unAuthBean.getPhyId().trim().replace("-", "");
	            }
	            String phyPassword = unAuthBean.getPhyPassword();
	            String logicId = unAuthBean.getLogicId();
	            String logicPassword = unAuthBean.getLogicPassword();
	            String onuType = null;
	            // The type column stays null when the static data has no entry for the id.
	            OntTypeBean ontTypesBean = cmStaticDataProvider
	                    .getOntTypesById(unAuthBean.getOnuType());
	            if (ontTypesBean != null) {
	                onuType = ontTypesBean.getName();
	            }
	            Object[] newRow = new Object[]{phyId, phyPassword, logicId, logicPassword, onuType};
	            model.addRow(newRow);
	        }
	
	        int rowCount = table.getRowCount();
	        int selectedRow = -1;
	        // The first row whose physical ID equals replaceId is chosen. selectedRow stays -1
	        // when replaceId is empty or matches no row.
	        if ((replaceId != null) && !replaceId.isEmpty()) {
	            for (int row = 0; row < rowCount; row++) {
	                Object idDate = table.getModel().getValueAt(row, PHY_ID_COL);
	                if (idDate == null) {
	                    continue;
	                }
	                if (replaceId.equals(idDate.toString())) {
	                    selectedRow = row;
	                    break;
	                }
	            }
	        }
	        // This selection event can't change replaceId, because isTableUpdating is still true,
	        // but onTableRowSelected still updates the OK button.
	        table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
    	} catch (Exception ex) {
            logger.error(ex, ex);
        }
    	finally {
    		isTableUpdating = false;
		}
    }
    
    private void updateReplaceId()
    {
    	
        //Don't do anything during updating.
        if (table == null || isTableUpdating) {
            return;
        }

    	// Cleared first, so no selection, or a row with a null physical ID, leaves replaceId null.
    	replaceId = null;
    	int selectedRow = table.getSelectedRow();
    	if(selectedRow >= 0)
    	{
        	Object idDate = ((NormalTableModel)table.getModel()).getValueAt(selectedRow, PHY_ID_COL);
            if (idDate != null) {
            	replaceId = idDate.toString();
            }
    	}
    }
}
