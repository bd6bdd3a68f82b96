package dramerio.library.model.im.http;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A group to create through Tencent's IM REST API (create_group), posted as its Gson JSON:
 * {"Owner_Account", "Type", "Name", "MemberList": [{"Member_Account"}]}.
 */
public class GroupReqEntity {

    /** Group types the API knows. */
    public static final String TYPE_PUBLIC = "Public";
    public static final String TYPE_PRIVATE = "Private";
    public static final String TYPE_CHAT_ROOM = "ChatRoom";

    @SerializedName("Owner_Account")
    private String ownerAccount;
    @SerializedName("Type")
    private String type;
    @SerializedName("Name")
    private String name;
    @SerializedName("MemberList")
    private List<Member> memberList;

    /**
     * type: one of the TYPE_* values; name: the group's name; members: the IM identifiers to add
     * ("dramerio_c2_" + user id), may be null. The owner is left out: the identifier sending the
     * request becomes the owner, unless setOwnerAccount names another.
     */
    public GroupReqEntity(String type, String name, List<String> members) {
        this.type = type;
        this.name = name;
        this.memberList = new ArrayList<Member>();
        if (members != null) {
            for (String account : members) {
                memberList.add(new Member(account));
            }
        }
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    /** One member to add. */
    public static class Member {
        @SerializedName("Member_Account")
        private final String memberAccount;

        public Member(String memberAccount) {
            this.memberAccount = memberAccount;
        }
    }
}
