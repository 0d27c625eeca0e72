package com.welmerex.component.util;

public class ITransfer<T> {
}
