/*
 * Holds fixed integer resource identifiers. Styleable pairs each attribute array with index
 * constants that name positions in it, and Drawable gives one identifier per drawable name.
 * Nothing here runs; other code reads these constants directly, and an index constant only makes
 * sense against the array that shares its prefix.
 */
package com.zalbedor.wifihotspot;

/**
 * Wrapper class for resource identifiers.
 */
public final class ResourceIds {
	/**
	 * Resource identifiers for styleable attributes.
	 */
	public static final class Styleable {
		/**
		 * When passed to obtainStyledAttributes, the returned TypedArray keeps this order, so each
		 * index constant below selects the matching slot.
		 */
		public static final int[] AdsAttrs = {
			0x7f010000, 0x7f010001, 0x7f010002
		};
		/**
		 * An offset into AdsAttrs, not a resource id. For example, AdsAttrs_adUnitId is 2 and
		 * selects the third entry.
		 */
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		/**
		 * A one-entry array, so its only index constant is 0.
		 */
		public static final int[] Gallery1 = {
			0x0101004c
		};
		public static final int Gallery1_android_galleryItemBackground = 0;
		/**
		 * The three offsets below follow this array's order: text at 0, textColor at 1, textSize
		 * at 2.
		 */
		public static final int[] LabelView = {
			0x7f010011, 0x7f010012, 0x7f010013
		};
		public static final int LabelView_text = 0;
		public static final int LabelView_textColor = 1;
		public static final int LabelView_textSize = 2;
		/**
		 * Fourteen entries, so valid offsets run from 0 to 13; the constants below cover each one
		 * once.
		 */
		public static final int[] MapAttrs = {
			0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
		};
		/**
		 * The offsets are declared by name, not in array order: mapType is 0 and is listed after
		 * cameraZoom at 5.
		 */
		public static final int MapAttrs_cameraBearing = 1;
		public static final int MapAttrs_cameraTargetLat = 2;
		public static final int MapAttrs_cameraTargetLng = 3;
		public static final int MapAttrs_cameraTilt = 4;
		public static final int MapAttrs_cameraZoom = 5;
		/**
		 * Reordering these declarations changes nothing, but changing a value makes it point at a
		 * different slot of MapAttrs.
		 */
		public static final int MapAttrs_mapType = 0;
		public static final int MapAttrs_uiCompass = 6;
		public static final int MapAttrs_uiRotateGestures = 7;
		public static final int MapAttrs_uiScrollGestures = 8;
		public static final int MapAttrs_uiTiltGestures = 9;
		public static final int MapAttrs_uiZoomControls = 10;
		public static final int MapAttrs_uiZoomGestures = 11;
		public static final int MapAttrs_useViewLifecycle = 12;
		/**
		 * The highest offset, matching the last of the fourteen MapAttrs entries.
		 */
		public static final int MapAttrs_zOrderOnTop = 13;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#preferenceLayoutChild}
		 * attribute's value can be found in the {@link #TogglePrefAttrs} array.
		 *
		 * @attr name android:preferenceLayoutChild
		 */
		public static final int TogglePrefAttrs_android_preferenceLayoutChild = 0;
		/**
		 * Attributes that can be used with a TogglePref.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #TogglePrefAttrs_android_preferenceLayoutChild android:preferenceLayoutChild}</code></td><td></td></tr>
		 * </table>
		 * @see #TogglePrefAttrs_android_preferenceLayoutChild
		 */
		public static final int[] TogglePrefAttrs = {
			0x01010094
		};
	};
	/**
	 * Resource identifiers for the "drawable" resource type.
	 */
	public static final class Drawable {
		/**
		 * Each value below is one more than the one before it, in declaration order, so no two
		 * drawable names share an identifier.
		 */
		public static final int aaa = 0x7f020000;
		public static final int androidhotspot_icon = 0x7f020001;
		public static final int bg_with_shadow = 0x7f020002;
		public static final int book = 0x7f020003;
		public static final int book_down = 0x7f020004;
		public static final int bubble_icon = 0x7f020005;
		public static final int cancel_button_back = 0x7f020006;
		public static final int cancel_button_normal = 0x7f020007;
		public static final int cancel_button_pressed = 0x7f020008;
		public static final int client_offline = 0x7f020009;
		public static final int client_online = 0x7f02000a;
		public static final int common_signin_btn_icon_dark = 0x7f02000b;
		public static final int common_signin_btn_icon_disabled_dark = 0x7f02000c;
		public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f02000d;
		public static final int common_signin_btn_icon_disabled_focus_light = 0x7f02000e;
		public static final int common_signin_btn_icon_disabled_light = 0x7f02000f;
		public static final int common_signin_btn_icon_focus_dark = 0x7f020010;
		public static final int common_signin_btn_icon_focus_light = 0x7f020011;
		public static final int common_signin_btn_icon_light = 0x7f020012;
		public static final int common_signin_btn_icon_normal_dark = 0x7f020013;
		public static final int common_signin_btn_icon_normal_light = 0x7f020014;
		public static final int common_signin_btn_icon_pressed_dark = 0x7f020015;
		public static final int common_signin_btn_icon_pressed_light = 0x7f020016;
		public static final int common_signin_btn_text_dark = 0x7f020017;
		public static final int common_signin_btn_text_disabled_dark = 0x7f020018;
		public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020019;
		public static final int common_signin_btn_text_disabled_focus_light = 0x7f02001a;
		public static final int common_signin_btn_text_disabled_light = 0x7f02001b;
		public static final int common_signin_btn_text_focus_dark = 0x7f02001c;
		public static final int common_signin_btn_text_focus_light = 0x7f02001d;
		public static final int common_signin_btn_text_light = 0x7f02001e;
		public static final int common_signin_btn_text_normal_dark = 0x7f02001f;
		public static final int common_signin_btn_text_normal_light = 0x7f020020;
		public static final int common_signin_btn_text_pressed_dark = 0x7f020021;
		public static final int common_signin_btn_text_pressed_light = 0x7f020022;
		public static final int dialog_back = 0x7f020023;
		public static final int dialog_titleback = 0x7f020024;
		public static final int download_bt_srcbg = 0x7f020025;
		public static final int filemanager_icon = 0x7f020026;
		public static final int finger = 0x7f020027;
		public static final int finger_open = 0x7f020028;
		public static final int fream_grey = 0x7f020029;
		public static final int greyback = 0x7f02002a;
		public static final int home_btn_bg = 0x7f02002b;
		public static final int home_btn_bg_d = 0x7f02002c;
		public static final int home_btn_bg_n = 0x7f02002d;
		public static final int home_btn_bg_s = 0x7f02002e;
		public static final int home_btn_srcbg = 0x7f02002f;
		public static final int hotspot_closing_imageback = 0x7f020030;
		public static final int ic_launcher = 0x7f020031;
		public static final int ic_plusone_medium_off_client = 0x7f020032;
		public static final int ic_plusone_small_off_client = 0x7f020033;
		public static final int ic_plusone_standard_off_client = 0x7f020034;
		public static final int ic_plusone_tall_off_client = 0x7f020035;
		/**
		 * icon, ic_launcher and the numbered icon entries are separate names with separate values,
		 * so each one selects a different drawable.
		 */
		public static final int icon = 0x7f020036;
		public static final int icon_0 = 0x7f020037;
		public static final int icon_0_n = 0x7f020038;
		public static final int icon_1 = 0x7f020039;
		public static final int icon_1_n = 0x7f02003a;
		public static final int icon_2 = 0x7f02003b;
		public static final int icon_2_n = 0x7f02003c;
		public static final int icon_3 = 0x7f02003d;
		public static final int icon_3_n = 0x7f02003e;
		public static final int main_back = 0x7f02003f;
		public static final int mainback = 0x7f020040;
		public static final int mainbuttonback = 0x7f020041;
		public static final int mainbuttonpress = 0x7f020042;
		public static final int maintab_toolbar_bg = 0x7f020043;
		public static final int mianbuttonreless = 0x7f020044;
		public static final int my_edittext = 0x7f020045;
		public static final int myedittextpressed = 0x7f020046;
		public static final int myedittextpressed1 = 0x7f020047;
		public static final int myedittextraleas = 0x7f020048;
		public static final int myedittextraleas1 = 0x7f020049;
		public static final int neighbour_btn_srcbg = 0x7f02004a;
		public static final int neonfish_icon = 0x7f02004b;
		public static final int okandcancelbuttonbackground = 0x7f02004c;
		/**
		 * Each p entry is followed by its thumb entry, one value higher.
		 */
		public static final int p1 = 0x7f02004d;
		public static final int p1_thumb = 0x7f02004e;
		public static final int p2 = 0x7f02004f;
		public static final int p2_thumb = 0x7f020050;
		public static final int p3 = 0x7f020051;
		public static final int p3_thumb = 0x7f020052;
		public static final int p4 = 0x7f020053;
		public static final int p4_thumb = 0x7f020054;
		public static final int p5 = 0x7f020055;
		public static final int p5_thumb = 0x7f020056;
		public static final int p6 = 0x7f020057;
		public static final int p6_thumb = 0x7f020058;
		public static final int p7 = 0x7f020059;
		public static final int p7_thumb = 0x7f02005a;
		public static final int page_indicator = 0x7f02005b;
		public static final int page_indicator_focused = 0x7f02005c;
		public static final int photobrowser_icon = 0x7f02005d;
		public static final int photobubble_icon = 0x7f02005e;
		public static final int photocube_icon = 0x7f02005f;
		public static final int refresh_bac_reless = 0x7f020060;
		public static final int rose3d_icon = 0x7f020061;
		public static final int scanningbuttonbackground = 0x7f020062;
		public static final int setbg = 0x7f020063;
		public static final int setting_btn_srcbg = 0x7f020064;
		public static final int share_btn_srcbg = 0x7f020065;
		public static final int switch_gray = 0x7f020066;
		public static final int switch_new = 0x7f020067;
		public static final int wifi_connector_themebackground = 0x7f020068;
		public static final int wificonnector_icon = 0x7f020069;
		public static final int wififolder_back = 0x7f02006a;
		/**
		 * The last and highest value, declared after wififolder_back even though the names before
		 * it run in alphabetical order.
		 */
		public static final int transparent = 0x7f02006b;
	};
}
