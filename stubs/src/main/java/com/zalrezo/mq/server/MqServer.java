/*
 * Stand-in for the maker's backend behind the MQ link. It records each request and answers from
 * it: Code 200, the request's ClientTimestamp echoed, template Status 1, and for the start-up
 * check ServicePackStatus 0 (service pack not paid) with its prompt, IsFreeAd false and an empty
 * AdList; ad statistics are acknowledged. Only a test's own call of set() changes an answer.
 */
package com.zalrezo.mq.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MqServer {
    public static final String CHECK_TEMPLATE = "CheckTemplate";
    public static final String APP_STARTUP = "AppStartup";
    public static final String AD_STATISTICS = "AdStatistics";

    /** Every request received, as "action json". */
    public static final List<String> REQUESTS = new ArrayList<>();
    private static final Map<String, Object> sChanges = new LinkedHashMap<>();

    private MqServer() {
    }

    /**
     * Sets one field of the answers to action, by its path in the answer ("Code",
     * "Data.Status", "Data.AuthorInfo.ServicePackStatus"); the path "" sets the whole answer.
     */
    public static synchronized void set(String action, String path, Object value) {
        sChanges.put(action + " " + path, value);
    }

    public static synchronized void reset() {
        REQUESTS.clear();
        sChanges.clear();
    }

    public static synchronized String answer(String action, String requestJson) {
        REQUESTS.add(action + " " + requestJson);
        try {
            JSONObject request = new JSONObject(requestJson);
            JSONObject data = new JSONObject().put("ClientTimestamp", request.optLong("ClientTimestamp"));
            if (CHECK_TEMPLATE.equals(action)) {
                data.put("Status", 1).put("Remark", "").put("TemplateType", 1)
                        .put("HeartbeatIntervalSecond", 30).put("HeartbeatInvalidTimes", 3);
            } else if (APP_STARTUP.equals(action)) {
                data.put("AuthorInfo", new JSONObject().put("ServicePackStatus", 0)
                        .put("ServicePackPrompt", "服务包未开通，请开通后使用").put("IsFreeAd", false)
                        .put("EngineToken", "").put("AdList", new JSONArray()));
                data.put("AppInfo", new JSONObject().put("DailyTryTimes", 3)
                        .put("FeedbackTips", "").put("OnceTryMinute", 5));
            }
            JSONObject answer = new JSONObject().put("Code", 200).put("Message", "OK").put("Data", data);
            for (Map.Entry<String, Object> change : sChanges.entrySet()) {
                String[] key = change.getKey().split(" ", 2);
                if (!key[0].equals(action)) {
                    continue;
                }
                if (key[1].isEmpty()) {
                    return String.valueOf(change.getValue());
                }
                String[] names = key[1].split("\\.");
                JSONObject node = answer;
                for (int i = 0; i < names.length - 1; i++) {
                    node = node.getJSONObject(names[i]);
                }
                node.put(names[names.length - 1], change.getValue());
            }
            return answer.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
