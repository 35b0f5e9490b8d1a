/*
 * Defines 761 named int constants as static fields of one final class that has no methods and no
 * state that changes at run time. The values rise by exactly one in declaration order, from
 * 2131296256 on the first constant to 2131297016 on the last, so no two constants share a value.
 * Declaration order follows a character-by-character comparison of the names in which every
 * capital letter, digit and underscore is ranked by its character code. A constant's value
 * therefore shows only where its name falls in that sort and says nothing else about it. Other
 * code only reads these fields.
 */
package app;

/**
 * Being final, the class cannot be subclassed, and since every member is static, callers read
 * values as ViewIds.name without an instance. Each field is a static final int with a literal
 * initializer, which makes it a compile-time constant: the compiler copies the number into every
 * class that uses it, so a changed value here reaches callers only after they are recompiled too.
 * Distinct constant values also let callers use them as case labels in one switch without
 * duplicate-label errors.
 */
public final class ViewIds {
  /**
   * Base of the whole run. Any constant equals 2131296256 plus the number of constants declared
   * before it; for example Fade, the eleventh declared, is 2131296256 + 10 = 2131296266. Every
   * value is positive, so 0 and every negative int lie outside the set and never match one of
   * these.
   */
  public static final int ALT = 2131296256;

  /**
   * Accordion comes after ALT because the second characters compare as 'L' (code 76) against 'c'
   * (code 99); the sort goes by character code, not by dictionary order that ignores case.
   */
  public static final int Accordion = 2131296257;

  public static final int BOTTOM_END = 2131296258;

  public static final int BOTTOM_START = 2131296259;

  /**
   * Background2Foreground sorts after BOTTOM_START for the same reason, since 'O' has a lower code
   * than 'a'. A digit inside a name is compared as an ordinary character, and digits rank below
   * all letters.
   */
  public static final int Background2Foreground = 2131296260;

  public static final int CTRL = 2131296261;

  public static final int CubeIn = 2131296262;

  public static final int Default = 2131296263;

  public static final int DepthPage = 2131296264;

  public static final int FUNCTION = 2131296265;

  /**
   * Fade here (2131296266) and fade further down (2131296527) are separate constants because Java
   * names are case-sensitive; using one in place of the other compiles without complaint but
   * yields a value 261 away.
   */
  public static final int Fade = 2131296266;

  public static final int FlipHorizontal = 2131296267;

  public static final int FlipPage = 2131296268;

  public static final int Foreground2Background = 2131296269;

  public static final int META = 2131296270;

  public static final int NO_DEBUG = 2131296271;

  public static final int RotateDown = 2131296272;

  public static final int RotateUp = 2131296273;

  public static final int SHIFT = 2131296274;

  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS hold 2131296275 to 2131296277. A range test from
   * SHOW_ALL to SHOW_PROGRESS matches exactly these three only while no other name sorts between
   * them; a constant added there in sort order would fall inside the range as well.
   */
  public static final int SHOW_ALL = 2131296275;

  public static final int SHOW_PATH = 2131296276;

  public static final int SHOW_PROGRESS = 2131296277;

  public static final int SYM = 2131296278;

  public static final int Stack = 2131296279;

  public static final int TOP_END = 2131296280;

  public static final int TOP_START = 2131296281;

  public static final int Tablet = 2131296282;

  public static final int ZoomIn = 2131296283;

  public static final int ZoomOut = 2131296284;

  /**
   * The capitalized names end at ZoomOutSlide (2131296285): 30 constants at offsets 0 through 29.
   * Every name that starts with a lowercase letter has a larger value than every name that starts
   * with a capital.
   */
  public static final int ZoomOutSlide = 2131296285;

  /**
   * abbreviationsBar (2131296286) opens the lowercase block one above ZoomOutSlide, with no gap
   * between the two blocks.
   */
  public static final int abbreviationsBar = 2131296286;

  public static final int accelerate = 2131296287;

  /**
   * accessibility_action_clickable_span (2131296288) precedes the numbered
   * accessibility_custom_action_ names because "action" ranks below "custom" at their first
   * differing letter.
   */
  public static final int accessibility_action_clickable_span = 2131296288;

  /**
   * The 32 numbered names from here to accessibility_custom_action_9 span 2131296289 through
   * 2131296320, but their suffixes sort as text, not as numbers: _0 is 2131296289, _1 is
   * 2131296290, _10 is 2131296291 and _2 only reaches 2131296301. Adding n to
   * accessibility_custom_action_0 therefore lands on the wrong field for every n from 2 to 31.
   */
  public static final int accessibility_custom_action_0 = 2131296289;

  public static final int accessibility_custom_action_1 = 2131296290;

  public static final int accessibility_custom_action_10 = 2131296291;

  public static final int accessibility_custom_action_11 = 2131296292;

  public static final int accessibility_custom_action_12 = 2131296293;

  public static final int accessibility_custom_action_13 = 2131296294;

  public static final int accessibility_custom_action_14 = 2131296295;

  public static final int accessibility_custom_action_15 = 2131296296;

  public static final int accessibility_custom_action_16 = 2131296297;

  public static final int accessibility_custom_action_17 = 2131296298;

  public static final int accessibility_custom_action_18 = 2131296299;

  public static final int accessibility_custom_action_19 = 2131296300;

  /**
   * accessibility_custom_action_2 (2131296301) lands after _19 (2131296300) and before _20
   * (2131296302); code that needs these in suffix order has to list the fields one by one in that
   * order rather than step through the values.
   */
  public static final int accessibility_custom_action_2 = 2131296301;

  public static final int accessibility_custom_action_20 = 2131296302;

  public static final int accessibility_custom_action_21 = 2131296303;

  public static final int accessibility_custom_action_22 = 2131296304;

  public static final int accessibility_custom_action_23 = 2131296305;

  public static final int accessibility_custom_action_24 = 2131296306;

  public static final int accessibility_custom_action_25 = 2131296307;

  public static final int accessibility_custom_action_26 = 2131296308;

  public static final int accessibility_custom_action_27 = 2131296309;

  public static final int accessibility_custom_action_28 = 2131296310;

  public static final int accessibility_custom_action_29 = 2131296311;

  public static final int accessibility_custom_action_3 = 2131296312;

  public static final int accessibility_custom_action_30 = 2131296313;

  public static final int accessibility_custom_action_31 = 2131296314;

  public static final int accessibility_custom_action_4 = 2131296315;

  public static final int accessibility_custom_action_5 = 2131296316;

  public static final int accessibility_custom_action_6 = 2131296317;

  public static final int accessibility_custom_action_7 = 2131296318;

  public static final int accessibility_custom_action_8 = 2131296319;

  /**
   * accessibility_custom_action_9 (2131296320) is the largest value of the numbered run even
   * though 31 is the largest suffix; action_bar follows at 2131296321.
   */
  public static final int accessibility_custom_action_9 = 2131296320;

  /**
   * The action_ names run from action_bar (2131296321) to action_text (2131296337), and actions
   * comes next at 2131296338 because '_' (code 95) ranks below 's' (code 115) at the seventh
   * character.
   */
  public static final int action_bar = 2131296321;

  public static final int action_bar_activity_content = 2131296322;

  public static final int action_bar_container = 2131296323;

  public static final int action_bar_root = 2131296324;

  public static final int action_bar_spinner = 2131296325;

  public static final int action_bar_subtitle = 2131296326;

  public static final int action_bar_title = 2131296327;

  public static final int action_container = 2131296328;

  public static final int action_context_bar = 2131296329;

  public static final int action_divider = 2131296330;

  public static final int action_image = 2131296331;

  public static final int action_menu_divider = 2131296332;

  public static final int action_menu_presenter = 2131296333;

  public static final int action_mode_bar = 2131296334;

  public static final int action_mode_bar_stub = 2131296335;

  public static final int action_mode_close_button = 2131296336;

  public static final int action_text = 2131296337;

  public static final int actions = 2131296338;

  public static final int activity_chooser_view_content = 2131296339;

  public static final int add = 2131296340;

  public static final int adjust_height = 2131296341;

  public static final int adjust_width = 2131296342;

  public static final int adsViewPager = 2131296343;

  public static final int alertTitle = 2131296344;

  public static final int aligned = 2131296345;

  public static final int all = 2131296346;

  public static final int always = 2131296347;

  public static final int animateToEnd = 2131296348;

  public static final int animateToStart = 2131296349;

  /**
   * appBar (2131296350) comes before appbar_layout_activity (2131296351) because 'B' (code 66)
   * ranks below 'b' (code 98); names that differ only in case end up near each other, capital form
   * first.
   */
  public static final int appBar = 2131296350;

  public static final int appbar_layout_activity = 2131296351;

  public static final int arc = 2131296352;

  public static final int asConfigured = 2131296353;

  public static final int async = 2131296354;

  public static final int auto = 2131296355;

  public static final int autoComplete = 2131296356;

  public static final int autoCompleteToEnd = 2131296357;

  public static final int autoCompleteToStart = 2131296358;

  public static final int barrier = 2131296359;

  public static final int baseline = 2131296360;

  public static final int beginOnFirstDraw = 2131296361;

  public static final int beginning = 2131296362;

  public static final int blocking = 2131296363;

  public static final int bottom = 2131296364;

  public static final int bounce = 2131296365;

  /**
   * The btn names form one unbroken run of 15 values, btnAction at 2131296366 through btnYes at
   * 2131296380, with buttonPanel directly after at 2131296381. A value v lies in this run exactly
   * when 2131296366 <= v <= 2131296380, and v - 2131296366 gives its position; btnSubmit, for
   * example, gives 2131296378 - 2131296366 = 12.
   */
  public static final int btnAction = 2131296366;

  public static final int btnCall = 2131296367;

  public static final int btnCancel = 2131296368;

  public static final int btnClose = 2131296369;

  public static final int btnComplain = 2131296370;

  public static final int btnEmail = 2131296371;

  public static final int btnNegative = 2131296372;

  public static final int btnNeutral = 2131296373;

  public static final int btnPlaceOrder = 2131296374;

  public static final int btnPositive = 2131296375;

  public static final int btnProceed = 2131296376;

  public static final int btnSearch = 2131296377;

  public static final int btnSubmit = 2131296378;

  public static final int btnTransfer = 2131296379;

  public static final int btnYes = 2131296380;

  public static final int buttonPanel = 2131296381;

  public static final int cache_measures = 2131296382;

  /**
   * calendarContainer, calendarGridView, calendarHeader and calendarViewPager take 2131296383 to
   * 2131296386 in that order, because their suffixes compare at the first letter as C, G, H, V.
   */
  public static final int calendarContainer = 2131296383;

  public static final int calendarGridView = 2131296384;

  public static final int calendarHeader = 2131296385;

  public static final int calendarViewPager = 2131296386;

  public static final int cancel_button = 2131296387;

  /**
   * card (2131296388) precedes card1 and card2 because a name sorts before any longer name that
   * starts with it; the same rule puts chip (2131296398) before chip1 through chip3, and
   * chip_group follows at 2131296402 because '_' ranks above the digits.
   */
  public static final int card = 2131296388;

  public static final int card1 = 2131296389;

  public static final int card2 = 2131296390;

  public static final int center = 2131296391;

  public static final int center_horizontal = 2131296392;

  public static final int center_vertical = 2131296393;

  public static final int chain = 2131296394;

  public static final int chains = 2131296395;

  public static final int checkbox = 2131296396;

  public static final int checked = 2131296397;

  public static final int chip = 2131296398;

  public static final int chip1 = 2131296399;

  public static final int chip2 = 2131296400;

  public static final int chip3 = 2131296401;

  public static final int chip_group = 2131296402;

  public static final int chronometer = 2131296403;

  public static final int circle_center = 2131296404;

  public static final int classic = 2131296405;

  public static final int clear_text = 2131296406;

  public static final int clip_horizontal = 2131296407;

  public static final int clip_vertical = 2131296408;

  public static final int clockwise = 2131296409;

  public static final int collapseActionView = 2131296410;

  public static final int confirm_button = 2131296411;

  public static final int container = 2131296412;

  public static final int content = 2131296413;

  public static final int contentPanel = 2131296414;

  public static final int contiguous = 2131296415;

  public static final int coordinator = 2131296416;

  /**
   * cos (2131296417) and sin (2131296794) are plain ints 377 apart. Like every field here they
   * carry no behavior, and what they mean is settled only by whatever code reads them.
   */
  public static final int cos = 2131296417;

  /**
   * counterclockwise (2131296418) is nine above clockwise (2131296409); as with every pair of
   * related names, the gap is just the count of names that sort between them.
   */
  public static final int counterclockwise = 2131296418;

  public static final int currentDateLabel = 2131296419;

  public static final int custom = 2131296420;

  public static final int customPanel = 2131296421;

  public static final int cut = 2131296422;

  public static final int cvFeatures = 2131296423;

  public static final int cvReports = 2131296424;

  public static final int cvServices = 2131296425;

  public static final int dark = 2131296426;

  public static final int date_picker_actions = 2131296427;

  public static final int dayIcon = 2131296428;

  public static final int dayLabel = 2131296429;

  public static final int decelerate = 2131296430;

  public static final int decelerateAndComplete = 2131296431;

  public static final int decor_content_parent = 2131296432;

  public static final int default_activity_button = 2131296433;

  /**
   * The six default_..._indicator constants cover 2131296434 to 2131296439;
   * default_center_bottom_indicator (2131296436) precedes the three default_center_top_ names
   * because 'b' ranks below 't'.
   */
  public static final int default_bottom_left_indicator = 2131296434;

  public static final int default_bottom_right_indicator = 2131296435;

  public static final int default_center_bottom_indicator = 2131296436;

  public static final int default_center_top_indicator = 2131296437;

  public static final int default_center_top_left_indicator = 2131296438;

  public static final int default_center_top_right_indicator = 2131296439;

  public static final int deltaRelative = 2131296440;

  public static final int dependency_ordering = 2131296441;

  public static final int design_bottom_sheet = 2131296442;

  public static final int design_menu_item_action_area = 2131296443;

  public static final int design_menu_item_action_area_stub = 2131296444;

  public static final int design_menu_item_text = 2131296445;

  public static final int design_navigation_view = 2131296446;

  public static final int dialog_button = 2131296447;

  public static final int dimensions = 2131296448;

  public static final int direct = 2131296449;

  public static final int disableHome = 2131296450;

  public static final int disablePostScroll = 2131296451;

  public static final int disableScroll = 2131296452;

  public static final int disjoint = 2131296453;

  public static final int divider = 2131296454;

  /**
   * dragDown through dragUp hold 2131296455 to 2131296460 in alphabetical order (Down, End, Left,
   * Right, Start, Up), so opposite directions have no fixed spacing: dragDown and dragUp differ by
   * 5, dragLeft and dragRight by 1.
   */
  public static final int dragDown = 2131296455;

  public static final int dragEnd = 2131296456;

  public static final int dragLeft = 2131296457;

  public static final int dragRight = 2131296458;

  public static final int dragStart = 2131296459;

  public static final int dragUp = 2131296460;

  public static final int drawerLayout = 2131296461;

  public static final int dropdown_menu = 2131296462;

  /**
   * easeIn, easeInOut and easeOut take 2131296463 to 2131296465; easeIn is a prefix of easeInOut
   * and sorts first, and easeInOut beats easeOut because 'I' ranks below 'O'.
   */
  public static final int easeIn = 2131296463;

  public static final int easeInOut = 2131296464;

  public static final int easeOut = 2131296465;

  public static final int edit_query = 2131296466;

  public static final int elastic = 2131296467;

  public static final int end = 2131296468;

  public static final int endToStart = 2131296469;

  public static final int enterAlways = 2131296470;

  public static final int enterAlwaysCollapsed = 2131296471;

  /**
   * The et run has 48 constants, etAddress (2131296472) to etZone (2131296519). Offsets inside it
   * follow the sort of the part after "et"; etEmail, for example, is 2131296490, 18 above
   * etAddress.
   */
  public static final int etAddress = 2131296472;

  public static final int etAge = 2131296473;

  public static final int etAmount = 2131296474;

  public static final int etBank = 2131296475;

  public static final int etBankBranch = 2131296476;

  public static final int etBankName = 2131296477;

  public static final int etBillerCategory = 2131296478;

  public static final int etBillerName = 2131296479;

  public static final int etChildMemberId = 2131296480;

  public static final int etCity = 2131296481;

  public static final int etCompany = 2131296482;

  /**
   * etConfPass (2131296483) comes before etConfirmAmount (2131296484) because 'P' ranks below 'i';
   * the same capital-first rule puts etEAMsg (2131296489) before etEmail (2131296490).
   */
  public static final int etConfPass = 2131296483;

  public static final int etConfirmAmount = 2131296484;

  public static final int etCurrentPassword = 2131296485;

  public static final int etCustom1 = 2131296486;

  public static final int etDate = 2131296487;

  public static final int etDomain = 2131296488;

  public static final int etEAMsg = 2131296489;

  public static final int etEmail = 2131296490;

  public static final int etFinalBill = 2131296491;

  public static final int etFirstName = 2131296492;

  public static final int etGender = 2131296493;

  public static final int etGroup = 2131296494;

  public static final int etLastName = 2131296495;

  public static final int etMemberId = 2131296496;

  public static final int etMobile = 2131296497;

  public static final int etNameOnPAN = 2131296498;

  public static final int etNewPass = 2131296499;

  public static final int etNumber = 2131296500;

  public static final int etOTP = 2131296501;

  public static final int etOperator = 2131296502;

  public static final int etPANNumber = 2131296503;

  public static final int etPack = 2131296504;

  public static final int etPass = 2131296505;

  public static final int etPassword = 2131296506;

  public static final int etPayerAccount = 2131296507;

  public static final int etPaymentMode = 2131296508;

  public static final int etQuery = 2131296509;

  public static final int etRefNo = 2131296510;

  public static final int etRemark = 2131296511;

  public static final int etRequestTo = 2131296512;

  public static final int etRole = 2131296513;

  public static final int etState = 2131296514;

  public static final int etStatus = 2131296515;

  public static final int etType = 2131296516;

  public static final int etUser = 2131296517;

  public static final int etUserId = 2131296518;

  public static final int etZone = 2131296519;

  public static final int exitUntilCollapsed = 2131296520;

  public static final int expand_activities_button = 2131296521;

  public static final int expanded_menu = 2131296522;

  /**
   * The four fab constants, fabCS to fabWWW, are 2131296523 to 2131296526. fade, one above fabWWW,
   * is the lowercase counterpart of Fade in the capitalized block, and the two are 261 apart.
   */
  public static final int fabCS = 2131296523;

  public static final int fabDomain = 2131296524;

  public static final int fabLogin = 2131296525;

  public static final int fabWWW = 2131296526;

  public static final int fade = 2131296527;

  public static final int fill = 2131296528;

  public static final int fill_horizontal = 2131296529;

  public static final int fill_vertical = 2131296530;

  public static final int filled = 2131296531;

  public static final int fitToContents = 2131296532;

  public static final int fixed = 2131296533;

  public static final int flip = 2131296534;

  public static final int floating = 2131296535;

  public static final int forever = 2131296536;

  public static final int forwardButton = 2131296537;

  public static final int fragment_container_view_tag = 2131296538;

  public static final int frameBottom = 2131296539;

  public static final int frameTop = 2131296540;

  /**
   * fridayLabel (2131296541) and the other weekday names are spread through the list in
   * alphabetical order: mondayLabel is 2131296664 and tuesdayLabel 2131296926, 262 apart, so no
   * fixed step leads from one weekday constant to the next.
   */
  public static final int fridayLabel = 2131296541;

  public static final int ghost_view = 2131296542;

  public static final int ghost_view_holder = 2131296543;

  public static final int give_us_a_review_landmine_button = 2131296544;

  public static final int give_us_a_review_landmine_main_layout = 2131296545;

  public static final int give_us_a_review_landmine_text_1 = 2131296546;

  public static final int give_us_a_review_landmine_text_2 = 2131296547;

  /**
   * glide_custom_view_target_tag (2131296548) precedes the seven glide_slider_ constants
   * (2131296549 to 2131296555) because 'c' ranks below 's'. Within that group
   * glide_slider_description sorts before glide_slider_description_layout, the shorter name first.
   */
  public static final int glide_custom_view_target_tag = 2131296548;

  public static final int glide_slider_background = 2131296549;

  public static final int glide_slider_card_view = 2131296550;

  public static final int glide_slider_description = 2131296551;

  public static final int glide_slider_description_layout = 2131296552;

  public static final int glide_slider_image = 2131296553;

  public static final int glide_slider_loading_bar = 2131296554;

  public static final int glide_slider_viewpager = 2131296555;

  public static final int gone = 2131296556;

  public static final int graph = 2131296557;

  public static final int graph_wrap = 2131296558;

  public static final int group_divider = 2131296559;

  public static final int grouping = 2131296560;

  public static final int groups = 2131296561;

  public static final int guideline = 2131296562;

  public static final int header_title = 2131296563;

  public static final int hideable = 2131296564;

  public static final int home = 2131296565;

  public static final int homeAsUp = 2131296566;

  public static final int honorRequest = 2131296567;

  public static final int icon = 2131296568;

  public static final int icon_group = 2131296569;

  public static final int icon_only = 2131296570;

  public static final int ifRoom = 2131296571;

  public static final int ignore = 2131296572;

  public static final int ignoreRequest = 2131296573;

  public static final int image = 2131296574;

  public static final int indicator = 2131296575;

  public static final int info = 2131296576;

  public static final int invisible = 2131296577;

  public static final int inward = 2131296578;

  public static final int italic = 2131296579;

  public static final int item_touch_helper_previous_elevation = 2131296580;

  /**
   * The iv run has 19 constants, ivAd (2131296581) to ivTPrepaid (2131296599). ivBack (2131296582)
   * precedes ivBack1 and ivBack2, and ivLogo (2131296591) precedes ivLogo2, because a name sorts
   * before any longer name it starts.
   */
  public static final int ivAd = 2131296581;

  public static final int ivBack = 2131296582;

  public static final int ivBack1 = 2131296583;

  public static final int ivBack2 = 2131296584;

  public static final int ivBg = 2131296585;

  public static final int ivClose = 2131296586;

  public static final int ivDTH = 2131296587;

  public static final int ivEdit = 2131296588;

  public static final int ivImage = 2131296589;

  public static final int ivInfo = 2131296590;

  public static final int ivLogo = 2131296591;

  public static final int ivLogo2 = 2131296592;

  public static final int ivNoData = 2131296593;

  /**
   * ivPostpaid (2131296594) and ivTPostpaid (2131296598) are four apart, and so are ivPrepaid and
   * ivTPrepaid, while ivDTH (2131296587) and ivTDTH (2131296597) are ten apart. The spacing
   * depends only on which names sort between them, so no single offset maps one form onto the
   * other.
   */
  public static final int ivPostpaid = 2131296594;

  public static final int ivPrepaid = 2131296595;

  public static final int ivProfile = 2131296596;

  public static final int ivTDTH = 2131296597;

  public static final int ivTPostpaid = 2131296598;

  public static final int ivTPrepaid = 2131296599;

  public static final int jumpToEnd = 2131296600;

  public static final int jumpToStart = 2131296601;

  public static final int labeled = 2131296602;

  public static final int layout = 2131296603;

  public static final int left = 2131296604;

  public static final int leftToRight = 2131296605;

  public static final int light = 2131296606;

  public static final int line1 = 2131296607;

  public static final int line3 = 2131296608;

  public static final int linear = 2131296609;

  public static final int listMode = 2131296610;

  public static final int list_item = 2131296611;

  /**
   * The ll run covers 28 values, llAddMember (2131296612) to llTransfer (2131296639). llBBPS and
   * llBBPSReport (2131296613 and 2131296614) come before llBalance (2131296615) because 'B' ranks
   * below 'a'.
   */
  public static final int llAddMember = 2131296612;

  public static final int llBBPS = 2131296613;

  public static final int llBBPSReport = 2131296614;

  public static final int llBalance = 2131296615;

  public static final int llBankDetail = 2131296616;

  public static final int llBillDetails = 2131296617;

  public static final int llCommission = 2131296618;

  public static final int llCustomViews = 2131296619;

  public static final int llDTH = 2131296620;

  public static final int llDetails = 2131296621;

  public static final int llEmail = 2131296622;

  public static final int llFeatures = 2131296623;

  public static final int llFundReport = 2131296624;

  public static final int llFundTransfer = 2131296625;

  public static final int llHelp = 2131296626;

  public static final int llItem = 2131296627;

  public static final int llLedger = 2131296628;

  public static final int llLogout = 2131296629;

  public static final int llManageMember = 2131296630;

  public static final int llNews = 2131296631;

  public static final int llPercent = 2131296632;

  public static final int llPlansOffers = 2131296633;

  public static final int llPostpaid = 2131296634;

  public static final int llPrepaid = 2131296635;

  public static final int llRechargeReports = 2131296636;

  /**
   * llRequestFund1 and llRequestFund2 are 2131296637 and 2131296638. Their digits match the order
   * of their values only because single digits sort like numbers, which the two-digit
   * accessibility suffixes do not.
   */
  public static final int llRequestFund1 = 2131296637;

  public static final int llRequestFund2 = 2131296638;

  public static final int llTransfer = 2131296639;

  public static final int many_days_picker = 2131296640;

  public static final int masked = 2131296641;

  /**
   * The material_ names run from 2131296642 to 2131296660 (19 constants) and the mtrl_ names from
   * 2131296672 to 2131296694 (23). message, middle, mini, mondayLabel, the month_ names and
   * motion_base fall between the two groups because "me", "mi" and "mo" rank below "mt".
   */
  public static final int material_clock_display = 2131296642;

  public static final int material_clock_face = 2131296643;

  public static final int material_clock_hand = 2131296644;

  public static final int material_clock_period_am_button = 2131296645;

  public static final int material_clock_period_pm_button = 2131296646;

  public static final int material_clock_period_toggle = 2131296647;

  public static final int material_hour_text_input = 2131296648;

  public static final int material_hour_tv = 2131296649;

  public static final int material_label = 2131296650;

  public static final int material_minute_text_input = 2131296651;

  public static final int material_minute_tv = 2131296652;

  public static final int material_textinput_timepicker = 2131296653;

  public static final int material_timepicker_cancel_button = 2131296654;

  public static final int material_timepicker_container = 2131296655;

  public static final int material_timepicker_edit_text = 2131296656;

  public static final int material_timepicker_mode_button = 2131296657;

  public static final int material_timepicker_ok_button = 2131296658;

  public static final int material_timepicker_view = 2131296659;

  public static final int material_value_index = 2131296660;

  public static final int message = 2131296661;

  public static final int middle = 2131296662;

  public static final int mini = 2131296663;

  public static final int mondayLabel = 2131296664;

  public static final int month_grid = 2131296665;

  public static final int month_navigation_bar = 2131296666;

  public static final int month_navigation_fragment_toggle = 2131296667;

  public static final int month_navigation_next = 2131296668;

  public static final int month_navigation_previous = 2131296669;

  public static final int month_title = 2131296670;

  public static final int motion_base = 2131296671;

  public static final int mtrl_anchor_parent = 2131296672;

  public static final int mtrl_calendar_day_selector_frame = 2131296673;

  public static final int mtrl_calendar_days_of_week = 2131296674;

  public static final int mtrl_calendar_frame = 2131296675;

  public static final int mtrl_calendar_main_pane = 2131296676;

  public static final int mtrl_calendar_months = 2131296677;

  public static final int mtrl_calendar_selection_frame = 2131296678;

  public static final int mtrl_calendar_text_input_frame = 2131296679;

  public static final int mtrl_calendar_year_selector_frame = 2131296680;

  public static final int mtrl_card_checked_layer_id = 2131296681;

  public static final int mtrl_child_content_container = 2131296682;

  public static final int mtrl_internal_children_alpha_tag = 2131296683;

  public static final int mtrl_motion_snapshot_view = 2131296684;

  /**
   * The nine mtrl_picker_ constants fill 2131296685 to 2131296693;
   * mtrl_picker_text_input_range_end (2131296691) comes before mtrl_picker_text_input_range_start
   * (2131296692) because 'e' ranks below 's', not because of any start-to-end order.
   */
  public static final int mtrl_picker_fullscreen = 2131296685;

  public static final int mtrl_picker_header = 2131296686;

  public static final int mtrl_picker_header_selection_text = 2131296687;

  public static final int mtrl_picker_header_title_and_selection = 2131296688;

  public static final int mtrl_picker_header_toggle = 2131296689;

  public static final int mtrl_picker_text_input_date = 2131296690;

  public static final int mtrl_picker_text_input_range_end = 2131296691;

  public static final int mtrl_picker_text_input_range_start = 2131296692;

  public static final int mtrl_picker_title_text = 2131296693;

  public static final int mtrl_view_tag_bottom_padding = 2131296694;

  public static final int multiply = 2131296695;

  /**
   * navView (2131296696) precedes nav_change_password, nav_help and nav_logout (2131296697 to
   * 2131296699) because 'V' (code 86) ranks below '_' (code 95). All of those precede the
   * navigation_ names, since '_' ranks below 'i'.
   */
  public static final int navView = 2131296696;

  public static final int nav_change_password = 2131296697;

  public static final int nav_help = 2131296698;

  public static final int nav_logout = 2131296699;

  public static final int navigation_bar_item_icon_view = 2131296700;

  public static final int navigation_bar_item_labels_group = 2131296701;

  public static final int navigation_bar_item_large_label_view = 2131296702;

  public static final int navigation_bar_item_small_label_view = 2131296703;

  public static final int navigation_header_container = 2131296704;

  public static final int negative_button = 2131296705;

  public static final int nestedScrollView = 2131296706;

  public static final int never = 2131296707;

  public static final int noScroll = 2131296708;

  public static final int none = 2131296709;

  public static final int normal = 2131296710;

  public static final int notification_background = 2131296711;

  public static final int notification_main_column = 2131296712;

  public static final int notification_main_column_container = 2131296713;

  /**
   * off (2131296714) and on (2131296715) are adjacent only by chance of the sort, whereas checked
   * (2131296397) and unchecked (2131296998) are 601 apart; a pair of opposite names never implies
   * a fixed gap.
   */
  public static final int off = 2131296714;

  public static final int on = 2131296715;

  public static final int one_day_picker = 2131296716;

  public static final int outline = 2131296717;

  public static final int outward = 2131296718;

  public static final int oval = 2131296719;

  public static final int packed = 2131296720;

  public static final int parallax = 2131296721;

  public static final int parent = 2131296722;

  public static final int parentPanel = 2131296723;

  public static final int parentRelative = 2131296724;

  public static final int parent_matrix = 2131296725;

  public static final int password_toggle = 2131296726;

  public static final int path = 2131296727;

  public static final int pathRelative = 2131296728;

  public static final int peekHeight = 2131296729;

  public static final int percent = 2131296730;

  public static final int pin = 2131296731;

  public static final int position = 2131296732;

  public static final int positive_button = 2131296733;

  public static final int postLayout = 2131296734;

  public static final int previousButton = 2131296735;

  /**
   * progress, progress1, progressBar, progressBar1, progress_circular and progress_horizontal run
   * 2131296736 to 2131296741. They show each tie-break at once: the bare name first, then a digit,
   * then a capital letter, then '_'.
   */
  public static final int progress = 2131296736;

  public static final int progress1 = 2131296737;

  public static final int progressBar = 2131296738;

  public static final int progressBar1 = 2131296739;

  public static final int progress_circular = 2131296740;

  public static final int progress_horizontal = 2131296741;

  public static final int radio = 2131296742;

  public static final int range_picker = 2131296743;

  public static final int ratio = 2131296744;

  public static final int rbEarly = 2131296745;

  public static final int rbLate = 2131296746;

  public static final int rect = 2131296747;

  public static final int rectangles = 2131296748;

  public static final int reverseSawtooth = 2131296749;

  public static final int rgPayment = 2131296750;

  public static final int right = 2131296751;

  public static final int rightToLeft = 2131296752;

  public static final int right_icon = 2131296753;

  public static final int right_side = 2131296754;

  public static final int root = 2131296755;

  public static final int rounded = 2131296756;

  public static final int row_index_key = 2131296757;

  /**
   * The eight rv constants hold 2131296758 to 2131296765; rvDTH (2131296759) sits 172 above ivDTH
   * (2131296587), another gap set only by the names that sort in between.
   */
  public static final int rvBottomSheet = 2131296758;

  public static final int rvDTH = 2131296759;

  public static final int rvFeatures = 2131296760;

  public static final int rvList = 2131296761;

  public static final int rvPostpaid = 2131296762;

  public static final int rvPrepaid = 2131296763;

  public static final int rvReports = 2131296764;

  public static final int rvServices = 2131296765;

  public static final int saturdayLabel = 2131296766;

  public static final int save_non_transition_alpha = 2131296767;

  public static final int save_overlay_view = 2131296768;

  public static final int sawtooth = 2131296769;

  public static final int scale = 2131296770;

  public static final int screen = 2131296771;

  public static final int scroll = 2131296772;

  public static final int scrollIndicatorDown = 2131296773;

  public static final int scrollIndicatorUp = 2131296774;

  public static final int scrollView = 2131296775;

  public static final int scrollable = 2131296776;

  /**
   * The ten search_ constants span 2131296777 (search_badge) to 2131296786 (search_voice_btn), so
   * a range test on those two ends matches exactly this group as the list stands.
   */
  public static final int search_badge = 2131296777;

  public static final int search_bar = 2131296778;

  public static final int search_button = 2131296779;

  public static final int search_close_btn = 2131296780;

  public static final int search_edit_frame = 2131296781;

  public static final int search_go_btn = 2131296782;

  public static final int search_mag_icon = 2131296783;

  public static final int search_plate = 2131296784;

  public static final int search_src_text = 2131296785;

  public static final int search_voice_btn = 2131296786;

  public static final int select_dialog_listview = 2131296787;

  public static final int selected = 2131296788;

  public static final int selection_type = 2131296789;

  public static final int shortcut = 2131296790;

  public static final int showCustom = 2131296791;

  public static final int showHome = 2131296792;

  public static final int showTitle = 2131296793;

  public static final int sin = 2131296794;

  public static final int skipCollapsed = 2131296795;

  public static final int slide = 2131296796;

  public static final int slider = 2131296797;

  public static final int snackbar_action = 2131296798;

  public static final int snackbar_text = 2131296799;

  public static final int snap = 2131296800;

  public static final int snapMargins = 2131296801;

  public static final int spacer = 2131296802;

  public static final int special_effects_controller_view_tag = 2131296803;

  public static final int spline = 2131296804;

  public static final int split_action_bar = 2131296805;

  public static final int spread = 2131296806;

  public static final int spread_inside = 2131296807;

  public static final int square = 2131296808;

  public static final int src_atop = 2131296809;

  public static final int src_in = 2131296810;

  public static final int src_over = 2131296811;

  public static final int standard = 2131296812;

  /**
   * start (2131296813) is 345 above end (2131296468), and top (2131296915) is 551 above bottom
   * (2131296364); related names have unrelated offsets.
   */
  public static final int start = 2131296813;

  public static final int startHorizontal = 2131296814;

  public static final int startToEnd = 2131296815;

  public static final int startVertical = 2131296816;

  public static final int staticLayout = 2131296817;

  public static final int staticPostLayout = 2131296818;

  public static final int stop = 2131296819;

  public static final int stretch = 2131296820;

  public static final int submenuarrow = 2131296821;

  public static final int submit_area = 2131296822;

  public static final int sundayLabel = 2131296823;

  public static final int tabMode = 2131296824;

  /**
   * A value v belongs to the 13 tag_ constants exactly when 2131296825 <= v <= 2131296837, from
   * tag_accessibility_actions through tag_window_insets_animation_callback.
   */
  public static final int tag_accessibility_actions = 2131296825;

  public static final int tag_accessibility_clickable_spans = 2131296826;

  public static final int tag_accessibility_heading = 2131296827;

  public static final int tag_accessibility_pane_title = 2131296828;

  public static final int tag_on_apply_window_listener = 2131296829;

  public static final int tag_on_receive_content_listener = 2131296830;

  public static final int tag_on_receive_content_mime_types = 2131296831;

  public static final int tag_screen_reader_focusable = 2131296832;

  public static final int tag_state_description = 2131296833;

  public static final int tag_transition_group = 2131296834;

  public static final int tag_unhandled_key_event_manager = 2131296835;

  public static final int tag_unhandled_key_listeners = 2131296836;

  public static final int tag_window_insets_animation_callback = 2131296837;

  public static final int test_checkbox_android_button_tint = 2131296838;

  public static final int test_checkbox_app_button_tint = 2131296839;

  public static final int test_radiobutton_android_button_tint = 2131296840;

  public static final int test_radiobutton_app_button_tint = 2131296841;

  /**
   * text (2131296842) is followed by text2, textEnd, textSpacerNoButtons, textSpacerNoTitle,
   * textStart and textTop (up to 2131296848). Then come the three text_input_ names (2131296849 to
   * 2131296851) before the textinput_ names, because '_' (code 95) ranks below 'i' (code 105).
   */
  public static final int text = 2131296842;

  public static final int text2 = 2131296843;

  public static final int textEnd = 2131296844;

  public static final int textSpacerNoButtons = 2131296845;

  public static final int textSpacerNoTitle = 2131296846;

  public static final int textStart = 2131296847;

  public static final int textTop = 2131296848;

  public static final int text_input_end_icon = 2131296849;

  public static final int text_input_error_icon = 2131296850;

  public static final int text_input_start_icon = 2131296851;

  public static final int textinput_counter = 2131296852;

  public static final int textinput_error = 2131296853;

  public static final int textinput_helper_text = 2131296854;

  public static final int textinput_placeholder = 2131296855;

  public static final int textinput_prefix_text = 2131296856;

  public static final int textinput_suffix_text = 2131296857;

  public static final int thursdayLabel = 2131296858;

  /**
   * The til run has 46 constants, tilAddress (2131296859) to tilZone (2131296904). It is not the
   * et run shifted by a fixed amount: etAddress to tilAddress is 387, but etZone to tilZone is
   * 385. The et run has names with no til counterpart (etEAMsg, etFinalBill), and its
   * etCurrentPassword appears here as tilCurPass.
   */
  public static final int tilAddress = 2131296859;

  public static final int tilAge = 2131296860;

  public static final int tilAmount = 2131296861;

  public static final int tilBank = 2131296862;

  public static final int tilBankBranch = 2131296863;

  public static final int tilBankName = 2131296864;

  public static final int tilBillerCategory = 2131296865;

  public static final int tilBillerName = 2131296866;

  public static final int tilChildMemberId = 2131296867;

  public static final int tilCity = 2131296868;

  public static final int tilCompany = 2131296869;

  public static final int tilConfPass = 2131296870;

  public static final int tilConfirmAmount = 2131296871;

  public static final int tilCurPass = 2131296872;

  public static final int tilCustom1 = 2131296873;

  public static final int tilDate = 2131296874;

  public static final int tilDomain = 2131296875;

  public static final int tilEmail = 2131296876;

  public static final int tilFirstName = 2131296877;

  public static final int tilGender = 2131296878;

  public static final int tilGroup = 2131296879;

  public static final int tilLastName = 2131296880;

  public static final int tilMemberId = 2131296881;

  public static final int tilMobile = 2131296882;

  public static final int tilNameOnPAN = 2131296883;

  public static final int tilNewPass = 2131296884;

  public static final int tilNumber = 2131296885;

  public static final int tilOperator = 2131296886;

  /**
   * tilOtp (2131296887) comes after tilOperator (2131296886), while etOTP (2131296501) comes
   * before etOperator (2131296502). Capital 'T' ranks below 'p', but lowercase 't' ranks above it,
   * so the order of matching names flips between the two runs.
   */
  public static final int tilOtp = 2131296887;

  public static final int tilPANNumber = 2131296888;

  public static final int tilPack = 2131296889;

  public static final int tilPass = 2131296890;

  public static final int tilPassword = 2131296891;

  public static final int tilPayerAccount = 2131296892;

  public static final int tilPaymentMode = 2131296893;

  public static final int tilQuery = 2131296894;

  public static final int tilRefNo = 2131296895;

  public static final int tilRemark = 2131296896;

  public static final int tilRequestTo = 2131296897;

  public static final int tilRole = 2131296898;

  public static final int tilState = 2131296899;

  public static final int tilStatus = 2131296900;

  public static final int tilType = 2131296901;

  public static final int tilUser = 2131296902;

  public static final int tilUserId = 2131296903;

  public static final int tilZone = 2131296904;

  public static final int time = 2131296905;

  public static final int title = 2131296906;

  public static final int titleDividerNoCustom = 2131296907;

  public static final int title_template = 2131296908;

  public static final int today_button = 2131296909;

  public static final int toggle = 2131296910;

  public static final int toolbar = 2131296911;

  public static final int toolbar1 = 2131296912;

  public static final int toolbar2 = 2131296913;

  public static final int toolbarMain = 2131296914;

  public static final int top = 2131296915;

  public static final int topPanel = 2131296916;

  public static final int touch_outside = 2131296917;

  public static final int transitionToEnd = 2131296918;

  public static final int transitionToStart = 2131296919;

  public static final int transition_current_scene = 2131296920;

  public static final int transition_layout_save = 2131296921;

  public static final int transition_position = 2131296922;

  public static final int transition_scene_layoutid_cache = 2131296923;

  public static final int transition_transform = 2131296924;

  public static final int triangle = 2131296925;

  public static final int tuesdayLabel = 2131296926;

  /**
   * The tv run is the longest group sharing a two-letter prefix, with 71 constants from tvAccount
   * (2131296927) to tvView (2131296997). The test 2131296927 <= v <= 2131296997 selects exactly
   * these, and v - 2131296927 gives a position from 0 to 70.
   */
  public static final int tvAccount = 2131296927;

  public static final int tvActionDate = 2131296928;

  public static final int tvAll = 2131296929;

  public static final int tvAmount = 2131296930;

  public static final int tvBCS = 2131296931;

  public static final int tvBalance = 2131296932;

  public static final int tvBank = 2131296933;

  public static final int tvBestOffer = 2131296934;

  public static final int tvBillAmount = 2131296935;

  public static final int tvBillNumber = 2131296936;

  public static final int tvBillPeriod = 2131296937;

  public static final int tvBranch = 2131296938;

  public static final int tvCapping = 2131296939;

  public static final int tvConvenienceFee = 2131296940;

  public static final int tvCredit = 2131296941;

  /**
   * tvDate (2131296942), tvDateRange (2131296943) and tvDateRanges (2131296944) sit in a row
   * because each name is a prefix of the next, and a prefix always sorts first.
   */
  public static final int tvDate = 2131296942;

  public static final int tvDateRange = 2131296943;

  public static final int tvDateRanges = 2131296944;

  public static final int tvDateTime = 2131296945;

  public static final int tvDebit = 2131296946;

  public static final int tvDebitAmount = 2131296947;

  public static final int tvDebitCredit = 2131296948;

  public static final int tvDescription = 2131296949;

  public static final int tvDueDate = 2131296950;

  public static final int tvFeatures = 2131296951;

  public static final int tvFinal = 2131296952;

  public static final int tvHeader = 2131296953;

  public static final int tvHeading = 2131296954;

  public static final int tvHeading2 = 2131296955;

  public static final int tvHolder = 2131296956;

  public static final int tvIFSC = 2131296957;

  public static final int tvInfo = 2131296958;

  public static final int tvMargin = 2131296959;

  public static final int tvMemberId = 2131296960;

  public static final int tvMinimum = 2131296961;

  public static final int tvMobile = 2131296962;

  public static final int tvMsg = 2131296963;

  public static final int tvName = 2131296964;

  public static final int tvNews = 2131296965;

  public static final int tvNumber = 2131296966;

  /**
   * tvOR (2131296967) precedes tvOperator (2131296968) because 'R' ranks below 'p', the same
   * capital-first rule that orders etOTP before etOperator.
   */
  public static final int tvOR = 2131296967;

  public static final int tvOperator = 2131296968;

  public static final int tvOrderId = 2131296969;

  public static final int tvPaymentMode = 2131296970;

  public static final int tvPlan = 2131296971;

  public static final int tvPlans = 2131296972;

  public static final int tvPost = 2131296973;

  public static final int tvProvider = 2131296974;

  public static final int tvRechargeAmount = 2131296975;

  public static final int tvRefundOn = 2131296976;

  public static final int tvRemark = 2131296977;

  public static final int tvReports = 2131296978;

  public static final int tvRequestDate = 2131296979;

  public static final int tvRequestId = 2131296980;

  public static final int tvRequestTo = 2131296981;

  public static final int tvResult = 2131296982;

  public static final int tvRights = 2131296983;

  public static final int tvRole = 2131296984;

  public static final int tvServices = 2131296985;

  public static final int tvSponsorId = 2131296986;

  public static final int tvStatus = 2131296987;

  public static final int tvSure = 2131296988;

  public static final int tvTitle = 2131296989;

  public static final int tvTitle1 = 2131296990;

  public static final int tvTitle2 = 2131296991;

  public static final int tvTransactionId = 2131296992;

  public static final int tvTransfer = 2131296993;

  public static final int tvType = 2131296994;

  public static final int tvValidity = 2131296995;

  public static final int tvVia = 2131296996;

  public static final int tvView = 2131296997;

  public static final int unchecked = 2131296998;

  public static final int uniform = 2131296999;

  public static final int unlabeled = 2131297000;

  public static final int up = 2131297001;

  public static final int useLogo = 2131297002;

  public static final int view_offset_helper = 2131297003;

  /**
   * The three view_tree_ constants hold 2131297004 to 2131297006. They follow view_offset_helper
   * (2131297003) because 'o' ranks below 't'.
   */
  public static final int view_tree_lifecycle_owner = 2131297004;

  public static final int view_tree_saved_state_registry_owner = 2131297005;

  public static final int view_tree_view_model_store_owner = 2131297006;

  public static final int visible = 2131297007;

  public static final int visible_removing_fragment_view_tag = 2131297008;

  public static final int webView = 2131297009;

  public static final int wednesdayLabel = 2131297010;

  public static final int wide = 2131297011;

  public static final int withText = 2131297012;

  public static final int withinBounds = 2131297013;

  /**
   * wrap (2131297014) precedes wrap_content (2131297015), the shorter prefix name first, just as
   * action_bar precedes its longer relatives.
   */
  public static final int wrap = 2131297014;

  public static final int wrap_content = 2131297015;

  /**
   * Last and largest value, 760 above ALT. Only 16186631 separates it from Integer.MAX_VALUE
   * (2147483647), and the sum of any two of these values already exceeds that limit and wraps to a
   * negative int. Code that adds these numbers together rather than only comparing them therefore
   * needs long arithmetic.
   */
  public static final int zero_corner_chip = 2131297016;
}
