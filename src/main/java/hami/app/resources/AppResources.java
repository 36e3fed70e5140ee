/*
 * Holds fixed integer resource identifiers as compile-time constants, grouped by kind into three
 * nested classes.
 */
package hami.app.resources;

/**
 * Resource identifiers for the drawables, view ids and layouts used by the list views.
 */
public final class AppResources {

    /**
     * View ids; each value has to match the id the built resources give the view, or lookups with
     * these constants find nothing.
     */
    public static final class Ids {
        public final static int tvLabel = 2131296394;
        public final static int ivIcon = 2131296393;
        public final static int framelayoutIcon = 2131296432;
        public final static int ivMore = 2131296431;
        public final static int ivVideoButton = 2131296433;
        public final static int action_settings = 2131296449;
    }

    /**
     * Drawable ids; like the other groups these are plain ints, so passing one where another kind
     * of id is expected still compiles.
     */
    public static final class Drawables {
        public final static int filemanager_row_background = 2130837567;
        public final static int ic_launcher = 2130837590;
        public final static int ic_media_play = 2130837599;
        public final static int ic_image_file = 2130837583;
        public final static int ic_video_file = 2130837619;
        public final static int ic_options = 2130837601;
        public final static int ic_share=2130837610;
    }

    /**
     * Layout ids, for passing wherever a layout resource id is expected.
     */
    public static final class Layouts {
        public final static int activity_main = 2130903047;
        public final static int view_listview_row = 2130903086;
    }
}
