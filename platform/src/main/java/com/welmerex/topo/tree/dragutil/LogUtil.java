package com.welmerex.topo.tree.dragutil;

public class LogUtil {
}
