/*
 * Speaks text in Korean through Android TextToSpeech. speakTTS posts the text to handler with a
 * 500 ms delay. The handler either interrupts current speech and speaks at once, when option bit
 * 0x10 is set, or appends the text to pendingMessages and speaks it only if nothing else is queued
 * or playing. The utterance listener installed in onInit takes the next queued text whenever one
 * finishes or fails, so queued texts play in order. pendingMessages is locked on itself because
 * the listener may run on a different thread from the handler.
 */
package norsaria.companyuser.mobileapp.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

import norsaria.companyuser.mobileapp.appmain.AppCore;

public class TTSService implements TextToSpeech.OnInitListener {

    private TextToSpeech tts = null;
    private Context context = null;
    private AppCore appCore = null;
    private Queue<String> pendingMessages = new LinkedList<String>();

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String tmp = msg.obj.toString();
            // Empty text is ignored, and so is everything after releaseTTS has cleared tts.
            if (tts == null || tmp.length() <= 0)
                return false;
            // 옵션 비트 0x10 이 켜져 있으면 대기열 없이 바로 읽어준다
            if((getAppCore().getAppDoc().mOption & 0x10) > 0) {
                if (tts.isSpeaking()) {
                    tts.stop();
                }
                // Spoken without an utterance id and without touching pendingMessages.
                HashMap<String, String> hashMap = new HashMap<>();
                tts.speak(tmp, TextToSpeech.QUEUE_FLUSH, hashMap);
                return true;
            }
            synchronized (pendingMessages) {
                if(!pendingMessages.offer(tmp))
                    return false;
                // Trace: A arrives, the queue is [A] and A is spoken with the F_ id. B arrives,
                // the queue is [A,B] and B waits. When A finishes, onDone removes A and then takes
                // B and speaks it.
                if (1 < pendingMessages.size() || tts.isSpeaking())
                    return true;
                speakWithId(tmp, "F_CALLBACK_MESSAGE");
            }
            return true;
        }
    });

    public TTSService(Context context) {
        this.context = context;
        this.appCore = AppCore.getInstance();
    }

    private AppCore getAppCore() {
        return appCore;
    }

    private void speakWithId(String tmp_message, String utteranceId) {
        if(tmp_message != null) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            // QUEUE_FLUSH drops whatever the engine still holds, so ordering comes from
            // pendingMessages, not from the engine.
            tts.speak(tmp_message, TextToSpeech.QUEUE_FLUSH, hashMap);
        }
    }

    public void init() {
        tts = new TextToSpeech(context, this);
        tts.setLanguage(Locale.KOREAN);
    }

    @Override
    public void onInit(int i) {
        // The listener is installed only on successful init, and it is the only thing that
        // advances the queue.
        if (tts != null && i == TextToSpeech.SUCCESS) {
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {

                }
                @Override
                public void onDone(String utteranceId) {
                    boolean result = false;

                    synchronized (pendingMessages) {
                        // A CALLBACK_MESSAGE text was already removed when it started, so only the
                        // F_ path, whose text stays at the head while speaking, polls first.
                        if(utteranceId.equals("CALLBACK_MESSAGE")) {
                            result = true;
                        }
                        else {
                            if(utteranceId.equals("F_CALLBACK_MESSAGE")) {
                                pendingMessages.poll();
                                result = true;
                            }
                        }
                        String poll = null;
                        if (result && 0 < pendingMessages.size()) {
                            poll = pendingMessages.poll();
                            if (null != poll)
                                speakWithId(poll, "CALLBACK_MESSAGE");
                        }
                    }
                }

                @Override
                public void onError(String utteranceId) {
                    // Errors advance the queue the same way as normal completion.
                    onDone(utteranceId);
                }
            });
        }
    }

    public void releaseTTS() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            // Once cleared, the handler ignores later messages and speakTTS posts are dropped.
            tts = null;
        }
    }

    public boolean speakTTS(String msg) {
        boolean res = false;
        // appCore is captured in the constructor, so if AppCore did not exist then, this method
        // always returns false.
        if (getAppCore() == null)
            return res;
        Message message = new Message();
        message.what = 1; // TTS 메시지이므로
        message.obj = msg;
        // The result tells whether the message was queued to the handler, not whether it was
        // spoken.
        res = handler.sendMessageDelayed(message, 500);
        return res;
    }

}
