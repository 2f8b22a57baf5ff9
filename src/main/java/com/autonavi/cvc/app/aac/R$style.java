/*
 * Holds integer identifiers for style and theme resources, which code applies through calls such
 * as Activity.setTheme or a Dialog constructor. The fourteen values run from 2131296256 to
 * 2131296269 with no gaps, but not in name order.
 */
package com.autonavi.cvc.app.aac;

public final class R$style {
   public static final int MyTheme_NoTitleBar_CustomBackground = 2131296269;
   public static final int NoTitleDialog = 2131296261;
   public static final int Theme_AsWindow = 2131296257;
   public static final int Theme_RotateHome = 2131296258;
   public static final int Transparent = 2131296256;
   public static final int mypopwindow_anim_style = 2131296263;
   public static final int mystyle = 2131296262;
   public static final int style_text1 = 2131296264;
   public static final int style_text2 = 2131296265;
   public static final int style_text3 = 2131296266;
   public static final int style_text4 = 2131296267;
   public static final int style_text5 = 2131296268;
   /**
    * These two names contain a dollar sign, which Java allows in identifiers, so references must
    * spell them exactly as written.
    */
   public static final int vw_car_info_modify$itemrow = 2131296260;
   public static final int vw_car_info_modify$label1 = 2131296259;
}
