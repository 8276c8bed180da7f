/*
 * Demo activity that drives a game SDK singleton. onCreate sets the game version, starts SDK init
 * with the lwSdkCallback field, and then wires layout buttons, found by resource name, to SDK
 * calls for login, payment, role submission, identity and chat checks, logout, exit, ads and
 * sharing. Results come back through lwSdkCallback, which logs them, shows toasts or a dialog, and
 * finishes the activity on exit. The isSubmitRole flag links the two sides: the role-submit
 * buttons set it, the logout and exit callbacks clear it, and both pay buttons refuse to start
 * until it is set.
 */
package com.velteto.asparent.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.talrolia.framework.LWSdk;
import com.talrolia.framework.LWSdkCallback;
import com.talrolia.framework.LWSdkCode;
import com.talrolia.framework.bean.LWSdkLoginResult;
import com.talrolia.framework.bean.LWSdkPayInfo;
import com.talrolia.framework.bean.LWSdkRoleInfo;
import com.talrolia.framework.utils.LWLog;
import com.talrolia.framework.utils.LWSdkConfig;
import com.cyvano.sdk.utils.Aes256;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {


    /**
     * Short-lived toast that uses this activity as its context.
     */
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks up a resource id in this app's package by name and type. Android returns 0 when no
     * resource matches, and findViewById(0) gives null, so every button name used below must exist
     * in the layout.
     */
    private int getResIdByName(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout is found by name rather than through a generated R constant, so a layout
        // named demo_activity_main must be packaged with the app.
        setContentView(getResources().getIdentifier("demo_activity_main", "layout", getPackageName()));


        // The game version is set before init, so it is already in place when init runs.
        LWSdk.getInstance().setGameVersion("1.0.0");
        // lwSdkCallback is an instance field initialised when the activity is constructed, so it
        // is non-null here. Every asynchronous SDK result for this activity arrives on it.
        LWSdk.getInstance().init(this, lwSdkCallback);

        LWLog.setIsShowLog(true);

        Log.e("LW_SDK",LWSdkConfig.getConfigByKey("appid"));

        // Encryption failures are caught and only printed, so onCreate goes on to wire the buttons
        // even if Aes256 throws.
        try {
            String encrypted = Aes256.encrypt("测试123","YOUR_AES_KEY");
            Log.i("LW_SDK", encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button initButton = findViewById(getResIdByName("init", "id"));
        // Calls init again with the same callback, so its result also lands in lwSdkCallback.init.
        initButton.setOnClickListener(v -> {
            Log.e("游戏","调用初始化");
            LWSdk.getInstance().init(this, lwSdkCallback);
        });



        Button loginButton = findViewById(getResIdByName("login", "id"));
        loginButton.setOnClickListener(v -> {
            // Login takes an empty string as its second argument. The outcome arrives in the
            // callback's login method, not as a return value.
            LWSdk.getInstance().login(this, "");
        });

        Button payButton = findViewById(getResIdByName("pay", "id"));

        // Payment is blocked until a role has been submitted in this session. Otherwise the
        // handler shows a toast and returns before building an order.
        payButton.setOnClickListener(v -> {
            if (!isSubmitRole) {
                showToast("demo 未调用角色提交接口");
                return;
            }
            LWSdkPayInfo lwSdkPayInfo = getPayInfo();
            LWSdk.getInstance().pay(this, lwSdkPayInfo);
        });

        Button payButton1 = findViewById(getResIdByName("pay1", "id"));

        payButton1.setOnClickListener(v -> {
            if (!isSubmitRole) {
                showToast("demo 未调用角色提交接口");
                return;
            }
            LWSdkPayInfo lwSdkPayInfo = getPayInfo();
            // Builds the same order as the pay button but with amount 100 instead of the default
            // 1. getPayInfo returns a new object each time, so this change never leaks into the
            // other button's order.
            lwSdkPayInfo.setAmount(100);
            LWSdk.getInstance().pay(this, lwSdkPayInfo);
        });



        Button createButton = findViewById(getResIdByName("create", "id"));

        // The flag is set before the SDK call and does not wait for the submitRoleInfo callback.
        // isNew is overridden to "1" here, while the level-up and enter buttons keep the default
        // "0".
        createButton.setOnClickListener(v -> {
            isSubmitRole = true;
            LWSdkRoleInfo roleInfo = getRoleInfo();
            roleInfo.setSubmitType("Type_CreateRole");
            roleInfo.setIsNew("1");
            LWSdk.getInstance().submitRoleInfo(this, roleInfo);
        });

        Button levelUpButton = findViewById(getResIdByName("levelup", "id"));
        levelUpButton.setOnClickListener(v -> {
            isSubmitRole = true;
            LWSdkRoleInfo roleInfo = getRoleInfo();
            roleInfo.setSubmitType("Type_RoleUpgrade");
            LWSdk.getInstance().submitRoleInfo(this, roleInfo);
        });

        Button enterButton = findViewById(getResIdByName("enter", "id"));

        enterButton.setOnClickListener(v -> {
            isSubmitRole = true;
            LWSdkRoleInfo roleInfo = getRoleInfo();
            roleInfo.setSubmitType("Type_EnterGame");
            LWSdk.getInstance().submitRoleInfo(this, roleInfo);
        });

        // The views are used straight from findViewById, so each id must exist or the listener
        // call throws.
        findViewById(getResIdByName("checkid", "id")).setOnClickListener(v -> {
            LWSdk.getInstance().checkIdAuth(this);
        });

        findViewById(getResIdByName("checkword", "id")).setOnClickListener(v -> {
            // Sends a fixed sample string to the chat check. The verdict comes back in the
            // checkChat callback.
            LWSdk.getInstance().checkChat(this, "江泽民");
        });


        findViewById(getResIdByName("logout", "id")).setOnClickListener(v -> {
            LWLog.logInfo("haslogout:"+LWSdk.getInstance().hasLogout());
            // Logout only runs when the SDK reports that it supports it. isSubmitRole is cleared
            // later, in the logout callback, not here.
            if(LWSdk.getInstance().hasLogout()){
                LWSdk.getInstance().logout(this);
                LWLog.logInfo("click logout");
            }
        });

        findViewById(getResIdByName("exit_game", "id")).setOnClickListener(v -> {
            // If the SDK has no exit dialog, this button does nothing. Otherwise the exitGame
            // callback later finishes the activity.
            if(LWSdk.getInstance().hasExitDialog()){
                LWSdk.getInstance().showExitDialog(this);
            }
        });

        findViewById(getResIdByName("adinit", "id")).setOnClickListener(v -> {
            LWSdk.getInstance().initAd(this);
        });

        findViewById(getResIdByName("adload", "id")).setOnClickListener(v -> {
            LWSdk.getInstance().loadAd(this);
        });

        findViewById(getResIdByName("adshow", "id")).setOnClickListener(v -> {
            LWSdk.getInstance().showAd(this, "");
        });

        findViewById(getResIdByName("sharetext", "id")).setOnClickListener(v -> {
        });

        findViewById(getResIdByName("shareimg", "id")).setOnClickListener(v -> {

        });

        findViewById(getResIdByName("shareurl", "id")).setOnClickListener(v -> {
            // extinfo holds a JSON string, not a nested map, and the share call is skipped when
            // hasShare() is false.
            Map<String, Object> map = new HashMap<>();
            map.put("extinfo", "{\"task_unique_id\":\"123\"}");
            if (LWSdk.getInstance().hasShare()) {
                LWSdk.getInstance().share(this, map);
            }
        });
    }



    /**
     * Builds a new order on each call. The order number is "test_" plus the current epoch
     * milliseconds, so a click at millisecond 42 gives "test_42", and two clicks in the same
     * millisecond would share a number.
     */
    private LWSdkPayInfo getPayInfo() {
        LWSdkPayInfo lwSdkPayInfo = new LWSdkPayInfo();
        lwSdkPayInfo.setCpOrderSn("test_" + System.currentTimeMillis());
        lwSdkPayInfo.setAmount(1);
        lwSdkPayInfo.setPropName("我是商品名");
        lwSdkPayInfo.setPropId("product_id_123");
        lwSdkPayInfo.setServerId("123");
        lwSdkPayInfo.setServerName("服务器名字");
        lwSdkPayInfo.setRoleId("66");
        lwSdkPayInfo.setRoleName("角色名");
        lwSdkPayInfo.setRoleLevel("99");
        lwSdkPayInfo.setZoneId("3");
        lwSdkPayInfo.setZoneName("我是区名");
        lwSdkPayInfo.setAttach("我是透传参数");
        return lwSdkPayInfo;
    }

    /**
     * Returns new role data on each call. The buttons then set the submit type and, for role
     * creation, isNew.
     */
    private LWSdkRoleInfo getRoleInfo() {
        LWSdkRoleInfo roleInfo = new LWSdkRoleInfo();
        roleInfo.setServerId("123");
        roleInfo.setServerName("服务器名字");
        roleInfo.setZoneId("3");
        roleInfo.setZoneName("我是区名");
        roleInfo.setRoleId("66");
        roleInfo.setRoleName("角色名");
        roleInfo.setRoleLevel("99");
        roleInfo.setVipLevel("3");
        roleInfo.setGender("1");
        roleInfo.setPower("");
        roleInfo.setServerOpenTime("2022-02-02 10:00:00");
        roleInfo.setIsNew("0");
        return roleInfo;
    }


    /**
     * Single receiver for all SDK results. Several handlers call msg.toString(), so a null msg
     * there would throw a NullPointerException.
     */
    LWSdkCallback lwSdkCallback = new LWSdkCallback() {

        @Override
        public void init(int code, Object msg) {
            Log.e("lw游戏","游戏 收到初始化回调信息:"+ code + msg.toString());
        }


        @Override
        public void login(int code, Object msg) {
            // msg is cast to LWSdkLoginResult only on SUCCESS_CODE. For other codes it is just
            // logged through toString().
            if (code == LWSdkCode.SUCCESS_CODE) {
                LWSdkLoginResult loginResult = (LWSdkLoginResult) msg;
                LWLog.logInfo("登录成功:"+loginResult.toString());
            }
            Log.e("lw游戏","游戏收到登录回调:" + msg.toString());
        }

        @Override
        public void pay(int code, String msg) {
            if (code == LWSdkCode.SUCCESS_CODE) {
                // On success, msg must be JSON with an "order" object holding cpOrderSn and
                // checkPay. A JSONException is rethrown as a RuntimeException, so the dialog below
                // is not shown in that case.
                try {
                    JSONObject data = new JSONObject(msg);
                    JSONObject order = new JSONObject(data.getJSONObject("order").toString());
                    String cpOrderSn = order.getString("cpOrderSn");
                    boolean isCheckOrder = order.getBoolean("checkPay");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            // The dialog is shown for every non-success code and for any success whose JSON
            // parsed, with the raw msg as its body.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("游戏收到支付回调code:" + code);
            builder.setMessage(msg);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

        @Override
        public void submitRoleInfo(int code, String msg) {
            Log.e("lw游戏","游戏收到提交角色回调:" + msg);
        }


        @Override
        public void logout(int code, String msg) {
            // Clearing the flag means that after an account switch, a role must be submitted again
            // before either pay button works.
            isSubmitRole = false;
            showToast("游戏收到切换账号回调");
            Log.e("游戏","游戏收到切换账号回调:" + msg);
        }

        @Override
        public void exitGame(int code, String msg) {
            // Clears the flag before finishing, so nothing in the closing activity still treats a
            // role as submitted.
            isSubmitRole = false;
            showToast("游戏收到退出游戏回调");
            Log.e("游戏","游戏收到退出游戏回调:" + msg);
            finish();
        }

        @Override
        public void expansionInterface(int code, String msg) {
            Log.e("游戏", "code:" + code + ",msg:" + msg);
            // Expects msg to be JSON with share_id, game and from_uid strings and a query object.
            // Any missing key or bad JSON is caught and only printed.
            try {
                JSONObject json = new JSONObject(msg);
                String share_id = json.getString("share_id");
                String game_code = json.getString("game");
                String cp_uid = json.getString("from_uid");
                String query = json.getJSONObject("query").toString();
                JSONObject queryJson = json.getJSONObject("query");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public void share(int code, Object msg) {

        }

        @Override
        public void checkChat(int code, String msg) {
            showToast("游戏收到敏感词查询回调"+msg);
            Log.e("游戏","游戏收到敏感词查询回调:" + msg);
        }

        public void extInfo(int code, Object msg) {
            showToast("游戏收到分享透传回调:"+msg.toString());
            Log.e("游戏","游戏收到分享透传回调:" + msg.toString());
        }

        @Override
        public void loadAd(int code, Object msg) {
            Log.e("游戏","游戏收到loadAd回调:" + msg.toString());
            // Only a success result is parsed, as JSON with an int code and a string msg. A parse
            // failure is rethrown as a RuntimeException.
            if (code == LWSdkCode.SUCCESS_CODE) {
                try {
                    JSONObject data = new JSONObject(msg.toString());
                    int adCode = data.getInt("code");
                    String adMsg = data.getString("msg");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        @Override
        public void showAd(int code, Object msg) {
            Log.e("游戏","游戏收到showAd回调:" + msg.toString());
        }

        @Override
        public void checkIdAuth(int code, Object msg) {
            showToast("游戏收到实名认证查询回调:"+msg.toString());
            Log.e("游戏","游戏收到实名认证查询回调:" + msg.toString());
        }
    };
    /**
     * Written from the click handlers and the SDK callbacks. It is declared after the callback
     * field but read only when a handler runs, by which time it is initialised.
     */
    private boolean isSubmitRole = false;


    @Override
    protected void onStop() {
        // From here on, each lifecycle and system-event override hands the event to the SDK first
        // and then calls the superclass.
        LWSdk.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        LWSdk.getInstance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LWSdk.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStart() {
        LWSdk.getInstance().onStart(this);
        super.onStart();
    }


    @Override
    protected void onRestart() {
        LWSdk.getInstance().onRestart(this);
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        LWSdk.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LWSdk.getInstance().onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request codes are filtered, so every activity result reaches the SDK, whichever
        // component started the request.
        LWSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LWSdk.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LWSdk.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LWSdk.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LWSdk.getInstance().onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        LWSdk.getInstance().onWindowAttributesChanged(params);
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All permission results are forwarded unfiltered, including ones for requests the SDK did
        // not make.
        LWSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
