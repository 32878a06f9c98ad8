// Stand-in for the platform's JSON list: hands on to json-simple's JSONArray.
package a.a.b;

import org.json.simple.JSONArray;

public class a_2 extends JSONArray {
}
