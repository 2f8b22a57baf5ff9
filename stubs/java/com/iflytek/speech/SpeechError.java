package com.iflytek.speech;

// Stand-in for the speech SDK's recognition error.
public class SpeechError {
}
