package com.welmerex.pm.pmcodetree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.interfaces.bean.pm.PmCodeBean;
import com.welmerex.pm.PmStaticData;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.openide.util.NbBundle;

/**
 * Trees of PM codes: a root with one {@link DefaultDualTreeNode} (id = code id, text = code name)
 * per code, in the order given.
 */
public final class PmCodeTreeUtils {

    private PmCodeTreeUtils() {
    }

    /** A tree of the codes with the ids (unknown ids and 0 are left out). */
    public static JTree getPmCodeTreeByIds(int[] ids) {
        JTree tree = new JTree(new DefaultTreeModel(createRoot(ids)));
        tree.setRootVisible(true);
        tree.setShowsRootHandles(true);
        return tree;
    }

    /**
     * A tree of the codes with the ids, expanded; the paths it expands are added to
     * {@code expandedPaths}.
     */
    public static JTree getPmCodeNExpandedSetTree(int[] ids, Vector<Object> expandedPaths) {
        JTree tree = getPmCodeTreeByIds(ids);
        TreePath rootPath = new TreePath(tree.getModel().getRoot());
        tree.expandPath(rootPath);
        if (expandedPaths != null) {
            expandedPaths.add(rootPath);
        }
        return tree;
    }

    private static DefaultDualTreeNode createRoot(int[] ids) {
        DefaultDualTreeNode root = new DefaultDualTreeNode(NbBundle.getMessage(PmCodeTreeUtils.class, "pmCodes"));
        Map<Integer, String> names = new HashMap<>();
        for (PmCodeBean code : PmStaticData.getAllPmCode()) {
            names.put(code.getCodeId(), code.getName());
        }
        if (ids != null) {
            for (int id : ids) {
                if (id != 0 && names.containsKey(id)) {
                    root.add(new DefaultDualTreeNode(id, names.get(id)));
                }
            }
        }
        return root;
    }
}
