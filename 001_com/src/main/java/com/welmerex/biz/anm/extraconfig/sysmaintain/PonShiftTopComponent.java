/*
 * A NetBeans window for moving a PON from one slot and port to another, using a one-row table of
 * source slot, source PON, destination slot and destination PON, a toolbar and a message box. The
 * constructor builds the UI, then initData loads the slot-to-PON map and fills the slot choices.
 * The check button posts validateTask and validateDoneTask, which print per-command consistency
 * and may clear isNotConsistency. The shift button confirms (warning chosen by that flag) and
 * posts shiftTask, whose done step may post shiftConfirmTask after a second confirmation. Run
 * steps store a ConfigErrorMessage in errorMessageMap under their command type; done steps read it
 * back.
 */
package com.welmerex.biz.anm.extraconfig.sysmaintain;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.taskmanager.IBackgroundTask;
import com.welmerex.component.taskmanager.IDoneTask;
import com.welmerex.component.taskmanager.IValidator;
import com.welmerex.component.taskmanager.TaskBean;
import com.welmerex.component.taskmanager.TaskExecutor;
import com.welmerex.component.taskmanager.TaskMsgBean;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.SearchableUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.SelectCellModel;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

import lanmeza.sysmaintain.ponshift.PonInfo;
import lanmeza.sysmaintain.ponshift.PonShiftInfo;
import lanmeza.sysmaintain.ponshift.PonValidateCommandInfo;
import lanmeza.sysmaintain.ponshift.PonValidateResult;

public class PonShiftTopComponent extends TopComponent {

	/**
	 * Declared before the static block so it is already set when that block reads command names
	 * from it; a missing key there would throw MissingResourceException during class
	 * initialization.
	 */
	private static ResourceBundle bundle = ResourceManager.getBundle(PonShiftTopComponent.class);
	private Logger logger=Logger.getLogger(PonShiftTopComponent.class);
	
	/**
	 * Holds the latest ConfigErrorMessage per command type; each run step replaces its entry
	 * before sending, and the matching done step reads it to report detailed errors.
	 */
	private Map<HardCodingMsgType, ConfigErrorMessage> errorMessageMap = new HashMap<HardCodingMsgType, ConfigErrorMessage>();
	private IExtraBusinessHelper businessHelper = Lookup.getDefault().lookup(
			IExtraBusinessHelper.class);
	private BusinessBean business;
	
	private JTable table;
	private PONTableModel tableModel = null;
	/**
	 * The table holds this many rows and every task reads only row 0; it also sizes the validation
	 * request array.
	 */
	private final static int MAXROW = 1;
	
	/**
	 * Set by each action before posting its task; the validator and handleResult read it, so
	 * progress and success texts name whichever operation set it last.
	 */
	private String operName = "";
	
	protected ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
	private MessageBox messageBox;
	private JComboBox srcSlotComboBox;
	private JComboBox destSlotComboBox;
	private JComboBox srcPonComboBox;
	private JComboBox destPonComboBox;
	
	private JButton checkButton;
	private JButton shiftButton;
	
	/**
	 * Null until initData finishes; keys are offered in the slot columns 0 and 2, and the list for
	 * a chosen slot becomes the choices of PON column 1 or 3.
	 */
	private Map<Integer,List<Integer>> slotMap = null;
	/**
	 * Maps a command id found in the validation reply to its display name; ids not listed fall
	 * back to the unknown-command text.
	 */
	private static Map<Short,String> commandNameMap = new HashMap<Short, String>();
	
	/**
	 * Starts true, so a shift before any successful check shows the not-consistent warning.
	 */
	private boolean isNotConsistency = true;
	static{
		commandNameMap.put((short)0x1094, bundle.getString("macAddBlankOrder"));
		commandNameMap.put((short)0x1093, bundle.getString("snBlankOrder"));
		commandNameMap.put((short)0x1092, bundle.getString("onuRecMode"));
		commandNameMap.put((short)0x00E8, bundle.getString("onuAuthenWay"));
	}
	
	private JFrame parentFrame;
	
	/**
	 * initComponents must run first: doAfterLoadData uses table and tableModel, which
	 * createContentPanel creates.
	 */
	public PonShiftTopComponent(BusinessBean bs) {
		this.business = bs;
		setName(ResourceManager.getMessage(PonShiftTopComponent.class,"tab.name.ponShift"));
		setToolTipText(ResourceManager.getMessage(PonShiftTopComponent.class,"tab.tip.ponShift"));
	    initComponents();
		initData();
	}
	  
	private void initComponents() {
		setLayout(new BorderLayout());
		add(createToolBar(), BorderLayout.NORTH);
		Splitpane splitpane = new Splitpane();
		splitpane.setCenterComponent(createContentPanel());
		splitpane.setSouthComponent(getMessageBox().getContentPane());
		splitpane.setSouthDriverLocation(150);
		splitpane.setDriverSize(5);
		splitpane.setSlideable(false);

		add(splitpane, BorderLayout.CENTER);
	}
	
    private void initData(){
    	// Fetches the slot data for this NE off the event thread. The success code is returned
    	// unconditionally, so only an exception stops doAfterLoadData; get() then rethrows it, it
    	// is logged, and the table never gets its row.
    	SwingWorker<ErrorCode,Void> swingWork = new SwingWorker<ErrorCode,Void>(){
			@Override
			protected ErrorCode doInBackground() throws Exception {
				slotMap = AnmObjectAccess.getSlotDataByObjType(business.getNeID(), 0x08);
				return new ErrorCode(0, 0); 
			}
			
			@Override
			protected void done() {
				try {
					ErrorCode code = get();
					if(ErrorCodeUtil.isSuccess(code)){ 
					   doAfterLoadData(); 
					}
				} catch (Exception e) {
					LogUtil.error(e);
				}
			}
		};
		swingWork.execute();
    }
    
	private void doAfterLoadData() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// Both slot columns get the same list of slot numbers taken from the map keys.
				List<Integer> list = new ArrayList<Integer>();
				list.addAll(slotMap.keySet());
				setComboxItems(0, list);
				setComboxItems(2, list);
				// Adds the single empty row the user edits; firing the change makes it visible.
				for (int i = 0; i < MAXROW; i++) {
					tableModel.addBean(new PonInfo());
				}
				tableModel.fireTableDataChanged();
			}
		});
	}
	
	/**
	 * Replaces the shared SelectCellModel on a column's renderer and editor so shown and editable
	 * choices stay the same. The casts depend on setSelectColumnModel having installed those
	 * types, so call only after createContentPanel.
	 */
	private void setComboxItems(int colIndex ,List<Integer> itemList){
		TableColumn tableColumn = table.getColumnModel().getColumn(colIndex);
		SelectCellModel cellModel = new SelectCellModel(itemList);
		((SelectCellRenderer) tableColumn.getCellRenderer())
				.setCellModel(cellModel);
		((SelectCellEditor) tableColumn.getCellEditor()).setCellModel(cellModel);
	}
	
	public MessageBox getMessageBox() {
		if (messageBox == null) {
			messageBox = new MessageBox();
		}
		return messageBox;
	}
	
	public void printMessage(String msg, Color color) {
		getMessageBox().showMessage(msg, color);
	}
	
	/**
	 * Prints nothing for a null or empty list; the first line is blue and the rest black, setting
	 * the heading apart from its steps.
	 */
	private void printSendMessages(List<String> msgs){
		if(msgs==null||msgs.isEmpty()) return;
		int size = msgs.size();
		printMessage(msgs.get(0), Color.BLUE);
		for(int i = 1; i < size; i++){
			printMessage(msgs.get(i), Color.BLACK);
		}
	}
	
	public void printMessage(List<String> msgs) {
		for (String msg : msgs) {
			printMessage(msg, Color.BLACK);
		}
	}
	
	public void printErrorMessage(List<String> msgs) {
		for (String msg : msgs) {
			getMessageBox().showMessage(msg, IMessageBox.ERROR_TYPE);
		}
	}
	  
	/**
	 * Each button is disabled while its task runs and re-enabled by the done step of that chain.
	 */
	private JToolBar createToolBar() {
		JToolBar toolBar = ToolBarFactory.createToolBar("");
		
		String name = bundle.getString("checkPonInfo");	
		this.checkButton = JButtonFactory.createToolButton(getValidateBeforeShiftAction(name));
		this.checkButton.setIcon(IconFactory.getImageIcon("resource/image/settings.png")); 
		this.checkButton.setToolTipText(name);
		this.checkButton.putClientProperty("tooltip", name);
		toolBar.add(this.checkButton);
		
		name = bundle.getString("ponShift");
		this.shiftButton = JButtonFactory.createToolButton(getPonShiftAction(name));
		this.shiftButton.setIcon(IconFactory.getImageIcon("resource/image/save.png")); 
		this.shiftButton.setToolTipText(name);
		this.shiftButton.putClientProperty("tooltip", name);
		toolBar.add(this.shiftButton);
		return toolBar;
	}
	  
	private JPanel createContentPanel() {
		// Starts with no rows; doAfterLoadData adds the one row after slot data arrives.
		tableModel = new PONTableModel(new Vector<>());
		table = TableFactory.createSortalble();
		table.setModel(tableModel);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		SearchableUtils.installSearchable(table);
		
		TableColumnModel columnModel = table.getColumnModel();
		this.srcSlotComboBox = new JComboBox();
		this.destSlotComboBox = new JComboBox();
		this.srcPonComboBox = new JComboBox();
		this.destPonComboBox = new JComboBox();
		
		// Any model change marks an earlier check as stale by setting isNotConsistency. Events
		// whose last row is -1 (the header row) are ignored. A change in column 0 or 2 reloads the
		// PON choices of column 1 or 3 from the slot selected in that column's combo box; choosing
		// slot 3 in column 0 makes column 1 offer slotMap.get(3).
		tableModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				int selectedRow = e.getLastRow();
                if(selectedRow==-1) return;				
				isNotConsistency = true;
				
				int i = e.getColumn();
				if(i==0&&srcSlotComboBox.getSelectedIndex()>-1){
					int slotNo = (Integer) srcSlotComboBox.getSelectedItem();
					if(slotMap!=null&&slotMap.containsKey(slotNo)){
						setComboxItems(1, slotMap.get(slotNo));
					}
				}else if(i==2&&destSlotComboBox.getSelectedIndex()>-1){
					int slotNo = (Integer) destSlotComboBox.getSelectedItem();
					if(slotMap!=null&&slotMap.containsKey(slotNo)){
						setComboxItems(3, slotMap.get(slotNo));
					}
				}
			}
		});
		
		setSelectColumnModel(columnModel, 0, srcSlotComboBox);
		setSelectColumnModel(columnModel, 1, srcPonComboBox);
		setSelectColumnModel(columnModel, 2, destSlotComboBox);
		setSelectColumnModel(columnModel, 3, destPonComboBox);
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder());
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(table);
		panel.add(scrollPane, BorderLayout.CENTER);

		return panel;
	}
	
	/**
	 * Renderer and editor share one model, empty at first, until setComboxItems installs a filled
	 * one.
	 */
	private void setSelectColumnModel(TableColumnModel columnModel,
			int tableCol, JComboBox comboBox) {
		TableColumn tableColumn = columnModel.getColumn(tableCol);
		SelectCellEditor cellEditor = new SelectCellEditor(comboBox);
		SelectCellModel cellModel = new SelectCellModel();
		cellEditor.setCellModel(cellModel);
		tableColumn.setCellEditor(cellEditor);
		tableColumn.setCellRenderer(new SelectCellRenderer(cellModel));
	}
	
    /**
     * Stops early if validata rejects the row. Otherwise it posts the check, prints the progress
     * lines and disables the check button until validateDoneTask enables it again.
     */
    private Action getValidateBeforeShiftAction(String name) {
    	return new AbstractAction(name) {
    		public void actionPerformed(ActionEvent e) {
    			if(!validata()) return;
    			operName =  bundle.getString("checkPonInfo"); 
    	    	TaskBean task = new TaskBean(operName, business.getObjectName(), validateTask, validateDoneTask, validator);
    		    TaskExecutor.getInstance().postTask(task);
    		    printSendMessages(getTaskProcessMsgs(operName));
    		    updateButtonState(checkButton, false);
    		 }
    	};
    }
    
    /**
     * Refills the output list with the progress lines for operName and marks the first with level
     * 1; it returns true in every case, so it never blocks a task.
     */
    private IValidator validator = new IValidator(){

		@Override
		public boolean validator(List<TaskMsgBean> lstOutputMsg) {
			lstOutputMsg.clear();
			List<String> msgs = getTaskProcessMsgs(operName);
			for(String msg : msgs){
				lstOutputMsg.add(new TaskMsgBean(msg));
			}
			if (lstOutputMsg.size() > 0) {
				lstOutputMsg.get(0).setLevel(1);
			}
			return true;
		}
    	
    };
    
    /**
     * Builds four progress lines: sending the named command, validating, send success, and the
     * named command executing.
     */
    private List<String> getTaskProcessMsgs(String commandName){
    	List<String> list = new ArrayList<String>();
    	list.add(bundle.getString("sendCommand")+commandName);
    	list.add(bundle.getString("startValidate"));
    	list.add(bundle.getString("sendSuccess"));
    	list.add(commandName+bundle.getString("executing"));
		return list;
    }
    
	/**
	 * Validates the row, then picks the warning from isNotConsistency. Only a YES answer posts
	 * shiftTask and disables the shift button; any other answer leaves the button enabled and
	 * sends nothing.
	 */
	private Action getPonShiftAction(String name) {
		return new AbstractAction(name) {
			public void actionPerformed(ActionEvent e) {
				if(!validata()) return;
				String msg = "";
				if(isNotConsistency){
    				msg = bundle.getString("notConsistencyWarnMsg");
				}else{
				    msg = bundle.getString("consistencyMsg");
				}
				operName =  bundle.getString("ponShift"); 
				if(JideOptionPaneFactory.createConfirmDialog(msg, operName,  WindowUtil.getCurrentFrame()) == JOptionPane.YES_OPTION){
					TaskBean task = new TaskBean(operName, business.getObjectName(), shiftTask, shiftDoneTask, validator);
				    TaskExecutor.getInstance().postTask(task);
				    updateButtonState(shiftButton, false);
				    printSendMessages(getTaskProcessMsgs(operName));
				}
			}
		};
	}
	
	/**
	 * A null code means nothing was sent (a task found no row or its write threw) and prints the
	 * send-failed text. A failing code prints its message in red. A success code then prints
	 * either the success text with "parameter" replaced by operName or the detailed errors from
	 * errorMessage.
	 */
	private void handleResult(ConfigErrorMessage errorMessage,ErrorCode errorCode) {
		if(errorCode==null){
			printMessage(bundle.getString("sendCommandFailed"), Color.BLACK);
		}else if (!ErrorCodeUtil.isSuccess(errorCode)) {
			printMessage(ErrorCodeUtil.getErrorCodeMsg(errorCode), Color.RED);
		} else {
			if(ErrorCodeUtil.isSuccess(errorMessage)){
			   String msg = bundle.getString("executeSuccess").replace("parameter", operName);
			   printMessage(msg, Color.BLACK);
			}else{
			   List<String> errorMsg = getErrorMessage(errorMessage);
			   printErrorMessage(errorMsg);
			}
		}
	}
	
	/**
	 * Written by validateTask and read by validateDoneTask after the reply.
	 */
	private PonValidateResult validateResult;
	
	/**
	 * Builds a request holding row 0's PonInfo and sends it through businessHelper.read together
	 * with a fresh ConfigErrorMessage, which is stored in the map first so the done step can find
	 * it.
	 */
	private IBackgroundTask validateTask = new IBackgroundTask() {

		@Override
		public ErrorCode run() {
			ErrorCode errorCode = null;
			List<PonInfo> ponInfos = tableModel.getAllPonInfo();
			// With no rows it returns null, which handleResult reports as a send failure.
			if(ponInfos.isEmpty()) return errorCode;
			validateResult = new PonValidateResult();
			validateResult.numberOfValidateInfos = (short)MAXROW;
			validateResult.validateInfos = new PonValidateCommandInfo[MAXROW];
			validateResult.validateInfos[0] = new PonValidateCommandInfo();
			validateResult.validateInfos[0].ponInfo = ponInfos.get(0);
			int cmdCode = 0x04AF;
			String strProtocolHead = "TR0101";
			
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			errorMessageMap.put(HardCodingMsgType.ANM_PON_CFG_VALIDATE_5116_CMD,errorMessage);
			errorCode = businessHelper.read(ClientInfoFactory.create(0),
					business, false, cmdCode,
					HardCodingMsgType.ANM_PON_CFG_VALIDATE_5116_CMD,
					strProtocolHead, validateResult, errorMessage);
			return errorCode;
		}
		
	};
	
	/**
	 * Re-enables the check button and reports the result. Per-command lines print only when code
	 * and type are 0, errorMessage holds 1 and a result exists. Each line reads as row
	 * description, colon, command name, config-info text, then the consistency word.
	 */
	private IDoneTask validateDoneTask = new IDoneTask() {

		@Override
		public void run(ErrorCode errorCode) {
			updateButtonState(checkButton, true);
			ConfigErrorMessage errorMessage = errorMessageMap
					.get(HardCodingMsgType.ANM_PON_CFG_VALIDATE_5116_CMD);
			handleResult(errorMessage, errorCode);
			if (errorCode != null && errorCode.getCode() == 0
					&& errorCode.getType() == 0
					&& errorMessage != null && errorMessage.getErrorCode() ==1
					&& validateResult!= null) {
				List<String> resultMsg = new ArrayList<String>();
				// Cleared before the loop so that only the replies of this check decide it.
				isNotConsistency = false;
				for (int i = 0; i < validateResult.numberOfValidateInfos; i++) {
					String s = getPonDisplayInfo(validateResult.validateInfos[i].ponInfo)+":";
					
					s = s + getValidateCommandName(validateResult.validateInfos[i].commandInfo.cmdId)+ bundle.getString("cfgInfo");
					s = s + getValidateCommandResult(validateResult.validateInfos[i].commandInfo.consistency);
					// A zero consistency from any command sets this flag for this check, and it is
					// clear only when every command reports consistency. Editing the table sets it
					// again. The shift action reads it to choose which
					// warning to show before asking for confirmation.
					isNotConsistency = isNotConsistency|(validateResult.validateInfos[i].commandInfo.consistency == 0);
					resultMsg.add(s);
				}
				printMessage(resultMsg);
			}
			
		}
		
	};
	
	/**
	 * Joins each column name with its value, comma-separated: with source slot 2, PON 3 and
	 * destination slot 4, PON 1 it yields col0 2, col1 3, col2 4, col3 1 with no spaces. A null
	 * PonInfo gives an empty string.
	 */
	private String getPonDisplayInfo(PonInfo ponInfo){
		String result = "";
		if(ponInfo==null) return result;
		result = result+this.tableModel.getColName(0)+ponInfo.srcSlotNo+",";
		result = result+this.tableModel.getColName(1)+ponInfo.srcPonNo+",";
		result = result+this.tableModel.getColName(2)+ponInfo.destSlotNo+",";
		result = result+this.tableModel.getColName(3)+ponInfo.destPonNo;
		return result;
	}
	
	private String getValidateCommandName(short commandId){
	   if(commandNameMap!=null&&commandNameMap.containsKey(commandId)){
		  return commandNameMap.get(commandId);
	   }
	   return bundle.getString("unKnowCommand");
	}
	
	/**
	 * Zero means not consistent; any other value is shown as consistent.
	 */
	private String getValidateCommandResult(byte consistency){
	   return (consistency==0)?bundle.getString("notConsistency"):bundle.getString("consistency");
	}
	
	/**
	 * Sends the shift write for row 0's PonInfo. An exception from the write is logged and null is
	 * returned, which handleResult reports as a send failure.
	 */
	private IBackgroundTask shiftTask = new IBackgroundTask() {

		@Override
		public ErrorCode run() {
			ErrorCode errorCode = null;
			List<PonInfo> ponInfos = tableModel.getAllPonInfo();
			if(ponInfos.isEmpty()) return errorCode;
			PonInfo ponInfo = ponInfos.get(0);
			PonShiftInfo ponShiftInfo = new PonShiftInfo();
			ponShiftInfo.ponInfo = ponInfo;
			String strProtocolHead = "TW0101";
			int cmdCode = 0x04AC;
			
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			errorMessageMap.put(
					HardCodingMsgType.ANM_PON_CFG_SHIFT_5116_CMD,
					errorMessage);
			try {
				errorCode = businessHelper.write(ClientInfoFactory.create(0),
						business, false, cmdCode,
						HardCodingMsgType.ANM_PON_CFG_SHIFT_5116_CMD,
						strProtocolHead, ponShiftInfo, errorMessage);
			} catch (Exception e) {
				logger.error(e,e);
			}
			
			return errorCode;
		}
	};
	
	/**
	 * After a successful shift (code and type 0, errorMessage 1) it asks for a second
	 * confirmation. On YES it renames operName, posts shiftConfirmTask and returns without
	 * enabling the button, leaving shiftConfirmDoneTask to do so. In all other cases it enables
	 * the shift button here.
	 */
	private IDoneTask shiftDoneTask = new IDoneTask() {

		@Override
		public void run(ErrorCode errorCode) {
			ConfigErrorMessage errorMessage = errorMessageMap
					.get(HardCodingMsgType.ANM_PON_CFG_SHIFT_5116_CMD);
			handleResult(errorMessage, errorCode);
			if (errorCode != null && errorCode.getCode() == 0
					&& errorCode.getType() == 0
					&& errorMessage.getErrorCode() ==1) {
				operName =  bundle.getString("ponShiftConfirmInfo"); 
				int option = JideOptionPaneFactory.createConfirmDialog(bundle.getString("shiftConfirmMsg") , operName, WindowUtil.getCurrentFrame());
				if(option == JOptionPane.YES_OPTION){
					TaskBean task = new TaskBean(operName, business.getObjectName(), shiftConfirmTask, shiftConfirmDoneTask, validator);
				    TaskExecutor.getInstance().postTask(task);
				    printMessage(getTaskProcessMsgs(operName));
				    return;
				}
			}
			updateButtonState(shiftButton, true);
		}
		
	};
	
	/**
	 * Queues the change on the Swing event thread, so done steps can call it whatever thread they
	 * run on.
	 */
	private void updateButtonState(final JButton button, final boolean enable){
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				button.setEnabled(enable);
			}
		});
	}

	/**
	 * Sends the confirm write for the same row 0 PonInfo, storing its own ConfigErrorMessage under
	 * the confirm type; a thrown exception is logged and yields null.
	 */
	private IBackgroundTask shiftConfirmTask = new IBackgroundTask() {

		@Override
		public ErrorCode run() {
			ErrorCode errorCode = null;
			List<PonInfo> ponInfos = tableModel.getAllPonInfo();
			PonInfo ponInfo = ponInfos.get(0);
			PonShiftInfo ponShiftInfo = new PonShiftInfo();
			ponShiftInfo.ponInfo = ponInfo;
			int cmdCode = 0x04AD;
			String strProtocolHead = "TW0101";
			
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			errorMessageMap.put(HardCodingMsgType.ANM_PON_CFG_SHIFT_CONFIRM_5116_CMD,errorMessage);
			try {
				errorCode = businessHelper.write(
						ClientInfoFactory.create(0),
						business,
						false,
						cmdCode,
						HardCodingMsgType.ANM_PON_CFG_SHIFT_CONFIRM_5116_CMD,
						strProtocolHead, ponShiftInfo, errorMessage);
			} catch (Exception e) {
				logger.error(e,e);
			}
			return errorCode;
		}
	};
	
	/**
	 * Ends the shift chain: it reports the confirm result and enables the shift button whether it
	 * succeeded or not.
	 */
	private IDoneTask shiftConfirmDoneTask = new IDoneTask() {

		@Override
		public void run(ErrorCode errorCode) {
			ConfigErrorMessage errorMessage = errorMessageMap
					.get(HardCodingMsgType.ANM_PON_CFG_SHIFT_CONFIRM_5116_CMD);
			handleResult(errorMessage, errorCode);
			updateButtonState(shiftButton, true);
		}
	};
	
	/**
	 * Codes 0 and 1 give an empty list. Any other code gives the helper's text for that code, then
	 * the string of each object error in order.
	 */
	private List<String> getErrorMessage(ConfigErrorMessage errorMsg) {
		List<String> errorMsgList = new ArrayList<String>();
		int errorcode = errorMsg.getErrorCode();
		if (errorcode != 1 && errorcode != 0) {
			IBusinessErrorCodeHelper helper = Lookup.getDefault().lookup(
					IBusinessErrorCodeHelper.class); 
			String msg = helper.getErrorStrByCode(errorcode); 
			errorMsgList.add(msg);
			List<ObjectErrorMessage> objectErrorMessages = errorMsg.getObjectError();
			if (objectErrorMessages != null) {
				for (int i = 0; i < objectErrorMessages.size(); i++) {
					ObjectErrorMessage objectErrorMessage = objectErrorMessages
							.get(i);
					errorMsgList.add(objectErrorMessage.getErrorString());
				}
			}
			return errorMsgList;
		}else{
			return errorMsgList;
		}
	}

	/**
	 * Returns true for an empty table. It rejects the row with a blue tip when any slot or PON
	 * number is 0 or less, or when source and destination are the same: slot 2 PON 3 to slot 2 PON
	 * 3 fails, while slot 2 PON 3 to slot 2 PON 4 passes.
	 */
	private boolean validata(){
		boolean rtnResult = true;
		List<PonInfo> ponList = tableModel.getAllPonInfo();
		if(ponList.isEmpty()) return rtnResult;
		PonInfo ponInfo= ponList.get(0);
		if(ponInfo.srcSlotNo<=0 || ponInfo.destSlotNo <=0 || ponInfo.srcPonNo<=0|| ponInfo.destPonNo <=0){
			printMessage(bundle.getString("slotPonInputTip"), Color.BLUE);
			rtnResult = false;
		}else if(ponInfo.srcSlotNo==ponInfo.destSlotNo && ponInfo.srcPonNo==ponInfo.destPonNo){
			printMessage(bundle.getString("slotPonDupliateTip"), Color.BLUE);
			rtnResult = false;
		}
		return rtnResult;
	}
	
  }
