package com.fensazo.mgfy.contant;

import android.os.Environment;

public class Constants {
    /** Folder the downloaded images are saved in. */
    public static String storage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mgfy";
}
