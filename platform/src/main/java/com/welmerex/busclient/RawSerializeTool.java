package com.welmerex.busclient;

public class RawSerializeTool {
}
