/*
 * Static helpers for the car and digger tables. A Gson-based parser turns a JSON array string into
 * a list of a given class, and two queries load every row of each model. Two more methods update a
 * car's name and delete a car row by id through DBFlow's SQLite builder and the CarModel_Table
 * properties.
 */
package app.lgb.dbflow;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

    /**
     * Parses each array element on its own into cls. Returns null rather than an empty list when
     * json is null or empty or cls is null, so callers must check before use. Text whose top level
     * is not a JSON array makes getAsJsonArray throw.
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json) || cls == null) {
            return null;
        }
        Gson gson = new Gson();
        ArrayList<T> mList = new ArrayList<>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            mList.add(gson.fromJson(elem, cls));
        }
        return mList;
    }


    /**
     * Each returned model is filled by loadFromCursor, so its carList is already parsed from
     * valueList.
     */
    public static List<CarModel> queryCarList() {
        return SQLite.select().from(CarModel.class).queryList();
    }

    public static List<DiggerModel> queryDiggerList(){
       return SQLite.select().from(DiggerModel.class).queryList();
    }


    /**
     * Changes only the name column of the row with this id; an absent id changes nothing.
     */
    public static void updateName(long id, String name) {
        SQLite.update(CarModel.class)
                .set(CarModel_Table.name.eq(name))
                .where(CarModel_Table.id.eq(id))
                .execute();
    }

    /**
     * Removes the car row with this id; an absent id removes nothing.
     */
    public static void delete(long id) {
        SQLite.delete(CarModel.class)
                .where(CarModel_Table.id.eq(id))
                .execute();
    }


}
