package com.dramerio.model.thridpart.module.factory;

import com.dramerio.model.thridpart.module.bean.IUserInfo;

/**
 * The host's signed-in user, handed to each module.
 */
public interface IUserFactory {

    IUserInfo deliveryUserInfo();
}
