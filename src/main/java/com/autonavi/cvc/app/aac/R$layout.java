/*
 * Holds integer identifiers for layout resources, which code passes to calls such as
 * Activity.setContentView or LayoutInflater.inflate to build screens, list rows and panels. The
 * 116 values run without gaps from 2130903040 to 2130903155 in the same order as the field names.
 * Because of this, a field's offset from the first value equals its position in the list, counting
 * from zero. For example, actvy_main is 2130903060, which is 20 past the first value, so it is the
 * twenty-first field.
 */
package com.autonavi.cvc.app.aac;

public final class R$layout {
   /**
    * The actvy_ fields come first, from 2130903040 through actvy_weather_info at 2130903088, which
    * makes 49 entries.
    */
   public static final int actvy_action_map = 2130903040;
   public static final int actvy_autoassistant_help = 2130903041;
   public static final int actvy_car_lable = 2130903042;
   public static final int actvy_car_linked = 2130903043;
   /**
    * In ASCII an underscore sorts before lowercase letters, so actvy_car_linked_sm comes right
    * after actvy_car_linked and ahead of actvy_car_secretary_set.
    */
   public static final int actvy_car_linked_sm = 2130903044;
   public static final int actvy_car_secretary_set = 2130903045;
   public static final int actvy_cars_infor = 2130903046;
   public static final int actvy_city_select = 2130903047;
   public static final int actvy_desroad_select = 2130903048;
   public static final int actvy_driving_radio = 2130903049;
   public static final int actvy_driving_radio_sec = 2130903050;
   public static final int actvy_favorites_list = 2130903051;
   public static final int actvy_free_statement = 2130903052;
   public static final int actvy_gas_jc = 2130903053;
   public static final int actvy_gas_upload = 2130903054;
   public static final int actvy_general_upgrade = 2130903055;
   public static final int actvy_interest_point = 2130903056;
   public static final int actvy_license_agreement = 2130903057;
   public static final int actvy_list_base = 2130903058;
   public static final int actvy_login = 2130903059;
   public static final int actvy_main = 2130903060;
   public static final int actvy_main_user = 2130903061;
   public static final int actvy_maneuver_list = 2130903062;
   public static final int actvy_map = 2130903063;
   public static final int actvy_modify_password = 2130903064;
   public static final int actvy_offlinemap = 2130903065;
   public static final int actvy_oilstation_list = 2130903066;
   public static final int actvy_other_address = 2130903067;
   public static final int actvy_other_address_dialog = 2130903068;
   public static final int actvy_others = 2130903069;
   public static final int actvy_parking_jc = 2130903070;
   public static final int actvy_parking_list = 2130903071;
   public static final int actvy_parkinglist_sc = 2130903072;
   public static final int actvy_poi_category = 2130903073;
   /**
    * The three retrieve-password layouts take consecutive values, 2130903074 to 2130903076, with
    * the unsuffixed name first.
    */
   public static final int actvy_retrieve_password = 2130903074;
   public static final int actvy_retrieve_password2 = 2130903075;
   public static final int actvy_retrieve_password3 = 2130903076;
   public static final int actvy_route_report = 2130903077;
   public static final int actvy_search = 2130903078;
   public static final int actvy_search_address = 2130903079;
   public static final int actvy_set_roads = 2130903080;
   public static final int actvy_sms_share = 2130903081;
   public static final int actvy_software_infor = 2130903082;
   public static final int actvy_speed_cameras = 2130903083;
   public static final int actvy_splash = 2130903084;
   public static final int actvy_user_feedback = 2130903085;
   public static final int actvy_user_protocal = 2130903086;
   public static final int actvy_user_register = 2130903087;
   public static final int actvy_weather_info = 2130903088;
   /**
    * After the actvy_ group, the values continue with no gap at 2130903089 for the names outside
    * that prefix.
    */
   public static final int car_traffic_report = 2130903089;
   public static final int common_title = 2130903090;
   public static final int dialog_maplayer_list = 2130903091;
   public static final int down_offlinemap_slector = 2130903092;
   public static final int grid_icon_text = 2130903093;
   public static final int grid_road_view = 2130903094;
   public static final int grid_select_road_view = 2130903095;
   public static final int history_search_item = 2130903096;
   public static final int hot_point_item = 2130903097;
   /**
    * item01 to item04 take 2130903098 to 2130903101, so their numeric suffixes follow the value
    * order.
    */
   public static final int item01 = 2130903098;
   public static final int item02 = 2130903099;
   public static final int item03 = 2130903100;
   public static final int item04 = 2130903101;
   /**
    * The list_ fields run from 2130903102 to 2130903108; list_car_brand_group follows
    * list_car_brand because the shorter name sorts first.
    */
   public static final int list_car_brand = 2130903102;
   public static final int list_car_brand_group = 2130903103;
   public static final int list_car_model = 2130903104;
   public static final int list_car_serie = 2130903105;
   public static final int list_icon_text_text = 2130903106;
   public static final int list_maneuver = 2130903107;
   public static final int list_text = 2130903108;
   public static final int map_route = 2130903109;
   public static final int map_show = 2130903110;
   public static final int map_show_panel = 2130903111;
   public static final int map_top_panel = 2130903112;
   /**
    * marker_selected follows map_top_panel because p sorts before r, so the map_ and marker_ names
    * interleave in plain character order.
    */
   public static final int marker_selected = 2130903113;
   public static final int marker_view = 2130903114;
   public static final int navsearch_list_poi = 2130903115;
   /**
    * offlinemap_child sorts before offlinemap_group, so it has the lower value, 2130903116.
    */
   public static final int offlinemap_child = 2130903116;
   public static final int offlinemap_group = 2130903117;
   public static final int park_lable_item = 2130903118;
   public static final int poi_result_list = 2130903119;
   public static final int polyline_top_panel = 2130903120;
   public static final int price_dialog = 2130903121;
   public static final int share_price_list = 2130903122;
   /**
    * The view_ names come before vm_ and vw_ because i sorts before m and w, giving them
    * 2130903123 to 2130903126.
    */
   public static final int view_route = 2130903123;
   public static final int view_route_select = 2130903124;
   public static final int view_route_selector = 2130903125;
   public static final int view_search = 2130903126;
   public static final int vm_car_expand_item = 2130903127;
   public static final int vm_route_autotext_item = 2130903128;
   /**
    * The vw_ group runs from 2130903129 to 2130903153. Within it, vw_cars comes after
    * vw_car_expand_more because the underscore sorts before s.
    */
   public static final int vw_address_other_list = 2130903129;
   public static final int vw_car_expand_more = 2130903130;
   public static final int vw_cars = 2130903131;
   public static final int vw_cars_date = 2130903132;
   public static final int vw_cars_more = 2130903133;
   public static final int vw_citys_list = 2130903134;
   public static final int vw_gas_price_list = 2130903135;
   public static final int vw_helppanel = 2130903136;
   public static final int vw_home_weather_info = 2130903137;
   public static final int vw_image_item = 2130903138;
   public static final int vw_input_checkcode = 2130903139;
   public static final int vw_keyword_search_listitem = 2130903140;
   public static final int vw_lable_bg = 2130903141;
   public static final int vw_location = 2130903142;
   public static final int vw_map_bubble_view = 2130903143;
   public static final int vw_navi_bar = 2130903144;
   /**
    * vw_navibar_button comes after vw_navi_bar because the underscore sorts before b, so the two
    * get 2130903144 and 2130903145.
    */
   public static final int vw_navibar_button = 2130903145;
   public static final int vw_other_address_more = 2130903146;
   /**
    * vw_otheraddress_data comes after vw_other_address_more for the same underscore-before-letter
    * reason.
    */
   public static final int vw_otheraddress_data = 2130903147;
   public static final int vw_pageview_hud = 2130903148;
   public static final int vw_poi_listitem = 2130903149;
   public static final int vw_poi_more = 2130903150;
   public static final int vw_screen_root = 2130903151;
   public static final int vw_weather_detail = 2130903152;
   public static final int vw_weather_item = 2130903153;
   /**
    * The write_ layouts end the list; write_parking_price holds the highest value, 2130903040 +
    * 115 = 2130903155.
    */
   public static final int write_gas_price = 2130903154;
   public static final int write_parking_price = 2130903155;
}
