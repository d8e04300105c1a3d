package com.velterex.icsomething.widget.black;

/**
 * Holds the Android resource IDs for the string resources, one constant per string entry. Each ID
 * packs the package in its top byte, the resource type in the next byte and the entry index in the
 * low 16 bits. For example, 2131427328 is 0x7F0B0000: package 0x7F, type 0x0B, entry 0. Every
 * constant here shares the prefix 0x7F0B, so only the low 16 bits tell entries apart. The fields
 * are static final ints initialised with literals, so Java inlines them into every class that
 * reads them at compile time. If a value changes here, code compiled against the old value keeps
 * using the old number until it is recompiled. The fields are listed alphabetically by name, not
 * by ID, so the order of the lines says nothing about the order of the values.
 */
public final class R$string {
    /**
     * Values must stay unique within this class, because a repeated ID would make two names
     * resolve to the same string. The IDs run from entry 0 (2131427328) to entry 267 (2131427595).
     */
    public static final int abc_action_bar_home_description = 2131427329;
    public static final int abc_action_bar_up_description = 2131427330;
    public static final int abc_action_menu_overflow_description = 2131427331;
    /**
     * This is the lowest ID in the class, entry 0 of the string type, even though it is not the
     * first field listed.
     */
    public static final int abc_action_mode_done = 2131427328;
    public static final int abc_activity_chooser_view_see_all = 2131427338;
    public static final int abc_activitychooserview_choose_application = 2131427337;
    public static final int abc_searchview_description_clear = 2131427334;
    public static final int abc_searchview_description_query = 2131427333;
    public static final int abc_searchview_description_search = 2131427332;
    public static final int abc_searchview_description_submit = 2131427335;
    public static final int abc_searchview_description_voice = 2131427336;
    public static final int abc_shareactionprovider_share_with = 2131427340;
    public static final int abc_shareactionprovider_share_with_application = 2131427339;
    public static final int action_settings = 2131427346;
    public static final int app_mail = 2131427343;
    public static final int app_name = 2131427341;
    /**
     * Entry indices are not grouped by name prefix. This one is 2131427539 - 2131427328 = 211,
     * while app_name is entry 13.
     */
    public static final int application_error = 2131427539;
    public static final int buy_button = 2131427543;
    public static final int close_left_drawer = 2131427479;
    public static final int conf_title = 2131427514;
    public static final int navigation_drawer_close = 2131427345;
    public static final int navigation_drawer_open = 2131427344;
    public static final int open_left_drawer = 2131427478;
    public static final int open_right_drawer = 2131427480;
    public static final int quit_button = 2131427545;
    public static final int retry_button = 2131427544;
    public static final int sample_desc = 2131427477;
    public static final int search_local = 2131427461;
    public static final int search_net = 2131427462;
    public static final int search_net_wifi = 2131427463;
    public static final int strAbout = 2131427428;
    public static final int strAccuracy = 2131427525;
    public static final int strAdd = 2131427489;
    public static final int strAddCity = 2131427360;
    public static final int strAddErr = 2131427378;
    public static final int strAddFailed = 2131427531;
    public static final int strAddList = 2131427550;
    public static final int strAddListMsg = 2131427551;
    public static final int strAddSuccess = 2131427348;
    public static final int strAddThisCity = 2131427347;
    public static final int strAddedCity = 2131427395;
    public static final int strAdvice = 2131427443;
    public static final int strAirport = 2131427486;
    public static final int strAirportHint = 2131427482;
    public static final int strAirport_iata = 2131427487;
    public static final int strAirport_icao = 2131427488;
    public static final int strAltitude = 2131427493;
    public static final int strAnchor = 2131427526;
    public static final int strAttention = 2131427496;
    public static final int strBaseSetting = 2131427397;
    public static final int strBearing = 2131427523;
    public static final int strBg = 2131427585;
    public static final int strBtnSetting = 2131427421;
    public static final int strBug = 2131427442;
    /**
     * strCellSource_1 and strCellSource_2 are consecutive entries, 226 and 227. That holds only
     * because their IDs are adjacent, not because of any rule in this class.
     */
    public static final int strCellSource_1 = 2131427554;
    public static final int strCellSource_2 = 2131427555;
    public static final int strCellSourceTitle = 2131427574;
    public static final int strCity = 2131427354;
    public static final int strCleanAll = 2131427361;
    public static final int strCloud = 2131427371;
    public static final int strColor = 2131427586;
    public static final int strContent = 2131427445;
    public static final int strCoord = 2131427483;
    public static final int strCopyRight = 2131427430;
    public static final int strCountry = 2131427355;
    public static final int strCurrent = 2131427591;
    public static final int strCustom = 2131427595;
    public static final int strDate = 2131427590;
    public static final int strDays = 2131427593;
    public static final int strDelCity = 2131427363;
    public static final int strDistance = 2131427492;
    public static final int strDontShowAgain = 2131427437;
    public static final int strDwnLayer = 2131427495;
    public static final int strEdit = 2131427365;
    public static final int strEditCity = 2131427364;
    public static final int strFAQ = 2131427476;
    public static final int strFBClaim = 2131427440;
    public static final int strFBLimit = 2131427441;
    public static final int strFeedback = 2131427439;
    public static final int strFeedbackFailed = 2131427451;
    public static final int strFeedbackIllegal = 2131427450;
    public static final int strFeedbackOk = 2131427449;
    public static final int strFindFail = 2131427353;
    /**
     * The hourly forecast labels mostly sit at consecutive entries 60 to 66. The rain and snow
     * variants, at 138 and 139, are separate from the rest.
     */
    public static final int strForecast_hour = 2131427388;
    public static final int strForecast_hour_cloud = 2131427394;
    public static final int strForecast_hour_humi = 2131427393;
    public static final int strForecast_hour_maxmin = 2131427389;
    public static final int strForecast_hour_prec = 2131427390;
    public static final int strForecast_hour_press = 2131427392;
    public static final int strForecast_hour_rain = 2131427466;
    public static final int strForecast_hour_snow = 2131427467;
    public static final int strForecast_hour_wind = 2131427391;
    /**
     * The weekly forecast labels follow the same pattern as the hourly ones. They use entries 52
     * to 59, with rain and snow apart at 140 and 141.
     */
    public static final int strForecast_week = 2131427380;
    public static final int strForecast_week_cloud = 2131427387;
    public static final int strForecast_week_humi = 2131427386;
    public static final int strForecast_week_maxmin = 2131427381;
    public static final int strForecast_week_morn = 2131427382;
    public static final int strForecast_week_prec = 2131427383;
    public static final int strForecast_week_press = 2131427385;
    public static final int strForecast_week_rain = 2131427468;
    public static final int strForecast_week_snow = 2131427469;
    public static final int strForecast_week_wind = 2131427384;
    public static final int strFrstTime = 2131427537;
    public static final int strGPSDisabled = 2131427528;
    public static final int strGPSFail = 2131427376;
    public static final int strGPSSettNextWea = 2131427533;
    public static final int strGPSTitle = 2131427375;
    public static final int strGPSTitle_off = 2131427527;
    public static final int strGeoSource = 2131427553;
    public static final int strGotoRating = 2131427435;
    public static final int strGpsPos = 2131427513;
    public static final int strHail = 2131427579;
    public static final int strHumidity = 2131427372;
    public static final int strIconSetting = 2131427422;
    public static final int strIllegal = 2131427568;
    public static final int strImageformat = 2131427457;
    public static final int strInput = 2131427358;
    public static final int strIsInput = 2131427448;
    public static final int strIsValidMail = 2131427447;
    public static final int strLatitude = 2131427357;
    public static final int strLayerWifi = 2131427511;
    public static final int strLimit = 2131427436;
    public static final int strLongitude = 2131427356;
    public static final int strLstTime = 2131427465;
    public static final int strMail = 2131427446;
    public static final int strMap = 2131427512;
    public static final int strMapLongPress = 2131427438;
    public static final int strMapSearch = 2131427562;
    public static final int strMapSetting = 2131427510;
    public static final int strMapSource = 2131427560;
    public static final int strMapSourceSumm = 2131427563;
    public static final int strMapSourceTitle = 2131427565;
    public static final int strMax = 2131427519;
    public static final int strMin = 2131427520;
    public static final int strMissGo = 2131427518;
    public static final int strMissMsg = 2131427517;
    public static final int strMissTitle = 2131427516;
    public static final int strNWSCopyRight = 2131427548;
    public static final int strNetBusy = 2131427377;
    public static final int strNetErr = 2131427359;
    public static final int strNext = 2131427522;
    public static final int strNo = 2131427350;
    public static final int strNoData = 2131427571;
    public static final int strNoSignal = 2131427572;
    public static final int strNoitFreq = 2131427414;
    public static final int strNoitMode = 2131427412;
    public static final int strNoitTime = 2131427413;
    public static final int strNone = 2131427575;
    public static final int strNotSupport = 2131427580;
    public static final int strNotiCity = 2131427411;
    public static final int strNotiExtreme = 2131427410;
    public static final int strNotiPrec = 2131427409;
    public static final int strNotiSetting = 2131427407;
    public static final int strNotiWeather = 2131427408;
    public static final int strNow = 2131427521;
    public static final int strOCMCopyRight = 2131427509;
    public static final int strOSMCopyRight = 2131427508;
    public static final int strObserve = 2131427570;
    public static final int strOther = 2131427423;
    public static final int strPanelAlpha = 2131427505;
    public static final int strPanelCycSave = 2131427502;
    public static final int strPanelDelay = 2131427498;
    public static final int strPanelDuration = 2131427504;
    public static final int strPanelFreq = 2131427501;
    public static final int strPanelLayer = 2131427503;
    public static final int strPanelRec = 2131427497;
    public static final int strPanelSpinnerStopRec = 2131427506;
    public static final int strPanelStopRec = 2131427499;
    public static final int strPanelTile = 2131427507;
    public static final int strPanelTotalHour = 2131427500;
    public static final int strPhotoBrowseDwn = 2131427471;
    public static final int strPhotoBrowseDwnOk = 2131427472;
    public static final int strPhotoSource = 2131427561;
    public static final int strPhotoSourceTitle = 2131427566;
    public static final int strPhotoTitle = 2131427452;
    public static final int strPhotoType = 2131427454;
    public static final int strPhotographer = 2131427453;
    public static final int strPickColor = 2131427584;
    public static final int strPlsRec = 2131427494;
    public static final int strPos = 2131427569;
    public static final int strPotoGo = 2131427458;
    public static final int strPrec_mode_rain = 2131427367;
    public static final int strPrec_mode_snow = 2131427368;
    public static final int strPrecipitation = 2131427366;
    public static final int strPress = 2131427374;
    public static final int strPressAgain = 2131427470;
    public static final int strPressunit = 2131427406;
    public static final int strProduct = 2131427425;
    public static final int strProduct_1 = 2131427426;
    public static final int strProduct_2 = 2131427427;
    public static final int strPurchase = 2131427546;
    public static final int strQuit = 2131427434;
    public static final int strRadar = 2131427484;
    public static final int strRain = 2131427576;
    public static final int strRating = 2131427429;
    public static final int strRef = 2131427552;
    public static final int strRefTitle = 2131427573;
    public static final int strRefreshErr = 2131427379;
    public static final int strReinstall = 2131427532;
    public static final int strRingDef = 2131427417;
    public static final int strRingDefSilent = 2131427418;
    public static final int strRingDefValue = 2131427419;
    public static final int strRingSetting = 2131427416;
    public static final int strRscNotExist = 2131427581;
    public static final int strSearchHint = 2131427481;
    public static final int strSettDefPressUnit = 2131427433;
    public static final int strSettDefTemperUnit = 2131427431;
    public static final int strSettDefWindUnit = 2131427432;
    public static final int strSetting = 2131427396;
    public static final int strShare = 2131427424;
    public static final int strShortcut = 2131427594;
    public static final int strSize = 2131427587;
    public static final int strSleet = 2131427578;
    public static final int strSnow = 2131427577;
    public static final int strSource = 2131427567;
    public static final int strSpeed = 2131427524;
    public static final int strStart = 2131427362;
    public static final int strStore = 2131427474;
    public static final int strSunRise = 2131427369;
    public static final int strSunSet = 2131427370;
    public static final int strSureNo = 2131427352;
    public static final int strSureYes = 2131427351;
    public static final int strSurround = 2131427490;
    public static final int strTags = 2131427455;
    public static final int strTapMe = 2131427515;
    public static final int strTemp = 2131427485;
    public static final int strTempApp = 2131427582;
    public static final int strTempDwp = 2131427583;
    public static final int strTempunit = 2131427404;
    public static final int strTime = 2131427534;
    public static final int strTime12 = 2131427536;
    public static final int strTime24 = 2131427535;
    public static final int strTimeZone = 2131427491;
    public static final int strTitle = 2131427444;
    public static final int strTrial = 2131427547;
    public static final int strUISetting = 2131427420;
    public static final int strUnitSetting = 2131427403;
    public static final int strUnknow = 2131427464;
    public static final int strUpdateFreq = 2131427401;
    public static final int strUpdateNoNet = 2131427400;
    public static final int strUpdateSuccess = 2131427530;
    public static final int strUpdateTime = 2131427402;
    public static final int strUpdateWifi = 2131427399;
    public static final int strVerHis = 2131427475;
    public static final int strVibraSetting = 2131427415;
    public static final int strWTime = 2131427588;
    public static final int strWait = 2131427538;
    public static final int strWaitFive = 2131427529;
    public static final int strWeaSourceTitle = 2131427564;
    /**
     * The four weather-source labels occupy entries 228 to 231 in the order OWM, METNO, NWS, FIO.
     * That is the reverse of the order in which they are listed here.
     */
    public static final int strWeaSrcFIO = 2131427559;
    public static final int strWeaSrcMETNO = 2131427557;
    public static final int strWeaSrcNWS = 2131427558;
    public static final int strWeaSrcOWM = 2131427556;
    public static final int strWeather = 2131427459;
    public static final int strWebformat = 2131427456;
    public static final int strWeek = 2131427592;
    public static final int strWhatNew = 2131427473;
    public static final int strWind = 2131427373;
    public static final int strWindunit = 2131427405;
    public static final int strWorld = 2131427460;
    public static final int strWorldTime = 2131427589;
    /**
     * strYes and strNo are adjacent entries, 21 and 22. strSureYes and strSureNo are likewise
     * adjacent, at 23 and 24.
     */
    public static final int strYes = 2131427349;
    public static final int strYrNoCopyRight = 2131427549;
    public static final int strlang = 2131427398;
    public static final int unlicensed_dialog_body = 2131427541;
    public static final int unlicensed_dialog_retry_body = 2131427542;
    public static final int unlicensed_dialog_title = 2131427540;
    /**
     * This is the last field alphabetically, but its ID is entry 14, near the start of the range.
     */
    public static final int web_name = 2131427342;
}
