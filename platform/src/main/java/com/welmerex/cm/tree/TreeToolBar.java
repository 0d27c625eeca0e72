package com.welmerex.cm.tree;

public class TreeToolBar {
}
