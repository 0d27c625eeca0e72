/*
 * Shows inspection tasks in a task tree tab and streams live inspection results into per-task
 * detail views. The component supplies its data provider, tree model and report callback to the
 * base task-tree component, and builds a toolbar with an add-task drop-down plus expand and
 * collapse buttons. Opening it registers the report callback and subscribes this component to
 * real-time result messages; closing it unsubscribes and strips the listeners from its toolbar
 * controls. Each incoming result may pop up an outcome message for the user whose session it
 * belongs to. It is then appended to the task's detail component, which is created and registered
 * first if none exists yet.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.biz.anm.autoinspection.action.ExecuteInspectionTaskAction;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JMenuItemFactory;
import com.welmerex.component.factory.JideButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.anm.expansiontool.CheckRealTimeResultBean;
import com.welmerex.interfaces.anm.expansiontool.IAutoInspectionRealTimeResultListener;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.bean.user.CurrentUserInfoBean;
import com.welmerex.interfaces.subscriber.BindSubListener;
import com.welmerex.interfaces.subscriber.IMsgDispather;
import com.welmerex.task.base.IDataProvider;
import com.welmerex.task.base.TaskRightTc;
import com.welmerex.task.base.TaskTreeReportCallBack;
import com.welmerex.task.base.TaskTreeTopComponent;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.action.TaskDialog;
import com.welmerex.task.base.components.AddTaskDialog;
import com.welmerex.task.base.treetc.DefaultTcNode;
import com.welmerex.task.base.treetc.DefaultTreeTcModel;
import com.welmerex.task.base.treetc.TreeReportCallBack;
import com.google.common.collect.ImmutableMap;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.tree.TreeNode;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Implements the real-time result listener, so the message dispatcher can deliver result batches
 * to onReceiveDatas once onOpen has subscribed this instance.
 */
public class TaskTabComponent extends TaskTreeTopComponent implements IAutoInspectionRealTimeResultListener<CheckRealTimeResultBean>{
    /**
     * The three menu items and two buttons are kept as fields so that componentClosed can reach
     * them and detach their listeners.
     */
    private JMenuItem addOltTaskItem;
    private JMenuItem addMduTaskItem;
    private JMenuItem addEmsTaskItem;

	private JButton expandButton;
	private JButton collapseButton;
    
    /**
     * Holds one dialog title per add-able task type, with mnemonic markers stripped. A task type
     * outside these three keys would get a null title from get.
     */
    private static ImmutableMap<TaskType, String> addTaskTitleMap = ImmutableMap.of(TaskType.AUTO_INSPECTION_OLT, MiscUtils.removeMnemonic(InspectionUtil
                    .getString("button.newOlt")), TaskType.AUTO_INSPECTION_MDU, MiscUtils.removeMnemonic(InspectionUtil
                    .getString("button.newMdu")), TaskType.AUTO_INSPECTION_EMS, MiscUtils.removeMnemonic(InspectionUtil
                    .getString("button.newEms")));
    
    /**
     * The base constructor runs first, then init.
     */
    public TaskTabComponent() {
        super();
        init();
    }
    
    /**
     * Fixed identifier string for this tab component.
     */
    public static String getId(){
        return "TaskTabComponent";
    }
    
    @Override
    protected IDataProvider createDataProvider() {
        return new InspectionDataProvider();
    }
    
    @Override
    public List<TaskType> getTaskTypeList() {
        return InspectionUtil.getTaskTypeList();
    }
    
    @Override
    protected DefaultTreeTcModel<TaskBean<Long>, Long> createTreeModel(List<TaskBean<Long>> taskList) {
        return new InspectionTaskTreeModel(taskList, this);
    }
    
    /**
     * The returned callback narrows its task types to the same inspection list that
     * getTaskTypeList returns.
     */
    public TreeReportCallBack<TaskBean<Long>, Long> createReportCallBack(){
        return new TaskTreeReportCallBack(this){
            @Override
            public List<TaskType> getTaskTypeList() {
                return InspectionUtil.getTaskTypeList();
            }
        };
    }

    @Override
    protected String getTabTitle() {
        return InspectionUtil.getString("AutoInspectionTask");
    }
    
    /**
     * Runs the base open logic first, then registers the report callback with the task helper,
     * then subscribes this instance to the message dispatcher with client info built from 0.
     */
    @Override
	public void onOpen() {
    	super.onOpen();
    	TaskUtil.getTaskHelper().addListener(getReportCallBack());
    	IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
        dispather.addListener(this, ClientInfoFactory.create(0));
	}
    
    /**
     * Undoes the dispatcher subscription made in onOpen and removes every action listener from the
     * controls built in createCmdBar and createAddButton.
     */
    @Override
    public void componentClosed() {
        super.componentClosed();
        IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
        dispather.removeListener(this);
        removeActionListener(addOltTaskItem);
        removeActionListener(addEmsTaskItem);
        removeActionListener(addMduTaskItem);
        removeActionListener(expandButton);
        removeActionListener(collapseButton);
    }

	/**
	 * getActionListeners returns an array, so removing listeners while looping over it does not
	 * disturb the loop.
	 */
	private void removeActionListener(AbstractButton button) {
		for(ActionListener listener : button.getActionListeners()){
        	button.removeActionListener(listener);
        }
	}
    
    @Override
    protected String getTabTooltip() {
        return InspectionUtil.getString("AutoInspectionTask");
    }
    
    /**
     * The toolbar holds, in order, the add drop-down, the expand button and the collapse button;
     * building it also assigns the button and menu-item fields.
     */
    @Override
    protected JComponent createCmdBar() {
        JToolBar toolbar = ToolBarFactory.createToolBar();
        expandButton = JideButtonFactory.createToolBarButton(
				IconFactory.getImageIcon("resource/image/component/plus.png"),
				NbBundle.getMessage(ToolBarFactory.class, "expand"));
		collapseButton = JideButtonFactory.createToolBarButton(
				IconFactory.getImageIcon("resource/image/component/minus.png"),
				NbBundle.getMessage(ToolBarFactory.class, "collapse"));

		expandButton.addActionListener(new ActionListener() {
        	@Override
			public void actionPerformed(ActionEvent e) {
				TreeUtil.expandAll(getTree(), true);
			}
		});
        
        collapseButton.addActionListener(new ActionListener() {
        	@Override
			public void actionPerformed(ActionEvent e) {
				TreeUtil.expandAll(getTree(), false);
				TreeUtil.expandAll(getTree(), false);
				//额外把需要展开的节点展开
				TreeNode root = (TreeNode) getTree().getModel().getRoot();
				int cnt = root.getChildCount();
				for(int i = 0; i < cnt; i++){
					TreeNode childNode = root.getChildAt(i);
					if(childNode instanceof InspectionTaskRootNode){
						DualTreeUtils.expandFirstLevel(getTree());
						break;
					}
				}
			}
		});
        
        toolbar.add(createAddButton());
		toolbar.add(expandButton);
		toolbar.add(collapseButton);
        return toolbar;
    }
    
    /**
     * One popup menu holds the three add items, each bound to an AddTaskListener for its task
     * type; the drop-down button opens that menu.
     */
    private JButton createAddButton() {
        JPopupMenu popupMenu = new JPopupMenu();
        addOltTaskItem = JMenuItemFactory.createMenuItem(InspectionUtil.getString("button.newOlt"));
        addMduTaskItem = JMenuItemFactory.createMenuItem(InspectionUtil.getString("button.newMdu"));
        addEmsTaskItem = JMenuItemFactory.createMenuItem(InspectionUtil.getString("button.newEms"));
        addOltTaskItem.addActionListener(new AddTaskListener(TaskType.AUTO_INSPECTION_OLT));
        addMduTaskItem.addActionListener(new AddTaskListener(TaskType.AUTO_INSPECTION_MDU));
        addEmsTaskItem.addActionListener(new AddTaskListener(TaskType.AUTO_INSPECTION_EMS));
        popupMenu.add(addOltTaskItem);
        popupMenu.add(addMduTaskItem);
        popupMenu.add(addEmsTaskItem);
        return JButtonFactory.createDropDownToolButton(IconFactory.getImageIcon("resource/image/new.png"), popupMenu,
                1);
    }

    /**
     * Returns true only when the result carries client info with a non-zero user id and the user
     * id, login index and client IP (compared ignoring case) all match the current session. For
     * example, a result whose user id is 0 returns false before any comparison is made.
     */
    private boolean isCurrentUser(CheckRealTimeResultBean checkRealTimeResultBean) {
        ClientInfoBean retUserInfo = checkRealTimeResultBean.getClientInfoBean();
        if (retUserInfo != null && retUserInfo.getUserId() != 0) {
            CurrentUserInfoBean currentUserInfo = CurrentUser.getCurrentUserInfo();
            if (retUserInfo.getUserId() == currentUserInfo.getUserInfo().getUserId()
                    && retUserInfo.getLoginIndex() == currentUserInfo.getOnlineUserInfo().getLoginIndex()
                    && retUserInfo.getClientIP().equalsIgnoreCase(currentUserInfo.getOnlineUserInfo().getClientIp())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    

    /**
     * Opens the add-task dialog for the task type it was created with.
     */
    private class AddTaskListener implements ActionListener{
        
        private TaskType taskType;
        public AddTaskListener(TaskType taskType){
            this.taskType = taskType;
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            // The dialog and its tabbed pane are built in doInBackground; done then reads the
            // result and shows the dialog.
            SwingWorker<AddTaskDialog, Void> worker = new SwingWorker<AddTaskDialog, Void>(){
                @Override
                protected AddTaskDialog doInBackground() {
                    InspectionTabPane autoTabPane = new InspectionTabPane(taskType);
                    autoTabPane.init();
                    AddTaskDialog taskDialog = new AddTaskDialog();
                    taskDialog.setTabbedPane(autoTabPane);
                    // The dialog receives the task type as its enum ordinal, and the same ordinal
                    // is later passed to TaskUtil.isDailyTask.
                    taskDialog.setTaskType(taskType.ordinal());
                    taskDialog.init();
                    taskDialog.getTabbedPane().getExtendComponent().onOpen();
                    taskDialog.getTabbedPane().getBasicPanel().setMode(1);
                    taskDialog.reset();
                    return taskDialog;
                }
                @Override
                protected void done() {
                    // If building the dialog was interrupted or threw, the error is logged and no
                    // dialog is shown.
                    AddTaskDialog taskDialog = null;
                    try {
                        taskDialog = get();
                    } catch (InterruptedException ex) {
                        LogUtil.error(ex);
                        return;
                    } catch (ExecutionException ex) {
                        LogUtil.error(ex);
                        return;
                    }
                    // For task types that TaskUtil does not treat as daily, the one-time option is
                    // selected and the selection components are reset.
                    if(!TaskUtil.isDailyTask(taskType.ordinal())){
                        taskDialog.getTabbedPane().getBasicPanel().getOneTimeButton().setSelected(true);
                        taskDialog.getTabbedPane().getBasicPanel().resetSelectComs();
                    }
                    // The same title from addTaskTitleMap is used both for the inner dialog and
                    // for the TaskDialog wrapper that is shown.
                    taskDialog.setTitle(addTaskTitleMap.get(taskType));
                    TaskDialog dialog = new TaskDialog(taskDialog, addTaskTitleMap.get(taskType));
                    dialog.setVisible(true);
                }
            };
            worker.execute();
        }
    }
    
    /**
     * synchronized, so batches arriving together are handled one after another; a null or empty
     * list is ignored.
     */
    @BindSubListener(bindClass="com.welmerex.interfaces.anm.expansiontool.IAutoInspectionRealTimeResultListener")
	public synchronized void onReceiveDatas(List<CheckRealTimeResultBean> msgBeanList) {
        if(ArrayUtils.isNullOrEmpty(msgBeanList)){
            return;
        }
    	for(CheckRealTimeResultBean checkRealTimeResultBean : msgBeanList){
            // isSuccess is a nullable Boolean. A null value shows no popup. Otherwise only the
            // session that sent the result sees a success message or the error text.
            if(checkRealTimeResultBean.isSuccess() != null){
                if(isCurrentUser(checkRealTimeResultBean)){
                    if(checkRealTimeResultBean.isSuccess()){                        
                        JideOptionPaneFactory.createDetailsDialog(InspectionUtil.getString("ExportSuccess"));
                    }else{
                        JideOptionPaneFactory.createDetailsDialog(checkRealTimeResultBean.getErrInfo());
                    }
                }
            }
        	// Whether or not a popup was shown, each result is then routed to the detail component
        	// registered for its task id.
        	long taskId = checkRealTimeResultBean.getTaskId();
        	IDefaultDetailComponent detailTc = TaskUtil.getDetailTcByTaskId(taskId);
        	// When no detail component exists yet, a map for this tab is ensured in the shared
        	// task-detail registry. Then the task's tree node is located. The result is dropped if
        	// that node is not an InspectionTaskNode or its right component is not an
        	// InspectionTaskRightTc.
        	if(detailTc == null){
				Map<Long, IDefaultDetailComponent> detailMap = TaskUtil.getTaskDetail().get(this);
				if(detailMap == null){
					detailMap = new ConcurrentHashMap<Long, IDefaultDetailComponent>();
					TaskUtil.getTaskDetail().put(this, detailMap);
				}
				
				//查找出对应的树节点
				DefaultTcNode node = TaskUtil.getNode(getTree(), taskId);
				if(node instanceof InspectionTaskNode){
					InspectionTaskNode inspectionTaskNode = (InspectionTaskNode)node;
					TaskRightTc rightTc = inspectionTaskNode.getRightComponent();
					if(rightTc instanceof InspectionTaskRightTc){
						InspectionTaskRightTc inspectionTaskRightTc = (InspectionTaskRightTc) rightTc;
						// The new detail component is opened and given the task, then prints a
						// start message followed by this result, and is registered under the task
						// id so later results find it.
						InspectionResultComponent detailComponent = (InspectionResultComponent)inspectionTaskRightTc.createDetailComponent();
						detailComponent.setObjectToShow(TaskUtil.getTaskById(taskId));
						detailComponent.onOpen();
						detailComponent.getPrimitiveResultTabComponent().printMessage(NbBundle.getMessage(ExecuteInspectionTaskAction.class, "startInspect"), MessageBox.SEND);
						detailComponent.printPrimitiveResult(checkRealTimeResultBean);
						detailMap.put(taskId, detailComponent);
					}
				}
        	}
        	// detailTc is still null after the creation branch above, so a result printed into a
        	// freshly created component is not printed a second time here.
        	if(detailTc != null && detailTc instanceof InspectionResultComponent){
        		InspectionResultComponent resultComponent = (InspectionResultComponent)detailTc;
        		resultComponent.printPrimitiveResult(checkRealTimeResultBean);
        	}
        }
        
    }

	/**
	 * After the base class has handled the loaded tasks, TaskUtil.syncTaskStatus is called with
	 * the same list.
	 */
	@Override
	public void endDataLoad(final ErrorCode errorCode, final List<TaskBean<Long>> taskList) {
		super.endDataLoad(errorCode, taskList);
		TaskUtil.syncTaskStatus(taskList);
	}
}
