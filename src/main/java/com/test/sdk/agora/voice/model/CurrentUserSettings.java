package com.test.sdk.agora.voice.model;

/**
 * The local user's audio settings, shared by the whole process through Voice.mAudioSettings.
 */
public class CurrentUserSettings {
}
