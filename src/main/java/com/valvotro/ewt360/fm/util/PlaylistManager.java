/*
 * Holds one app-wide playlist and a cursor into it in static state; previous and next wrap around
 * at either end. Every navigation method returns null on an empty list, and the public index is
 * bounds-checked only when these methods run.
 */
package com.valvotro.ewt360.fm.util;

import com.valvotro.ewt360.fm.model.FMPlayDetailBean;

import java.util.ArrayList;

public class PlaylistManager {

    private static ArrayList<FMPlayDetailBean> playlist = new ArrayList<>();
    public static int index;

    public static ArrayList<FMPlayDetailBean> getPlaylist() {
        return playlist;
    }

    public static void setPlaylist(ArrayList<FMPlayDetailBean> playlist) {
        PlaylistManager.playlist = playlist;
    }

    public static void replacePlaylist(ArrayList<FMPlayDetailBean> playlist) {

        if (playlist != null) {
            // The current list object is emptied in place before the reference is swapped, so
            // anything still holding the old list sees it empty.
            PlaylistManager.playlist.clear();
            PlaylistManager.setPlaylist(playlist);
        }
    }

    public static FMPlayDetailBean previous() {

        if (playlist.size() <= 0) {
            return null;
        } else {
            // Example: with 3 items and index 0, the decrement gives -1, which wraps to 2, the
            // last item.
            index--;
            if (index < 0) {
                index = playlist.size() - 1;
            }
            return playlist.get(index);
        }
    }

    public static FMPlayDetailBean current() {
        if (playlist.size() <= 0) {
            return null;
        } else {
            // An index left past the end, for instance after a shorter list was installed,
            // restarts at the first item.
            if (index >= playlist.size()) index=0;
        return (playlist != null && playlist.size() > 0) ? playlist.get(index) : null;
        }

    }

    public static FMPlayDetailBean next() {

        if (playlist.size() <= 0) {
            return null;
        } else {
            index++;
            if (index >= playlist.size()) {
                index = 0;
            }
            return playlist.get(index);
        }
    }

}
