package com.welmerex.component.search;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.ISearchable;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A quick search field over a component (a tree...): Enter runs {@link #search}, the results
 * drop down in a list, and choosing one goes to its object ({@link #toNode}).
 *
 * @param <T> the component searched
 */
public abstract class SearchComponent<T extends JComponent> extends JPanel {

    private static final long serialVersionUID = 1L;
    private static final int TOP_SIZE = 200;
    private static final long HEADER_ID = -100000000L;

    protected final ResourceBundle localBundle = ResourceManager.getBundle(SearchComponent.class);
    protected List<ISearchable> result = new ArrayList<ISearchable>();
    protected TreeListModel model;
    protected final JList<ISearchable> list = new JList<ISearchable>();

    private final T component;
    private final JTextField field = new JTextField(12);
    private final JPopupMenu popup = new JPopupMenu();

    public SearchComponent(T component) {
        super(new BorderLayout());
        this.component = component;
        field.setToolTipText(getTooltip());
        field.addActionListener(e -> runSearch());
        add(field, BorderLayout.CENTER);
        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(240, 200));
        popup.add(scroll);
        popup.setFocusable(false);
        list.addListSelectionListener(e -> {
            ISearchable item = list.getSelectedValue();
            if (!e.getValueIsAdjusting() && item instanceof ResultBean && ((ResultBean) item).getId() != HEADER_ID) {
                toNode(((ResultBean) item).getId());
            }
        });
    }

    /** The component searched. */
    public T getComponenet() {
        return component;
    }

    protected abstract String getTooltip();

    /** Offers the kinds of search where there are several. */
    protected abstract void showTypePopup();

    /** Shows the object with the id in the component. */
    public abstract void toNode(long nodeId);

    /** Fills {@link #result} and the list with at most {@code topSize} matches of the keyword. */
    public abstract void search(int searchType, String keyWord, boolean isWholeString, boolean isCaseSensitive,
            int topSize);

    private void runSearch() {
        result = new ArrayList<ISearchable>();
        search(0, field.getText(), false, false, TOP_SIZE);
        if (!result.isEmpty()) {
            popup.show(field, 0, field.getHeight());
        }
    }
}
