package com.welmerex.component.jcombobox;

public class JFilterComboBox {
}
