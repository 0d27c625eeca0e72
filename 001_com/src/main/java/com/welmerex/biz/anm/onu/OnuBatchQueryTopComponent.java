/*
 * Shows the results of a batch ONU query as rows in a table tab. The constructor and
 * setQueryCondition store a condition string and a query type. The base class's load cycle calls
 * queryData, which disables the batch query menu item and starts a pull query through
 * IOntBizHelper, handing it the inner callback. The callback passes each received batch to
 * reciveData, which appends rows on the Swing event thread until the configured row limit is
 * reached. When the pull ends, the callback always re-enables the menu item and re-enables the
 * query button only on success; static helpers turn a result bean into a table row and cache NE
 * and board names.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onu.actions.DeauthorizeOnuAction;
import com.welmerex.biz.anm.onu.actions.OnuBatchQueryAction;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.cm.ont.OntAlmCellRendererII;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tabletopcomponent.AbstractDetailComponent;
import com.welmerex.component.tabletopcomponent.AbstractTablePanel;
import com.welmerex.component.tabletopcomponent.AbstractTableTC;
import com.welmerex.component.tabletopcomponent.ITableTcModel;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.AbstractPullCallBack;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.IOnuBatchQueryResultCallBack;
import com.welmerex.interfaces.anm.onu.OnuBatchQueryResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IConfigTreeManager;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.localsetting.global.GlobalLocalSettingMgr;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.openide.util.Lookup;
import org.openide.util.actions.Presenter;

public class OnuBatchQueryTopComponent extends AbstractTableTC<OnuBatchQueryResultBean> implements IHelperAction{

	private static ResourceBundle resource = ResourceManager
			.getBundle(OnuBatchQueryTopComponent.class);
	
	private String tablePopupMenuPath = "Popup/OnuBatch";	
	private JButton btnDeauth;
	private JButton btnQuary;
	private String queryCondition;
	/**
	 * Passed to batchQueryOnu together with queryCondition; it stays 0 only if nothing assigns it.
	 */
	private int ontQeryType = 0;
    /**
     * Static caches keyed by NE id and board id, shared by every instance; this class only adds
     * entries and never removes them.
     */
    private static HashMap<Integer, String> neNameMap = new HashMap<Integer, String>();
    private static HashMap<Integer, String> boardNameMap = new HashMap<Integer, String>();

	/**
	 * The condition and type are stored before init(), which builds the UI, names the tab and sets
	 * up the base class's refresh.
	 */
	public OnuBatchQueryTopComponent(int queryType, String condition){
		this.queryCondition = condition;
		this.ontQeryType = queryType;
		init();
	}
	
	private void init() {
		initComponents();
		JTable table = tablePanel.getTable();
		// Column widths stay fixed, so a wide row scrolls horizontally instead of having its
		// columns squeezed to fit.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.revalidate();
		table.repaint();
		setName(getTabTitle());
		setToolTipText(getTabTooltip());
		setupRefreshFunction();		
	}
	
	/**
	 * Replaces both query inputs, then calls refreshTc to run the query again with them.
	 */
	public void setQueryCondition(String queryCondition, int queryType){
		this.queryCondition = queryCondition;
		this.ontQeryType = queryType;
		refreshTc();
	}
	
	@Override
	protected String getTblSettingFile() {
		// The settings key is the Class's toString, e.g. "class
		// com.welmerex.biz.anm.onu.OnuBatchQueryTopComponent".
		return OnuBatchQueryTopComponent.class.toString();
	}

	@Override
	protected String getTabTitle() {
		return resource.getString("OnuBatchQuery");
	}

	@Override
	protected String getTabTooltip() {
		return getTabTitle();
	}

	@Override
	protected Vector<JComponent> getToolBarButtons() {
		return new Vector<JComponent>();
	}

	@Override
	protected JButton[] getBottomButtons() {
		// Each call creates both buttons afresh and stores them in fields; btnQuary is the button
		// the callback re-enables after a successful pull, and the deauthorize button starts
		// disabled.
		btnDeauth = JButtonFactory.createButton(ResourceManager.getMessage(
				DeauthorizeOnuAction.class, "DeauthorizeOnuAction"));
		btnDeauth.setEnabled(false);
		btnQuary = JButtonFactory.createButton(ResourceManager.getMessage(
				OnuBatchQueryAction.class, "OnuBatchQueryAction"));
		return new JButton[]{btnQuary, btnDeauth};
	}

	@Override
	protected ErrorCode queryData(Vector<OnuBatchQueryResultBean> vector) {
		
		// The menu item stays disabled while a query runs, so a second query can't be launched
		// from it. onPullCallEnd, componentClosed or the catch below turns it back on.
		OnuBatchQueryAction ontQuaryAction = OnuBatchQueryAction.getInstance();
		
		if (ontQuaryAction instanceof Presenter.Menu)
		{
			((Presenter.Menu)ontQuaryAction).getMenuPresenter().setEnabled(false);
		}

		IOntBizHelper ontBizHelper = Lookup.getDefault().lookup(
				IOntBizHelper.class);
		// If batchQueryOnu throws, the exception is logged, the menu item is re-enabled and null
		// is returned to the base class.
		ErrorCode errorCode = null;
		try {
			// Rows are not written into the vector argument. They arrive through the callback from
			// getPullCallBack, which is the object createPullCallBack builds, cast to
			// IOnuBatchQueryResultCallBack.
			errorCode = ontBizHelper.batchQueryOnu(
					ClientInfoFactory.create(800127), 
					queryCondition, ontQeryType,
					(IOnuBatchQueryResultCallBack) getPullCallBack());
		} catch (Exception ex) {
			LogUtil.error(ex);
			if (ontQuaryAction instanceof Presenter.Menu)
			{
				((Presenter.Menu)ontQuaryAction).getMenuPresenter().setEnabled(true);
			}
		}
		return errorCode;
	
	}

	@Override
	protected boolean isButtonAboveDetail() {
		return true;
	}

	@Override
	protected AbstractDetailComponent createDetailComponent() {
		// Returning null means the tab has no detail pane.
		return null;
	}

	@Override
	protected ITableTcModel createTableModel(Vector<OnuBatchQueryResultBean> vevObj) {
		return new OnuBatchQueryResultTableModel(vevObj);
	}

	@Override
	protected void endDataLoad(ErrorCode errorCode, Vector<OnuBatchQueryResultBean> vevObj) {
		super.endDataLoad(errorCode, vevObj);
		// Column 0 holds the OntBean itself, the first element of ontBeanToArray, and gets the
		// alarm renderer. The renderer and the row height are applied again every time a load
		// ends.
		tablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(new OntAlmCellRendererII());
		tablePanel.getTable().setRowHeight(22);
		// Selects the first row when any row exists; an empty table is left with no selection.
		if (tablePanel.getTable().getRowCount() > 0)
		{
			tablePanel.getTable().getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	
	@Override
	protected AbstractTablePanel createTablePanel(String tblSettingFile, String menuPath) {
		return new AbstractTablePanel(tblSettingFile ,menuPath){};
	}

	@Override
	protected String getTablePopupMenuPath() {
		return this.tablePopupMenuPath;
	}

	/**
	 * Looks up the ONT's type id with getBoardTypeById and returns "" when no type matches.
	 */
	private static String getOntShowName(OnuBatchQueryResultBean bean){
		int type = bean.getOntBean().getType();
		ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault()
				.lookup(ICmStaticDataProvider.class);
		BoardTypeBean boardTypeBean = cmStaticDataProvider
				.getBoardTypeById(type);
		return boardTypeBean == null ? "" :boardTypeBean.getTypeName();
	}
	
    /**
     * Builds "neName-boardName-ont". For example, NE "OLT1" and board "PON3" give "OLT1-PON3-"
     * followed by the OntBean's toString.
     */
    private static String getLogicAddrShowName(OnuBatchQueryResultBean bean){
        	
    	String neName = "";
    	int neID = bean.getOntBean().getNeId();
    	if (neNameMap.containsKey(neID))
    	{
    		neName = neNameMap.get(neID);
    	}else{
            IConfigTreeManager manager = Lookup.getDefault().lookup(
                    IConfigTreeManager.class);
            ConfigTreeNode neNode = manager.find(neID);
            // An NE missing from the config tree throws, so the whole name build fails. Such an NE
            // is never cached.
            if (neNode == null) {
                throw new RuntimeException(
                        "get ont from no authority ne..");
            }
            neName =  neNode.getConfigBean().toString();
            neNameMap.put(neID,neName);
    	}
    	
    	String boardName = "";
    	int boardID = bean.getOntBean().getBoardId();
    	if (boardNameMap.containsKey(boardID))
    	{
    		boardName = boardNameMap.get(boardID);
    	}else{
        	BoardBean boardBean = null;
    		try {
				boardBean = (BoardBean) CmUtil.findBeanById(boardID, NodeType.BOARD);
				// If the board is not found or the lookup throws, the board name stays "" and is
				// not cached, so the next call looks it up again.
				if (boardBean != null)
				{
					boardName = boardBean.getBoardDisplayName();
					boardNameMap.put(boardID, boardName);
				}
			} catch (IceException e) {
				LogUtil.error(e);
			}
    	}
    	return neName + "-" + boardName + "-" + bean.getOntBean();
    }
	
	public static Object[] ontBeanToArray(OnuBatchQueryResultBean bean){
		
		String phySN = bean.getOntBean().getPhySN();
		// An online status of 0 shows as offline; any other value shows as online.
		String onlineStatus = bean.getOnlineStatus() == 0 ? resource.getString("offline"):resource.getString("online");
		return new Object[]{
				bean.getOntBean(),
				bean.getOltIp(),
				getOntShowName(bean),
				bean.getOntBean().getSlotNo(),
				bean.getOntBean().getPonId(),
				bean.getOntBean().getGrantNo(),
				phySN,
				bean.getOntBean().getLogicSn(),
				bean.getOntBean().getPassword(),
				onlineStatus,
				bean.getPublicIp(),
				bean.getOnuBusinessInfoBean().getPortName(),
				bean.getOnuBusinessInfoBean().getDataCvlan(),
				bean.getOnuBusinessInfoBean().getDataTvlan(),
				bean.getOnuBusinessInfoBean().getDataSvlan(),
				bean.getOnuBusinessInfoBean().getVoiceCvlan(),
				bean.getOnuBusinessInfoBean().getVoiceSvlan()
		};
	}

	@Override
	protected AbstractPullCallBack createPullCallBack() {
		// queryData casts this object to IOnuBatchQueryResultCallBack, so it must stay a subclass
		// of that type.
		return new OnuBatchQueryResultCallback(this);
	}
	
	/**
	 * Runs on the callback's thread. invokeLater moves the model change onto the event thread, and
	 * fireTableDataChanged then redraws the whole table.
	 */
	public void reciveData(final Vector<OnuBatchQueryResultBean> beans){
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				OnuBatchQueryResultTableModel tableModel = (OnuBatchQueryResultTableModel) getTableModel();
				tableModel.addRows(beans);
				tableModel.fireTableDataChanged();
			}
		});
	}
	
	class OnuBatchQueryResultCallback extends
			IOnuBatchQueryResultCallBack {
		private OnuBatchQueryTopComponent queryTopComponent;

		public OnuBatchQueryResultCallback(
				OnuBatchQueryTopComponent topComponent) {
			this.queryTopComponent = topComponent;
		}
		
		@Override
		public void onReceiveDatas(Vector<OnuBatchQueryResultBean> beans) {
            // The limit is checked before a batch is added, so one batch can pass it. With a limit
            // of 1000 and 990 rows, a batch of 50 gives 1040 rows, and the next batch is dropped
            // with a tip shown.
            if (checkRowLimit())
            {
                queryTopComponent.reciveData(beans);
            }
		}

		@Override
		public void onRemoveKeyMsg(long i64Key) {
		}

		@Override
		public void onPullCallEnd(ErrorCode stRetCode, String strExtInfo) {
			// An end signal whose info doesn't match the current callable's id comes from another
			// pull and is ignored.
			if (getPullCallable() != null
					&& !getPullCallable().getId().equals(strExtInfo))
				return;
			
			// The callable is cancelled before the tab's onPullCallEnd runs. After that, the menu
			// item is re-enabled whether or not the pull succeeded.
			if (getPullCallable() != null)
				getPullCallable().cancel();
			queryTopComponent.onPullCallEnd(stRetCode, strExtInfo);
			if (ErrorCodeUtil.isSuccess(stRetCode)) {
				queryTopComponent.btnQuary.setEnabled(true);
			}
			
			OnuBatchQueryAction ontQuaryAction = OnuBatchQueryAction.getInstance();
			
			if (ontQuaryAction instanceof Presenter.Menu)
			{
				((Presenter.Menu)ontQuaryAction).getMenuPresenter().setEnabled(true);
			}
		}

		@Override
		public void onTopicRemoved() {
		}

        private boolean checkRowLimit(){
            int rowLimit = GlobalLocalSettingMgr.getSetting().getTableRowLimit();
            if (queryTopComponent.getTableModel().getRowCount() >= rowLimit)
            {
            	queryTopComponent.showRowLimitTip(rowLimit);
                return false;
            }
            return true;
        }

	}

	 @Override
	 protected String preferredID()
	 {
	        return "OnuBatchQueryTopComponent";
	 }
	 
	@Override
	public String getHelp() {
		return "OnuBatchQuery";
	}
	
	/**
	 * Returns true when no callback exists yet, or when its callable is cancelled or done. It
	 * returns false while a pull is running and also when the callback has no callable.
	 */
	public boolean isQuaryEnable()
	{
		AbstractPullCallBack callBack = getPullCallBack();
		if(callBack == null)
			return true;
		
		if(callBack.getPullCallable()!=null && (callBack.getPullCallable().isCancled() || callBack.getPullCallable().isDone()) )
		{
			return true;
		}
		
		return false;
	}

	@Override
	protected void componentClosed() {
		// Closing the tab re-enables the menu item, so a new query can start even if the pull
		// never reported its end.
		super.componentClosed();
		
		OnuBatchQueryAction ontQuaryAction = OnuBatchQueryAction.getInstance();
		
		if (ontQuaryAction instanceof Presenter.Menu)
		{
			((Presenter.Menu)ontQuaryAction).getMenuPresenter().setEnabled(true);
		}
	}	
	
}
