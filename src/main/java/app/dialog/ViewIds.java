/*
 * Holds a flat table of named int view identifiers as public static constants, with no methods and
 * no state beyond them.
 */
package app.dialog;

/**
 * Each field is a static final int set from a constant expression, so Java copies its value into
 * any class that reads it at compile time; changing a value here takes effect in those classes
 * only after they are recompiled too.
 */
public final class ViewIds {
  /**
   * Entries are listed by name rather than strictly by value, and their order in the class has no
   * effect on lookups, since every caller names a field directly.
   */
  public static final int action0 = 0x7f09002b;
  public static final int action_bar = 0x7f09002c;
  public static final int action_bar_activity_content = 0x7f09002d;
  public static final int action_bar_container = 0x7f09002e;
  public static final int action_bar_root = 0x7f09002f;
  public static final int action_bar_spinner = 0x7f090030;
  public static final int action_bar_subtitle = 0x7f090031;
  public static final int action_bar_title = 0x7f090032;
  public static final int action_container = 0x7f090033;
  public static final int action_context_bar = 0x7f090034;
  public static final int action_divider = 0x7f090035;
  public static final int action_image = 0x7f090036;
  public static final int action_menu_divider = 0x7f090037;
  public static final int action_menu_presenter = 0x7f090038;
  public static final int action_mode_bar = 0x7f090039;
  public static final int action_mode_bar_stub = 0x7f09003a;
  public static final int action_mode_close_button = 0x7f09003b;
  public static final int action_text = 0x7f09003c;
  public static final int actions = 0x7f09003d;
  public static final int activity_chooser_view_content = 0x7f09003e;
  public static final int add = 0x7f09003f;
  public static final int alertTitle = 0x7f090043;
  public static final int async = 0x7f090050;
  public static final int auto = 0x7f090055;
  public static final int blocking = 0x7f09005b;
  public static final int bottom = 0x7f090064;
  public static final int buttonPanel = 0x7f09007a;
  public static final int cancel_action = 0x7f090082;
  public static final int center = 0x7f090089;

  public static final int checkbox = 0x7f090091;

  public static final int chronometer = 0x7f09009c;
  public static final int container = 0x7f0900b0;
  public static final int contentPanel = 0x7f0900b2;
  public static final int coordinator = 0x7f0900b6;
  public static final int custom = 0x7f0900bb;
  public static final int customPanel = 0x7f0900bc;
  public static final int decor_content_parent = 0x7f0900c2;
  public static final int default_activity_button = 0x7f0900c3;
  public static final int design_bottom_sheet = 0x7f0900c5;
  public static final int design_menu_item_action_area = 0x7f0900c6;
  public static final int design_menu_item_action_area_stub = 0x7f0900c7;
  public static final int design_menu_item_text = 0x7f0900c8;
  public static final int design_navigation_view = 0x7f0900c9;
  public static final int edit_query = 0x7f0900d9;
  public static final int end = 0x7f0900db;
  public static final int end_padder = 0x7f0900dc;
  public static final int expand_activities_button = 0x7f0900e0;
  public static final int expanded_menu = 0x7f0900e1;
  public static final int fill = 0x7f0900e5;
  public static final int fixed = 0x7f0900ea;
  public static final int forever = 0x7f0900eb;
  public static final int ghost_view = 0x7f090102;
  public static final int home = 0x7f09010d;
  public static final int icon = 0x7f090111;
  public static final int icon_group = 0x7f090112;
  public static final int image = 0x7f090115;

  public static final int info = 0x7f09015b;
  public static final int italic = 0x7f09015e;
  public static final int item_touch_helper_previous_elevation = 0x7f09015f;
  public static final int largeLabel = 0x7f090161;
  public static final int left = 0x7f090166;

  public static final int line1 = 0x7f090169;

  public static final int line3 = 0x7f09016a;
  public static final int linebottom = 0x7f0901b3;
  public static final int listMode = 0x7f0901b4;
  public static final int list_item = 0x7f0901b5;
  public static final int masked = 0x7f0901de;
  public static final int media_actions = 0x7f0901df;
  public static final int message = 0x7f0901e5;
  public static final int mini = 0x7f0901e7;
  public static final int multiply = 0x7f090203;
  public static final int myRecyclerview = 0x7f090204;

  public static final int navigation_header_container = 0x7f090205;
  public static final int none = 0x7f090209;
  public static final int normal = 0x7f09020a;
  public static final int notification_background = 0x7f090210;
  public static final int notification_main_column = 0x7f090211;
  public static final int notification_main_column_container = 0x7f090212;
  public static final int parallax = 0x7f09021b;
  public static final int parentPanel = 0x7f09021d;
  public static final int parent_matrix = 0x7f09021e;
  public static final int pin = 0x7f090222;

  public static final int progress_circular = 0x7f090229;
  public static final int progress_horizontal = 0x7f09022a;

  public static final int radio = 0x7f090232;

  public static final int right = 0x7f090243;
  public static final int right_icon = 0x7f090247;
  public static final int right_side = 0x7f090248;

  public static final int save_non_transition_alpha = 0x7f09024c;
  public static final int screen = 0x7f090250;
  public static final int scrollIndicatorDown = 0x7f090252;
  public static final int scrollIndicatorUp = 0x7f090253;
  public static final int scrollView = 0x7f090254;
  public static final int scrollable = 0x7f090255;
  public static final int search_badge = 0x7f09025a;
  public static final int search_bar = 0x7f09025b;
  public static final int search_button = 0x7f09025c;
  public static final int search_close_btn = 0x7f09025d;
  public static final int search_edit_frame = 0x7f09025e;
  public static final int search_go_btn = 0x7f09025f;
  public static final int search_mag_icon = 0x7f090260;
  public static final int search_plate = 0x7f090261;
  public static final int search_src_text = 0x7f090262;
  public static final int search_voice_btn = 0x7f090263;

  public static final int select_dialog_listview = 0x7f090266;
  public static final int shortcut = 0x7f09026a;
  public static final int smallLabel = 0x7f090275;
  public static final int snackbar_action = 0x7f090276;
  public static final int snackbar_text = 0x7f090277;
  public static final int spacer = 0x7f09027a;
  public static final int split_action_bar = 0x7f090281;
  public static final int src_atop = 0x7f090284;
  public static final int src_in = 0x7f090285;
  public static final int src_over = 0x7f090286;
  public static final int start = 0x7f090288;
  public static final int status_bar_latest_event_content = 0x7f090289;
  public static final int submenuarrow = 0x7f09028b;
  public static final int submit_area = 0x7f09028c;
  public static final int tabMode = 0x7f090290;

  public static final int tag_transition_group = 0x7f090299;

  public static final int text = 0x7f09029f;
  public static final int text2 = 0x7f0902a1;
  public static final int textSpacerNoButtons = 0x7f0902a3;
  public static final int textSpacerNoTitle = 0x7f0902a4;
  public static final int textinput_counter = 0x7f0902aa;
  public static final int textinput_error = 0x7f0902ab;
  public static final int time = 0x7f0902af;
  public static final int title = 0x7f0902b3;

  public static final int titleDividerNoCustom = 0x7f0902b4;

  public static final int title_template = 0x7f0902b8;
  public static final int top = 0x7f0902bc;


  public static final int topPanel = 0x7f0902be;
  public static final int touch_outside = 0x7f0902bf;

  public static final int transition_current_scene = 0x7f0902c0;
  public static final int transition_layout_save = 0x7f0902c1;

  public static final int transition_position = 0x7f0902c2;
  public static final int transition_scene_layoutid_cache = 0x7f0902c3;
  public static final int transition_transform = 0x7f0902c4;
  public static final int uniform = 0x7f090310;
  public static final int up = 0x7f090313;
  public static final int view_offset_helper = 0x7f09031a;
  public static final int visible = 0x7f09031c;
  public static final int wrap_content = 0x7f090322;
  /**
   * These three entries follow the rest and break the ascending order of values above them, which
   * is harmless because nothing here depends on that order.
   */
  public static final int tvCancelAction = 0x7f0902c7;
  public static final int tvName = 0x7f0902c8;
  public static final int tvTitle = 0x7f0902c9;
}
