/*
 * Holds integer resource IDs for drawables, view IDs and layouts, grouped in nested classes. Some
 * fields get their values inline and others in static blocks.
 */
package com.google.saplayer;

public final class Resources2 {
    /**
     * Drawable IDs for the player's control icons.
     */
    public static final class Drawable2 {
        public static final int ic_backward=2130837573;
        public static final int ic_close=2130837574;
        public static final int ic_disk=2130837576;
        public static final int ic_forward=2130837580;
        public static final int ic_loop;
        public static final int ic_media_fullscreen_shrink=2130837596;
        public static final int ic_media_fullscreen_stretch=2130837597;
        public static final int ic_media_pause;
        public static final int ic_media_play;
        public static final int ic_pin;
        public static final int ic_volume_off;
        public static final int ic_volume_on;
        public static final int ic_zoom_in=2130837623;
        public static final int ic_zoom_out=2130837624;

        static {
            // Because these six fields are assigned in a static block rather than at declaration,
            // they are not compile-time constants. javac does not inline them into using classes,
            // and they cannot be switch case labels, unlike fields such as ic_close.
            ic_loop=2130837595;
            ic_media_pause=2130837598;
            ic_media_play=2130837599;
            ic_pin=2130837603;
            ic_volume_off=2130837620;
            ic_volume_on=2130837621;
        }
    }

    /**
     * View IDs passed to findViewById. StandAloneVideoView looks up videoSurface,
     * videoSurfaceContainer and progressBar1.
     */
    public static final class Id {
        public static final int action_settings=2131296449;
        public static final int backward;
        public static final int close;
        public static final int customVideoView1=2131296329;
        public static final int ffwd=2131296386;
        public static final int forward;
        public static final int fullscreen=2131296391;
        public static final int loop;
        public static final int mediacontroller_progress;
        public static final int next=2131296387;
        public static final int pause;
        public static final int prev=2131296383;
        public static final int progressBar1;
        public static final int rew=2131296384;
        public static final int share=2131296382;
        public static final int time;
        public static final int time_current;
        public static final int videoSurface;
        public static final int videoSurfaceContainer;
        public static final int videoView1=2131296402;
        public static final int volume;
        public static final int zoom;

        static {
            // Like the Drawable2 block, these assignments leave the fields non-constant, so a
            // switch over view IDs can use only the inline fields such as ffwd or rew.
            backward=2131296404;
            close=2131296379;
            forward=2131296403;
            loop=2131296381;
            mediacontroller_progress=2131296389;
            pause=2131296385;
            progressBar1=2131296408;
            time=2131296390;
            time_current=2131296388;
            videoSurface=2131296407;
            videoSurfaceContainer=2131296406;
            volume=2131296380;
            zoom=2131296405;
        }
    }

    /**
     * Layout IDs for inflation. StandAloneVideoView.inflateView inflates standalone_videoview into
     * itself.
     */
    public static final class Layout {
        public static final int activity_main=2130903047;
        public static final int activity_stand_alone_player=2130903051;
        public static final int media_controller=2130903064;
        public static final int stand_alone_player=2130903068;
        public static final int standalone_controller;
        public static final int standalone_videoview;

        static {
            // Also non-constant, for the same reason as the other static blocks.
            standalone_controller=2130903069;
            standalone_videoview=2130903070;
        }
    }
}
