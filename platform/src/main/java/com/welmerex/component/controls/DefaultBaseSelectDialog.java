package com.welmerex.component.controls;

public class DefaultBaseSelectDialog<T> {
}
