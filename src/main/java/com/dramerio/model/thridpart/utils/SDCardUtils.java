/*
 * Writes a bitmap as a JPEG, or a string as a text file, under a timestamp-based name from
 * DateUtils. Both methods report success as a boolean instead of throwing. The singleton keeps the
 * Context from its first getInstance call and uses it to ask the media scanner to index saved
 * images.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.frame.lib.log.F;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDCardUtils
{
	private static SDCardUtils instance;

	private Context mContext;

	private SDCardUtils(Context context)
	{
		mContext = context;
	}

	public static SDCardUtils getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new SDCardUtils(context);
		}
		return instance;
	}

	/**
	 * A null bitmap returns false without creating a file. Any exception is printed and gives
	 * false. The finally block closes the stream again, which does nothing to a FileOutputStream
	 * that is already closed.
	 */
	public boolean savaBitmapToSDCard(Bitmap bitmap)
	{
		if (null != bitmap)
		{
			FileOutputStream fops = null;
			try
			{
				String fileName = DateUtils.getInstance().createTimeStr() + ".jpg";
				File file = F.createNewFile(F.getScreenShotFile(), fileName);
				fops = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fops);
				fops.flush();
				fops.close();
				// The media scanner broadcast lets gallery apps find the new image.
				mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(file)));
				return true;
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				if (fops != null)
				{
					try
					{
						fops.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

		}
		return false;
	}
	
	/**
	 * Content is encoded with the platform default charset. A null content throws inside the try,
	 * so the method returns false.
	 */
	public boolean saveFileToSDCard(String content)
	{
		String fileName = DateUtils.getInstance().createTimeStr() + ".txt";
		FileOutputStream outputStream = null;
		try
		{
			outputStream = new FileOutputStream(F.createNewFile(F.getLogcatFile(), fileName));
			byte[] buffer = content.getBytes();
			outputStream.write(buffer, 0, buffer.length);
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (null != outputStream)
			{
				try
				{
					outputStream.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return false;
	}
}
