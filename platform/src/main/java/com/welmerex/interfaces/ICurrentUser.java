package com.welmerex.interfaces;

public class ICurrentUser {
}
