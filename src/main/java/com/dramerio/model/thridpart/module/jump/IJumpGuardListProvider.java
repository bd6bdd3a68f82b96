package com.dramerio.model.thridpart.module.jump;

/**
 * A module that opens the guard list for a pushed message addressed to it.
 */
public interface IJumpGuardListProvider {

    void onJumpGuardList(String message_id);
}
