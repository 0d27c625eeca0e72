package com.welmerex.interfaces;

public @interface IFree {
}
