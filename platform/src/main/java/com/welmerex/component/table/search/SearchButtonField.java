package com.welmerex.component.table.search;

import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A search field with a button that clears it.
 */
public class SearchButtonField extends JPanel {

    public SearchButtonField(final SearchJTextField field) {
        super(new BorderLayout());
        JButton clear = new JButton("x");
        clear.setMargin(new java.awt.Insets(0, 4, 0, 4));
        clear.addActionListener(e -> field.setText(""));
        add(field, BorderLayout.CENTER);
        add(clear, BorderLayout.EAST);
    }
}
