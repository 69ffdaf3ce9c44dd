/*
 * Gathers the app's shared constants and global state as static fields of one class. Integer codes
 * are grouped by their high hex digit: result codes in the 0x1000s, request codes in the 0x2000s,
 * sticker types in the 0x3000s, maker tabs in the 0x5000s, colour-selection targets in the 0x6000s
 * and colour targets in the 0x7000s. Alongside them sit palettes of hex colour strings and lists
 * of asset names for bubbles, stickers, frames, animated backgrounds and tab thumbnails. Several
 * fields are not final, so the sound, locale and main-colour settings act as process-wide state
 * that any code can reassign.
 */
package com.sylavio.mylittlecharacter.data;

import android.media.MediaPlayer;

import com.sylavio.mylittlecharacter.util.SoundEffectManager;

public class AppConstent {
    /**
     * Static final ints set from literals are compile-time constants, so other classes copy the
     * values in when they are compiled; changing one here needs those classes rebuilt as well.
     */
    public static final int ACTIVITY_RESULT_FAIL = 0x1001;
    public static final int ACTIVITY_RESULT_OK = 0x1000;
    public static final int ACTIVITY_RESULT_SAVE = 0x1003;
    public static final int ACTIVITY_RESULT_VALUE = 0x1000;

    public static final int CONTENTS_MAKER_TAB_CHARACTER = 0x5000;
    public static final int CONTENTS_MAKER_TAB_BUBBLE = 0x5001;
    public static final int CONTENTS_MAKER_TAB_STICKER = 0x5002;
    public static final int CONTENTS_MAKER_TAB_BG = 0x5003;
    public static final int CONTENTS_MAKER_TAB_PHOTO = 0x5004;
    public static final int CONTENTS_MAKER_TAB_FRAME = 0x5005;
    public static final int CONTENTS_MAKER_TAB_ANIM_BG = 0x5006;

    public static final int CONTENTS_MAKER_COLOR_BUBBLE = 0x7000;
    public static final int CONTENTS_MAKER_COLOR_FRAME = 0x7001;
    public static final int APP_MAIN_COLOR_BLUE = 0x7002;
    /**
     * Copies APP_MAIN_COLOR_BLUE (0x7002) once, when the class is initialised; because it is not
     * final it can later hold another colour code while the blue constant stays the same.
     */
    public static int APP_MAIN_COLOR = APP_MAIN_COLOR_BLUE;

    /**
     * A compile-time constant false, so any test of it is settled when the code is compiled, and
     * turning it on takes a rebuild rather than a runtime switch.
     */
    public static final boolean IS_SHOW_ERROR_MSG = false;
    public static final String TAG_MYWTC = "MYWTC";

    /**
     * Shared process-wide and never assigned in this class, so it stays null until other code sets
     * it; readers should expect null.
     */
    public static SoundEffectManager soundEffectManager = null;
    /**
     * Sound effects start enabled and background music starts disabled; both are mutable static
     * flags, so a change is seen everywhere at once.
     */
    public static boolean isOnSoundEffect = true;
    public static boolean isOnSoundBgm = false;
    /**
     * Starts null, like soundEffectManager; holding the player in a static field keeps it
     * reachable for as long as the class is loaded.
     */
    public static MediaPlayer mediaPlayer = null;


    /**
     * Request codes sit in the 0x2000 range, apart from the result codes at 0x1000 to 0x1003, so a
     * request code never equals a result code.
     */
    public static final int REQUEST_CODE_STYLE_MAKER_ACTIVITY = 0x2000;

    public static final int REQUEST_IMAGE_CAPTURE = 0x2001;


    /**
     * Each extra key uses its own constant name as its value, so the key seen in an Intent reads
     * the same as the constant.
     */
    public static final String INTENT_EXTRA_STYLE_ID = "INTENT_EXTRA_STYLE_ID";
    public static final String INTENT_EXTRA_STYLE_REVISE_ID = "INTENT_EXTRA_STYLE_REVISE_ID";

    /**
     * Sticker types run from 0x3000 to 0x3005 with no gaps, one value for each kind of placed
     * item.
     */
    public static final int STICKER_TYPE_CHARACTER = 0x3000;
    public static final int STICKER_TYPE_BUBBLE = 0x3001;
    public static final int STICKER_TYPE_STICKER = 0x3002;
    public static final int STICKER_TYPE_TEXT = 0x3003;
    public static final int STICKER_TYPE_FULL_STICKER = 0x3004;
    public static final int STICKER_TYPE_PIC = 0x3005;

    /**
     * Not final, and LOCALE_CODE copies the reference held here when the class is initialised, so
     * reassigning LOCALE_CODE_KR afterwards does not change LOCALE_CODE.
     */
    public static String LOCALE_CODE_KR = "KR";
    public static String LOCALE_CODE_EN = "EN";

    /**
     * Starts as KR; as a mutable static it holds the single current locale code for the whole
     * process.
     */
    public static String LOCALE_CODE = LOCALE_CODE_KR;

    /**
     * Selection targets run from 0x6000 to 0x6004, with EYE kept separate from EYE_LEFT and
     * EYE_RIGHT, which gives three distinct eye codes.
     */
    public static final int SELECT_COLOR_TYPE_SKIN = 0x6000;
    public static final int SELECT_COLOR_TYPE_HAIR = 0x6001;
    public static final int SELECT_COLOR_TYPE_EYE = 0x6002;
    public static final int SELECT_COLOR_TYPE_EYE_LEFT = 0x6003;
    public static final int SELECT_COLOR_TYPE_EYE_RIGHT = 0x6004;

    /**
     * Skin palette of 21 #RRGGBB strings that mix upper- and lower-case digits, so comparing
     * entries as plain strings is case-sensitive.
     */
    public static String[] color_value_skin = {"#FFF3F0","#FFFAF8","#FFEDE2","#FFE7D9","#FFDBC6","#FFE4DC","#FFDACE","#FFCFBF",
            "#E6B9AD","#BC857C","#A2726A","#6E5046","#d7a37b","#eebc99","#f8dabb","#f4f4f4","#d6d4dd","#e2effd",
            "#fbeaa5","#e5cbd8","#a2e7cc"};


    /**
     * Hair palette in the same #RRGGBB form with mixed case; neither the field nor its elements
     * are final, so both can be replaced at runtime.
     */
    public static String[] color_value_hair = {"#2D2D2D","#666666","#CECECE","#FFFFFF","#52332B","#65342A"

    ,"#734C42"

    ,"#9B5B43"

    ,"#9F8475"

    ,"#E2C3B1"

    ,"#FFFADF"

    ,"#FFEEC7"

    ,"#FFEC9C"

    ,"#EFE2DA","#FFEFEE","#FFEEE3","#D2FFF9","#FF9EF2","#8852D3","#47BF00","#800906","#B12E2A","#E5332F","#F8635F","#FFAFAC"
    ,"#FFD7D6","#FFDAC2","#FFC199","#FFA574","#FF7D46","#FFB55A","#FFD476","#fff400","#B5A072","#EBD8B0","#FEFFD6"
    ,"#D9F09A","#ABCB53","#647D21","#0F604B","#093F34","#12B190","#7fbfbf","#A5F4E8","#A5E7F4","#3ACDEF","#1B8BC4","#104880","#3D2C66"
    ,"#604B7D","#614363","#AD94CD","#E2D5F3","#FFE4F1","#FFCFDC","#FF9ECB","#FF6A95","#FF2C57","#DD6A7F","#C0344D","#821E3E"};

    /**
     * Eye palette of 23 entries, beginning with #000000.
     */
    public static String[] color_value_eyes = {"#000000","#656565","#C3C3C3","#EB261B","#E08D87","#FF7D3A","#FFB887","#FFD76A",
            "#FFF1C9","#87D77A","#44BB34","#226619","#00D6FF","#0283FF","#1060BD","#294785","#5A338C","#8554C5","#A78FDC",
            "#FF85D1","#FFBCDD","#A66A55","#673421"};

    /**
     * General palette of 19 entries; #7fbfbf also appears in the hair palette and #b07a6c in
     * bg_value.
     */
    public static String[] color_value = {"#ffffff", "#ffe4e1", "#94e7f7", "#f7dcff", "#e2d5c2", "#f0f8ff", "#ff8080", "#40ffb3", "#ffec8b", "#b7a689",
            "#7fbfbf", "#6f5b6d", "#FF0031", "#00c8f8", "#ffc0cb", "#c6eede", "#f99549", "#e5e5e5", "#b07a6c"};

    /**
     * Twenty names from bubble_01 to bubble_20 in numeric order, so index i holds bubble number
     * i+1; for example, index 4 is bubble_05.
     */
    public static String[] bubble_value = {"bubble_01", "bubble_02","bubble_03","bubble_04","bubble_05","bubble_06","bubble_07","bubble_08","bubble_09","bubble_10","bubble_11","bubble_12","bubble_13","bubble_14","bubble_15","bubble_16","bubble_17","bubble_18","bubble_19","bubble_20"};

    /**
     * Groups of names sharing a sticker_NNN_ prefix, followed by full_stic_ names. The groups are
     * not in numeric order, and the 067 group ends with its _01 entry, so an entry's position does
     * not follow its name. The full_stic_ run skips 040 to 053 and 099; for example, full_stic_039
     * is followed directly by full_stic_054.
     */
    public static String[] sticker_value = {"sticker_021_01","sticker_021_02","sticker_021_03","sticker_021_04","sticker_021_05","sticker_021_06","sticker_021_07","sticker_021_08","sticker_021_09","sticker_021_10",
            "sticker_067_02","sticker_067_03","sticker_067_04","sticker_067_05","sticker_067_06","sticker_067_07","sticker_067_01"
            ,"sticker_004_01","sticker_004_02","sticker_004_03","sticker_004_04","sticker_004_05","sticker_004_06","sticker_004_07","sticker_004_08","sticker_004_09","sticker_004_10","sticker_004_11","sticker_004_12"
            ,"sticker_023_01","sticker_023_02","sticker_023_03","sticker_023_04","sticker_023_05","sticker_023_06","sticker_023_07","sticker_023_08","sticker_023_09","sticker_023_10"
            ,"sticker_044_01","sticker_044_02","sticker_044_03","sticker_044_04","sticker_044_05","sticker_044_06"
            ,"sticker_048_01","sticker_048_02","sticker_048_03","sticker_048_04","sticker_048_05","sticker_048_06"
            ,"sticker_066_01","sticker_066_02","sticker_066_03","sticker_066_04","sticker_066_05","sticker_066_06"
            ,"sticker_001_01","sticker_001_02","sticker_001_03","sticker_001_04","sticker_001_05","sticker_001_06","sticker_001_07","sticker_001_08","sticker_001_09","sticker_001_10","sticker_001_11","sticker_001_12"
            ,"sticker_002_01","sticker_002_02","sticker_002_03","sticker_002_04","sticker_002_05","sticker_002_06","sticker_002_07","sticker_002_08","sticker_002_09","sticker_002_10","sticker_002_11","sticker_002_12"
            ,"sticker_065_01","sticker_065_02","sticker_065_03","sticker_065_04","sticker_065_05","sticker_065_06"
            ,"sticker_011_01","sticker_011_02","sticker_011_03","sticker_011_04","sticker_011_05","sticker_011_06","sticker_011_07","sticker_011_08","sticker_011_09","sticker_011_10"
            ,"sticker_025_01","sticker_025_02","sticker_025_03","sticker_025_04","sticker_025_05","sticker_025_06"
            ,"sticker_034_01","sticker_034_02","sticker_034_03","sticker_034_04","sticker_034_05","sticker_034_06","sticker_034_07"
            ,"sticker_036_01","sticker_036_02","sticker_036_03","sticker_036_04","sticker_036_05","sticker_036_06"
            ,"sticker_038_01","sticker_038_02","sticker_038_03","sticker_038_04","sticker_038_05","sticker_038_06"
            ,"sticker_039_01","sticker_039_02","sticker_039_03","sticker_039_04","sticker_039_05","sticker_039_06"
            ,"sticker_040_01","sticker_040_02","sticker_040_03","sticker_040_04","sticker_040_05","sticker_040_06"
            ,"sticker_041_01","sticker_041_02","sticker_041_03","sticker_041_04","sticker_041_05","sticker_041_06","sticker_041_07"
            ,"sticker_042_01","sticker_042_02","sticker_042_03","sticker_042_04","sticker_042_05","sticker_042_06"
            ,"sticker_043_01","sticker_043_02","sticker_043_03","sticker_043_04","sticker_043_05","sticker_043_06"
            ,"sticker_045_01","sticker_045_02","sticker_045_03","sticker_045_04","sticker_045_05","sticker_045_06"
            ,"sticker_046_01","sticker_046_02","sticker_046_03","sticker_046_04","sticker_046_05","sticker_046_06"
            ,"sticker_051_01","sticker_051_02","sticker_051_03","sticker_051_04","sticker_051_05","sticker_051_06"
            ,"sticker_052_01","sticker_052_02","sticker_052_03","sticker_052_04","sticker_052_05","sticker_052_06","sticker_052_07"
            ,"sticker_053_01","sticker_053_02","sticker_053_03","sticker_053_04","sticker_053_05","sticker_053_06"
            ,"sticker_055_01","sticker_055_02","sticker_055_03","sticker_055_04","sticker_055_05","sticker_055_06"
            ,"sticker_056_01","sticker_056_02","sticker_056_03","sticker_056_04","sticker_056_05","sticker_056_06","sticker_056_07","sticker_056_08","sticker_056_09","sticker_056_10","sticker_056_11","sticker_056_12"
            ,"sticker_057_01","sticker_057_02","sticker_057_03","sticker_057_04","sticker_057_05","sticker_057_06","sticker_057_07","sticker_057_08","sticker_057_09","sticker_057_10","sticker_057_11"
            ,"sticker_058_01","sticker_058_02","sticker_058_03","sticker_058_04","sticker_058_05","sticker_058_06","sticker_058_07","sticker_058_08","sticker_058_09","sticker_058_10","sticker_058_11","sticker_058_12","sticker_058_13"
            ,"sticker_059_01","sticker_059_02","sticker_059_03","sticker_059_04","sticker_059_05","sticker_059_06","sticker_059_07","sticker_059_08","sticker_059_09","sticker_059_10"
            ,"sticker_060_01","sticker_060_02","sticker_060_03","sticker_060_04","sticker_060_05","sticker_060_06","sticker_060_07","sticker_060_08","sticker_060_09","sticker_060_10"
            ,"sticker_061_01","sticker_061_02","sticker_061_03","sticker_061_04","sticker_061_05","sticker_061_06","sticker_061_07","sticker_061_08","sticker_061_09","sticker_061_10"
            ,"sticker_062_01","sticker_062_02","sticker_062_03","sticker_062_04","sticker_062_05"
            ,"sticker_063_01","sticker_063_02","sticker_063_03","sticker_063_04","sticker_063_05","sticker_063_06"
            ,"sticker_064_01","sticker_064_02","sticker_064_03","sticker_064_04","sticker_064_05","sticker_064_06","sticker_064_07"
            ,"full_stic_001","full_stic_002","full_stic_003","full_stic_004","full_stic_005","full_stic_006","full_stic_007","full_stic_008","full_stic_009","full_stic_010"
            ,"full_stic_011","full_stic_012","full_stic_013","full_stic_014","full_stic_015","full_stic_016","full_stic_017","full_stic_018","full_stic_019","full_stic_020"
            ,"full_stic_021","full_stic_022","full_stic_023","full_stic_024","full_stic_025","full_stic_026","full_stic_027","full_stic_028","full_stic_029","full_stic_030"
            ,"full_stic_031","full_stic_032","full_stic_033","full_stic_034","full_stic_035","full_stic_036","full_stic_037","full_stic_038","full_stic_039"
            ,"full_stic_054","full_stic_055","full_stic_056","full_stic_057","full_stic_058","full_stic_059","full_stic_060"
            ,"full_stic_061","full_stic_062","full_stic_063","full_stic_064","full_stic_065","full_stic_066","full_stic_067","full_stic_068","full_stic_069","full_stic_070"
            ,"full_stic_071","full_stic_072","full_stic_073","full_stic_074","full_stic_075","full_stic_076","full_stic_077","full_stic_078","full_stic_079","full_stic_080"
            ,"full_stic_081","full_stic_082","full_stic_083","full_stic_084","full_stic_085","full_stic_086","full_stic_087","full_stic_088","full_stic_089","full_stic_090"
            ,"full_stic_091","full_stic_092","full_stic_093","full_stic_094","full_stic_095","full_stic_096","full_stic_097","full_stic_098"
            ,"full_stic_100","full_stic_101","full_stic_102","full_stic_103","full_stic_104","full_stic_105","full_stic_106","full_stic_107"


    };

    /**
     * Index 0 holds the word delete rather than a frame name, so frames start at index 1. The
     * remaining names are not in numeric order, and frame_09 sits at indexes 4 and 11 while
     * frame_10 sits at indexes 5 and 12.
     */
    public static String[] frame_value = {"delete","frame_01","frame_02","frame_03","frame_09","frame_10","frame_05","frame_04","frame_06","frame_07","frame_08","frame_09","frame_10","frame_11","frame_12","frame_13","frame_14"};

    /**
     * Index 0 is delete, and each index n from 1 to 118 holds bg_n padded to at least two digits;
     * for example, index 7 is bg_07 and index 100 is bg_100, for 119 entries in all.
     */
    public static String[] anim_bg_value = {"delete","bg_01","bg_02","bg_03","bg_04","bg_05","bg_06","bg_07","bg_08","bg_09","bg_10","bg_11","bg_12","bg_13","bg_14","bg_15","bg_16","bg_17","bg_18","bg_19","bg_20","bg_21","bg_22","bg_23","bg_24","bg_25","bg_26","bg_27","bg_28","bg_29","bg_30","bg_31","bg_32","bg_33","bg_34","bg_35","bg_36","bg_37","bg_38","bg_39","bg_40","bg_41","bg_42","bg_43","bg_44","bg_45","bg_46","bg_47","bg_48","bg_49","bg_50","bg_51","bg_52","bg_53","bg_54","bg_55","bg_56","bg_57","bg_58","bg_59","bg_60","bg_61","bg_62","bg_63","bg_64","bg_65","bg_66","bg_67","bg_68","bg_69","bg_70","bg_71","bg_72","bg_73","bg_74","bg_75","bg_76","bg_77","bg_78","bg_79","bg_80","bg_81","bg_82","bg_83","bg_84","bg_85","bg_86","bg_87","bg_88","bg_89","bg_90","bg_91","bg_92","bg_93","bg_94","bg_95","bg_96","bg_97","bg_98","bg_99","bg_100","bg_101","bg_102","bg_103","bg_104","bg_105","bg_106","bg_107","bg_108","bg_109","bg_110","bg_111","bg_112","bg_113","bg_114","bg_115","bg_116","bg_117","bg_118"};

    /**
     * Background palette of 35 hex strings that mix upper- and lower-case digits.
     */
    public static String[] bg_value = {"#ffffff","#f6f6f6","#fdd5d5","#bbffff","#FFF981","#ffccff","#CDC2AE","#e7fbd4","#8187FF","#d7d9fd","#CC0000","#ec9191","#4b7293","#c9dbea","#00a03e","#c4f2d6",
                                  "#5c422d","#c99972","#605975","#c5bcdf","#f38630","#fddbc0","#28abe3","#bbdcea","#59c4c5","#ffc33c","#ffff00","#debbb7","#a6b4c5","#262626","#b07a6c","#bfb5b2","#ca6e7e","#ecd5c3","#4d6742"};


    /**
     * Seven thumbnail names, as many as there are tab constants, but ordered character, bg,
     * bubble, sticker, frame, anim_bg, photo rather than by constant value. A tab code minus
     * 0x5000 is therefore not an index here: 0x5001 (bubble) is at index 2.
     */
    public static String[] tab_thumb = {"contents_maker_tab_character","contents_maker_tab_bg","contents_maker_tab_bubble","contents_maker_tab_sticker", "contents_maker_tab_frame","contents_maker_tab_anim_bg","contents_maker_tab_photo"};
}
