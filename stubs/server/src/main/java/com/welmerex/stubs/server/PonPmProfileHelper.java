/*
 * Stand-in for the management server's PON performance profiles (IPonPmProfileHelper): the
 * profiles (starting with types.txt "pmprofile") and the NEs they are bound to, kept in memory;
 * changes reach the client as IPonPmProfileListener and IPonPmProfileBindNeCallBack messages. An NE
 * holds the profiles bound to it on its profile page (6275): binding writes the profile there,
 * unbinding removes it.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.bean.NeBindPmProfileBean;
import com.welmerex.interfaces.anm.bean.PmProfileErrMsgBean;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.welmerex.interfaces.anm.biz.IPonPmProfileHelper;
import com.welmerex.interfaces.bean.DeleteBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.OperType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.pm.CfgCmdErrorInfoBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.platform.services.MsgDispatcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The PON PM profiles by id and the profiles bound to each NE. */
public class PonPmProfileHelper implements IPonPmProfileHelper {

    private static final String PROFILE_LISTENER = "com.welmerex.interfaces.anm.subscriber.IPonPmProfileListener";
    private static final String BIND_LISTENER = "com.welmerex.interfaces.anm.subscriber.IPonPmProfileBindNeCallBack";
    private static final int BOUND = 1;
    private static final int UNBOUND = 2;
    /** An NE's page of the PON PM profiles it holds. */
    private static final int PROFILE_PAGE = 6275;

    private static final Map<Integer, PonPmProfileBean> PROFILES = new LinkedHashMap<Integer, PonPmProfileBean>();
    private static final Map<Integer, Set<Integer>> NE_PROFILES = new LinkedHashMap<Integer, Set<Integer>>();
    private static int lastId;

    static {
        for (ServerData.Rec r : ServerData.get().all("pmprofile")) {
            PonPmProfileBean profile = new PonPmProfileBean();
            profile.setProfileId(r.i(1));
            profile.setProfileName(r.s(2));
            profile.setDefaultProfileFlag(new NameValue(String.valueOf(r.b(3)), r.b(3) ? "1" : "0"));
            profile.setSelectedPmCodes(r.ints(4));
            profile.setPmCodeCount(profile.getSelectedPmCodes().size());
            PROFILES.put(profile.getProfileId(), profile);
            lastId = Math.max(lastId, profile.getProfileId());
        }
    }

    @Override
    public ErrorCode queryPonPmProfile(ClientInfoBean clientInfo, List<PonPmProfileBean> profiles) {
        synchronized (PROFILES) {
            profiles.addAll(PROFILES.values());
        }
        return Results.ok();
    }

    /** Adds the profiles (all or none); a name must be new. */
    @Override
    public ErrorCode addPonPmProfile(ClientInfoBean clientInfo, List<PonPmProfileBean> profiles) {
        synchronized (PROFILES) {
            Set<String> names = new LinkedHashSet<String>();
            for (PonPmProfileBean profile : profiles) {
                if (profile.getProfileName() == null || profile.getProfileName().trim().isEmpty()) {
                    return Results.fail(Results.REFUSED, "a profile needs a name");
                }
                if (byName(profile.getProfileName()) != null || !names.add(profile.getProfileName())) {
                    return Results.fail(Results.REFUSED, "profile " + profile.getProfileName() + " exists");
                }
            }
            for (PonPmProfileBean profile : profiles) {
                profile.setProfileId(++lastId);
                profile.setOperType(OperType.create);
                PROFILES.put(profile.getProfileId(), profile);
            }
        }
        MsgDispatcher.send(PROFILE_LISTENER, 0, new ArrayList<PonPmProfileBean>(profiles));
        return Results.ok();
    }

    @Override
    public ErrorCode modifyPonPmProfile(ClientInfoBean clientInfo, List<PonPmProfileBean> profiles,
            List<PmProfileErrMsgBean> errors) {
        List<PonPmProfileBean> changed = new ArrayList<PonPmProfileBean>();
        synchronized (PROFILES) {
            for (PonPmProfileBean profile : profiles) {
                PonPmProfileBean same = byName(profile.getProfileName());
                ErrorCode code = !PROFILES.containsKey(profile.getProfileId())
                        ? Results.fail(Results.NOT_FOUND, "no profile " + profile.getProfileId())
                        : same != null && same.getProfileId() != profile.getProfileId()
                        ? Results.fail(Results.REFUSED, "profile " + profile.getProfileName() + " exists") : Results.ok();
                if (code.getCode() == 0) {
                    profile.setOperType(OperType.update);
                    PROFILES.put(profile.getProfileId(), profile);
                    changed.add(profile);
                }
                errors.add(error(0, profile.getProfileName(), code));
            }
        }
        MsgDispatcher.send(PROFILE_LISTENER, 0, changed);
        return changed.size() == profiles.size() ? Results.ok() : Results.fail(Results.REFUSED, "not all profiles changed");
    }

    /** Deletes the profiles that no NE has bound. */
    @Override
    public ErrorCode deletePonPmProfile(ClientInfoBean clientInfo, List<PonPmProfileBean> profiles,
            List<PmProfileErrMsgBean> errors) {
        List<DeleteBean> deleted = new ArrayList<DeleteBean>();
        synchronized (PROFILES) {
            for (PonPmProfileBean profile : profiles) {
                int id = profile.getProfileId();
                ErrorCode code = !PROFILES.containsKey(id) ? Results.fail(Results.NOT_FOUND, "no profile " + id)
                        : !bound(id).isEmpty() ? Results.fail(Results.REFUSED, "profile " + id + " is bound to NEs " + bound(id))
                        : Results.ok();
                if (code.getCode() == 0) {
                    PROFILES.remove(id);
                    DeleteBean bean = new DeleteBean();
                    bean.setObjId(id);
                    bean.setOperType(OperType.delete);
                    deleted.add(bean);
                }
                errors.add(error(0, profile.getProfileName(), code));
            }
        }
        MsgDispatcher.send(PROFILE_LISTENER, 0, deleted);
        return deleted.size() == profiles.size() ? Results.ok() : Results.fail(Results.REFUSED, "not all profiles deleted");
    }

    @Override
    public ErrorCode queryProfileNeBindStatus(ClientInfoBean clientInfo, int[] neIds, Map<Integer, List<Integer>> result) {
        synchronized (PROFILES) {
            for (int neId : neIds) {
                result.put(neId, new ArrayList<Integer>(NE_PROFILES.getOrDefault(neId, new LinkedHashSet<Integer>())));
            }
        }
        return Results.ok();
    }

    @Override
    public ErrorCode queryNeProfileBindStatus(ClientInfoBean clientInfo, Map<Integer, List<Integer>> result) {
        synchronized (PROFILES) {
            for (Integer id : PROFILES.keySet()) {
                result.put(id, bound(id));
            }
        }
        return Results.ok();
    }

    @Override
    public ErrorCode ponPmProfileBindingToNe(ClientInfoBean clientInfo, List<NeBindPmProfileBean> beans,
            List<PmProfileErrMsgBean> errors) {
        return bind(beans, errors, true);
    }

    @Override
    public ErrorCode deleteBindedProfileFromNe(ClientInfoBean clientInfo, List<NeBindPmProfileBean> beans,
            List<PmProfileErrMsgBean> errors) {
        return bind(beans, errors, false);
    }

    private static ErrorCode bind(List<NeBindPmProfileBean> beans, List<PmProfileErrMsgBean> errors, boolean bind) {
        List<NeBindPmProfileBean> done = new ArrayList<NeBindPmProfileBean>();
        synchronized (PROFILES) {
            for (NeBindPmProfileBean bean : beans) {
                PonPmProfileBean profile = PROFILES.get(bean.getProfileId());
                ErrorCode code = !Network.get().nes.containsKey(bean.getNeId())
                        ? Results.fail(Results.NOT_FOUND, "no NE " + bean.getNeId())
                        : profile == null ? Results.fail(Results.NOT_FOUND, "no profile " + bean.getProfileId())
                        : Results.ok();
                if (code.getCode() == 0) {
                    Set<Integer> ids = NE_PROFILES.computeIfAbsent(bean.getNeId(), k -> new LinkedHashSet<Integer>());
                    if (bind) {
                        ids.add(bean.getProfileId());
                    } else {
                        ids.remove(bean.getProfileId());
                    }
                    onDevice(bean.getNeId(), profile, bind);
                    done.add(bean);
                }
                errors.add(error(bean.getNeId(), profile == null ? String.valueOf(bean.getProfileId())
                        : profile.getProfileName(), code));
            }
        }
        MsgDispatcher.send(BIND_LISTENER, bind ? BOUND : UNBOUND, done);
        return done.size() == beans.size() ? Results.ok() : Results.fail(Results.REFUSED, "not all bindings changed");
    }

    /** Writes the profile to the NE's profile page (6275), or removes it there. */
    private static void onDevice(int neId, PonPmProfileBean profile, boolean bind) {
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(neId);
        business.setConfigID(PROFILE_PAGE);
        PageLayouts.Page page = PageLayouts.page(PROFILE_PAGE, Network.get().nes.get(neId).getNeType());
        List<Map<String, Object>> rows = PageStore.deviceRows(page, business);
        rows.removeIf(row -> profile.getProfileName().equals(row.get("Profile name")));
        if (bind) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Profile name", profile.getProfileName());
            List<String> codes = new ArrayList<String>();
            if (profile.getSelectedPmCodes() != null) {
                profile.getSelectedPmCodes().forEach(code -> codes.add(String.valueOf(code)));
            }
            row.put("PM codes", String.join(",", codes));
            rows.add(row);
        }
        PageStore.putDeviceRows(page, business, rows);
    }

    /** The devices hold the profiles bound to them: a sync checks that each NE is known and names its profiles. */
    @Override
    public ErrorCode syncProfiles(ClientInfoBean clientInfo, int[] neIds, List<PmProfileErrMsgBean> errors) {
        boolean all = true;
        for (int neId : neIds) {
            ErrorCode code = Network.get().nes.containsKey(neId) ? Results.ok()
                    : Results.fail(Results.NOT_FOUND, "no NE " + neId);
            all &= code.getCode() == 0;
            List<String> names = new ArrayList<String>();
            synchronized (PROFILES) {
                for (Integer id : NE_PROFILES.getOrDefault(neId, new LinkedHashSet<Integer>())) {
                    names.add(PROFILES.containsKey(id) ? PROFILES.get(id).getProfileName() : String.valueOf(id));
                }
            }
            errors.add(error(neId, String.join(", ", names), code));
        }
        return all ? Results.ok() : Results.fail(Results.NOT_FOUND, "not all NEs are known");
    }

    private static PonPmProfileBean byName(String name) {
        for (PonPmProfileBean profile : PROFILES.values()) {
            if (profile.getProfileName() != null && profile.getProfileName().equals(name)) {
                return profile;
            }
        }
        return null;
    }

    private static List<Integer> bound(int profileId) {
        List<Integer> neIds = new ArrayList<Integer>();
        for (Map.Entry<Integer, Set<Integer>> entry : NE_PROFILES.entrySet()) {
            if (entry.getValue().contains(profileId)) {
                neIds.add(entry.getKey());
            }
        }
        return neIds;
    }

    private static PmProfileErrMsgBean error(int neId, String profileName, ErrorCode code) {
        PmProfileErrMsgBean bean = new PmProfileErrMsgBean();
        bean.setNeId(neId);
        bean.setProfileName(profileName);
        bean.setErrorType(code.getType());
        bean.setErrorCode((int) code.getCode());
        ConfigErrorMessage message = new ConfigErrorMessage();
        Results.device(message, code);
        CfgCmdErrorInfoBean info = new CfgCmdErrorInfoBean();
        info.setConfigErrorMessage(message);
        info.setStrCmdName(profileName);
        bean.setCfgCmdErrorInfoBean(info);
        return bean;
    }
}
