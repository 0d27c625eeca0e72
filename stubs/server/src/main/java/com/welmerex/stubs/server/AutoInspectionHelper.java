/*
 * Stand-in for the management server's automatic inspection results (IAutoInspectionHelper): a run
 * of an inspection task (a task of the task service) checks each of its NEs against the items its
 * profile selects. The server checks what the network holds (boards present, ONUs online;
 * types.txt "chkitem" names the check); an item it cannot measure ends in error. A run's result is
 * kept once computed.
 */
package com.welmerex.stubs.server;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.interfaces.anm.expansiontool.CheckItemResultBean;
import com.welmerex.interfaces.anm.expansiontool.CheckObjectBean;
import com.welmerex.interfaces.anm.expansiontool.CheckResultBean;
import com.welmerex.interfaces.anm.expansiontool.CheckUnitResultBean;
import com.welmerex.interfaces.anm.expansiontool.ExportType;
import com.welmerex.interfaces.anm.expansiontool.IAutoInspectionHelper;
import com.welmerex.interfaces.anm.expansiontool.InspectionTaskParaBean;
import com.welmerex.interfaces.anm.expansiontool.SingleRowResultBean;
import com.welmerex.interfaces.anm.inspection.CheckTemplateItem;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import com.welmerex.interfaces.anm.inspection.ResultType;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import unmapi.servicecfg.InspectionTaskExtendInfoIce;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The inspection runs' results, by "task/run". */
public class AutoInspectionHelper implements IAutoInspectionHelper {

    private static final double FULL = 100;

    private static final Map<String, CheckResultBean> RUNS = new ConcurrentHashMap<String, CheckResultBean>();

    @Override
    public ErrorCode queryTaskDetailsResult(ClientInfoBean clientInfo, int taskId, int executeIndex, CheckResultBean result) {
        TaskBean<Long> task = TaskHelper.task(taskId);
        if (task == null) {
            return Results.fail(Results.NOT_FOUND, "no task " + taskId);
        }
        if (executeIndex < 1 || executeIndex > task.getDynamicBean().getExeTime()) {
            return Results.fail(Results.NOT_FOUND, "task " + taskId + " has no run " + executeIndex);
        }
        InspectionProfileBean profile = task.getExtendBean() instanceof InspectionTaskExtendInfoIce
                ? InspectionProfileHelper.profile(((InspectionTaskExtendInfoIce) task.getExtendBean()).taskParam.iCheckTemplateID)
                : null;
        if (profile == null) {
            return Results.fail(Results.NOT_FOUND, "task " + taskId + " names no inspection profile");
        }
        CheckResultBean run = RUNS.computeIfAbsent(taskId + "/" + executeIndex, k -> inspect(task, profile));
        result.setProfileBean(run.getProfileBean());
        result.setScore(run.getScore());
        result.setCheckUnitResultBeans(run.getCheckUnitResultBeans());
        return Results.ok();
    }

    private static CheckResultBean inspect(TaskBean<Long> task, InspectionProfileBean profile) {
        List<CheckUnitResultBean> units = new ArrayList<CheckUnitResultBean>();
        double total = 0;
        for (ObjectBean object : TaskHelper.objectsOf(task)) {
            List<CheckItemResultBean> items = new ArrayList<CheckItemResultBean>();
            double sum = 0;
            for (CheckTemplateItem selected : profile.getTemplateItems()) {
                if (selected.isSelected()) {
                    CheckItemResultBean item = check(object.getNeId(), selected.getItemIndex());
                    sum += item.getItemScore();
                    items.add(item);
                }
            }
            CheckUnitResultBean unit = new CheckUnitResultBean();
            unit.setUnitId(object.getNeId());
            unit.setUnitScore(items.isEmpty() ? FULL : sum / items.size());
            unit.setCheckItemResultBeans(items.toArray(new CheckItemResultBean[0]));
            total += unit.getUnitScore();
            units.add(unit);
        }
        CheckResultBean run = new CheckResultBean();
        run.setProfileBean(profile);
        run.setScore(units.isEmpty() ? FULL : total / units.size());
        run.setCheckUnitResultBeans(units.toArray(new CheckUnitResultBean[0]));
        return run;
    }

    /** One item checked on the NE: passed, failed (with the failing objects as rows) or not measurable. */
    private static CheckItemResultBean check(int neId, int itemIndex) {
        ServerData.Rec def = ServerData.get().find("chkitem", itemIndex);
        String rule = def == null ? "-" : def.s(7);
        List<SingleRowResultBean> rows = new ArrayList<SingleRowResultBean>();
        ResultType type;
        if (!Network.get().nes.containsKey(neId)) {
            type = ResultType.INSPECTION_ERROR;
        } else if ("boards".equals(rule)) {
            type = ResultType.INSPECTION_SUCESS;
        } else if ("onuonline".equals(rule)) {
            for (OntBean ont : Network.get().onts.values()) {
                if (ont.getNeId() == neId && !Boolean.TRUE.equals(Network.get().online.get(ont.getId()))) {
                    CheckObjectBean failed = new CheckObjectBean();
                    failed.setObjectID(ont.getId());
                    failed.setObjectNo(ont.getGrantNo());
                    failed.setObjectName(ont.getName());
                    SingleRowResultBean row = new SingleRowResultBean();
                    row.setRowObject(failed);
                    rows.add(row);
                }
            }
            type = rows.isEmpty() ? ResultType.INSPECTION_SUCESS : ResultType.INSPECTION_FAIL;
        } else {
            type = ResultType.INSPECTION_ERROR;
        }
        CheckItemResultBean item = new CheckItemResultBean();
        item.setItemIndex(itemIndex);
        item.setResultType(type);
        item.setItemScore(type == ResultType.INSPECTION_SUCESS ? FULL : 0);
        item.setSingleRowResultBeans(rows.toArray(new SingleRowResultBean[0]));
        return item;
    }

    /**
     * Writes the run's report as text to the local path (a directory takes a file named after the
     * task and run); the stand-in reaches no FTP server, so an FTP export is refused.
     */
    @Override
    public ErrorCode exportReport(ClientInfoBean clientInfo, int taskId, int executeIndex, InspectionTaskParaBean para) {
        if (para.geteLocation() == ExportType.EXPORT_FTP) {
            return Results.fail(Results.REFUSED, "the server cannot reach the FTP server");
        }
        CheckResultBean run = new CheckResultBean();
        ErrorCode code = queryTaskDetailsResult(clientInfo, taskId, executeIndex, run);
        if (code.getCode() != 0) {
            return code;
        }
        StringBuilder text = new StringBuilder("Inspection task " + taskId + ", run " + executeIndex + ", profile "
                + run.getProfileBean().getName() + ", score " + run.getScore() + "\n");
        for (CheckUnitResultBean unit : run.getCheckUnitResultBeans()) {
            text.append("NE ").append(unit.getUnitId()).append(": score ").append(unit.getUnitScore()).append('\n');
            for (CheckItemResultBean item : unit.getCheckItemResultBeans()) {
                ServerData.Rec def = ServerData.get().find("chkitem", item.getItemIndex());
                text.append("  ").append(def == null ? String.valueOf(item.getItemIndex()) : def.s(3)).append(": ")
                        .append(item.getResultType()).append('\n');
                for (SingleRowResultBean row : item.getSingleRowResultBeans()) {
                    text.append("    ").append(row.getRowObject().getObjectName()).append('\n');
                }
            }
        }
        if (para.getLocalFilePath() == null || para.getLocalFilePath().trim().isEmpty()) {
            return Results.fail(Results.REFUSED, "no file to export to");
        }
        File file = new File(para.getLocalFilePath());
        if (file.isDirectory()) {
            file = new File(file, "inspection-" + taskId + "-" + executeIndex + ".txt");
        }
        try {
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return Results.fail(Results.REFUSED, "cannot write " + file + ": " + e.getMessage());
        }
        return Results.ok();
    }
}
