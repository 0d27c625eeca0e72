/*
 * Shows migration tasks in a tree that MigrateDataProvider fills, and keeps the tree current from
 * pushed task messages. The constructor runs the base init, installs a provider that has already
 * loaded its cached data, and then shows a help dialog unless a local setting turns it off. onOpen
 * registers the component with the message dispatcher and componentClosed removes it after
 * clearing the provider and MigrateTaskUtil. Each message changes the provider's task map
 * according to its type and then queues a refresh on the Swing event thread. During the refresh,
 * queryData reloads the tasks, sorts them and hands them to the tree model.
 */
package com.welmerex.biz.anm.migrate;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.migrate.nodes.MigrateRootNode;
import com.welmerex.biz.anm.migrate.task.MigrateTaskTreeModel;
import com.welmerex.biz.anm.migrate.task.MigrateTreeReportCallBack;
import com.welmerex.biz.anm.ponconfigmigrate.ShowHelpDetailDialog;
import com.welmerex.component.abstractcomponent.DefaultTopComponent;
import com.welmerex.component.abstractcomponent.TreeUtil;
import com.welmerex.component.controls.PopMenuLoader;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.tree.FindInTreeDialog;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TextAndMnemonicUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.migrate.MigrateRealTimeResultBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskMessageBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.localsetting.LocalSettingMgr;
import com.welmerex.interfaces.subscriber.BindSubListener;
import com.welmerex.interfaces.subscriber.IMsgDispather;
import com.welmerex.task.base.IDataProvider;
import com.welmerex.task.base.treetc.DefaultTreeTcModel;
import com.welmerex.task.base.treetc.DefaultTreeTcTopComponent;
import com.welmerex.task.base.treetc.TreeReportCallBack;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class MigrateManagementTopComponent extends DefaultTreeTcTopComponent<MigrateTaskBean<Long>, Long> implements
		IHelperAction, IMigrateRealTimeResultListener<MigrateTaskMessageBean> {

	/**
	 * The package resource bundle, which supplies the help dialog text, the tab title and the help
	 * string.
	 */
	private static ResourceBundle bundle = NbBundle.getBundle(MigrateManagementTopComponent.class);
	private static LocalSettingMgr settingMgr = LocalSettingMgr.getDefault();
	/**
	 * Local-setting key: only a stored value of exactly "true" hides the startup help dialog. The
	 * same key is passed to ShowHelpDetailDialog.
	 */
	private static String pathKey = "migratePath";
	private MigrateRootNode rootNode;

	public MigrateManagementTopComponent() {
		super.init();
		// createDataProvider loads the cached tasks before the provider is installed here.
		setDataProvider(createDataProvider());

		// The dialog is shown by default. A missing, empty or non-"true" value under pathKey keeps
		// it, so only "true" suppresses it.
		boolean isShowDailog = true;
		if (settingMgr.getValue(pathKey) != null && !MiscUtils.isNullOrEmpty(settingMgr.getValue(pathKey).toString())) {
			String value = settingMgr.getValue(pathKey).toString();
			if (value.equals("true")) {
				isShowDailog = false;
			}
		}

		if (isShowDailog) {
			String detailTitle = bundle.getString("help1");
			// The dialog body joins bundle keys help2 through help8 in that order, with no
			// separator added between them.
			String detail = bundle.getString("help2") + bundle.getString("help3") + bundle.getString("help4")
					+ bundle.getString("help5") + bundle.getString("help6") + bundle.getString("help7")
					+ bundle.getString("help8");
			ShowHelpDetailDialog helpDetailDialog = new ShowHelpDetailDialog(WindowUtil.getMainFrame(),
					bundle.getString("help"), detailTitle, detail);
			// The setting key is set on the dialog class before the dialog becomes visible.
			ShowHelpDetailDialog.setPathKey(pathKey);
			helpDetailDialog.setVisible(true);
		}
	}

	@Override
	public String preferredID() {
		return MigrateManagementConst.MIGRATE_ID;
	}

	@Override
	public String getCmdBarMenuPath() {
		return MigrateManagementConst.MIGRATE_ROOT_NODE;
	}

	@Override
	protected JComponent createCmdBar() {

		// Buttons are added in this order: new (if created), refresh, expand, collapse, find. The
		// labels come from DefaultTopComponent's bundle.
		JToolBar cmdBar = ToolBarFactory.createToolBar(NbBundle.getBundle(DefaultTopComponent.class).getString("cmdbar"));
		JButton btnNew = null;

		// The drop-down is built only for a non-empty menu path. getCmdBarMenuPath always returns
		// MIGRATE_ROOT_NODE here, so the button exists and its popup menu is bound to the tree's
		// root.
		if (!MiscUtils.isNullOrEmpty(getCmdBarMenuPath())) {
			btnNew = JButtonFactory.createDropDownToolButton(
					IconFactory.getImageIcon("resource/image/new.png"),
					PopMenuLoader.getPopupMenuByPath(getCmdBarMenuPath(), getTree().getModel().getRoot()));
		}

		JButton btExpand = JButtonFactory.createToolButton(
				IconFactory.getImageIcon("resource/image/component/plus.png"),
				NbBundle.getBundle(DefaultTopComponent.class).getString("expand"));
		JButton btCollapse = JButtonFactory.createToolButton(
				IconFactory.getImageIcon("resource/image/component/minus.png"),
				NbBundle.getBundle(DefaultTopComponent.class).getString("collapse"));
		// Both buttons start from a path that holds only the root, so they act on the whole tree.
		btExpand.addActionListener(e -> TreeUtil
				.expandAllNode(getTree(), new TreePath(getTree().getModel().getRoot())));
		btCollapse.addActionListener(e -> TreeUtil
				.collapseAllNode(getTree(), new TreePath(getTree().getModel().getRoot())));

		JButton btnFind = JButtonFactory.createToolButton(
				IconFactory.getImageIcon("resource/image/search.png"),
				NbBundle.getBundle(DefaultTopComponent.class).getString("search"));
		// The find dialog is owned by the current dialog if there is one, otherwise by the current
		// frame, and otherwise by the main frame.
		btnFind.addActionListener(e -> {
			if(WindowUtil.getCurrentDialog() != null){
				new FindInTreeDialog(WindowUtil.getCurrentDialog(), getTree(), null);
			}else if(WindowUtil.getCurrentFrame() != null){
				new FindInTreeDialog(WindowUtil.getCurrentFrame(), getTree(), null);
			}else{
				new FindInTreeDialog(WindowUtil.getMainFrame(), getTree(), null);
			}
		});
		if (btnNew != null) {
			cmdBar.add(btnNew);
		}

		JButton btnRefresh = JButtonFactory.createToolButton(
				IconFactory.getImageIcon("resource/image/refresh.png"),
				TextAndMnemonicUtil.getStringWithoutMnemonic(CommonBundle.getString("refresh")));
		btnRefresh.addActionListener(e -> refreshData());
		cmdBar.add(btnRefresh);

		cmdBar.add(btExpand);
		cmdBar.add(btCollapse);
		cmdBar.add(btnFind);
		return cmdBar;
	}

	@Override
	public String getHelp() {
		return bundle.getString("MigrateManagementTopComponent");
	}

	@Override
	@BindSubListener(bindClass = "com.welmerex.biz.anm.migrate.IMigrateRealTimeResultListener")
	public void onReceiveDatas(List<MigrateTaskMessageBean> msgBeanList) {
		// A null or empty batch returns at once and queues no refresh.
		if (ArrayUtils.isNullOrEmpty(msgBeanList)){
			return;
		}
		// This cast relies on the constructor having installed a MigrateDataProvider.
		MigrateDataProvider migrateDataProvider = (MigrateDataProvider) getDataProvider();
		for (MigrateTaskMessageBean migrateTaskMessageBean : msgBeanList){
			MigrateTaskBean<Long> task = migrateTaskMessageBean.getMigrateTaskBean();
			// A message without a task is skipped, and the rest of the batch is still handled.
			if (task == null) continue;
			// The task is passed through parseTaskData before it is looked up, logged or stored.
			MigrateXMLUtil.parseTaskData(task);
			// old is the cached copy taken before this message changes anything. Types 1009 and
			// 1010 compare against it.
			MigrateTaskBean<Long> old = migrateDataProvider.getTaskMap().get(task.getTaskID());
			LogUtil.log(this.getClass(), "ReciveMsg----MsgType:" + migrateTaskMessageBean.getMsgType() + ",MigrateTaskBean---id:" + task.getTaskID().toString()
					+ ",name:" + task.getTaskName() + ", taskParam:" + task.getTaskParam() + ",TaskResult:" + task.getTaskResult());
			// Type 1005 adds only unknown IDs, so a repeated add is ignored. Types 1006 and 1011
			// always update, and 1007 deletes only known IDs. Type 1008 updates and also stores
			// the parsed result. Types 1009 and 1010 update only a cached task whose group count
			// changed: for example, 3 cached groups and 4 incoming updates it, while 3 and 3 does
			// not. Other types change nothing but still trigger a refresh.
			switch (migrateTaskMessageBean.getMsgType()) {
				case 1005:
					if (!getDataProvider().getTaskMap().containsKey(task.getTaskID())) {
						((MigrateDataProvider) getDataProvider()).onAdd(task);
					}
					break;
				case 1006:
				case 1011:
					((MigrateDataProvider) getDataProvider()).onUpdate(task);

					break;
				case 1007:
					if (getDataProvider().getTaskMap().containsKey(task.getTaskID())){
						//删除任务
						((MigrateDataProvider) getDataProvider()).onDelete(task.getTaskID());
					}
					break;
				case 1008:
					((MigrateDataProvider) getDataProvider()).onUpdate(task);
					MigrateRealTimeResultBean parseResultData = MigrateXMLUtil.parseResultData(task);
					// If no result can be parsed, the task is still updated but nothing is put
					// into the result map. Results are keyed by task ID, so a newer result
					// replaces an older one.
					if(parseResultData!=null){
						MigrateTaskUtil.getResultMap().put(parseResultData.getTaskId(), parseResultData);
					}
					break;
				case 1009:
					if (old != null && task.getGroupBeans().size() != old.getGroupBeans().size()) {
						((MigrateDataProvider) getDataProvider()).onUpdate(task);
					}
					break;
				case 1010:
					if (old != null && task.getGroupBeans().size() != old.getGroupBeans().size()) {
						((MigrateDataProvider) getDataProvider()).onUpdate(task);
					}
					break;
				default:
					break;
			}
			// One refresh is queued per message, not per batch, so a batch of 5 messages queues 5
			// refreshes.
			SwingUtilities.invokeLater(() -> refreshData());
		}
	}

	@Override
	protected String getTabTitle() {
		return bundle.getString("MigrateManagementTopComponent");
	}

	@Override
	protected IDataProvider createDataProvider() {
		MigrateDataProvider migrateDataProvider = new MigrateDataProvider();
		migrateDataProvider.loadCacheData();

		return migrateDataProvider;
	}

	@Override
	protected DefaultTreeTcModel<MigrateTaskBean<Long>, Long> createTreeModel(List<MigrateTaskBean<Long>> vevObj) {
		return new MigrateTaskTreeModel(vevObj, this);
	}

	@Override
	public String getToolbarPath() {
		return MigrateManagementConst.MIGRATE_ROOT_NODE;
	}

	@Override
	public TreeReportCallBack<MigrateTaskBean<Long>, Long> createReportCallBack() {
		return new MigrateTreeReportCallBack(this);
	}

	@Override
	public String getTcId() {
		// This yields "MigrateManagementTopComponent", the same string as MIGRATE_ID.
		return getClass().getSimpleName();
	}

	@Override
	protected ErrorCode queryData(List<MigrateTaskBean<Long>> vecData) {
		// The provider fills a fresh map keyed by task ID. Its values are then appended to
		// vecData, and the provider's error code is returned unchanged.
		Map<Long, MigrateTaskBean<Long>> taskMap = new HashMap<>();
		ErrorCode errorCode = getDataProvider().loadData(taskMap);
		taskMap.entrySet().forEach(entry -> vecData.add(entry.getValue()));
		//按ID升序排序
		Collections.sort(vecData, (o1, o2) -> o1.getTaskID().intValue() - o2.getTaskID().intValue());
		return errorCode;
	}

	@Override
	protected DefaultTreeCellRenderer getTreeRenderer() {
		// Every call turns on root handles. When the tree's renderer is a DefaultTreeCellRenderer,
		// all four of its icons are removed and that renderer is reused; any other renderer is
		// replaced by the base one.
		TreeCellRenderer renderer = getTree().getCellRenderer();
		getTree().setShowsRootHandles(true);
		if (renderer instanceof DefaultTreeCellRenderer) {
			DefaultTreeCellRenderer defaultTreeCellRenderer = (DefaultTreeCellRenderer) renderer;
			defaultTreeCellRenderer.setIcon(null);
			defaultTreeCellRenderer.setLeafIcon(null);
			defaultTreeCellRenderer.setClosedIcon(null);
			defaultTreeCellRenderer.setOpenIcon(null);
			return defaultTreeCellRenderer;
		}
		return super.getTreeRenderer();
	}

	@Override
	protected void componentClosed() {
		super.componentClosed();
		// After the base close, the provider's data and MigrateTaskUtil's state are cleared,
		// including the results stored for type 1008. Only then is the listener removed.
		dataProvider.cleanData();
		MigrateTaskUtil.clear();
		IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
		dispather.removeListener(this);
	}

	@Override
	public void onOpen() {
		super.onOpen();
		IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
		// Registration happens on every open, which pairs with the removal in componentClosed.
		dispather.addListener(this, ClientInfoFactory.create(0), new String[0]);

	}
}
