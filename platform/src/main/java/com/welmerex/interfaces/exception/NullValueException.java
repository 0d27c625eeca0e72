package com.welmerex.interfaces.exception;

public class NullValueException extends Exception {
}
