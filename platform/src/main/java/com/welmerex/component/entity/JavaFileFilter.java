package com.welmerex.component.entity;

public class JavaFileFilter {
}
