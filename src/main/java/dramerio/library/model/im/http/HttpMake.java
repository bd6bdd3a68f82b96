/*
 * Builds and queues the HTTP requests behind the IM feature: fetching a user signature, two user
 * lists, and creating a group. Each request method wraps the caller's listener so that success and
 * failure are passed on with request code 1, and a null listener is ignored. It then builds a URL,
 * creates a Gson GET or POST request typed to the expected entity, tags it "1" and adds it to the
 * shared HttpManager queue. The GET URLs are built from name-value pair state inherited from
 * HttpUrlBaseBuilder. builderUrl resets that state on every call, so building two URLs at once on
 * one instance would mix their pairs.
 */
package dramerio.library.model.im.http;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.tencent.tls.service.TLSService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import dramerio.library.model.im.TLSHelper;

public class HttpMake extends HttpUrlBaseBuilder {
    private HttpMake() {

    }

    private static HttpMake instance;

    /**
     * Returns the single shared instance, creating it on the first call.
     */
    public static HttpMake getInstance() {
        if (instance == null) {
            instance = new HttpMake();
        }
        return instance;
    }


    /**
     * Fetches the signature as a UserSigEntity from the IM host's usersig path, sending
     * platform=android along with the common token parameters.
     */
    public void requestSig(final OnRequestListener<UserSigEntity> listener) {
        HttpRequest request = new HttpRequest(new HttpRequest.RequestListener<UserSigEntity>() {

            @Override
            public void onRequestSuccess(UserSigEntity entity) {
                if (listener != null)
                    listener.onRequestSuccess(1, entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null)
                    listener.onRequestFailed(1, entity);
            }
        });
        // Goes to the two-argument builderUrl, which always uses HOSTURL_IM as the host.
        Map map = new HashMap();
        map.put("platform", "android");
        String url = builderUrl(map, ComParams.URL.usersig);
        Request<?> g = request.createGsonRequestByGet(url, null, null, new TypeToken<UserSigEntity>() {
        });
        // Every request here shares tag "1", so cancelling that tag on the Volley queue cancels
        // all of them together.
        g.setTag("1");
        HttpManager.getInstance().getRequestQueue().add(g);

    }

    public void requestUserList(final OnRequestListener<UserListEntity> listener) {
        HttpRequest request = new HttpRequest(new HttpRequest.RequestListener<UserListEntity>() {

            @Override
            public void onRequestSuccess(UserListEntity entity) {
                if (listener != null)
                    listener.onRequestSuccess(1, entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null)
                    listener.onRequestFailed(1, entity);
            }
        });
        // With a null map, only the common token parameters reach the query, and the host is the
        // auth host rather than the IM host.
        String url = builderUrl(null, ComParams.URL.userlist, ComParams.URL.HOSTURL_Auth);
        Request<?> g = request.createGsonRequestByGet(url, null, null, new TypeToken<UserListEntity>() {
        });
        g.setTag("1");
        HttpManager.getInstance().getRequestQueue().add(g);

    }

    public void requestUserListGroup(final OnRequestListener<UserListGroupEntity> listener) {
        HttpRequest request = new HttpRequest(new HttpRequest.RequestListener<UserListGroupEntity>() {

            @Override
            public void onRequestSuccess(UserListGroupEntity entity) {
                if (listener != null)
                    listener.onRequestSuccess(1, entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null)
                    listener.onRequestFailed(1, entity);
            }
        });
        Map map = new HashMap();
        // The only difference from requestUserList's query is this is_group=1 pair, along with the
        // user/user_list path.
        map.put("is_group", "1");
        String url = builderUrl(map, ComParams.URL.userlistGroup, ComParams.URL.HOSTURL_Auth);
        Request<?> g = request.createGsonRequestByGet(url, null, null, new TypeToken<UserListGroupEntity>() {
        });
        g.setTag("1");
        HttpManager.getInstance().getRequestQueue().add(g);

    }

    /**
     * Posts the request entity as JSON to the group-creation endpoint and delivers the parsed
     * GroupEntity.
     */
    public void createGroup(final GroupReqEntity g, // TODO: 构建Group并IM
                            final OnRequestListener<GroupEntity> listener) {
        HttpRequest request = new HttpRequest(new HttpRequest.RequestListener<GroupEntity>() {

            @Override
            public void onRequestSuccess(GroupEntity entity) {
                if (listener != null)
                    listener.onRequestSuccess(1, entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null)
                    listener.onRequestFailed(1, entity);
            }
        });
        // The group URL takes the signature that TLS keeps for TLSHelper.userID, so a login must
        // already have set both.
        String qqurl = builderIMURL();
        // The body is g serialised by makeIMJson, and the URL carries the identity, so no token
        // parameters are sent.
        Request<?> g2 = request.createGsonRequestByPost(qqurl, null, null, makeIMJson(g), new TypeToken<GroupEntity>() {
        });
        g2.setTag("1");
        HttpManager.getInstance().getRequestQueue().add(g2);
    }

    /**
     * Builds the query by plain string concatenation rather than through the name-value pairs, so
     * the signature and identifier go in exactly as TLS and TLSHelper hold them.
     */
    private String builderIMURL() {
        String qqurl = ComParams.URL.HOSTURL_QQ_Group + "usersig=" + TLSService.getInstance().getUserSig(TLSHelper.userID) + "&identifier=" + TLSHelper.userID + "&" +
                "sdkappid=YOUR_SDK_APPID" + "&contenttype=json";
        return qqurl;
    }

    /**
     * Uses Gson's default settings, which write the entity's fields by name and leave out null
     * fields.
     */
    public String makeIMJson(GroupReqEntity g) {
        Gson gson = new Gson();
        String json = gson.toJson(g);
        return json;
    }


    /**
     * Clears the pairs first so that a previous request's parameters do not carry over, then adds
     * the app token, then the caller's entries in map iteration order.
     */
    public String builderUrl(Map<String, String> map, String url, String hostURL) {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        if (map != null) {
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                addBasicNameValuePairs(entry.getKey(), entry.getValue());
            }
        }

        return buildRequestUrl(hostURL + url, encodeParamsToUrl(false).toString());
    }

    /**
     * Same steps as the three-argument form, but the host is always HOSTURL_IM.
     */
    public String builderUrl(Map<String, String> map, String url) {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", AppMgrUtils.getInstance().getToken());
        if (map != null) {
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                addBasicNameValuePairs(entry.getKey(), entry.getValue());
            }
        }

        return buildRequestUrl(ComParams.URL.HOSTURL_IM + url, encodeParamsToUrl(false).toString());
    }

}
