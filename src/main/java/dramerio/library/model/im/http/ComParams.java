package dramerio.library.model.im.http;

public interface ComParams {
    interface key {
        /**
         * Prepended to the app user id to form the IM identifier, for example "dramerio_c2_" plus
         * "42" gives "dramerio_c2_42".
         */
        String IMLoginPre = "dramerio_c2_";
        String sig = "sig";
        String sigTime = "sigTime";

    }

    interface URL {
        String HOSTURL_Auth = "https://auth.api.example/";
        String HOSTURL_IM = "https://im.api.example/";
        String HOSTURL_QQ_Group = "https://console.tim.qq.com/v4/group_open_http_svc/create_group?";
        String userlist = "b/userlist";
        String userlistGroup = "user/user_list";
        String AV = "1.1";
        String usersig = "qqopenim/usersig";
    }

}
