/*
 * Stand-in for the management server's list reads (ISpecialBusinessHelper): the MAC tables the
 * OLTs learned (network.txt "learned" records, behind online ONUs; the V4 table also on the NE's
 * first linked uplink port, network.txt "uplink"), the FTP listings of ftp.txt,
 * and the voice checks against the voice configuration the NEs hold (the ONU POTS configuration pages).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.bizextra.DownloadFileInfoBean;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.LineCardMacLearningBean;
import com.welmerex.interfaces.anm.bizextra.McuMacLearningBean;
import com.welmerex.interfaces.anm.bizextra.NGnUpLinkUniqueBean;
import com.welmerex.interfaces.anm.bizextra.OltMacAddressBean;
import com.welmerex.interfaces.anm.bizextra.PonMacAddressBean;
import com.welmerex.interfaces.anm.bizextra.PortMacLearningBean;
import com.welmerex.interfaces.anm.onu.OnuMacAddressBean;
import com.welmerex.interfaces.anm.onu.OnuVoiceCfgBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.extra.OltMacAddressV4Bean;
import com.welmerex.interfaces.bean.cm.FileBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** MAC tables, FTP listings and voice checks. */
public class SpecialBusinessHelper implements ISpecialBusinessHelper {

    /** The ONU POTS configuration page, whose rows are the ONU voice configs of an NE. */
    private static final int ONU_POTS_CONFIG = 3798;

    /** A learned MAC: the ONU behind which it was learned, its VLAN and address, the ONU's LAN port. */
    private static final class Learned {
        final OntBean ont;
        final int vlan;
        final String mac;
        final int port;

        Learned(OntBean ont, int vlan, String mac, int port) {
            this.ont = ont;
            this.vlan = vlan;
            this.mac = mac;
            this.port = port;
        }

        String portInfo() {
            return ont.getSlotNo() + "/" + ont.getPonId() + "/" + ont.getGrantNo();
        }
    }

    /** The MACs the NE learned behind its online ONUs (of the slot, when slotNo > 0). */
    private static List<Learned> learned(int neId, int slotNo) {
        Network net = Network.get();
        List<Learned> list = new ArrayList<Learned>();
        synchronized (net) {
            for (ServerData.Rec r : ServerData.get().all("learned")) {
                OntBean ont = net.onts.get(r.i(1));
                if (ont != null && ont.getNeId() == neId && Boolean.TRUE.equals(net.online.get(ont.getId()))
                        && (slotNo <= 0 || ont.getSlotNo() == slotNo)) {
                    list.add(new Learned(ont, r.i(2), r.s(3), r.s(4).isEmpty() ? 0 : r.i(4)));
                }
            }
        }
        return list;
    }

    private static ErrorCode known(BusinessBean business, ConfigErrorMessage errorMessage) {
        return Results.device(errorMessage, Network.get().nes.containsKey(business.getNeID()) ? Results.ok()
                : Results.fail(Results.NOT_FOUND, "no NE " + business.getNeID()));
    }

    @Override
    public ErrorCode getOltMacAddTable(ClientInfoBean clientInfo, BusinessBean business, List<OltMacAddressBean> outData,
            ConfigErrorMessage errorMessage) {
        return getOldOltMacAddTable(clientInfo, business, outData, errorMessage, 0);
    }

    @Override
    public ErrorCode getOltMacAddV4Table(ClientInfoBean clientInfo, BusinessBean business,
            List<OltMacAddressV4Bean> outData, ConfigErrorMessage errorMessage) {
        List<Learned> learned = learned(business.getNeID(), 0);
        for (Learned l : learned) {
            // the V4 table names a port "kind:slot:port..." (MACAddressFind reads the slot after the first ':')
            outData.add(v4(l, "pon:" + l.portInfo().replace('/', ':')));
        }
        // the NE forwards the MACs upstream: each MAC/VLAN is learned on its first linked uplink port too
        for (ServerData.Rec r : ServerData.get().all("uplink")) {
            com.welmerex.interfaces.bean.cm.BoardBean board = Network.get().boards.get(r.i(1));
            if (board != null && board.getNetId() == business.getNeID()) {
                for (Learned l : learned) {
                    outData.add(v4(l, "uplink:" + board.getSlotNo() + ":" + r.i(2)));
                }
                break;
            }
        }
        return known(business, errorMessage);
    }

    private static OltMacAddressV4Bean v4(Learned l, String portInfo) {
        OltMacAddressV4Bean bean = new OltMacAddressV4Bean();
        bean.setPortInfo(portInfo);
        bean.setVlanId(l.vlan);
        bean.setMacAddress(l.mac);
        bean.setMacType(0);
        return bean;
    }

    @Override
    public ErrorCode getOldOltMacAddTable(ClientInfoBean clientInfo, BusinessBean business,
            List<OltMacAddressBean> outData, ConfigErrorMessage errorMessage, int slotNo) {
        for (Learned l : learned(business.getNeID(), slotNo)) {
            OltMacAddressBean bean = new OltMacAddressBean();
            bean.setSlotNo(l.ont.getSlotNo());
            bean.setPonNo(l.ont.getPonId());
            bean.setVlanId(l.vlan);
            bean.setMacAddress(l.mac);
            bean.setPortInfo(l.portInfo());
            outData.add(bean);
        }
        return known(business, errorMessage);
    }

    /** The MACs learned behind the ONU asked for (the selected ONU, else the request's object). */
    @Override
    public ErrorCode getOnuMacAddTable(ClientInfoBean clientInfo, BusinessBean business,
            List<OnuMacAddressBean> outData, Object selectObject, ConfigErrorMessage errorMessage) {
        int lanType = CmStaticDataProvider.catalog().getPortTypes(0).isEmpty() ? 0
                : CmStaticDataProvider.catalog().getPortTypes(0).get(0);
        int onuId = selectObject instanceof OntBean ? ((OntBean) selectObject).getId() : business.getObjectID();
        for (Learned l : learned(business.getNeID(), 0)) {
            if (l.ont.getId() == onuId) {
                OnuMacAddressBean bean = new OnuMacAddressBean();
                bean.setOnuNo(l.port);
                bean.setVlanId(l.vlan);
                bean.setPortType(lanType);
                bean.setMacAddress(l.mac);
                bean.setIP("");
                bean.setWifi("");
                outData.add(bean);
            }
        }
        return known(business, errorMessage);
    }

    /**
     * The MACs learned on the PON port of the request (slot = board number, PON = port number), or on all
     * PON ports of the board the request names.
     */
    @Override
    public ErrorCode getPonMacAddTable(ClientInfoBean clientInfo, BusinessBean business,
            List<PonMacAddressBean> outData, ConfigErrorMessage errorMessage, int capability) {
        PortBean port = Network.get().ports.get((long) business.getObjectID());
        com.welmerex.interfaces.bean.cm.BoardBean board = Network.get().boards.get(business.getObjectID());
        int slot = port != null ? port.getSlotNO() : board != null ? board.getSlotNo() : business.getBoardNo();
        int pon = port != null ? port.getPortNo() : business.getPortNO();
        for (Learned l : learned(business.getNeID(), slot)) {
            if (l.ont.getPonId() == pon || port == null && board != null) {
                PonMacAddressBean bean = new PonMacAddressBean();
                bean.setPonNo(l.ont.getPonId());
                bean.setOnuId(l.ont.getGrantNo());
                bean.setVlanId(l.vlan);
                bean.setCvlanId(l.vlan);
                bean.setSvlanId(0);
                bean.setMacAddress(l.mac);
                outData.add(bean);
            }
        }
        return known(business, errorMessage);
    }

    @Override
    public ErrorCode getLineCardMacLearningTable(ClientInfoBean clientInfo, BusinessBean business,
            List<LineCardMacLearningBean> outData, ConfigErrorMessage errorMessage, int boardNo) {
        List<Learned> list = learned(business.getNeID(), boardNo);
        for (Learned l : list) {
            LineCardMacLearningBean bean = new LineCardMacLearningBean();
            bean.setSlotNo(l.ont.getSlotNo());
            bean.setPonNo(l.ont.getPonId());
            bean.setPvcIndex(0);
            bean.setVlanId(l.vlan);
            bean.setMacType(0);
            bean.setMacLearningNum(list.size());
            bean.setMacAddress(l.mac);
            outData.add(bean);
        }
        return known(business, errorMessage);
    }

    @Override
    public ErrorCode getPortMacLearningTable(ClientInfoBean clientInfo, BusinessBean business,
            List<PortMacLearningBean> outData, ConfigErrorMessage errorMessage, int boardNo) {
        List<Learned> list = learned(business.getNeID(), boardNo);
        for (Learned l : list) {
            PortMacLearningBean bean = new PortMacLearningBean();
            bean.setSlotNo(l.ont.getSlotNo());
            bean.setPonNo(l.ont.getPonId());
            bean.setPvcIndex(0);
            bean.setVlanId(l.vlan);
            bean.setMacLearningNum(list.size());
            bean.setMacAddress(l.mac);
            outData.add(bean);
        }
        return known(business, errorMessage);
    }

    /** The MCU reports its MAC table in parts of this many entries; a query's index (from 1) names the part. */
    private static final int MCU_MAC_PART = 256;

    @Override
    public ErrorCode getMcuMacLearningTable(ClientInfoBean clientInfo, BusinessBean business,
            List<McuMacLearningBean> outData, ConfigErrorMessage errorMessage, int index) {
        List<Learned> list = learned(business.getNeID(), 0);
        int lanType = CmStaticDataProvider.catalog().getPortTypes(1).isEmpty() ? 0
                : CmStaticDataProvider.catalog().getPortTypes(1).get(0);
        int from = Math.min(list.size(), Math.max(0, index - 1) * MCU_MAC_PART);
        for (Learned l : list.subList(from, Math.min(list.size(), from + MCU_MAC_PART))) {
            McuMacLearningBean bean = new McuMacLearningBean();
            bean.setSlotNo(l.ont.getSlotNo());
            bean.setPonNo(l.ont.getPonId());
            bean.setVlanId(l.vlan);
            bean.setPortType(lanType);
            bean.setMacType(0);
            bean.setMacLearningNum(list.size());
            bean.setMacAddress(l.mac);
            outData.add(bean);
        }
        return known(business, errorMessage);
    }

    @Override
    public ErrorCode getMcuMacLearningTable5220(ClientInfoBean clientInfo, BusinessBean business,
            List<McuMacLearningBean> outData, ConfigErrorMessage errorMessage, int index) {
        return getMcuMacLearningTable(clientInfo, business, outData, errorMessage, index);
    }

    @Override
    public ErrorCode getFtpFiles(ClientInfoBean clientInfo, FtpBean ftp, List<FileBean> files) {
        return TaskHelper.listFtp(ftp, files);
    }

    /** The contents of a file on the FTP server (a name without a folder: in the server's home): its "text" records. */
    @Override
    public ErrorCode getFileFromFtp(ClientInfoBean clientInfo, FtpBean ftp, String fileName, List<byte[]> fileData) {
        StringBuilder text = new StringBuilder();
        boolean found = false;
        int server = ftp.getId();
        String home = "/";
        for (ServerData.Rec r : ServerData.get().all("ftp")) {
            // a bean without the server's id names it by its address (the first server there)
            server = server == 0 && r.s(3).equals(ftp.getFtpIp()) ? r.i(1) : server;
            home = r.i(1) == server ? r.s(7) : home;
        }
        String name = fileName.replace('\\', '/');
        String path = (name.startsWith("/") ? name : home + "/" + name).replaceAll("/+", "/");
        for (ServerData.Rec r : ServerData.get().all("text")) {
            if (r.i(1) == server && r.s(2).equals(path)) {
                text.append(r.s(3)).append('\n');
                found = true;
            }
        }
        if (!found) {
            return Results.fail(Results.NOT_FOUND, "no contents of " + fileName + " on " + ftp.getFtpIp());
        }
        fileData.add(text.toString().getBytes(StandardCharsets.UTF_8));
        return Results.ok();
    }

    /** The NE's current config file: the config it holds now (PageStore). */
    @Override
    public ErrorCode getFileFromDevice(ClientInfoBean clientInfo, FtpBean ftp, DownloadFileInfoBean fileInfo,
            List<byte[]> fileData) {
        if (!Network.get().nes.containsKey(fileInfo.getNeId())) {
            return Results.fail(Results.NOT_FOUND, "no NE " + fileInfo.getNeId());
        }
        fileData.add(PageStore.configText(fileInfo.getNeId()).getBytes(StandardCharsets.UTF_8));
        return Results.ok();
    }

    /** No voice VLANs are configured on this network's ONUs, so one more is always allowed. */
    @Override
    public ErrorCode checkOnuVoiceVlanCount(ClientInfoBean clientInfo, int vlanId, int onuId, int neId,
            Map<Integer, Boolean> result) {
        if (!Network.get().onts.containsKey(onuId)) {
            return Results.fail(Results.NOT_FOUND, "no ONU " + onuId);
        }
        result.put(onuId, Boolean.TRUE);
        return Results.ok();
    }

    /** A phone number is unique when no other bean of the request carries it (none are stored). */
    @Override
    public ErrorCode checkPhoneUsername(ClientInfoBean clientInfo, int neId, List<NGnUpLinkUniqueBean> beans) {
        for (NGnUpLinkUniqueBean bean : beans) {
            List<NGnUpLinkUniqueBean.RepeatedInfo> repeated = new ArrayList<NGnUpLinkUniqueBean.RepeatedInfo>();
            for (NGnUpLinkUniqueBean other : beans) {
                if (other != bean && other.getStrPhone() != null && other.getStrPhone().equals(bean.getStrPhone())) {
                    NGnUpLinkUniqueBean.RepeatedInfo info = new NGnUpLinkUniqueBean.RepeatedInfo();
                    info.setNeid(neId);
                    repeated.add(info);
                }
            }
            bean.setbUnique(repeated.isEmpty());
            bean.setRepeatedInfos(repeated);
        }
        return Results.ok();
    }

    /**
     * The ONU voice configs that the NE holds (its ONU POTS configuration, page 3798) on its enabled ports: type 1
     * the endpoint domain name of each ONU that has one, type 2 the user index of each port.
     */
    @Override
    public ErrorCode getOnuInfo(ClientInfoBean clientInfo, int neId, int type, Map<Integer, OnuVoiceCfgBean> result,
            List<OnuVoiceCfgBean> userIndexBeans) {
        NEBean ne = Network.get().nes.get(neId);
        if (ne == null) {
            return Results.fail(Results.NOT_FOUND, "no NE " + neId);
        }
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(neId);
        for (Map<String, Object> row : PageStore.deviceRows(PageLayouts.page(ONU_POTS_CONFIG, ne.getNeType()), business)) {
            Object domain = row.get("Endpoint domain name");
            if (!Long.valueOf(1).equals(row.get("Port enable")) || !(row.get("User index") instanceof Long)) {
                continue;
            }
            OnuVoiceCfgBean cfg = new OnuVoiceCfgBean();
            cfg.setSlotNo(((Long) row.get("Slot")).intValue());
            cfg.setPonNo(((Long) row.get("PON")).intValue());
            cfg.setOnuNo(((Long) row.get("ONU")).intValue());
            cfg.setOnuPort(((Long) row.get("Port")).intValue());
            cfg.setUserIndex((Long) row.get("User index"));
            cfg.setDomainName(domain == null ? "" : domain.toString().trim());
            if (type == 1 && !cfg.getDomainName().isEmpty()) {
                result.put(result.size(), cfg);
            } else if (type == 2) {
                userIndexBeans.add(cfg);
            }
        }
        return Results.ok();
    }
}
