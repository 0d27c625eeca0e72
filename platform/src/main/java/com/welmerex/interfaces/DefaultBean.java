package com.welmerex.interfaces;

public class DefaultBean<T> {
}
