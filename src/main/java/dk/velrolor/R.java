package dk.velrolor;

public final class R {

    public static final class attr {
        public static final int alignment = 2130772205;
        public static final int animEnabled = 2130772223;
        public static final int animSpeed = 2130772222;
        public static final int animationDuration = 2130772246;
        public static final int betweenSpace = 2130772204;
        public static final int bottomInset = 2130772211;
        public static final int bottomLayout = 2130772207;
        public static final int continuous = 2130772236;
        public static final int cornerSize = 2130772232;
        public static final int dynamicMax = 2130772231;
        public static final int dynamicMin = 2130772230;
        public static final int dynamicRadiusOn = 2130772229;
        public static final int font = 2130772247;
        public static final int layoutManager = 2130772280;
        public static final int leftInset = 2130772212;
        public static final int leftLayout = 2130772208;
        public static final int lineWidth = 2130772233;
        public static final int maxX = 2130772219;
        public static final int maxY = 2130772220;
        public static final int minX = 2130772217;
        public static final int minY = 2130772218;
        public static final int offBackground = 2130772237;
        public static final int offBackgroundColor = 2130772241;
        public static final int offSwitch = 2130772239;
        public static final int offSwitchColor = 2130772243;
        public static final int on = 2130772245;
        public static final int onBackground = 2130772238;
        public static final int onBackgroundColor = 2130772242;
        public static final int onSwitch = 2130772240;
        public static final int onSwitchColor = 2130772244;
        public static final int paddingInset = 2130772214;
        public static final int paintColor = 2130772216;
        public static final int paintStyle = 2130772221;
        public static final int paintWidth = 2130772215;
        public static final int placeholderColor = 2130772224;
        public static final int placeholderImage = 2130772225;
        public static final int primaryColor = 2130772234;
        public static final int radius = 2130772228;
        public static final int reverseLayout = 2130772282;
        public static final int rightInset = 2130772213;
        public static final int rightLayout = 2130772209;
        public static final int scratch = 2130772226;
        public static final int scratchAmount = 2130772227;
        public static final int secondaryColor = 2130772235;
        public static final int selectedDrawable = 2130772202;
        public static final int spanCount = 2130772281;
        public static final int stackFromEnd = 2130772283;
        public static final int topInset = 2130772210;
        public static final int topLayout = 2130772206;
        public static final int unselectedDrawable = 2130772203;
    }

    public static final class id {
        public static final int FILL = 2131689535;
        public static final int FILL_AND_STROKE = 2131689536;
        public static final int STROKE = 2131689537;
        public static final int center = 2131689518;
        public static final int left = 2131689523;
        public static final int list_header_title = 2131689671;
        public static final int item_touch_helper_previous_elevation = 2131689478;
        public static final int right = 2131689524;
    }

    public static final class style {
        public static final int RobotoBold = 2131362010;
        public static final int RobotoLight = 2131362011;
        public static final int RobotoLightItalic = 2131362012;
        public static final int RobotoMedium = 2131362013;
        public static final int RobotoRegular = 2131362014;
    }

    public static final class string {

        public static final int app_name = 2131230781;
    }

    public static final class styleable {

        public static final int IDScratchView_scratch     = 0;
        public static final int IDScratchView_scratchAmount     = 1;
        public static final int IDScratchView_radius     = 2;
        public static final int IDScratchView_dynamicRadiusOn     = 3;
        public static final int IDScratchView_dynamicMin     = 4;
        public static final int IDScratchView_dynamicMax     = 5;

        public static final int IDNetworkImageView_animSpeed = 0;
        public static final int IDNetworkImageView_animEnabled = 1;
        public static final int IDNetworkImageView_placeholderColor = 2;
        public static final int IDNetworkImageView_placeholderImage = 3;
        
        public static final int[] IDNetworkImageView = {
                R.attr.animSpeed, R.attr.animEnabled, R.attr.placeholderColor, R.attr.placeholderImage
        };

        public static final int[]   IDScratchView        = {R.attr.scratch,
                                                            R.attr.scratchAmount,
                                                            R.attr.radius,
                                                            R.attr.dynamicRadiusOn,
                                                            R.attr.dynamicMin,
                                                            R.attr.dynamicMax};
    /* IDDotLineView style */
        public static final int IDDotLineView_selectedDrawable       = 0;

        public static final int IDDotLineView_unselectedDrawable     = 1;

        public static final int IDDotLineView_betweenSpace           = 2;

        public static final int IDDotLineView_alignment              = 3;

        public static final int[] IDDotLineView = {
                R.attr.selectedDrawable, R.attr.unselectedDrawable, R.attr.betweenSpace,
                R.attr.alignment
        };


    /* RecyclerView style */
        public static final int RecyclerView_android_orientation              = 0;
        public static final int RecyclerView_android_descendantFocusability   = 1;
        public static final int RecyclerView_layoutManager                    = 2;
        public static final int RecyclerView_spanCount                        = 3;
        public static final int RecyclerView_reverseLayout                    = 4;
        public static final int RecyclerView_stackFromEnd                     = 5;

        public static final int[] RecyclerView = {
                android.R.attr.orientation, android.R.attr.descendantFocusability,
                R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout,
                R.attr.stackFromEnd
        };

    /* IDGraphFrameLayout style */
        public static final int IDGraphFrameLayout_topLayout                  = 0;
        public static final int IDGraphFrameLayout_bottomLayout               = 1;
        public static final int IDGraphFrameLayout_leftLayout                 = 2;
        public static final int IDGraphFrameLayout_rightLayout                = 3;
        public static final int IDGraphFrameLayout_topInset                   = 4;
        public static final int IDGraphFrameLayout_bottomInset                = 5;
        public static final int IDGraphFrameLayout_leftInset                  = 6;
        public static final int IDGraphFrameLayout_rightInset                 = 7;
        public static final int IDGraphFrameLayout_paddingInset               = 8;

        public static final int[] IDGraphFrameLayout = {
                R.attr.topLayout, R.attr.bottomLayout, R.attr.leftLayout,
                R.attr.rightLayout, R.attr.topInset, R.attr.bottomInset,
                R.attr.leftInset, R.attr.rightInset, R.attr.paddingInset
        };


    /* IDGraphView style */
        public static final int IDGraphView_paintWidth                        = 0;
        public static final int IDGraphView_paintColor                        = 1;
        public static final int IDGraphView_minX                              = 2;
        public static final int IDGraphView_minY                              = 3;
        public static final int IDGraphView_maxX                              = 4;
        public static final int IDGraphView_maxY                              = 5;
        public static final int IDGraphView_paintStyle                        = 6;

        public static final int[] IDGraphView = {
                R.attr.paintWidth, R.attr.paintColor, R.attr.minX,
                R.attr.minY, R.attr.maxX, R.attr.maxY, R.attr.paintStyle
        };


    /* IDTextView style */
        public static final int IDTextView_font                               = 0;

        public static final int[] IDTextView = {
                R.attr.font
        };


    /* IDSegmentView style */
        public static final int IDSegmentView_cornerSize                      = 0;
        public static final int IDSegmentView_lineWidth                       = 1;
        public static final int IDSegmentView_primaryColor                    = 2;
        public static final int IDSegmentView_secondaryColor                  = 3;

        public static final int[] IDSegmentView = {
                R.attr.cornerSize, R.attr.lineWidth, R.attr.primaryColor,
                R.attr.secondaryColor
        };


    /* IDSwipeView style */
        public static final int IDSwipeView_continuous                        = 0;

        public static final int[] IDSwipeView = {
                R.attr.continuous
        };


    /* IDSwitchView Styles */
        public static final int IDSwitchView_onBackground                     = 1;
        public static final int IDSwitchView_offBackground                    = 0;
        public static final int IDSwitchView_onSwitch                         = 3;
        public static final int IDSwitchView_offSwitch                        = 2;
        public static final int IDSwitchView_offBackgroundColor               = 4;
        public static final int IDSwitchView_onBackgroundColor                = 5;
        public static final int IDSwitchView_onSwitchColor                    = 7;
        public static final int IDSwitchView_offSwitchColor                   = 6;
        public static final int IDSwitchView_on                               = 8;
        public static final int IDSwitchView_animationDuration                = 9;

        public static final int[] IDSwitchView = {
                R.attr.offBackground, R.attr.onBackground, R.attr.offSwitch,
                R.attr.onSwitch, R.attr.offBackgroundColor, R.attr.onBackgroundColor,
                R.attr.offSwitchColor, R.attr.onSwitchColor, R.attr.on,
                R.attr.animationDuration
        };
    }

    public static final class drawable {
        public final static int dot_selected = 2130837615;
        public final static int dot_unselected = 2130837616;

        /* Switch Drawables */
        public static final int switch_bg_off = 2130837645;

        public static final int switch_bg_on = 2130837646;

        public static final int switch_marker_off = 2130837647;

        public static final int switch_marker_on = 2130837648;
    /* Wheel Drawables */
        public static final int wheel_bg = 2130837651;

        public static final int wheel_disabled_bg = 2130837652;

        public static final int wheel_ind = 2130837653;
        public static final int icon = 2130837623;
        public static final int icon_sun = 2130837624;
        public static final int noimage = 2130837629;
    }

    public static final class layout {
        public static final int info_list_header = 2130968638;
        public static final int main = 2130968639;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296409;

        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296410;

        public static final int item_touch_helper_swipe_escape_velocity = 2131296411;
    }

    public static final class animator {
        public final static int slide_in_from_left = 2131099649;
        public final static int slide_in_from_right = 2131099650;
        public final static int slide_out_to_left = 2131099651;
        public final static int slide_out_to_right = 2131099652;
    }

    public static final class anim {
        public static final int slide_in_from_left = 2131034129;
        public static final int slide_in_from_right = 2131034130;
        public static final int slide_out_to_left = 2131034131;
        public static final int slide_out_to_right = 2131034132;
        public static final int slide_down = 2131034128;
        public static final int slide_up = 2131034133;
    }
}
