/*
 * Shows configuration distribution as a split pane, with an element table above and a result table
 * below, fed by events pushed from an ICfgSyncHelper subscription. Opening the window starts the
 * subscription, and the three listener callbacks then write into the element table and into
 * ConfigSyncResultProxy, which wraps the result table. Selecting an element focuses the proxy on
 * that element, and the result component's change value filters the results further. A background
 * thread keeps the result table scrolled to the bottom after inserts. Closing the window cancels
 * the subscription, clears caches, closes both components and interrupts that thread.
 */
package com.welmerex.biz.anm.configsync;

import com.welmerex.biz.anm.configsync.component.AbstractConfigSyncComponent;
import com.welmerex.biz.anm.configsync.component.ConfigSyncNeComponent;
import com.welmerex.biz.anm.configsync.component.ConfigSyncResultComponent;
import com.welmerex.biz.anm.configsync.service.impl.ConfigSyncResultProxy;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.tabletopcomponent.UpdateOptType;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.cfgsync.ICfgSyncHelper;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncResult;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.subscriber.IConfigSyncListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import unmapi.cfgsync.CfgSyncTaskStatus;
import unmapi.cfgsync.TaskChgTypeIce;

/**
 * 网络分发主界面
 */
public class ConfigSyncTopComponent extends TopComponent implements
        IConfigSyncListener, IHelperAction {

    private AbstractConfigSyncComponent<ConfigSyncNe> configSyncNeCommponent;
    private AbstractConfigSyncComponent<ConfigSyncResult> configSyncResultCommponent;
    public static final String TOPCOMPONENT_ID = "ConfigSyncTopComponent";
    private Splitpane splitpane;
    private ConfigSyncResultProxy modelProxy;
    /**
     * Last element ID reported by the element table; null or 0 means no focus, and the result
     * filter then uses 0.
     */
    private Integer neId;
    private ICfgSyncHelper helper;;
    /**
     * At most one scroll thread is kept, and a new one starts only when this field is null or the
     * thread has finished.
     */
    private Thread scrollThread = null;
    /**
     * True only when built for a single NEBean. It makes onSyncNeUpdate touch only existing rows
     * and makes onSyncNeAddOrDeleate ignore task changes.
     */
    private boolean isNe;

    public ConfigSyncTopComponent() {
        helper = Lookup.getDefault().lookup(ICfgSyncHelper.class);
        setName(NbBundle.getMessage(ConfigSyncTopComponent.class,
                "CTL_ConfigManagerTopComponent"));
        setToolTipText(NbBundle.getMessage(ConfigSyncTopComponent.class,
                "CTL_ConfigManagerTopComponent"));
        createConfigSyncNeCommponent(false);
        createConfigSyncResultCommponent();
    }

    public ConfigSyncTopComponent(NEBean neBean) {
        helper = Lookup.getDefault().lookup(ICfgSyncHelper.class);
        setName(NbBundle.getMessage(ConfigSyncTopComponent.class,
                "CTL_ConfigManagerTopComponent") + "-" + neBean.getName());
        setToolTipText(NbBundle.getMessage(ConfigSyncTopComponent.class,
                "CTL_ConfigManagerTopComponent") + "-" + neBean.getName());
        isNe = true;
        createConfigSyncNeCommponent(true);
        createConfigSyncResultCommponent();
    }

    private void createConfigSyncNeCommponent(boolean fromNe) {
        configSyncNeCommponent = new ConfigSyncNeComponent<ConfigSyncNe>(
                ConfigSyncNe.class, fromNe);
        configSyncNeCommponent.addChangeListener(v -> {
            // modelProxy is created later by createConfigSyncResultCommponent, so element changes
            // that arrive before then are dropped.
            if (modelProxy != null) {
                neId = (Integer) v;
                // An ID of null or 0 clears the proxy's focus; any other ID focuses it on that
                // element.
                if (neId == null || neId == 0) {
                    modelProxy.unfocus();
                } else {
                    modelProxy.focus(neId);
                }
            }
        });
    }

    private void createConfigSyncResultCommponent() {
        configSyncResultCommponent = new ConfigSyncResultComponent<>(
                ConfigSyncResult.class);
        modelProxy = new ConfigSyncResultProxy(configSyncResultCommponent.
                getTable());
        configSyncResultCommponent.addChangeListener(v -> {
            if (neId != null) {
                // The result component's change value is the second filter argument, and element 0
                // is used when no element has been reported.
                modelProxy.filter(neId, (Integer) v);
            } else {
                modelProxy.filter(0, (Integer) v);
            }
        });
        configSyncResultCommponent.getTableModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {

                switch (e.getType()) {
                    case TableModelEvent.INSERT:
                        // 插入表时
                        if (scrollThread == null || !scrollThread.isAlive()) {
                            // Reusing a live thread keeps a burst of inserts down to a single
                            // scroller instead of one thread per insert.
                            scrollThread = new Thread() {

                                @Override
                                public void run() {
                                    JScrollBar bar = configSyncResultCommponent.
                                            getScrollPane().
                                            getVerticalScrollBar();
                                    Thread.currentThread().setName("scroll thread");
                                    // Polls at most 30 times at 300 ms each, about 9 seconds, and
                                    // stops early when the bar reaches the bottom or the thread is
                                    // interrupted.
                                    for (int i = 0; i < 30; i++) {
                                        try {
                                            if (scrollThread.isInterrupted()) {
                                                break;
                                            }
                                            sleep(300);
                                            // Scrolling is skipped while the user has rows
                                            // selected, so a selected row is not moved out of
                                            // view.
                                            if (configSyncResultCommponent.
                                                    getTable().
                                                    getSelectedRowCount() <= 0) {
                                                // The largest reachable value is maximum minus
                                                // visible amount; for example, a maximum of 1000 and
                                                // a visible amount of 200 give 800.
                                                int max = bar.
                                                        getMaximum() - bar.
                                                        getVisibleAmount();
                                                if (bar.getValue() < max) {
                                                    // 将滚动条置于 最底部
                                                    SwingUtilities.
                                                            invokeAndWait(
                                                                    () -> {
                                                                        // invokeAndWait sets the value on the event thread
                                                                        // and waits for it, so the next poll sees the
                                                                        // updated position.
                                                                        bar.
                                                                        setValue(
                                                                                max);
                                                            });

                                                } else if (bar.getMaximum()
                                                            > 0 && max == bar.
                                                        getValue()) {
                                                    // Requiring a positive maximum stops the loop from
                                                    // ending on an empty table, where both max and value
                                                    // are 0.
                                                    break;
                                                }
                                            }
                                        } catch (InterruptedException ex) {
                                            // sleep throws this when componentClosed interrupts
                                            // the thread, which ends the loop; other exceptions
                                            // are logged and polling goes on.
                                            break;
                                        } catch (Exception ex) {
                                            LogUtil.error(ex);
                                        }
                                    }
                                }
                            };
                            scrollThread.start();
                        }
                        break;
                }
            }
        });
    }

    private void initComponents() {
        setLayout(new java.awt.BorderLayout());
        add(getSplitpane(), java.awt.BorderLayout.CENTER);
    }

    private Component getSplitpane() {
        // Built lazily once, with the result panel starting at a south divider location of 250.
        if (splitpane == null) {
            splitpane = new Splitpane();
            splitpane.setCenterComponent(configSyncNeCommponent.getPanel());
            splitpane.setSouthComponent(configSyncResultCommponent.getPanel());
            splitpane.setBorder(BorderFactory.createEmptyBorder());
            splitpane.setShowDriverBorder(false);
            splitpane.setSouthDriverLocation(250);
        }
        return splitpane;
    }

    public void initial() {
        initComponents();
    }

    @Override
    protected void componentOpened() {
        super.componentOpened();
        // Registers this window for pushed sync events; nothing arrives until the window is open.
        helper.startSubscriber(this);
    }

    @Override
    protected void componentClosed() {
        super.componentClosed();
        helper.cancleSubscriber();
        modelProxy.clearCache();
        helper.clearCache();
        this.configSyncNeCommponent.close();
        this.configSyncResultCommponent.close();
        if (scrollThread != null) {
            scrollThread.interrupt();
        }
    }

    @Override
    public void onSyncNeUpdate(ConfigSyncNe[] datas) {
        if (datas == null || datas.length == 0) {
            return;
        }
        // 如果状态从空闲或完成 变为等待或执行中，清除该网元的旧结果
        for (ConfigSyncNe cn : datas) {
            ConfigSyncNe last = configSyncNeCommponent.getTableModel().
                    getObjectById(cn.getNeId());
            // Old results are cleared only when the previous row was complete or idle and the new
            // status is running or waiting, so a new run starts empty. An element with no previous
            // row keeps any results it already has.
            if (last != null && last.getStatus() != null) {
                if (last.getStatus() == CfgSyncTaskStatus.TASKSTATUS_COMPLETE.
                        ordinal() || last.getStatus() == CfgSyncTaskStatus.
                        TASKSTATUS_IDLE.ordinal() || last.getStatus() == null) {
                    if (cn.getStatus() == CfgSyncTaskStatus.TASKSTATUS_RUNNING.
                            ordinal() || cn.getStatus() == CfgSyncTaskStatus.
                            TASKSTATUS_WAIT.
                            ordinal()) {
                        modelProxy.clear(cn.getNeId());
                    }
                }
            }
        }
        // 将网络分发表更新
        if (isNe) {
            configSyncNeCommponent.getTableModel().update(Arrays.asList(datas),
                    UpdateOptType.UPDATEONEXISTS);
        } else {
            configSyncNeCommponent.getTableModel().update(Arrays.asList(datas),
                    com.welmerex.component.tabletopcomponent.UpdateOptType.ADDORUPDATE);
        }
    }

    @Override
    public void onSyncNeAddOrDeleate(List<ConfigSyncNe> datas, int type) {
        if (isNe) {
            return;
        }
        // type is compared with enum ordinals: added tasks are inserted only if absent, deleted
        // tasks lose both their rows and their cached results, and any other value is only logged.
        if (type == TaskChgTypeIce.TASK_ADD.ordinal()) {
            // 功能新增任务
            configSyncNeCommponent.getTableModel().update(datas,
                    com.welmerex.component.tabletopcomponent.UpdateOptType.ADDIFNOTEXISTS);
        } else if (type == TaskChgTypeIce.TASK_DEL.ordinal()) {
            // 功能删除任务
            List<Object> ids = new LinkedList<>();
            for (ConfigSyncNe ne : datas) {
                ids.add(ne.getNeId());
                modelProxy.clear(ne.getNeId());
            }
            configSyncNeCommponent.getTableModel().removeByIds(ids);
        } else {
            LogUtil.debug("unknow type:" + type);
        }
    }

    @Override
    public void onSyncOptionResult(Map<Integer, List<ConfigSyncResult>> results) {

        // Each key's result list goes to the proxy under the same key that clear and focus receive
        // as an element ID.
        for (Iterator<Integer> ki = results.keySet().iterator(); ki.hasNext();) {
            Integer key = ki.next();
            List<ConfigSyncResult> syncresults = results.get(key);
            modelProxy.add(key, syncresults);
        }
    }

    @Override
    public String getHelp() {
        return "ConfigManager";
    }

    /**
     * ConfigSyncAction uses this ID to find an already open window, and it matches preferredID.
     */
    public static String getId() {
        return TOPCOMPONENT_ID;
    }

    public AbstractConfigSyncComponent getConfigSyncNeCommponent() {
        return configSyncNeCommponent;
    }

    @Override
    protected String preferredID() {
        return TOPCOMPONENT_ID;
    }

    public boolean isIsNe() {
        return isNe;
    }

}
