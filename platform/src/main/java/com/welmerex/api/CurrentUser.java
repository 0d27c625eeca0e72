package com.welmerex.api;

public class CurrentUser {
}
