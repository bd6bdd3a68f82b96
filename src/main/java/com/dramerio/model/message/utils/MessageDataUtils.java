/*
 * Turns HTTP message items into a fixed set of summary rows, one per message group, and keeps the
 * permission callback's answer to decide whether an extra row is shown. checkHasTIM should run
 * before convert, because convert reads mHasTIM, which stays false until onPermissionResult sets
 * it.
 */
package com.dramerio.model.message.utils;

import com.frame.lib.constant.FrameConstant;
import com.dramerio.model.message.db.bean.CMessageItemList;
import com.dramerio.model.message.db.bean.IMessageItemList;
import com.dramerio.model.message.http.entity.MessageItemInfo;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析接口获取的消息数据
 */
public class MessageDataUtils implements IPermissionCallback<Boolean>{
	/**
	 * Time given to each row before any item fills it.
	 */
	private static final String DEFAULT_TIME = "1970-01-01 00:00:00";
	private static MessageDataUtils instance;
	private boolean mHasTIM = false;
	
	private MessageDataUtils() {
		
	}

	/**
	 * Lazily built single instance, so the permission result is kept across convert calls.
	 */
	public static MessageDataUtils getInstance() {
		if (instance == null) {
			instance = new MessageDataUtils();
		}
		return instance;
	}
	
	/**
	 * 检查是否有趣聊
	 * @param iPermissionFactory
	 */
	public void checkHasTIM(IPermissionFactory iPermissionFactory) {
		iPermissionFactory.checkUserWidget("1000035", this);
	}
	@Override
	public void onPermissionResult(Boolean hasWidget) {
		// Stored for later convert calls; rows built earlier are not changed.
		mHasTIM = hasWidget;
	}
	
	/**
	 * 接口返回数据转化一下数据类型
	 * 
	 */
	public List<IMessageItemList> convert(List<MessageItemInfo> list) {
		// Row order fixes the indices used below: 0 is system, 1 is alarm, and 2 is either share
		// (when isAnyan holds) or type 100 (when mHasTIM holds), and otherwise there is no third
		// row.
		List<IMessageItemList> messageItemList = new ArrayList<IMessageItemList>();
		// 系统消息(4)
		messageItemList.add(new CMessageItemList(4, "", DEFAULT_TIME));
		// 报警通知(2)
		messageItemList.add(new CMessageItemList(2, "", DEFAULT_TIME));
		if(OtherConfigUtils.getInstance().isAnyan(FrameConstant.appCon)) {
			// 分享消息(9)
			messageItemList.add(new CMessageItemList(9, "", DEFAULT_TIME));
		} else if(mHasTIM) {
			messageItemList.add(new CMessageItemList(100, "", DEFAULT_TIME));
		}
		
		// Null or empty input still yields the default rows, each with empty text and
		// DEFAULT_TIME.
		if(list==null||list.size()==0) {
			return messageItemList;
		}
		
		for (MessageItemInfo itemInfo : list) {
			// A type string that is not an integer makes parseInt throw NumberFormatException and
			// ends the whole conversion. Each matching item overwrites every field of its row, so
			// the last item of a group wins: alarm items of type 2 and then type 6 leave the row
			// holding the type 6 item.
			switch (Integer.parseInt(itemInfo.getType())) {
			case 2:
			case 5:
			case 6:
				// 填充报警消息
				IMessageItemList message_alarm = messageItemList.get(1);
				message_alarm.setMessageID(itemInfo.getMessage_id());
				message_alarm.setWidgetID(itemInfo.getWidget_id());
				message_alarm.setType(itemInfo.getType());
				message_alarm.setText(itemInfo.getText());
				message_alarm.setTitle(itemInfo.getTitle());
				message_alarm.setImages(itemInfo.getImages());
				message_alarm.setCreateTime(itemInfo.getCreate_time());
				break;
			case 4:
				// 填充系统消息
				IMessageItemList message_system = messageItemList.get(0);
				message_system.setMessageID(itemInfo.getMessage_id());
				message_system.setWidgetID(itemInfo.getWidget_id());
				message_system.setType(itemInfo.getType());
				message_system.setText(itemInfo.getText());
				message_system.setTitle(itemInfo.getTitle());
				message_system.setImages(itemInfo.getImages());
				message_system.setCreateTime(itemInfo.getCreate_time());
				break;
			case 9:
			case 10:
			case 11:
				// 填充分享消息
				if(OtherConfigUtils.getInstance().isAnyan(FrameConstant.appCon)) {
					IMessageItemList message_share = messageItemList.get(2);
					message_share.setMessageID(itemInfo.getMessage_id());
					message_share.setWidgetID(itemInfo.getWidget_id());
					message_share.setType(itemInfo.getType());
					message_share.setText(itemInfo.getText());
					message_share.setTitle(itemInfo.getTitle());
					message_share.setImages(itemInfo.getImages());
					message_share.setCreateTime(itemInfo.getCreate_time());
				}
				break;
			default:
				break;
			}
		}
		
		return messageItemList;
	}
}
