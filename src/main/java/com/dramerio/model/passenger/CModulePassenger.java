/*
 * Plugs the passenger feature into the host's module system: init sets up the shared
 * CPassengerManager for the user, the factory setters hand the store, share and permission
 * factories to PassengerMgrUtils, and the view methods build passenger views. As a message
 * provider it posts a passenger summary to the registered callback a second after updateMessage.
 * As a store provider it fetches a store's passenger count and writes it into a given view. init
 * has to run first, since later calls read mContext and the manager's message ID.
 */
package com.dramerio.model.passenger;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.model.CPassengerManager;
import com.dramerio.model.passenger.task.PassengerListTask;
import com.dramerio.model.passenger.utils.PassengerMgrUtils;
import com.dramerio.model.passenger.view.PassengerFindView;
import com.dramerio.model.passenger.view.PassengerIndexNewView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.digram.IStoreDigramProvider;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.message.CMessage;
import com.dramerio.model.thridpart.module.message.IMessageCallback;
import com.dramerio.model.thridpart.module.message.IMessageProvider;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.List;

public class CModulePassenger implements IModule, IMessageProvider, IStoreDigramProvider {
    private Context mContext;
    /**
     * Null until setCallBack; while it is null, updateMessage posts nothing.
     */
    private IMessageCallback mIMessageCallback;

    @Override
    public void init(Context context, String userName, String userToken) {
        mContext = context;

        CPassengerManager.getInstance().init(context, userName);
        CPassengerManager.getInstance().setUserToken(userToken);
        // The module ID is set from this class object and read back by getModuleID.
        CPassengerManager.getInstance().setMessageID(getClass());
    }

    @Override
    public String getModuleID() {
        return CPassengerManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        return new PassengerFindView(context);
    }

    @Override
    public void setUserFactory(IUserFactory factory) {
    }

    @Override
    public void setStoreFactory(IStoreFactory factory) {
        PassengerMgrUtils.getInstance().setStoreFactory(factory);
    }

    @Override
    public void setShareFactory(IShareFactory factory) {
        PassengerMgrUtils.getInstance().setShareFactory(factory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory factory) {
    }

    @Override
    public void setPermissionFactory(IPermissionFactory factory) {
        PassengerMgrUtils.getInstance().setIPermissionFactory(factory);
    }

    @Override
    public void setJumpFactory(IJumpFactory factory) {

    }

    @Override
    public void updateMessage(boolean isDBCallback) {
        // The Handler binds to the calling thread's Looper, so updateMessage must be called from a
        // thread that has one, such as the main thread; the runnable runs there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, so a callback set during the delay is still
                // used.
                if (mIMessageCallback != null) {
                    String title = mContext.getString(R.string.info_passenger_index_title);
                    String time = DateUtils.getInstance().createDate();
                    // The module ID fills both the first and the last field of the message; the
                    // time is taken when the runnable fires, not when updateMessage was called.
                    mIMessageCallback.onUpdateMessage(new CMessage(getModuleID(), title, time, getModuleID()));
                }
            }
        }, 1000);
    }

    @Override
    public void setCallBack(IMessageCallback callback) {
        mIMessageCallback = callback;
    }

    @Override
    public View createMessageView(Fragment f) {
        return new PassengerIndexNewView(mContext, f);
    }

    @Override
    public View getStoreDigramView(Context context, String store_id, final View txtView) {
        // Each call gets a task of its own, so each store's count reaches the view given with it.
        PassengerListTask task = new PassengerListTask(context);
        task.addCallback(new PassengerListTask.OnPassengerListCallBack() {
            @Override
            public void onPassengerList(List<IPassenger> list) {
                // Example: a list whose first passenger has enter count 12 shows "12"; a null or
                // empty list shows "0".
                boolean success = (list != null && list.size() != 0);
                // Views that are not TextViews are left unchanged.
                if (txtView instanceof TextView) {
                    ((TextView) txtView).setText(success ? list.get(0).getEnterCount() + "" : "0");
                }
            }
        });
        task.updatePassenger(DateUtils.getInstance().createDateToYMD(), store_id, true);
        // Always null; the count reaches the caller only through txtView once the task reports
        // back.
        return null;
    }
}
