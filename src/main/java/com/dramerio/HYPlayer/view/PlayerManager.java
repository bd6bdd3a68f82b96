/*
 * Requests cloud recording history over HTTP and turns each record's hex upload bitmap into a flat
 * array of start/end time pairs for a HistoryListener. cloudPlayer sends the request, then change
 * decodes each record through hexString2binaryString. A missing or empty data list, or a failed
 * request, ends in onHistoryFail.
 */
package com.dramerio.HYPlayer.view;

import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.player.http.PlayerHttpManager;
import com.dramerio.player.http.entity.CloudPlayerEntity;
import com.dramerio.player.http.entity.CloudPlayerReq;

import java.util.ArrayList;
import java.util.List;

public class PlayerManager {
	
	
	private static PlayerManager instance;
	
	private PlayerManager()
	{
		
	}
	
	public static PlayerManager getInstance() {
        if (null == instance) {
            instance = new PlayerManager();
        }
        return instance;
    }
	
	public interface HistoryListener{
		
		void onHistory(long[] historyLstData);
		
		void onHistoryFail();
	}
	
	public void history(CloudPlayerReq req)
	{

	}

	public void cloudPlayer(CloudPlayerReq req,final HistoryListener listener) {
		PlayerHttpManager.getInstance().requestCloudPlayer(req, new HttpRequest.RequestListener<CloudPlayerEntity>() {
			@Override
			public void onRequestSuccess(CloudPlayerEntity response) {
				if(response.getData() != null && response.getData().size() > 0) {
					if(listener != null){
						listener.onHistory(change(response.getData()));
					}
				}else{
					if(listener != null){
						listener.onHistoryFail();
					}
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				if(listener != null){
					listener.onHistoryFail();
				}
			}
		});
	}

	/**
	 * Each set bit marks a 20-unit slot starting at start_utc plus 20 times its index, and runs of
	 * consecutive set slots are merged into one range written as its start, then its last slot
	 * plus 20. For example, start_utc 1000 with info "A" gives bits 1010, slots 1000 and 1040, and
	 * output 1000, 1020, 1040, 1060.
	 */
	public long[] change(List<CloudPlayerEntity.Cloud> clouds) {
		ArrayList<Long> temArray = new ArrayList<>();
		ArrayList<Long> arrs = new ArrayList<>();
		for (CloudPlayerEntity.Cloud cloud : clouds) {
			long startTime = cloud.getStart_utc();
			String info = cloud.getUploadinfo();
			String byteInfo = hexString2binaryString(info);
			if(byteInfo != null) {
				for (int i = 0; i < byteInfo.length(); i++) {
					long curTime = startTime + i * 10 * 2;
					String b = byteInfo.charAt(i) + "";
					if (b.equals("1")) {
						temArray.add(curTime);
					}
				}
			}
			if(temArray.size()>0) {
				arrs.add(temArray.get(0));
				for(int j = 0; j<temArray.size(); j++) {
					if(j < temArray.size() - 1) {
						long tem = temArray.get(j+1) - temArray.get(j);
						if (tem > 10 * 2) {
							arrs.add(temArray.get(j) + 10 * 2);
							if(j < temArray.size()) {
								arrs.add(temArray.get(j + 1));
							}
						}
					}else{
						arrs.add(temArray.get(j) + 10 * 2);
					}
				}
				// Cleared after each record so a range never spans two records.
				temArray.clear();
			}
		}
		long[] tem3 = new long[arrs.size()];
		for(int i = 0; i < arrs.size(); i++)
		{
			tem3[i] = arrs.get(i);
		}
		return tem3;
	}

	/**
	 * 16进制转2进制
	 * @param hexString
	 * @return
	 */
	public String hexString2binaryString(String hexString)
	{
		if (hexString == null)
			return null;
		String bString = "", tmp;
		for (int i = 0; i < hexString.length(); i++)
		{
			// Prefixing four zeros and keeping the last four characters turns each hex digit into
			// exactly four bits, so "3" becomes "0011"; a non-hex character makes parseInt throw
			// NumberFormatException.
			tmp = "0000"
					+ Integer.toBinaryString(Integer.parseInt(hexString
					.substring(i, i + 1), 16));
			bString += tmp.substring(tmp.length() - 4);
		}
		return bString;
	}

}
