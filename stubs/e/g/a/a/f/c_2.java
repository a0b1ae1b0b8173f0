/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package e.g.a.a.f;

public class c_2 {

    /** The column name in backticks, unless it already has them. */
    public static String m(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
