/*
 * Builds the tabbed LAN port configuration view for a group tree node and saves its edits.
 * getContentPanel picks a basic-properties table model from the data provider's LAN protocol type.
 * It also builds a business table and, when the provider asks for port binding, a binding table.
 * All of these models share one listener that marks the top component savable on any change. save
 * commits pending cell edits, folds the business and binding maps into one bean through the basic
 * model, sends it through the provider either on a SwingWorker or on the calling thread, and lets
 * onRpcEnd settle the UI state; getContentPanel must have run first because save uses the table
 * and model fields it sets.
 */
package com.welmerex.biz.anm.onuport.nodes;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.actions.LanPortBizAddAction;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortBasic5116TableModel;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortBasic5516TableModel;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortBasic5516V4TableModel;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortBasicTableModel;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortBindTableModel;
import com.welmerex.biz.anm.onuport.tablemodel.PortBizTableModel;
import com.welmerex.biz.anm.onuport.validate.AbstractPortBizTableDataProvider;
import com.welmerex.biz.anm.onuport.validate.PortBizProviderFactory;
import com.welmerex.component.controls.TableButtonSelectionListener;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTreeNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.ISaveData;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * LAN端口配置管理的分组节点
 */
public class LANGrpNodeEx extends AbstractTreeNode implements ISaveData {

  /** 结点类型 */
  public static final int NODE_TYPE = -1;
  /** 本节点的资源文件对象 */
  private ResourceBundle bundleThis = ResourceManager.getBundle(LANGrpNodeEx.class);
  /**
   * Tab titles come from the LANPortSrvBasicPanel resources, not from this node's own bundle.
   */
  private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
  /**
   * The tables stay null until getContentPanel runs; bindTable stays null unless the provider
   * needs port binding, which is why save checks it.
   */
  private JTable basicTable;
  private JTable bizTable;
  private JTable bindTable;

  private LanPortBasicTableModel basicTableModel = null;
  private PortBizTableModel bizTableModel = null;
  private LanPortBindTableModel bindTableModel = null;

  /**
   * The node's user object is the localized label read from bundleThis.
   */
  public LANGrpNodeEx() {
    setUserObject(bundleThis.getString("node.lanRoot"));
  }

    /**
     * Each call builds new models and tables and overwrites the fields, so save always works on
     * the panel built most recently.
     */
    public JComponent getContentPanel() {
    ONUBizDataProvider dataProvider = (ONUBizDataProvider) this.getDataProvider();

    // The flag defaults to true: only the seven AN5116 types listed below switch to the 5116
    // model, and every other type gets a 5516 model.
    boolean is5516 = true;
    if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5116_07C
        || dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC
        || dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC
        || dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB
        || dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC_UnQinQ
        || dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ
        || dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ) {
      is5516 = false;
    }
    // Basic端口属性页签
    if (is5516) {
      // Within the 5516 family, only TYPE_AN5516_V4 uses the V4 model.
      if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_V4) {
        basicTableModel = new LanPortBasic5516V4TableModel(dataProvider);
      }
      else {
        basicTableModel = new LanPortBasic5516TableModel(dataProvider);
      }
    }
    else {
      basicTableModel = new LanPortBasic5116TableModel(dataProvider);
    }
    // Biz端口属性页签
    AbstractPortBizTableDataProvider tableProvider =
            PortBizProviderFactory.getInstance().createDataProvider(dataProvider);
    bizTableModel = new PortBizTableModel(dataProvider, tableProvider);
    // The listener looks up the top component from the root on every event; the casts expect the
    // root to be an AbstractRootNode whose tc is an ONUPortBizTopComponent.
    TableModelListener tableModelListener = new TableModelListener() {

      @Override
      public void tableChanged(TableModelEvent e) {
        ONUPortBizTopComponent tc =
                (ONUPortBizTopComponent) ((AbstractRootNode) LANGrpNodeEx.this.getRoot()).getTc();
        tc.setSavable(true);

      }
    };
    bizTableModel.addTableModelListener(tableModelListener);
    basicTableModel.addTableModelListener(tableModelListener);
    // The basic tab gets only a batch-modify button and the NoAdd popup path, while the business
    // tab gets add, delete and batch-modify buttons.
    basicTable = TableFactory.createSortableTable(basicTableModel);
    BizComUtil.initalBizTable(basicTable);
    JPanel panBasic =
            JPanelFactory.createTablePanel(basicTable, "Popup/biz/anm/onuport/bizTableBatchNoAdd",
                    false, MatteBorderFactory.createMatteBorder(4), createTableButtons(false));
    bizTable = TableFactory.createSortableTable(bizTableModel);
    BizComUtil.initalBizTable(bizTable);
    JPanel panBiz = JPanelFactory.createTablePanel(bizTable, "Popup/biz/anm/onuport/bizTableBatch",
            false, MatteBorderFactory.createMatteBorder(4), createTableButtons(true));
    // The identity property joins the table kind with the protocol type, so each protocol type
    // gets its own identity string for each table kind.
    basicTable.putClientProperty("identity", "LanBasicTbl-" + dataProvider.getLanProtocalType());
    bizTable.putClientProperty("identity", "LanBizTbl-" + dataProvider.getLanProtocalType());
    // In RMS state the basic and business tables are disabled, and the bind table gets the same
    // treatment later through setEnabled with the negated flag.
    if (dataProvider.isRmsStateEnable()) {
      basicTable.setEnabled(false);
      bizTable.setEnabled(false);
    }
    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.add(bundle.getString("tab.basic"), panBasic);
    tabbedPane.add(bundle.getString("tab.biz"), panBiz);
    // Any TableButtonSelectionListener on the table's selection model is asked to re-evaluate now,
    // before the user has selected anything.
    fireButtonStateChanged(bizTable);
    if (dataProvider.isNeedPordBind()) {
      bindTableModel = new LanPortBindTableModel(dataProvider);
      bindTableModel.addTableModelListener(tableModelListener);
      bindTable = TableFactory.createSortableTable(bindTableModel);
      bindTable.putClientProperty("identity", "LanBindTbl-" + dataProvider.getLanProtocalType());
      BizComUtil.initalBizTable(bindTable);
      // 端口绑定放在第三个页签
      bindTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      JPanel panBind =
              JPanelFactory
                      .createTablePanel(bindTable, "Popup/biz/anm/onuport/bizTableBatch", false,
                              MatteBorderFactory.createMatteBorder(4), createTableButtons(true));
      tabbedPane.add(bundle.getString("tab.banding"), panBind);
      fireButtonStateChanged(bindTable);
      bindTable.setEnabled(!dataProvider.isRmsStateEnable());
    }
    return tabbedPane;
  }

  /**
   * The cast expects the DefaultListSelectionModel that JTable installs by default; any other
   * model type throws ClassCastException. Listeners of other types are skipped.
   */
  private void fireButtonStateChanged(JTable table) {
    DefaultListSelectionModel mol = (DefaultListSelectionModel) table.getSelectionModel();
    ListSelectionListener[] listSelectionListeners = mol.getListSelectionListeners();
    for (ListSelectionListener listSelectionListener : listSelectionListeners) {
      if (listSelectionListener instanceof TableButtonSelectionListener) {
        ((TableButtonSelectionListener) listSelectionListener).fireValueChanged();
      }
    }
  }

  @Override
    public Icon getIcon() {
    return IconFactory.getImageIcon("com/welmerex/biz/anm/icons/lan_root.png");
  }

  @Override
    public String getPopupMenuPath() {
    return null;
  }

    /**
     * Every instance reports the same constant, -1.
     */
    public int getId() {
    return NODE_TYPE;
  }

    public String getToolTipText() {
    return bundleThis.getString("toolTipBatch");
  }

  /*
   * (non-Javadoc)
   * @see com.welmerex.interfaces.ISaveData#save(boolean)
   */
  @Override
    public ErrorCode save(boolean isAsyn) {
    // Committing any cell still being edited writes its value into the model; without this step, a
    // value the user is still typing would not reach the maps read below.
    basicTable.editingStopped(new ChangeEvent(basicTable));
    bizTable.editingStopped(new ChangeEvent(bizTable));
    if (bindTable != null) {
      bindTable.editingStopped(new ChangeEvent(bindTable));
    }
    ONUPortBizTopComponent tc =
            (ONUPortBizTopComponent) ((AbstractRootNode) this.getRoot()).getTc();
    final ONUBizDataProvider dataProvider =
            (ONUBizDataProvider) tc.getDataProvider();
    // mapPortBind stays null when there is no bind model, and getLanData receives that null.
    Map<Integer, ArrayList<BaseDataBean>> mapPortBind = null;
    if (bindTableModel != null) {
      mapPortBind = bindTableModel.getPortBind();
    }
    Map<Integer, ArrayList<BaseDataBean>> mapPortBiz = bizTableModel.getPortBiz();
    // A null business map aborts with ErrorCode(-2, 0L) before the savable flag is touched, so the
    // save state stays as it was.
    if (mapPortBiz == null) {
      return new ErrorCode(-2, 0L);
    }

    final BaseDataBean landData = basicTableModel.getLanData(mapPortBiz, mapPortBind);

    // Saving is switched off before the request; onRpcEnd switches it back on only on failure.
    tc.setSavable(false);

    final ConfigErrorMessage errorMessage = new ConfigErrorMessage();
    ErrorCode errorCode = new ErrorCode();
    if (isAsyn) {
      // The same map goes to the disabling call here and to the re-enabling call in done, and it
      // is cleared afterwards, so both calls share its contents.
      final Map<Component, Boolean> mapBtnState = new HashMap<Component, Boolean>(5);
      setUIEnabled(tc, false, mapBtnState);

      SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
        @Override
        protected ErrorCode doInBackground() throws Exception {
          // The save runs off the event thread; the provider fills errorMessage, and done reads
          // it.
          return dataProvider.saveLanDataAll(landData, errorMessage);
        }

        @Override
        public void done() {
          setUIEnabled(tc, true, mapBtnState);
          mapBtnState.clear();
          try {
            // get returns the background result. An interruption or an exception thrown in the
            // background is logged and turned into ErrorCode(-2, 0L), so the UI state is still
            // restored.
            onRpcEnd(this.get(), errorMessage, tc, dataProvider);
          }
          catch (InterruptedException ex) {
            LogUtil.error(ex);
            onRpcEnd(new ErrorCode(-2, 0L), errorMessage, tc, dataProvider);
          }
          catch (ExecutionException ex) {
            LogUtil.error(ex);
            onRpcEnd(new ErrorCode(-2, 0L), errorMessage, tc, dataProvider);
          }
        }

      };
      // The asynchronous path returns at once with the default-constructed errorCode, not the save
      // result, which only onRpcEnd sees.
      worker.execute();
    }
    else {
      errorCode = dataProvider.saveLanDataAll(landData, errorMessage);
      onRpcEnd(errorCode, errorMessage, tc, dataProvider);
      // On the synchronous path, a failed errorMessage turns the return value into ErrorCode(-2,
      // 0L) even when the provider's code reports success.
      if (!ErrorCodeUtil.isSuccess(errorMessage)) {
        errorCode = new ErrorCode(-2, 0L);
      }
    }
    return errorCode;
  }

  // 保存完成后刷新界面状态
  private void onRpcEnd(ErrorCode errorCode, ConfigErrorMessage errorMessage,
          ONUPortBizTopComponent tc, ONUBizDataProvider dataProvider) {
    // Success needs both the code and the message to succeed; only then is the basic model
    // refreshed and saving turned off.
    if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage)) {
      basicTableModel.refresh();
      tc.setSavable(false);

      int childCount = this.getChildCount();
      for (int i = 0; i < childCount; i++) {
        // Every child is cast to LANLeafNode, and child index i maps to port i + 1, so the first
        // child reflects whether port 1 is used.
        LANLeafNode leafNode = (LANLeafNode) this.getChildAt(i);
        leafNode.setIsEnabled(dataProvider.isLanPortUsed(i + 1));
      }
    }
    else {
      // An alert is shown only when the code fails; a failure reported only in the message
      // re-enables saving without an alert from here.
      if (!ErrorCodeUtil.isSuccess(errorCode)) {
        ErrorCodeUtil.showAlertMsg(errorCode);
      }
      tc.setSavable(true);
      if (!ErrorCodeUtil.isSuccess(errorMessage)) {
        errorCode = new ErrorCode(-2, 0L);
      }
    }
  }

  /**
   * With needAddDelete true, the buttons come in the order add, delete, batch-modify, and delete
   * starts disabled; with false, there is only batch-modify.
   */
  public static JButton[] createTableButtons(boolean needAddDelete) {
    ResourceBundle bundleAction = ResourceManager.getBundle(LanPortBizAddAction.class);
    if (needAddDelete) {
      JButton btnDel = JButtonFactory.createButton(bundleAction.getString("delete"));
      btnDel.setEnabled(false);
      return new JButton[] {
              JButtonFactory.createButton(bundleAction.getString("add")), btnDel,
              JButtonFactory.createButton(bundleAction.getString("batchModify"))};
    }
    return new JButton[] {JButtonFactory.createButton(bundleAction.getString("batchModify"))};
  }
}
