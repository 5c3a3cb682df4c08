/*
 * Plays short sounds through a SoundPool and wraps vibration and stream-volume calls on the
 * Android system services. The constructor builds the pool with notification usage and fetches the
 * AudioManager. init must run before play: it loads each raw resource listed in soundResources and
 * records the pool's sound id per SOUND_TYPE, and play returns false for a type with no recorded
 * id. release frees the pool and drops the reference.
 */
package norsaria.companyuser.mobileapp.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import java.util.HashMap;

import norsaria.companyuser.mobileapp.R;

public class SoundManager {
    public SoundManager(Context context) {
        this.context = context;
        AudioAttributes attribute = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Built without setMaxStreams, so the pool keeps the builder's default stream count.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attribute)
                .build();
        soundIds = new HashMap<SOUND_TYPE, Integer>();

        audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    private Context context;
    private SoundPool soundPool;
    private HashMap<SOUND_TYPE, Integer> soundIds;
    private AudioManager audioManager;

    public enum SOUND_TYPE {
        Order1, Order2, Order3, Order5,
        GPS, Counting, Done, Key, Login, Msg, AutoFail;

        private static SOUND_TYPE[] allTypes = values();

        /**
         * values() is cached once so each lookup avoids a fresh array copy; n outside 0..10 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static SOUND_TYPE fromOrdinal(int n) {
            return allTypes[n];
        }
    }

    public void    doVibrate(long time){
        // time is the vibration length in milliseconds; on Android P and later it is sent as a
        // one-shot effect at default amplitude tagged with alarm usage, on earlier versions
        // through the plain duration call, and any exception is ignored, so a failure just means
        // no vibration.
        try{
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            if( vibrator != null){
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){

                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_ALARM).build();
                    vibrator.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE), audioAttributes);
                }
                else{
                    vibrator.vibrate(time);
                }
            }
        }
        catch(Exception ex){

        }
    }

    public int getSoundVolume( int audioStream )
    {
        // Returns the current volume index of the given stream constant as reported by
        // AudioManager.
        return audioManager.getStreamVolume(audioStream);
    }

    private final int maxStreams = 4;
    /**
     * Flat list of pairs: entry 2i is a SOUND_TYPE and entry 2i+1 its raw resource id, and init
     * depends on this order.
     */
    private Object soundResources[] = {
            SOUND_TYPE.Order1,    R.raw.sound_order1,
            SOUND_TYPE.Order2,    R.raw.sound_order2,
            SOUND_TYPE.Order3,    R.raw.sound_order3,
            SOUND_TYPE.Order5,    R.raw.sound_order5,
            SOUND_TYPE.GPS,    R.raw.sound_gps,
            SOUND_TYPE.Counting,  R.raw.sound_counting,
            SOUND_TYPE.Done,      R.raw.sound_done2,
            SOUND_TYPE.Key,       R.raw.sound_key,
            SOUND_TYPE.Login,     R.raw.sound_login,
            SOUND_TYPE.Msg,       R.raw.sound_msg,
            SOUND_TYPE.AutoFail,  R.raw.sound_autoorder_fail,
    };

    public void init(){
        // length >> 1 is the pair count: 22 entries give 11 loads.
        for (int i = 0; i < soundResources.length >> 1; i++) {
            SOUND_TYPE type = (SOUND_TYPE)soundResources[i*2];
            // SoundPool loads asynchronously; the id is stored at once, but a play issued before
            // loading completes may produce no sound.
            int soundId = soundPool.load(context, (Integer)soundResources[i*2+1], 1);
            soundIds.put(type, soundId);
        }
        Log.v("SoundManager", "[SoundManager] Init Finished");
    }
    public void setSoundVolume( int audioStream, int index, int flags )
    {
        audioManager.setStreamVolume(audioStream, index, flags);
    }
    public boolean play(SOUND_TYPE idx) {
        Log.d("SoundManager", "Playing Sound " + idx.name());
        // The gate reads the music stream's volume, so play returns false whenever that stream is
        // at 0.
        int curVolume = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
        if ( 0 >= curVolume ){
            return false;
        }

        Integer soundId = soundIds.get(idx);
        if ( null == soundId ){
            return false;
        }

        int loop_cnt = 0;

        // Loop count 0 plays the sound once; left and right volume 1, priority 1 and rate 1.0 give
        // full pool volume at normal speed. true only means the request was issued, since play's
        // result is not checked.
        soundPool.setLoop( soundId, loop_cnt );
        soundPool.play( soundId, 1, 1, 1, loop_cnt, 1.0f );
        return true;
    }

    public void release() {
        if ( null != soundPool ){
            // soundPool is nulled after release, so a second call to release does nothing.
            soundPool.release();
            soundPool = null;
            Log.d("SoundManager", "SoundPool Closed");
        }
    }
}
