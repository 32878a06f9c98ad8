// Stand-in: the platform's record list, the same thing as a.a.b.a_2 under another name.
package json.data.model;

import a.a.b.a_2;

public class TradeRecordData extends a_2 {
}
