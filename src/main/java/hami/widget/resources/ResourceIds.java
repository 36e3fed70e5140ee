package hami.widget.resources;

/**
 * Holds int resource identifiers as named constants in three nested groups, for drawables, layouts
 * and views. Every value is a literal written in this class, not looked up at run time, and the
 * class has no methods. Callers reach a value through its group, as
 * ResourceIds.LayoutIds.filename_dialog.
 */
public final class ResourceIds {
	public static final class DrawableIds {
		public static final int arrow_back = 0x7f020007;
		public static final int arrow_back_new_press = 0x7f020008;
		public static final int button_back = 0x7f02000b;
		public static final int button_folder = 0x7f020012;
		public static final int file_image_icon = 0x7f02003b;
		public static final int filemanager_arrow_up = 0x7f02003d;
		public static final int filemanager_folder = 0x7f02003e;
		public static final int filemanager_row_background = 0x7f02003f;
		public static final int folder = 0x7f020040;
		public static final int folder_press = 0x7f020041;
		public static final int ic_image_file = 0x7f02004f;
		public static final int ic_video = 0x7f02006f;
		public static final int ic_video_file = 0x7f020073;
	}

	public static final class LayoutIds {
		public static final int filename_dialog = 0x7f03000f;
		public static final int view_filemanager_custom_buttons = 0x7f030023;
		public static final int view_filemanager_listview_dialog = 0x7f030024;
		public static final int view_filemanager_listview_header = 0x7f030025;
		public static final int view_filemanager_row = 0x7f030026;
	}

	/**
	 * Each name maps to exactly one literal, and nothing here checks the values against any other
	 * table.
	 */
	public static final class ViewIds {
		public static final int action_settings = 0x7f0900c1;
		public static final int button1 = 0x7f090029;
		public static final int buttonHeaderLeft = 0x7f09009f;
		public static final int buttonLeft = 0x7f09009d;
		public static final int buttonRight = 0x7f09009c;
		public static final int checkBox1 = 0x7f090052;
		public static final int customListViewHeader1 = 0x7f09009e;
		public static final int customOkCancelButtons1 = 0x7f090056;
		public static final int editText1 = 0x7f090054;
		public static final int imageView1 = 0x7f09002e;
		public static final int imageView2 = 0x7f090031;
		public static final int ivHeaderRight = 0x7f0900a0;
		public static final int ivIcon = 0x7f090089;
		public static final int relativeLayout1 = 0x7f090037;
		public static final int relativeLayout2 = 0x7f09004f;
		public static final int relativeLayout3 = 0x7f090053;
		public static final int relativeLayout5 = 0x7f090051;
		public static final int textView2 = 0x7f09003a;
		public static final int tvDialogTitle = 0x7f09004e;
		public static final int tvFileType = 0x7f090055;
		public static final int tvLabel = 0x7f09008a;
		public static final int tvPath = 0x7f090050;
	}

}
