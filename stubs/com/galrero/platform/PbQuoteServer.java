// Stand-in for the platform's quote module: each market's contracts, read from pb_name_table.json.
package com.galrero.platform;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PbQuoteServer {
    private final JSONObject markets;

    PbQuoteServer() {
        try (InputStreamReader reader = new InputStreamReader(
                PbQuoteServer.class.getResourceAsStream("pb_name_table.json"), StandardCharsets.UTF_8)) {
            markets = (JSONObject) new JSONParser().parse(reader);
        } catch (Exception e) {
            throw new IllegalStateException("pb_name_table.json", e);
        }
    }

    /** The market's contracts as {code, name, price decimals, group flag}; empty for an unknown market. */
    public List<String[]> getContracts(short market) {
        List<String[]> result = new ArrayList<>();
        JSONArray rows = (JSONArray) markets.get(String.valueOf(market));
        if (rows != null) {
            for (Object row : rows) {
                result.add((String[]) ((JSONArray) row).toArray(new String[0]));
            }
        }
        return result;
    }
}
