/*
 * Stand-in for com.jidesoft.combobox.ListComboBox, outside code that no registry here serves: only the members that the project calls.
 */
package com.jidesoft.combobox;

public class ListComboBox {
}
