/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package e.g.a.a.f.e.t;

/** A column of a table. */
public interface a {
}
