package com.welmerex.busclient;

public class IIntPaddingHolder {
}
