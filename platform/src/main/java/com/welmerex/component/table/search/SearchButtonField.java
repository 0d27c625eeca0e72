package com.welmerex.component.table.search;

public class SearchButtonField {
}
