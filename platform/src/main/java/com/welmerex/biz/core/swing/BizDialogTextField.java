package com.welmerex.biz.core.swing;

import javax.swing.JTextField;

/**
 * A text field showing a summary of a cell value that is edited in a popup dialog; the value
 * itself (e.g. raw bytes) is kept as the node value.
 */
public class BizDialogTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    private Object nodeValue;

    public Object getNodeValue() {
        return nodeValue;
    }

    public void setNodeValue(Object nodeValue) {
        this.nodeValue = nodeValue;
    }
}
