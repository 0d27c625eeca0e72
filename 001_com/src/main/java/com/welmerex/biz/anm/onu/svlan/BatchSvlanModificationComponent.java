/*
 * A NetBeans window for one network element that lets the user pick ONUs, load their SVLAN data
 * into a table, re-sync that data and apply batch SVLAN modification rules. Each operation calls
 * the looked-up SVLAN helper from a SwingWorker. A query gets its rows in a list the helper fills.
 * Sync and modify instead stream rows and progress through SvlanResultCallBack and finish in its
 * onPullCallEnd. The shared state is selectedObjects, which every operation needs, plus
 * currentOperation, which decides where messages go, and the single progressHandle. Buttons are
 * disabled while an operation runs and are re-enabled when it ends.
 */
package com.welmerex.biz.anm.onu.svlan;

import com.welmerex.biz.anm.onu.svlan.action.OpenBatchSvlanModificationAction;
import com.welmerex.biz.anm.onu.svlan.table.BatchSvlanMainTableModel;
import com.welmerex.biz.anm.onu.svlan.table.BatchSvlanTablesPanel;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.onu.svlan.IOnuSvlanHelper;
import com.welmerex.interfaces.anm.onu.svlan.IOnuSvlanResultCallBack;
import com.welmerex.interfaces.anm.onu.svlan.OnuPortSvlanInfo;
import com.welmerex.interfaces.anm.onu.svlan.OnuSvlanInfo;
import com.welmerex.interfaces.anm.onu.svlan.SvlanCmdType;
import com.welmerex.interfaces.anm.onu.svlan.SvlanConfigError;
import com.welmerex.interfaces.anm.onu.svlan.SvlanModificationRule;
import com.welmerex.interfaces.anm.onu.svlan.SvlanResultType;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PBProtocolType;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.core.IMessageBox;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Cancellable;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public class BatchSvlanModificationComponent extends TopComponent {

    private static final int SPLIT_DRIVER_SIZE = 5;

    private ResourceBundle resource = ResourceManager.getBundle(BatchSvlanModificationComponent.class);

    private Logger logger = Logger.getLogger(BatchSvlanModificationComponent.class);
    
    private final IOnuSvlanHelper svlanHelper = Lookup.getDefault().lookup(
            IOnuSvlanHelper.class);

    private BatchSvlanTablesPanel tablesPanel;

    private MessageBox messageBox;

    private ProgressHandle progressHandle;

    private JPanel progressPanel;

    private JButton syncDataButton;

    private JButton selectObjectButton;

    private JButton batchModifyButton;
    
    private OnuSelectionDialog selectionDialog;

    /**
     * Set after the first componentShown so that the selection dialog and the first query happen
     * only once, however often the window is shown again.
     */
    private boolean isInitialized = false;

    private NEBean neBean;
    
    /**
     * Null until the user confirms the selection dialog for the first time; it is then passed
     * unchanged to every helper call, and each operation refuses to start while it is null.
     */
    private Map<Integer, Map<Integer, Set<Integer>>> selectedObjects;
    
    /**
     * The most recently started operation, or null before any. For QUERY, general messages always
     * go to the message box. For SYNC or MODIFY with rows selected, the box is kept for the
     * selected rows' results instead.
     */
    private OperationType currentOperation;

    private enum OperationType {
        SYNC, QUERY, MODIFY;
    }

    /**
     * With a null element the constructor returns before building any child component or listener,
     * so the window stays empty.
     */
    public BatchSvlanModificationComponent(NEBean ne) {
        if (ne == null)
            return;

        neBean = ne;
        // Must precede initListeners, because the listeners attach to the table of tablesPanel,
        // which is created inside initComponents.
        initComponents();
        initListeners();
    }

    private void initComponents() {
        String name = ResourceManager.getMessage(OpenBatchSvlanModificationAction.class,
                "BatchSvlanModification");
        setName(MiscUtils.removeMnemonic(name));

        setLayout(new BorderLayout());

        add(createCenterPanel(), BorderLayout.CENTER);
        add(createBottomPanel(), BorderLayout.SOUTH);
    }

    private JComponent createCenterPanel() {
        Splitpane splitpane = new Splitpane();
        splitpane.setCenterComponent(createTablePanel());
        splitpane.setSouthComponent(createOutputPanel());
        splitpane.setSouthDriverLocation(150);
        splitpane.setDriverSize(SPLIT_DRIVER_SIZE);
        splitpane.setSlideable(false);

        return splitpane;
    }

    private JComponent createTablePanel() {
        // The field is set here and returned through the getter, which the rest of the class also
        // uses.
        tablesPanel = new BatchSvlanTablesPanel();

        return getTablesPanel();
    }

    private JComponent createOutputPanel() {
        messageBox = new MessageBox();
        JComponent outputComponent = messageBox.getContentPane();
        outputComponent.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));

        return outputComponent;
    }

    private JComponent createBottomPanel() {
        progressPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 8, 5));

        JPanel buttonPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT, 8, 5));

        syncDataButton = JButtonFactory.createButton(resource.getString("syncData"),
                createSyncDataAction());
        selectObjectButton = JButtonFactory.createButton(resource.getString("selectObject"),
                createSelectObjectAction());
        batchModifyButton = JButtonFactory.createButton(resource.getString("batchModify"),
                createBatchModifyAction());

        buttonPanel.add(syncDataButton);
        buttonPanel.add(selectObjectButton);
        buttonPanel.add(batchModifyButton);

        // Column 1 holds the progress widgets, the growing column 2 is an empty spacer, and column
        // 3 pushes the buttons to the right edge.
        JPanel bottomPanel = JPanelFactory.createPanel(new FormLayout("pref,pref:grow,pref",
                "pref"));

        CellConstraints cc = new CellConstraints();

        bottomPanel.add(progressPanel, cc.xy(1, 1));
        bottomPanel.add(buttonPanel, cc.xy(3, 1));

        return bottomPanel;
    }

    private void initListeners() {
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // The column widths, selection dialog and first query are deferred to the first
                // showing, so the dialog opens over a visible window rather than during
                // construction.
                if (!isInitialized) {
                    initAfterShown();
                    isInitialized = true;
                }
            }
        });
        
        tablesPanel.getMainTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Waiting for the selection to settle rebuilds the message box once per user
                // selection, not once per intermediate event.
                if (!e.getValueIsAdjusting()) {
                    updateMessageBox();
                }
            }
        });
    }

    private void initAfterShown() {
        getTablesPanel().initTableWidths();
        selectAndQueryData();
        getTablesPanel().updateTipInfo();
    }

    private AbstractAction createSyncDataAction() {
        return new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                String configFileMessage = resource.getString("syncTip");

                int option = JideOptionPaneFactory.createConfirmDialog(configFileMessage,
                        MiscUtils.removeMnemonic(resource.getString("syncData")),
                        WindowUtil.getCurrentFrame(), 3);
                // Only option index 0 of the confirm dialog starts the sync; any other answer
                // leaves everything unchanged.
                if (option == 0) {
                    syncData();
                }
            }
        };
    }

    private AbstractAction createSelectObjectAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectAndQueryData();
            }
        };
    }

    private AbstractAction createBatchModifyAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                batchModify();
            }
        };
    }
    
    /**
     * Collects the distinct positive SVLAN ids found in any port sub-item of every row now in the
     * main table; ids of zero or below are skipped. For example, ports with 100, 0, 100 and 200
     * give {100, 200}. The result feeds the modification dialog.
     */
    private Set<Integer> getAvailableSvlanIds() {
    	Set<Integer> svlanIds = Sets.newHashSet();
    	BatchSvlanMainTableModel mainTableModel = (BatchSvlanMainTableModel)getTablesPanel().getMainTableModel();
    	int rowCount = mainTableModel.getRowCount();
    	for(int row = 0; row < rowCount; row++) {
    		OnuSvlanInfo svlanInfo = mainTableModel.getData(row);
    		for(OnuPortSvlanInfo portInfo : svlanInfo.getSubItems()) {
    			if(portInfo.getSvlanId() > 0) {
    				svlanIds.add(portInfo.getSvlanId());
    			}
    		}
    	}
    	
    	return svlanIds;
    }
    
    /**
     * The previous selection is handed to the dialog so it can start from it. If the dialog is
     * confirmed, the selection is replaced and a query runs, which re-enables the buttons when it
     * ends. If it is cancelled, the old selection and table stay as they were.
     */
    private void selectAndQueryData() {
    	selectionDialog = new OnuSelectionDialog(WindowUtil.getCurrentFrame(), getNeBean(), selectedObjects);
    	enableComponents(false);
    	if(selectionDialog.showDialog()) {
    		selectedObjects = selectionDialog.getSelectedObjects();
    		queryData();
    	}else{
    		// The tip is shown only when nothing has ever been selected; a cancelled reselection
    		// keeps the earlier selection silently.
    		if(selectedObjects == null) {
    			outputErrorMessage(resource.getString("noSelectionTip"));
    		}
    		enableComponents(true);
    	}
    }

    private synchronized void queryData() {
    	if(selectedObjects == null) {
    		outputErrorMessage(resource.getString("noSelectionTip"));
    		return;
    	}
    	
    	// Filled by the helper inside doInBackground and read only in done, after get() has waited
    	// for the background call to finish.
    	final List<OnuSvlanInfo> queryResult = Lists.newArrayList();
    	
    	SwingWorker<ErrorCode, Void> queryWorker = new SwingWorker<ErrorCode, Void>() {
    		@Override
			protected ErrorCode doInBackground() throws Exception {
				return svlanHelper.querySvlanData(getNeBean().getObjId(), selectedObjects, queryResult);
			}
    		
    		@Override
			protected void done() {
	    		String failString = resource.getString("callFailed");
	    		try {
	    			// get() rethrows anything thrown by doInBackground, wrapped, so helper
	    			// failures end up in the catch below.
	    			ErrorCode errorCode = get();
	    			if (!ErrorCodeUtil.isSuccess(errorCode)) {
	    				outputErrorMessage(failString);
	    				outputErrorMessage(errorCode);
	    				notifyError(failString, getErrorMessage(errorCode));
	    			}else{
	    				outputMessage(resource.getString("querySuccessful"));
	    				// Rows reach the table only when the helper reports success; on failure
	    				// the table stays empty from the clearData call below.
	    				getTablesPanel().addData(queryResult);
	    			}
	    			
	    		}catch(Exception ex) {
	    			outputErrorMessage(failString);
	    			outputErrorMessage(resource.getString("excepiton"));
	    			notifyError(failString, resource.getString("excepiton"));
	                logger.error(ex, ex);
	    		}finally {
	    			// Whatever the outcome, a query ends its progress display and re-enables the
	    			// buttons here.
	    			stopProgressHandle();
	    			enableComponents(true);
	    		}
			}
    	};
    	
    	// The operation is recorded before anything is printed, so the start message below is
    	// routed by the QUERY rule.
    	currentOperation = OperationType.QUERY;
    	enableComponents(false);
    	// Clearing the table also keeps batch modify disabled until new rows arrive, because
    	// enableComponents requires at least one row.
    	getTablesPanel().clearData();
    	messageBox.clearAll();
    	
    	outputSendMessage(resource.getString("queryStart"));
    	startIndeterminateProgress(resource.getString("querying"));

    	queryWorker.execute();
    }

    /**
     * Unlike the query, a successful sync does not clean up in done: the progress bar and buttons
     * are released by the callback's onPullCallEnd. Done cleans up only on an error code or an
     * exception.
     */
    private void syncData() {
    	if(selectedObjects == null) {
    		outputErrorMessage(resource.getString("noSelectionTip"));
    		return;
    	}
    	
    	enableComponents(false);
    	
    	SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
    		@Override
			protected ErrorCode doInBackground() throws Exception {
				// The SYNC callback passes helper progress through unscaled.
				return svlanHelper.syncSvlanData(getNeBean().getObjId(), selectedObjects, new SvlanResultCallBack(OperationType.SYNC));
			}
    		
    		@Override
			protected void done() {
	    		String failString = resource.getString("callFailed");
	    		try {
	    			ErrorCode errorCode = get();
	    			// A success code here only means the sync was accepted; completion is reported
	    			// later through the callback.
	    			if (!ErrorCodeUtil.isSuccess(errorCode)) {
	    				outputErrorMessage(failString);
	    				outputErrorMessage(errorCode);
	    				notifyError(failString, getErrorMessage(errorCode));
	    				stopProgressHandle();
	    				enableComponents(true);
	    			}
	    		}catch(Exception ex) {
	    			outputErrorMessage(failString);
	    			outputErrorMessage(resource.getString("excepiton"));
	    			notifyError(failString, resource.getString("excepiton"));
	    			stopProgressHandle();
	    			enableComponents(true);
	                logger.error(ex, ex);
	    		}
			}
    	};
    	
    	currentOperation = OperationType.SYNC;
    	getTablesPanel().clearData();
    	messageBox.clearAll();
    	
    	outputSendMessage(resource.getString("syncStart"));
    	// Sync and modify report percentages through the callback, so they use a 0–100 determinate
    	// bar rather than the cancellable indeterminate one.
    	startDeterminateProgress();

    	worker.execute();
    }

	private void batchModify() {
    	if(selectedObjects == null) {
    		outputErrorMessage(resource.getString("noSelectionTip"));
    		return;
    	}
    	
    	enableComponents(false);
    	
    	// The SVLAN ids are read while the table still holds the last results; the clearData call
    	// further down would leave nothing to collect.
    	BatchSlvanModificationDialog dialog = new BatchSlvanModificationDialog(WindowUtil.getCurrentFrame(), getAvailableSvlanIds());
    	if(dialog.showDialog()) {
    		final List<SvlanModificationRule> rules = dialog.getRules();
    		
        	SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
        		@Override
    			protected ErrorCode doInBackground() throws Exception {
    				// The MODIFY callback scales device progress to at most 80% and signals the
    				// final step separately.
    				return svlanHelper.batchModifySvlan(getNeBean().getObjId(), selectedObjects, rules, new SvlanResultCallBack(OperationType.MODIFY));
    			}
        		
        		@Override
    			protected void done() {
    	    		String failString = resource.getString("callFailed");
    	    		try {
    	    			ErrorCode errorCode = get();
    	    			if (!ErrorCodeUtil.isSuccess(errorCode)) {
    	    				outputErrorMessage(failString);
    	    				outputErrorMessage(errorCode);
    	    				notifyError(failString, getErrorMessage(errorCode));
    	    				stopProgressHandle();
    	    				enableComponents(true);
    	    			}
    	    		}catch(Exception ex) {
    	    			outputErrorMessage(failString);
    	    			outputErrorMessage(resource.getString("excepiton"));
    	    			notifyError(failString, resource.getString("excepiton"));
    	    			stopProgressHandle();
    	    			enableComponents(true);
    	                logger.error(ex, ex);
    	    		}
    			}
        	};
        	
        	currentOperation = OperationType.MODIFY;
        	getTablesPanel().clearData();
        	messageBox.clearAll();
        	
        	outputSendMessage(resource.getString("modifyStart"));
        	startDeterminateProgress();

        	worker.execute();
    	}else{
    		// A cancelled rule dialog only re-enables the buttons; the table and messages stay
    		// untouched.
    		enableComponents(true);
    	}
    }

    /**
     * When enabling, select is always on, sync needs a selection, and modify needs a selection and
     * at least one table row. For example, after a query that returned no rows, sync is enabled
     * and modify is not.
     */
    public void enableComponents(boolean enable) {
        if (enable) {
            boolean isObjectsSelected = selectedObjects != null;
            syncDataButton.setEnabled(isObjectsSelected);
            selectObjectButton.setEnabled(true);
            batchModifyButton.setEnabled(isObjectsSelected && getTablesPanel().getMainTableModel().getRowCount() > 0);
        } else {
            syncDataButton.setEnabled(false);
            selectObjectButton.setEnabled(false);

            batchModifyButton.setEnabled(false);
        }
    }

    /**
     * The handle is started with 100 work units, so the percentages passed to
     * updateDeterminateProgress map directly onto the bar. updateUI repaints the panel after its
     * children are replaced.
     */
    private void startDeterminateProgress() {
        progressHandle = ProgressHandleFactory.createHandle(resource.getString("executeProgress"));
        progressPanel.removeAll();
        progressPanel.add(ProgressHandleFactory.createMainLabelComponent(progressHandle));

        JComponent progressComponent = ProgressHandleFactory.createProgressComponent(progressHandle);
        progressComponent.setPreferredSize(new Dimension(150, 15));
        progressPanel.add(progressComponent);

        progressHandle.start(100);
        progressHandle.progress(0);

        progressPanel.updateUI();
    }

    private void updateDeterminateProgress(int percent) {
        // Percentages that arrive before any handle exists are ignored.
        if (progressHandle != null) {
            progressHandle.progress(percent);
        }
    }

    private void startIndeterminateProgress(String displayName) {
        // Cancelling only finishes the progress display and prints a notice; the running
        // SwingWorker is not told to stop and its result is still processed in done.
        Cancellable cancellable = new Cancellable() {
            @Override
            public boolean cancel() {
                stopProgressHandle();
                outputErrorMessage(resource.getString("cancelExecuting"));
                return true;
            }
        };

        progressHandle = ProgressHandleFactory.createHandle(displayName, cancellable);
        progressPanel.removeAll();

        progressPanel.add(ProgressHandleFactory.createMainLabelComponent(progressHandle));
        progressPanel.add(ProgressHandleFactory.createProgressComponent(progressHandle));
        // Starting without a work-unit count gives the indeterminate, busy-style bar used for
        // queries.
        progressHandle.start();
        progressPanel.updateUI();
    }

    private void stopProgressHandle() {
        if (progressHandle != null) {
            progressHandle.finish();
        }
        // Clearing the panel also removes the extra label that the modify callback adds at 100%.
        progressPanel.removeAll();
        progressPanel.updateUI();
    }
    
    /**
     * After a sync or modify, selecting rows replaces the message box content with each selected
     * row's own result. During a query the box is left alone, because it holds the query's own
     * messages.
     */
    private void updateMessageBox() {
    	if(currentOperation == OperationType.QUERY) return;
    	
    	messageBox.clearAll();
		
    	int[] actualSelectedRows = TableUtil.getTableSelectedActualRows(tablesPanel.getMainTable());
    	for(int row : actualSelectedRows) {
    		OnuSvlanInfo svlanInfo = tablesPanel.getData(row);
    		outputCallBackErrors(svlanInfo, currentOperation);
    	}
    }

    /**
     * Builds a header from the onuTemplate text by substituting {slot}, {pon}, {onuNo} and {name};
     * slot 1, PON 3, ONU 12 fills those placeholders with 1, 3 and 12. Any type other than MODIFY
     * gets the sync wording.
     */
    private void outputCallBackErrors(OnuSvlanInfo svlanInfo, OperationType type) {
    	List<SvlanConfigError> errors = svlanInfo.getConfigErrors();
    	StringBuilder messageBuilder = new StringBuilder();
    	messageBuilder.append(resource.getString("onuTemplate").replace("{slot}", svlanInfo.getSlotNo() + "")
    			.replace("{pon}", svlanInfo.getPonNo() + "")
    			.replace("{onuNo}", svlanInfo.getOnuNo() + "")
    			.replace("{name}", svlanInfo.getOnuName()));
    	messageBuilder.append(": ");
    			
    	// NOT_CONFIG is checked first, so such a row is reported as not configured even if it also
    	// carries errors.
    	if(svlanInfo.getExecutionResult() == SvlanResultType.NOT_CONFIG) {
    		messageBuilder.append(resource.getString("notConfig"));
    		outputDetailMessage(messageBuilder.toString());
    		return;
    	}else if(errors != null && !errors.isEmpty()) {
    		messageBuilder.append(resource.getString(type == OperationType.MODIFY ? "modifyFailed" : "syncFailed"));
    		// Each error goes on its own line under the failure header, and the whole block is
    		// shown in error style.
    		for(SvlanConfigError error : svlanInfo.getConfigErrors()) {
    			messageBuilder.append("\n");
    			messageBuilder.append(getSvlanErrorMessage(error));
    		}
    		outputDetailErrorMessage(messageBuilder.toString());
    		return;
    	}else{
    		messageBuilder.append(resource.getString(type == OperationType.MODIFY ? "modifySuccessful" : "syncSuccessful"));
    		outputDetailMessage(messageBuilder.toString());
    	}
    }
    
    /**
     * This and the next two helpers print only during a query or when no table row is selected;
     * otherwise the message is dropped, because the box is showing row details.
     */
    private void outputMessage(String message) {
    	if(currentOperation == OperationType.QUERY || tablesPanel.getMainTable().getSelectedRowCount() == 0)
    		messageBox.showMessage(message, IMessageBox.DEFAULT_TYPE);
    }
    
    private void outputSendMessage(String message) {
    	if(currentOperation == OperationType.QUERY || tablesPanel.getMainTable().getSelectedRowCount() == 0)
    		messageBox.showMessage(message, Color.BLUE, IMessageBox.DEFAULT_TYPE);
    }
    
    private void outputErrorMessage(String message) {
    	if(currentOperation == OperationType.QUERY || tablesPanel.getMainTable().getSelectedRowCount() == 0)
    		messageBox.showMessage(message, IMessageBox.ERROR_TYPE);
    }

    private void outputErrorMessage(ErrorCode errorCode) {
        outputErrorMessage(getErrorMessage(errorCode));
    }
    
    /**
     * The detail helpers print unconditionally, since they are what fills the box from row
     * selections.
     */
    private void outputDetailMessage(String message) {
    	messageBox.showMessage(message, IMessageBox.DEFAULT_TYPE);
    }
    
    private void outputDetailErrorMessage(String message) {
    	messageBox.showMessage(message, IMessageBox.ERROR_TYPE);
    }

    private String getErrorMessage(ErrorCode errorCode) {
        // Newlines are flattened to ", " so that one error code stays on one output line.
        return ErrorCodeUtil.getErrorMsg(errorCode).replace("\n", ", ");
    }
    
    /**
     * The code's message comes first, and only when the code is non-null and not a success. Each
     * device message follows, joined with ". ". For example, code text X with device messages a
     * and b gives "X. a. b"; device messages alone give "a. b"; nothing to report gives "".
     */
    private String getErrorMessage(ErrorCode errorCode, ConfigErrorMessage deviceError) {
    	StringBuilder errorBuilder = new StringBuilder();
    	if(errorCode != null && !ErrorCodeUtil.isSuccess(errorCode))
    		errorBuilder.append(getErrorMessage(errorCode));
    	
    	if(deviceError != null && !ErrorCodeUtil.isSuccess(deviceError)) {
    		List<String> messages = ErrorCodeUtil.getErrorMsgs(deviceError);
    		for(String message : messages) {
    			if(errorBuilder.length() > 0) errorBuilder.append(". ");
    			errorBuilder.append(message.replace("\n", ", "));
    		}
    	}
        return errorBuilder.toString();
    }
    
    /**
     * The action prefix is added only when both the send type and the command type are set. The
     * batch-config command gets upload or download wording by read versus write, an error code of
     * 104 gets the generic modify-failed text, and any other command gets read- or send-failed
     * wording with its name. The combined code and device text follows.
     */
    private String getSvlanErrorMessage(SvlanConfigError error) {
    	StringBuilder messageBuilder = new StringBuilder();
    	if(error.getSendType() != null && error.getCmdType() != null) {
    		boolean isRead = error.getSendType() == PBProtocolType.READ;
    		
    		if(error.getCmdType() == SvlanCmdType.ONU_BATCH_CFG) {
    			messageBuilder.append(resource.getString(isRead ? "uploadCfgFailed" : "downloadCfgFailed"));
    		}else if(104L == error.getErrorCode().getCode()){
    			messageBuilder.append(resource.getString("modifyFailed"));
    		}else{
    			String cmdName = getCommandName(error.getCmdType());
    			messageBuilder.append(resource.getString(isRead ? "readFailed" : "sendFailed")
    					.replace("{cmd}", cmdName));
    		}
    		
    	messageBuilder.append(": ");
    	}
    	
    	messageBuilder.append(getErrorMessage(error.getErrorCode(), error.getDeviceError()));
    	return messageBuilder.toString();
    }
    
    private void notifyError(final String title, final String message) {
    	// The dialog is shown only for sync or modify while rows are selected: the output helpers
    	// then leave the message box to the rows' details, and show the error there otherwise.
    	if(currentOperation == OperationType.QUERY || tablesPanel.getMainTable().getSelectedRowCount() == 0) return;
    	
    	// The dialog is always opened on the event dispatch thread. When called from another
    	// thread, such as a helper callback, the dialog is posted with invokeLater and this method
    	// returns at once.
    	if(SwingUtilities.isEventDispatchThread()) {
    		showMessgaDialog(title, message);
    	}else{
    		SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					showMessgaDialog(title, message);
				}
			});
    	}
    }
    
    private void showMessgaDialog(String title, String message) {
    	// A confirm dialog is used purely to display the message; the returned choice is ignored.
    	JideOptionPaneFactory.createConfirmDialog(message, title, WindowUtil.getCurrentFrame(), -1, 0);
    }
    
    private String getCommandName(SvlanCmdType cmdType) {
    	// The bundle key is built from the enum's toString, so ONU_BATCH_CFG looks up
    	// "CMD_ONU_BATCH_CFG". A missing key makes ResourceBundle.getString throw
    	// MissingResourceException.
    	return resource.getString("CMD_" + cmdType.toString());
    }

    public NEBean getNeBean() {
        return neBean;
    }

    public BatchSvlanTablesPanel getTablesPanel() {
        return tablesPanel;
    }
    
    /**
     * Receives streamed results for one sync or modify run and ends that run. The operation type
     * is fixed at creation, so results keep their own wording even if currentOperation changes.
     */
    private class SvlanResultCallBack extends IOnuSvlanResultCallBack {
    	private OperationType operationType;
    	public SvlanResultCallBack(OperationType type) {
    		operationType = type;
    	}

		@Override
		public void dataReceived(List<OnuSvlanInfo> results, int progress) {
			// Each batch is appended, so the table grows while the operation runs.
			getTablesPanel().addData(results);
			if(operationType == OperationType.MODIFY) {
				// Modify progress is scaled to 80% of the bar, so 50 shows as 40 and 100 as 80.
				// The bar reaches 100 only when onPullCallEnd reports success, and at device 100
				// the syncDataToNM label is appended to mark the remaining step.
				updateDeterminateProgress((int)(progress * 0.8));
				if(progress == 100) {
			    	progressPanel.add(JLabelFactory.createLabel(resource.getString("syncDataToNM")));
			    	progressPanel.updateUI();
			    }
			}else {
				updateDeterminateProgress(progress);
			}
		}

		@Override
		public void onPullCallEnd(SvlanConfigError error, Object extendInfo) {
			if(error != null) {
				// The run counts as successful only if both the error code and the device error
				// report success.
				if(ErrorCodeUtil.isSuccess(error.getErrorCode()) && ErrorCodeUtil.isSuccess(error.getDeviceError())) {
					if(tablesPanel.getMainTable().getSelectedRowCount() == 0)
						outputMessage(resource.getString(operationType == OperationType.MODIFY ? "modifyComplete" : "syncComplete"));
					updateDeterminateProgress(100);
				}else{
					StringBuilder messageBuilder = new StringBuilder();
					String failString = resource.getString(operationType == OperationType.MODIFY ? "modifyFailed" : "syncFailed");
					messageBuilder.append(failString);
					messageBuilder.append("\n");
					messageBuilder.append(getSvlanErrorMessage(error));
					// The message box and the dialog use opposite conditions, so exactly one of
					// them shows this failure.
					outputErrorMessage(messageBuilder.toString());
					notifyError(failString, messageBuilder.toString());
				}
			}
			// These run for every end, including a null error, and release the progress bar and
			// buttons that sync and modify leave held after a successful start.
			stopProgressHandle();
			enableComponents(true);
		}
    }
}
