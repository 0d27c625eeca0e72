package com.welmerex.interfaces.exception;

public class QueryException extends Exception {
}
