package com.belmelio.puzzlegamelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private void call(String method, String json) throws Exception {
        AndroidNDKHelper.ReceiveCppMessage(method, new JSONObject(json));
    }

    private List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test public void starts() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(1);
        AdView ad = (AdView) layout.getChildAt(0);
        assertEquals(List.of("connected"), log("GoogleApiClient"));
        assertSame(activity, AppActivity.getInstance());
        call("hideAdBanner", "{}");
        assertEquals(View.INVISIBLE, ad.getVisibility());
    }
}
