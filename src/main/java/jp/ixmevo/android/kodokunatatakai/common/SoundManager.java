/*
 * Plays looping background music and one-shot sound effects through Android MediaPlayer, keeping
 * each player in its own field and releasing it before replacing it. The background resource id is
 * remembered in currentBackground, so onResume and setSoundEnable can rebuild the player after
 * onPause or a toggle, while stopBackground and cleanup clear it. Effect and background volumes
 * are scaled from the current music-stream level against that stream's maximum.
 */
package jp.ixmevo.android.kodokunatatakai.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundManager {

    private MediaPlayer mpBackground;
    private MediaPlayer mpEffect;
    
    private AudioManager mAudioManager;
    /**
     * Kept as a float so that level / maxVolume is a fractional gain; for example, level 7 with a
     * maximum of 15 gives about 0.47, where integer division would give 0.
     */
    private float maxVolume;
    
    // used to restore the background music when sound is switched back on
    private int currentBackground = -1;
    private boolean isSoundEnable = true;
    
    public Context mContext;
    
    public SoundManager(Context context, boolean isSoundOn){
        mContext = context;
        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.isSoundEnable = isSoundOn;
    }
    
    public boolean isSoundEnable(){
        return this.isSoundEnable;
    }
    
    /**
     * Enable or disable sound
     */
    public void setSoundEnable(boolean isSoundOn){
        this.isSoundEnable = isSoundOn;
        // The background is rebuilt through playBackground, which starts it only when sound is
        // enabled, so turning sound off releases the playing track and leaves a new player that
        // has not been started.
        if(mpBackground != null){
            if(currentBackground != -1){
                playBackground(currentBackground);
            }
        }
    }
    
    /**
     * play sound effect
     * @param id
     */
    public void playEffect(int id) {
        
        // When sound is off, no player is created and any effect that is already playing keeps
        // going.
        if(this.isSoundEnable) {
            try {
                // stop old effect
                if (mpEffect != null) {
                    mpEffect.stop();
                    mpEffect.release();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            mpEffect = null;
            
            mpEffect = MediaPlayer.create(mContext,id);
            
            final int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            
            // createが返すプレイヤーは準備済みなのですぐに再生する
            mpEffect.setVolume(currentVolume / maxVolume, currentVolume / maxVolume);
            mpEffect.start();
            
            mpEffect.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mpEffect.stop();
                    mpEffect.release();
                    mpEffect = null;
                }
            });
        }
    }
    
    /**
     * play background sound
     * @param id
     */
    public void playBackground(int id){
        if(mpBackground != null){
            mpBackground.stop();
            mpBackground.release();
            mpBackground = null;
        }
        
        mpBackground = MediaPlayer.create(mContext,id);
        // Starting is skipped while sound is off, but the id is still stored so that a later
        // setSoundEnable(true) can play it.
        mpBackground.setLooping(true);
        if(isSoundEnable)
            mpBackground.start();
        currentBackground = id;
    }
    
    /**
     * Update event in case change settings of sound
     */
    public void updateVolume(){
        int newVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        
        // Only a track that is playing gets the new gain; a track that is stopped or not yet
        // started is left unchanged.
        if(mpBackground != null && mpBackground.isPlaying()){
            mpBackground.setVolume(newVol / maxVolume, newVol / maxVolume);
        }
    }
    
    /**
     * pause the background sound
     */
    public void onPause(){
        if(mpBackground != null){
            // currentBackground is kept so that onResume can restart the same track, and it plays
            // from the beginning because the player is rebuilt.
            mpBackground.stop();
            mpBackground.release();
        }
        mpBackground = null;
    }
    
    /**
     * resume the background sound
     */
    public void onResume(){
        if(currentBackground != -1 && mContext != null){
            playBackground(currentBackground);
        }
    }
    
    /**
     * stop sound fx
     */
    public void stopEffect(){
        if(mpEffect!= null){
            mpEffect.stop();
            mpEffect.release();
        }
        mpEffect = null;
    }
    
    /**
     * stop back ground
     */
    public void stopBackground(){
        if(mpBackground!= null){
            mpBackground.stop();
            mpBackground.release();
        }
        mpBackground = null;
        // Clearing the id stops onResume and setSoundEnable from bringing this music back.
        currentBackground = -1;
    }
    
    public void cleanup(){
        stopEffect();
        stopBackground();
        currentBackground = -1;
    }
}
