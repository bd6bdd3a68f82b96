package com.dramerio.model.thridpart.module.factory;

import android.app.Activity;

import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.ArrayList;

/**
 * The host's picture and video screens, handed to each module.
 */
public interface IPlayerFactory {

    /** Opens the host's preview of pictures at position; type tells which module's they are. */
    void startPicturePreviewActivity(Activity activity, int position, int type, ArrayList<IShotPicture> pictures);
}
