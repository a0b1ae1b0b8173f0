package app.lgb.dbflow;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import e.g.a.a.f.e.n;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

    /**
     * Returns null for empty input or a null class, so callers must check before using the result;
     * a non-array JSON value throws.
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json) || cls == null) {
            return null;
        }
        Gson gson = new Gson();
        ArrayList<T> mList = new ArrayList<>();
        // Each element is converted on its own, so the element type comes from cls rather than
        // from a generic list type.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            mList.add(gson.fromJson(elem, cls));
        }
        return mList;
    }


    /**
     * Loads every CarModel row; loadFromCursor rebuilds each car list from its JSON.
     */
    public static List<CarModel> queryCarList() {
        return n.c().b(CarModel.class).n();
    }

    public static List<DiggerModel> queryDiggerList(){
       return n.c().b(DiggerModel.class).n();
    }


    /**
     * Updates only the name column of the row with this id; the other columns stay as they are.
     */
    public static void updateName(long id, String name) {
        n.e(CarModel.class)
                .b(CarModel_Table.name.b(name))
                .p(CarModel_Table.id.b(id))
                .g();
    }

    public static void delete(long id) {
        n.b(CarModel.class)
                .p(CarModel_Table.id.b(id))
                .g();
    }


}
