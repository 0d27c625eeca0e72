/*
 * Stand-in for the management server's ONU tracert test (IExpansionToolHelper and, for its
 * results, ITracertResultBusinessHelper): the test tasks started per ONU are kept until ended; the
 * stand-in's ONUs have no IP route to trace, so a running test reports no data.
 */
package com.welmerex.stubs.server;

import com.welmerex.common.data.tool.IExpansionToolHelper;
import com.welmerex.common.data.tracert.TracertCmdReturnBean;
import com.welmerex.common.data.tracert.TracertOntEndParamBean;
import com.welmerex.common.data.tracert.TracertOntParamBean;
import com.welmerex.interfaces.anm.biz.ITracertResultBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The running tracert tests, task id by ONU ("NE/slot/PON/ONU"). */
public class ExpansionToolHelper implements IExpansionToolHelper, ITracertResultBusinessHelper {

    /** Command state of a test the ONU accepted and runs. */
    private static final int RUNNING = 1;

    private static final Map<String, Integer> TESTS = new ConcurrentHashMap<String, Integer>();
    private static final AtomicInteger IDS = new AtomicInteger();

    private static OntBean onu(int neId, int slotNo, int ponNo, int onuNo) {
        for (OntBean ont : Network.get().onts.values()) {
            if (ont.getNeId() == neId && ont.getSlotNo() == slotNo && ont.getPonId() == ponNo && ont.getGrantNo() == onuNo) {
                return ont;
            }
        }
        return null;
    }

    @Override
    public ErrorCode tracertOnt(ClientInfoBean info, BusinessBean business, TracertOntParamBean param,
            TracertCmdReturnBean result, ConfigErrorMessage errorMessage) {
        OntBean ont = onu(business.getNeID(), param.slotNo, param.ponNo, param.onuNo);
        if (ont == null || !Boolean.TRUE.equals(Network.get().online.get(ont.getId()))) {
            return Results.device(errorMessage, Results.fail(Results.NOT_FOUND,
                    "no online ONU " + param.slotNo + "/" + param.ponNo + "/" + param.onuNo));
        }
        if (param.pingstr == null || param.pingstr.length == 0) {
            return Results.device(errorMessage, Results.fail(Results.REFUSED, "a tracert needs a destination"));
        }
        int taskId = IDS.incrementAndGet();
        TESTS.put(business.getNeID() + "/" + business.getObjectID(), taskId);
        result.setiTaskId(taskId);
        result.setiCmdStatus(RUNNING);
        Results.device(errorMessage, Results.ok());
        return Results.ok();
    }

    @Override
    public ErrorCode tracertOntEnd(ClientInfoBean info, BusinessBean business, TracertOntEndParamBean param,
            ConfigErrorMessage errorMessage) {
        String key = business.getNeID() + "/" + param.getiObjectid();
        Integer taskId = TESTS.get(key);
        if (taskId == null || taskId != param.getiTaskId()) {
            return Results.device(errorMessage, Results.fail(Results.NOT_FOUND, "no tracert test " + param.getiTaskId()));
        }
        TESTS.remove(key);
        return Results.device(errorMessage, Results.ok());
    }

    @Override
    public ErrorCode readTracertResult(ClientInfoBean clientInfo, BusinessBean business, PageDataBean pageData,
            boolean isWriteUpdate, ConfigErrorMessage errorMessage) {
        if (!TESTS.containsKey(business.getNeID() + "/" + business.getObjectID())) {
            return Results.device(errorMessage, Results.fail(Results.NOT_FOUND, "no tracert test runs on the object"));
        }
        return Results.device(errorMessage, Results.fail(Results.NOT_FOUND, "no data: the ONU has no route to trace"));
    }
}
