package com.fensazo.mgfy.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScannerConnectionUtils {

    /** Hands the file at path to the media scanner so that galleries show it. */
    public static void refresh(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
