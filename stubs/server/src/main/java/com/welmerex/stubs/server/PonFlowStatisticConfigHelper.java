/*
 * Stand-in for the management server's PON flow statistics settings (IPonFlowStatisticConfigHelpr):
 * the upload FTP server and the collection switches of each NE, kept on the NE's config pages 3999
 * (upload server) and 3998 (switches: row 0 flow, 1 optical power, 2 distance); the upload
 * server's other settings stay with the server.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.CollectSwitchState;
import com.welmerex.interfaces.bean.biz.CollectTimeSpace;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowStatisticsBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowSwitchBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowUploadBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.pm.IPonFlowStatisticConfigHelpr;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Reads and writes the NEs' PON flow statistics pages. */
public class PonFlowStatisticConfigHelper implements IPonFlowStatisticConfigHelpr {

    private static final int UPLOAD_PAGE = 3999;
    private static final int SWITCH_PAGE = 3998;

    /** The upload settings last written per NE (name, port, VRF, VLAN address), by NE id. */
    private static final Map<Long, PmPonFlowUploadBean> UPLOADS = new ConcurrentHashMap<Long, PmPonFlowUploadBean>();

    private static BusinessBean business(long neId, int configId) {
        BusinessBean business = new BusinessBean();
        business.setNeID((int) neId);
        business.setObjectID((int) neId);
        business.setConfigID(configId);
        return business;
    }

    private static int number(Object value, int otherwise) {
        return value instanceof Number ? ((Number) value).intValue() : otherwise;
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    @Override
    public ErrorCode pMGetPonFlowStatisticsConfigByNeID(ClientInfoBean info, Map<Integer, PmPonFlowStatisticsBean> statistics) {
        for (NEBean ne : Network.get().nes.values()) {
            int neId = ne.getObjId();
            PmPonFlowUploadBean upload = new PmPonFlowUploadBean();
            PmPonFlowUploadBean kept = UPLOADS.get((long) neId);
            if (kept != null) {
                upload.setFtpName(kept.getFtpName());
                upload.setFtpPort(kept.getFtpPort());
                upload.setVrfName(kept.getVrfName());
                upload.setVlanIp(kept.getVlanIp());
            }
            Map<String, Object> row = PageStore.deviceRows(PageLayouts.page(UPLOAD_PAGE), business(neId, UPLOAD_PAGE)).get(0);
            upload.setNeID(neId);
            upload.setbValid(number(row.get("Enable"), 0) == 1);
            upload.setFtpIP(text(row.get("FTP server IP")));
            upload.setFtpUserName(text(row.get("User name")));
            upload.setFtpPassword(text(row.get("Password")));

            List<Map<String, Object>> rows = PageStore.deviceRows(PageLayouts.page(SWITCH_PAGE), business(neId, SWITCH_PAGE));
            PmPonFlowSwitchBean switches = new PmPonFlowSwitchBean();
            switches.setNeID(neId);
            switches.setFlowState(CollectSwitchState.getCollectSwitchState(number(rows.get(0).get("Switch"), 0) == 1));
            switches.setPowerState(CollectSwitchState.getCollectSwitchState(number(rows.get(1).get("Switch"), 0) == 1));
            switches.setDistanceState(CollectSwitchState.getCollectSwitchState(number(rows.get(2).get("Switch"), 0) == 1));
            switches.setFlowTimeSpace(CollectTimeSpace.getCollectTimeSpace(number(rows.get(0).get("Interval"), 1)));
            switches.setPowerTimeSpace(CollectTimeSpace.getCollectTimeSpace(number(rows.get(1).get("Interval"), 1)));
            switches.setDistanceTimeSpace(CollectTimeSpace.getCollectTimeSpace(number(rows.get(2).get("Interval"), 1)));
            switches.setFlowDelayTime(number(rows.get(0).get("Delay (s)"), 0));
            switches.setPowerDelayTime(number(rows.get(1).get("Delay (s)"), 0));
            switches.setDistanceDelayTime(number(rows.get(2).get("Delay (s)"), 0));

            PmPonFlowStatisticsBean bean = new PmPonFlowStatisticsBean();
            bean.setNeID(neId);
            bean.setPmPonFlowUploadBean(upload);
            bean.setPmPonFlowSwitchBean(switches);
            statistics.put(neId, bean);
        }
        return Results.ok();
    }

    @Override
    public ErrorCode pMSetPonFlowUploadConfig(ClientInfoBean info, List<PmPonFlowUploadBean> uploads) {
        for (PmPonFlowUploadBean upload : uploads) {
            if (!Network.get().nes.containsKey((int) upload.getNeID())) {
                return Results.fail(Results.NOT_FOUND, "no NE " + upload.getNeID());
            }
        }
        for (PmPonFlowUploadBean upload : uploads) {
            PageLayouts.Page page = PageLayouts.page(UPLOAD_PAGE);
            BusinessBean business = business(upload.getNeID(), UPLOAD_PAGE);
            List<Map<String, Object>> rows = PageStore.deviceRows(page, business);
            Map<String, Object> row = rows.get(0);
            row.put("Enable", upload.isbValid() ? 1L : 0L);
            row.put("FTP server IP", upload.getFtpIP());
            row.put("User name", upload.getFtpUserName());
            row.put("Password", upload.getFtpPassword());
            PageStore.putDeviceRows(page, business, rows);
            UPLOADS.put(upload.getNeID(), upload);
        }
        return Results.ok();
    }

    @Override
    public ErrorCode pMSetPonFlowSwitchConfig(ClientInfoBean info, List<PmPonFlowSwitchBean> switches) {
        for (PmPonFlowSwitchBean bean : switches) {
            if (!Network.get().nes.containsKey(bean.getNeID())) {
                return Results.fail(Results.NOT_FOUND, "no NE " + bean.getNeID());
            }
        }
        for (PmPonFlowSwitchBean bean : switches) {
            PageLayouts.Page page = PageLayouts.page(SWITCH_PAGE);
            BusinessBean business = business(bean.getNeID(), SWITCH_PAGE);
            List<Map<String, Object>> rows = PageStore.deviceRows(page, business);
            put(rows.get(0), bean.getFlowState(), bean.getFlowTimeSpace(), bean.getFlowDelayTime());
            put(rows.get(1), bean.getPowerState(), bean.getPowerTimeSpace(), bean.getPowerDelayTime());
            put(rows.get(2), bean.getDistanceState(), bean.getDistanceTimeSpace(), bean.getDistanceDelayTime());
            PageStore.putDeviceRows(page, business, rows);
        }
        return Results.ok();
    }

    private static void put(Map<String, Object> row, CollectSwitchState state, CollectTimeSpace space, int delay) {
        if (state != null) {
            row.put("Switch", state == CollectSwitchState.ENABLE ? 1L : 0L);
        }
        if (space != null) {
            row.put("Interval", (long) space.getCode());
        }
        row.put("Delay (s)", (long) delay);
    }
}
