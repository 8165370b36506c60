/*
 * Holds a flat table of named int identifiers, all static final, so other code reads them through
 * the class name and never needs an instance. Four hundred sixty-three distinct values run
 * consecutively from 2131296256 to 2131296718, one per name, and no two names share a value. Four
 * hundred sixty of them are compile-time constants written inline. The other three are blank
 * finals that a static initializer fills in once, when the class is first initialized, and their
 * values occupy the three gaps left in the inline sequence. There are no methods and no mutable
 * state.
 */
package com.pelrator.pelrator;

/**
 * Declared final so no subclass can be made of it. Every member is a static field, so nothing
 * depends on an instance, and the values stay fixed for the life of the program.
 */
public final class ViewIds {

    /**
     * The inline sequence starts here at 2131296256. Apart from one swap further down, each
     * following declaration is one higher than the line before it, so SHIFT at 2131296260 is the
     * base plus four. Because these initializers are constant expressions, the compiler copies
     * each value into every class that reads it, and changing a number here has no effect on such
     * readers until they are recompiled too.
     */
    public static final int ALT = 2131296256;
    public static final int CTRL = 2131296257;
    public static final int FUNCTION = 2131296258;
    public static final int META = 2131296259;
    public static final int SHIFT = 2131296260;
    public static final int SYM = 2131296261;
    /**
     * Names with an upper-case first letter come first and lower-case ones after them, the order
     * character codes give. accountPractice continues the count at the base plus six, right after
     * SYM at plus five. Nothing in the class depends on this order beyond each literal being one
     * above its predecessor.
     */
    public static final int accountPractice = 2131296262;
    public static final int accountTypeLL = 2131296263;
    public static final int accountTypeTV = 2131296264;
    /**
     * action0 sorts ahead of action_add because the digit 0 has character code 48 and the
     * underscore 95. It takes the base plus nine, 2131296265, and action_add follows at
     * 2131296266.
     */
    public static final int action0 = 2131296265;
    public static final int action_add = 2131296266;
    public static final int action_back = 2131296267;
    public static final int action_bar = 2131296268;
    public static final int action_bar_activity_content = 2131296269;
    public static final int action_bar_container = 2131296270;
    public static final int action_bar_root = 2131296271;
    public static final int action_bar_spinner = 2131296272;
    public static final int action_bar_subtitle = 2131296273;
    public static final int action_bar_title = 2131296274;
    public static final int action_close = 2131296275;
    public static final int action_container = 2131296276;
    public static final int action_context_bar = 2131296277;
    public static final int action_copy = 2131296278;
    public static final int action_del = 2131296279;
    public static final int action_delete = 2131296280;
    public static final int action_divider = 2131296281;
    public static final int action_edit = 2131296282;
    public static final int action_image = 2131296283;
    public static final int action_menu_divider = 2131296284;
    public static final int action_menu_presenter = 2131296285;
    public static final int action_mode_bar = 2131296286;
    public static final int action_mode_bar_stub = 2131296287;
    public static final int action_mode_close_button = 2131296288;
    public static final int action_player = 2131296289;
    public static final int action_search = 2131296290;
    public static final int action_settings = 2131296291;
    public static final int action_text = 2131296292;
    public static final int action_transfer = 2131296293;
    public static final int actions = 2131296294;
    public static final int active_db = 2131296295;
    public static final int activity_chooser_view_content = 2131296296;
    public static final int add = 2131296297;
    public static final int addDataToExistingDBBtn = 2131296298;
    public static final int addNewBtn = 2131296299;
    public static final int adjust_height = 2131296300;
    public static final int adjust_width = 2131296301;
    public static final int alertTitle = 2131296302;
    /**
     * all at 2131296303 and always at 2131296304 are plain int fields despite reading like
     * ordinary words. The class has no method that maps a value back to its name, so code holding
     * only the number must compare it against the fields it expects.
     */
    public static final int all = 2131296303;
    public static final int always = 2131296304;
    /**
     * Pairs that share a stem and differ only in an LL or TV suffix, such as this one at
     * 2131296305 and 2131296306, sit on adjacent values, but the class encodes no link between
     * them. Code must name each id it wants rather than add or subtract one from its partner.
     */
    public static final int amountOfExercisesLL = 2131296305;
    public static final int amountOfExercisesTV = 2131296306;
    public static final int amountOfTableExercisesLL = 2131296307;
    public static final int amountOfTableExercisesTV = 2131296308;
    public static final int amountOfWordsLL = 2131296309;
    public static final int amountOfWordsTV = 2131296310;
    public static final int annualPaymentLL = 2131296311;
    public static final int annualPeriodStatusTV = 2131296312;
    public static final int annualPriceTV = 2131296313;
    public static final int annualTitleTV = 2131296314;
    public static final int appBar = 2131296315;
    public static final int appBarLayout = 2131296316;
    public static final int async = 2131296317;
    public static final int auto = 2131296318;
    public static final int automatic = 2131296319;
    public static final int barrier = 2131296320;
    public static final int beginning = 2131296321;
    public static final int blocking = 2131296322;
    public static final int bottom = 2131296323;
    public static final int box_count = 2131296324;
    public static final int browser_actions_header_text = 2131296325;
    public static final int browser_actions_menu_item_icon = 2131296326;
    public static final int browser_actions_menu_item_text = 2131296327;
    public static final int browser_actions_menu_items = 2131296328;
    public static final int browser_actions_menu_view = 2131296329;
    public static final int btn_next_notification = 2131296330;
    public static final int btn_play_notification = 2131296331;
    public static final int btn_prev_notification = 2131296332;
    public static final int button = 2131296333;
    public static final int buttonPanel = 2131296334;
    public static final int buttonsLL = 2131296335;
    public static final int cancelBtn = 2131296336;
    public static final int cancel_action = 2131296337;
    public static final int cancel_button = 2131296338;
    public static final int cardsCountTV = 2131296339;
    public static final int cardsRecyclerView = 2131296340;
    public static final int center = 2131296341;
    public static final int centerContainer = 2131296342;
    public static final int center_horizontal = 2131296343;
    public static final int center_vertical = 2131296344;
    public static final int chains = 2131296345;
    public static final int changeGoalMsg = 2131296346;
    public static final int changePasswordBtn = 2131296347;
    public static final int checkbox = 2131296348;
    public static final int chronometer = 2131296349;
    public static final int clip_horizontal = 2131296350;
    public static final int clip_vertical = 2131296351;
    public static final int closeBtn = 2131296352;
    public static final int collapseActionView = 2131296353;
    public static final int com_facebook_body_frame = 2131296354;
    public static final int com_facebook_button_xout = 2131296355;
    public static final int com_facebook_device_auth_instructions = 2131296356;
    public static final int com_facebook_fragment_container = 2131296357;
    public static final int com_facebook_login_fragment_progress_bar = 2131296358;
    public static final int com_facebook_smart_instructions_0 = 2131296359;
    public static final int com_facebook_smart_instructions_or = 2131296360;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296361;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131296362;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296363;
    public static final int confirmPasswordET = 2131296364;
    public static final int confirmation_code = 2131296365;
    public static final int container = 2131296366;
    public static final int content = 2131296367;
    public static final int contentOpenCardsLL = 2131296368;
    public static final int contentOpenCardsTranslateLL = 2131296369;
    public static final int contentPanel = 2131296370;
    /**
     * There is no initializer here: continueButton is a blank final that the static block sets to
     * 2131296372, so it is not a compile-time constant. Readers fetch it at run time instead of
     * having it copied in. A read causes this class to be initialized first, and the field cannot
     * appear as a case label in a switch statement, which needs constant expressions.
     */
    public static final int continueButton;
    /**
     * content_add_card takes 2131296371, the value the one-step pattern gives the line above,
     * while continueButton holds 2131296372 from the static block. From coordinator at 2131296373
     * onward, declaration order and value order line up again.
     */
    public static final int content_add_card = 2131296371;
    public static final int coordinator = 2131296373;
    public static final int countries_recycler_view = 2131296374;
    public static final int countryTextView = 2131296375;
    public static final int country_code_picker_search = 2131296376;
    public static final int country_flag = 2131296377;
    public static final int country_title = 2131296378;
    public static final int createNewDBBtn = 2131296379;
    public static final int custom = 2131296380;
    public static final int customPanel = 2131296381;
    public static final int dailyExerciseLL = 2131296382;
    public static final int dailyExerciseSwitch = 2131296383;
    public static final int dailyGoalForMemorizingET = 2131296384;
    public static final int dailyGoalForMemorizingLL = 2131296385;
    public static final int dark = 2131296386;
    public static final int databaseLL = 2131296387;
    public static final int databaseTV = 2131296388;
    public static final int decor_content_parent = 2131296389;
    public static final int default_activity_button = 2131296390;
    public static final int descriptionCardBtn1 = 2131296391;
    public static final int descriptionCardBtn2 = 2131296392;
    public static final int descriptionTextView = 2131296393;
    public static final int design_bottom_sheet = 2131296394;
    public static final int design_menu_item_action_area = 2131296395;
    public static final int design_menu_item_action_area_stub = 2131296396;
    public static final int design_menu_item_text = 2131296397;
    public static final int design_navigation_view = 2131296398;
    public static final int dialogContentRL = 2131296399;
    public static final int dictionaryCV = 2131296400;
    public static final int dimensions = 2131296401;
    public static final int direct = 2131296402;
    public static final int directory_empty_view = 2131296403;
    public static final int directory_recycler_view = 2131296404;
    public static final int disableHome = 2131296405;
    public static final int display_always = 2131296406;
    public static final int drawerSwitch = 2131296407;
    public static final int drawer_layout = 2131296408;
    public static final int editInformation = 2131296409;
    public static final int editNewWord = 2131296410;
    public static final int editTranslate = 2131296411;
    public static final int edit_query = 2131296412;
    public static final int emailET = 2131296413;
    /**
     * emailEditText is the second blank final, set to 2131296414 in the static block. That value
     * falls between emailET at 2131296413 and emailLL at 2131296415, and the same run-time read
     * and switch-label restrictions apply as for continueButton.
     */
    public static final int emailEditText;
    public static final int emailLL = 2131296415;
    public static final int emailLoginFormLL = 2131296416;
    public static final int emailSignInBtn = 2131296417;
    public static final int emailSignUpBtn = 2131296418;
    public static final int emailTV = 2131296419;
    public static final int emptyListTV = 2131296420;
    public static final int end = 2131296421;
    public static final int end_padder = 2131296422;
    public static final int enterAlways = 2131296423;
    public static final int enterAlwaysCollapsed = 2131296424;
    public static final int exitUntilCollapsed = 2131296425;
    public static final int expand_activities_button = 2131296426;
    public static final int expanded_menu = 2131296427;
    public static final int fab = 2131296428;
    public static final int facebook_auth = 2131296429;
    public static final int fill = 2131296430;
    public static final int fill_horizontal = 2131296431;
    public static final int fill_vertical = 2131296432;
    public static final int filled = 2131296433;
    public static final int firstNameLL = 2131296434;
    public static final int fixed = 2131296435;
    public static final int forever = 2131296436;
    public static final int forgotPasswordTV = 2131296437;
    public static final int fragment = 2131296438;
    public static final int fragmentContainer = 2131296439;
    public static final int ghost_view = 2131296440;
    public static final int goalWords = 2131296441;
    public static final int gone = 2131296442;
    /**
     * goodBtn and goodBtn2 take 2131296443 and 2131296444. The same one-apart pairing holds for
     * moveActiveBtn, studiedBtn and descriptionCardBtn1 with their numbered partners, purely from
     * declaration order.
     */
    public static final int goodBtn = 2131296443;
    public static final int goodBtn2 = 2131296444;
    public static final int google_auth = 2131296445;
    public static final int group_divider = 2131296446;
    public static final int groups = 2131296447;
    public static final int hintTV = 2131296448;
    public static final int home = 2131296449;
    public static final int homeAsUp = 2131296450;
    public static final int icon = 2131296451;
    public static final int iconCheck = 2131296452;
    public static final int iconContainer = 2131296453;
    public static final int icon_group = 2131296454;
    public static final int icon_only = 2131296455;
    public static final int icon_player = 2131296456;
    public static final int id_appbar = 2131296457;
    public static final int ifRoom = 2131296458;
    public static final int image = 2131296459;
    public static final int imageInformationBtn = 2131296460;
    public static final int imageProfileIV = 2131296461;
    public static final int imageTranslationBtn = 2131296462;
    public static final int imageTranslationContainer = 2131296463;
    public static final int imageTranslationIV = 2131296464;
    public static final int imageView = 2131296465;
    public static final int imageWordBtn = 2131296466;
    public static final int imageWordIV = 2131296467;
    public static final int info = 2131296468;
    public static final int inline = 2131296469;
    public static final int instructionTV = 2131296470;
    public static final int invisible = 2131296471;
    public static final int italic = 2131296472;
    public static final int item_file_image = 2131296473;
    public static final int item_file_subtitle = 2131296474;
    public static final int item_file_title = 2131296475;
    public static final int item_touch_helper_previous_elevation = 2131296476;
    public static final int labeled = 2131296477;
    public static final int languageContainer = 2131296478;
    public static final int languageLevelTextView = 2131296479;
    public static final int languagePracticeTextView = 2131296480;
    public static final int large = 2131296481;
    public static final int largeLabel = 2131296482;
    public static final int lastNameET = 2131296483;
    public static final int lastNameLL = 2131296484;
    public static final int lastNameTV = 2131296485;
    /**
     * layout1 and layout2 sit at 2131296486 and 2131296487. The digit is only part of each name:
     * line1 and line3 below are also just one apart, at 2131296490 and 2131296491.
     */
    public static final int layout1 = 2131296486;
    public static final int layout2 = 2131296487;
    public static final int left = 2131296488;
    public static final int light = 2131296489;
    public static final int line1 = 2131296490;
    public static final int line3 = 2131296491;
    public static final int listMode = 2131296492;
    public static final int list_item = 2131296493;
    public static final int login = 2131296494;
    public static final int loginFormSV = 2131296495;
    public static final int logoutBtn = 2131296496;
    public static final int loopBtn = 2131296497;
    public static final int main_content = 2131296498;
    public static final int masked = 2131296499;
    public static final int media_actions = 2131296500;
    public static final int message = 2131296501;
    public static final int middle = 2131296502;
    public static final int mini = 2131296503;
    public static final int monthPaymentLL = 2131296504;
    public static final int monthPeriodStatusTV = 2131296505;
    public static final int monthPriceTV = 2131296506;
    public static final int monthTitleTV = 2131296507;
    public static final int moveActiveBtn = 2131296508;
    public static final int moveActiveBtn2 = 2131296509;
    public static final int mtrl_child_content_container = 2131296510;
    public static final int mtrl_internal_children_alpha_tag = 2131296511;
    public static final int multiply = 2131296512;
    public static final int nameET = 2131296513;
    public static final int nameTV = 2131296514;
    public static final int nativeLanguageTV = 2131296515;
    public static final int navView = 2131296516;
    public static final int nav_auto_learning_settings = 2131296517;
    public static final int nav_card_settings = 2131296518;
    public static final int nav_change_my_languages = 2131296519;
    public static final int nav_contact_us = 2131296520;
    public static final int nav_exercise_settings = 2131296521;
    public static final int nav_loading_db = 2131296522;
    public static final int nav_player_settings = 2131296523;
    public static final int nav_privacy = 2131296524;
    public static final int nav_profile = 2131296525;
    public static final int nav_select_auto_learning = 2131296526;
    public static final int nav_select_db = 2131296527;
    public static final int nav_share = 2131296528;
    public static final int nav_terms = 2131296529;
    public static final int nav_version = 2131296530;
    public static final int nav_video_instructions = 2131296531;
    public static final int navigation_header_container = 2131296532;
    /**
     * never, never_display, nextBtn, none and normal take 2131296533 through 2131296537. They are
     * int values, not boolean or enum flags, so they are compared with == and can be stored in any
     * int.
     */
    public static final int never = 2131296533;
    public static final int never_display = 2131296534;
    public static final int nextBtn = 2131296535;
    public static final int none = 2131296536;
    public static final int normal = 2131296537;
    public static final int notificationDailyExercisesSwitch = 2131296538;
    public static final int notificationDailyExercisesSwitchLL = 2131296539;
    public static final int notification_background = 2131296540;
    public static final int notification_main_column = 2131296541;
    public static final int notification_main_column_container = 2131296542;
    public static final int numberOfSoundsWordLL = 2131296543;
    public static final int numberOfSoundsWordTV = 2131296544;
    public static final int numberOfTranslationRepetitionsLL = 2131296545;
    public static final int numberOfTranslationRepetitionsTV = 2131296546;
    public static final int numberTV = 2131296547;
    /**
     * okButton, the last blank final, is given 2131296548 by the static block. That value falls
     * between numberTV at 2131296547 and openCardWordTV at 2131296549 and closes the final gap, so
     * the three static assignments and the inline values together cover every number in the range
     * exactly once.
     */
    public static final int okButton;
    public static final int openCardWordTV = 2131296549;
    public static final int openTranslationTV = 2131296550;
    public static final int open_graph = 2131296551;
    public static final int outline = 2131296552;
    public static final int packed = 2131296553;
    public static final int page = 2131296554;
    public static final int parallax = 2131296555;
    public static final int parent = 2131296556;
    public static final int parentPanel = 2131296557;
    public static final int parent_matrix = 2131296558;
    public static final int passwordET = 2131296559;
    public static final int pauseBetweenCardsLL = 2131296560;
    public static final int pauseBetweenCardsTV = 2131296561;
    public static final int pauseBetweenWordsAndTranslationLL = 2131296562;
    public static final int pauseBetweenWordsAndTranslationTV = 2131296563;
    public static final int percent = 2131296564;
    public static final int pin = 2131296565;
    public static final int playBtn = 2131296566;
    public static final int playTranslationBtn = 2131296567;
    public static final int playWordBtn = 2131296568;
    public static final int player = 2131296569;
    public static final int playerView = 2131296570;
    public static final int premiumAccessBtn = 2131296571;
    public static final int premiumStatusTV = 2131296572;
    public static final int prevBtn = 2131296573;
    public static final int progress = 2131296574;
    public static final int progress_bar = 2131296575;
    public static final int progress_circular = 2131296576;
    public static final int progress_horizontal = 2131296577;
    public static final int radio = 2131296578;
    /**
     * Fields with similar spelling hold unrelated values: recyclerView is 2131296579,
     * cardsRecyclerView 2131296340 and directory_recycler_view 2131296404. A lookup must use the
     * exact field name, since nearness in spelling implies nothing about the number.
     */
    public static final int recyclerView = 2131296579;
    public static final int registerBtn = 2131296580;
    public static final int repetitionStudiedCardsLL = 2131296581;
    public static final int repetitionStudiedCardsSwitch = 2131296582;
    public static final int restoreDefaultValuesBtn = 2131296583;
    public static final int right = 2131296584;
    public static final int right_icon = 2131296585;
    public static final int right_side = 2131296586;
    public static final int rootView = 2131296587;
    public static final int rotateBtn = 2131296588;
    public static final int save = 2131296589;
    public static final int saveChangesBtn = 2131296590;
    public static final int save_image_matrix = 2131296591;
    public static final int save_non_transition_alpha = 2131296592;
    public static final int save_scale_type = 2131296593;
    public static final int screen = 2131296594;
    public static final int scroll = 2131296595;
    public static final int scrollIndicatorDown = 2131296596;
    public static final int scrollIndicatorUp = 2131296597;
    public static final int scrollView = 2131296598;
    public static final int scrollable = 2131296599;
    public static final int search_badge = 2131296600;
    public static final int search_bar = 2131296601;
    public static final int search_button = 2131296602;
    public static final int search_close_btn = 2131296603;
    public static final int search_edit_frame = 2131296604;
    public static final int search_go_btn = 2131296605;
    public static final int search_mag_icon = 2131296606;
    public static final int search_plate = 2131296607;
    public static final int search_src_text = 2131296608;
    public static final int search_voice_btn = 2131296609;
    public static final int select_dialog_listview = 2131296610;
    public static final int selected = 2131296611;
    public static final int sequenceOfSoundingLL = 2131296612;
    public static final int sequenceOfSoundingTV = 2131296613;
    public static final int setGoal = 2131296614;
    public static final int shortcut = 2131296615;
    public static final int showCustom = 2131296616;
    public static final int showHome = 2131296617;
    public static final int showTitle = 2131296618;
    public static final int sign_in_facebook = 2131296619;
    public static final int sign_in_google = 2131296620;
    public static final int small = 2131296621;
    public static final int smallLabel = 2131296622;
    public static final int snackbar_action = 2131296623;
    public static final int snackbar_text = 2131296624;
    public static final int snap = 2131296625;
    public static final int snapMargins = 2131296626;
    public static final int sortingLL = 2131296627;
    public static final int sortingTV = 2131296628;
    public static final int soundFirstLL = 2131296629;
    public static final int soundFirstTV = 2131296630;
    public static final int spacer = 2131296631;
    public static final int speechRecognizerInformationBtn = 2131296632;
    public static final int speechRecognizerTranslationBtn = 2131296633;
    public static final int speechRecognizerWordBtn = 2131296634;
    public static final int split_action_bar = 2131296635;
    public static final int spread = 2131296636;
    public static final int spread_inside = 2131296637;
    public static final int src_atop = 2131296638;
    public static final int src_in = 2131296639;
    public static final int src_over = 2131296640;
    public static final int standard = 2131296641;
    public static final int start = 2131296642;
    public static final int startExerciseBtn = 2131296643;
    public static final int status_bar_latest_event_content = 2131296644;
    public static final int stretch = 2131296645;
    public static final int studiedBtn = 2131296646;
    public static final int studiedBtn2 = 2131296647;
    public static final int studyLanguageTV = 2131296648;
    public static final int submenuarrow = 2131296649;
    public static final int submitBtn = 2131296650;
    public static final int submit_area = 2131296651;
    public static final int tabMode = 2131296652;
    public static final int tag_transition_group = 2131296653;
    public static final int tag_unhandled_key_event_manager = 2131296654;
    public static final int tag_unhandled_key_listeners = 2131296655;
    public static final int text = 2131296656;
    public static final int text2 = 2131296657;
    public static final int textPracticeTV = 2131296658;
    public static final int textSelectingTV = 2131296659;
    public static final int textSpacerNoButtons = 2131296660;
    public static final int textSpacerNoTitle = 2131296661;
    public static final int textStart = 2131296662;
    public static final int textView = 2131296663;
    public static final int text_input_password_toggle = 2131296664;
    public static final int textinput_counter = 2131296665;
    public static final int textinput_error = 2131296666;
    public static final int textinput_helper_text = 2131296667;
    public static final int time = 2131296668;
    /**
     * The six time fields and their Table counterparts interleave. Each timeNEditText equals
     * 2131296667 plus 2N, and its Table partner is one more: time1EditText is 2131296669 and
     * time1TableEditText 2131296670, up to time6TableEditText at 2131296680. This step of two
     * comes only from declaration order, and code that derived one field from another by
     * arithmetic would break if a name were added between them.
     */
    public static final int time1EditText = 2131296669;
    public static final int time1TableEditText = 2131296670;
    public static final int time2EditText = 2131296671;
    public static final int time2TableEditText = 2131296672;
    public static final int time3EditText = 2131296673;
    public static final int time3TableEditText = 2131296674;
    public static final int time4EditText = 2131296675;
    public static final int time4TableEditText = 2131296676;
    public static final int time5EditText = 2131296677;
    public static final int time5TableEditText = 2131296678;
    public static final int time6EditText = 2131296679;
    public static final int time6TableEditText = 2131296680;
    /**
     * title, titleDividerNoCustom, titleTV, title_template and title_text run from 2131296681 to
     * 2131296685. Names that differ only by case style or suffix still get separate values, so the
     * exact spelling decides which id a caller gets.
     */
    public static final int title = 2131296681;
    public static final int titleDividerNoCustom = 2131296682;
    public static final int titleTV = 2131296683;
    public static final int title_template = 2131296684;
    public static final int title_text = 2131296685;
    public static final int toolbar = 2131296686;
    public static final int top = 2131296687;
    public static final int topPanel = 2131296688;
    public static final int touch_outside = 2131296689;
    public static final int transition_current_scene = 2131296690;
    public static final int transition_layout_save = 2131296691;
    public static final int transition_position = 2131296692;
    public static final int transition_scene_layoutid_cache = 2131296693;
    public static final int transition_transform = 2131296694;
    public static final int translateCardBtn2 = 2131296695;
    public static final int translationButtons = 2131296696;
    public static final int translationFileBtn = 2131296697;
    public static final int translationTV = 2131296698;
    public static final int txt_number = 2131296699;
    public static final int uniform = 2131296700;
    public static final int unknown = 2131296701;
    public static final int unlabeled = 2131296702;
    public static final int up = 2131296703;
    public static final int useLogo = 2131296704;
    public static final int viewFlipper = 2131296705;
    public static final int view_offset_helper = 2131296706;
    public static final int visible = 2131296707;
    public static final int voiceAdditionalInformationLL = 2131296708;
    public static final int voiceAdditionalInformationSwitch = 2131296709;
    public static final int wide = 2131296710;
    public static final int withText = 2131296711;
    public static final int wordButtons = 2131296712;
    public static final int wordSideCardBtn2 = 2131296713;
    public static final int wordTV = 2131296714;
    public static final int wordViewFlipper = 2131296715;
    public static final int wordsFileBtn = 2131296716;
    public static final int wrap = 2131296717;
    /**
     * wrap_content closes the inline run at 2131296718, the base plus 462, giving 463 values for
     * 463 names. The largest value leaves 16186929 below Integer.MAX_VALUE, so further ids can
     * follow without overflow. A new value must avoid the whole range from 2131296256 to
     * 2131296718 to keep every id distinct.
     */
    public static final int wrap_content = 2131296718;

    static {
        // Runs once, when the JVM initializes this class, which happens before the first read of
        // any of the three blank finals. Reading only the inline constants does not trigger it,
        // since their values were already copied into the reader. Each blank final must be
        // assigned exactly once here, so dropping or repeating one of these lines is a compile
        // error.
        continueButton = 2131296372;
        // The order of these three statements does not matter, since none of them reads another
        // field.
        emailEditText = 2131296414;
        // After this line all three blank finals hold their values, and no code can change them
        // later.
        okButton = 2131296548;
    }
}
