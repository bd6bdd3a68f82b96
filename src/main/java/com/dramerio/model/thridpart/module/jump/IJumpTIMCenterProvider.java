package com.dramerio.model.thridpart.module.jump;

/**
 * A module that opens the instant-message centre for a user.
 */
public interface IJumpTIMCenterProvider {

    void onJumpTIMCenter(String user_id);
}
