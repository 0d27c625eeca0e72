/*
 * Takes authorization away from one or more ONUs and reports the result for each one.
 * createContextAwareInstance reads the selected table rows into a new instance and enables it
 * through accept; actionPerformed works out where it was invoked from and asks for confirmation;
 * doDeauthorizeOnu then sends the device requests in a SwingWorker and shows the results on the
 * Swing thread. A static synchronized set of pending ONU ids is shared by every instance: the
 * no-argument path adds ids before the backend call and removes them on failure, and accept turns
 * down any id in the set. When the Beijing option is on, the NM-frame paths read each ONU's QinQ
 * domain bindings and voice user indexes before deauthorization and delete them from the device
 * after it succeeds. The fields ontBean, ontBeans, neId and neBean carry state between these
 * steps, and the query and delete helpers act on whatever ONU ontBean holds at that moment.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.DeauthorizeOnuResultDailog;
import com.welmerex.biz.anm.onu.OnuBatchQueryTopComponent;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.DeauthorizeBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.jidesoft.utils.SwingWorker;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

import lanmeza.onuport.VoicePort_5516;
import lanmeza.onuport.VoiceServiceData_5516;
import lanmeza.onuunauthlist.Onu_Attach_Domain_Index;
import lanmeza.onuunauthlist.Onu_Attach_Domain_Name;
import lanmeza.onuunauthlist.Onu_Attach_Domain_V3;
import lanmeza.onuunauthlist.Onu_Attach_Domain_V4;

/**
 * 去认证动作
 * */
public class DeauthorizeOnuAction extends AbstractNmAction
{
    /**业务助手*/
    private IExtraBusinessHelper extraHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);

    /** 业务助手*/
    private IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    /**table */
    private JTable table = null;
    
    /** ONU对象 */
    private OntBean ontBean = null;

    /** ONU对象 */
    private List<OntBean> ontBeans = null;

    /** ONUid对象 */
    private List<Integer> onuIds = null;

    /**是否在主窗口*/
    private boolean isInMainFrame = false;
    
    /** 业务数据*/
    private BaseDataBean onuBindQinqBean;
    
    /** 网元对象 */
    private NEBean neBean = null;

    /** 网元id */
    private int neId = 0;
    
    /** 去授权bean */
    private List<DeauthorizeBean> deauthorizeBeans = new ArrayList<DeauthorizeBean>();
    
    /** 日志记录 */
    private static Logger logger = Logger.getLogger(DeauthorizeOnuAction.class);
    /** 去授权的ONU列表。key：ONU id */
    private static Set<Integer> deauthorizedOnuList = Collections.synchronizedSet(new HashSet<Integer>());
    /**
     * 构造器
     */
    public DeauthorizeOnuAction()
    {
        // newInstance calls this constructor by reflection through getConstructor(), so it must
        // stay public and take no arguments.
        putValue(NAME, ResourceManager.getMessage(getClass(), "DeauthorizeOnuAction"));
    }

    /**
     * 获取table
     * @return JTable 获取table
     */
    public JTable getTable()
    {
        return table;
    }

    /**
     * 设置table
     * @param table
     *            设置table
     */
    public void setTable(JTable table)
    {
        this.table = table;
    }

    /**
     * 获取集团权限操作
     * 
     * @return 操作ID
     */
    private int getOperationId()
    {
        // doDeauthorizeOnu, doDeauthorizeOnu(OntBean) and doDeauthorize each hard-code this same
        // id, so changing it here affects only the permission check in accept.
        return 120012;
    }

    /**
     * 是否接受当前的对象。
     * 
     * @param bean
     *            ONU
     * @return true:可用，其他不可用
     */
    @Override
    public Boolean accept(AbstractBean bean)
    {
        // Any other bean type, and null, falls through to false, because instanceof is false for
        // null.
        if (bean instanceof OntBean)
        {
            OntBean ont = (OntBean) bean;

            // 如果 当前ONU在去认证升级列表里面
            if (deauthorizedOnuList.contains(ont.getId()))
            {
                // Ids stay in the pending set after a successful deauthorization. They leave it
                // only when showResult marks them failed, when a failed task clears them, or when
                // retainAll in createContextAwareInstance finds they are no longer in the table.
                return false;
            }

            int neType = CmTreeHelper.getNeTypeByNeId(ont.getNeId());
            // 支持去认证的网元类型
            List<Integer> neList = Arrays.asList(113, 220, 119, 99, 103, 244, 253, 500, 502, 501, 503, 504, 505);
            // Both conditions must hold. An ONU on a network element of type 220 is accepted only
            // if the current user has permission for the operation id. A type missing from the
            // list returns false whatever the permission.
            if (neList.contains(neType) && CurrentUser.isHasPermission(getOperationId()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * 重写父类的actionPerformed方法，对事件进行相应的处理
     * 
     * @param e
     *            ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The source decides the path. A JButton, or a popup menu item whose invoker sits inside
        // an OnuBatchQueryTopComponent, selects the main-frame path. isInMainFrame starts false
        // and is set only here, so every other source takes the NM frame path.
        Object source = e.getSource();
        if (source instanceof JButton)
        {
            isInMainFrame = true;
        }
        else if (source instanceof Component)
        {
            Component c = (Component) source;
            Container p = c.getParent();
            if (p instanceof JPopupMenu)
            {
                JPopupMenu menu = (JPopupMenu) p;
                // The invoker is the component the popup was shown on. lookupParent then walks up
                // from it to find out whether it lies inside the batch query panel.
                p = (Container) menu.getInvoker();
                OnuBatchQueryTopComponent topComponent = MiscUtils.lookupParent(p,
                        OnuBatchQueryTopComponent.class);
                if (topComponent != null)
                {
                    isInMainFrame = true;
                }
            }
        }
        // createContextAwareInstance sets the object when a single row is selected. Its neId is
        // used for the NM frame dialog and by doDeauthorize.
        if (getObject() != null && getObject() instanceof OntBean)
        {
            ontBean = (OntBean) getObject();
            neId = ontBean.getNeId();
        }

        // For a multi-row selection, ontBeans comes from the selected objects and neId is taken
        // from the first ONU, replacing any value set above.
        if (getSelectedObjects() != null && getSelectedObjects().size() > 0)
        {
            ontBeans = getSelectedObjects();
            neId = ontBeans.get(0).getNeId();
        }
        // 如果选择的ONU个数超过1000，提示信息抛出
        if (getSelectedObjects() != null && getSelectedObjects().size() > 1000)
        {
            // 在主窗口显示提示
            if (isInMainFrame)
            {
                // The limit is inclusive: 1000 selected ONUs go ahead and 1001 are refused. The
                // main-frame path shows the message over the application's main window.
                JOptionPane.showMessageDialog(WindowUtil.getMainFrame(), ResourceManager.getMessage(getClass(),
                        "maxSelect"));
            }
            else
            {
                // 在网管窗口的快捷菜单显示提示
                NmWindowManager manager = NmWindowManager.getDefault();
                // The NM frame returned for neId, which is the network element of the first
                // selected ONU, owns the dialog.
                AbstractNmFrame nmFrame = manager.openNmFrame(neId);
                JOptionPane.showMessageDialog(nmFrame, ResourceManager.getMessage(getClass(), "maxSelect"));
            }
            return;
        }

        // 确认是否要删除，如果选择“是”继续执行删除操作，如果选择“否”停止执行删除操作
        int result = JideOptionPaneFactory.createConfirmDialog(ResourceManager.getMessage(getClass(),
                "confirm.delete"), ResourceManager.getMessage(getClass(), "confirm.info"), JOptionPane.YES_NO_OPTION);
        // A result of 0 is treated as Yes, matching JOptionPane.YES_OPTION. Any other return value
        // stops here without contacting the device.
        if (result != 0)
        {
            return;
        }

        // 去认证
        doDeauthorizeOnu();
    }

    /**
     * 执行去认证
     */
    private void doDeauthorizeOnu()
    {
        // 创建客户端信息
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);
        // 设置操作ID，用来获取权限信息
        clientInfoBean.setAccessId(120012);

        // 是否开启北京去授权ONU定制
        boolean isBeijingDeauthOnuEnabled = PlatFormLoaderFilter.isBeijingDeauthOnuEnabled();

        // 在ONU批量查询界面执行
        if (isInMainFrame)
        {
            // Main-frame path. The device calls run in doInBackground and the result handling runs
            // in done. This path never reads or deletes QinQ or NGN bindings, whatever the Beijing
            // option is set to.
            SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>()
            {
                // Holds the last doDeauthorize result. done replaces it with the value returned by
                // get().
                ErrorCode errorCode = null;

                /**
                 * 后台执行
                 */
                @Override
                protected ErrorCode doInBackground() throws Exception
                {
                    // 操作对象是ONU, 单个ONU
                    if (ontBean != null)
                    {
                        // The backend takes a list of ids, so the single ONU is wrapped in a
                        // one-element list.
                        List<Integer> ontIds = new ArrayList<Integer>();
                        ontIds.add(ontBean.getId());

                        // 去认证升级的ONU添加到去认证升级列表
                        deauthorizedOnuList.add(ontBean.getId());
                        // 执行去认证
                        errorCode = doDeauthorize(clientInfoBean, ontIds, deauthorizeBeans);
                    }

                    // 操作对象是ONU,批量操作
                    if (ontBeans != null)
                    {
                        // Groups ONU ids by network element, because each doDeauthorize call
                        // carries a single neId. For example, ONUs A and B on NE 7 and ONU C on NE
                        // 9 become {7:[A,B], 9:[C]} and lead to two calls. Each id goes into the
                        // pending set while it is grouped.
                        Map<Integer, List<Integer>> neOnuMap = new HashMap<Integer, List<Integer>>();
                        // 网元id对应的ONU放进map
                        for (int i = 0; i < ontBeans.size(); i++)
                        {
                            OntBean bean = ontBeans.get(i);
                            if (!neOnuMap.containsKey(bean.getNeId()))
                            {
                                List<Integer> ontIds = new ArrayList<Integer>();
                                ontIds.add(bean.getId());
                                // 去认证升级的ONU添加到去认证升级列表
                                deauthorizedOnuList.add(bean.getId());
                                neOnuMap.put(bean.getNeId(), ontIds);
                            }
                            else
                            {
                                neOnuMap.get(bean.getNeId()).add(bean.getId());
                                // 去认证升级的ONU添加到去认证升级列表
                                deauthorizedOnuList.add(bean.getId());
                            }
                        }
                        // 迭代所有网元下的ONU，逐一执行去认证操作
                        for (Map.Entry<Integer, List<Integer>> entry : neOnuMap.entrySet())
                        {
                            // doDeauthorize reads the neId field, so it must be set before each
                            // call. The code returned is that of whichever group the HashMap
                            // iterates last. The same deauthorizeBeans list is passed to every
                            // call and is read later by showResult.
                            neId = entry.getKey();
                            errorCode = doDeauthorize(clientInfoBean, entry.getValue(), deauthorizeBeans);
                        }
                    }

                    return errorCode;
                }

                /**
                 * 任务完成
                 * 
                 * @see javax.swing.SwingWorker#done()
                 */
                @Override
                protected void done()
                {
                    // If doInBackground threw, get() throws too. The exception is logged, and
                    // errorCode keeps whatever value doInBackground last gave it.
                    try
                    {
                        // 获取后台任务返回的错误码对象
                        errorCode = get();
                    }
                    catch (Exception ex)
                    {
                        logger.error(ex, ex);
                    }

                    // 返回结果为成功
                    if (ErrorCodeUtil.isSuccess(errorCode))
                    {
                        // showResult removes failed ONUs from deauthorizedOnuList. On the
                        // error-message path all selected ONUs leave the pending set.
                        showResult();
                    }
                    // 返回结果为失败,展现失败界面
                    else
                    {
                        // On failure every selected id leaves the pending set, so accept can offer
                        // the action for those ONUs again.
                        if (ontBean != null)
                        {
                            deauthorizedOnuList.remove(ontBean.getId());
                        }
                        if (ontBeans != null)
                        {
                            for (OntBean bean : ontBeans)
                            {
                                deauthorizedOnuList.remove(bean.getId());
                            }
                        }
                        // 向用户显示错误消息
                        JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(),
                                ErrorCodeUtil.getErrorCodeMsg(errorCode));
                    }
                }
            };
            // 启动任务
            worker.execute();
        }
        else
        {
            // NM frame path. Each ONU's network element is taken from its open NM frame into
            // neBean, which createBusinessBean then uses. With the Beijing option on, bindings are
            // read before deauthorization and deleted only after it succeeds.
            SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>()
            {
                ErrorCode errorCode = null;

                /**
                 * 后台执行
                 */
                @Override
                protected ErrorCode doInBackground() throws Exception
                {
                    // 北京去授权ONU定制：去认证成功后解绑定ONU的QinQ和NGN
                    List<String> attachList = new ArrayList<String>();
                    // Both lists start empty, so the delete helpers return at once when the
                    // Beijing option is off.
                    List<Integer> ngnList = new ArrayList<Integer>();
                    // 去授权ONU
                    if (ontBean != null)
                    {
                        // The NM frame for this network element must already be open, because the
                        // result of getNmFrame is dereferenced straight away.
                        AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId());
                        neBean = nmFrame.getNEBean();
                        // 如果是北京设备去认证
                        if (isBeijingDeauthOnuEnabled)
                        {
                            // 查询ONU绑定的Qinq
                            attachList = queryAttachDomain();
                            // 查询ONU的NGN信息
                            ngnList = queryNgn();
                        }
                        List<Integer> ontIds = new ArrayList<Integer>();
                        ontIds.add(ontBean.getId());

                        // 去认证升级的ONU添加到去认证升级列表
                        deauthorizedOnuList.add(ontBean.getId());
                        // 执行去认证
                        errorCode = doDeauthorize(clientInfoBean, ontIds, deauthorizeBeans);
                        // 如果去认证失败不再执行解绑定
                        if (!ErrorCodeUtil.isSuccess(errorCode))
                        {
                            // Returning here leaves the bindings untouched. done removes the
                            // pending id and shows the error.
                            return errorCode;
                        }

                        // 如果是北京设备
                        if (isBeijingDeauthOnuEnabled)
                        {
                            // 执行QinQ解绑定
                            excuteDeleteQinq(attachList);
                            // 解绑定NGN
                            excuteDeleteNgn(ngnList);
                        }
                    }

                    // 批量操作时，处理方式不同
                    if (ontBeans != null)
                    {
                        // 北京去认证
                        if (isBeijingDeauthOnuEnabled)
                        {
                            // Processes one ONU at a time and reassigns ontBean for each one,
                            // because queryAttachDomain, queryNgn and both delete helpers read
                            // that field. doDeauthorize still uses the neId set in actionPerformed
                            // from the first selected ONU. A failure does not stop the loop, and
                            // the code returned is that of the last ONU.
                            for (int i = 0; i < ontBeans.size(); i++)
                            {
                                ontBean = ontBeans.get(i);
                                if (ontBean != null)
                                {
                                    List<Integer> ontIds = new ArrayList<Integer>();
                                    AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId());
                                    neBean = nmFrame.getNEBean();
                                    // 查询ONU绑定的Qinq
                                    attachList = queryAttachDomain();
                                    // 查询ONU的NGN信息
                                    ngnList = queryNgn();
                                    ontIds.add(ontBean.getId());

                                    // 去认证升级的ONU添加到去认证升级列表
                                    deauthorizedOnuList.add(ontBean.getId());
                                    // 执行去认证
                                    errorCode = doDeauthorize(clientInfoBean, ontIds, deauthorizeBeans);
                                    // 去认证成功后执行QinQ和NGN解绑定
                                    if (ErrorCodeUtil.isSuccess(errorCode))
                                    {
                                        excuteDeleteQinq(attachList);
                                        excuteDeleteNgn(ngnList);
                                    }
                                }
                            }
                        }
                        // 非北京去授权
                        else
                        {
                            // Sends all ids in a single request under the neId that
                            // actionPerformed set from the first selected ONU.
                            List<Integer> ontIds = new ArrayList<Integer>();
                            for (int i = 0; i < ontBeans.size(); i++)
                            {
                                ontIds.add(ontBeans.get(i).getId());

                                // 去认证升级的ONU添加到去认证升级列表
                                deauthorizedOnuList.add(ontBeans.get(i).getId());
                            }

                            // 执行去认证
                            errorCode = doDeauthorize(clientInfoBean, ontIds, deauthorizeBeans);
                        }
                    }

                    return errorCode;
                }

                /**
                 * 任务完成
                 * 
                 * @see javax.swing.SwingWorker#done()
                 */
                @Override
                protected void done()
                {
                    try
                    {
                        // 获取后台任务返回的错误码对象
                        errorCode = get();
                    }
                    catch (Exception ex)
                    {
                        logger.error(ex, ex);
                    }
                    // 返回结果为成功
                    if (ErrorCodeUtil.isSuccess(errorCode))
                    {
                        // showResult refreshes the batch panel only when isInMainFrame is set, so
                        // this path only shows the dialogs.
                        showResult();
                    }
                    // 返回结果为失败,展现失败界面
                    else
                    {
                        // After the Beijing batch loop, ontBean holds the last ONU processed. Its
                        // id is removed here together with every id in ontBeans.
                        if (ontBean != null)
                        {
                            deauthorizedOnuList.remove(ontBean.getId());
                        }
                        if (ontBeans != null)
                        {
                            for (OntBean bean : ontBeans)
                            {
                                deauthorizedOnuList.remove(bean.getId());
                            }
                        }
                        // 向用户显示错误消息
                        JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(),
                                ErrorCodeUtil.getErrorCodeMsg(errorCode));
                    }
                }
            };
            // 启动任务
            worker.execute();
        }
    }

    /**
     * 显示结果
     */
    private void showResult()
    {
        // A bean counts as successful only when both its error code and its configuration error
        // message report success. Any other bean goes to failedBeans, and its ONU id leaves the
        // pending set.
        List<DeauthorizeBean> suceBeans = new ArrayList<DeauthorizeBean>();
        Vector<DeauthorizeBean> failedBeans = new Vector<DeauthorizeBean>();
        // 迭代启用结果列表，对于成功的去认证更新列表，不成功放到失败列表用于展现
        for (DeauthorizeBean deauthorizeBean : deauthorizeBeans)
        {
            ErrorCode errCode = deauthorizeBean.getErrorCode();
            ConfigErrorMessage errMessage = deauthorizeBean.getErrorMessage();

            if (ErrorCodeUtil.isSuccess(errCode) && ErrorCodeUtil.isSuccess(errMessage))
            {
                suceBeans.add(deauthorizeBean);
            }
            else
            {
                failedBeans.add(deauthorizeBean);
                // 不成功的去列表移除
                deauthorizedOnuList.remove(deauthorizeBean.getOnuId());
            }
        }

        String deaurhInfo = ResourceManager.getMessage(getClass(), "deauthOnuInfo");
        // Fills in the summary. For example, with 8 succeeded and 2 failed out of 10: {param1}=8,
        // {param2}=2, {param3}=10. The string appears only in the partial-failure dialog.
        String result = deaurhInfo.replace("{param1}", String.valueOf(suceBeans.size()))
                                    .replace("{param2}", String.valueOf(failedBeans.size()))
                                    .replace("{param3}", String.valueOf(deauthorizeBeans.size()));
      
        // 执行结果全部成功
        if (suceBeans.size() == deauthorizeBeans.size())
        {
            // This branch is also taken when deauthorizeBeans is empty, because 0 equals 0.
            String deaurhSuc = ResourceManager.getMessage(getClass(), "deauthorizeOnuSuccess");
            JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), deaurhSuc);
        }
        // 执行结果没有全部成功
        else
        {
            // The dialog lists only the failed beans, together with the summary counts.
            DeauthorizeOnuResultDailog deauthorizeResultDailog = new DeauthorizeOnuResultDailog(WindowUtil.getCurrentFrame(),
                    ResourceManager.getMessage(DeauthorizeOnuResultDailog.class, "deauthorizeResultDetail"), result,
                    failedBeans);
            deauthorizeResultDailog.setVisible(true);
        }

        // 在ONU批量查询界面去认证
        if (isInMainFrame)
        {
            // The refresh happens only if the batch query panel is the activated TopComponent when
            // the task finishes. If focus has moved elsewhere, no refresh occurs.
            TopComponent topComponent = TopComponent.getRegistry().getActivated();
            if (topComponent != null && topComponent instanceof OnuBatchQueryTopComponent)
            {
                OnuBatchQueryTopComponent tc = (OnuBatchQueryTopComponent) topComponent;
                // 刷新
                tc.refreshTc();
            }
        }
    }

    /**
     * 执行去认证
     * @param ont
     *            ONU信息
     */
    public void doDeauthorizeOnu(OntBean ont)
    {
        // 创建客户端信息
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);
        // 设置操作ID，用来获取权限信息
        clientInfoBean.setAccessId(120012);

        // 是否开启北京去授权ONU定制
        boolean isBeijingDeauthOnuEnabled = PlatFormLoaderFilter.isBeijingDeauthOnuEnabled();
        // Single-ONU entry point. It stores ont.clone() in ontBean so that the query helpers can
        // read it. Unlike the no-argument path, it does not touch the pending set and does not
        // call showResult. Binding removal runs only when the Beijing option is on and the network
        // element type is 113.
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>()
        {
            ErrorCode errorCode = null;

            /**
             * 后台执行
             */
            @Override
            protected ErrorCode doInBackground() throws Exception
            {
                List<String> attachList = new ArrayList<String>();
                List<Integer> ngnList = new ArrayList<Integer>();
                // 操作对象是ONU, 单个ONU
                if (ont != null)
                {
                    // neId is set so that doDeauthorize targets this ONU's network element.
                    ontBean = ont.clone();
                    neId = ontBean.getNeId();
                    AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId());
                    neBean = nmFrame.getNEBean();
                    // The NM frame for the ONU's network element must be open, because the result
                    // of getNmFrame is dereferenced.
                    int neType = neBean.getNeType();
                    // 如果是北京设备去认证
                    if (isBeijingDeauthOnuEnabled && neType == 113)
                    {
                        // 查询ONU绑定的Qinq
                        attachList = queryAttachDomain();
                        // 查询ONU的NGN信息
                        ngnList = queryNgn();
                    }
                    List<Integer> ontIds = new ArrayList<Integer>();
                    ontIds.add(ontBean.getId());

                    // 执行去认证
                    errorCode = doDeauthorize(clientInfoBean, ontIds, deauthorizeBeans);
                    // 如果去认证失败不再执行解绑定
                    if (!ErrorCodeUtil.isSuccess(errorCode))
                    {
                        return errorCode;
                    }

                    // 如果是北京设备
                    if (isBeijingDeauthOnuEnabled && neType == 113)
                    {
                        // 执行QinQ解绑定
                        excuteDeleteQinq(attachList);
                        // 解绑定NGN
                        excuteDeleteNgn(ngnList);
                    }
                }
                // For a null ont, no request is sent and errorCode stays null.
                return errorCode;
            }

            /**
             * 任务完成
             * 
             * @see javax.swing.SwingWorker#done()
             */
            @Override
            protected void done()
            {
                try
                {
                    // 获取后台任务返回的错误码对象
                    errorCode = get();
                }
                catch (Exception ex)
                {
                    logger.error(ex, ex);
                }
                // 返回结果为成功
                if (ErrorCodeUtil.isSuccess(errorCode))
                {
                    // 提示
                    JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(),
                            ResourceManager.getMessage(this.getClass(), "deauthorizeOnuSuccess"));
                }
                // 返回结果为失败
                else
                {
                    // 向用户显示错误消息
                    JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(),
                            ErrorCodeUtil.getErrorCodeMsg(errorCode));
                }
            }
        };
        // 启动任务
        worker.execute();
    }
    
    /**
     * 执行去认证
     * 
     * @param clientInfoBean
     *            客户端信息对象
     * @param ids
     *            ONUid
     * @param deauthBeans
     *            去认证结果
     * @return 错误信息对象
     */
    private ErrorCode doDeauthorize(ClientInfoBean clientInfoBean, List<Integer> ids, List<DeauthorizeBean> deauthBeans)
    {
        // 操作码ONU去授权
        int operatorId = 120012;
        // A fresh IOntBizHelper lookup is made on each call. The neId sent is the instance field,
        // so callers must set it first. deauthBeans is the list showResult later reads one ONU at
        // a time.
        return Lookup.getDefault().lookup(IOntBizHelper.class).queryOnuDeauthorzeResult(clientInfoBean,
                neId, ids, operatorId, deauthBeans);
    }
    
    /**
     * 创建上下文的Action
     * 
     * @param actionContext
     *            上下文环境
     * @return Action 获取actionContext
     */
    @Override
    public Action createContextAwareInstance(Lookup actionContext)
    {
        // Each table context gets its own instance carrying the selection. The calling instance is
        // also given the table, ontBeans, onuIds and the enabled state.
        DeauthorizeOnuAction instanceAction = newInstance();
        if (instanceAction == null)
        {
            // If reflection fails, the error has already been logged and no action is returned.
            return null;
        }

        boolean enable = false;

        if (actionContext != null)
        {
            // 通过查找上下文环境找到对应的table
            JTable newArg = actionContext.lookup(JTable.class);
            int[] row = newArg.getSelectedRows();
            // The table may be sorted, so the selected view rows are turned into model rows.
            for (int i = 0; i < row.length; i++)
            {
                row[i] = newArg.convertRowIndexToModel(row[i]);
            }

            // 读取table数据中的所有ONU id
            TableModel data = newArg.getModel();
            List<Integer> allOnuIds = new ArrayList<Integer>();
            // Gathers the id of every ONU in the model. The ONU sits in column 0 or, when column 0
            // holds something else, in column 1; a null in column 0 skips the row. retainAll then
            // drops pending ids the table no longer shows. For example, pending {5,8} with table
            // ids [8,9] leaves {8}.
            for (int i = 0; i < data.getRowCount(); i++)
            {
                Object obj = data.getValueAt(i, 0);
                if (obj != null && !(obj instanceof OntBean))
                {
                    obj = newArg.getModel().getValueAt(i, 1);
                }
                if (obj != null && obj instanceof OntBean)
                {
                    OntBean bean = (OntBean) obj;
                    if (!allOnuIds.contains(bean.getId()))
                    {
                        allOnuIds.add(bean.getId());
                    }
                }
            }
            // 如果当前界面有删除的ONU，从列表中删除
            deauthorizedOnuList.retainAll(allOnuIds);

            // Column 0 is checked against AbstractBean rather than OntBean here, so accept makes
            // the final decision on the bean type.
            if (row.length == 1)
            {
                Object obj = newArg.getModel().getValueAt(row[0], 0);
                if (obj != null && !(obj instanceof AbstractBean))
                {
                    obj = newArg.getModel().getValueAt(row[0], 1);
                }
                if (obj != null && obj instanceof AbstractBean)
                {
                    enable = accept((AbstractBean) obj);
                    instanceAction.setObject((AbstractBean) obj);

                    // 设置JTable
                    setTable(newArg);
                    instanceAction.setTable(newArg);
                }
                else
                {
                    enable = false;
                }
            }
            else if (row.length > 1)
            {
                // enable starts true and is ANDed with accept for every row, and any row without
                // an ONU disables the action. Duplicate ids are kept once. For example, rows
                // holding ONUs 3, 3 and 4 give ontBeans [3,4], and if ONU 4 is pending the action
                // is disabled.
                ontBeans = new ArrayList<OntBean>();
                onuIds = new ArrayList<Integer>();
                enable = true;
                for (int i = 0; i < row.length; i++)
                {
                    Object obj = newArg.getModel().getValueAt(row[i], 0);
                    if (obj != null && !(obj instanceof OntBean))
                    {
                        obj = newArg.getModel().getValueAt(row[i], 1);
                    }

                    if (obj != null && obj instanceof OntBean)
                    {
                        OntBean bean = (OntBean) obj;
                        enable = enable && accept(bean);
                        if (!onuIds.contains(bean.getId()))
                        {
                            onuIds.add(bean.getId());
                            ontBeans.add(bean);
                        }
                    }
                    else
                    {
                        enable = false;
                    }
                }
                // 设置对象
                instanceAction.setSelectedObjects(ontBeans);

                // 设置JTable
                setTable(newArg);
                instanceAction.setTable(newArg);
            }
        }

        // With no context, or with no rows selected, enable stays false for both instances.
        instanceAction.setEnabled(enable);

        setEnabled(enable);

        return instanceAction;
    }

    /**
     * 创建新的实例。
     * 
     * @return 新的实例
     */
    @SuppressWarnings("unchecked")
    private DeauthorizeOnuAction newInstance()
    {
        try
        {
            Class clazz = getClass();
            // getClass() keeps any subclass, which must therefore also have a public no-argument
            // constructor. The raw Class is why unchecked warnings are suppressed.
            return (DeauthorizeOnuAction) clazz.getConstructor().newInstance();
        }
        catch (Exception ex)
        {
            logger.error(ex, ex);
        }
        return null;
    }

    /**
     * 创建业务Bean
     * 
     * @param bean
     *            ont对象
     * @return 包含网元ID和对象ID信息的业务Bean
     */
    private BusinessBean createBusinessBean(OntBean bean)
    {
        BusinessBean business = new BusinessBean();
        business.setNeID(bean.getNeId());

        // neBean is looked up through the property manager only when it is still null. Otherwise
        // the cached value is used, such as the one taken from the NM frame. The object id then
        // comes from that network element.
        if (neBean == null)
        {
            IPropertyBeanManager propertyManager = Lookup.getDefault().lookup(IPropertyBeanManager.class);
            neBean = (NEBean) propertyManager.find(bean.getNeId());
        }

        business.setObjectID(neBean.getObjId());
        return business;
    }

    /**
     * 查询ONU绑定的Qinq
     * 
     * @return 绑定的Qinq名称或索引
     */
    private List<String> queryAttachDomain()
    {
        // 创建集合存储onu绑定qinq
        List<String> indexs = new ArrayList<String>();

        // A capability value of 0, or missing capability data, selects the name-based V3 read; any
        // other value selects the index-based V4 read. excuteDeleteQinq decides differently:
        // there, only the value 1 selects the index-based table.
        IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId()).getObjectService();
        // 是否有ProfileBindIdVersion属性
        int hasCapability = 0;
        // 获取ONU的绑定ProfileBindIdVersion版本
        DeviceCapabilityBean cap = objectService.getData(DeviceCapabilityBean.class);
        if (cap != null && cap.getCapability() != null)
        {
            hasCapability = cap.getCapability().getProfileBindIdVersion();
        }
        // 根据ONU的Attach版本调用不同的接口
        if (hasCapability == 0)
        {
            // Attach_Domain_V3
            Onu_Attach_Domain_V3 domain = queryBindQinqName();
            // The read's error code and errorMessage are not checked. A null domains list gives an
            // empty result, which makes excuteDeleteQinq return without deleting anything.
            if (domain != null && domain.domains != null)
            {
                for (Onu_Attach_Domain_Name attachDomain : domain.domains)
                {
                    // qinq 获取domainName
                    String domainName = attachDomain.getdomainName();
                    indexs.add(domainName);
                }
            }
        }
        else
        {
            // Attach_Domain_V4
            Onu_Attach_Domain_V4 domain = queryBindQinqIndex();
            if (domain != null && domain.domains != null)
            {
                for (Onu_Attach_Domain_Index attachDomain : domain.domains)
                {
                    // qinq 获取domainIndex
                    String domainIndex = String.valueOf(attachDomain.domainIndex);
                    indexs.add(domainIndex);
                }
            }
        }

        return indexs;
    }
    
    /**
     * 查询绑定qinq
     * 
     * @return
     *         业务数据
     */
    private Onu_Attach_Domain_V3 queryBindQinqName()
    {
        // The ONU is identified by slot, PON and grant numbers narrowed to short. The object
        // returned is the same bean passed to extraHelper.read, which is also kept in
        // onuBindQinqBean.
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        BusinessBean businessBean = createBusinessBean(ontBean);
        businessBean.setConfigID(3189);

        // 创建业务Bean
        onuBindQinqBean = new Onu_Attach_Domain_V3();
        // 设置业务对象的相关信息
        ((Onu_Attach_Domain_V3) onuBindQinqBean).slotNO = (short) ontBean.getSlotNo();
        ((Onu_Attach_Domain_V3) onuBindQinqBean).ponNo = (short) ontBean.getPonId();
        ((Onu_Attach_Domain_V3) onuBindQinqBean).onuNo = (short) ontBean.getGrantNo();
        // 通过中间件从设备读onu绑定qinq信息
        extraHelper.read(ClientInfoFactory.create(0), businessBean, false,
                287, HardCodingMsgType.ANM_UNAUTH_ONU_LIST,
                "TR0101", onuBindQinqBean, errorMessage);
        
        return (Onu_Attach_Domain_V3) onuBindQinqBean;
    }
    
    /**
     * 查询绑定qinq
     * 
     * @return
     *         业务数据
     */
    private Onu_Attach_Domain_V4 queryBindQinqIndex()
    {
        // Same request shape as queryBindQinqName, but with the V4 bean, whose domains carry
        // numeric indexes instead of names.
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        BusinessBean businessBean = createBusinessBean(ontBean);
        businessBean.setConfigID(1999);

        // 创建业务Bean
        onuBindQinqBean = new Onu_Attach_Domain_V4();
        // 设置业务对象的相关信息
        ((Onu_Attach_Domain_V4) onuBindQinqBean).slotNO = (short) ontBean.getSlotNo();
        ((Onu_Attach_Domain_V4) onuBindQinqBean).ponNo = (short) ontBean.getPonId();
        ((Onu_Attach_Domain_V4) onuBindQinqBean).onuNo = (short) ontBean.getGrantNo();
        // 通过中间件从设备读onu绑定qinq信息
        extraHelper.read(ClientInfoFactory.create(0), businessBean, false,
                287, HardCodingMsgType.ANM_UNAUTH_ONU_LIST,
                "TR0101", onuBindQinqBean, errorMessage);
        
        return (Onu_Attach_Domain_V4) onuBindQinqBean;
    }

    /**
     * 删除Qinq
     * 
     * @param indexs
     *            待删除的Qinq名称或索引
     */
    private void excuteDeleteQinq(List<String> indexs)
    {
        // An empty list means there are no bindings to remove, so the device is not contacted.
        if (indexs == null || indexs.isEmpty())
        {
            return;
        }

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId()).getObjectService();
        // 是否有ProfileBindIdVersion属性
        int capProfileBindIdVersion = 0;
        // 获取ONU的绑定ProfileBindIdVersion版本
        DeviceCapabilityBean cap = objectService.getData(DeviceCapabilityBean.class);
        if (cap != null && cap.getCapability() != null)
        {
            capProfileBindIdVersion = cap.getCapability().getProfileBindIdVersion();
        }

        PageDataBean pageDataBean = new PageDataBean();
        // 创建businessBean
        BusinessBean businessBean = createBusinessBean(ontBean);

        // 根据ONU的Attach版本调用不同的接口
        if (capProfileBindIdVersion == 1)
        {
            // Attach_Domain_V4
            businessBean.setConfigID(2900); // 设备配置编号
        }
        else
        {
            // Attach_Domain_V3
            businessBean.setConfigID(1283); // 设备配置编号
        }

        ErrorCode errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean,
                pageDataBean, false, errorMessage);

        if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage))
        {
            if (pageDataBean.getTableSize() > 0)
            {
                TableDataBean tableData = pageDataBean.getTableData(0);
                // Walks backwards so that removing a row does not shift rows not yet visited. Rows
                // not in the list are removed, so the delete request carries only this ONU's
                // bindings. For example, rows "4", "7" and "9" with list ["7"] leave only row 7.
                // If no row matches, the delete is still sent with an empty table.
                for (int i = tableData.getRowCount() - 1; i >= 0; i--)
                {
                    // 获取tableData下的rootNodeData节点
                    NodeDataBean tableNodeData = tableData.getNodeData();
                    // 获取行的子节点
                    NodeDataBean rowNodeData = tableData.getNodeData(i);
                    // 获取对应列节点
                    NodeDataBean cellDataBean = rowNodeData.getChildAt(1);

                    // profileBindIndex
                    String index = cellDataBean.getValue().toString().trim();
                    // 如果当前返回的qinq name不在待删除的qinq名列表中，在设备端不执行删除
                    if (!indexs.isEmpty() && !indexs.contains(index))
                    {
                        tableNodeData.removeNode(rowNodeData);
                    }
                }
            }

            // 删除Qinq
            errorCode = businessHelper.deleteDeviceConfiguration(ClientInfoFactory.create(0), businessBean,
                    pageDataBean, errorMessage);
            // 删除成功，重新读取业务显示
            if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage))
            {
                // The result of this re-read is not used here.
                businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean,
                        new PageDataBean(), true, errorMessage);
            }
        }
    }
    
    /**
     * 查询ONU对应NGN
     * 
     * @return 语音端口的用户索引
     */
    private List<Integer> queryNgn()
    {
        // 创建集合存储onu绑定ngn
        List<Integer> indexs = new ArrayList<Integer>();

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId()).getObjectService();
        // 是否有ngnCfgVersion，voiceCfgVersion属性
        int ngnCapability = 0, voiceCapability = 0;
        // 获取ngnCfgVersion，voiceCfgVersion版本
        DeviceCapabilityBean cap = objectService.getData(DeviceCapabilityBean.class);
        if (cap != null && cap.getCapability() != null)
        {
            ngnCapability = cap.getCapability().getNgnCfgVersion();
            voiceCapability = cap.getCapability().getVoiceCfgVersion();
        }
        // 创建businessBean
        BusinessBean businessBean = createBusinessBean(ontBean);
        // 创建voice业务数据
        VoiceServiceData_5516 voiceData = new VoiceServiceData_5516();
        // 设置ONU的槽位、PON口和授权号
        voiceData.slotNO = Byte.valueOf(ontBean.getSlotNo() + "");
        voiceData.ponNo = Short.valueOf(ontBean.getPonId() + "");
        voiceData.onuNO = Short.valueOf(ontBean.getGrantNo() + "");
        // 通过中间件从设备读onu绑定ngn信息
        ErrorCode errorCode = extraHelper.read(ClientInfoFactory.create(901000), businessBean, false,
            232, HardCodingMsgType.ANM_ONUPORT_VOICE_CMD, "TR0101",
            voiceData, errorMessage);

        // Each voice port's basicInfo.userIndex is narrowed to int. These are the user indexes
        // excuteDeleteNgn matches against the device tables.
        if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage) && voiceData != null && voiceData.voicePorts != null)
        {
            for (VoicePort_5516 voicePort : voiceData.voicePorts)
            {
                // basicInfo的userIndex
                Long userIndex = voicePort.basicInfo.userIndex;
                indexs.add(userIndex.intValue());
            }
        }

        return indexs;
    }

    /**
     * 执行删除NGN操作
     *
     * @param indexs
     *            待删除的用户索引
     */
    private void excuteDeleteNgn(List<Integer> indexs)
    {
        // With no user indexes there is nothing to unbind, so the device is not contacted.
        if (indexs == null || indexs.isEmpty())
        {
            return;
        }
        
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId()).getObjectService();
        // 是否有ngnCfgVersion，voiceCfgVersion属性
        int ngnCapability = 0, voiceCapability = 0;
        // 获取ngnCfgVersion，voiceCfgVersion版本
        DeviceCapabilityBean cap = objectService.getData(DeviceCapabilityBean.class);
        if (cap != null && cap.getCapability() != null)
        {
            ngnCapability = cap.getCapability().getNgnCfgVersion();
            voiceCapability = cap.getCapability().getVoiceCfgVersion();
        }
        // 创建businessBean
        BusinessBean businessBean = createBusinessBean(ontBean);
        PageDataBean pageDataBean = new PageDataBean();
        ErrorCode errCode;
        // ngn与voice均是旧版本
        if (ngnCapability == 0 && voiceCapability == 0)
        {
            // In this layout, rows whose loop entries contain a listed user index are removed, and
            // the remaining table is written back. The device therefore keeps only the rows
            // without those users.
            businessBean.setConfigID(3042);
            
            // 读取设备配置
            errCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0),
                businessBean, pageDataBean, false, errorMessage);
            // 没有读取到数据
            if (!ErrorCodeUtil.isSuccess(errCode) || !ErrorCodeUtil.isSuccess(errorMessage))
            {
                return;
            }
            // 有数据
            if (pageDataBean.getTableSize() > 0)
            {
                TableDataBean tableData = pageDataBean.getTableData(0);
                // 获取tableData下的rootNodeData节点
                NodeDataBean rootNode = tableData.getNodeData();
                // Both loops run backwards so that removing nodes does not shift indexes still to
                // be visited. The cell value is cast to Long.
                for (int i = rootNode.getChildCount() - 1; i >= 0; i--)
                {
                    // 获取表格类节点
                    NodeDataBean rowNode = rootNode.getChildAt(i);
                    // 获取表格的loop节点
                    NodeDataBean loopNode = rowNode.getFirstLoopNode();
                    for (int j = loopNode.getChildCount() - 1; j >= 0; j--)
                    {
                        NodeDataBean rowNodeDataBean = loopNode.getChildAt(j);
                        NodeDataBean cellDataBean = rowNodeDataBean.getChildAt(0);
                        // 编号的内容
                        int userIndex = ((Long) cellDataBean.getValue()).intValue();
                        if (indexs.contains(userIndex))
                        {
                            rootNode.removeNode(rowNode);
                        }
                    }
                }
            }
            // 写配置
            errCode = businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), businessBean,
                pageDataBean, errorMessage);
            // 写成功
            if (ErrorCodeUtil.isSuccess(errCode) && ErrorCodeUtil.isSuccess(errorMessage))
            {
                // The page's tables are emptied before it is read into again.
                pageDataBean.setTableDatas(new ArrayList<TableDataBean>());
                businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0),
                    businessBean, pageDataBean, true, errorMessage);
            }
        }
        // ngn是新版本、voice是旧版本
        else if (ngnCapability == 1 && voiceCapability == 0)
        {
            // Here the matching rows are kept and sent in a delete request. For example, rows with
            // user index 1, 2 and 3 and the list [2] delete only row 2.
            businessBean.setConfigID(4178);

            // 读取设备配置
            errCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0),
                businessBean, pageDataBean, false, errorMessage);
            // 没有读取到数据
            if (!ErrorCodeUtil.isSuccess(errCode) || !ErrorCodeUtil.isSuccess(errorMessage))
            {
                return;
            }
            // 有数据
            if (pageDataBean.getTableSize() > 0)
            {
                TableDataBean tableData = pageDataBean.getTableData(0);
                // 获取tableData下的rootNodeData节点
                NodeDataBean rootNode = tableData.getNodeData();
                for (int i = rootNode.getChildCount() - 1; i >= 0; i--)
                {
                    // 获取表格类节点
                    NodeDataBean rowNode = rootNode.getChildAt(i);
                    // 获取编号列节点
                    NodeDataBean cellDataBean = rowNode.getChildAt(1);
                    // 编号的内容
                    int userIndex = ((Long) cellDataBean.getValue()).intValue();
                    if (!indexs.isEmpty() && !indexs.contains(userIndex))
                    {
                        rootNode.removeNode(rowNode);
                    }
                }
            }
            errCode = businessHelper.deleteDeviceConfiguration(ClientInfoFactory.create(0),
                businessBean, pageDataBean, errorMessage);
            // 删除成功
            if (ErrorCodeUtil.isSuccess(errCode) && ErrorCodeUtil.isSuccess(errorMessage))
            {
                pageDataBean.setTableDatas(new ArrayList<TableDataBean>());
                businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0),
                    businessBean, pageDataBean, true, errorMessage);
            }
        }
        // ngn与voice均为新版本
        else if (ngnCapability == 1 && voiceCapability == 1)
        {
            // Only the first loop entry of each row is checked. A matching row stays, with its
            // loop entries cleared. A row that does not match is removed, and a row with an empty
            // loop is left as it is. The delete then carries the rows that remain.
            businessBean.setConfigID(1925);
            // 读取设备配置
            errCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0),
                businessBean, pageDataBean, false, errorMessage);
            // 没有读取到数据
            if (!ErrorCodeUtil.isSuccess(errCode) || !ErrorCodeUtil.isSuccess(errorMessage))
            {
                return;
            }
            // 有数据
            if (pageDataBean.getTableSize() > 0)
            {
                TableDataBean tableData = pageDataBean.getTableData(0);
                NodeDataBean rootNode = tableData.getNodeData();
                for (int i = rootNode.getChildCount() - 1; i >= 0; i--)
                {
                    // 获取表格类节点
                    NodeDataBean rowNode = rootNode.getChildAt(i);
                    // 获取表格的loop节点
                    NodeDataBean loopNode = rowNode.getFirstLoopNode();
                    if (loopNode.getChildCount() > 0)
                    {
                        NodeDataBean rowNodeDataBean = loopNode.getChildAt(0);
                        // 获取编号节点
                        NodeDataBean cellDataBean = rowNodeDataBean.getChildAt(0);
                        // 获取编号的内容
                        int userIndex = ((Long) cellDataBean.getValue()).intValue();
                        // For example, with the list [5,6], a row whose first entry is 5 is kept
                        // with its loop cleared, while a row whose first entry is 8 is removed.
                        if (!indexs.contains(userIndex))
                        {
                            if (!indexs.isEmpty())
                            {
                                rootNode.removeNode(rowNode);
                            }
                        }
                        else
                        {
                            loopNode.setNodes(null);
                        }
                    }
                }
            }
            errCode = businessHelper.deleteDeviceConfiguration(ClientInfoFactory.create(0),
                businessBean, pageDataBean, errorMessage);
            if (ErrorCodeUtil.isSuccess(errCode) && ErrorCodeUtil.isSuccess(errorMessage))
            {
                pageDataBean.setTableDatas(new ArrayList<TableDataBean>());
                businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0),
                    businessBean, pageDataBean, true, errorMessage);
            }
        }
    }
}
