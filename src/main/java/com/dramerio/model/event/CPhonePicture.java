/*
 * Module entry for the event feature, which keeps its state in two singletons. init fills
 * CEventManager with the context, user name, token and this class, and the factory setters pass
 * the user, store, player and permission factories to EventMgrUtils. The share and jump factories
 * are dropped.
 */
package com.dramerio.model.event;

import android.content.Context;
import android.view.View;

import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.utils.EventMgrUtils;
import com.dramerio.model.event.view.PhoneFindView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class CPhonePicture implements IModule {

	@Override
	public String getModuleID() {
		// The ID is read back from CEventManager, where init records this class through
		// setMessagePID.
		return CEventManager.getInstance().getMessagePID();
	}

	@Override
	public View getModuleView(Context context) {
		// Each call returns a new PhoneFindView.
		return new PhoneFindView(context);
	}

	@Override
	public void init(Context context, String username, String usertoken) {
		CEventManager.getInstance().init(context, username);
		CEventManager.getInstance().setUserToken(usertoken);
		CEventManager.getInstance().setMessagePID(this.getClass());
	}

	@Override
	public void setUserFactory(IUserFactory userFactory) {
		// The factory is held by the EventMgrUtils singleton rather than by this object, which
		// keeps no fields of its own.
		EventMgrUtils.getInstance().setUserFactory(userFactory);
	}

	@Override
	public void setStoreFactory(IStoreFactory storeFactory) {
		EventMgrUtils.getInstance().setStoreFactory(storeFactory);
	}
	
	@Override
	public void setPlayerFactory(IPlayerFactory playerFactory) {
		EventMgrUtils.getInstance().setPlayerFactory(playerFactory);
	}

	@Override
	public void setShareFactory(IShareFactory shareFactory) {
	}

	@Override
	public void setPermissionFactory(IPermissionFactory permissionFactory) {
		EventMgrUtils.getInstance().setPermissionFactory(permissionFactory);
	}

	@Override
	public void setJumpFactory(IJumpFactory jumpFactory) {
	}
	
}
