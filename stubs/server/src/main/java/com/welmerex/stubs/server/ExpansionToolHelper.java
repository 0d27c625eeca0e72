/*
 * Stand-in for the management server's ONU tracert test (IExpansionToolHelper and, for its
 * results, ITracertResultBusinessHelper): the test tasks started per ONU are kept until ended. An
 * ONU's route leads through its OLT (the first hop) to the management network, where the management
 * host (loopback) and the NEs answer; any other address does not, so its hops time out up to the
 * test's hop count. Times are the round trip of the ONU's fibre (network.txt fibre, 5 us a km each
 * way), in whole milliseconds rounded up.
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
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The running tracert tests, task id by ONU ("NE/slot/PON/ONU"). */
public class ExpansionToolHelper implements IExpansionToolHelper, ITracertResultBusinessHelper {

    /** Command state of a test the ONU accepted and runs. */
    private static final int RUNNING = 1;

    /** A hop's time when no answer came (the client shows "*"). */
    private static final long NO_ANSWER = 4294967295L;

    /** A started test: its task, ONU, target address and most hops. */
    private static final class Test {
        final int taskId;
        final OntBean ont;
        final String target;
        final int hops;

        Test(int taskId, OntBean ont, String target, int hops) {
            this.taskId = taskId;
            this.ont = ont;
            this.target = target;
            this.hops = hops;
        }
    }

    private static final Map<String, Test> TESTS = new ConcurrentHashMap<String, Test>();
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
        String target = new String(param.pingstr);
        TESTS.put(business.getNeID() + "/" + business.getObjectID(), new Test(taskId, ont,
                target.substring(target.indexOf(';') + 1).trim(), param.iIcmpNum > 0 ? param.iIcmpNum : 30));
        result.setiTaskId(taskId);
        result.setiCmdStatus(RUNNING);
        Results.device(errorMessage, Results.ok());
        return Results.ok();
    }

    @Override
    public ErrorCode tracertOntEnd(ClientInfoBean info, BusinessBean business, TracertOntEndParamBean param,
            ConfigErrorMessage errorMessage) {
        String key = business.getNeID() + "/" + param.getiObjectid();
        Test test = TESTS.get(key);
        if (test == null || test.taskId != param.getiTaskId()) {
            return Results.device(errorMessage, Results.fail(Results.NOT_FOUND, "no tracert test " + param.getiTaskId()));
        }
        TESTS.remove(key);
        return Results.device(errorMessage, Results.ok());
    }

    /**
     * The result of the object's test: the asked row (table 0) with the task state 0 (done) after its five cells, and
     * the hops (table 1: number, first and second probe's time, average, address).
     */
    @Override
    public ErrorCode readTracertResult(ClientInfoBean clientInfo, BusinessBean business, PageDataBean pageData,
            boolean isWriteUpdate, ConfigErrorMessage errorMessage) {
        Test test = TESTS.get(business.getNeID() + "/" + business.getObjectID());
        if (test == null) {
            return Results.device(errorMessage, Results.fail(Results.NOT_FOUND, "no tracert test runs on the object"));
        }
        NodeDataBean asked = pageData.getTableData(0).getNodeData().getChildAt(0);
        while (asked.getChildCount() < 5) {
            asked.addNode(new NodeDataBean());
        }
        asked.addNode(new NodeDataBean(0L, PBDataStyle.UIVALUE.ordinal()));
        NEBean olt = Network.get().nes.get(test.ont.getNeId());
        boolean answers = "127.0.0.1".equals(test.target) || "localhost".equals(test.target)
                || Network.get().neByIp(test.target) != null;
        ServerData.Rec fibre = ServerData.get().find("fibre", test.ont.getId());
        long rtt = fibre == null ? 1 : Math.max(1, (fibre.i(2) * 10L + 999_999) / 1_000_000);
        TableDataBean hops = new TableDataBean();
        hops.setIndex(1);
        for (int hop = 1; hop <= test.hops; hop++) {
            boolean reached = hop == 1 || answers;
            String address = hop == 1 ? olt.getIp() : answers ? test.target : "*";
            NodeDataBean row = new NodeDataBean();
            row.addNode(new NodeDataBean((long) hop, PBDataStyle.UIVALUE.ordinal()));
            for (int time = 0; time < 3; time++) {
                row.addNode(new NodeDataBean(reached ? rtt : NO_ANSWER, PBDataStyle.UIVALUE.ordinal()));
            }
            row.addNode(new NodeDataBean(address, PBDataStyle.STRVALUE.ordinal()));
            hops.getNodeData().addNode(row);
            if (hop > 1 && answers || test.target.equals(olt.getIp())) {
                break;
            }
        }
        pageData.addTableData(hops);
        return Results.device(errorMessage, Results.ok());
    }
}
