/*
 * Holds only public static final constants, int arrays and int values, with no methods. In every
 * array the values rise strictly from first to last, and values between 16842752 and 16844165
 * always come before values from 2130968576 upward. The single int values are small, from 0 to
 * 0x7c (124), and many share a value. They are compile-time constants, so the compiler copies
 * their values into each class that reads them; changing one means recompiling those classes. The
 * arrays, by contrast, are read at run time.
 */
package app.resources;

public final class ResourceIds {
    /**
     * 29 values, rising. After 2130968634, 2130968641 and 2130968642 comes a consecutive run from
     * 2130968784 to 2130968789. Final fixes only which array this field names, not its elements,
     * so any code holding the reference can overwrite an entry.
     */
    public static final int[] styleableArrayA = {
            2130968634,
            2130968641,
            2130968642,
            2130968784,
            2130968785,
            2130968786,
            2130968787,
            2130968788,
            2130968789,
            2130968828,
            2130968844,
            2130968845,
            2130968869,
            2130968962,
            2130968968,
            2130968974,
            2130968975,
            2130968978,
            2130968988,
            2130969007,
            2130969122,
            2130969186,
            2130969230,
            2130969237,
            2130969238,
            2130969325,
            2130969328,
            2130969418,
            2130969428
    };
    /**
     * Every int constant here is written as a zero-padded hex literal; 0x00000003 is simply 3.
     */
    public static final int resIdA = 0x00000003;
    /**
     * The ...0 constants from A0 to I0 rise by one: 0x74, 0x75, 0x76 are 116, 117, 118, and this
     * continues up to resIdI0 = 0x7c = 124.
     */
    public static final int resIdA0 = 0x00000074;
    /**
     * The ...1 constants from A1 to K1 run without a gap from 0x0c to 0x16, that is, from 12 to
     * 22.
     */
    public static final int resIdA1 = 0x0000000c;
    /**
     * resIdA2 and resIdC both equal 5. Java rejects duplicate case labels at compile time, so one
     * switch statement cannot use both as case labels.
     */
    public static final int resIdA2 = 0x00000005;
    /**
     * Its only value, 16842931, is also the first element of styleableArrayLowA1.
     */
    public static final int[] styleableArrayT = {
            16842931
    };
    public static final int resIdB = 0x00000004;
    public static final int resIdB0 = 0x00000075;
    public static final int resIdB1 = 0x0000000d;
    public static final int resIdB2 = 0x0000000a;
    /**
     * Its only value, 16843071, appears in no other array here; the nearest values are 16843072 in
     * styleableArrayH2 and 16843074 in styleableArrayQ.
     */
    public static final int[] styleableArrayV = {
            16843071
    };
    public static final int resIdC = 0x00000005;
    public static final int resIdC0 = 0x00000076;
    public static final int resIdC1 = 0x0000000e;
    public static final int resIdC2 = 0x0000000b;
    /**
     * Six values. Five of them (2130968634, 2130968641, 2130968962, 2130969328, 2130969428) also
     * appear in styleableArrayA; 2130968747 does not.
     */
    public static final int[] styleableArrayX = {
            2130968634,
            2130968641,
            2130968747,
            2130968962,
            2130969328,
            2130969428
    };
    public static final int resIdD0 = 0x00000077;
    public static final int resIdD1 = 0x0000000f;
    public static final int resIdD2 = 0x0000000c;
    /**
     * Eight values: 16842994 in the lower range, followed by seven larger ones. 16842994 also
     * appears in styleableArrayLowS3.
     */
    public static final int[] styleableArrayD = {
            16842994,
            2130968691,
            2130968692,
            2130969111,
            2130969112,
            2130969182,
            2130969288,
            2130969290
    };
    /**
     * resIdE is 0, like resIdI2, resIdK0 and resIdR. The value is written out explicitly, so 0
     * here is a real value.
     */
    public static final int resIdE = 0x00000000;
    public static final int resIdE0 = 0x00000078;
    public static final int resIdE1 = 0x00000010;
    public static final int resIdE2 = 0x0000000d;
    /**
     * Four values: one in the lower range, then three larger ones, two of which, 2130969416 and
     * 2130969417, are adjacent.
     */
    public static final int[] styleableArrayM = {
            16843033,
            2130969304,
            2130969416,
            2130969417
    };
    public static final int resIdF = 0x00000001;
    public static final int resIdF0 = 0x00000079;
    public static final int resIdF1 = 0x00000011;
    public static final int resIdF2 = 0x0000000e;
    public static final int[] styleableArrayQ = {
            16843074,
            2130969412,
            2130969413,
            2130969414
    };
    public static final int resIdG = 0x00000002;
    public static final int resIdG0 = 0x0000007a;
    public static final int resIdG1 = 0x00000012;
    public static final int resIdG2 = 0x0000000f;
    /**
     * Seven values, all in the lower range; its first value, 16842804, is also the first element
     * of styleableArrayLowD0.
     */
    public static final int[] styleableArrayUpperV = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };
    public static final int resIdH = 0x00000003;
    public static final int resIdH0 = 0x0000007b;
    public static final int resIdH1 = 0x00000013;
    /**
     * 21 values: one in the lower range, then 20 larger ones, including the runs 2130968628 to
     * 2130968632 and 2130968853 to 2130968856.
     */
    public static final int[] styleableArrayLowD0 = {
            16842804,
            2130968628,
            2130968629,
            2130968630,
            2130968631,
            2130968632,
            2130968853,
            2130968854,
            2130968855,
            2130968856,
            2130968858,
            2130968859,
            2130968860,
            2130968861,
            2130968913,
            2130968935,
            2130968943,
            2130969035,
            2130969104,
            2130969368,
            2130969396
    };
    public static final int resIdI = 0x00000004;
    public static final int resIdI0 = 0x0000007c;
    public static final int resIdI1 = 0x00000014;
    public static final int resIdI2 = 0x00000000;
    /**
     * The largest array here, with 125 values, so its valid indexes are 0 to 124. Two come from
     * the lower range, and the rest begin with a consecutive run from 2130968576 to 2130968588.
     */
    public static final int[] styleableArrayLowU0 = {
            16842839,
            16842926,
            2130968576,
            2130968577,
            2130968578,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968590,
            2130968591,
            2130968592,
            2130968593,
            2130968594,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968610,
            2130968611,
            2130968612,
            2130968613,
            2130968614,
            2130968627,
            2130968667,
            2130968684,
            2130968685,
            2130968686,
            2130968687,
            2130968688,
            2130968693,
            2130968694,
            2130968706,
            2130968715,
            2130968755,
            2130968756,
            2130968757,
            2130968758,
            2130968759,
            2130968760,
            2130968761,
            2130968768,
            2130968769,
            2130968775,
            2130968797,
            2130968841,
            2130968842,
            2130968843,
            2130968846,
            2130968848,
            2130968863,
            2130968864,
            2130968866,
            2130968867,
            2130968868,
            2130968974,
            2130968987,
            2130969107,
            2130969108,
            2130969109,
            2130969110,
            2130969113,
            2130969114,
            2130969115,
            2130969116,
            2130969117,
            2130969118,
            2130969119,
            2130969120,
            2130969121,
            2130969206,
            2130969207,
            2130969208,
            2130969229,
            2130969231,
            2130969243,
            2130969245,
            2130969246,
            2130969247,
            2130969270,
            2130969271,
            2130969272,
            2130969273,
            2130969301,
            2130969302,
            2130969336,
            2130969379,
            2130969381,
            2130969382,
            2130969383,
            2130969385,
            2130969386,
            2130969387,
            2130969388,
            2130969391,
            2130969392,
            2130969431,
            2130969432,
            2130969433,
            2130969434,
            2130969461,
            2130969470,
            2130969471,
            2130969472,
            2130969473,
            2130969474,
            2130969475,
            2130969476,
            2130969477,
            2130969478,
            2130969479
    };
    /**
     * The unsuffixed run 3, 4, 5, 6, 7 covers resIdH through resIdL. From resIdN the count
     * restarts at 1, and it drops to 0 again at resIdR and at resIdW.
     */
    public static final int resIdJ = 0x00000005;
    public static final int resIdJ1 = 0x00000015;
    /**
     * The ...2 constants from J2 to Z2 climb by one without skipping, from 2 to 0x12 (18).
     * Earlier, B2 to G2 covered 10 to 15.
     */
    public static final int resIdJ2 = 0x00000002;
    /**
     * One value, 2130968615, which sits in the gap between 2130968614 and 2130968627 in
     * styleableArrayLowU0.
     */
    public static final int[] styleableArrayJ0 = {
            2130968615
    };
    public static final int resIdK = 0x00000006;
    public static final int resIdK0 = 0x00000000;
    public static final int resIdK1 = 0x00000016;
    public static final int resIdK2 = 0x00000003;
    public static final int[] styleableArrayL0 = {
            16843015,
            2130968689,
            2130968695,
            2130968696
    };
    public static final int resIdL = 0x00000007;
    public static final int resIdL2 = 0x00000004;
    public static final int resIdM0 = 0x00000000;
    public static final int resIdM1 = 0x00000001;
    public static final int resIdM2 = 0x00000005;
    /**
     * Nine values: five in the lower range, including the run 16843046 to 16843048, then four
     * larger ones.
     */
    public static final int[] styleableArrayQ0 = {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130968845,
            2130968847,
            2130969160,
            2130969283
    };
    /**
     * Each unsuffixed constant equals its ...0 partner from N through U: N and N0 are 1, O and O0
     * are 2, P and P0 are 3, and the pattern continues with R, S, T, U at 0, 1, 2, 3.
     */
    public static final int resIdN = 0x00000001;
    public static final int resIdN0 = 0x00000001;
    public static final int resIdN1 = 0x00000005;
    public static final int resIdN2 = 0x00000006;
    public static final int[] styleableArrayLowA1 = {
            16842931,
            16842996,
            16842997,
            16843137
    };
    public static final int resIdO = 0x00000002;
    public static final int resIdO0 = 0x00000002;
    public static final int resIdO1 = 0x00000007;
    public static final int resIdO2 = 0x00000007;
    public static final int[] styleableArrayLowD1 = {
            16843436,
            16843437
    };
    public static final int resIdP = 0x00000003;
    public static final int resIdP0 = 0x00000003;
    public static final int resIdP1 = 0x00000008;
    public static final int resIdP2 = 0x00000008;
    public static final int resIdQ2 = 0x00000009;
    /**
     * Six values, all in the lower range; five of them also appear in styleableArrayLowN1, all
     * except 16843232.
     */
    public static final int[] styleableArrayLowG1 = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };
    public static final int resIdR = 0x00000000;
    public static final int resIdR0 = 0x00000000;
    public static final int resIdR1 = 0x00000000;
    public static final int resIdR2 = 0x0000000a;
    /**
     * 23 values: 13 in the lower range, including the run 16843233 to 16843237, then 10 larger
     * ones.
     */
    public static final int[] styleableArrayLowN1 = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968589,
            2130968607,
            2130968609,
            2130968617,
            2130968783,
            2130968984,
            2130968985,
            2130969190,
            2130969281,
            2130969436
    };
    public static final int resIdS = 0x00000001;
    public static final int resIdS0 = 0x00000001;
    public static final int resIdS1 = 0x00000002;
    public static final int resIdS2 = 0x0000000b;
    /**
     * Nine values: seven in the lower range, including the run 16843052 to 16843057, then two
     * larger ones.
     */
    public static final int[] styleableArrayL1 = {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969235,
            2130969323
    };
    public static final int resIdT = 0x00000002;
    public static final int resIdT0 = 0x00000002;
    public static final int resIdT2 = 0x0000000c;
    public static final int[] styleableArrayQ1 = {
            16843126,
            16843465,
            2130969197
    };
    public static final int resIdU = 0x00000003;
    public static final int resIdU0 = 0x00000003;
    public static final int resIdU1 = 0x00000000;
    public static final int resIdU2 = 0x0000000d;
    public static final int[] styleableArrayT1 = {
            2130969199,
            2130969205
    };
    public static final int resIdV0 = 0x00000004;
    public static final int resIdV1 = 0x00000001;
    public static final int resIdV2 = 0x0000000e;
    /**
     * 17 values: four in the lower range, then 13 larger ones, with 2130969241 and 2130969242 as
     * the only adjacent pair among them.
     */
    public static final int[] styleableArrayW1 = {
            16842970,
            16843039,
            16843296,
            16843364,
            2130968740,
            2130968776,
            2130968836,
            2130968955,
            2130968986,
            2130969036,
            2130969241,
            2130969242,
            2130969268,
            2130969269,
            2130969324,
            2130969332,
            2130969463
    };
    public static final int resIdW = 0x00000000;
    public static final int resIdW0 = 0x00000005;
    public static final int resIdW2 = 0x0000000f;
    public static final int[] styleableArrayLowO2 = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969230
    };
    public static final int resIdX = 0x00000001;
    public static final int resIdX0 = 0x00000006;
    public static final int resIdX1 = 0x00000000;
    public static final int resIdX2 = 0x00000010;
    /**
     * 16 values. All four larger ones (2130968935, 2130968943, 2130969368, 2130969396) also appear
     * in styleableArrayLowD0.
     */
    public static final int[] styleableArrayLowU2 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130968935,
            2130968943,
            2130969368,
            2130969396
    };
    public static final int resIdY = 0x00000002;
    public static final int resIdY0 = 0x00000007;
    public static final int resIdY1 = 0x00000001;
    public static final int resIdY2 = 0x00000011;
    /**
     * 30 values: two in the lower range, then 28 larger ones. It shares the run 2130968784 to
     * 2130968789 with styleableArrayA.
     */
    public static final int[] styleableArrayH2 = {
            16842927,
            16843072,
            2130968690,
            2130968748,
            2130968749,
            2130968784,
            2130968785,
            2130968786,
            2130968787,
            2130968788,
            2130968789,
            2130969122,
            2130969123,
            2130969153,
            2130969161,
            2130969183,
            2130969184,
            2130969230,
            2130969325,
            2130969326,
            2130969327,
            2130969418,
            2130969420,
            2130969421,
            2130969422,
            2130969423,
            2130969424,
            2130969425,
            2130969426,
            2130969427
    };
    public static final int resIdZ = 0x00000003;
    public static final int resIdZ0 = 0x00000008;
    public static final int resIdZ1 = 0x00000002;
    public static final int resIdZ2 = 0x00000012;
    public static final int[] styleableArrayLowL3 = {
            16842752,
            16842970,
            2130969201,
            2130969204,
            2130969398
    };
    public static final int resIdLowA0 = 0x00000004;
    public static final int resIdLowA2 = 0x00000003;
    /**
     * The ...3 constants from LowA3 to LowK3 run from 0x13 to 0x1d one step apart, that is, from
     * 19 to 29.
     */
    public static final int resIdLowA3 = 0x00000013;
    public static final int[] styleableArrayLowO3 = {
            16842964,
            2130968643,
            2130968644
    };
    /**
     * The unsuffixed constants from LowB to LowS always rise but skip some numbers: 0, 1, 2, 3, 7,
     * 9, 10, 12, 13, 14, 15, 17, 20, 22, 25, 26, 27, 28.
     */
    public static final int resIdLowB = 0x00000000;
    public static final int resIdLowB0 = 0x00000005;
    public static final int resIdLowB1 = 0x00000000;
    public static final int resIdLowB2 = 0x00000004;
    public static final int resIdLowB3 = 0x00000014;
    public static final int[] styleableArrayLowS3 = {
            16842960,
            16842994,
            16842995
    };
    public static final int resIdLowC = 0x00000001;
    public static final int resIdLowC0 = 0x00000006;
    public static final int resIdLowC1 = 0x00000003;
    public static final int resIdLowC2 = 0x00000005;
    public static final int resIdLowC3 = 0x00000015;
    public static final int resIdLowD = 0x00000002;
    public static final int resIdLowD2 = 0x00000006;
    public static final int resIdLowD3 = 0x00000016;
    public static final int resIdLowE = 0x00000003;
    /**
     * The ...0 constants from LowE0 to LowR0 rise by one from 1 to 14; after them, LowS0 jumps to
     * 0x11 (17).
     */
    public static final int resIdLowE0 = 0x00000001;
    public static final int resIdLowE1 = 0x00000000;
    public static final int resIdLowE2 = 0x00000007;
    public static final int resIdLowE3 = 0x00000017;
    public static final int resIdLowF = 0x00000007;
    public static final int resIdLowF0 = 0x00000002;
    public static final int resIdLowF1 = 0x00000001;
    public static final int resIdLowF2 = 0x00000008;
    public static final int resIdLowF3 = 0x00000018;
    public static final int resIdLowG = 0x00000009;
    public static final int resIdLowG0 = 0x00000003;
    public static final int resIdLowG2 = 0x00000009;
    public static final int resIdLowG3 = 0x00000019;
    public static final int resIdLowH = 0x0000000a;
    public static final int resIdLowH0 = 0x00000004;
    public static final int resIdLowH1 = 0x00000000;
    public static final int resIdLowH2 = 0x0000000a;
    public static final int resIdLowH3 = 0x0000001a;
    public static final int resIdLowI = 0x0000000c;
    public static final int resIdLowI0 = 0x00000005;
    public static final int resIdLowI1 = 0x00000001;
    public static final int resIdLowI2 = 0x0000000b;
    public static final int resIdLowI3 = 0x0000001b;
    public static final int resIdLowJ = 0x0000000d;
    public static final int resIdLowJ0 = 0x00000006;
    public static final int resIdLowJ1 = 0x00000002;
    public static final int resIdLowJ2 = 0x0000000c;
    public static final int resIdLowJ3 = 0x0000001c;
    public static final int resIdLowK = 0x0000000e;
    public static final int resIdLowK0 = 0x00000007;
    public static final int resIdLowK1 = 0x00000003;
    public static final int resIdLowK2 = 0x0000000d;
    public static final int resIdLowK3 = 0x0000001d;
    public static final int resIdLowL = 0x0000000f;
    public static final int resIdLowL0 = 0x00000008;
    public static final int resIdLowL1 = 0x00000004;
    public static final int resIdLowL2 = 0x0000000e;
    public static final int resIdLowM = 0x00000011;
    public static final int resIdLowM0 = 0x00000009;
    public static final int resIdLowM1 = 0x00000005;
    public static final int resIdLowM2 = 0x0000000f;
    /**
     * LowM3 brings the ...3 values back to 0, and from here they stay small: 0, 4, 0, 1, 2, 0, 1,
     * 2 through LowV3.
     */
    public static final int resIdLowM3 = 0x00000000;
    public static final int resIdLowN = 0x00000014;
    public static final int resIdLowN0 = 0x0000000a;
    public static final int resIdLowN2 = 0x00000010;
    public static final int resIdLowN3 = 0x00000004;
    public static final int resIdLowO = 0x00000016;
    public static final int resIdLowO0 = 0x0000000b;
    /**
     * The ...1 constants from LowO1 to LowZ1 cover 0 to 11 in order without a gap.
     */
    public static final int resIdLowO1 = 0x00000000;
    public static final int resIdLowP = 0x00000019;
    public static final int resIdLowP0 = 0x0000000c;
    public static final int resIdLowP1 = 0x00000001;
    public static final int resIdLowP2 = 0x00000000;
    public static final int resIdLowP3 = 0x00000000;
    public static final int resIdLowQ = 0x0000001a;
    public static final int resIdLowQ0 = 0x0000000d;
    public static final int resIdLowQ1 = 0x00000002;
    public static final int resIdLowQ2 = 0x00000001;
    public static final int resIdLowQ3 = 0x00000001;
    public static final int resIdLowR = 0x0000001b;
    public static final int resIdLowR0 = 0x0000000e;
    public static final int resIdLowR1 = 0x00000003;
    public static final int resIdLowR2 = 0x00000002;
    public static final int resIdLowR3 = 0x00000002;
    public static final int resIdLowS = 0x0000001c;
    public static final int resIdLowS0 = 0x00000011;
    public static final int resIdLowS1 = 0x00000004;
    public static final int resIdLowS2 = 0x00000003;
    public static final int resIdLowT0 = 0x00000012;
    public static final int resIdLowT1 = 0x00000005;
    public static final int resIdLowT2 = 0x00000004;
    public static final int resIdLowT3 = 0x00000000;
    public static final int resIdLowU = 0x00000000;
    public static final int resIdLowU1 = 0x00000006;
    public static final int resIdLowU3 = 0x00000001;
    public static final int resIdLowV0 = 0x00000000;
    public static final int resIdLowV1 = 0x00000007;
    public static final int resIdLowV2 = 0x00000000;
    public static final int resIdLowV3 = 0x00000002;
    public static final int resIdLowW = 0x00000000;
    public static final int resIdLowW0 = 0x00000001;
    public static final int resIdLowW1 = 0x00000008;
    public static final int resIdLowW2 = 0x00000001;
    /**
     * 0x54 is 84. LowY0 and LowZ0, at 0x72 and 0x73, are 114 and 115, just below resIdA0 at 116.
     */
    public static final int resIdLowX0 = 0x00000054;
    public static final int resIdLowX1 = 0x00000009;
    public static final int resIdLowX2 = 0x00000002;
    public static final int resIdLowY = 0x00000000;
    public static final int resIdLowY0 = 0x00000072;
    public static final int resIdLowY1 = 0x0000000a;
    public static final int resIdLowY2 = 0x00000003;
    public static final int resIdLowZ = 0x00000002;
    public static final int resIdLowZ0 = 0x00000073;
    public static final int resIdLowZ1 = 0x0000000b;
    /**
     * LowW2 to LowZ2 run 1, 2, 3, 4. This is the last constant, and nothing in the class depends
     * on the order of declarations.
     */
    public static final int resIdLowZ2 = 0x00000004;

}
