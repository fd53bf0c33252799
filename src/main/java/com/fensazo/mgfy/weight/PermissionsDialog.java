/*
 * Alert saying voice translation needs the microphone, allowed in system settings; its one button
 * dismisses it.
 */
package com.fensazo.mgfy.weight;

import android.app.AlertDialog;
import android.content.Context;

public class PermissionsDialog extends AlertDialog {

    public PermissionsDialog(Context context) {
        super(context);
        setMessage("语音翻译需要麦克风权限，请在系统设置中允许本应用使用麦克风");
        setButton(BUTTON_POSITIVE, "知道了", (dialog, which) -> dismiss());
    }
}
