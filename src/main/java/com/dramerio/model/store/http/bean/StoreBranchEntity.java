/*
 * Holds a reply's store-tree nodes. Each node points to its parent through parent_id, and every
 * value, including the depth and the store flag, is a string.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The nodes of the store tree.
 */
public class StoreBranchEntity extends BaseEntity {

    /**
     * No code here assigns the list, so getData returns null unless a parser has filled it.
     */
    private List<StoreBranch> data;

    public List<StoreBranch> getData() {
        return data;
    }

    public static class StoreBranch {

        private String group_id;
        private String parent_id;
        private String branch_code;
        private String depth;
        /**
         * A text flag: IStoreBranch treats "1" as a store and any other value as a group.
         */
        private String is_store;
        private String create_time;
        private String last_uptime;

        public String getGroup_id() {
            return group_id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getBranch_code() {
            return branch_code;
        }

        public String getDepth() {
            return depth;
        }

        public String getIs_store() {
            return is_store;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getLast_uptime() {
            return last_uptime;
        }
    }
}
