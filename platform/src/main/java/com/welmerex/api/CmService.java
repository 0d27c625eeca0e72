package com.welmerex.api;

public class CmService {
}
