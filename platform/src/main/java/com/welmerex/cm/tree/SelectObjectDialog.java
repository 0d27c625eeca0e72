package com.welmerex.cm.tree;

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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * A modal dialog to choose NEs in the network tree: only NEs of the accepted types (and, when a
 * list of candidates is given, only those) are shown; the given NEs start checked. OK passes the
 * checked NEs to {@link #checkSelectedNes(List)}; when it accepts them the dialog closes and
 * {@link #freshData(List)} gets them.
 */
public class SelectObjectDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final List<Integer> selectedNeIds;

    private final List<Integer> acceptNeTypes;

    private final List<Integer> candidateNeIds;

    private final ChoosedAllTree tree;

    /**
     * @param selectedNeIds  NEs checked at start (may be null)
     * @param acceptNeTypes  NE types that can be chosen (null or empty: all)
     * @param candidateNeIds the NEs that can be chosen (null or empty: all of the accepted types)
     */
    public SelectObjectDialog(Window owner, String title, List<Integer> selectedNeIds, List<Integer> acceptNeTypes,
            List<Integer> candidateNeIds) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        this.selectedNeIds = selectedNeIds == null ? Collections.<Integer>emptyList() : selectedNeIds;
        this.acceptNeTypes = acceptNeTypes == null ? Collections.<Integer>emptyList() : acceptNeTypes;
        this.candidateNeIds = candidateNeIds == null ? Collections.<Integer>emptyList() : candidateNeIds;
        this.tree = createTree();
        Set<Long> checked = new HashSet<>();
        for (Integer id : this.selectedNeIds) {
            checked.add(id.longValue());
        }
        tree.setSelectNodes(checked);
        JButton ok = new JButton(NbBundle.getMessage(SelectObjectDialog.class, "ok"));
        JButton cancel = new JButton(NbBundle.getMessage(SelectObjectDialog.class, "cancel"));
        ok.addActionListener(e -> onOk());
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tree.getPanel(), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(360, 480);
        setLocationRelativeTo(owner);
    }

    private void onOk() {
        List<Integer> chosen = new ArrayList<>();
        for (Long id : tree.getSelectNodes()) {
            chosen.add(id.intValue());
        }
        if (!checkSelectedNes(chosen)) {
            return;
        }
        dispose();
        freshData(chosen);
    }

    private ChoosedAllTree createTree() {
        Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<>();
        ITreeNodeFilter filter = new ITreeNodeFilter() {
            @Override
            public boolean filterNode(TristateMutableTreeNode node) {
                if (node.getType() == NodeType.NET) {
                    if (!acceptNeTypes.isEmpty() && !acceptNeTypes.contains(node.getTypeDetail())) {
                        return false;
                    }
                    if (!candidateNeIds.isEmpty() && !candidateNeIds.contains((int) node.getId())) {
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

    /** Shows the dialog (blocks until it is closed). */
    public void showDialog() {
        setVisible(true);
    }

    /** Whether the chosen NEs are accepted; false keeps the dialog open. Accepts any choice here. */
    protected boolean checkSelectedNes(List<Integer> selectedNes) {
        return true;
    }

    /** Receives the accepted choice after the dialog closed. */
    protected void freshData(List<Integer> selectedNes) {
    }

    public List<Integer> getSelectedNeIds() {
        return selectedNeIds;
    }
}
