/*
 * Supplies inspection profiles to a tree view and routes create, save and delete through
 * InspectionManager, changing the local map only after the manager reports success. loadAllData
 * does not copy: profileMap becomes the TreeMap that InspectionProfileCache returns, so later
 * puts, removes and clearData here also change that cache. The name helpers build unique labels of
 * the form name(n) by scanning the names in the map.
 */
package com.welmerex.biz.anm.autoinspection.profile;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.autoinspection.InspectionManager;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.inspection.CheckType;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import org.openide.util.NbBundle;

public class ProfileDataProvider extends AbstractDataProvider {

    private TreeMap<Integer, InspectionProfileBean> profileMap = new TreeMap<Integer, InspectionProfileBean>();
    private ResourceBundle bundle = NbBundle
        .getBundle(ProfileDataProvider.class);

    @Override
    public ErrorCode loadAllData() {
        // Always reports success, even when the cache's own load failed and the map is empty.
        profileMap = InspectionProfileCache.getAllProfiles();
        return new ErrorCode();
    }

    public void clearData() {
        profileMap.clear();
    }

    public InspectionProfileBean getProfileById(int objectId) {
        return profileMap.get(objectId);
    }

    public ErrorCode deleteInspectionTempl(int[] idArr) {
        ErrorCode errorCode = new ErrorCode();
        ClientInfoBean info = ClientInfoFactory
            .create(820302);
        // Local entries are removed only after the server call succeeds.
        errorCode = InspectionManager.getInstance().deleteProfile(info, idArr);
        // Ids that are not in the map are skipped.
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            for (int i : idArr) {
                if (profileMap.containsKey(i)) {
                    profileMap.remove(i);
                }
            }
        }
        return errorCode;
    }

    public ErrorCode addInspectionProfile(InspectionProfileBean bean) {
        ClientInfoBean info = ClientInfoFactory
            .create(820301);
        ErrorCode errorCode = new ErrorCode();
        // A positive return value is the new id; on anything else the bean keeps its old id, the
        // map is unchanged and the returned ErrorCode is filled in.
        int id = InspectionManager.getInstance().addProfile(info, bean);
        if (id > 0) {
            bean.setId(id);
            profileMap.put(id, bean);
        } else {
            errorCode.setCode(11L);
            errorCode.setType(520);
        }
        return errorCode;
    }

    public ErrorCode saveInspectionProfile(InspectionProfileBean templ) {
        ClientInfoBean info = ClientInfoFactory
            .create(820303);
        ErrorCode errorCode = new ErrorCode();
        errorCode = InspectionManager.getInstance().saveProfile(info, templ);
        // The map is updated only once it has been loaded; while it is empty, the next
        // getAllTemplBeansByType call loads it from the cache instead.
        if (ErrorCodeUtil.isSuccess(errorCode) && !profileMap.isEmpty()) {
            profileMap.put(templ.getId(), templ);
        }
        return errorCode;
    }

    public Vector<InspectionProfileBean> getAllTemplBeansByType(
        CheckType checkType) {
        // An empty map triggers a load, so this also works before loadAllData has been called;
        // checkType must be non-null because equals is called on it.
        if (profileMap.isEmpty()) {
            loadAllData();
        }
        Vector<InspectionProfileBean> templBeans = new Vector<InspectionProfileBean>();
        for (Map.Entry<Integer, InspectionProfileBean> entry : profileMap
            .entrySet()) {
            CheckType classType = entry.getValue().getTemplateType();
            if (checkType.equals(classType)) {
                templBeans.add(entry.getValue());
            }
        }
        return templBeans;
    }

    public InspectionProfileBean createUserProfileBean(CheckType checkType) {
        InspectionProfileBean bean = new InspectionProfileBean();
        bean.setDefaultTempl(false);
        bean.setName(getNewProfileName(checkType));
        // The id is only provisional, taken from bean.hashCode(); addInspectionProfile replaces it
        // with the id the manager returns.
        bean.setId(bean.hashCode());
        bean.setTemplateType(checkType);
        bean.setTemplateItems(InspectionProfileCache
            .getCheckTemplateItemsByType(checkType));
        bean.setRemark("");
        return bean;
    }

    public String getNewProfileName(CheckType checkType) {
        String name = null;
        if (checkType.equals(CheckType.EMS_CHECK)) {
            name = bundle.getString("userEMSName");
        } else if (checkType.equals(CheckType.MDU_CHECK)) {
            name = bundle.getString("userMDUName");
        } else if (checkType.equals(CheckType.OLT_CHECK)) {
            name = bundle.getString("userOLTName");
        }
        // Picks the smallest n from 1 that is not yet used: if "X(1)" and "X(2)" exist, the result
        // is "X(3)". Each try scans the whole map.
        int index = 1;
        while (checkProfileName(name + "(" + index + ")")) {
            index++;
        }
        return name + "(" + index + ")";
    }

    public String getCopyProfileName(String name) {
        String resname = name + "_" + bundle.getString("profilecopy");
        int index = 1;

        while (checkProfileName(resname + "(" + index + ")")) {
            index++;
        }
        resname = resname + "(" + index + ")";
        // If the numbered copy name is longer than 20 characters, the source name is returned
        // unchanged, so the copy has the same name as its source.
        if (resname.length() > 20) {
            return name;
        }
        return resname;
    }

    /**
     * Matches the name exactly and case-sensitively; every cached bean must have a non-null name.
     */
    public boolean checkProfileName(String profileName) {
        Iterator<Integer> iterator = profileMap.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            if (profileMap.get(key).getName().equals(profileName)) {
                return true;
            }
        }
        return false;
    }
}
