/*
 * Maps coat codes to colors and tip strings, rolls a list of per-part readings up into one overall
 * coat code, and fills rows of views from those readings. Coat codes come either from
 * getCoatCodeFromValue (one reading) or getOverallCoatStatus (a list), and the color and tip
 * getters turn them into resources through the shared ContextHolder context. Car images are found
 * by building drawable resource names from a body type, a variant, a view string and a part index.
 * The part index links coatPartCodes, drawableSuffixes and numberLabels, which all hold 19
 * entries. No mutable state is kept.
 */
package app.lgb.com.renrenia.device;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lgb.com.renrenia.bean.CarBean;
import app.lgb.com.renrenia.util.share.SimpleUtils;
import app.lgb.dbflow.CarModel;

import com.renrenia.sdk.global.SdkConfig;
import com.renrenia.sdk.util.ParserUtils;
import com.lgb.renrenia.R;

import app.util.ContextHolder;

import app.time.DateFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// Coat codes: 0 normal, 1 and 11 yellow levels, 2 red, 22 readings of type "J".
public class CarCoatHelper {

    /**
     * Each suffix fills the part segment of a drawable name built in getCarDrawableId; valid
     * indexes are 0 to 18, so any index returned by indexOfCoatPart is in range here.
     */
    private static final String[] drawableSuffixes = new String[]{
            "cef", "plf", "sla", "dlf", "slb", "dlb", "slc", "plb", "sld", "tkb",
            "srd", "prb", "src", "drb", "srb", "drf", "sra", "prf", "top"};
    /**
     * Only indexes 0 to 2 are valid here, for getAltCarDrawableId.
     */
    private static final String[] altDrawableSuffixes = new String[]{"cef2", "top2", "tkb2"};

    /**
     * Position in this table is the part index that indexOfCoatPart returns and that the other
     * 19-entry arrays are read with.
     */
    public static final byte[][] coatPartCodes = new byte[][]{
            SdkConfig.CP_FrontHatch, SdkConfig.CP_FL_Wing, SdkConfig.CP_L_A_Column,
            SdkConfig.CP_FL_Door, SdkConfig.CP_L_B_Column, SdkConfig.CP_BL_Door,
            SdkConfig.CP_L_C_Column, SdkConfig.CP_BL_Wing, SdkConfig.CP_L_D_Column,
            SdkConfig.CP_TrunkCover, SdkConfig.CP_R_D_Column, SdkConfig.CP_BR_Wing,
            SdkConfig.CP_R_C_Column, SdkConfig.CP_BR_Door, SdkConfig.CP_R_B_Column,
            SdkConfig.CP_FR_Door, SdkConfig.CP_R_A_Column, SdkConfig.CP_FR_Wing,
            SdkConfig.CP_ROOF
    };

    /**
     * The overlay is added to parentView before it is measured, and it gets the source view's
     * layout params object, so it takes the same rules and size inside the RelativeLayout.
     */
    public static void addOverlayImage(Context context, RelativeLayout parentView, int drawableResId, ImageView sourceView) {
        RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) sourceView.getLayoutParams();
        ImageView overlayImageView = new ImageView(context);
        overlayImageView.setLayoutParams(parentParams);
        overlayImageView.setImageResource(drawableResId);
        parentView.addView(overlayImageView);

        // Both specs use EXACTLY with the params' raw height and width, so the overlay is sized to
        // the source view's declared dimensions, not to its content.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parentParams.height, View.MeasureSpec.EXACTLY);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parentParams.width, View.MeasureSpec.EXACTLY);
        SimpleUtils.layoutView(overlayImageView, widthSpec, heightSpec);
    }

    /**
     * Codes 1 and 11 give yellow, 2 and 22 give red, and every other code, 0 included, stays
     * white.
     */
    public static int getCoatSummaryColor(int coatCode) {
        int colorResId = R.color.color_ffffff;
        switch (coatCode) {
            case 1:
                colorResId = R.color.color_gcp4_yellow;
                break;
            case 11:
                colorResId = R.color.color_gcp4_yellow;
                break;
            case 22:
            case 2:
                colorResId = R.color.color_gcp4_red;
                break;
        }
        return ContextHolder.getInstance().getContext().getResources().getColor(colorResId);
    }

    /**
     * Unlike getCoatPartColor, code 22 falls through to the null color here; only 0, 1, 11 and 2
     * get their own colors.
     */
    public static int getCoatLevelColor(int coatCode) {
        int colorResId = R.color.color_gcp4_null;
        switch (coatCode) {
            case 1:
            case 11:
                colorResId = R.color.color_gcp4_yellow;
                break;
            case 2:
                colorResId = R.color.color_gcp4_red;
                break;
            case 0:
                colorResId = R.color.color_gcp4_normal;
                break;
        }
        return ContextHolder.getInstance().getContext().getResources().getColor(colorResId);
    }

    /**
     * Codes outside 0, 1, 11, 2 and 22 leave resId at -1, so no lookup runs and an empty string
     * comes back.
     */
    public static String getCoatPartTip(int coatCode) {
        String valueStr = "";
        int resId = -1;
        if (coatCode == 1) {
            resId = R.string.device_car_tip_yellow_2;
        } else if (coatCode == 11) {
            resId = R.string.device_car_tip_yellow;
        } else if (coatCode == 2) {
            resId = R.string.device_car_tip_red;
        } else if (coatCode == 22) {
            resId = R.string.device_car_jinshunizi;
        } else {
            if (coatCode == 0) {
                resId = R.string.device_car_tip_ok;
            }
        }
        if (resId != -1) {
            valueStr = ContextHolder.getInstance().getContext().getResources().getString(resId);
        }
        return valueStr;
    }

    /**
     * Same as getCoatLevelColor, except that code 22 is red; unknown codes get the null color.
     */
    public static int getCoatPartColor(int coatCode) {
        int colorResId = R.color.color_gcp4_null;
        switch (coatCode) {
            case 1:
            case 11:
                colorResId = R.color.color_gcp4_yellow;
                break;
            case 22:
            case 2:
                colorResId = R.color.color_gcp4_red;
                break;
            case 0:
                colorResId = R.color.color_gcp4_normal;
                break;
        }
        return ContextHolder.getInstance().getContext().getResources().getColor(colorResId);
    }

    /**
     * Code 22 and any other unlisted code return "-" without a resource lookup, while 0, 1, 11 and
     * 2 each map to one summary string.
     */
    public static String getCoatAllTip(int code) {
        String valueStr = "";
        int resId = -1;
        if (code == 0) resId = R.string.device_car_tip_all_Measured;
        else if (code == 1) resId = R.string.device_car_tip_all_yellow;
        else if (code == 11) resId = R.string.device_car_tip_all_yellow_2;
        else if (code == 2) resId = R.string.device_car_tip_all_red;
        else valueStr = "-";
        if (resId != -1)
            valueStr = ContextHolder.getInstance().getContext().getResources().getString(resId);
        return valueStr;
    }

    /**
     * A carType other than 1, 2 or 3 returns 0 without a lookup; getIdentifier also returns 0 when
     * no drawable has the built name, so callers must treat 0 as missing.
     */
    public static int getCarDrawableId(Context context, int carType, int variant, String view, int index) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        String prefix = "";
        int resId = 0;
        if (carType == 1) {
            prefix = "car";
            // For example, carType 1, variant 2, index 0 and view "a" look up a drawable named
            // car2dcefa.
            resId = resources.getIdentifier(prefix + variant + "d" + drawableSuffixes[index] + view, "drawable", packageName);
        } else if (carType == 2) {
            prefix = "suv";
            resId = resources.getIdentifier(prefix + variant + "d" + drawableSuffixes[index] + view, "drawable", packageName);
        } else if (carType == 3) {
            prefix = "mpv";
            resId = resources.getIdentifier(prefix + variant + "d" + drawableSuffixes[index] + view, "drawable", packageName);
        }
        return resId;
    }

    /**
     * Same name scheme as getCarDrawableId, but the part segment comes from altDrawableSuffixes,
     * so index must be 0, 1 or 2.
     */
    public static int getAltCarDrawableId(Context context, int carType, int variant, String view, int index) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        String prefix = "";
        int resId = 0;
        if (carType == 1) {
            prefix = "car";
            resId = resources.getIdentifier(prefix + variant + "d" + altDrawableSuffixes[index] + view, "drawable", packageName);
        } else if (carType == 2) {
            prefix = "suv";
            resId = resources.getIdentifier(prefix + variant + "d" + altDrawableSuffixes[index] + view, "drawable", packageName);
        } else if (carType == 3) {
            prefix = "mpv";
            resId = resources.getIdentifier(prefix + variant + "d" + altDrawableSuffixes[index] + view, "drawable", packageName);
        }
        return resId;

    }

    /**
     * A stored name is returned unchanged; only an empty or null name triggers the fallbacks
     * below, tried in this order.
     */
    public static String getCarDisplayName(CarModel model) {
        String name = model.getName();
        if (TextUtils.isEmpty(name)) {
            String cpxh = model.getCar_cpxh();
            String pzhm = model.getCar_pzhm();
            if (!TextUtils.isEmpty(cpxh) && !TextUtils.isEmpty(pzhm)) {
                // When both fields are set they are joined by two spaces and the time is not used.
                name = cpxh + "  " + pzhm;
            } else if (!TextUtils.isEmpty(pzhm)) {
                name = pzhm + "  " + DateFormatter.format(model.getTime(), "yyyyMMdd");
            } else if (!TextUtils.isEmpty(cpxh)) {
                name = cpxh + "  " + DateFormatter.format(model.getTime(), "yyyyMMdd");
            } else {
                // With neither field set, the name is built from the time alone, down to the
                // second.
                name = "Car" + DateFormatter.format(model.getTime(), "yyyyMMdd_HHmmss");
            }
        }
        return name;
    }


    /**
     * Code 18 always passes. When carType is 1 the bound is exclusive, so splitCode 100 accepts up
     * to 99; for any other carType it accepts up to 100.
     */
    public static boolean isWithinLimit(int code, int splitCode, int carType) {
        if (carType == 1) {
            return code == 18 || code <= splitCode - 1;
        } else {
            return code == 18 || code <= splitCode;
        }
    }

    /**
     * carType has no effect; the result is always 8.
     */
    public static int getDefaultCode(int carType) {
        return 8;
    }

    /**
     * True only for part index 8 or 10 with carType 1; every other combination is false.
     */
    public static boolean isSpecialCoat(int partIndex, int carType) {
        return (partIndex == 8 || partIndex == 10) && carType == 1;
    }

    // A spread of 40 or more between the readings counts as a yellow result.
    public static int getOverallCoatStatus(List<CarBean.ValueBean> coatPartList) {
        // A null or empty list returns -1, which no other branch returns, so callers can tell "no
        // readings" apart from code 0.
        if (coatPartList == null || coatPartList.size() == 0) return -1;
        int coatStatus = 0;
        List<Float> valueList = new ArrayList<>();

        int redCount = 0;
        int yellowCount = 0;
        for (CarBean.ValueBean valueBean : coatPartList) {
            // Every value is collected, whatever its coat type, for the spread test below.
            valueList.add(valueBean.getValue());
            if (valueBean.getCoatType() == 2 || valueBean.getCoatType() == 22) {
                redCount++;
            } else if (valueBean.getCoatType() == 11 || valueBean.getCoatType() == 1) {
                yellowCount++;
            }
        }

        // Red outranks yellow and yellow outranks the spread test. For example, two readings of
        // 100 and 150 with coat types 0 have a spread of 50, so the result is 1; with one reading
        // of coat type 2 the result is 2 whatever the spread.
        if (redCount > 0) {
            coatStatus = 2;
        } else if (yellowCount > 0) {
            coatStatus = 11;
        } else if (!(Collections.max(valueList) - Collections.min(valueList) < 40)) {
            coatStatus = 1;
        }
        return coatStatus;
    }

    /**
     * Type "J" wins over the value, so such a reading is 22 whatever it measures.
     */
    public static int getCoatCodeFromValue(CarBean.ValueBean valueBean) {
        if ("J".equals(String.valueOf(valueBean.getType()))) {
            return 22;
        } else {
            float value = valueBean.getValue();
            // The ranges are: below 30 gives 1, 30 to 170 gives 0, above 170 up to 250 gives 11,
            // above 250 gives 2. For example, 200 gives 11 and 170 gives 0; NaN fails every test
            // and gives 0.
            if (value < 30) return 1;
            else if (value > 170 && value <= 250) return 11;
            else if (value > 250) return 2;
        }
        return 0;
    }

    /**
     * The four arrays are indexed by list position and each may be null to skip it. With readings,
     * each non-null array needs at least as many entries as the list and, if the list is shorter
     * than 6, at least 6 entries for the fill loop.
     */
    public static void updateCoatViews(List<CarBean.ValueBean> coatPartBeans
            , View[] leftViews, View[] partBgViews
            , TextView[] partValueViews, TextView[] partTipViews) {
        if (coatPartBeans != null && coatPartBeans.size() > 0) {
            for (int index = 0; index < coatPartBeans.size(); index++) {
                CarBean.ValueBean coatPartBean = coatPartBeans.get(index);
                int color = getCoatPartColor(coatPartBean.getCoatType());
                if (leftViews != null)
                    leftViews[index].setBackgroundColor(color);
                if (partBgViews != null)
                    partBgViews[index].setBackgroundColor(color);
                if (partValueViews != null) {
                    partValueViews[index].setText(ParserUtils.buildValue(coatPartBean.getValue(), 0));
                    partValueViews[index].setTextColor(color);
                }
                if (partTipViews != null) {
                    partTipViews[index].setText(CarCoatHelper.getCoatPartTip(coatPartBean.getCoatType()));
                }
            }
            // Slots from the list size up to index 5 are cleared to the null color, an empty value
            // and a "-" tip; a list of 6 or more skips this loop.
            for (int index = coatPartBeans.size(); index < 6; index++) {
                int color = ContextHolder.getInstance().getContext().getResources().getColor(R.color.color_gcp4_null);
                if (leftViews != null)
                    leftViews[index].setBackgroundColor(color);
                if (partBgViews != null)
                    partBgViews[index].setBackgroundColor(color);
                if (partValueViews != null) {
                    partValueViews[index].setText("");
                    partValueViews[index].setTextColor(color);
                }
                if (partTipViews != null) {
                    partTipViews[index].setText("-");
                }
            }
        } else {
            // A null or empty list clears every element of each non-null array, however long it
            // is.
            int color = ContextHolder.getInstance().getContext().getResources().getColor(R.color.color_gcp4_null);
            if (leftViews != null)
                for (View item : leftViews) {
                    item.setBackgroundColor(color);
                }

            if (partBgViews != null)
                for (View item : partBgViews) {
                    item.setBackgroundColor(color);
                }
            if (partValueViews != null)
                for (TextView item : partValueViews) {
                    item.setText("");
                    item.setTextColor(color);
                }
            if (partTipViews != null) {
                for (TextView item : partTipViews) {
                    item.setText("-");
                }
            }
        }

    }

    /**
     * Labels "1" to "19", one per entry of coatPartCodes.
     */
    public static final String[] numberLabels = new String[]{
            "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15",
            "16", "17", "18", "19"
    };

    /**
     * Arrays.equals compares contents, so a different array with the same bytes still matches; -1
     * means no entry matched.
     */
    public static int indexOfCoatPart(byte[] partCode) {
        for (int i = 0; i < coatPartCodes.length; i++) {
            if (Arrays.equals(coatPartCodes[i], partCode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when any of the text fields is non-empty or either of the two double fields is nonzero.
     */
    public static boolean hasCarInfo(CarModel carInfo) {
        return !TextUtils.isEmpty(carInfo.getCar_cpxh()) ||
                !TextUtils.isEmpty(carInfo.getCar_pzhm()) ||
                !TextUtils.isEmpty(carInfo.getCar_cjh()) ||
                0d != carInfo.getCar_xslc_yb() ||
                0d != carInfo.getCar_xslc_td() ||
                !TextUtils.isEmpty(carInfo.getCar_csys()) ||
                !TextUtils.isEmpty(carInfo.getCar_czxm());
    }
}
