/*
 * Reflection joins the two sides. The constructor collects the scope class's public static methods
 * and writes one prompt-based stub per method into the inject URL, and call looks up a message's
 * method name in that same list. Invoked methods must take a WebView and a JSONArray; any other
 * signature fails in call and is answered as an error.
 */
package app.lgb.webview;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets a page call the public static methods of a scope class: the inject URL defines
 * window.&lt;name&gt;.&lt;method&gt;(args...), which sends {"method":..,"args":[..]} through prompt();
 * call runs the method with the WebView and the JSON arguments and answers
 * {"code":200,"result":..} or {"code":500,"msg":..}.
 */
public class JsBridge {
    private final String injectUrl;
    /**
     * Only the methods that also got a JavaScript stub, so a page can reach nothing else.
     */
    private final List<Method> methods = new ArrayList<>();

    public JsBridge(String jsObjectName, Class<?> scopeClass) {
        StringBuilder js = new StringBuilder("javascript:(function(){window.").append(jsObjectName).append("={");
        for (Method method : scopeClass.getDeclaredMethods()) {
            if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())) {
                methods.add(method);
                // Example: a method getToken under the object name "app" becomes
                // window.app.getToken(1,'a'), which sends {"method":"getToken","args":[1,"a"]}.
                js.append(method.getName()).append(":function(){return prompt(JSON.stringify({method:'")
                        .append(method.getName()).append("',args:Array.prototype.slice.call(arguments)}));},");
            }
        }
        injectUrl = js.append("};})()").toString();
    }

    public String getInjectUrl() {
        return injectUrl;
    }

    public String call(WebView webView, String message) {
        try {
            JSONObject request = new JSONObject(message);
            String name = request.getString("method");
            // A missing args field is passed as an empty array, never as null.
            JSONArray args = request.optJSONArray("args");
            for (Method method : methods) {
                // When several methods share a name, the first one in the list is run.
                if (method.getName().equals(name)) {
                    Object result = method.invoke(null, webView, args == null ? new JSONArray() : args);
                    // A null result leaves out the result key, because org.json's put removes a
                    // key that is given null.
                    return new JSONObject().put("code", 200).put("result", result).toString();
                }
            }
            return error("method not found: " + name);
        } catch (JSONException | ReflectiveOperationException | IllegalArgumentException e) {
            return error(e.toString());
        }
    }

    private static String error(String msg) {
        return "{\"code\":500,\"msg\":" + JSONObject.quote(msg) + "}";
    }
}
