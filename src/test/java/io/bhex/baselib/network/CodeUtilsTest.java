/*
 * Checks the verdicts CodeUtils gives on server replies built from JSON text. It covers which
 * replies pass as success, what text a failing reply toasts, and which code marks an expired
 * login. Robolectric supplies the toast, which is read back through ShadowToast.
 */
package io.bhex.baselib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.response.BaseResponse;

/** The verdicts on server replies, as the replies arrive in JSON. */
@RunWith(RobolectricTestRunner.class)
public class CodeUtilsTest {

    /**
     * Parses with the app's shared Gson, so a field absent from the JSON stays unset, just as in a
     * real reply.
     */
    private static BaseResponse reply(String json) {
        return HttpUtils.GSON.fromJson(json, BaseResponse.class);
    }

    @Test
    public void successNeedsOkCodeAndNoMessage() {
        assertTrue(CodeUtils.isSuccess(reply("{}")));
        assertTrue(CodeUtils.isSuccess(reply("{\"code\":\"0\"}")));
        // An empty msg still passes, while a non-empty msg such as "done" turns an ok code into a
        // failure.
        assertTrue(CodeUtils.isSuccess(reply("{\"code\":\"200\",\"msg\":\"\"}")));
        assertFalse(CodeUtils.isSuccess(reply("{\"code\":\"200\",\"msg\":\"done\"}")));
        assertFalse(CodeUtils.isSuccess(null));
    }

    @Test
    public void failureToastsTheMessageOrTheCode() {
        assertFalse(CodeUtils.isSuccess(reply("{\"code\":\"5\",\"msg\":\"Insufficient balance\"}"), true));
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        // With no msg to show, the toast text is built from the code instead.
        assertFalse(CodeUtils.isSuccess(reply("{\"code\":\"7\"}"), true));
        assertEquals("Please try again later [7]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredLoginOnlyOnTheNoLoginCode() {
        BaseResponse expired = reply("{\"code\":\"30000\",\"msg\":\"Please log in\"}");
        assertTrue(CodeUtils.isLogonExpires(expired));
        assertFalse(CodeUtils.isSuccess(expired));
        assertFalse(CodeUtils.isLogonExpires(reply("{\"code\":\"5\",\"msg\":\"x\"}")));
        assertFalse(CodeUtils.isLogonExpires(reply("{}")));
    }
}
