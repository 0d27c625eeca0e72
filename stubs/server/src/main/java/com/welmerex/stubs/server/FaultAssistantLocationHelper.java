/*
 * Stand-in for the management server's ONU fault location assistant (IFaultAssistantLocationHelper):
 * detection templates kept in memory (the subscribed listeners hear of changes), the ONU's versions
 * and its optical modules' normal ranges from the type catalog (types.txt "version", "optrange").
 * The stand-in cannot measure lines, speeds or multicast tables, so a detection run and the current
 * stream rates report no data.
 */
package com.welmerex.stubs.server;

import com.google.common.collect.Range;
import com.welmerex.interfaces.anm.onu.FaultDetectionItemIDEnum;
import com.welmerex.interfaces.anm.onu.FaultDetectionItemInfo;
import com.welmerex.interfaces.anm.onu.FaultDetectionParam;
import com.welmerex.interfaces.anm.onu.FaultDetectionTemplate;
import com.welmerex.interfaces.anm.onu.IFaultAssistantLocationHelper;
import com.welmerex.interfaces.anm.onu.IFaultDetectionCallback;
import com.welmerex.interfaces.anm.onu.IFaultDetectionMsgListener;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/** The detection templates by id. */
public class FaultAssistantLocationHelper implements IFaultAssistantLocationHelper {

    /** Items judged together: the speed tests (no internet) and the multicast tables (IPTV). */
    private static final Set<FaultDetectionItemIDEnum> SPEED = EnumSet.of(FaultDetectionItemIDEnum.DETECT_ID_PON_UP_SPEEDID,
            FaultDetectionItemIDEnum.DETECT_ID_PON_DOWN_SPEEDID, FaultDetectionItemIDEnum.DETECT_ID_ONU_UP_SPEEDID,
            FaultDetectionItemIDEnum.DETECT_ID_ONU_DOWN_SPEEDID);
    private static final Set<FaultDetectionItemIDEnum> IPTV = EnumSet.of(
            FaultDetectionItemIDEnum.DETECT_ID_OLT_OLT_MULTICAST_ADDRESS_TABLEID,
            FaultDetectionItemIDEnum.DETECT_ID_OLT_ONU_MULTICAST_ADDRESS_TABLEID,
            FaultDetectionItemIDEnum.DETECT_ID_OLT_LIN_CARD_MULTICAST_ADDRESS_TABLEID);

    private static final Map<Integer, FaultDetectionTemplate> TEMPLATES = new LinkedHashMap<Integer, FaultDetectionTemplate>();
    private static int lastId;
    private final List<IFaultDetectionMsgListener> listeners = new CopyOnWriteArrayList<IFaultDetectionMsgListener>();
    private volatile int loginIndex = -1;

    @Override
    public boolean subscribeTemplateMessage(ClientInfoBean clientInfo, int flag) {
        loginIndex = clientInfo == null ? -1 : clientInfo.getLoginIndex();
        return true;
    }

    @Override
    public boolean unSubscribeTemplateMessage() {
        loginIndex = -1;
        return true;
    }

    @Override
    public boolean addFaultDetectionMsgListener(IFaultDetectionMsgListener listener) {
        return listener != null && !listeners.contains(listener) && listeners.add(listener);
    }

    @Override
    public boolean removeFaultDetectionMsgListener(IFaultDetectionMsgListener listener) {
        return listeners.remove(listener);
    }

    @Override
    public ErrorCode queryTemplate(List<FaultDetectionTemplate> result, int[] templateIds) {
        synchronized (TEMPLATES) {
            if (templateIds == null || templateIds.length == 0) {
                result.addAll(TEMPLATES.values());
                return Results.ok();
            }
            for (int id : templateIds) {
                if (TEMPLATES.containsKey(id)) {
                    result.add(TEMPLATES.get(id));
                }
            }
        }
        return Results.ok();
    }

    /** Adds the templates under new ids (names must be new). */
    @Override
    public ErrorCode addTemplate(Vector<FaultDetectionTemplate> templates) {
        synchronized (TEMPLATES) {
            for (FaultDetectionTemplate template : templates) {
                if (named(template.getTemplateName(), -1)) {
                    return Results.fail(Results.REFUSED, "template " + template.getTemplateName() + " exists");
                }
            }
            for (FaultDetectionTemplate template : templates) {
                template.setTemplateId(++lastId);
                TEMPLATES.put(template.getTemplateId(), template);
            }
        }
        for (FaultDetectionTemplate template : templates) {
            for (IFaultDetectionMsgListener l : listeners) {
                l.onAddTemplate(loginIndex, template);
            }
        }
        return Results.ok();
    }

    @Override
    public ErrorCode modifyTemplate(Vector<FaultDetectionTemplate> templates) {
        synchronized (TEMPLATES) {
            for (FaultDetectionTemplate template : templates) {
                if (!TEMPLATES.containsKey(template.getTemplateId())) {
                    return Results.fail(Results.NOT_FOUND, "no template " + template.getTemplateId());
                }
                if (named(template.getTemplateName(), template.getTemplateId())) {
                    return Results.fail(Results.REFUSED, "template " + template.getTemplateName() + " exists");
                }
            }
            for (FaultDetectionTemplate template : templates) {
                TEMPLATES.put(template.getTemplateId(), template);
            }
        }
        for (FaultDetectionTemplate template : templates) {
            for (IFaultDetectionMsgListener l : listeners) {
                l.onModifyTemplate(loginIndex, template);
            }
        }
        return Results.ok();
    }

    @Override
    public ErrorCode deleteTemplate(int templateId) {
        synchronized (TEMPLATES) {
            FaultDetectionTemplate template = TEMPLATES.get(templateId);
            if (template == null) {
                return Results.fail(Results.NOT_FOUND, "no template " + templateId);
            }
            if (template.isDefaulted()) {
                return Results.fail(Results.REFUSED, "the default template stays");
            }
            TEMPLATES.remove(templateId);
        }
        for (IFaultDetectionMsgListener l : listeners) {
            l.onDeleteTemplate(loginIndex, templateId);
        }
        return Results.ok();
    }

    private static boolean named(String name, int exceptId) {
        for (FaultDetectionTemplate t : TEMPLATES.values()) {
            if (t.getTemplateId() != exceptId && t.getTemplateName() != null && t.getTemplateName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The template's speed items (or, for IPTV, its multicast items), in detection order. */
    @Override
    public List<FaultDetectionItemIDEnum> getCombinedItem(FaultDetectionTemplate template, boolean iptv) {
        Set<FaultDetectionItemIDEnum> kind = iptv ? IPTV : SPEED;
        List<FaultDetectionItemIDEnum> items = new ArrayList<FaultDetectionItemIDEnum>();
        if (template != null && template.getVecFaultDetectionItemInfos() != null) {
            for (FaultDetectionItemInfo info : template.getVecFaultDetectionItemInfos()) {
                if (kind.contains(info.getDetectionItemID()) && !items.contains(info.getDetectionItemID())) {
                    items.add(info.getDetectionItemID());
                }
            }
        }
        items.sort(null);
        return items;
    }

    @Override
    public ErrorCode executeFaultDetection(OntBean ont, FaultDetectionTemplate template,
            Map<FaultDetectionItemIDEnum, Vector<FaultDetectionParam>> params, IFaultDetectionCallback callback) {
        if (!Network.get().onts.containsKey(ont.getId())) {
            return Results.fail(Results.NOT_FOUND, "no ONU " + ont.getId());
        }
        return Results.fail(Results.NOT_FOUND, "no data: the ONU's lines cannot be measured");
    }

    /** Nothing runs on the ONU (detections are not carried out), so there is nothing to stop. */
    @Override
    public ErrorCode stopExecuteFaultDetection(ClientInfoBean clientInfo, int onuId) {
        return Network.get().onts.containsKey(onuId) ? Results.ok() : Results.fail(Results.NOT_FOUND, "no ONU " + onuId);
    }

    /** Key 0 the hardware version, 1 the software version of the ONU's type. */
    @Override
    public ErrorCode getOnuVersionInfo(OntBean ont, Map<Integer, String> result, ConfigErrorMessage errorMessage) {
        ServerData.Rec version = ServerData.get().find("version", ont.getType());
        if (!Network.get().onts.containsKey(ont.getId()) || version == null) {
            return Results.device(errorMessage, Results.fail(Results.NOT_FOUND, "no version of ONU " + ont.getId()));
        }
        result.put(0, version.s(3));
        result.put(1, version.s(2));
        return Results.device(errorMessage, Results.ok());
    }

    @Override
    public List<ErrorCode> getDefaultOptModuleParaInfo(OntBean ont, int boardType, List<ConfigErrorMessage> errorMessages,
            Map<Integer, Range<Double>> paramRange) {
        List<ErrorCode> codes = new ArrayList<ErrorCode>();
        for (int type : new int[] {boardType, ont.getType()}) {
            Map<Integer, Range<Double>> ranges = ranges(type);
            ConfigErrorMessage message = new ConfigErrorMessage();
            codes.add(Results.device(message, ranges.isEmpty()
                    ? Results.fail(Results.NOT_FOUND, "no optical module data of type " + type) : Results.ok()));
            errorMessages.add(message);
            paramRange.putAll(ranges);
        }
        return codes;
    }

    @Override
    public Map<Integer, Range<Double>> getDefaultOptModuleParaInfo(OntBean ont, int boardType) {
        Map<Integer, Range<Double>> ranges = new LinkedHashMap<Integer, Range<Double>>(ranges(boardType));
        ranges.putAll(ranges(ont.getType()));
        return ranges;
    }

    private static Map<Integer, Range<Double>> ranges(int type) {
        Map<Integer, Range<Double>> ranges = new LinkedHashMap<Integer, Range<Double>>();
        for (ServerData.Rec r : ServerData.get().where("optrange", 1, type)) {
            ranges.put(r.i(2), Range.closed(Double.valueOf(r.s(3)), Double.valueOf(r.s(4))));
        }
        return ranges;
    }

    @Override
    public ErrorCode getDefaultUpAndDownStreamRate(OntBean ont, ConfigErrorMessage errorMessage,
            Map<FaultDetectionItemIDEnum, Double> rates) {
        return Results.device(errorMessage, Results.fail(Results.NOT_FOUND, "no data: the ONU's stream rates cannot be measured"));
    }
}
