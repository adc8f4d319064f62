package com.alritra.remoteconfig.data;

/**
 * The config server's answer: its code, its data object as a JSON string, and its message.
 */
public class InfoData {
    /**
     * Kept when an answer does not parse, so such an answer never reads as success (code 0); -5 is
     * also the code of an answer without a code.
     */
    public int code = -5;
    public String data = "";
    public String message = "unreadable answer from the config server";
}
