/*
 * Holds integer identifiers for color resources, which code resolves at runtime through calls such
 * as Resources.getColor. The forty-four values fill 2131099648 to 2131099691 with no gaps, but
 * their order does not follow the field names: rim has the lowest value and text_colors_white_blue
 * the highest.
 */
package com.autonavi.cvc.app.aac;

public final class R$color {
   /**
    * Orange and White start with capitals while the other names are lowercase; Java field names
    * are case-sensitive, so references must match this spelling exactly.
    */
   public static final int Orange = 2131099661;
   public static final int White = 2131099652;
   public static final int bg_all_grau = 2131099675;
   public static final int bg_home_gas_orange = 2131099659;
   public static final int bg_home_inquire_yellow = 2131099660;
   public static final int bg_home_parking_blue = 2131099657;
   public static final int bg_home_parking_blue_below = 2131099658;
   public static final int bg_setting_car_name = 2131099651;
   public static final int bg_textview = 2131099668;
   public static final int bg_toggle_tab_checked = 2131099666;
   public static final int bg_toggle_tab_unchecked = 2131099667;
   public static final int black = 2131099654;
   public static final int black_qgs = 2131099655;
   /**
    * btn_deep_blue, btn_line and btn_line_press take three consecutive values, 2131099678 to
    * 2131099680.
    */
   public static final int btn_deep_blue = 2131099678;
   public static final int btn_line = 2131099679;
   public static final int btn_line_press = 2131099680;
   public static final int color_inpute = 2131099684;
   public static final int color_line = 2131099685;
   public static final int color_text1 = 2131099682;
   public static final int color_text2 = 2131099683;
   public static final int dialog_route = 2131099650;
   public static final int grey = 2131099663;
   public static final int huibai = 2131099656;
   public static final int lightWhite = 2131099653;
   public static final int pale = 2131099665;
   public static final int pale_white = 2131099662;
   public static final int pink = 2131099664;
   public static final int qianbai = 2131099674;
   public static final int rightBtn = 2131099681;
   /**
    * rim and transparent hold the two lowest values, 2131099648 and 2131099649.
    */
   public static final int rim = 2131099648;
   public static final int show_RoseRed = 2131099672;
   public static final int show_blue = 2131099669;
   public static final int show_blue1 = 2131099670;
   public static final int show_green = 2131099673;
   public static final int show_orange = 2131099671;
   /**
    * The text_color_ and text_colors_ entries hold the top six values, 2131099686 to 2131099691,
    * apart from the plain color names.
    */
   public static final int text_color_black_blue = 2131099686;
   public static final int text_colors_red_black = 2131099687;
   public static final int text_colors_res = 2131099688;
   public static final int text_colors_share = 2131099689;
   public static final int text_colors_white_black = 2131099690;
   public static final int text_colors_white_blue = 2131099691;
   public static final int transparent = 2131099649;
   public static final int txt_grau = 2131099677;
   public static final int txt_yellow = 2131099676;
}
