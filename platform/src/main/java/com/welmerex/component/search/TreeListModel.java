package com.welmerex.component.search;

public class TreeListModel {
}
