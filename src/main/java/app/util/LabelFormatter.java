/*
 * Turns group names, car type codes and unit numbers into display text, taking the car type and
 * unit strings from app resources.
 */
package app.util;

import android.text.TextUtils;

import app.format.TextFormatter;
import app.lgb.com.renrenia.global.GoApplication;

import com.lgb.renrenia.R;

public class LabelFormatter {

    public static String formatName(String name)
    {
        // The fixed prefix and formatting apply only in Chinese mode and only to a non-empty name;
        // otherwise the name comes back unchanged, null included.
        if(GoApplication.getInstance().isChinese() && !TextUtils.isEmpty(name))
            return "数据组" + TextFormatter.format(name);
        return name;
    }

    /** The formatted group name, with characters a file name cannot hold replaced by '_'. */
    public static String toFileName(String name) {
        // An empty or null name yields an empty string and never reaches formatName.
        return TextUtils.isEmpty(name) ? "" : formatName(name).replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static String getCarTypeLabel(char type) {
        // Codes N and A share one label and F and J share another; any other character gives an
        // empty string.
        if("N".equals(String.valueOf(type)))
        {
            return ContextHolder.getInstance().getString(R.string.device_car_n_fe);
        }
        else if("F".equals(String.valueOf(type)))
        {
            return ContextHolder.getInstance().getString(R.string.device_car_fe);
        }
        else if("A".equals(String.valueOf(type)))
        {
            return ContextHolder.getInstance().getString(R.string.device_car_n_fe);
        }
        else if("J".equals(String.valueOf(type)))
        {
            return ContextHolder.getInstance().getString(R.string.device_car_fe);
        }
        else
        {
            return "";
        }
    }

    public static String getUnitLabel(int unit)
    {
        // 1 gives the unit_mm label, 2 unit_mil and 3 unit_inch, and every other value, 0
        // included, falls back to the micrometre label.
        return unit == 1? ContextHolder.getInstance().getString(R.string.unit_mm): unit==2? ContextHolder.getInstance().getString(R.string.unit_mil):unit==3? ContextHolder.getInstance().getString(R.string.unit_inch): ContextHolder.getInstance().getString(R.string.unit_μm);
    }
}
