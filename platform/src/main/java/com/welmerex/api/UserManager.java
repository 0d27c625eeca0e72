package com.welmerex.api;

public class UserManager {
}
