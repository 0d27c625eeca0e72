package com.welmerex.component.search;

import com.welmerex.interfaces.ISearchable;
import java.util.List;
import javax.swing.AbstractListModel;

/**
 * The list of a search's results, for the kind of search made.
 */
public class TreeListModel extends AbstractListModel<ISearchable> {

    private static final long serialVersionUID = 1L;

    private final List<ISearchable> results;
    private final int searchType;

    public TreeListModel(List<ISearchable> results, int searchType) {
        this.results = results;
        this.searchType = searchType;
    }

    /** The kind of search the results come from. */
    public int getSearchType() {
        return searchType;
    }

    @Override
    public int getSize() {
        return results.size();
    }

    @Override
    public ISearchable getElementAt(int index) {
        return results.get(index);
    }
}
