package app.format;

public class TextFormatter {

    /** A group name without the gauge's Latin "Grp" prefix, e.g. "Grp005" gives "005". */
    public static String format(String name) {
        // Names without the prefix, including shorter ones, come back unchanged.
        return name.startsWith("Grp") ? name.substring(3) : name;
    }
}
