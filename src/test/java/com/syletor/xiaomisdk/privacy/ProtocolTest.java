/*
 * Tests Privacy.showProtocol and ProtocolActivity. Each known type must open ProtocolActivity with
 * its title and with the content ProtocolResult.obtain returns for that type, while an unknown
 * type only toasts. The page renders the title extra and the HTML content extra as text, and keeps
 * the layout's defaults when no extras are given.
 */
package com.syletor.xiaomisdk.privacy;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syletor.xiaomisdk.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    @Test
    public void showProtocolOpensEachKnownType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // first and policy map to the same title; type names are case-sensitive, which the next
        // test shows by passing User.
        String[][] typesAndTitles = {{"first", "隐私政策"}, {"user", "用户协议"}, {"policy", "隐私政策"}, {"third", "第三方信息共享清单"}};
        for (String[] typeAndTitle : typesAndTitles) {
            // A new Privacy is made for each type from the same activity; getNextStartedActivity
            // removes each intent, so each round reads only its own.
            new Privacy(activity).showProtocol(typeAndTitle[0]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProtocolActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(typeAndTitle[1], intent.getStringExtra(ProtocolActivity.EXTRA_TITLE));
            // The expected content comes from ProtocolResult.obtain for the same type, so this
            // test does not pin the text itself.
            assertEquals(ProtocolResult.obtain(typeAndTitle[0]).getContent(), intent.getStringExtra(ProtocolActivity.EXTRA_CONTENT));
        }
    }

    @Test
    public void unknownTypeToastsAndOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Privacy(activity).showProtocol("User");
        assertEquals("无对应类型的协议:User", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void protocolPageShowsTitleAndHtmlContent() {
        Intent intent = new Intent()
                .putExtra(ProtocolActivity.EXTRA_TITLE, "用户协议")
                .putExtra(ProtocolActivity.EXTRA_CONTENT, "<p>请您<b>充分阅读</b></p>");
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The markup is rendered, so the visible text has no tags; trim removes the trailing line
        // breaks that rendering a paragraph adds.
        assertEquals("请您充分阅读", ((TextView) activity.findViewById(R.id.content)).getText().toString().trim());
    }

    @Test
    public void protocolPageWithoutExtrasKeepsLayoutDefaults() {
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        assertEquals("协议", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.content)).getText().toString().isEmpty());
    }
}
