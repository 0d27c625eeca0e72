package com.welmerex.cm.ont.detail;

public class AbstractOnuDetailPanel {
}
