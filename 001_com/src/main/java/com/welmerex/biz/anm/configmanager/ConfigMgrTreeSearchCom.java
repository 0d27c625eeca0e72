/*
 * Quick search over a JTree whose nodes are CfgObjectNode, matching on each node's toString text.
 * search walks the tree from the root through transferNode, collecting matches into the inherited
 * result list up to topSize entries. It then sorts them, puts a count header first and shows them
 * in the inherited list. toNode goes the other way, finding a node by id and scrolling the tree to
 * it.
 */
package com.welmerex.biz.anm.configmanager;

import com.welmerex.component.abstractcomponent.TreeUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.search.ResultBean;
import com.welmerex.component.search.SearchComponent;
import com.welmerex.component.search.SearchUtil;
import com.welmerex.component.search.TreeListModel;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.ISearchable;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;

public class ConfigMgrTreeSearchCom extends SearchComponent<JTree> {
    private static final long serialVersionUID = 2224364517945111920L;

    public ConfigMgrTreeSearchCom(JTree com) {
        super(com);
    }

    @Override
    protected String getTooltip() {
        return ResourceManager.getMessage(getClass(), "quicksearch");
    }

    @Override
    protected void showTypePopup() {
    }

    @Override
    public void toNode(long nodeId) {
        JTree tree = getComponenet();
        CfgObjectNode root = (CfgObjectNode) tree.getModel().getRoot();
        // Depth-first order means that if ids repeat, the first node in that order wins; if no id
        // matches, the tree is left as it is.
        Enumeration<?> nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            CfgObjectNode node = (CfgObjectNode) nodes.nextElement();
            if (node.getNodeId() == nodeId) {
                TreeUtil.scrollToNode(tree, node);
                break;
            }
        }
    }

    @Override
    public void search(int searchType, String keyWord, boolean isWholeString, boolean isCaseSensitive,
            int topSize) {
        // Empty or null keywords leave the current results and list unchanged.
        if (MiscUtils.isNullOrEmpty(keyWord)) {
            return;
        }
        // Whitespace-separated words are passed to SearchUtil.matchValue along with the whole
        // keyword, for example "port eth" gives ["port", "eth"].
        String[] keyArr = keyWord.trim().split("\\s");
        Pattern pattern = null;
        Matcher matcher = null;
        pattern = SearchUtil.getPattern(keyWord, isCaseSensitive, isWholeString);

        String value = null;
        JTree tree = getComponenet();
        CfgObjectNode root = (CfgObjectNode) tree.getModel().getRoot();

        // Nodes are visited parent first, then children in index order, so the topSize cap keeps
        // the earliest matches in that order, not the best ones.
        this.transferNode(root, result, pattern, matcher, isWholeString, isCaseSensitive, keyArr,
                topSize, keyWord);

        // The count is taken before the header row is inserted: with 3 matches the header reads
        // with {num} as 3 and the list holds 4 rows, and the header's id of -100000000L keeps it
        // apart from node ids.
        int rsSize = result.size();
        Collections.sort(result);
        result.add(0, new ResultBean(localBundle.getString("searchResult").replace("{num}",
                rsSize + ""), -100000000L));
        model = new TreeListModel(result, searchType);
        list.setModel(model);
        list.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
    }

    private void transferNode(CfgObjectNode root, List<ISearchable> result, Pattern pattern,
            Matcher matcher, boolean isWholeString, boolean isCaseSensitive, String[] keyArr,
            int topSize, String keyword) {
        long id = root.getNodeId();
        String value = root.toString();
        // Once the cap is reached this node is not matched, and each child call returns at this
        // same check, so the walk adds nothing more.
        if (result.size() >= topSize) {
            return;
        }
        ResultBean resultBean = new ResultBean(value, id);
        // A node whose ResultBean already equals one in result, per ResultBean's equals, is not
        // matched again, but its children are still searched.
        if (!result.contains(resultBean)) {

            SearchUtil.matchValue(result, value, pattern, matcher, isCaseSensitive, isWholeString,
                    keyArr, new ResultBean(value, id), keyword);
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            CfgObjectNode child = (CfgObjectNode) root.getChildAt(i);
            this.transferNode(child, result, pattern, matcher, isWholeString, isCaseSensitive, keyArr,
                    topSize, keyword);
        }
    }


}
