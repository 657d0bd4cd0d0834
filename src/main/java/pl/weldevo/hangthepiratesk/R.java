package pl.weldevo.hangthepiratesk;

public final class R {

    public static final class attr {
    }

    public static final class bool {
        public static final int ga_autoActivityTracking = 2131099648;
        public static final int ga_reportUncaughtExceptions = 2131099649;
    }

    public static final class drawable {
        public static final int bcg3 = 2130837504;
        public static final int bcgmenu = 2130837505;
        public static final int belka = 2130837506;
        public static final int blue = 2130837507;
        public static final int blysk0 = 2130837508;
        public static final int blysk1 = 2130837509;
        public static final int blysk2 = 2130837510;
        public static final int blysk3 = 2130837511;
        public static final int blysk4 = 2130837512;
        public static final int blysk5 = 2130837513;
        public static final int blysk_animation = 2130837514;
        public static final int brown = 2130837515;
        public static final int category = 2130837516;
        public static final int chmurki = 2130837517;
        public static final int dalej = 2130837518;
        public static final int decha = 2130837519;
        public static final int green = 2130837520;
        public static final int icon = 2130837521;
        public static final int kamykbialy = 2130837522;
        public static final int kamykczerwony = 2130837523;
        public static final int kamykszary = 2130837524;
        public static final int kartka = 2130837525;
        public static final int kategoria = 2130837526;
        public static final int loader_bg_portrait = 2130837527;
        public static final int loader_logo1 = 2130837528;
        public static final int loader_logo10 = 2130837529;
        public static final int loader_logo2 = 2130837530;
        public static final int loader_logo3 = 2130837531;
        public static final int loader_logo4 = 2130837532;
        public static final int loader_logo5 = 2130837533;
        public static final int loader_logo6 = 2130837534;
        public static final int loader_logo7 = 2130837535;
        public static final int loader_logo8 = 2130837536;
        public static final int loader_logo9 = 2130837537;
        public static final int loader_weldevo = 2130837538;
        public static final int logo_click = 2130837539;
        public static final int logooff = 2130837540;
        public static final int logoon = 2130837541;
        public static final int loose = 2130837542;
        public static final int musicoff = 2130837543;
        public static final int musicon = 2130837544;
        public static final int orange = 2130837545;
        public static final int piasek = 2130837546;
        public static final int player = 2130837547;
        public static final int player1 = 2130837548;
        public static final int player2 = 2130837549;
        public static final int plaza = 2130837550;
        public static final int podest1 = 2130837551;
        public static final int podest10 = 2130837552;
        public static final int podest11 = 2130837553;
        public static final int podest12 = 2130837554;
        public static final int podest2 = 2130837555;
        public static final int podest3 = 2130837556;
        public static final int podest4 = 2130837557;
        public static final int podest5 = 2130837558;
        public static final int podest6 = 2130837559;
        public static final int podest7 = 2130837560;
        public static final int podest8 = 2130837561;
        public static final int podest9 = 2130837562;
        public static final int podliterke = 2130837563;
        public static final int podpowiedz = 2130837564;
        public static final int poof = 2130837565;
        public static final int popup = 2130837566;
        public static final int ramka = 2130837567;
        public static final int red = 2130837568;
        public static final int score = 2130837569;
        public static final int soundoff = 2130837570;
        public static final int soundon = 2130837571;
        public static final int start = 2130837572;
        public static final int statek = 2130837573;
        public static final int table = 2130837574;
        public static final int tlo = 2130837575;
        public static final int violete = 2130837576;
        public static final int win = 2130837577;
        public static final int woda = 2130837578;
        public static final int yellow2 = 2130837579;
    }

    public static final class id {
        public static final int gridViewAlfabet = 2131427405;
        public static final int adsLayout = 2131427328;
        public static final int imageView = 2131427329;
        public static final int textAbout = 2131427330;
        public static final int loader_root = 2131427331;
        public static final int loader_bg = 2131427332;
        public static final int loader_logo = 2131427333;
        public static final int loader_weldevo = 2131427334;
        public static final int mainLayout = 2131427335;
        public static final int statekImage = 2131427336;
        public static final int faleImage = 2131427337;
        public static final int piasekImage = 2131427338;
        public static final int imageCloud = 2131427339;
        public static final int logoImage = 2131427340;
        public static final int blyskImage = 2131427341;
        public static final int player1 = 2131427342;
        public static final int player2 = 2131427343;
        public static final int sound = 2131427344;
        public static final int layoutfortxt1 = 2131427345;
        public static final int player1text = 2131427346;
        public static final int layoutfortxt2 = 2131427347;
        public static final int player2text = 2131427348;
        public static final int exitCard = 2131427349;
        public static final int textExit = 2131427350;
        public static final int imageYes = 2131427351;
        public static final int textYes = 2131427352;
        public static final int imageNo = 2131427353;
        public static final int textNo = 2131427354;
        public static final int categoryImage = 2131427355;
        public static final int categoryText = 2131427356;
        public static final int card = 2131427357;
        public static final int category1 = 2131427358;
        public static final int category1image = 2131427359;
        public static final int category1text = 2131427360;
        public static final int category2 = 2131427361;
        public static final int category2image = 2131427362;
        public static final int category2text = 2131427363;
        public static final int category3 = 2131427364;
        public static final int category3image = 2131427365;
        public static final int category3text = 2131427366;
        public static final int category4 = 2131427367;
        public static final int category4image = 2131427368;
        public static final int category4text = 2131427369;
        public static final int category5 = 2131427370;
        public static final int category5image = 2131427371;
        public static final int category5text = 2131427372;
        public static final int category6 = 2131427373;
        public static final int category6image = 2131427374;
        public static final int category6text = 2131427375;
        public static final int category7 = 2131427376;
        public static final int category7image = 2131427377;
        public static final int category7text = 2131427378;
        public static final int category8 = 2131427379;
        public static final int category8image = 2131427380;
        public static final int category8text = 2131427381;
        public static final int category9 = 2131427382;
        public static final int category9image = 2131427383;
        public static final int category9text = 2131427384;
        public static final int category10 = 2131427385;
        public static final int category10image = 2131427386;
        public static final int category10text = 2131427387;
        public static final int imageTittle = 2131427388;
        public static final int textTittle = 2131427389;
        public static final int difficultyCard = 2131427390;
        public static final int imageEasy = 2131427391;
        public static final int textEasy = 2131427392;
        public static final int imageMedium = 2131427393;
        public static final int textMedium = 2131427394;
        public static final int imageHard = 2131427395;
        public static final int textHard = 2131427396;
        public static final int imageSzubienica = 2131427397;
        public static final int rightLayout = 2131427398;
        public static final int imagekategoria = 2131427399;
        public static final int imageScore = 2131427400;
        public static final int textCategory = 2131427401;
        public static final int textScore = 2131427402;
        public static final int textPrompt = 2131427403;
        public static final int wordLayout = 2131427404;
        public static final int endgameLayout = 2131427406;
        public static final int endGameText = 2131427407;
        public static final int imageNextWord = 2131427408;
        public static final int textNextWord = 2131427409;
        public static final int imageChangeCategory = 2131427410;
        public static final int textChangeCategory = 2131427411;
        public static final int imageBackToMenu = 2131427412;
        public static final int textBackToMenu = 2131427413;
        public static final int imagesound = 2131427414;
        public static final int textsound = 2131427415;
        public static final int logo = 2131427416;
        public static final int txtLayoutTittle = 2131427417;
        public static final int relativeLayout = 2131427419;
        public static final int cardLayout = 2131427418;
        public static final int setWordTittle = 2131427420;
        public static final int imageSetWord = 2131427421;
        public static final int editTextWord = 2131427422;
        public static final int randomLayout = 2131427423;
        public static final int imageRandom = 2131427424;
        public static final int textRandom = 2131427425;
        public static final int nextLayout = 2131427426;
        public static final int imagenext = 2131427427;
        public static final int textNext = 2131427428;
        public static final int imageMusicSettings = 2131427429;
        public static final int textMusic = 2131427430;
        public static final int imageSoundsSettings = 2131427431;
        public static final int textSound = 2131427432;
        public static final int textViewNext = 2131427433;
        public static final int imagePlayer1 = 2131427434;
        public static final int editTextPlayer1 = 2131427435;
        public static final int imagePlayer2 = 2131427436;
        public static final int editTextPlayer2 = 2131427437;
        public static final int action_sounds = 2131427438;
        public static final int action_about = 2131427439;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230720;
    }

    public static final class layout {
        public static final int about_layout = 2130903040;
        public static final int activity_ad_loader = 2130903041;
        public static final int activity_main = 2130903042;
        public static final int category_layout = 2130903043;
        public static final int difficulty_layout = 2130903044;
        public static final int game_layout = 2130903045;
        public static final int list_item = 2130903046;
        public static final int setwords_layout = 2130903047;
        public static final int sounds_layout = 2130903048;
        public static final int start_layout = 2130903049;
        public static final int twoplayers_layout = 2130903050;
    }

    public static final class menu {
        public static final int main = 2131361792;
    }

    public static final class raw {
        public static final int button = 2130968576;
        public static final int carramba1 = 2130968577;
        public static final int carramba2 = 2130968578;
        public static final int carramba3 = 2130968579;
        public static final int kamyk = 2130968580;
        public static final int laugh = 2130968581;
        public static final int sea = 2130968582;
        public static final int skrzypienie = 2130968583;
    }

    public static final class string {
        public static final int about = 2131034169;
        public static final int action_applications = 2131034121;
        public static final int action_About = 2131034120;
        public static final int action_exit = 2131034118;
        public static final int action_settings = 2131034115;
        public static final int app_name = 2131034113;
        public static final int app_url = 2131034116;
        public static final int backToMenu = 2131034150;
        public static final int category1 = 2131034123;
        public static final int category10 = 2131034132;
        public static final int category2 = 2131034124;
        public static final int category3 = 2131034125;
        public static final int category4 = 2131034126;
        public static final int category5 = 2131034127;
        public static final int category6 = 2131034128;
        public static final int category7 = 2131034129;
        public static final int category8 = 2131034130;
        public static final int category9 = 2131034131;
        public static final int categoryTittle = 2131034122;
        public static final int changeCategory = 2131034149;
        public static final int closethist = 2131034158;
        public static final int difficultyTittle = 2131034154;
        public static final int draw = 2131034166;
        public static final int easy = 2131034155;
        public static final int exit = 2131034159;
        public static final int ga_trackingId = 2131034112;
        public static final int hard = 2131034157;
        public static final int hello_world = 2131034114;
        public static final int maxCharacters = 2131034140;
        public static final int medium = 2131034156;
        public static final int menu_exit_title = 2131034144;
        public static final int more_apps = 2131034119;
        public static final int msg_browsernotfound = 2131034117;
        public static final int musicsettings = 2131034171;
        public static final int next = 2131034133;
        public static final int nextPalyer = 2131034161;
        public static final int nextWord = 2131034148;
        public static final int nextgame = 2131034165;
        public static final int no = 2131034147;
        public static final int nomoreprompt = 2131034163;
        public static final int nonames = 2131034139;
        public static final int noword = 2131034141;
        public static final int onOffSound = 2131034151;
        public static final int onepleyer = 2131034134;
        public static final int own = 2131034160;
        public static final int player1 = 2131034173;
        public static final int player2 = 2131034174;
        public static final int playerone = 2131034138;
        public static final int prompt = 2131034142;
        public static final int random = 2131034137;
        public static final int secondpleyer = 2131034135;
        public static final int setWord = 2131034136;
        public static final int setwordfor = 2131034162;
        public static final int sounds = 2131034168;
        public static final int soundssettings = 2131034172;
        public static final int textAbout = 2131034170;
        public static final int text_exit = 2131034145;
        public static final int toolatefortip = 2131034164;
        public static final int winUser = 2131034167;
        public static final int wordProblem = 2131034143;
        public static final int yes = 2131034146;
        public static final int youloose = 2131034153;
        public static final int youwin = 2131034152;
    }

    public static final class style {
        public static final int AppTheme = 2131296256;
    }
}
