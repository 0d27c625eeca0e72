/*
 * Stand-in for com.jidesoft.combobox.CheckBoxListComboBox, outside code that no registry here serves: only the members that the project calls.
 */
package com.jidesoft.combobox;

public class CheckBoxListComboBox {
}
