package com.welmerex.component.tree.search;

public class TreeSearchComponent {
}
