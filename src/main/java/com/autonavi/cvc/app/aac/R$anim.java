/*
 * Holds integer identifiers for the app's animation resources, which code passes to Android calls
 * such as AnimationUtils.loadAnimation. The seventeen values run without gaps from 2130968576 to
 * 2130968592, in the same alphabetical order as the field names.
 */
package com.autonavi.cvc.app.aac;

public final class R$anim {
   public static final int actvy_user_protocal_enter = 2130968576;
   public static final int actvy_user_protocal_exit = 2130968577;
   public static final int actvy_user_register_enter = 2130968578;
   public static final int actvy_user_register_exit = 2130968579;
   public static final int bubble_anim = 2130968580;
   public static final int list_anim = 2130968581;
   public static final int list_anim_layout = 2130968582;
   public static final int pathmenu_rotate_in = 2130968583;
   public static final int pathmenu_rotate_out = 2130968584;
   public static final int progress_left = 2130968585;
   public static final int progress_right = 2130968586;
   public static final int push_bottom_in = 2130968587;
   public static final int push_bottom_out = 2130968588;
   /**
    * push_left_in is followed directly by push_right_out, so only these two horizontal slide
    * directions have identifiers here.
    */
   public static final int push_left_in = 2130968589;
   public static final int push_right_out = 2130968590;
   public static final int push_top_in = 2130968591;
   public static final int push_top_out = 2130968592;
}
