/*
 * Runs a modal dialog that copies the configuration of one source ONU onto a host ONU chosen on
 * the same OLT, and can then deauthorize the source. Three cascaded combo boxes pick the host.
 * Choosing a slot rebuilds the PON list, and choosing a PON rebuilds the ONU list; hostBoardMap
 * and hostOnuMap turn the chosen values back into beans. The exec button asks for confirmation and
 * checks the choice with validateData. It then starts the migration off the event thread, and the
 * inner callback receives the per-command results. All output from the worker, the callback and
 * the print helpers goes through printMsg into the message box, colored by level.
 */
package com.welmerex.biz.anm.onuconfigmigrate;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onu.actions.DeauthorizeOnuAction;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.jcombobox.JFilterComboBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.AbstractPullCallBack;
import com.welmerex.interfaces.anm.northinterface.CmdAllResultBean;
import com.welmerex.interfaces.anm.northinterface.IPonConfigMigrateHelper;
import com.welmerex.interfaces.anm.northinterface.OnuConfigMigrateBean;
import com.welmerex.interfaces.anm.onu.IOnuConfigMigrateCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.openide.util.Lookup;

public class OnuConfigMigrateDialog extends StandardDialog {

    protected ResourceBundle resourceBundle = ResourceManager.getBundle(OnuConfigMigrateDialog.class);
    IPonConfigMigrateHelper ponConfigMigrateHelper = Lookup.getDefault().lookup(IPonConfigMigrateHelper.class);
    private Splitpane splitPane;
    private JComponent mainPanel;
    private JTextField textField;
    private JComboBox hostSlotComboBox;
    private JComboBox hostPonComboBox;
    private JFilterComboBox hostOnuComboBox;
    private JButton resetButton;
    private JButton execButton;
    private JButton closeButton;
    private JCheckBox checkBox;
    /**
     * Board beans of the PON slots offered in the slot combo, keyed by slot number. It is filled
     * once by actionHostSlotComboBox and read by both refresh methods.
     */
    Map<Integer, BoardBean> hostBoardMap = new HashMap<Integer, BoardBean>();
    /**
     * ONUs on the chosen host PON, keyed by grant number, which is the value stored in each ONU
     * combo entry. It is cleared on each ONU refresh and refilled from the chosen PON.
     */
    Map<Integer, OntBean> hostOnuMap = new HashMap<Integer, OntBean>();
    private IDataModel dataModel;
    protected ICmStaticDataProvider provider;
    private OnuConfigMigrateBean reqBean;
    private AbstractPullCallBack pullCallBack;
    private OntBean ontBean;
    private MessageBox messageBox;
    /**
     * Routes level and message pairs to printMsg. getPrinter hands it out, so outside code writes
     * to the same message box.
     */
    private IMessagePrinter printer = new IMessagePrinter() {
        public void print(int level, String msg) {
            printMsg(level, msg);
        }
    };

    /**
     * ontBean, dataModel and provider must be set before initComponents, because building the
     * panel reads the source ONU and queries the boards at once.
     */
    public OnuConfigMigrateDialog(OntBean ont) {
        super(WindowUtil.getCurrentFrame(), "");
        this.setTitle(resourceBundle.getString("CTL_OnuConfigMigrateTopComponent"));
        this.ontBean = ont;
        dataModel = Lookup.getDefault().lookup(IDataModel.class);
        provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        setModal(true);
        initComponents();
    }

    /**
     * The callback is created once here and reused for every run; the exec action resets its flags
     * before each migration.
     */
    private void initComponents() {
        this.setLayout(new BorderLayout());

        mainPanel = createNorthPanel();

        pullCallBack = createPullCallBack();
        this.add(mainPanel, "Center");


    }

    /**
     * The minimum size equals the preferred 420 by 480, so the window cannot shrink below it. The
     * dialog is modal, so setVisible blocks and the lines after it run only once the dialog is
     * hidden.
     */
    public void openDialog() {
        this.setPreferredSize(new Dimension(420, 480));
        this.pack();
        this.setLocationRelativeTo(null);
        this.setMinimumSize(this.getPreferredSize());
        this.setVisible(true);
        this.setTitle(resourceBundle.getString("CTL_OnuConfigMigrateTopComponent"));
        this.requestFocusInWindow();

    }

    private AbstractPullCallBack createPullCallBack() {
        return new OnuConfigMigrateCallBack();
    }

    protected JComponent createNorthPanel() {
        JPanel panel = new JPanel(new GridLayout());
        // Columns are gap, label, growing field, gap, extra column, gap. Rows alternate content
        // and 8dlu gaps, and the last content row (row 14, the message panel) grows to take spare
        // height.
        FormLayout formLayout1 = new FormLayout("5dlu,p,5dlu,p:g,5dlu,p,5dlu",
                "10dlu,p,8dlu,p,8dlu," + "p,8dlu,p,8dlu,p,8dlu,p,8dlu," + "f:p:g,8dlu");
        PanelBuilder builder1 = new PanelBuilder(formLayout1);
        CellConstraints cc = new CellConstraints();
        textField = JTextFieldFactory.createDisabledTextField();
        textField.setEnabled(false);
        // Shows the source as slot-PON-name; for example, slot 3, PON 2 and name onu5 read
        // 3-2-onu5. The field is read-only.
        textField.setText(ontBean.getSlotNo() + "-" + ontBean.getPonId() + "-" + ontBean.getName());
        builder1.add(JLabelFactory.createLabel(resourceBundle.getString("sourceOnu"), textField), cc.xy(2, 2));
        builder1.add(textField, cc.xyw(4, 2, 3));

        hostSlotComboBox = new JComboBox();
        builder1.add(JLabelFactory.createLabel(resourceBundle.getString("hostSlot"), hostSlotComboBox), cc.xy(2, 4));
        builder1.add(hostSlotComboBox, cc.xyw(4, 4, 3));
        // Slots are loaded before the item listeners are attached and before the PON combo exists,
        // so filling this model cannot trigger refreshHostPonComboBox.
        actionHostSlotComboBox();
        hostPonComboBox = new JComboBox();
        builder1.add(JLabelFactory.createLabel(resourceBundle.getString("hostPon"), hostPonComboBox), cc.xy(2, 6));
        builder1.add(hostPonComboBox, cc.xyw(4, 6, 3));

        hostOnuComboBox = new JFilterComboBox();
        builder1.add(JLabelFactory.createLabel(resourceBundle.getString("hostOnu"), hostOnuComboBox), cc.xy(2, 8));
        builder1.add(hostOnuComboBox, cc.xyw(4, 8, 3));

        // Only SELECTED events refresh the next combo. A deselection, such as the reset action
        // setting null, leaves the next combo alone.
        hostSlotComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    refreshHostPonComboBox();
                }
            }
        });
        hostPonComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    refreshHostOnuComboBox();
                }
            }
        });
        // Deauthorizing the source after a fully successful migration is on by default, and reset
        // restores it.
        checkBox = JCheckBoxFactory.createCheckBox(resourceBundle.getString("deauthOnu"), true);
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panel1.add(checkBox);
        builder1.add(panel1, cc.xyw(2, 10, 4));

        JComponent buttonPanel = createButtonPanel();
        builder1.add(buttonPanel, cc.xyw(2, 12, 6));

        JComponent southPanel = createMessagePanel();
        builder1.add(southPanel, cc.xyw(2, 14, 6));

        panel.add(builder1.getPanel());
        return MiscUtils.addRoundCornerBorder(panel, "");
    }

    protected JComponent createButtonPanel() {
        JPanel buttonPane = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        resetButton = JButtonFactory.createButton(resourceBundle.getString("resetButton"), getResetAction());
        buttonPane.add(resetButton);
        execButton = JButtonFactory.createButton(resourceBundle.getString("execButton"), getExecAction());
        buttonPane.add(execButton);
        closeButton = JButtonFactory.createButton(resourceBundle.getString("closeButton"), getCloseAction());
        buttonPane.add(closeButton);
        buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        return buttonPane;
    }

    /**
     * The empty south panel only adds padding under the scroll pane, and the vertical scroll bar
     * is always shown.
     */
    protected JComponent createMessagePanel() {

        messageBox = new MessageBox();
        JScrollPane messageBoxPane = JScrollPaneFactory.createScrollPane();
        messageBoxPane.setViewportView(messageBox.getContentPane());
        messageBoxPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        JPanel panelTop = JPanelFactory.createPanel(new BorderLayout());
        panelTop.add(messageBoxPane, BorderLayout.CENTER);
        JPanel souPanel = JPanelFactory.createPanel(new BorderLayout());
        souPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        panelTop.add(souPanel, BorderLayout.SOUTH);
        UIUtil.setTitledBorder(panelTop, resourceBundle.getString("showMessage"));
        return panelTop;
    }

    private Action getResetAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            	// Clearing the slot fires no SELECTED event. So the PON and ONU models are
            	// replaced by hand with empty ones, and the ONU editor text is cleared as well.
            	hostSlotComboBox.setSelectedItem(null);
            	hostPonComboBox.setModel(new DefaultComboBoxModel());
            	hostPonComboBox.setSelectedItem(null);
            	hostOnuComboBox.setModel(new DefaultComboBoxModel());
            	hostOnuComboBox.setSelectedItem(null);
            	hostOnuComboBox.getEditor().setItem(null);
            	checkBox.setSelected(true);
            }
        };
    }

    private Action getCloseAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            	setVisible(false);
            	dispose();
            }
        }; 
    }

    private Action getExecAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            	String confirmMessage = resourceBundle.getString("tip.synDeviceConfig");
            	// The confirmation text tells the user whether the source ONU will also be
            	// deauthorized.
            	if(checkBox.isSelected()){
            		confirmMessage = resourceBundle.getString("tip.synDeviceConfigAndDeauthOnu");
            	}
            	int comfirm = JideOptionPaneFactory.createConfirmDialog(confirmMessage);
                if (comfirm != JOptionPane.OK_OPTION) {
                    return;
                }
                // Validation runs only after the user confirms. It shows its own error dialog and
                // returns false on the first failed check.
                if (validateData()) {
                	reqBean = new OnuConfigMigrateBean();
                	reqBean.setOltId(ontBean.getNeId());
                	reqBean.setSourceOnuId(ontBean.getId());
                	// The ONU combo value is the grant number, which is the key of hostOnuMap as
                	// filled by refreshHostOnuComboBox. validateData has already read the same
                	// entry.
                	Integer hGrantOnuNo = Integer.valueOf(MiscUtils.getComboBoxSelectedValue(hostOnuComboBox));
                	OntBean hostOnu = hostOnuMap.get(hGrantOnuNo);
                	reqBean.setHostOnuId(hostOnu.getId());
                	((OnuConfigMigrateCallBack) pullCallBack).resultAllTrue = true;
                	((OnuConfigMigrateCallBack) pullCallBack).isDataExist = false;
                	// The migration call runs off the event thread. Per-command results reach
                	// pullCallBack, not the returned ErrorCode. done() logs interruption and
                	// prints failure of the call itself.
                	SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

                        // The returned ErrorCode is the result of the call as a whole; each
                        // command's outcome arrives through the callback's onReceiveDatas.
                        protected ErrorCode doInBackground() throws Exception {
                        	return ponConfigMigrateHelper.execOnuConfigMigrate(ClientInfoFactory.create(0), 
                        			reqBean, (OnuConfigMigrateCallBack)pullCallBack);
                        }

                        protected void done() {
                            try {
                                // get() does not block here, since done() runs after
                                // doInBackground ends. A failed code is printed in red under the
                                // dialog title.
                                ErrorCode code = get();
                                if (!ErrorCodeUtil.isSuccess(code)) {
                                    printErrorCode(code, getTitle());
                                }
                            } catch (InterruptedException ex) {
                                LogUtil.error(ex);
                            } catch (ExecutionException ex) {
                                LogUtil.error(ex);
                                printMsg(2, getTitle() + ": " + ex.getCause());
                            }
                        }
                    };
                    worker.execute();
                }
            }
        };
    }
    /**
     * Fills the slot combo with every PON board of the source ONU's NE across all its shelves,
     * leaving out board type 9616. The first entry has a blank name and value, so the combo starts
     * with no slot chosen. Query failures are logged and leave the combo with its initial empty
     * model.
     */
    private void actionHostSlotComboBox(){
    	try {
    		List<ShelfBean> shelfs = dataModel.queryShelfsByNeId(
    				ClientInfoFactory.create(0), ontBean.getNeId());
    		Vector<NameValue> slotNames = new Vector<NameValue>();
    		slotNames.add(new NameValue("",""));
    		for (ShelfBean shelfBean : shelfs) {
    			List<BoardBean> boardBeans = dataModel
    					.queryBoardsByShelfId(ClientInfoFactory.create(0), shelfBean.getShelfId());
    			// Boards are sorted by ascending slot number within each shelf, so each shelf's
    			// boards read in slot order. Shelves keep the order the query returned.
    			Collections.sort(boardBeans, new Comparator<BoardBean>() {
    				public int compare(BoardBean o1, BoardBean o2) {
    					return o1.getSlotNo() - o2.getSlotNo();
    				}
    			});
    			for (BoardBean boardBean : boardBeans) {
    				if (provider.isPonBoard(boardBean.getBoardType())&&boardBean.getBoardType()!=9616) {
    					slotNames.add(new NameValue(boardBean.getBoardDisplayName(), boardBean.getSlotNo() + ""));
    					// The map is keyed by slot number alone. With several shelves, a later
    					// board in the same slot replaces the earlier one here, although both
    					// appear in the combo.
    					hostBoardMap.put(boardBean.getSlotNo(), boardBean);
    				}
    			}
    		}
    		hostSlotComboBox.setModel(new DefaultComboBoxModel(slotNames));
    		hostSlotComboBox.updateUI();
    	} catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
        	LogUtil.error(ex);
        }
    }
    /**
     * Lists the PON ports of the chosen slot from static port data for the board's type, each
     * entry being the port name with the port number as its value. If the selected slot value is
     * blank or unknown, parsing or the board lookup throws. The exception is then logged and the
     * PON model is not replaced.
     */
    private void refreshHostPonComboBox() {
        try {
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            int selectedSlot = Integer.valueOf(MiscUtils.getComboBoxSelectedValue(hostSlotComboBox));
            BoardBean boardBean = hostBoardMap.get(selectedSlot);
            List<PortBean> portBeans = provider.getPortsByType(boardBean.getBoardType());
            List<Integer> selectedItems = new ArrayList<Integer>();
            if (portBeans != null && portBeans.size() > 0) {
                int index = 1;

                for (PortBean portBean : portBeans) {
                    if (portBean != null) {
                        NameValue nameValue = new NameValue(portBean.getPortName(), String.valueOf(portBean.getPortNo()));
                        model.addElement(nameValue);
                        selectedItems.add(index);
                        index++;
                    }
                }

            }
            // With no index selected the user must pick a PON, and only that SELECTED event builds
            // the ONU list.
            hostPonComboBox.setModel(model);
            hostPonComboBox.setSelectedIndex(-1);
            hostPonComboBox.updateUI();
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * Rebuilds the ONU combo with the ONUs of the chosen board whose PON id equals the chosen PON,
     * keyed in hostOnuMap by grant number. For example, with PON 3 chosen and board ONUs on PONs
     * 1, 3 and 3, two entries are listed.
     */
    private void refreshHostOnuComboBox() {
        try {
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            if (!hostOnuMap.isEmpty()) {
                // Clearing first means a grant number from an earlier PON can no longer resolve to
                // an ONU.
                hostOnuMap.clear();
            }
            String slotValue = MiscUtils.getComboBoxSelectedValue(hostSlotComboBox);
            // A blank slot ends the refresh here without touching the ONU model.
            if(slotValue.isEmpty()){
            	return;
            }
            int selectedSlot = Integer.valueOf(slotValue);
            int selectedPon = Integer.valueOf(MiscUtils.getComboBoxSelectedValue(hostPonComboBox));
            BoardBean boardBean = hostBoardMap.get(selectedSlot);
            OntBean[] ontByBoards = dataModel.getONTByBoard(ClientInfoFactory.create(0), boardBean.getObjId());
            List<Integer> selectedItems = new ArrayList<Integer>();
            int index = 0;
            for (OntBean ont : ontByBoards) {
                // If two ONUs on this PON share a grant number, both are listed, but the map keeps
                // only the later one.
                if (selectedPon == ont.getPonId()) {
                    NameValue nameValue = new NameValue(ont.getName(), String.valueOf(ont.getGrantNo()));
                    model.addElement(nameValue);
                    selectedItems.add(index);
                    hostOnuMap.put(ont.getGrantNo(), ont);
                    index++;
                }
            }
            hostOnuComboBox.setModel(model);
            hostOnuComboBox.setSelectedIndex(-1);
            hostOnuComboBox.updateUI();
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }
    /**
     * Checks the host choice in order and stops at the first failure with its own message. Slot,
     * PON and ONU must all be chosen, and the host must not be the source itself. The host type
     * must be in the GPON MDU list, and the host may have voice ports only if the source has some.
     * The host must also have at least as many LAN and voice ports as the source.
     */
    private boolean validateData(){
    	String hSlot = MiscUtils.getComboBoxSelectedValue(hostSlotComboBox);
		if(MiscUtils.isNullOrEmpty(hSlot)){
			JideOptionPaneFactory.createDetailsDialog(resourceBundle.getString("error.hSlot"));
			return false;
		}
		String hPon = MiscUtils.getComboBoxSelectedValue(hostPonComboBox);
		if(MiscUtils.isNullOrEmpty(hPon)){
			JideOptionPaneFactory.createDetailsDialog(resourceBundle.getString("error.hPon"));
			return false;
		}
		String hOnu = MiscUtils.getComboBoxSelectedValue(hostOnuComboBox);
		if(MiscUtils.isNullOrEmpty(hOnu)){
			JideOptionPaneFactory.createDetailsDialog(resourceBundle.getString("error.hOnu"));
			return false;
		}
		Integer hSlotNo=Integer.valueOf(MiscUtils.getComboBoxSelectedValue(hostSlotComboBox));
		Integer	hPonNo=Integer.valueOf(MiscUtils.getComboBoxSelectedValue(hostPonComboBox));
		Integer hOnuNo=Integer.valueOf(MiscUtils.getComboBoxSelectedValue(hostOnuComboBox));
		// The host equals the source when slot, PON and grant number all match. For example, a
		// source at 3-2 with grant 5 is refused against chosen slot 3, PON 2, ONU 5.
		if(hSlotNo.intValue()==ontBean.getSlotNo()&&hPonNo.intValue()==ontBean.getPonId()&&hOnuNo.intValue()==ontBean.getGrantNo()){
			JideOptionPaneFactory.createDetailsDialog(resourceBundle.getString("error.sameOnu"));
			return false;
		}
		//源ONU信息
		List<PortBean> sPortList=provider.getPortsByType(ontBean.getType());
		int sLanPorts=0,sVoicePorts=0;
		// A port of business type 0 counts as a LAN port and one of type 1 as a voice port; other
		// types are not counted. The host loop below uses the same rule.
		for (PortBean portBean:sPortList) {
			int portBizType=provider.getONUPortBizType(portBean.getPortTypeId());
			if(portBizType==0){
				++sLanPorts;
			}else if(portBizType==1){
				++sVoicePorts;
			}
		}
		
		//目标ONU信息
		OntBean hostOnu=hostOnuMap.get(Integer.valueOf(hOnu));
		List<PortBean> hPortList=provider.getPortsByType(hostOnu.getType());
		int hLanPorts=0,hVoicePorts=0;
		for(PortBean portBean:hPortList){
			int portBizType=provider.getONUPortBizType(portBean.getPortTypeId());
			if(portBizType==0){
				++hLanPorts;
			}else if (portBizType==1) {
				++hVoicePorts;
			}
		}
		if(!isGponMdu(hostOnu.getType())){
			JideOptionPaneFactory.createDetailsDialog(resourceBundle.getString("error.hIsNotGponMdu"));
			return false;
		}else if(sVoicePorts==0&&hVoicePorts>0){
			JideOptionPaneFactory.createDetailsDialog(resourceBundle.getString("error.sVoicePortIs0"));
			return false;
		}else if(sLanPorts>hLanPorts){
			JideOptionPaneFactory.createDetailsDialog(resourceBundle.getString("error.sLanlessThanHost"));
			return false;
		}else if(sVoicePorts>hVoicePorts){
			JideOptionPaneFactory.createDetailsDialog(resourceBundle.getString("error.sVoicelessThanHost"));
			return false;
		}
    	return true;
    }
	/**
	 * Returns true only when typeId is one of the nine listed type ids; the list is rebuilt on
	 * each call.
	 */
	private boolean isGponMdu(int typeId){
		List<Integer> gponMduList=new ArrayList<Integer>(Arrays.asList(1137, 2014, 1138, 1141, 2015, 1142, 1139, 1183, 1140));
		if(gponMduList.contains(typeId)){
			return true;
		}
		return false;
	}

    /**
     * The dialog content is added in initComponents instead, so this override returns null.
     */
    protected JComponent createContentPanel() {
        return null;
    }

    /**
     * Sink for a message and its level. printMsg shows level 1 in blue, level 2 in red and any
     * other level in black.
     */
    public interface IMessagePrinter {
        void print(int level, String msg);
    }

    /**
     * Pull callback for one migration run. onReceiveDatas may be called with several batches; it
     * prints each command's result and folds them into resultAllTrue, and onPullCallEnd reports
     * the outcome. The flags persist across runs, so the exec action resets them before each one.
     */
    class OnuConfigMigrateCallBack extends IOnuConfigMigrateCallBack {
    	boolean resultAllTrue = true;
		boolean isDataExist = false;

		public void onReceiveDatas(List<CmdAllResultBean> beans) {
			for (CmdAllResultBean bean : beans) {
                ErrorCode errorCode = new ErrorCode();
                errorCode.setType(bean.getErrType());
                errorCode.setCode(bean.getErrCode());
                // The &= keeps one failed command from being overwritten by later successes. A
                // command counts as successful only if both its error code and its config error
                // message are successes.
                resultAllTrue &= ErrorCodeUtil.isSuccess(errorCode)
                        && ErrorCodeUtil.isSuccess(bean.getConfigErrorMessage());
               
                printErrMsg(errorCode, bean.getConfigErrorMessage(), bean.getCmdName()); // display message box
				isDataExist = true;
			}
		}

		public void onRemoveKeyMsg(long key) {
		}

		/**
		 * Ends the run and ignores any call whose extra info does not match the id of this
		 * callback's pull. It stops the pull, then prints one of three things: the overall error,
		 * a notice that no configuration was received, or, when every command succeeded, the
		 * success code with optional deauthorization of the source. If some command failed,
		 * nothing more is printed here, because each failure was printed as it arrived.
		 */
		public void onPullCallEnd(ErrorCode stRetCode, String strExtInfo) {
	           if ((getPullCallable() != null) && (!(getPullCallable().getId().equals(strExtInfo)))) {
	                return;
	            }
	           getPullCallable().cancel();
	            if (!ErrorCodeUtil.isSuccess(stRetCode)) {
	                 printErrorCode(stRetCode, getTitle());
	                return;
	            }
	            if(!isDataExist){
	            	printMsg(1, OnuConfigMigrateDialog.this.bundle.getString("nullCfg"));
	            	return;
	            }
	            if(resultAllTrue){
	            	printErrorCode(stRetCode, getTitle());
	    			// The source ONU is deauthorized only when all commands succeeded and the box
	    			// is still ticked when the run ends.
	    			if(checkBox.isSelected()){
	    				DeauthorizeOnuAction action = new DeauthorizeOnuAction();
	    				action.doDeauthorizeOnu(ontBean);
	    			}
	            }
		}

		/**
		 * Stops pulling when the topic is removed; no message is printed.
		 */
		public void onTopicRemoved() {
			getPullCallable().cancel();
		}

    }

    public MessageBox getMessageBox() {
        return messageBox;
    }

    public void setMessageBox(MessageBox messageBox) {
        this.messageBox = messageBox;
    }

    /**
     * Chooses what to print for one command. A failed error code prints in red through
     * printErrorCode. Otherwise, a successful config message prints the command name plus the
     * success text in black, and a failed one prints its details through printErrorMessage.
     */
    protected void printErrMsg(ErrorCode errorCode, ConfigErrorMessage message, String operName) {
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            printErrorCode(errorCode, operName);
        } else {
            if (ErrorCodeUtil.isSuccess(message)) {
                String msg = operName + resourceBundle.getString("OperSucess");
                printer.print(0, msg); // display message box
            } else {
                printErrorMessage(message, operName);
            }
        }
    }

    /**
     * Prints the code's text prefixed by the given name, in blue on success and in red otherwise.
     * It is used both per command and for the run as a whole.
     */
    protected void printErrorCode(ErrorCode errorCode, String name) {
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            printer.print(1, name + ": " + ErrorCodeUtil.getErrorCodeMsg(errorCode)); // display message box
        } else {
            printer.print(2, name + ": " + ErrorCodeUtil.getErrorCodeMsg(errorCode)); // display message box
        }
    }

    /**
     * Prints a red summary looked up from the message's business error code, then one red line per
     * object error when that list is present.
     */
    private void printErrorMessage(ConfigErrorMessage message, String name) {
        IBusinessErrorCodeHelper helper = Lookup.getDefault().lookup(IBusinessErrorCodeHelper.class);
        String sumary = helper.getErrorStrByCode(message.getErrorCode());
        printer.print(2, name + ": " + sumary); // display message box
        List<ObjectErrorMessage> objectErrorMessages = message.getObjectError();
        if (objectErrorMessages != null) {
            for (int i = 0; i < objectErrorMessages.size(); i++) {
                ObjectErrorMessage objectErrorMessage = objectErrorMessages.get(i);
                printer.print(2, objectErrorMessage.getErrorString());// display message box
            }
        }
    }

    /**
     * Messages may come from the migration callback off the event thread. Writes to the message
     * box are therefore moved onto the event thread with invokeLater when needed.
     */
    private void printMsg(final int level, final String msg) {
        Color color;
        if (level == 1) {
            color = Color.blue;
        } else if (level == 2) {
            color = Color.red;
        } else {
            color = Color.BLACK;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            messageBox.showMessage(msg, color);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    messageBox.showMessage(msg, color);
                }
            });
        }
    }

    public IMessagePrinter getPrinter() {
        return printer;
    }
}
