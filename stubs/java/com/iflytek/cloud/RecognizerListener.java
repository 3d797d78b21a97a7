// Stands in for iFlytek's RecognizerListener: hears what a listening session recognised, or its error.
package com.iflytek.cloud;

/**
 * iFlytek's listener also has volume, begin, end and event callbacks.
 */
public interface RecognizerListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
