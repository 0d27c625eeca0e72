/*
 * Templates are listed together with their run records and added or changed with byte[] content.
 * They can be fetched back into an Ice ByteSeqHolder and run on NEs of one NE type. Changes reach
 * the IOpenStationStateCallBack given to subscribeOpenStationStateMessage.
 */
package com.welmerex.interfaces.anm.expansiontool;

import Ice.ByteSeqHolder;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;

/** Open-station templates and running them on NEs. */
public interface IIntelligentOpenStationHelper {
    /**
     * One call fills both lists, templates and records.
     */
    ErrorCode queryAllTemplate(ClientInfoBean clientInfo, List<OpenStationTemplateBean> templates,
            List<OpenStationRecordBean> records);

    ErrorCode addTemplate(ClientInfoBean clientInfo, OpenStationTemplateBean bean, byte[] content);

    ErrorCode modifyTemplate(ClientInfoBean clientInfo, int templateId, String comment, byte[] content);

    ErrorCode deleteTemplate(ClientInfoBean clientInfo, int[] templateIds);

    /**
     * The bytes come back in the holder's value field, as Ice out-parameters do.
     */
    ErrorCode downLoadTemplate(ClientInfoBean clientInfo, int templateId, ByteSeqHolder content);

    ErrorCode openStation(ClientInfoBean clientInfo, int templateId, int neType, int[] neIds);

    boolean subscribeOpenStationStateMessage(ClientInfoBean clientInfo, IOpenStationStateCallBack callBack);

    boolean unsubscribeOpenStationStateMessage();
}
