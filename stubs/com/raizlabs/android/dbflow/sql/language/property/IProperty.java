/* Stand-in for the DBFlow database library (not served by any registry), under its own names:
 * just the members the app calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language.property;

/** A column of a table. */
public interface IProperty {
}
