// Stands in for iFlytek's RecognizerResult: the text a listening session recognised.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String text;

    RecognizerResult(String text) {
        this.text = text;
    }

    /**
     * Plain text here; iFlytek gives JSON unless plain results are asked for.
     */
    public String getResultString() {
        return text;
    }
}
