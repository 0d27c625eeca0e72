/*
 * Declares ONU business operations that each return an ErrorCode and pass their data back through
 * arguments the caller supplies. Quick queries write into lists, maps or beans that the caller
 * creates and passes in. Longer work, such as ONU name sync, ONU sync and batch query, reports
 * later through an AbstractPullCallBack subclass. Many methods take a ClientInfoBean for the
 * caller, and some take a ConfigErrorMessage that receives failure detail alongside the returned
 * code.
 */
package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.cm.DeauthorizeBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;
import java.util.Map;

/** ONU operations beyond the config pages: authorization lists, sync, batch query, status. */
public interface IOntBizHelper {
    /**
     * onuList holds Integer arrays and neId picks the device; matching entries are appended to
     * result, which the caller must create beforehand.
     */
    ErrorCode getUnGrantOntList(ClientInfoBean clientInfo, List<Integer[]> onuList, int neId,
            List<OnuAuthorizeDetailBean> result, ConfigErrorMessage errorMessage);

    /** The ONUs on the device and in the management database, for comparison. */
    ErrorCode getOntList(ClientInfoBean clientInfo, int neId, List<OnuAuthorizeDetailBean> deviceBeans,
            List<OnuAuthorizeDetailBean> nmBeans, ConfigErrorMessage errorMessage);

    /**
     * Takes only an NE id, so the whole device's ONU list is synchronised in one call; failure
     * detail goes to errorMessage.
     */
    ErrorCode syncOnuFromDeviceToNm(ClientInfoBean clientInfo, int neId, ConfigErrorMessage errorMessage);

    ErrorCode syncOnuFromNmToDevice(ClientInfoBean clientInfo, int neId, ConfigErrorMessage errorMessage);

    /**
     * beans are the ONUs to add to device neId; isSaveDevice is passed straight through as a flag
     * and adds no other input.
     */
    ErrorCode manualAddOnt(ClientInfoBean clientInfo, int neId, List<OnuAuthorizeDetailBean> beans,
            boolean isSaveDevice,
            ConfigErrorMessage errorMessage);

    ErrorCode unmManualSyncOnuList(ClientInfoBean clientInfo, int neId, ConfigErrorMessage errorMessage);

    /**
     * Nothing comes back as a return value; results reach callBack.onReceiveDatas as OnuNameResult
     * objects, and the pull ends through onRemoveKeyMsg or onTopicRemoved.
     */
    ErrorCode synONTNames(ClientInfoBean clientInfo, SynOnuNameTaskInfo taskInfo, ISynOntNameResultCallBack callBack);

    /**
     * neIds lets several devices be synchronised in one request; each result reaches
     * callBack.onReceiveDatas as a SyncResultBean.
     */
    ErrorCode synOnu(ClientInfoBean clientInfo, int[] neIds, ISynOnuResultCallBack callBack);

    /**
     * condition is a free-form string and queryType an int code; matches arrive in Vectors through
     * callBack.onReceiveDatas.
     */
    ErrorCode batchQueryOnu(ClientInfoBean clientInfo, String condition, int queryType,
            IOnuBatchQueryResultCallBack callBack);

    /** For each added ONU, whether its PON would exceed the ONU limit. */
    ErrorCode getOnuNumOverrunInfo(List<AddedOnuAuthInfoBean> added, List<PonOnuNumOverrunBean> result);

    /** Fills the last online and offline time of the ONU. */
    ErrorCode getOnuOnlineInfo(OntBean ont, String[] onOfflineTime);

    /**
     * onuIds selects ONUs on device neId; one DeauthorizeBean per result is appended to result.
     */
    ErrorCode queryOnuDeauthorzeResult(ClientInfoBean clientInfo, int neId, List<Integer> onuIds, int operatorId,
            List<DeauthorizeBean> result);

    /** Where an ONU (flag 2) or the ONUs of an OLT (flag 1) sit in the tree. */
    ErrorCode queryOnuDirectInfo(ClientInfoBean clientInfo, int flag, int id, OnuDirectBean result);

    /**
     * oltData and vlanConfig are inputs read alongside ont; result is the output list of
     * OnuServiceVisualizationData.
     */
    ErrorCode queryServiceVisualizationData(OntBean ont, int vlanVersion, List<OLTSerivceData> oltData,
            ConfigurationBean vlanConfig, List<OnuServiceVisualizationData> result);

    /**
     * ports is a list of Integer lists; statuses are put into result under String keys.
     */
    ErrorCode queryUplinkPortStatus(OntBean ont, List<List<Integer>> ports, Map<String, Integer> result,
            ConfigErrorMessage errorMessage);

    ErrorCode queryOnuOnlineStatus(int neId, int onuId, List<OnuStateBean> result);

    /**
     * LAN and voice port status share one shape: portNos are the ports to query, and result maps
     * each port number to an Integer status.
     */
    ErrorCode queryLanPortStatus(OntBean ont, int configId, List<Integer> portNos, Map<Integer, Integer> result,
            ConfigErrorMessage errorMessage);

    ErrorCode queryVoicePortStatus(OntBean ont, int configId, List<Integer> portNos, Map<Integer, Integer> result,
            ConfigErrorMessage errorMessage);

    ErrorCode queryOnuLimitNumRules(List<OnuNumLimitRuleBean> result);

    /**
     * Takes the rules to store; queryOnuLimitNumRules reads them back into a caller-supplied list.
     */
    ErrorCode setOnuLimitNumRules(List<OnuNumLimitRuleBean> rules);
}
