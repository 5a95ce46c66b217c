package com.privotec.ttplugins.analytics.unity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TTPUnityReadyDelegateTest {

    @Test
    public void eachCallbackSendsItsUnityMessage() throws Exception {
        final List<String> messages = new ArrayList<>();
        TTPUnityReadyDelegate delegate = new TTPUnityReadyDelegate((method, message) -> messages.add(method + " " + message));
        delegate.onDeltaDNAReady(true);
        delegate.onRequestEngagementComplete("start", new JSONObject("{\"a\":1}"));
        // A null parameters object leaves the parameters key out of the JSON.
        delegate.onRequestEngagementComplete("end", null);
        delegate.onRemoteValueProviderReady(false);
        // A null value sends an empty message, not "{}" or "null".
        delegate.oValueFetchComplete(null);
        // A null dictionary sends an empty JSON object.
        delegate.onDictionaryFetchComplete(null);
        assertEquals("[OnDeltaDNAReady {\"ready\":true}, OnDecisionPointResponse {\"decisionPoint\":\"start\",\"parameters\":{\"a\":1}}, "
                + "OnDecisionPointResponse {\"decisionPoint\":\"end\"}, onRemoteValueProviderReady {\"ready\":false}, "
                + "onRequestValueComplete , onRequestValueDictionaryComplete {}]", messages.toString());
    }
}
