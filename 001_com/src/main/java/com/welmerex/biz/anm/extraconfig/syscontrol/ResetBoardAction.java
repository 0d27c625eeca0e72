/*
 * Offers a board-reset command for a network element. accept decides whether the action is offered
 * and permitted for the selected object, actionPerformed opens a modal dialog listing the boards
 * that can be reset, and the dialog's reset button writes a one-row configuration page to the
 * device on a background SwingWorker. The steps share state through fields: accept caches neType,
 * slotNo and boardName, the content panel fills boardComboBox, and the write reads the combo
 * selection back into the slot column. accept must run before actionPerformed, because neType and
 * slotNo drive the slot filter, the config id and the object id. Results and failures appear in
 * the read-only text area under the board selector.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;

public class ResetBoardAction extends AbstractNmAction {
    protected final ResourceBundle bundle = ResourceManager.getBundle(ResetBoardAction.class);
    /**
     * Looked up once in the constructor and used by setSlotComboBox for the shelf and board
     * queries.
     */
    private IDataModel dataModel;

    private int neType;
    /**
     * Slot of the board that was selected when accept ran, or 0 when the selection is not a board;
     * setSlotComboBox uses it to preselect the matching entry.
     */
    private int slotNo;
    /**
     * Set by accept, then overwritten by the background task with the text of the chosen combo
     * entry so that result messages name what was actually reset.
     */
    private String boardName;
    private SelectBoardDialog dialog;
    private JComboBox boardComboBox;
    /**
     * Kept across dialogs; createContentPanel puts the tip text back each time a dialog is built,
     * and done writes the outcome into it.
     */
    private JTextArea cmdResultTA = new JTextArea();
    private JButton okButton;
    private JButton cancleButton;
    /**
     * Replaced before each write, filled by writeDeviceConfiguration, and read afterwards in done.
     */
    private ConfigErrorMessage configErrorMessage;
    /**
     * Non-null only while a progress indicator is shown; stopProcesshandle finishes it and clears
     * it.
     */
    protected ProgressHandle processHandle;
    private JComponent processComponent;

    public ResetBoardAction() {
        this.putValue(Action.NAME, bundle.getString("ResetBoardAction"));
        // The default Lookup provides the data model; without a registered IDataModel,
        // setSlotComboBox cannot query shelves.
        dataModel = Lookup.getDefault().lookup(IDataModel.class);
    }

    @Override
	public Boolean accept(AbstractBean bean) {
        // The NE type, slot and board name are cached in fields here and reused later by the
        // dialog and the background write. A bean that is not a board clears the slot and
        // goes straight to the permission check.
        neType = this.getNe().getNeType();
        // Cleared on every call so that a non-board bean does not keep the slot from an earlier
        // selection.
        slotNo = 0;
        if ((null != bean) && (bean instanceof BoardBean)) {
            BoardBean board = (BoardBean) bean;
            slotNo = board.getSlotNo();
            boardName = board.getBoardDisplayName();

            // Boards in unsupported slots return null here instead of a permission result.
            if (!isSupportSlot(slotNo)) {
                return null;
            }

            IVoltHelper voltHelper = Lookup.getDefault().lookup(IVoltHelper.class);

            // On network elements the volt helper reports as business VOlt, a main board (subclass
            // 1) is accepted only in the host board slot; a main board in any other slot gets
            // null.
            if (voltHelper.isBusinessVOlt(this.getNe()) && isMainBoard(board.getBoardType())) {

                if (AnmObjectAccess.getHostBoardSlotNo(this.getNe().getObjId()) != slotNo) {
                    return null;
                }
            }

        }

        CmdPrivOperId privOperId = new CmdPrivOperId();

        // These three NE types use write operation id 1742100 and all others use 2352100; the same
        // three types also get their own object id and config id below.
        if ((neType == 115) || (neType == 219) || (neType == 300)) {
            privOperId.setWriteOperId(1742100);
        } else {
            privOperId.setWriteOperId(2352100);
        }

        // Stored on the action so that the background write can pass it on through getOperId.
        this.setOperId(privOperId);
        return CurrentUser.isHasDevPermission(privOperId.getWriteOperId(), neType, this.getNe().getObjId());

    }

    @Override
	public void actionPerformed(ActionEvent e) {
        // A new dialog is built on every invocation, so the board list is queried again and the
        // result area shows the tip text again.
        String title = bundle.getString("title");
        dialog = new SelectBoardDialog(title);
        // The dialog is modal, so this call blocks until cancel, Escape, Ctrl+F4 or the window
        // close disposes it.
        dialog.setVisible(true);
        
    }

    /**
     * Builds a page holding one table with one row. Each field of the first table element, in
     * order, becomes a node holding its default value and the ordinal of its data style, and the
     * node at slotCol then gets the selected slot number instead.
     */
    private PageDataBean createWritePageDataBean(BusinessBean businessBean) {
        IBusinessHelper bizHelp = Lookup.getDefault().lookup(IBusinessHelper.class);
        PageElement pageElement = bizHelp.readPageElement(businessBean);
        TableElement tableElement = pageElement.getTableElement(0);

        List<FieldElement> fieldElements = tableElement.getFieldElements();

        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);

        NodeDataBean rowNodeDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowNodeDataBean);

        // The slot goes in field 0 by default, but in field 3 for NE type 300.
        int slotCol = 0;

        if (neType == 300) {
            slotCol = 3;
        }

        for (int j = 0; j < fieldElements.size(); j++) {

            NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(j).
                                                         getDefaultValue(),
                                                         fieldElements.get(j).
                                                         getDataStyle().ordinal());
            rowNodeDataBean.addNode(nodeDataBean);

            if (j == slotCol) {
                // The selected combo value is parsed as an Integer; a parse failure inside the
                // background task reaches done as an ExecutionException.
                nodeDataBean.setValue(Integer.valueOf(MiscUtils.getComboBoxSelectedValue(boardComboBox)));
            }
        }

        return pageDataBean;
    }

    /**
     * Uses the id of the selected NE or board. It falls back to the NE id when the selection is
     * neither, or always for types 115, 219 and 300. For example, a board on a type 113 element
     * gives the board id, while the same board on a type 300 element gives the NE id.
     */
    private Integer getObjectId() {
        Integer objId = null;
        AbstractBean selectedObject = this.getObject();

        if (selectedObject instanceof NEBean) {
            NEBean ne = (NEBean) selectedObject;
            objId = ne.getObjId();
        } else if (selectedObject instanceof BoardBean) {
            BoardBean board = (BoardBean) selectedObject;
            objId = board.getObjId();
        }

        if ((objId == null) || (neType == 115) || (neType == 219) ||
                (neType == 300)) {
            objId = this.getNeId();

        }

        return objId;
    }

    /**
     * Picks the config id for the write from the NE type; any type not named here gets 1316.
     */
    private Integer getConfigId() {
        if (neType == 115) {
            return 1578;
        } else if (neType == 219) {
            return 2646;
        } else if (neType == 300) {
            return 5515;
        } else {
            return 1316;
        }
    }

    /**
     * Only the listed NE types support a reset at all. For them slot 801 is always accepted, and
     * otherwise slot % 40 must fall in 1..5 for type 115, 1..6 for type 300, and 1..20 for the
     * rest. For type 115, slot 45 gives 5 and is accepted, slot 47 gives 7 and is rejected, and
     * slot 40 gives 0 and is rejected.
     */
    private boolean isSupportSlot(int slot) {
        List<Integer> supportTypes = Arrays.asList(new Integer[] { 113, 220, 119, 115, 219, 300, 253, 502, 503, 504, 505, 501});

        if (supportTypes.contains(neType)) {

            if (slot == 801) {
                return true;
            }

            if (neType == 115) {
                if (isBetweenNum(1, 5, slot % 40)) {
                    return true;
                }
            } else if (neType == 300) {
                if (isBetweenNum(1, 6, slot % 40)) {
                    return true;
                }
            } else {
                if (isBetweenNum(1, 20, slot % 40)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Both bounds are inclusive.
     */
    private boolean isBetweenNum(int minNum, int maxNum, int num) {
        return ((num >= minNum) && (num <= maxNum));
    }


    /**
     * Stacks a fixed-height board selector above a resizable result area. The combo box is created
     * here, before setSlotComboBox sets its model.
     */
    private JPanel createContentPanel() {

        JPanel panel = JPanelFactory.createPanel();
        final JideBoxLayout boxLayout = new JideBoxLayout(panel, 1, 8); // 1 indicates the elements will
        // be laid out vertically; 8 is the
        // gap
        panel.setLayout(boxLayout);

        String cmdNameBorder = bundle.getString("cmdParamBorder");

        // The columns are gap, label, growing field, gap; the rows put the single label-and-combo
        // line between two 6dlu gaps.
        FormLayout layout = new FormLayout("6dlu,p,6dlu,p:g,6dlu",
                                           "6dlu,p,6dlu,p,6dlu"); //$NON-NLS-1$ //$NON-NLS-2$
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        boardComboBox = new JComboBox();
        setSlotComboBox();
        builder.add(JLabelFactory.createLabel(bundle.getString("board"),
                                              boardComboBox), cc.xy(2, 2));
        builder.add(boardComboBox, cc.xy(4, 2));

        builder.getPanel().setBorder(BorderFactory.createTitledBorder(cmdNameBorder));

        JPanel panel2 = JPanelFactory.createPanel(new BorderLayout());
        String cmdResultBorder = bundle.getString("cmdResultBorder");

        cmdResultTA.setEditable(false);
        // Reset to the tip text each time a dialog is built, which replaces any result left by the
        // previous run.
        cmdResultTA.setText(bundle.getString("resetTip"));
        cmdResultTA.setLineWrap(true);
        cmdResultTA.setWrapStyleWord(true);

        panel2.add(new JScrollPane(cmdResultTA), BorderLayout.CENTER);
        panel2.setBorder(BorderFactory.createTitledBorder(cmdResultBorder));

        panel.add(builder.getPanel(), "fix"); // "fix" keeps this component at its preferred size
        panel.add(panel2); // added without constraint, so this component is resizable

        return panel;
    }


    /**
     * Entry 0 is always the whole-system item with value "0". Supported boards follow shelf by
     * shelf, each with its slot number as its value. If a query throws, the exception is logged
     * and the combo keeps the empty model it was created with.
     */
    private void setSlotComboBox() {
        try {
            List<ShelfBean> shelfs =
                dataModel.queryShelfsByNeId(ClientInfoFactory.create(0),
                                            this.getNeId());
            Vector<NameValue> slotNames = new Vector();
            slotNames.add(new NameValue(bundle.getString("resetSystem"),
                                        "0"));
            // Because entry 0 is the system item, modelSize after its increment equals the index
            // of the board just added. With boards in slots 2 and 5, they sit at indexes 1 and 2,
            // and a cached slotNo of 5 selects index 2.
            int selectedIndex = 0;
            int modelSize = 0;

            for (ShelfBean shelfBean : shelfs) {
                List<BoardBean> boardBeans =
                    dataModel.queryBoardsByShelfId(ClientInfoFactory.create(0),
                                                   shelfBean.getShelfId());
                // Boards are sorted by slot within each shelf only, so the list runs shelf by
                // shelf rather than in one global slot order.
                Collections.sort(boardBeans,
                                 new Comparator<BoardBean>() {
                                     public int compare(BoardBean o1,
                                                        BoardBean o2) {
                                         return o1.getSlotNo() - o2.getSlotNo();
                                     }
                                 });
                for (int i = 0; i < boardBeans.size(); i++) {
                    BoardBean boardBean = boardBeans.get(i);

                    if (isSupportSlot(boardBean.getSlotNo())) {
                        slotNames.add(new NameValue(boardBean.getBoardDisplayName(),
                                                    boardBean.getSlotNo() + ""));
                        modelSize++;

                        // If several shelves hold the cached slot number, the last match wins. If
                        // none does, or slotNo is 0, the system entry stays selected.
                        if (boardBean.getSlotNo() == slotNo) {
                            selectedIndex = modelSize;
                        }
                    }
                }
            }

            boardComboBox.setModel(new DefaultComboBoxModel(slotNames));
            boardComboBox.setSelectedIndex(selectedIndex);
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * Puts the progress area on the left and the right-aligned reset and cancel buttons on the
     * right.
     */
    private JPanel createButtonJPanel() {
        JPanel southPane = new JPanel();
        southPane.setLayout(new BorderLayout());
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPane.add(getOkButton());
        buttonPane.add(getCancelButton());
        southPane.add(getProcessComponent(), BorderLayout.WEST);
        southPane.add(buttonPane, BorderLayout.EAST);
        southPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        return southPane;
    }

    /**
     * Created once and kept in the field, so every dialog built by this action reuses the same
     * button and its action.
     */
    private JButton getOkButton() {
        if (okButton == null) {
            okButton = JButtonFactory.createButton(bundle.getString("ResetBoardAction"),
                                                   getOkAction());
        }
        return okButton;
    }

    private JButton getCancelButton() {
        if (cancleButton == null) {
            cancleButton = JButtonFactory.createButton(bundle.getString("cancel"),
                                                       getCancelAction());
        }
        return cancleButton;
    }

    /**
     * Created on first call; createButtonJPanel calls it before startProcesshandle, which uses the
     * field directly.
     */
    public JComponent getProcessComponent() {
        if (processComponent == null) {
            processComponent =
                    JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT,
                                                             5, 0));
        }
        return processComponent;
    }

    private void startProcesshandle(String text) {
        // Any earlier handle is finished first, so the panel never holds more than one label and
        // bar.
        stopProcesshandle();

        processHandle = ProgressHandleFactory.createHandle(text);
        JComponent pComponent =
                ProgressHandleFactory.createProgressComponent(processHandle);
        JComponent pLabel =
                ProgressHandleFactory.createMainLabelComponent(processHandle);
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        processComponent.setVisible(true);

        processHandle.start();
        // Indeterminate because the write reports no progress of its own.
        processHandle.switchToIndeterminate();
    }

    /**
     * Does nothing when no handle is active. Otherwise removeAll and updateUI take the label and
     * bar off the panel.
     */
    protected void stopProcesshandle() {
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;
            processComponent.removeAll();
            processComponent.updateUI();
        }
    }

    private Action getOkAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 6378986941828059726L;

            @Override
            public void actionPerformed(ActionEvent e) {
                
                // Runs on the event thread. The OK button stays disabled until done re-enables it,
                // which prevents a second write while one is running.
                startProcesshandle(bundle.getString("reseting"));
                getOkButton().setEnabled(false);
                SwingWorker<Object, Void> worker =
                    new SwingWorker<Object, Void>() {
                        @Override
                        protected Object doInBackground() throws Exception {
                            // Captured before the write, so that even a failed write is reported
                            // under the chosen entry's name.
                            boardName = boardComboBox.getSelectedItem().toString();
                            
                            IBusinessHelper bizHelp = Lookup.getDefault().lookup(IBusinessHelper.class);
                            ClientInfoBean clientInfo = ClientInfoFactory.create(0);
                            BusinessBean businessBean = new BusinessBean();
                            businessBean.setNeID(getNeId());
                            businessBean.setNeType(neType);
                            businessBean.setObjectID(getObjectId());
                            
                            businessBean.setConfigID(getConfigId());
                            businessBean.setCmdPrivOperId(getOperId());
                            PageDataBean pageDataBean = createWritePageDataBean(businessBean);
                            // A fresh message object for each run, filled by
                            // writeDeviceConfiguration and then examined in done.
                            configErrorMessage = new ConfigErrorMessage();
                            return bizHelp.writeDeviceConfiguration(clientInfo,
                                                                     businessBean,
                                                                     pageDataBean,
                                                                     configErrorMessage);
                        }
    
                        @Override
                        protected void done() {
                            // Three outcomes are possible. A failed error code shows the failure
                            // text plus its message. A successful code with a failed config
                            // message shows the failure text, followed by the first object error
                            // or the main error unless the error code is 1. Otherwise the success
                            // text is shown.
                            try {
                                ErrorCode errorCode = (ErrorCode)get();
                                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                                    cmdResultTA.setText(bundle.getString("resetFailed").replace("{param}", boardName)+ErrorCodeUtil.getErrorMsg(errorCode));
                                } else if(configErrorMessage!=null && !ErrorCodeUtil.isSuccess(configErrorMessage)){
                                    if (configErrorMessage.getErrorCode() == 1) {
                                        cmdResultTA.setText(bundle.getString("resetFailed").replace("{param}", boardName));
                                    } else {
                                        List<ObjectErrorMessage> objectError = configErrorMessage.getObjectError();
                                        if (objectError != null) {
                                            // Only the first object error is shown, even when the
                                            // list holds more.
                                            cmdResultTA.setText(bundle.getString("resetFailed").replace("{param}", boardName) + objectError.get(0).getErrorString());
                                        } else {
                                            cmdResultTA.setText(bundle.getString("resetFailed").replace("{param}", boardName) + configErrorMessage.getMainError());
                                        }
                                    }
                                } else {
                                    cmdResultTA.setText(bundle.getString("resetSuceess").replace("{param}", boardName));
                                }
                            } catch (InterruptedException e) {
                                LogUtil.error(e);
                            } catch (ExecutionException e) {
                                LogUtil.error(e);
                                // String.valueOf gives replace a non-null argument even if
                                // boardName was never set.
                                cmdResultTA.setText(bundle.getString("resetFailed").replace("{param}", String.valueOf(boardName)));
                            }
                            // Reached after every branch, including the caught exceptions, so the
                            // progress bar is always cleared and the button re-enabled.
                            stopProcesshandle();
                            getOkButton().setEnabled(true);
                            super.done();
                        }
    
                    };
                worker.execute();

            }
        };
    }

    /**
     * Returns a new action on each call. It is bound to the cancel button and, through the
     * dialog's action map, to Escape and Ctrl+F4; all of them dispose the current dialog.
     */
    private Action getCancelAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 8030776883230467166L;

            @Override
            public void actionPerformed(ActionEvent e) {
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        };
    }
    
    /**
     * A board counts as main only when its type's subclass is 1; an unknown board type counts as
     * not main.
     */
    private boolean isMainBoard(int boardType) {
        ICmStaticDataProvider cmStaticDataProvider =
            Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        BoardTypeBean boardTypeBean =
            cmStaticDataProvider.getBoardTypeById(boardType);

        if (null == boardTypeBean) {
            return false;
        }

        return boardTypeBean.getSubClass() == 1;
    }

    /**
     * Modal dialog owned by the current frame; its panels come from the enclosing action, so each
     * dialog shares the action's combo, buttons and text area.
     */
    class SelectBoardDialog extends JDialog {
        private static final long serialVersionUID = -2630794950619420636L;


        public SelectBoardDialog(String title) {
            super(WindowUtil.getCurrentFrame(),true);
            this.setBounds(100, 100, 415, 260);
            // Centering on the screen replaces the 100,100 origin from setBounds but keeps the 415
            // by 260 size.
            this.setLocationRelativeTo(null);
            this.setTitle(title);
            this.getContentPane().setLayout(new BorderLayout());
            this.getContentPane().add(createButtonJPanel(), BorderLayout.SOUTH);
            this.getContentPane().add(createContentPanel(), BorderLayout.CENTER);
            // WHEN_IN_FOCUSED_WINDOW lets Escape and Ctrl+F4 trigger cancel from any component
            // inside the dialog.
            InputMap map =
                this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
            map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK),
                    "cancel");

            this.getRootPane().getActionMap().put("cancel",
                                                  getCancelAction());
            this.setModal(true);
            // Closing the window disposes it just as cancel does.
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        }

    }
}
