// Stands in for iFlytek's cloud speech recognizer, which listens to the microphone: each listening session
// "hears" the text in stubs/voice.properties (or the file named by -Dvoice.speech) and answers on the main
// thread, in plain text; with no text there it answers the "nothing recognised" error.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SpeechRecognizer {

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) listener.onInit(0);
        return new SpeechRecognizer();
    }

    /** The stand-in answers in plain text whatever is set. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Properties heard = new Properties();
                String path = System.getProperty("voice.speech", "stubs/voice.properties");
                try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
                    heard.load(r);
                } catch (IOException e) {
                    listener.onError(new SpeechError(e.toString()));
                    return;
                }
                String text = heard.getProperty("text", "").trim();
                // iFlytek usually reports a session over several onResult calls, with isLast true
                // only on the last; here a single call carries everything.
                if (text.isEmpty()) listener.onError(new SpeechError("您好像没有说话哦"));
                else listener.onResult(new RecognizerResult(text), true);
            }
        });
        return 0;
    }
}
