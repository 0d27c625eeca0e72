package com.welmerex.component.common;

public class Const {
}
