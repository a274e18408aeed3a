/*
 * Stand-in (not the real SDK) for the Getui push SDK: no push service here. sendFeedbackMessage
 * records the feedback ("taskid/messageid/actionid") in feedback, newest last.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    private static final PushManager instance = new PushManager();
    public final List<String> feedback = new ArrayList<>();

    public static PushManager getInstance() {
        return instance;
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        feedback.add(taskid + "/" + messageid + "/" + actionid);
        return true;
    }
}
