package com.welmerex.core.options;

public class DefaultOptionTreeNode {
}
