package com.welmerex.cm.component;

import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.NodeType;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import org.openide.util.NbBundle;

/**
 * A modal dialog to choose NEs in the network tree (logic fields and NEs, without the NEs given as
 * not visible). OK hands the ids of the checked NEs to the callback.
 */
public class NeSelectDialog extends JDialog {

    /** Receives the chosen NEs. */
    public interface INeSelectCallBack {

        void neSelected(List<Integer> neIds);
    }

    private final List<Long> unVisibleNes;
    private final INeSelectCallBack callBack;
    private final boolean multiSelected;
    private final ChoosedAllTree tree;

    /** Builds and shows the dialog for choosing several NEs. */
    public NeSelectDialog(Window owner, String title, List<Long> unVisibleNes, INeSelectCallBack callBack) {
        this(owner, title, unVisibleNes, callBack, true);
    }

    /**
     * Builds and shows the dialog.
     *
     * @param unVisibleNes NEs the tree leaves out
     * @param multiSelected whether the choice is for several objects at once (the callback is
     *        told either way)
     */
    public NeSelectDialog(Window owner, String title, List<Long> unVisibleNes, INeSelectCallBack callBack,
            boolean multiSelected) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        this.unVisibleNes = unVisibleNes == null ? new ArrayList<>() : unVisibleNes;
        this.callBack = callBack;
        this.multiSelected = multiSelected;
        this.tree = createTree();
        JButton ok = new JButton(NbBundle.getMessage(NeSelectDialog.class, "ok"));
        JButton cancel = new JButton(NbBundle.getMessage(NeSelectDialog.class, "cancel"));
        ok.addActionListener(e -> {
            List<Integer> neIds = new ArrayList<>();
            for (Long id : tree.getSelectNodes()) {
                neIds.add(id.intValue());
            }
            dispose();
            callBack.neSelected(neIds);
        });
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tree.getPanel(), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(360, 480);
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    public List<Long> getUnVisibleNes() {
        return unVisibleNes;
    }

    public boolean isMultiSelected() {
        return multiSelected;
    }

    /** The tree of logic fields and the visible NEs; NEs can be checked. */
    public ChoosedAllTree createTree() {
        Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<>();
        ITreeNodeFilter filter = new ITreeNodeFilter() {
            @Override
            public boolean filterNode(TristateMutableTreeNode node) {
                if (node.getType() == NodeType.NET) {
                    if (unVisibleNes != null && unVisibleNes.contains(node.getId())) {
                        return false;
                    }
                    cannotLazyNodeMap.put(node.getId(), node);
                    return true;
                }
                return node.getType() == NodeType.LOGICFIELD;
            }
        };
        List<NodeType> types = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET);
        FilterBean filterBean = new FilterBean(filter, Arrays.asList(NodeType.NET), null, null, null, true, types,
                cannotLazyNodeMap);
        return new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), filterBean);
    }
}
