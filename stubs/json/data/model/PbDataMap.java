// Stand-in: the platform's data map, on json-simple's JSONObject.
package json.data.model;

import org.json.simple.JSONObject;

public class PbDataMap extends JSONObject {
    /** The value of key as text; "" when there is none. */
    public String getAsString(String key) {
        Object value = get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
