/*
 * Stand-in for the management server's ONU capability sets (IOnuCapabilitySetHelper): the sets
 * and their NE bindings, started from caps.txt (a set's own ONU type the catalog's name of its
 * resource ONU type) and kept in memory; sets added, changed or deleted
 * reach the client's IOnuCapabilitySetListener, binding changes the subscribers of
 * OnuCapStaticDataProvider.
 */
package com.welmerex.stubs.server;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.DeleteBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.OperType;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.bean.cm.ont.OnuBaseInfoBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapErrorMsgBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapSetRelateNeBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.pm.CfgCmdErrorInfoBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.platform.services.MsgDispatcher;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

/** The server's ONU capability sets. */
public class OnuCapabilitySetHelper implements IOnuCapabilitySetHelper {

    private static final int PORT_LAN = 0;
    private static final int PORT_POTS = 1;
    private static final int PORT_CATV = 2;
    /** PON type codes of the sets. */
    private static final int EPON = 933;
    private static final int GPON = 1081;
    private static final int XGPON = 2077;

    private static final String LISTENER = "com.welmerex.interfaces.subscriber.IOnuCapabilitySetListener";

    /** The sets by template id. */
    private static Map<Integer, OnuCapabilityTemplateBean> sets;
    /** The NE ids bound to each set, by template id. */
    private static final Map<Integer, Set<Integer>> BINDINGS = new LinkedHashMap<Integer, Set<Integer>>();

    static synchronized Map<Integer, OnuCapabilityTemplateBean> sets() {
        if (sets == null) {
            sets = new LinkedHashMap<Integer, OnuCapabilityTemplateBean>();
            for (ServerData.Rec r : ServerData.get().all("capset")) {
                OnuCapabilityTemplateBean set = new OnuCapabilityTemplateBean();
                set.setTemplateId(r.i(1));
                set.setProfileName(r.s(2));
                set.setOnuType(r.i(3));
                set.setResourceOnuType(r.i(4));
                set.setWelmerexOnuType(CmStaticDataProvider.catalog().getOntTypesById(r.i(4)).getName());
                set.setLanPort100MOr1000M(r.i(5));
                set.setLanPort10G(r.i(6));
                set.setLanPort2dot5G(r.i(7));
                set.setPotsPort(r.i(8));
                set.setCatvPort(r.i(9));
                set.setWifiSpectrum(r.i(10));
                set.setPonType(r.i(11));
                set.setStrMD5(md5(set));
                // the ONU type the set defines carries the set's digest in the catalog; a set of an id no catalog type
                // has defines a type of its own (device ONU type 0) with the set's ports, as the client makes it of a
                // set pushed
                OntTypeBean type = CmStaticDataProvider.catalog().getOntTypesById(set.getTemplateId());
                if (type == null) {
                    type = new OntTypeBean();
                    type.setUniTypeNo(set.getTemplateId());
                    type.setName(set.getProfileName());
                    type.setEname(set.getProfileName());
                    type.setDeviceType(NeObjectUtil.getOnuTypeByPort(set.getPonType()));
                    CmStaticDataProvider.catalog().addOntTypeToMap(type);
                    CmStaticDataProvider.catalog().addPorts(set);
                }
                type.setMd5(set.getStrMD5());
                sets.put(set.getTemplateId(), set);
            }
            for (ServerData.Rec r : ServerData.get().all("capbind")) {
                BINDINGS.put(r.i(1), new LinkedHashSet<Integer>(r.ints(2)));
            }
        }
        return sets;
    }

    /** Whether the set is bound to the NE. */
    static synchronized boolean boundTo(int templateId, int neId) {
        sets();
        Set<Integer> nes = BINDINGS.get(templateId);
        return nes != null && nes.contains(neId);
    }

    /** The digest of the set's abilities, as the devices compare them. */
    static byte[] md5(OnuCapabilityTemplateBean set) {
        String text = set.getOnuType() + "|" + set.getLanPort100MOr1000M() + "|" + set.getLanPort10G() + "|"
                + set.getLanPort2dot5G() + "|" + set.getPotsPort() + "|" + set.getCatvPort() + "|"
                + set.getWifiSpectrum() + "|" + set.getPonType() + "|" + set.getE1Port();
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The result of one set (and NE): refused with the text, or done (no text). */
    private static OnuCapErrorMsgBean error(OnuCapabilityTemplateBean set, int neId, String text) {
        OnuCapErrorMsgBean error = new OnuCapErrorMsgBean();
        error.setErrorCode(text == null ? 0 : (int) Results.REFUSED);
        error.setErrorType(text == null ? 0 : 1);
        error.setProfileName(set == null ? null : set.getProfileName());
        error.setNeId(neId);
        CfgCmdErrorInfoBean info = new CfgCmdErrorInfoBean();
        ConfigErrorMessage message = new ConfigErrorMessage();
        Results.device(message, text == null ? Results.ok() : Results.fail(Results.REFUSED, text));
        info.setConfigErrorMessage(message);
        info.setStrCmdName(text);
        error.setCfgCmdErrorInfoBean(info);
        return error;
    }

    @Override
    public boolean isCapOnu(int onuType) {
        return getOnuCapabilityTemplateBean(onuType) != null;
    }

    @Override
    public OnuCapabilityTemplateBean getOnuCapabilityTemplateBean(int onuType) {
        synchronized (OnuCapabilitySetHelper.class) {
            for (OnuCapabilityTemplateBean set : sets().values()) {
                if (set.getTemplateId() == onuType) {
                    return set;
                }
            }
        }
        return null;
    }

    @Override
    public boolean supportOnuCapSet(int neType, int lanPortServiceCfgVersion) {
        for (ServerData.Rec r : ServerData.get().all("capsupport")) {
            if (r.i(1) == neType) {
                return lanPortServiceCfgVersion >= r.i(2);
            }
        }
        return false;
    }

    @Override
    public ErrorCode queryOnuCapabilitySetList(ClientInfoBean info, List<OnuCapabilityTemplateBean> list) {
        synchronized (OnuCapabilitySetHelper.class) {
            list.addAll(sets().values());
        }
        return Results.ok();
    }

    @Override
    public ErrorCode addOnuCapabilitySet(ClientInfoBean info, OnuCapabilityTemplateBean set,
            List<OnuCapErrorMsgBean> errors) {
        Vector<OnuCapabilityTemplateBean> one = new Vector<OnuCapabilityTemplateBean>();
        one.add(set);
        return addOnuCapabilitySets(info, one, errors);
    }

    /** Adds the sets; a set whose profile name or resource ONU type a set already has is refused. */
    @Override
    public ErrorCode addOnuCapabilitySets(ClientInfoBean info, Vector<OnuCapabilityTemplateBean> added,
            List<OnuCapErrorMsgBean> errors) {
        List<AbstractBean> made = new ArrayList<AbstractBean>();
        synchronized (OnuCapabilitySetHelper.class) {
            for (OnuCapabilityTemplateBean set : added) {
                String clash = null;
                for (OnuCapabilityTemplateBean other : sets().values()) {
                    if (other.getProfileName().equals(set.getProfileName())) {
                        clash = "the profile name " + set.getProfileName() + " is taken";
                    } else if (set.getResourceOnuType() != 0 && other.getResourceOnuType() == set.getResourceOnuType()) {
                        clash = "resource ONU type " + set.getResourceOnuType() + " has a capability set";
                    }
                }
                if (clash != null) {
                    errors.add(error(set, 0, clash));
                    continue;
                }
                int id = 0;
                for (Integer known : sets().keySet()) {
                    id = Math.max(id, known);
                }
                set.setTemplateId(id + 1);
                set.setStrMD5(md5(set));
                set.setOperType(OperType.create);
                sets().put(set.getTemplateId(), set);
                made.add(set);
                errors.add(error(set, 0, null));
            }
        }
        MsgDispatcher.send(LISTENER, 0, made);
        return Results.ok();
    }

    @Override
    public ErrorCode modifyOnuCapabilitySet(ClientInfoBean info, OnuCapabilityTemplateBean set,
            List<OnuCapErrorMsgBean> errors) {
        synchronized (OnuCapabilitySetHelper.class) {
            if (!sets().containsKey(set.getTemplateId())) {
                errors.add(error(set, 0, "no capability set " + set.getTemplateId()));
                return Results.fail(Results.NOT_FOUND, "no capability set " + set.getTemplateId());
            }
            set.setStrMD5(md5(set));
            set.setOperType(OperType.update);
            sets().put(set.getTemplateId(), set);
            errors.add(error(set, 0, null));
        }
        MsgDispatcher.send(LISTENER, 0, new ArrayList<AbstractBean>(List.of(set)));
        return Results.ok();
    }

    /** Deletes the sets; a set still bound to an NE is refused. */
    @Override
    public ErrorCode deleteOnuCapabilitySet(ClientInfoBean info, int[] setIds, List<OnuCapErrorMsgBean> errors) {
        List<AbstractBean> gone = new ArrayList<AbstractBean>();
        synchronized (OnuCapabilitySetHelper.class) {
            for (int id : setIds) {
                OnuCapabilityTemplateBean set = sets().get(id);
                Set<Integer> nes = BINDINGS.get(id);
                if (set == null) {
                    errors.add(error(null, 0, "no capability set " + id));
                } else if (nes != null && !nes.isEmpty()) {
                    errors.add(error(set, nes.iterator().next(), set.getProfileName() + " is bound to NEs"));
                } else {
                    sets().remove(id);
                    BINDINGS.remove(id);
                    DeleteBean deleted = new DeleteBean();
                    deleted.setObjId(id);
                    deleted.setOperType(OperType.delete);
                    gone.add(deleted);
                    errors.add(error(set, 0, null));
                }
            }
        }
        MsgDispatcher.send(LISTENER, 0, gone);
        return Results.ok();
    }

    @Override
    public ErrorCode queryNeByOnuCapabilityIds(ClientInfoBean info, int[] setIds,
            Map<Integer, List<Integer>> neIdsBySet) {
        synchronized (OnuCapabilitySetHelper.class) {
            sets();
            for (int id : setIds) {
                Set<Integer> nes = BINDINGS.get(id);
                neIdsBySet.put(id, nes == null ? new ArrayList<Integer>() : new ArrayList<Integer>(nes));
            }
        }
        return Results.ok();
    }

    @Override
    public ErrorCode onuCapSetBindingToNe(ClientInfoBean info, List<OnuCapSetRelateNeBean> bindings,
            List<OnuCapErrorMsgBean> errors) {
        List<OnuCapSetRelateNeBean> done = new ArrayList<OnuCapSetRelateNeBean>();
        synchronized (OnuCapabilitySetHelper.class) {
            for (OnuCapSetRelateNeBean binding : bindings) {
                OnuCapabilityTemplateBean set = sets().get(binding.getTemplateId());
                if (set == null || binding.getNeId() == null || !Network.get().nes.containsKey(binding.getNeId())) {
                    errors.add(error(set, binding.getNeId() == null ? 0 : binding.getNeId(),
                            "no capability set " + binding.getTemplateId() + " or NE " + binding.getNeId()));
                    continue;
                }
                BINDINGS.computeIfAbsent(binding.getTemplateId(), k -> new LinkedHashSet<Integer>()).add(binding.getNeId());
                done.add(binding);
                errors.add(error(set, binding.getNeId(), null));
            }
        }
        OnuCapStaticDataProvider.bound(done, true);
        return Results.ok();
    }

    @Override
    public ErrorCode delectBindingNeFromOnuCapSet(ClientInfoBean info, List<OnuCapSetRelateNeBean> bindings,
            List<OnuCapErrorMsgBean> errors) {
        List<OnuCapSetRelateNeBean> done = new ArrayList<OnuCapSetRelateNeBean>();
        synchronized (OnuCapabilitySetHelper.class) {
            sets();
            for (OnuCapSetRelateNeBean binding : bindings) {
                Set<Integer> nes = BINDINGS.get(binding.getTemplateId());
                if (nes != null && nes.remove(binding.getNeId())) {
                    done.add(binding);
                    errors.add(error(sets().get(binding.getTemplateId()), binding.getNeId(), null));
                } else {
                    errors.add(error(sets().get(binding.getTemplateId()), binding.getNeId() == null ? 0 : binding.getNeId(),
                            "capability set " + binding.getTemplateId() + " is not bound to NE " + binding.getNeId()));
                }
            }
        }
        OnuCapStaticDataProvider.bound(done, false);
        return Results.ok();
    }

    /**
     * The abilities of the online ONU, read from its type's ports, as a set of its own; an ONU named by its NE,
     * slot, PON and physical address (an unauthorised one: no type) is looked up on that PON port.
     */
    @Override
    public OnuCapabilityTemplateBean getOnuCapabilitys(ClientInfoBean info, OnuBaseInfoBean onu,
            CfgCmdErrorInfoBean error) {
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        int onuType = (int) onu.getOnuType();
        Network net = Network.get();
        synchronized (net) {
            List<OntBean> found = new ArrayList<OntBean>(net.unauthorized);
            found.addAll(net.onts.values());
            for (OntBean ont : onuType == 0 && onu.getPhysicAddr() != null ? found : new ArrayList<OntBean>()) {
                if (ont.getNeId() == onu.getNeId() && Objects.equals(ont.getSlotNo(), onu.getSlotNo())
                        && Objects.equals(ont.getPonId(), onu.getPonNo()) && onu.getPhysicAddr().equals(ont.getPhySN())) {
                    onuType = ont.getType();
                }
            }
        }
        if (types.getOntTypesById(onuType) == null) {
            ConfigErrorMessage message = new ConfigErrorMessage();
            ErrorCode code = Results.fail(Results.NOT_FOUND, "no ONU type " + onuType);
            Results.device(message, code);
            error.setConfigErrorMessage(message);
            throw new QueryException(code);
        }
        OnuCapabilityTemplateBean set = new OnuCapabilityTemplateBean();
        set.setResourceOnuType(onuType);
        set.setProfileName(types.getOntTypesById(onuType).getName());
        set.setWelmerexOnuType(types.getOntTypesById(onuType).getName());
        set.setPonType(types.isEPONOnt(onuType) ? EPON : types.isXGPONOnt(onuType) ? XGPON : GPON);
        for (PortBean port : types.getPortsByType(onuType)) {
            int kind = types.getONUPortBizType(port.getPortTypeId());
            if (kind == PORT_LAN) {
                set.setLanPort100MOr1000M(set.getLanPort100MOr1000M() + 1);
            } else if (kind == PORT_POTS) {
                set.setPotsPort(set.getPotsPort() + 1);
            } else if (kind == PORT_CATV) {
                set.setCatvPort(set.getCatvPort() + 1);
            }
        }
        set.setStrMD5(md5(set));
        ConfigErrorMessage done = new ConfigErrorMessage();
        Results.device(done, Results.ok());
        error.setConfigErrorMessage(done);
        return set;
    }

    @Override
    public ErrorCode syncOnuCapabilitys(ClientInfoBean info, int neId, CfgCmdErrorInfoBean error) {
        ConfigErrorMessage message = new ConfigErrorMessage();
        ErrorCode code = Network.get().nes.containsKey(neId) ? Results.ok()
                : Results.fail(Results.NOT_FOUND, "no NE " + neId);
        Results.device(message, code);
        error.setConfigErrorMessage(message);
        return code;
    }
}
