/*
 * Lets the user page through the rows held by the navigator controller. Previous, next and jump
 * each set the current page, disable the controls and load that page on a SwingWorker thread. The
 * controller hands the loaded rows to the screen, and when the worker finishes, update re-enables
 * the moves that are possible. update always runs on the event thread and clamps the current page
 * into 1 to the total page count.
 */
package com.welmerex.biz.core.page;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BaseCacheBean;

import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Pages through the cached rows of a paged table: previous, next and jump to a page; the
 * controller serves the rows and the screen shows them.
 */
public class PageNavigatorPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final DefaultPageNavigatorController controller;

    private final JLabel infoLabel = new JLabel();

    private final JButton preButton = new JButton(text("previous"));

    private final JButton nextButton = new JButton(text("next"));

    private final JTextField curPageField = new JTextField(4);

    private final JLabel totalLabel = new JLabel();

    private final JButton jumpButton = new JButton(text("jump"));

    /**
     * Rows per page; getRealRowIndex also uses this value, so shown row 5 of page 3 is overall row
     * 2005.
     */
    private int pageRowSize = 1000;

    private int currentPage = 1;

    public PageNavigatorPanel(DefaultPageNavigatorController controller) {
        super(new FlowLayout(FlowLayout.RIGHT));
        this.controller = controller;
        add(infoLabel);
        add(preButton);
        add(nextButton);
        add(curPageField);
        add(totalLabel);
        add(jumpButton);
        // The buttons are disabled at the first and last page, and update clamps any out-of-range
        // page anyway.
        preButton.addActionListener(e -> show(currentPage - 1));
        nextButton.addActionListener(e -> show(currentPage + 1));
        jumpButton.addActionListener(e -> {
            try {
                int page = Integer.parseInt(curPageField.getText().trim());
                // A number outside 1 to total is ignored and the field keeps the typed text; text
                // that is not a number is replaced by the current page through update.
                if (page >= 1 && page <= getTotalPageCount()) {
                    show(page);
                }
            } catch (NumberFormatException ex) {
                update();
            }
        });
        update();
    }

    private static String text(String key) {
        return ResourceManager.getMessage(PageNavigatorPanel.class, key);
    }

    private void show(int page) {
        setCurrentPage(page);
        // Disabling before the worker starts keeps a second load from starting while one runs.
        disablePanel();
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                // This runs off the event thread; the screen posts its own UI updates with
                // invokeLater.
                loadPageData(page);
                return null;
            }

            @Override
            protected void done() {
                update();
            }
        }.execute();
    }

    /** The rows of a page (1-based), handed to the screen by the controller. */
    public List<BaseCacheBean> loadPageData(int pageIndex) {
        int start = (pageIndex - 1) * pageRowSize;
        // Inclusive end index, capped at the last row. With 2500 rows, page 3 gives start 2000 and
        // end 2499. An empty cache gives start 0 and end -1, so no rows are loaded.
        int end = Math.min(pageIndex * pageRowSize, getTotalRowCount()) - 1;
        return controller.loadTableData(pageIndex, pageRowSize, start, end);
    }

    public int getTotalRowCount() {
        return controller.getRowCount();
    }

    public int getTotalPageCount() {
        // This is a ceiling division with a floor of 1. With 2500 rows it gives (2500+999)/1000 =
        // 3, and an empty table shows page 1 of 1.
        return Math.max(1, (getTotalRowCount() + pageRowSize - 1) / pageRowSize);
    }

    public int getPageRowSize() {
        return pageRowSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /** Disables paging while a page loads. */
    public void disablePanel() {
        preButton.setEnabled(false);
        nextButton.setEnabled(false);
        jumpButton.setEnabled(false);
        curPageField.setEditable(false);
    }

    /** Shows the current page and enables the moves that are possible (on the event thread). */
    public void update() {
        if (!SwingUtilities.isEventDispatchThread()) {
            // Callers such as the worker's load path may be on other threads, so the call is
            // reposted to the event thread.
            SwingUtilities.invokeLater(this::update);
            return;
        }
        int total = getTotalPageCount();
        // For example, page 5 after the rows shrink to 2 pages becomes page 2.
        currentPage = Math.min(Math.max(currentPage, 1), total);
        preButton.setEnabled(currentPage > 1);
        nextButton.setEnabled(currentPage < total);
        jumpButton.setEnabled(total > 1);
        curPageField.setEditable(total > 1);
        curPageField.setText(String.valueOf(currentPage));
        totalLabel.setText("/ " + total);
    }

    public void updateInfoLabel(String info) {
        infoLabel.setText(info);
    }
}
