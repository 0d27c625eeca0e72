/*
 * Stand-in for the management server's global templates and configs (IGlobalTemplateHelper): kept
 * in memory with their NE bindings; binding or syncing writes a template's page data to the NEs'
 * (or ports') config pages through PageStore, and comparing reads them back.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.globaltemplate.BindingPortBean;
import com.welmerex.interfaces.anm.globaltemplate.DeviceBindingInfoQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.ICompareTemplateCallBack;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalDeviceListener;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateListener;
import com.welmerex.interfaces.anm.globaltemplate.TemplateBaseInfoBean;
import com.welmerex.interfaces.anm.globaltemplate.TemplateDetailInfoBean;
import com.welmerex.interfaces.anm.globaltemplate.TemplateRpcDetailErrInfoBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Global templates and configs, and their bindings. */
public class GlobalTemplateHelper implements IGlobalTemplateHelper {

    /** Template operations as error reports name them (the client's DeviceMsgUtil reads them). */
    private static final int OP_BIND = 4;
    private static final int OP_BIND_PORT = 5;
    private static final int OP_SYNC = 11;
    private static final int OP_SET_CONFIG = 15;

    private static final Map<Integer, GlobalTemplateBean> TEMPLATES = new LinkedHashMap<Integer, GlobalTemplateBean>();
    private static final Map<Integer, GlobalTemplateBean> CONFIGS = new LinkedHashMap<Integer, GlobalTemplateBean>();
    private static final Map<Integer, Set<Integer>> BINDINGS = new LinkedHashMap<Integer, Set<Integer>>();
    private static final List<IGlobalTemplateListener> TEMPLATE_LISTENERS =
            new CopyOnWriteArrayList<IGlobalTemplateListener>();
    private static final List<IGlobalDeviceListener> DEVICE_LISTENERS = new CopyOnWriteArrayList<IGlobalDeviceListener>();
    private static volatile boolean templateMessages;
    private static volatile boolean deviceMessages;
    private static int lastId;

    private static List<GlobalTemplateBean> query(Map<Integer, GlobalTemplateBean> store,
            GlobalTemplateQueryConditionBean condition) {
        List<GlobalTemplateBean> list = new ArrayList<GlobalTemplateBean>();
        synchronized (BINDINGS) {
            for (GlobalTemplateBean bean : store.values()) {
                TemplateBaseInfoBean base = bean.getTemplateBaseInfoBean();
                if (base.getTemplateType() == condition.getTemplateType() && base.getNeType() == condition.getDeviceType()) {
                    PageLayouts.Page page = PageLayouts.globalPage(base.getTemplateType());
                    GlobalTemplateBean sent = copy(bean);
                    if (page != null) {
                        sent.getTemplateDetailInfoBean().setPageElement(page.element);
                    }
                    list.add(sent);
                }
            }
        }
        return list;
    }

    @Override
    public ErrorCode getGlobalTemplate(ClientInfoBean clientInfo, GlobalTemplateQueryConditionBean condition,
            List<GlobalTemplateBean> result) {
        result.addAll(query(TEMPLATES, condition));
        return Results.ok();
    }

    @Override
    public ErrorCode getGlobalConfig(ClientInfoBean clientInfo, GlobalTemplateQueryConditionBean condition,
            List<GlobalTemplateBean> result) {
        result.addAll(query(CONFIGS, condition));
        return Results.ok();
    }

    /**
     * A copy of the template, as the server sends and takes it: the client changes the beans it
     * is given (e.g. it puts a template's id and name in front of its rows to show them).
     */
    private static GlobalTemplateBean copy(GlobalTemplateBean bean) {
        GlobalTemplateBean copy = new GlobalTemplateBean();
        TemplateBaseInfoBean base = bean.getTemplateBaseInfoBean();
        copy.setTemplateBaseInfoBean(new TemplateBaseInfoBean(base.getTemplateId(), base.getTemplateType(),
                base.getNeType(), base.getTemplateName()));
        TemplateDetailInfoBean detail = bean.getTemplateDetailInfoBean();
        PageDataBean data = detail == null ? null : detail.getPageDataBean();
        PageDataBean dataCopy = data == null ? null : new PageDataBean();
        for (int i = 0; data != null && i < data.getTableSize(); i++) {
            TableDataBean table = new TableDataBean();
            table.setIndex(data.getTableData(i).getIndex());
            table.setNodeData(data.getTableData(i).getNodeData() == null ? null : data.getTableData(i).getNodeData().cloneNode());
            table.setItemNode(data.getTableData(i).getItemNode());
            dataCopy.addTableData(table);
        }
        if (dataCopy != null) {
            dataCopy.setHeadReservdData(data.getHeadReservdData());
        }
        copy.setTemplateDetailInfoBean(new TemplateDetailInfoBean(detail == null ? null : detail.getPageElement(), dataCopy));
        copy.getTemplateDetailInfoBean().setQueryProtocolMode(detail == null ? 0 : detail.getQueryProtocolMode());
        return copy;
    }

    private ErrorCode save(Map<Integer, GlobalTemplateBean> store, List<GlobalTemplateBean> beans,
            List<GlobalTemplateBean> result) {
        List<GlobalTemplateBean> added = new ArrayList<GlobalTemplateBean>();
        List<GlobalTemplateBean> modified = new ArrayList<GlobalTemplateBean>();
        synchronized (BINDINGS) {
            for (GlobalTemplateBean bean : beans) {
                TemplateBaseInfoBean base = bean.getTemplateBaseInfoBean();
                for (GlobalTemplateBean other : store.values()) {
                    TemplateBaseInfoBean o = other.getTemplateBaseInfoBean();
                    if (o.getTemplateId() != base.getTemplateId() && o.getTemplateType() == base.getTemplateType()
                            && Objects.equals(o.getTemplateName(), base.getTemplateName())) {
                        return Results.fail(Results.REFUSED, "the name " + base.getTemplateName() + " is taken");
                    }
                }
            }
            for (GlobalTemplateBean bean : beans) {
                TemplateBaseInfoBean base = bean.getTemplateBaseInfoBean();
                if (bean.getTemplateDetailInfoBean() == null) {
                    bean.setTemplateDetailInfoBean(new TemplateDetailInfoBean());
                }
                if (base.getTemplateId() > 0 && store.containsKey(base.getTemplateId())) {
                    modified.add(bean);
                } else {
                    base.setTemplateId(++lastId);
                    added.add(bean);
                }
                store.put(base.getTemplateId(), copy(bean));
                result.add(bean);
            }
        }
        if (templateMessages) {
            // the server's push reaches the client after the save has answered (and the client
            // has put the returned ids in its rows)
            javax.swing.SwingUtilities.invokeLater(() -> {
                for (IGlobalTemplateListener listener : TEMPLATE_LISTENERS) {
                    if (!added.isEmpty()) {
                        listener.onRecieveGlobalTemplateAdd(added);
                    }
                    if (!modified.isEmpty()) {
                        listener.onRecieveGlobalTemplateModify(modified);
                    }
                }
            });
        }
        return Results.ok();
    }

    @Override
    public ErrorCode saveGlobalTemplate(ClientInfoBean clientInfo, List<GlobalTemplateBean> beans,
            List<GlobalTemplateBean> result) {
        return save(TEMPLATES, beans, result);
    }

    @Override
    public ErrorCode saveGlobalConfig(ClientInfoBean clientInfo, List<GlobalTemplateBean> beans,
            List<GlobalTemplateBean> result) {
        return save(CONFIGS, beans, result);
    }

    /** Deletes the templates; a template still bound to NEs is refused (reported per NE). */
    private ErrorCode delete(Map<Integer, GlobalTemplateBean> store, int[] templateIds) throws GlobalTemplateErrException {
        List<TemplateRpcDetailErrInfoBean> errors = new ArrayList<TemplateRpcDetailErrInfoBean>();
        List<Integer> deleted = new ArrayList<Integer>();
        synchronized (BINDINGS) {
            for (int id : templateIds) {
                Set<Integer> nes = BINDINGS.get(id);
                if (nes != null && !nes.isEmpty()) {
                    for (int neId : nes) {
                        errors.add(error(store.get(id), neId, 0, Results.fail(Results.REFUSED, "bound to NE " + neId)));
                    }
                } else if (store.remove(id) != null) {
                    BINDINGS.remove(id);
                    deleted.add(id);
                }
            }
        }
        if (templateMessages && !deleted.isEmpty()) {
            for (IGlobalTemplateListener listener : TEMPLATE_LISTENERS) {
                listener.onRecieveGlobalTemplateDelete(deleted);
            }
        }
        if (!errors.isEmpty()) {
            throw new GlobalTemplateErrException("some templates are bound to NEs", errors);
        }
        return Results.ok();
    }

    @Override
    public ErrorCode deleteGlobalTemplate(ClientInfoBean clientInfo, int[] templateIds) throws GlobalTemplateErrException {
        return delete(TEMPLATES, templateIds);
    }

    @Override
    public ErrorCode deleteGlobalConfig(ClientInfoBean clientInfo, int[] templateIds) throws GlobalTemplateErrException {
        return delete(CONFIGS, templateIds);
    }

    @Override
    public ErrorCode getQueryDeviceBindingInfo(ClientInfoBean clientInfo, DeviceBindingInfoQueryConditionBean condition,
            Map<Integer, int[]> result) {
        synchronized (BINDINGS) {
            for (int id : condition.getTemplateIds()) {
                Set<Integer> nes = BINDINGS.get(id);
                result.put(id, nes == null ? new int[0] : nes.stream().mapToInt(Integer::intValue).toArray());
            }
        }
        return Results.ok();
    }

    private static GlobalTemplateBean find(int templateId) {
        synchronized (BINDINGS) {
            GlobalTemplateBean bean = TEMPLATES.get(templateId);
            return bean != null ? bean : CONFIGS.get(templateId);
        }
    }

    private static TemplateRpcDetailErrInfoBean error(GlobalTemplateBean bean, int neId, int operation, ErrorCode code) {
        TemplateRpcDetailErrInfoBean error = new TemplateRpcDetailErrInfoBean();
        error.setNeId(neId);
        error.setTemplateOperation(operation);
        error.setErrType(code.getType());
        error.setErrCode((int) code.getCode());
        error.setExtErrInfo(code.getMsg() == null ? "" : code.getMsg());
        // the device's own answer: 1 = the command was carried out
        error.setCmdErrCode(code.getType() == 0 && code.getCode() == 0 ? 1 : 0);
        if (bean != null) {
            error.setTemplateId(bean.getTemplateBaseInfoBean().getTemplateId());
            error.setTemplateType(bean.getTemplateBaseInfoBean().getTemplateType());
            error.setTemplateName(bean.getTemplateBaseInfoBean().getTemplateName());
        }
        ConfigErrorMessage message = new ConfigErrorMessage();
        Results.device(message, code);
        error.setConfigErrorMessage(message);
        return error;
    }

    /** Writes the template's page data to the object (an NE, or a port or ONU of it). */
    private static ErrorCode write(GlobalTemplateBean bean, int neId, int objectId) {
        NEBean ne = Network.get().nes.get(neId);
        PageLayouts.Page page = PageLayouts.globalPage(bean.getTemplateBaseInfoBean().getTemplateType());
        if (ne == null) {
            return Results.fail(Results.NOT_FOUND, "no NE " + neId);
        }
        if (page == null) {
            return Results.fail(Results.NOT_FOUND, "no config page " + bean.getTemplateBaseInfoBean().getTemplateType());
        }
        if (ne.getNeType() != bean.getTemplateBaseInfoBean().getNeType()) {
            return Results.fail(Results.REFUSED, "the template is for another NE type");
        }
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setNeType(ne.getNeType());
        business.setObjectID(objectId);
        business.setConfigID(Math.abs(page.configId));
        PageDataBean data = bean.getTemplateDetailInfoBean().getPageDataBean();
        return data == null ? Results.ok() : PageStore.write(page, business, data, "upsert", false);
    }

    /** Writes the template to each NE; failures are reported per NE and end in the exception. */
    private ErrorCode writeAll(int templateId, List<Integer> neIds, int operation, boolean bind)
            throws GlobalTemplateErrException {
        GlobalTemplateBean bean = find(templateId);
        List<TemplateRpcDetailErrInfoBean> errors = new ArrayList<TemplateRpcDetailErrInfoBean>();
        List<TemplateRpcDetailErrInfoBean> reports = new ArrayList<TemplateRpcDetailErrInfoBean>();
        for (Integer neId : neIds) {
            ErrorCode code = bean == null ? Results.fail(Results.NOT_FOUND, "no template " + templateId)
                    : write(bean, neId, neId);
            TemplateRpcDetailErrInfoBean report = error(bean, neId, operation, code);
            reports.add(report);
            if (code.getType() != 0 || code.getCode() != 0) {
                errors.add(report);
            } else if (bind) {
                synchronized (BINDINGS) {
                    BINDINGS.computeIfAbsent(templateId, k -> new LinkedHashSet<Integer>()).add(neId);
                }
            }
            if (deviceMessages) {
                for (IGlobalDeviceListener listener : DEVICE_LISTENERS) {
                    listener.onRecieveDeviceMsg(report);
                }
            }
        }
        if (deviceMessages) {
            for (IGlobalDeviceListener listener : DEVICE_LISTENERS) {
                listener.onRecieveDeviceMsgEnd(reports);
            }
        }
        if (bind) {
            bindingChanged(templateId);
        }
        if (!errors.isEmpty()) {
            throw new GlobalTemplateErrException("the template could not be written to some NEs", errors);
        }
        return Results.ok();
    }

    private static void bindingChanged(int templateId) {
        if (templateMessages) {
            List<Integer> ids = new ArrayList<Integer>();
            ids.add(templateId);
            for (IGlobalTemplateListener listener : TEMPLATE_LISTENERS) {
                listener.onRecieveGlobalTemplateDeviceBindingChange(ids);
            }
        }
    }

    @Override
    public ErrorCode bindTemplateToDevice(ClientInfoBean clientInfo, int[] templateIds, List<Integer> neIds)
            throws GlobalTemplateErrException {
        for (int id : templateIds) {
            writeAll(id, neIds, OP_BIND, true);
        }
        return Results.ok();
    }

    @Override
    public ErrorCode unBindTemplateToDevice(ClientInfoBean clientInfo, int[] templateIds, List<Integer> neIds) {
        for (int id : templateIds) {
            removeBindingInfoInNM(clientInfo, id, neIds);
        }
        return Results.ok();
    }

    @Override
    public ErrorCode bindTemplateToPort(ClientInfoBean clientInfo, int templateId,
            Map<NodeType, List<BindingPortBean>> ports) throws GlobalTemplateErrException {
        return writeObjects(templateId, ports, OP_BIND_PORT);
    }

    /** Writes the template to each port (or ONU, or NE) object; each object's result is reported as a device message. */
    private ErrorCode writeObjects(int templateId, Map<NodeType, List<BindingPortBean>> ports, int operation)
            throws GlobalTemplateErrException {
        GlobalTemplateBean bean = find(templateId);
        List<TemplateRpcDetailErrInfoBean> reports = new ArrayList<TemplateRpcDetailErrInfoBean>();
        List<TemplateRpcDetailErrInfoBean> errors = new ArrayList<TemplateRpcDetailErrInfoBean>();
        for (Map.Entry<NodeType, List<BindingPortBean>> list : ports.entrySet()) {
            for (BindingPortBean port : list.getValue()) {
                // a port comes with its board's id and its number (its id: Network's board id * 1000 + number)
                int objectId = list.getKey() == NodeType.PORT ? port.getObjectId() * 1000 + port.getPortNo()
                        : port.getObjectId();
                ErrorCode code = bean == null ? Results.fail(Results.NOT_FOUND, "no template " + templateId)
                        : write(bean, port.getNeId(), objectId);
                TemplateRpcDetailErrInfoBean report = error(bean, port.getNeId(), operation, code);
                reports.add(report);
                if (code.getType() != 0 || code.getCode() != 0) {
                    errors.add(report);
                }
                for (IGlobalDeviceListener listener : deviceMessages ? DEVICE_LISTENERS : List.<IGlobalDeviceListener>of()) {
                    listener.onRecieveDeviceMsg(report);
                }
            }
        }
        for (IGlobalDeviceListener listener : deviceMessages ? DEVICE_LISTENERS : List.<IGlobalDeviceListener>of()) {
            listener.onRecieveDeviceMsgEnd(reports);
        }
        if (!errors.isEmpty()) {
            throw new GlobalTemplateErrException("the template could not be written to some ports", errors);
        }
        return Results.ok();
    }

    @Override
    public ErrorCode bindConfigToDevice(ClientInfoBean clientInfo, int templateId,
            Map<NodeType, List<BindingPortBean>> ports) throws GlobalTemplateErrException {
        return writeObjects(templateId, ports, OP_SET_CONFIG);
    }

    /** Puts the binding the NM holds on the NEs: writes the template to them and binds them. */
    @Override
    public ErrorCode bindNMTemplateToDevice(ClientInfoBean clientInfo, int templateId, List<Integer> neIds)
            throws GlobalTemplateErrException {
        return writeAll(templateId, neIds, OP_BIND, true);
    }

    @Override
    public ErrorCode removeBindingInfoInNM(ClientInfoBean clientInfo, int templateId, List<Integer> neIds) {
        synchronized (BINDINGS) {
            Set<Integer> nes = BINDINGS.get(templateId);
            if (nes != null) {
                nes.removeAll(neIds);
            }
        }
        bindingChanged(templateId);
        return Results.ok();
    }

    @Override
    public ErrorCode syncNMTemplateParamToDevice(ClientInfoBean clientInfo, int templateId, List<Integer> neIds)
            throws GlobalTemplateErrException {
        return writeAll(templateId, neIds, OP_SYNC, false);
    }

    /**
     * Reads each NE's page and reports 1 where it holds the template's values, 5 where they differ
     * and 3 where it lacks the template (bound in the NM, not on the NE).
     */
    @Override
    public ErrorCode compareAndRestore(ClientInfoBean clientInfo, int templateId, List<Integer> neIds,
            ICompareTemplateCallBack callBack) {
        GlobalTemplateBean bean = find(templateId);
        if (bean == null) {
            return Results.fail(Results.NOT_FOUND, "no template " + templateId);
        }
        PageLayouts.Page page = PageLayouts.globalPage(bean.getTemplateBaseInfoBean().getTemplateType());
        for (Integer neId : neIds) {
            if (page == null || !Network.get().nes.containsKey(neId)) {
                continue;
            }
            BusinessBean business = new BusinessBean();
            business.setNeID(neId);
            business.setObjectID(neId);
            business.setConfigID(Math.abs(page.configId));
            PageDataBean device = new PageDataBean();
            PageStore.read(page, business, device, false);
            GlobalTemplateBean deviceBean = new GlobalTemplateBean();
            deviceBean.setTemplateBaseInfoBean(bean.getTemplateBaseInfoBean());
            TemplateDetailInfoBean detail = new TemplateDetailInfoBean();
            detail.setPageElement(page.element);
            detail.setPageDataBean(device);
            deviceBean.setTemplateDetailInfoBean(detail);
            PageDataBean template = bean.getTemplateDetailInfoBean().getPageDataBean();
            Boolean held = template == null ? Boolean.TRUE : PageStore.holds(page, business, template);
            callBack.onRecieveCompareTemplate(held == null ? 3 : held ? 1 : 5, neId, bean, deviceBean);
        }
        callBack.onEndCompareTemplate(Results.ok(), "compare-" + templateId);
        return Results.ok();
    }

    @Override
    public void subscribeMessage(ClientInfoBean clientInfo, int userId) {
        templateMessages = true;
    }

    @Override
    public void unSubscribeMessage(ClientInfoBean clientInfo) {
        templateMessages = false;
    }

    @Override
    public void subscribeDeviceMessage(ClientInfoBean clientInfo, int userId) {
        deviceMessages = true;
    }

    @Override
    public void unSubscribeDeviceMessage(ClientInfoBean clientInfo) {
        deviceMessages = false;
    }

    @Override
    public void addGlobalTemplateListener(IGlobalTemplateListener listener) {
        TEMPLATE_LISTENERS.add(listener);
    }

    @Override
    public void removeGlobalTemplateListener(IGlobalTemplateListener listener) {
        TEMPLATE_LISTENERS.remove(listener);
    }

    @Override
    public void addGlobalDeviceListener(IGlobalDeviceListener listener) {
        DEVICE_LISTENERS.add(listener);
    }

    @Override
    public void removeGlobalDeviceListener(IGlobalDeviceListener listener) {
        DEVICE_LISTENERS.remove(listener);
    }
}
