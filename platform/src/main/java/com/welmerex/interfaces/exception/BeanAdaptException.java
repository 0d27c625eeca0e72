package com.welmerex.interfaces.exception;

public class BeanAdaptException extends Exception {
}
