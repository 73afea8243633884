/*
 * Reads and writes app settings in one private SharedPreferences file: the current chapter name,
 * playing state, playlist URL, ad id, and flags for the download, 2G and close messages. Each
 * setter commits at once, so the value is on disk when it returns.
 */
package com.eltavo.audiobooks.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private SharedPreferences prefs = null;
    
    /**
     * One Editor is made in the constructor and reused by every setter; each setter commits it
     * straight away.
     */
    private SharedPreferences.Editor editor = null;
    
    private String keyDownMsg = "msg_down";
    
    private String key2gMsg = "msg_2g";
    
    private String keyCloseMsg = "msg_close";
    
    
    /**
     * All values live in the private "audiobooks" file.
     */
    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("audiobooks", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    
    /**
     * Stored under the key "playIndex", which getChapterName reads back with "" as its default.
     */
    public void saveChapterName(String v) {
        editor.putString("playIndex", v);
        editor.commit();
    }
    
    public void setCloseMsg(int v) {
        editor.putInt(keyCloseMsg, v);
        editor.commit();
    }
    
    /**
     * Gives 0 until a value has been stored.
     */
    public int getCloseMsg() {
        return prefs.getInt(keyCloseMsg, 0);
    }
    
    public void setDownMsg(boolean v) {
        editor.putBoolean(keyDownMsg, v);
        editor.commit();
    }
    
    public void set2gMsg(boolean v) {
        editor.putBoolean(key2gMsg, v);
        editor.commit();
    }

    public void setPlaylistUrl(String v) {
        editor.putString("playlistUrl", v);
        editor.commit();
    }
    
    public void setAdId(String v){
        editor.putString("adId", v);
        editor.commit();
    }

    public void setPlaying(boolean v) {
        editor.putBoolean("isPlaying", v);
        editor.commit();
    }

    public String getChapterName() {
        return prefs.getString("playIndex", "");
    }
    
    /**
     * Both message flags default to true, so they count as on until they are set to false.
     */
    public boolean getDownMsg() {
        return prefs.getBoolean(keyDownMsg, true);
    }
    
    public boolean get2gMsg() {
        return prefs.getBoolean(key2gMsg, true);
    }
    
    public String getAdId() {
        return prefs.getString("adId", "YOUR_AD_ID");
    }
    
    /**
     * Gives false until setPlaying has stored a value.
     */
    public boolean isPlaying() {
        return prefs.getBoolean("isPlaying", false);
    }
}
