package com.welmerex.interfaces.exception;

public class IceException extends Exception {
}
