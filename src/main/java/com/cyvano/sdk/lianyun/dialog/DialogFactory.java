/*
 * Creates the SDK's dialogs by integer type and caches one instance per type in a static map.
 * getDialogByType returns the cached dialog for a type, or builds one with the given context and
 * stores it. A cached dialog keeps the Activity it was first built with, even when a later call
 * passes a different context. The dismiss methods close dialogs that are showing and can also drop
 * cache entries, so the next request builds a fresh dialog bound to the current context. Unknown
 * types yield null.
 */
package com.cyvano.sdk.lianyun.dialog;

import android.content.Context;

import com.cyvano.sdk.lianyun.exit.ExitGameDialog;
import com.cyvano.sdk.lianyun.findpassword.FindPasswordDialog;
import com.cyvano.sdk.lianyun.findpassword.ResetPasswordDialog;
import com.cyvano.sdk.lianyun.login.LoginChangeAccountDialog;
import com.cyvano.sdk.lianyun.login.LoginPasswordDialog;
import com.cyvano.sdk.lianyun.login.LoginRegisterDialog;
import com.cyvano.sdk.lianyun.login.LoginSmsDialog;
import com.cyvano.sdk.lianyun.login.LoginWeiXinDialog;
import com.cyvano.sdk.lianyun.permission.PermissionRequestDialog;
import com.cyvano.sdk.lianyun.privacy.PrivacyDetailDialog;
import com.cyvano.sdk.lianyun.privacy.PrivacyDialog;
import com.cyvano.sdk.lianyun.rnv.NonageDialog;
import com.cyvano.sdk.lianyun.rnv.RealNameDialog;
import com.cyvano.sdk.lianyun.tourist.TouristAccountDialog;
import com.cyvano.sdk.lianyun.tourist.TouristBindDialog;

import java.util.HashMap;
import java.util.Map;

public class DialogFactory {
    /**
     * Values 1 to 15 are the map keys; each one matches exactly one case in getDialogByType.
     */
    public final static int TYPE_LOGIN_SMS_CODE = 1;
    public final static int TYPE_LOGIN_PASSWORD = 2;
    public final static int TYPE_ACCOUNT_LOGIN_REGISTER = 3;
    public final static int TYPE_FORGET_PASSWORD = 4;
    public final static int TYPE_RESET_PASSWORD = 5;
    public final static int TYPE_CHANGE_ACCOUNT = 6;
    public final static int TYPE_REAL_NAME = 7;
    public final static int TYPE_PRIVACY = 8;
    public final static int TYPE_PRIVACY_DETAIL = 9;
    public final static int TYPE_NONAGE = 10;
    public final static int TYPE_EXIT_GAME = 11;
    public final static int TYPE_WX_LOGIN = 12;
    public final static int TYPE_PERMISSION_REQUEST = 13;
    public final static int TYPE_TOURIST_ACCOUNT = 14;
    public final static int TYPE_TOURIST_BIND = 15;
    /**
     * One entry per requested type, created lazily; removed only by dismissDialogByType with
     * removeRecord set, or by dismissRemoveAllDialog.
     */
    private static Map<Integer, BaseDialog> dialogMap = new HashMap<>();

    public static BaseDialog getDialogByType(Context context, int dialogType) {

        BaseDialog dialog = null;
        if (dialogMap == null)
            dialogMap = new HashMap<>();
        // A stored null counts as absent, since the null check below rebuilds it.
        if (dialogMap.containsKey(dialogType)) {
            dialog = dialogMap.get(dialogType);
        }
        // Example: the first call with TYPE_PRIVACY (8) builds and caches a PrivacyDialog; the
        // next call returns that same object and ignores its context argument.
        if (dialog == null) {
            switch (dialogType) {
                case TYPE_LOGIN_SMS_CODE:
                    dialog = new LoginSmsDialog(context);
                    break;
                case TYPE_LOGIN_PASSWORD:
                    dialog = new LoginPasswordDialog(context);
                    break;
                case TYPE_ACCOUNT_LOGIN_REGISTER:
                    dialog = new LoginRegisterDialog(context);
                    break;
                case TYPE_FORGET_PASSWORD:
                    dialog = new FindPasswordDialog(context);
                    break;
                case TYPE_RESET_PASSWORD:
                    dialog = new ResetPasswordDialog(context);
                    break;
                case TYPE_CHANGE_ACCOUNT:
                    dialog = new LoginChangeAccountDialog(context);
                    break;
                case TYPE_REAL_NAME:
                    dialog = new RealNameDialog(context);
                    break;
                case TYPE_PRIVACY:
                    dialog = new PrivacyDialog(context);
                    break;
                case TYPE_PRIVACY_DETAIL:
                    dialog = new PrivacyDetailDialog(context);
                    break;
                case TYPE_NONAGE:
                    dialog = new NonageDialog(context);
                    break;
                case TYPE_EXIT_GAME:
                    dialog = new ExitGameDialog(context);
                    break;
                case TYPE_WX_LOGIN:
                    dialog = new LoginWeiXinDialog(context);
                    break;
                case TYPE_PERMISSION_REQUEST:
                    dialog = new PermissionRequestDialog(context);
                    break;
                case TYPE_TOURIST_ACCOUNT:
                    dialog = new TouristAccountDialog(context);
                    break;
                case TYPE_TOURIST_BIND:
                    dialog = new TouristBindDialog(context);
                    break;
                // An unknown type leaves dialog null, so null is cached and returned, and each
                // later call runs the switch again.
                default:
                    break;
            }
            // Stores the result even when it is null.
            dialogMap.put(dialogType, dialog);
        }


        return dialog;

    }


    /**
     * 根据类型关闭 dialog
     *
     * @param dialogType   dialog type
     * @param removeRecord 是否移除Map中的dialog记录
     */
    public static void dismissDialogByType(int dialogType, boolean removeRecord) {
        if (dialogMap.containsKey(dialogType)) {
            // With removeRecord the entry is removed and still dismissed, so the next
            // getDialogByType builds a new instance; without it the instance stays cached for
            // reuse.
            BaseDialog dialog = removeRecord ? dialogMap.remove(dialogType) : dialogMap.get(dialogType);
            // Only showing dialogs are dismissed; hidden cached dialogs are left as they are.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 关闭所有dialog
     */
    public static void dismissAllDialog() {
        // Entries stay in the map, so each cached dialog is reused when its type is requested
        // again.
        for (int type : dialogMap.keySet()) {
            BaseDialog dialog = dialogMap.get(type);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 关闭所有dialog，并移除map中记录
     */
    public static void dismissRemoveAllDialog() {
        for (int type : dialogMap.keySet()) {
            BaseDialog dialog = dialogMap.get(type);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Clearing after the loop, instead of removing entries inside it, avoids a
        // ConcurrentModificationException on the key set.
        dialogMap.clear();
    }

}
