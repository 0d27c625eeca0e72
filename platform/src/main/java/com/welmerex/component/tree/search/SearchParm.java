package com.welmerex.component.tree.search;

import com.welmerex.component.tree.IConfigTreeNodeFilter;

/**
 * What a tree search looks for: in a config tree or a plain one, which node kinds (the network
 * root, logic domains, NEs) it may find, and a filter of the found objects.
 */
public class SearchParm {

    private boolean configTree = true;
    private boolean searchNm = true;
    private boolean searchLogic = true;
    private boolean searchNe = true;
    private IConfigTreeNodeFilter nodeFilter;

    public boolean isConfigTree() {
        return configTree;
    }

    public void setConfigTree(boolean configTree) {
        this.configTree = configTree;
    }

    public boolean isSearchNm() {
        return searchNm;
    }

    public void setSearchNm(boolean searchNm) {
        this.searchNm = searchNm;
    }

    public boolean isSearchLogic() {
        return searchLogic;
    }

    public void setSearchLogic(boolean searchLogic) {
        this.searchLogic = searchLogic;
    }

    public boolean isSearchNe() {
        return searchNe;
    }

    public void setSearchNe(boolean searchNe) {
        this.searchNe = searchNe;
    }

    public IConfigTreeNodeFilter getNodeFilter() {
        return nodeFilter;
    }

    public void setNodeFilter(IConfigTreeNodeFilter nodeFilter) {
        this.nodeFilter = nodeFilter;
    }
}
