/*
 * Collects string codes as public compile-time constants for other classes to compare against or
 * send. Each constant name repeats its value's segments after the P320 prefix, with underscores
 * dropped, and a few names add Alt. Because each value is a literal, javac copies it into every
 * class that reads it. After changing a value, those classes must be recompiled too, or they keep
 * the old string.
 */
package cn.garmevio.pMix.material.codes;

public class PageCodes{
    /**
     * Entries are not sorted, and codes with the same leading segments are split up in places.
     * Before adding a code, search for its value so it is not declared twice.
     */
    public static final String codeB02M03P02L1F01 = "P320_B02_M03_P02_L1_F01";
    public static final String codeB02M03P02L1F02 = "P320_B02_M03_P02_L1_F02";
    public static final String codeB02M03P02L1F00 = "P320_B02_M03_P02_L1_F00";
    /**
     * codeB02M03P03L1F00 and F01 are ResourceCodes.codeB02M03P03L1 with an _F segment appended.
     */
    public static final String codeB02M03P03L1F00 = "P320_B02_M03_P03_L1_F00";
    public static final String codeB02M03P03L1F01 = "P320_B02_M03_P03_L1_F01";
    public static final String codeB02M03P04L1F01 = "P320_B02_M03_P04_L1_F01";
    public static final String codeB02M03P04L1F00 = "P320_B02_M03_P04_L1_F00";
    public static final String codeB02M03P04L11F01 = "P320_B02_M03_P04_L11_F01";
    public static final String codeB02M03P04L11F02 = "P320_B02_M03_P04_L11_F02";
    public static final String codeB02M03P04L11F03 = "P320_B02_M03_P04_L11_F03";

    public static final String codeB02M02P03L1F00 = "P320_B02_M02_P03_L1_F00";
    public static final String codeB02M02P03L1F01 = "P320_B02_M02_P03_L1_F01";
    public static final String codeB02M02P03L1F04 = "P320_B02_M02_P03_L1_F04";
    public static final String codeB02M02P03L1F05 = "P320_B02_M02_P03_L1_F05";
    public static final String codeB02M02P02L1F00 = "P320_B02_M02_P02_L1_F00";
    public static final String codeB02M02P02L1F01 = "P320_B02_M02_P02_L1_F01";
    public static final String codeB02M02P02L1F02 = "P320_B02_M02_P02_L1_F02";
    public static final String codeB02M02P01L1F00 = "P320_B02_M02_P01_L1_F00";
    public static final String codeB02M02P01L1F01 = "P320_B02_M02_P01_L1_F01";
    public static final String codeB02M02P01L1F02 = "P320_B02_M02_P01_L1_F02";
    public static final String codeB02M02P01L1F03 = "P320_B02_M02_P01_L1_F03";
    public static final String codeB02M02P01L1F04 = "P320_B02_M02_P01_L1_F04";
    public static final String codeB02M02P01L1F05 = "P320_B02_M02_P01_L1_F05";
    public static final String codeB02M02P01L1F06 = "P320_B02_M02_P01_L1_F06";
    public static final String codeB02M02P01L1F07 = "P320_B02_M02_P01_L1_F07";
    public static final String codeB02M02P01L1F08 = "P320_B02_M02_P01_L1_F08";
    /**
     * The other B02_M01_P01 codes, F02 to F05, are declared further down, after the L152 group.
     */
    public static final String codeB02M01P01L1F01 = "P320_B02_M01_P01_L1_F01";
    /**
     * L152 codes F04 to F09 sit here, while F00 to F03 come after the L151 entries below.
     */
    public static final String codeB02M02P01L152F04 = "P320_B02_M02_P01_L152_F04";
    public static final String codeB02M02P01L152F05 = "P320_B02_M02_P01_L152_F05";
    public static final String codeB02M02P01L152F06 = "P320_B02_M02_P01_L152_F06";
    public static final String codeB02M02P01L152F07 = "P320_B02_M02_P01_L152_F07";
    public static final String codeB02M02P01L152F08 = "P320_B02_M02_P01_L152_F08";
    public static final String codeB02M02P01L152F09 = "P320_B02_M02_P01_L152_F09";
    public static final String codeB02M02P01L153F00 = "P320_B02_M02_P01_L153_F00";
    public static final String codeB02M02P01L153F01 = "P320_B02_M02_P01_L153_F01";
    public static final String codeB02M02P01L153F02 = "P320_B02_M02_P01_L153_F02";
    /**
     * These five codes extend ResourceCodes.codeB03M02P04L1 with _F00 through _F04.
     */
    public static final String codeB03M02P04L1F00 = "P320_B03_M02_P04_L1_F00";
    public static final String codeB03M02P04L1F01 = "P320_B03_M02_P04_L1_F01";
    public static final String codeB03M02P04L1F02 = "P320_B03_M02_P04_L1_F02";
    public static final String codeB03M02P04L1F03 = "P320_B03_M02_P04_L1_F03";
    public static final String codeB03M02P04L1F04 = "P320_B03_M02_P04_L1_F04";
    /**
     * F09 of B02_M02_P01_L1 is separated from F00 to F08 declared above.
     */
    public static final String codeB02M02P01L1F09 = "P320_B02_M02_P01_L1_F09";
    public static final String codeB03M02P01L1F01 = "P320_B03_M02_P01_L1_F01";
    public static final String codeB02M02P01L11F00 = "P320_B02_M02_P01_L11_F00";
    public static final String codeB02M02P01L11F01 = "P320_B02_M02_P01_L11_F01";
    /**
     * Holds the same string as codeB02M02P01L11F01. Equal literals are interned to one String
     * object, so both equals and == treat the two constants as identical.
     */
    public static final String codeB02M02P01L11F01Alt = "P320_B02_M02_P01_L11_F01";
    public static final String codeB02M02P01L12F00 = "P320_B02_M02_P01_L12_F00";
    public static final String codeB02M02P01L12F01 = "P320_B02_M02_P01_L12_F01";
    public static final String codeB02M02P01L13F00 = "P320_B02_M02_P01_L13_F00";
    public static final String codeB02M02P01L13F01 = "P320_B02_M02_P01_L13_F01";
    /**
     * Same value as codeB02M02P01L13F01; code compared against either matches both.
     */
    public static final String codeB02M02P01L13F01Alt = "P320_B02_M02_P01_L13_F01";
    public static final String codeB02M02P01L131F00 = "P320_B02_M02_P01_L131_F00";
    public static final String codeB02M02P01L131F01 = "P320_B02_M02_P01_L131_F01";
    public static final String codeB02M02P01L14F00 = "P320_B02_M02_P01_L14_F00";
    public static final String codeB02M02P01L14F01 = "P320_B02_M02_P01_L14_F01";
    /**
     * Same value as codeB02M02P01L14F01; callers cannot tell the two apart by value.
     */
    public static final String codeB02M02P01L14F01Alt = "P320_B02_M02_P01_L14_F01";
    public static final String codeB02M02P01L15F00 = "P320_B02_M02_P01_L15_F00";
    public static final String codeB02M02P01L15F01 = "P320_B02_M02_P01_L15_F01";
    public static final String codeB02M02P01L15F02 = "P320_B02_M02_P01_L15_F02";
    public static final String codeB02M02P01L15F03 = "P320_B02_M02_P01_L15_F03";
    public static final String codeB02M02P01L15F04 = "P320_B02_M02_P01_L15_F04";
    public static final String codeB02M02P01L151F00 = "P320_B02_M02_P01_L151_F00";
    public static final String codeB02M02P01L151F01 = "P320_B02_M02_P01_L151_F01";
    public static final String codeB02M02P01L152F00 = "P320_B02_M02_P01_L152_F00";
    public static final String codeB02M02P01L152F01 = "P320_B02_M02_P01_L152_F01";
    public static final String codeB02M02P01L152F02 = "P320_B02_M02_P01_L152_F02";
    public static final String codeB02M02P01L152F03 = "P320_B02_M02_P01_L152_F03";
    /**
     * Completes the B02_M01_P01 run begun with F01 higher up.
     */
    public static final String codeB02M01P01L1F02 = "P320_B02_M01_P01_L1_F02";
    public static final String codeB02M01P01L1F03 = "P320_B02_M01_P01_L1_F03";
    public static final String codeB02M01P01L1F04 = "P320_B02_M01_P01_L1_F04";
    public static final String codeB02M01P01L1F05 = "P320_B02_M01_P01_L1_F05";
    public static final String codeB02M01P03L1F00 = "P320_B02_M01_P03_L1_F00";
    public static final String codeB02M01P02L1F00 = "P320_B02_M01_P02_L1_F00";
    public static final String codeB02M01P02L1F01 = "P320_B02_M01_P02_L1_F01";
    public static final String codeB02M01P02L1F02 = "P320_B02_M01_P02_L1_F02";
    public static final String codeB02M01P02L1F03 = "P320_B02_M01_P02_L1_F03";
    public static final String codeB02M01P02L1F04 = "P320_B02_M01_P02_L1_F04";
    public static final String codeB02M01P02L1F05 = "P320_B02_M01_P02_L1_F05";
    public static final String codeB02M01P02L1F06 = "P320_B02_M01_P02_L1_F06";
    public static final String codeB02M01P02L1F07 = "P320_B02_M01_P02_L1_F07";
    public static final String codeB02M01P02L1F08 = "P320_B02_M01_P02_L1_F08";
    public static final String codeB02M01P02L1F09 = "P320_B02_M01_P02_L1_F09";
    public static final String codeB02M01P02L1F10 = "P320_B02_M01_P02_L1_F10";
    public static final String codeB02M01P02L1F11 = "P320_B02_M01_P02_L1_F11";
    public static final String codeB02M01P02L1F12 = "P320_B02_M01_P02_L1_F12";
    /**
     * B02_M01_P04 codes, with the P03 siblings split across the entries above and below.
     */
    public static final String codeB02M01P04L1F00 = "P320_B02_M01_P04_L1_F00";
    public static final String codeB02M01P04L1F01 = "P320_B02_M01_P04_L1_F01";
    public static final String codeB02M01P03L1F01 = "P320_B02_M01_P03_L1_F01";
    /**
     * B02_M03_P01 codes, F00 to F03; the other B02_M03 entries open the class.
     */
    public static final String codeB02M03P01L1F00 = "P320_B02_M03_P01_L1_F00";
    public static final String codeB02M03P01L1F01 = "P320_B02_M03_P01_L1_F01";
    public static final String codeB02M03P01L1F02 = "P320_B02_M03_P01_L1_F02";
    public static final String codeB02M03P01L1F03 = "P320_B02_M03_P01_L1_F03";
}
