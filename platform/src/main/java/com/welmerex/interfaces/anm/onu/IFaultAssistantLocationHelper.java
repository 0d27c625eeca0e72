package com.welmerex.interfaces.anm.onu;

import com.google.common.collect.Range;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** ONU fault detection: templates, running a detection, and the default thresholds. */
public interface IFaultAssistantLocationHelper {
    boolean subscribeTemplateMessage(ClientInfoBean clientInfo, int flag);

    boolean unSubscribeTemplateMessage();

    boolean addFaultDetectionMsgListener(IFaultDetectionMsgListener listener);

    boolean removeFaultDetectionMsgListener(IFaultDetectionMsgListener listener);

    /** Fills the templates with the given ids, or all of them when ids is empty. */
    ErrorCode queryTemplate(List<FaultDetectionTemplate> result, int[] templateIds);

    ErrorCode addTemplate(Vector<FaultDetectionTemplate> templates);

    ErrorCode modifyTemplate(Vector<FaultDetectionTemplate> templates);

    ErrorCode deleteTemplate(int templateId);

    /** Items of the template that are judged together (IPTV ones when iptv is true). */
    List<FaultDetectionItemIDEnum> getCombinedItem(FaultDetectionTemplate template, boolean iptv);

    ErrorCode executeFaultDetection(OntBean ont, FaultDetectionTemplate template,
            Map<FaultDetectionItemIDEnum, Vector<FaultDetectionParam>> params, IFaultDetectionCallback callback);

    ErrorCode stopExecuteFaultDetection(ClientInfoBean clientInfo, int onuId);

    ErrorCode getOnuVersionInfo(OntBean ont, Map<Integer, String> result, ConfigErrorMessage errorMessage);

    /** Reads the optical module defaults of the PON and ONU side; one error code each. */
    List<ErrorCode> getDefaultOptModuleParaInfo(OntBean ont, int boardType, List<ConfigErrorMessage> errorMessages,
            Map<Integer, Range<Double>> paramRange);

    /** The optical module defaults by parameter id, read without error reporting. */
    Map<Integer, Range<Double>> getDefaultOptModuleParaInfo(OntBean ont, int boardType);

    ErrorCode getDefaultUpAndDownStreamRate(OntBean ont, ConfigErrorMessage errorMessage,
            Map<FaultDetectionItemIDEnum, Double> rates);
}
