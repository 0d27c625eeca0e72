/*
 * Stand-in for the management server's inspection (health check) profiles
 * (IInspectionProfileHelper): the check catalog from types.txt ("chkgroup", "chkitem",
 * "chkparam"), a default profile per check type and the users' profiles, kept in memory; the
 * listener hears of every change.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.expansiontool.IInspectionProfileHelper;
import com.welmerex.interfaces.anm.expansiontool.IInspectionTemplCallBack;
import com.welmerex.interfaces.anm.inspection.CheckGroup;
import com.welmerex.interfaces.anm.inspection.CheckItem;
import com.welmerex.interfaces.anm.inspection.CheckItemParam;
import com.welmerex.interfaces.anm.inspection.CheckProject;
import com.welmerex.interfaces.anm.inspection.CheckTemplateItem;
import com.welmerex.interfaces.anm.inspection.CheckType;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import com.welmerex.interfaces.anm.inspection.LevelType;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The inspection profiles by id. */
public class InspectionProfileHelper implements IInspectionProfileHelper {

    private static final Map<Integer, InspectionProfileBean> PROFILES = new LinkedHashMap<Integer, InspectionProfileBean>();
    private static int lastId;
    private static volatile IInspectionTemplCallBack listener;

    static {
        for (CheckType type : CheckType.values()) {
            InspectionProfileBean bean = new InspectionProfileBean();
            bean.setId(++lastId);
            bean.setName("Default " + type.name().replace("_CHECK", "") + " profile");
            bean.setRemark("");
            bean.setDefaultTempl(true);
            bean.setTemplateType(type);
            List<CheckTemplateItem> items = new ArrayList<CheckTemplateItem>();
            for (ServerData.Rec item : items(type)) {
                Map<Integer, String> values = new HashMap<Integer, String>();
                for (Integer paramId : item.ints(6)) {
                    values.put(paramId, ServerData.get().find("chkparam", paramId).s(4));
                }
                items.add(new CheckTemplateItem(item.i(1), true, LevelType.valueOf(item.s(5)), null, values));
            }
            bean.setTemplateItems(items);
            PROFILES.put(bean.getId(), bean);
        }
    }

    /** A copy of the profile with the id, or null. */
    static InspectionProfileBean profile(int id) {
        synchronized (PROFILES) {
            InspectionProfileBean bean = PROFILES.get(id);
            return bean == null ? null : bean.clone();
        }
    }

    /** The catalog's items of the check type. */
    private static List<ServerData.Rec> items(CheckType type) {
        List<ServerData.Rec> list = new ArrayList<ServerData.Rec>();
        for (ServerData.Rec group : ServerData.get().all("chkgroup")) {
            if (type.name().equals(group.s(2))) {
                list.addAll(ServerData.get().where("chkitem", 2, group.i(1)));
            }
        }
        return list;
    }

    @Override
    public ErrorCode getAllInspectionProfile(ClientInfoBean clientInfo, List<InspectionProfileBean> result) {
        synchronized (PROFILES) {
            for (InspectionProfileBean bean : PROFILES.values()) {
                result.add(bean.clone());
            }
        }
        return Results.ok();
    }

    @Override
    public ErrorCode getAllCheckItems(ClientInfoBean clientInfo, List<CheckProject> result) {
        ServerData data = ServerData.get();
        for (CheckType type : CheckType.values()) {
            List<CheckGroup> groups = new ArrayList<CheckGroup>();
            for (ServerData.Rec g : data.all("chkgroup")) {
                if (!type.name().equals(g.s(2))) {
                    continue;
                }
                CheckGroup group = new CheckGroup();
                group.setIndex(g.i(1));
                group.setType(g.i(3));
                group.setStrName(g.s(4));
                List<CheckItem> checkItems = new ArrayList<CheckItem>();
                for (ServerData.Rec i : data.where("chkitem", 2, g.i(1))) {
                    CheckItem item = new CheckItem();
                    item.setiIndex(i.i(1));
                    item.setType(g.i(3));
                    item.setStrName(i.s(3));
                    item.setStrDesp(i.s(4));
                    item.seteLevel(LevelType.valueOf(i.s(5)));
                    List<CheckItemParam> params = new ArrayList<CheckItemParam>();
                    Map<Integer, String> values = new HashMap<Integer, String>();
                    for (Integer paramId : i.ints(6)) {
                        ServerData.Rec p = data.find("chkparam", paramId);
                        CheckItemParam param = new CheckItemParam();
                        param.setiParamId(paramId);
                        param.setStrName(p.s(2));
                        param.setStrDisplayType(p.s(3));
                        param.setDefaultValue(p.s(4));
                        param.setMinValue(p.s(5));
                        param.setMaxValue(p.s(6));
                        param.setValueType(p.s(7));
                        params.add(param);
                        values.put(paramId, p.s(4));
                    }
                    item.setItemParams(params);
                    item.setParamValues(values);
                    checkItems.add(item);
                }
                group.setCheckItems(checkItems);
                groups.add(group);
            }
            CheckProject project = new CheckProject();
            project.setCheckType(type);
            project.setCheckGroups(groups);
            result.add(project);
        }
        return Results.ok();
    }

    /** Adds a user profile under a new id (its name must be new); 0 when refused. */
    @Override
    public int addInspectionProfile(ClientInfoBean clientInfo, InspectionProfileBean bean) {
        InspectionProfileBean copy;
        int oldId = bean.getId();
        synchronized (PROFILES) {
            if (bean.getName() == null || bean.getName().trim().isEmpty() || named(bean.getName(), -1)) {
                return 0;
            }
            copy = bean.clone();
            copy.setId(++lastId);
            copy.setDefaultTempl(false);
            PROFILES.put(copy.getId(), copy);
        }
        IInspectionTemplCallBack l = listener;
        if (l != null) {
            l.onInspectionTemplTemplAdd(oldId, copy.clone());
        }
        return copy.getId();
    }

    @Override
    public ErrorCode saveInspectionProfile(ClientInfoBean clientInfo, InspectionProfileBean bean) {
        synchronized (PROFILES) {
            if (!PROFILES.containsKey(bean.getId())) {
                return Results.fail(Results.NOT_FOUND, "no inspection profile " + bean.getId());
            }
            if (named(bean.getName(), bean.getId())) {
                return Results.fail(Results.REFUSED, "inspection profile " + bean.getName() + " exists");
            }
            PROFILES.put(bean.getId(), bean.clone());
        }
        IInspectionTemplCallBack l = listener;
        if (l != null) {
            l.onInspectionTemplModify(bean.clone());
        }
        return Results.ok();
    }

    /** Removes the user profiles (the default profiles stay). */
    @Override
    public ErrorCode removeInspectionProfile(ClientInfoBean clientInfo, int[] ids) {
        synchronized (PROFILES) {
            for (int id : ids) {
                InspectionProfileBean bean = PROFILES.get(id);
                if (bean == null) {
                    return Results.fail(Results.NOT_FOUND, "no inspection profile " + id);
                }
                if (bean.isDefaultTempl()) {
                    return Results.fail(Results.REFUSED, "the default profile " + bean.getName() + " stays");
                }
            }
            for (int id : ids) {
                PROFILES.remove(id);
            }
        }
        IInspectionTemplCallBack l = listener;
        if (l != null) {
            l.onInspectionTemplDelete(ids.clone());
        }
        return Results.ok();
    }

    @Override
    public void setInspectionProfileListener(IInspectionTemplCallBack listener) {
        InspectionProfileHelper.listener = listener;
    }

    private static boolean named(String name, int exceptId) {
        for (InspectionProfileBean bean : PROFILES.values()) {
            if (bean.getId() != exceptId && bean.getName() != null && bean.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
