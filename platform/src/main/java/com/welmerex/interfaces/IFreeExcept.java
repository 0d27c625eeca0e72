package com.welmerex.interfaces;

public @interface IFreeExcept {
}
