/*
 * Module entry for the evaluation feature. It supplies a fresh find-view on each request and hands
 * only the permission factory on to a shared singleton, where it outlives this module object.
 */
package com.dramerio.model.evaluation;

import android.content.Context;
import android.view.View;

import com.dramerio.evaluation.utils.EvaluationPostMgrUtils;
import com.dramerio.model.evaluation.view.EvaluationFindView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.message.IMessageCallback;

public class CModuleEvaluation implements IModule {
	
	private Context mContext;
	private IMessageCallback mIMessageCallback;

	@Override
	public String getModuleID() {
		return "";
	}

	@Override
	public View getModuleView(Context context) {
		// A new view is built on each call, so no view state is shared between callers.
		return new EvaluationFindView(context);
	}

	@Override
	public void init(Context context, String username, String userToken) {
		// Keeps only the context; the username and token are ignored.
		mContext = context;
	}

	/**
	 * This setter and the factory setters below store nothing, except the permission factory,
	 * which the evaluation screen reads from EvaluationPostMgrUtils.
	 */
	@Override
	public void setUserFactory(IUserFactory userFactory) {
	}

	@Override
	public void setStoreFactory(IStoreFactory storeFactory) {
	}

	@Override
	public void setShareFactory(IShareFactory shareFactory) {
	}

	@Override
	public void setPlayerFactory(IPlayerFactory playerFactory) {
	}

	@Override
	public void setPermissionFactory(IPermissionFactory permissionFactory) {
		// The factory is stored in the EvaluationPostMgrUtils singleton rather than on this
		// object, so code without a reference to the module can still reach it.
		EvaluationPostMgrUtils.getInstance().setPermissionFactory(permissionFactory);
	}

	@Override
	public void setJumpFactory(IJumpFactory jumpFactory) {
		
	}
}
