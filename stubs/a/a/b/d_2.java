// Stand-in for the platform's JSON map: hands on to json-simple's JSONObject.
package a.a.b;

import org.json.simple.JSONObject;

public class d_2 extends JSONObject {
    /** The value of key as text; "" when there is none. */
    public String a(String key) {
        Object value = get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** The map as JSON text. */
    public String a() {
        return toJSONString();
    }
}
