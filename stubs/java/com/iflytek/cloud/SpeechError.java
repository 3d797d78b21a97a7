// Stands in for iFlytek's SpeechError: why a listening session recognised nothing.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    SpeechError(String description) {
        super(description);
    }
}
