package com.welmerex.component.choose;

public class AbstractDualTreeMultiChoosePanel<T> {
}
