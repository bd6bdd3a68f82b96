/*
 * Connects the passenger-traffic feature to the host's module system. init stores the context and
 * sets up the CPassengerManager singleton with the user name, the token and a message ID taken
 * from this class; getModuleID reads that ID back. The store, share and permission factories are
 * passed on to PassengerMgrUtils, and the user, player and jump factories are ignored.
 * updateMessage posts a titled, timestamped message to the callback given through setCallBack.
 * getStoreDigramView loads one store's passenger count in the background and writes it into the
 * view the caller passes in.
 */
package com.dramerio.model.traffic;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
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
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.traffic.model.CPassengerManager;
import com.dramerio.model.passenger.task.PassengerListTask;
import com.dramerio.model.traffic.utils.PassengerMgrUtils;
import com.dramerio.model.traffic.view.PassengerFindView;
import com.dramerio.model.traffic.view.PassengerIndexNewView;

import java.util.List;

public class CModulePassenger implements IModule, IMessageProvider, IStoreDigramProvider {

    /**
     * Set only by init; updateMessage and createMessageView read it, so init must come first.
     */
    private Context mContext;
    /**
     * Stays null until setCallBack is called; while it is null, updateMessage posts nothing.
     */
    private IMessageCallback mIMessageCallback;


    @Override
    public void init(Context context, String userName, String userToken) {
        mContext = context;
        CPassengerManager.getInstance().init(context, userName);
        CPassengerManager.getInstance().setUserToken(userToken);
        // The module ID comes from this class itself, and getModuleID returns it unchanged.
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
    public void setUserFactory(IUserFactory iUserFactory) {

    }

    @Override
    public void setStoreFactory(IStoreFactory iStoreFactory) {
        PassengerMgrUtils.getInstance().setStoreFactory(iStoreFactory);
    }

    @Override
    public void setShareFactory(IShareFactory iShareFactory) {
        PassengerMgrUtils.getInstance().setShareFactory(iShareFactory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory playerFactory) {

    }

    @Override
    public void setPermissionFactory(IPermissionFactory iPermissionFactory) {
        PassengerMgrUtils.getInstance().setIPermissionFactory(iPermissionFactory);
    }

    @Override
    public void setJumpFactory(IJumpFactory iJumpFactory) {

    }

    @Override
    public void updateMessage(boolean isDBCallback) {
        // new Handler() binds to the calling thread's Looper, so this call needs a thread that has
        // one, such as the main thread. The runnable runs 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback is checked when the runnable runs, not when it is posted, so a
                // callback set during that second still gets the message.
                if (mIMessageCallback != null) {
                    String messageTitle = mContext.getString(R.string.info_passenger_index_title);
                    String messageTime = DateUtils.getInstance().createDate();
                    // The module ID is passed twice, as both the first and the last argument of
                    // the message.
                    mIMessageCallback.onUpdateMessage(new CMessage(getModuleID(), messageTitle, messageTime, getModuleID()));
                }
            }
        }, 1000);
    }

    @Override
    public void setCallBack(IMessageCallback callback) {
        this.mIMessageCallback = callback;
    }

    @Override
    public View createMessageView(Fragment fragment) {
        return new PassengerIndexNewView(mContext, fragment);
    }

    @Override
    public View getStoreDigramView(Context context, String storeID, final View view) {
        // Each call gets a task of its own, so each store's count reaches the view given with it.
        PassengerListTask task = new PassengerListTask(context);

        task.addCallback(new PassengerListTask.OnPassengerListCallBack() {
            @Override
            public void onPassengerList(List<IPassenger> list) {
                // A null list and an empty list are treated the same way and both display "0".
                boolean isListEmpty = list == null || list.size() == 0;

                // A view that is not a TextView is left unchanged, but the load still runs.
                if (view instanceof TextView) {

                    // Only the first entry's enter count is shown, for example "12" when
                    // list.get(0).getEnterCount() is 12.
                    String total = isListEmpty ? "0" : list.get(0).getEnterCount() + "";

                    ((TextView) view).setText(total);
                }
            }
        });

        // Asks for today's date in year-month-day form for this one store.
        task.updatePassenger(DateUtils.getInstance().createDateToYMD(), storeID, true);

        // The count arrives later through the callback and is written into the caller's own view,
        // so the return value carries nothing.
        return null;
    }
}
