// Stand-in: the platform's record list, on json-simple's JSONArray.
package json.data.model;

import org.json.simple.JSONArray;

public class TradeRecordData extends JSONArray {
}
