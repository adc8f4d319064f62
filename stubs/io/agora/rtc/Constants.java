/*
 * Stand-in for the RTC voice engine's constants (the engine is not rebuilt here): the client
 * roles and the reasons a remote user goes offline, with the values the engine reports.
 */
package io.agora.rtc;

public class Constants {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    public static final int USER_OFFLINE_QUIT = 0;
    public static final int USER_OFFLINE_BECOME_AUDIENCE = 2;
}
