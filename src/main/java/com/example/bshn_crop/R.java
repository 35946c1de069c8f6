package com.example.bshn_crop;

public final class R {
	private R() {}

	public static final class attr {
		/**
		 * @attr ref R.styleable#CropImageView_showThirds
		 */
		public static final int showThirds = 0x7f0404ae;
		/**
		 * @attr ref R.styleable#CropImageView_highlightColor
		 */
		public static final int highlightColor = 0x7f040228;
		private attr() {}

		public static final int dividerWidth = 0x7f040180;

		public static final int cropImageStyle = 0x7f040156;

		/**
		 * @attr ref R.styleable#CropImageView_showHandles
		 */
		public static final int showHandles = 0x7f0404a9;
	};
	public static final class color {
		public static final int search_click_color = 0x7f060160;
		public static final int md_detail_purchased_to = 0x7f060117;

		public static final int crop__button_bar = 0x7f060080;

		public static final int md_mall_purchased = 0x7f060118;
		public static final int md_detail_purchased = 0x7f060116;
		public static final int crop__button_text = 0x7f060081;
		public static final int md_mall_purchased_for = 0x7f060119;

		public static final int search_color = 0x7f060161;

		public static final int crop__selector_focused = 0x7f060082;

		public static final int crop__selector_pressed = 0x7f060083;
		private color() {}
	};
	public static final class dimen {

		public static final int crop__bar_height = 0x7f0700b0;
		private dimen() {}
	};
	public static final class drawable {
		public static final int camera_check_no = 0x7f08012f;
		public static final int camera_check_no_click = 0x7f080130;
		public static final int crop__divider = 0x7f0801df;
		public static final int ic_launcher = 0x7f08031b;
		public static final int software_textcolor = 0x7f0805ba;
		public static final int camera_check_yes_click = 0x7f080133;
		public static final int share_sethead_done = 0x7f08055e;

		public static final int camera_check_no_xml = 0x7f080131;

		public static final int camera_check_yes_xml = 0x7f080134;

		public static final int crop__ic_done = 0x7f0801e2;

		public static final int share_sethead_cancel = 0x7f08055d;

		public static final int crop__ic_done_down = 0x7f0801e3;
		public static final int camera_check_bg_black = 0x7f08012e;
		public static final int crop__tile = 0x7f0801e5;
		public static final int camera_check_bg = 0x7f08012d;
		public static final int crop__ic_cancel_down = 0x7f0801e1;
		public static final int crop__ic_cancel = 0x7f0801e0;
		public static final int camera_correct_cancel_black = 0x7f080136;
		public static final int camera_check_yes = 0x7f080132;

		public static final int crop__texture = 0x7f0801e4;
		public static final int camera_correct_cancel = 0x7f080135;

		private drawable() {}
	};
	public static final class id {
		public static final int never = 0x7f0a04ed;
		public static final int always = 0x7f0a0096;

		public static final int action_settings = 0x7f0a005a;

		public static final int changing = 0x7f0a0155;

		public static final int done_cancel_bar = 0x7f0a01fe;
		private id() {}

		public static final int crop_image = 0x7f0a01ad;

		public static final int btn_cancel = 0x7f0a00d9;
		public static final int btn_done = 0x7f0a00e0;
	};
	public static final class layout {
		public static final int crop__activity_crop = 0x7f0d007c;

		public static final int crop__layout_done_cancel = 0x7f0d007d;

		private layout() {}
	};
	public static final class menu {

		public static final int main = 0x7f0e0003;

		private menu() {}
	};
	public static final class string {
		public static final int crop__done = 0x7f1101a8;
		public static final int crop__wait = 0x7f1101ab;
		public static final int crop__saving = 0x7f1101aa;
		public static final int action_select = 0x7f110052;

		public static final int crop__pick_error = 0x7f1101a9;

		public static final int crop__cancel = 0x7f1101a7;
		public static final int menu_settings = 0x7f1103cf;
		private string() {}
	};
	public static final class style {

		public static final int Crop_ActionButton = 0x7f1200f9;
		public static final int AppTheme = 0x7f12000f;
		public static final int Crop = 0x7f1200f8;
		public static final int Crop_ActionButtonText_Done = 0x7f1200fc;
		public static final int AppBaseTheme = 0x7f12000e;

		public static final int Crop_ActionButtonText = 0x7f1200fa;
		public static final int Crop_DoneCancelBar = 0x7f1200fd;
		public static final int Crop_ActionButtonText_Cancel = 0x7f1200fb;
		private style() {}
	};
	public static final class styleable {
		private styleable() {}

		/**
		 * Attributes that can be used with a HorizontalListView.
		 * @see #HorizontalListView_android_divider
		 * @see #HorizontalListView_android_fadingEdgeLength
		 * @see #HorizontalListView_android_requiresFadingEdge
		 * @see #HorizontalListView_dividerWidth
		 */
		public static final int[] HorizontalListView = {
			0x010100e0, 0x01010129,
			0x010103a5, 0x7f040180
		};

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#fadingEdgeLength}
		 * attribute's value can be found in the {@link #HorizontalListView} array.
		 *
		 * @attr name android:fadingEdgeLength
		 */
		public static final int HorizontalListView_android_fadingEdgeLength = 0;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#divider}
		 * attribute's value can be found in the {@link #HorizontalListView} array.
		 *
		 * @attr name android:divider
		 */
		public static final int HorizontalListView_android_divider = 1;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#requiresFadingEdge}
		 * attribute's value can be found in the {@link #HorizontalListView} array.
		 *
		 * @attr name android:requiresFadingEdge
		 */
		public static final int HorizontalListView_android_requiresFadingEdge = 2;

		/**
		 * <p>This symbol is the offset where the {@link com.example.bshn_crop.R.attr#dividerWidth}
		 * attribute's value can be found in the {@link #HorizontalListView} array.
		 *
		 * @attr name com.example.bshn_crop:dividerWidth
		 */
		public static final int HorizontalListView_dividerWidth = 3;

		/**
		 * Attributes that can be used with a CropImageView.
		 * @see #CropImageView_highlightColor
		 * @see #CropImageView_showHandles
		 * @see #CropImageView_showThirds
		 */
		public static final int[] CropImageView = {
			0x7f040228, 0x7f0404a9,
			0x7f0404ae
		};

		/**
		 * <p>This symbol is the offset where the {@link com.example.bshn_crop.R.attr#highlightColor}
		 * attribute's value can be found in the {@link #CropImageView} array.
		 *
		 * @attr name com.example.bshn_crop:highlightColor
		 */
		public static final int CropImageView_highlightColor = 0;

		/**
		 * <p>This symbol is the offset where the {@link com.example.bshn_crop.R.attr#showHandles}
		 * attribute's value can be found in the {@link #CropImageView} array.
		 *
		 * @attr name com.example.bshn_crop:showHandles
		 */
		public static final int CropImageView_showHandles = 1;

		/**
		 * <p>This symbol is the offset where the {@link com.example.bshn_crop.R.attr#showThirds}
		 * attribute's value can be found in the {@link #CropImageView} array.
		 *
		 * @attr name com.example.bshn_crop:showThirds
		 */
		public static final int CropImageView_showThirds = 2;
	};
}
