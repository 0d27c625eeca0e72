/*
 * Stand-in for the management server's open-station tool (IIntelligentOpenStationHelper): config
 * templates (their files kept in memory, on the server's first FTP server) and the open-station
 * runs that apply a template to NEs of its type; changes and run states reach the subscriber.
 */
package com.welmerex.stubs.server;

import Ice.ByteSeqHolder;
import com.welmerex.interfaces.anm.expansiontool.IIntelligentOpenStationHelper;
import com.welmerex.interfaces.anm.expansiontool.IOpenStationStateCallBack;
import com.welmerex.interfaces.anm.expansiontool.OpenStationRecordBean;
import com.welmerex.interfaces.anm.expansiontool.OpenStationTemplateBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The templates by id, their files, and the run records. */
public class IntelligentOpenStationHelper implements IIntelligentOpenStationHelper {

    /** Record operation types: a template upload, an open-station run. */
    private static final int UPLOAD = 0;
    private static final int OPEN_STATION = 1;
    /** Record results: running, completed, failed. */
    private static final int EXECUTING = 2;
    private static final int COMPLETED = 3;
    private static final int FAILED = 4;

    private static final Map<Integer, OpenStationTemplateBean> TEMPLATES = new LinkedHashMap<Integer, OpenStationTemplateBean>();
    private static final Map<Integer, byte[]> FILES = new LinkedHashMap<Integer, byte[]>();
    private static final List<OpenStationRecordBean> RECORDS = new ArrayList<OpenStationRecordBean>();
    private static int lastId;
    private static volatile IOpenStationStateCallBack subscriber;

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static OpenStationRecordBean record(ClientInfoBean clientInfo, int neId, int templateId, int type,
            int result, ErrorCode code) {
        OpenStationRecordBean record = new OpenStationRecordBean();
        record.setNeId(neId);
        record.setTemplateId(templateId);
        record.setOperationType(type);
        record.setOperationResult(result);
        record.setErrorType(code.getType());
        record.setErrorCode((int) code.getCode());
        record.setUerId(clientInfo == null ? 0 : clientInfo.getUserId());
        record.setStartTime(now());
        record.setEndTime(result == EXECUTING ? "" : now());
        return record;
    }

    private static void tell(OpenStationRecordBean record) {
        IOpenStationStateCallBack s = subscriber;
        if (s != null) {
            s.updateOpenStationState(record);
        }
    }

    @Override
    public ErrorCode queryAllTemplate(ClientInfoBean clientInfo, List<OpenStationTemplateBean> templates,
            List<OpenStationRecordBean> records) {
        synchronized (TEMPLATES) {
            templates.addAll(TEMPLATES.values());
            records.addAll(RECORDS);
        }
        return Results.ok();
    }

    @Override
    public ErrorCode addTemplate(ClientInfoBean clientInfo, OpenStationTemplateBean bean, byte[] content) {
        if (content == null) {
            return Results.fail(Results.REFUSED, "the template file could not be read");
        }
        OpenStationRecordBean record;
        synchronized (TEMPLATES) {
            for (OpenStationTemplateBean t : TEMPLATES.values()) {
                if (t.getTemplateName() != null && t.getTemplateName().equals(bean.getTemplateName())) {
                    return Results.fail(Results.REFUSED, "template " + bean.getTemplateName() + " exists");
                }
            }
            bean.setTemplateId(++lastId);
            bean.setUserId(clientInfo == null ? 0 : (int) clientInfo.getUserId());
            bean.setCreateTime(now());
            bean.setFtpPath("/openstation/" + bean.getTemplateId() + "/" + bean.getTemplateName());
            ServerData.Rec ftp = ServerData.get().find("ftp", 1);
            bean.setFtpBean(ftp == null ? null : TaskHelper.ftp(ftp));
            TEMPLATES.put(bean.getTemplateId(), bean);
            FILES.put(bean.getTemplateId(), content.clone());
            record = record(clientInfo, 0, bean.getTemplateId(), UPLOAD, COMPLETED, Results.ok());
            RECORDS.add(record);
        }
        IOpenStationStateCallBack s = subscriber;
        if (s != null) {
            s.addTemplate(bean);
        }
        tell(record);
        return Results.ok();
    }

    @Override
    public ErrorCode modifyTemplate(ClientInfoBean clientInfo, int templateId, String comment, byte[] content) {
        OpenStationTemplateBean bean;
        synchronized (TEMPLATES) {
            bean = TEMPLATES.get(templateId);
            if (bean == null) {
                return Results.fail(Results.NOT_FOUND, "no template " + templateId);
            }
            bean.setComment(comment);
            if (content != null) {
                FILES.put(templateId, content.clone());
            }
        }
        IOpenStationStateCallBack s = subscriber;
        if (s != null) {
            s.modifyTemplate(bean);
        }
        return Results.ok();
    }

    @Override
    public ErrorCode deleteTemplate(ClientInfoBean clientInfo, int[] templateIds) {
        synchronized (TEMPLATES) {
            for (int id : templateIds) {
                if (!TEMPLATES.containsKey(id)) {
                    return Results.fail(Results.NOT_FOUND, "no template " + id);
                }
            }
            for (int id : templateIds) {
                TEMPLATES.remove(id);
                FILES.remove(id);
                RECORDS.removeIf(r -> r.getTemplateId() == id);
            }
        }
        IOpenStationStateCallBack s = subscriber;
        if (s != null) {
            s.deleteTemplate(templateIds.clone());
        }
        return Results.ok();
    }

    @Override
    public ErrorCode downLoadTemplate(ClientInfoBean clientInfo, int templateId, ByteSeqHolder content) {
        synchronized (TEMPLATES) {
            byte[] file = FILES.get(templateId);
            if (file == null) {
                return Results.fail(Results.NOT_FOUND, "no template " + templateId);
            }
            content.value = file.clone();
        }
        return Results.ok();
    }

    /**
     * Applies the template to each NE: the run is reported executing, then completed, or failed
     * for an NE the server does not manage or of another type than the template's.
     */
    @Override
    public ErrorCode openStation(ClientInfoBean clientInfo, int templateId, int neType, int[] neIds) {
        OpenStationTemplateBean template;
        synchronized (TEMPLATES) {
            template = TEMPLATES.get(templateId);
        }
        if (template == null) {
            return Results.fail(Results.NOT_FOUND, "no template " + templateId);
        }
        Thread thread = new Thread(() -> {
            for (int neId : neIds) {
                tell(record(clientInfo, neId, templateId, OPEN_STATION, EXECUTING, Results.ok()));
                NEBean ne = Network.get().nes.get(neId);
                ErrorCode code = ne == null ? Results.fail(Results.NOT_FOUND, "no NE " + neId)
                        : ne.getNeType() != template.getNeType() || ne.getNeType() != neType
                        ? Results.fail(Results.REFUSED, "NE " + neId + " is not of the template's type") : Results.ok();
                OpenStationRecordBean done = record(clientInfo, neId, templateId, OPEN_STATION,
                        code.getCode() == 0 ? COMPLETED : FAILED, code);
                synchronized (TEMPLATES) {
                    RECORDS.add(done);
                }
                tell(done);
            }
        }, "stub-server-open-station");
        thread.setDaemon(true);
        thread.start();
        return Results.ok();
    }

    @Override
    public boolean subscribeOpenStationStateMessage(ClientInfoBean clientInfo, IOpenStationStateCallBack callBack) {
        subscriber = callBack;
        return true;
    }

    @Override
    public boolean unsubscribeOpenStationStateMessage() {
        subscriber = null;
        return true;
    }
}
