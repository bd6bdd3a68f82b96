/*
 * Plugs the guard module into the host's module system. init must run first: it stores the
 * Context, sets up CGuardManager with the user name and token, and derives the message id from
 * this class. That id then serves as the module id, the message id and the key checked in
 * onJumpGuardList. The factories passed in are stored in GuardMgrUtils for the rest of the module.
 * The home message is pushed only after the host registers a callback, and tapping that entry goes
 * through a permission check before the activity to open is chosen.
 */
package com.dramerio.model.guard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dramerio.model.guard.model.CGuardManager;
import com.dramerio.model.guard.utils.GuardMgrUtils;
import com.dramerio.model.guard.view.GuardFindView;
import com.dramerio.model.guard.view.GuardIndexView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.jump.IJumpGuardListProvider;
import com.dramerio.model.thridpart.module.message.CMessage;
import com.dramerio.model.thridpart.module.message.IMessageCallback;
import com.dramerio.model.thridpart.module.message.IMessageProvider;

public class CModuleGuard implements IModule, IMessageProvider, IJumpGuardListProvider {

	/**
	 * Set in init. updateMessage, createMessageView and the jump handler all read it, so each
	 * needs init to have run.
	 */
	private Context mContext;

	private IMessageCallback mIMessageCallback;

	@Override
	public void init(Context context, String userName, String userToken) {
		mContext = context;
		CGuardManager.getInstance().init(context, userName);
		// Must follow the manager's init, since getModuleID and onJumpGuardList read this id back.
		CGuardManager.getInstance().setMessageID(getClass());
		CGuardManager.getInstance().setUserToken(userToken);
	}

	@Override
	public String getModuleID() {
		return CGuardManager.getInstance().getMessageID();
	}

	@Override
	public View getModuleView(Context context) {
		return new GuardFindView(context);
	}

	@Override
	public void setUserFactory(IUserFactory userFactory) {
		GuardMgrUtils.getInstance().setUserFactory(userFactory);
	}

	@Override
	public void setStoreFactory(IStoreFactory storeFactory) {
		GuardMgrUtils.getInstance().setStoreFactory(storeFactory);
	}

	@Override
	public void setShareFactory(IShareFactory shareFactory) {
		
	}

	@Override
	public void setPlayerFactory(IPlayerFactory playerFactory) {
		GuardMgrUtils.getInstance().setPlayerFactory(playerFactory);
	}

	@Override
	public void setPermissionFactory(IPermissionFactory permissionFactory) {
		GuardMgrUtils.getInstance().setPermissionFactory(permissionFactory);
	}

	@Override
	public void setJumpFactory(IJumpFactory jumpFactory) {
		
	}

	@Override
	public void updateMessage(boolean isDBCallback) {
		// Without a registered callback the update is dropped, not queued.
		if (null != mIMessageCallback) {
			String message_title = mContext.getString(R.string.index_item_baojing);
			// The message always carries a fixed time string and the module id as its object (a
			// null object would take the card off the home list); only the title comes from
			// resources.
			mIMessageCallback.onUpdateMessage(new CMessage(getModuleID(),
					message_title, "1970-01-01 00:00:00", getModuleID()));
		}
	}

	@Override
	public void setCallBack(IMessageCallback callback) {
		mIMessageCallback = callback;
	}

	@Override
	public View createMessageView(Fragment fragment) {
		// Built with the Context from init rather than the fragment's; the fragment is passed
		// along so the card can launch through it.
		return new GuardIndexView(mContext, fragment);
	}

	@Override
	public void onJumpGuardList(String message_id) {
		// Ids from other modules fall through with no action.
		if (CGuardManager.getInstance().getMessageID().equals(message_id)) {
			IPermissionFactory factory = GuardMgrUtils.getInstance()
					.getPermissionFactory();
			factory.checkUserWidget("1000033",
					new IPermissionCallback<Boolean>() {

						@Override
						public void onPermissionResult(Boolean result) {
							// A true permission result opens the guard list; false opens the
							// business-not-open screen instead.
							mContext.startActivity(new Intent(
									result ? "com.dramerio.view.activity.action.GuardListActivity"
											: "com.dramerio.view.activity.action.BusinessNotOpenActivity"));
						}
					});
		}
	}

}
