package com.dramerio.model.message.db;

import com.dramerio.model.message.db.bean.IMessageList;

import java.util.List;

/**
 * The local store of one user's message list (the first page last loaded from the server).
 */
public interface IMessageSqliteDao {

    /**
     * Replaces the stored list with this one, keeping its order. null leaves the store as it is;
     * an empty list empties it.
     */
    void replaceMessageSystem(List<IMessageList> list);

    /** The stored list in the order it was given; empty when nothing is stored. */
    List<IMessageList> queryMessageSystem();
}
