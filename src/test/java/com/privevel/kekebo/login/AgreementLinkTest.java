/*
 * Checks that tapping the agreement text on the sign-in screen starts ZcxyActivity. It then checks
 * that the started screen, built from that same intent, shows the agreement title and loads the
 * URL from its jumpurl extra into its web view.
 */
package com.privevel.kekebo.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AgreementLinkTest extends BackendTestCase {

    @Test
    public void agreementLinkOpensItsPage() {
        MyLoginActivityA signIn = openSignIn();

        signIn.findViewById(R.id.txtXY).performClick();
        Intent page = shadowOf(signIn).getNextStartedActivity();
        assertEquals(ZcxyActivity.class.getName(), page.getComponent().getClassName());
        // Building from the captured intent keeps its extras, so the page gets the same jumpurl
        // that the sign-in screen chose.
        ZcxyActivity agreement = Robolectric.buildActivity(ZcxyActivity.class, page).setup().get();
        assertEquals("服务协议", ((TextView) agreement.findViewById(R.id.rl_title_name)).getText().toString());
        assertEquals(page.getStringExtra("jumpurl"), shadowOf((WebView) agreement.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }
}
