/*
 * Keeps shared static caches of inspection profiles and of the check-item catalogue, filled from
 * the IInspectionProfileHelper found through Lookup. MAP_TEMPLATE holds profiles by id. MAP_TREE
 * holds each CheckProject by CheckType and MAP_ITEM holds every CheckItem by its index;
 * initAllProfileItems fills these two together. initCache registers a callback so helper
 * notifications keep MAP_TEMPLATE current, then loads both caches; clear unregisters the callback
 * and empties all three maps. Most getters reload a map only while it is empty, so a failed or
 * empty load is tried again on the next call.
 */
package com.welmerex.biz.anm.autoinspection.profile;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.autoinspection.profile.nodes.CheckItemNode;
import com.welmerex.biz.anm.autoinspection.profile.nodes.ItemType;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.expansiontool.IInspectionProfileHelper;
import com.welmerex.interfaces.anm.expansiontool.IInspectionTemplCallBack;
import com.welmerex.interfaces.anm.inspection.CheckGroup;
import com.welmerex.interfaces.anm.inspection.CheckItem;
import com.welmerex.interfaces.anm.inspection.CheckProject;
import com.welmerex.interfaces.anm.inspection.CheckTemplateItem;
import com.welmerex.interfaces.anm.inspection.CheckType;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class InspectionProfileCache {
    // Map<profileId,InspectionProfileBean>
    private static final TreeMap<Integer, InspectionProfileBean> MAP_TEMPLATE = new TreeMap<Integer, InspectionProfileBean>();
    /**
     * Looked up when the class loads; it may still be null then, so initCache and initAllProfiles
     * repeat the lookup when it is null.
     */
    private static IInspectionProfileHelper inspectionHelper = Lookup
        .getDefault().lookup(IInspectionProfileHelper.class);
    private static final TreeMap<CheckType, CheckProject> MAP_TREE = new TreeMap<CheckType, CheckProject>();
    /**
     * Keyed by getiIndex, so a later item with the same index replaces the earlier one.
     */
    private static final TreeMap<Integer, CheckItem> MAP_ITEM = new TreeMap<Integer, CheckItem>();

    /**
     * Loads every profile on first use; returns null for an unknown id or when the load failed.
     */
    public static InspectionProfileBean getProfileById(final int templId) {
        if (MAP_TEMPLATE.isEmpty()) {
            initAllProfiles();
        }
        return MAP_TEMPLATE.get(templId);
    }

    /**
     * The type number is used directly as a profile id, so the default profile of a type is the
     * one whose id equals that number.
     */
    public static InspectionProfileBean getDefaultProfileByType(int type) {
        return getProfileById(type);
    }

    /**
     * Walks the cached profiles in ascending id order and keeps those of the given type; the
     * result is a new Vector, so adding to or removing from it leaves the cache as it is.
     */
    public static Vector<InspectionProfileBean> getAllProfilesByType(
        CheckType type) {
        if (MAP_TEMPLATE.isEmpty()) {
            initAllProfiles();
        }
        Vector<InspectionProfileBean> templBeans = new Vector<InspectionProfileBean>();
        for (Map.Entry<Integer, InspectionProfileBean> entry : MAP_TEMPLATE
            .entrySet()) {
            CheckType classType = entry.getValue().getTemplateType();
            if (type == classType) {
                templBeans.add(entry.getValue());
            }
        }
        return templBeans;
    }

    public static void initCache() {
        if (null == inspectionHelper) {
            inspectionHelper = Lookup.getDefault().lookup(
                IInspectionProfileHelper.class);
        }
        // Each callback writes straight into MAP_TEMPLATE, so cached profiles follow the helper's
        // notifications without a full reload.
        inspectionHelper
            .setInspectionProfileListener(new IInspectionTemplCallBack() {

                @Override
                public void onInspectionTemplModify(
                    InspectionProfileBean templateBean) {
                    MAP_TEMPLATE.put(templateBean.getId(), templateBean);
                }

                @Override
                public void onInspectionTemplDelete(int[] idArr) {
                    for (int i : idArr) {
                        MAP_TEMPLATE.remove(i);
                    }
                }

                @Override
                public void onInspectionTemplTemplAdd(int oldId,
                    InspectionProfileBean templateBean) {
                    // The entry under oldId is dropped before the bean is stored under its id, so
                    // a profile cached as 5 that now has id 12 ends up only under 12.
                    if (MAP_TEMPLATE.containsKey(oldId)) {
                        MAP_TEMPLATE.remove(oldId);
                    }
                    MAP_TEMPLATE.put(templateBean.getId(), templateBean);
                }

            });
        // Profiles are loaded first, then the check-item catalogue.
        initAllProfiles();
        initAllProfileItems();
    }

    /**
     * The map is not cleared first, so running this again merges: fetched profiles overwrite
     * entries with the same id, and entries the helper no longer returns stay.
     */
    public static void initAllProfiles() {
        if (null == inspectionHelper) {
            inspectionHelper = Lookup.getDefault().lookup(
                IInspectionProfileHelper.class);
        }
        Vector<InspectionProfileBean> templVector = new Vector<InspectionProfileBean>();
        ClientInfoBean info = ClientInfoFactory.create(0);
        ErrorCode errorCode = inspectionHelper.getAllInspectionProfile(info,
            templVector);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            for (InspectionProfileBean bean : templVector) {
                MAP_TEMPLATE.put(bean.getId(), bean);
            }
        } else {
            // On failure only the message is printed and the map keeps its old contents; if it is
            // still empty, the next getter call tries again.
            System.err.println(ErrorCodeUtil.getErrorCodeMsg(errorCode));
        }
    }

    public static void addTemplate(final InspectionProfileBean templateBean) {
        MAP_TEMPLATE.put(templateBean.getId(), templateBean);

    }

    /**
     * Only MAP_ITEM is cleared; MAP_TREE entries are overwritten per CheckType. If the helper call
     * fails, MAP_ITEM stays empty and no error is reported.
     */
    private static void initAllProfileItems() {
        MAP_ITEM.clear();
        List<CheckProject> allProjects = new ArrayList<CheckProject>();
        ErrorCode errorCode = inspectionHelper.getAllCheckItems(ClientInfoFactory
                .create(0),
            allProjects);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            for (CheckProject checkProject : allProjects) {
                MAP_TREE.put(checkProject.getCheckType(), checkProject);
                for (CheckGroup checkGroup : checkProject.getCheckGroups()) {
                    int type = checkGroup.getType();
                    for (CheckItem checkItem : checkGroup.getCheckItems()) {
                        // Each item takes its group's type before it is indexed, so
                        // getCheckItemByIndex returns items that already carry their group type.
                        checkItem.setType(type);
                        MAP_ITEM.put(checkItem.getiIndex(), checkItem);
                    }
                }
            }
        }
    }

    /**
     * The inspection and statistics branches use the fixed ids 0 and 1. The inspection branch is
     * always added, even when empty, but statistics is added only when it received at least one
     * group. An unknown checkType gives a root holding one empty inspection node.
     */
    public static DefaultTreeModel getTreeModelByType(CheckType checkType) {
        CheckProject project = getAllProfileItems().get(checkType);
        com.welmerex.component.dualtree.DefaultDualTreeNode root = new DefaultDualTreeNode(
            "root");
        com.welmerex.component.dualtree.DefaultDualTreeNode inpectionNode = new DefaultDualTreeNode(
            0L, new CheckItemNode(0, ItemType.PROJECT,
                NbBundle.getMessage(InspectionProfileCache.class, "inspection")));
        com.welmerex.component.dualtree.DefaultDualTreeNode statisticNode = new DefaultDualTreeNode(
            1L, new CheckItemNode(1, ItemType.PROJECT,
                NbBundle.getMessage(InspectionProfileCache.class, "statistics")));
        if (project != null) {
            List<CheckGroup> groups = project.getCheckGroups();
            for (CheckGroup checkGroup : groups) {
                // group type 0 is inspection, anything else is statistics
                if (checkGroup.getType() == 0) {
                    addSubItemNodes(inpectionNode, checkGroup, 0);
                    continue;
                }
                // Passing 1 sets each item's type to 1, so an item in a group of type 3 is
                // relabelled 1 once this tree has been built.
                addSubItemNodes(statisticNode, checkGroup, 1);
            }
        }
        root.add(inpectionNode);
        if (statisticNode.getChildCount() > 0) {
            root.add(statisticNode);
        }
        return new DefaultTreeModel(root);
    }

    /**
     * Builds one group node, with group.getIndex as its id, and one child per item. It also
     * changes each shared CheckItem's type, and getCheckItemByIndex sees that change.
     */
    private static void addSubItemNodes(
        com.welmerex.component.dualtree.DefaultDualTreeNode rooTreeNode,
        CheckGroup group, int type) {
        CheckItemNode gCheckItemNode = null;
        gCheckItemNode = new CheckItemNode(group.getIndex(), ItemType.GROUP,
            group.getStrName());
        DefaultDualTreeNode gDualTreeNode = new DefaultDualTreeNode(
            group.getIndex(), gCheckItemNode);
        for (CheckItem checkItem : group.getCheckItems()) {
            checkItem.setType(type);
            CheckItemNode checkItemNode = null;
            checkItemNode = new CheckItemNode(checkItem.getiIndex(),
                ItemType.ITEM, checkItem.getStrName());
            DefaultDualTreeNode itemDualTreeNode = new DefaultDualTreeNode(
                checkItem.getiIndex(), checkItemNode);
            gDualTreeNode.add(itemDualTreeNode);
        }
        rooTreeNode.add(gDualTreeNode);
    }

    /**
     * Loads the catalogue if MAP_ITEM is empty; returns null for an unknown index.
     */
    public static CheckItem getCheckItemByIndex(int index) {
        if (MAP_ITEM.isEmpty()) {
            initAllProfileItems();
        }
        return MAP_ITEM.get(index);
    }

    /**
     * Does not load anything, so it returns false before the first profile load.
     */
    public static boolean containsProfile(final int profileId) {
        if (MAP_TEMPLATE != null && MAP_TEMPLATE.containsKey(profileId)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller change the cache.
     */
    public static TreeMap<CheckType, CheckProject> getAllProfileItems() {
        if (MAP_TREE.isEmpty()) {
            initAllProfileItems();
        }
        return MAP_TREE;
    }

    /**
     * Also returns the live map; ProfileDataProvider keeps this reference and edits it.
     */
    public static TreeMap<Integer, InspectionProfileBean> getAllProfiles() {
        if (MAP_TEMPLATE.isEmpty()) {
            InspectionProfileCache.initAllProfiles();
        }
        return MAP_TEMPLATE;
    }

    /**
     * Ids that are not cached are ignored.
     */
    public static void removeCache(Set<Integer> newProfileIds) {
        for (Integer integer : newProfileIds) {
            MAP_TEMPLATE.remove(integer);
        }

    }

    public static void clear() {
        // The callback is unregistered before the maps are emptied, so no notification can refill
        // them mid-clear; inspectionHelper must be non-null here.
        inspectionHelper.setInspectionProfileListener(null);
        MAP_TEMPLATE.clear();
        MAP_ITEM.clear();
        MAP_TREE.clear();
    }

    /**
     * Builds a fresh CheckTemplateItem for every item, in group then item order, carrying its
     * selection, level, errors and parameter values; an unknown type yields an empty list.
     */
    public static List<CheckTemplateItem> getCheckTemplateItemsByType(
        final CheckType type) {
        List<CheckTemplateItem> itemList = new ArrayList<CheckTemplateItem>();
        CheckProject checkProject = getAllProfileItems().get(type);
        if (checkProject != null) {
            for (CheckGroup group : checkProject.getCheckGroups()) {
                for (CheckItem item : group.getCheckItems()) {
                    itemList.add(new CheckTemplateItem(item.getiIndex(), item
                        .isSelected(), item.geteLevel(), item
                        .getCheckTemplateErrors(), item.getParamValues()));
                }
            }
        }
        return itemList;
    }
}
