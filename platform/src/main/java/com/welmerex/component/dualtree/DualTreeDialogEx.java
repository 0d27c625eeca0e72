package com.welmerex.component.dualtree;

public class DualTreeDialogEx {
}
