// Stand-in: the platform's data map, the same thing as a.a.b.d_2 under another name.
package json.data.model;

import a.a.b.d_2;

public class PbDataMap extends d_2 {
    public String getAsString(String key) {
        return a(key);
    }
}
