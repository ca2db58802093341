/*
 * Lists string codes as public compile-time constants for other classes to match against. Each
 * name repeats its value after the P320 prefix without underscores. javac inlines each value into
 * the classes that read it, so a changed value needs those classes recompiled.
 */
package cn.garmevio.pMix.material.codes;

public class ResourceCodes
{
    /**
     * Declared apart from the other B01_M02_P03 entry, codeB01M02P03L1, at the end.
     */
    public static final String codeB01M02P03L12 = "P320_B01_M02_P03_L12";

    /**
     * PageCodes extends this value with _F00 to _F04 suffixes.
     */
    public static final String codeB03M02P04L1 = "P320_B03_M02_P04_L1";

    public static final String codeB01M01P01L1 = "P320_B01_M01_P01_L1";

    public static final String codeB01M01P02L1 = "P320_B01_M01_P02_L1";

    public static final String codeB01M01P03L1 = "P320_B01_M01_P03_L1";

    public static final String codeB01M01P04L1 = "P320_B01_M01_P04_L1";

    public static final String codeB01M88P01L1 = "P320_B01_M88_P01_L1";

    public static final String codeB01M86P01L1 = "P320_B01_M86_P01_L1";

    public static final String codeB01M84P01L1 = "P320_B01_M84_P01_L1";

    public static final String codeB01M85P01L1 = "P320_B01_M85_P01_L1";

    public static final String codeB01M84P02L1 = "P320_B01_M84_P02_L1";

    public static final String codeB01M84P03L1 = "P320_B01_M84_P03_L1";

    public static final String codeB01M03P01L1 = "P320_B01_M03_P01_L1";

    public static final String codeB01M03P02L1 = "P320_B01_M03_P02_L1";

    public static final String codeB02M03P03L1 = "P320_B02_M03_P03_L1";
    /**
     * Same string as codeB02M03P03L1; being interned literals, the two are equal by equals and by
     * ==.
     */
    public static final String codeB02M03P03L1Alt = "P320_B02_M03_P03_L1";

    /**
     * These B01_M02 codes come in order of their segments, from P01 with its longer L variants
     * through P03.
     */
    public static final String codeB01M02P01L1 = "P320_B01_M02_P01_L1";
    public static final String codeB01M02P01L11 = "P320_B01_M02_P01_L11";
    public static final String codeB01M02P01L12 = "P320_B01_M02_P01_L12";
    public static final String codeB01M02P01L13 = "P320_B01_M02_P01_L13";
    public static final String codeB01M02P01L131 = "P320_B01_M02_P01_L131";
    public static final String codeB01M02P01L14 = "P320_B01_M02_P01_L14";
    public static final String codeB01M02P01L15 = "P320_B01_M02_P01_L15";
    public static final String codeB01M02P01L151 = "P320_B01_M02_P01_L151";
    public static final String codeB01M02P01L152 = "P320_B01_M02_P01_L152";
    public static final String codeB01M02P01L153 = "P320_B01_M02_P01_L153";
    public static final String codeB01M02P02L1 = "P320_B01_M02_P02_L1";
    public static final String codeB01M02P03L1 = "P320_B01_M02_P03_L1";
}
