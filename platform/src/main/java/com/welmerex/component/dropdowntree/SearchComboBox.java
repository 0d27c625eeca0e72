package com.welmerex.component.dropdowntree;

public class SearchComboBox {
}
