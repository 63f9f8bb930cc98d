/*
 * Drives the app's API layer against the test backend and checks each reply. The first test builds
 * one ApiManager whose delegate appends every response to the shared replies list. Each call is
 * followed by reply(), which waits for that response, removes it and checks that it is tagged with
 * the called URL, so calls and replies pair up in order. Later calls read back what earlier ones
 * wrote: online state, location, messages and status views. The second test uses ApiRequest and
 * VolleyRequest directly to check the types their results arrive as.
 */
package com.lorvinia;

import static com.lorvinia.TestSupport.newMobile;
import static com.lorvinia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.android.volley.Request;
import com.lorvinia.application.GetSet;
import com.lorvinia.application.apimanager.manager.ApiManager;
import com.lorvinia.application.apimanager.manager.ApiManagerDelegate;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.apimanager.request.ApiRequest;
import com.lorvinia.application.apimanager.request.ApiRequestDelegate;
import com.lorvinia.application.apimanager.request.VolleyRequest;
import com.lorvinia.application.apimanager.response.ApiResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApiManager posts each call's fields to its endpoint and hands the tagged reply to its delegate. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    /**
     * Filled by the delegate and emptied from the front by reply(), so it holds only responses not
     * yet checked.
     */
    private final List<ApiResponse.ResponseModel> replies = new ArrayList<>();

    /**
     * Takes the oldest reply, fails if its RequestTag is not the expected URL, and parses its
     * StringResponse body as JSON. It relies on one call being outstanding at a time.
     */
    private JSONObject reply(String url) throws Exception {
        waitFor(() -> !replies.isEmpty());
        ApiResponse.ResponseModel reply = replies.remove(0);
        assertEquals(url, reply.RequestTag);
        return new JSONObject(reply.StringResponse);
    }

    @Test
    public void everyCallReachesItsEndpoint() throws Exception {
        String mobileA = newMobile();
        String userA = TestSupport.signUp(mobileA);
        String userB = TestSupport.signUp(newMobile());
        String friendListId = TestSupport.befriend(userB, mobileA);
        // Adds a status for A directly through the backend, with a picture URL under BASE_URL. Its
        // id is used for the view log at the end.
        String statusId = TestSupport.backend().addStatus(userA, ApiUrl.BASE_URL + "status/5.png");
        ApiManager apiManager = new ApiManager(new ApiManagerDelegate() {
            @Override
            public void onReceiveResponse(Object data) {
                replies.add((ApiResponse.ResponseModel) data);
            }

            @Override
            public void onReceiveError(Object data) {
            }
        });

        apiManager.updateOnlineOfflineStatus(userA, "yes");
        assertEquals(1, reply(ApiUrl.UPDATE_ONLINE_OFFLINE).getInt("success"));
        // Reads back the online flag the previous call set, and the mobile number A signed up
        // with.
        apiManager.getUserInformation(userA);
        JSONObject details = reply(ApiUrl.GET_USER_INFORMATION);
        assertEquals("yes", details.getString("isonline"));
        assertEquals(mobileA, details.getString("mobile_no"));

        apiManager.getLocationService(userA, 12.9716, 77.5946);
        assertEquals(1, reply(ApiUrl.GET_LOCATION).getInt("success"));
        // B asks from a point 0.001 degrees of longitude east of A's location. A must be the first
        // entry, at the asserted distance of 108.
        apiManager.getFriendNearYouService(userB, 12.9716, 77.5956);
        JSONObject near = reply(ApiUrl.GET_NEAR_BY_USER_FRIEND).getJSONArray("message").getJSONObject(0);
        assertEquals(userA, near.getString("userId"));
        assertEquals(108, near.getInt("distance"));

        // An unescaped ampersand would split a form-encoded body, so the message must come back
        // whole in every later read.
        apiManager.sendMessage(userB, friendListId, userA, "Hey & hi");
        assertEquals(1, reply(ApiUrl.SEND_MESSAGE).getInt("success"));
        apiManager.getChatListDetail(userA);
        JSONObject row = reply(ApiUrl.CHAT_LIST_DETAILS).getJSONArray("chat_list_message").getJSONObject(0);
        assertEquals("Hey & hi", row.getString("msg"));
        assertEquals(1, row.getInt("unreadmsg_count"));
        // The unread count is 1 before the history is fetched and 0 after, so fetching the history
        // marks the message as read.
        apiManager.chatHistory(userA, friendListId);
        assertEquals("Hey & hi", reply(ApiUrl.CHAT_HISTORY).getJSONArray("message").getJSONObject(0).getString("message"));
        apiManager.getChatListDetail(userA);
        assertEquals(0, reply(ApiUrl.CHAT_LIST_DETAILS).getJSONArray("chat_list_message").getJSONObject(0).getInt("unreadmsg_count"));

        // B is logged as a viewer of A's status, which the backend then reports as a total_viewers
        // string of "1".
        apiManager.getUpdateUserStatusLog(statusId, userB, "yes");
        assertEquals(1, reply(ApiUrl.UPDATE_USER_STATUS_LOG).getInt("success"));
        assertEquals("1", TestSupport.post("get_user_status.php", "userId", userA)
                .getJSONArray("status_array").getJSONObject(0).getString("total_viewers"));
    }

    @Test
    public void ownDelegateGetsStreamRepliesAsBytes() throws Exception {
        String mobile = newMobile();
        TestSupport.signUp(mobile);
        List<Object> results = new ArrayList<>();
        // This delegate gets the raw result object. For volleyStreamRequest it arrives as a byte
        // array, decoded here as UTF-8.
        new ApiRequest(new ApiRequestDelegate() {
            @Override
            public void handlingResponse(Object result) {
                results.add(result);
            }

            @Override
            public void handlingError(Object result) {
            }
        }).volleyStreamRequest(ApiUrl.CHECK_NUMBER_REGISTER, "mobile_no=" + mobile, "check");
        waitFor(() -> !results.isEmpty());
        JSONObject reply = new JSONObject(new String((byte[]) results.get(0), StandardCharsets.UTF_8));
        assertEquals(1, reply.getInt("success"));

        // A plain request with no headers of its own sends Volley's.
        GetSet.getInstance().getRequestQueue().add(new VolleyRequest(Request.Method.POST, ApiUrl.CHECK_NUMBER_REGISTER,
                null, "mobile_no=" + mobile, results::add, results::add));
        // Both listeners add to the same list, so the second entry is this request's result.
        // Casting it to String checks that it came as text.
        waitFor(() -> results.size() == 2);
        assertEquals(1, new JSONObject((String) results.get(1)).getInt("success"));
    }
}
